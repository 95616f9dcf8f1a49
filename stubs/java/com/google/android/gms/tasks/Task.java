// Sustituto de Task de Google Play services (play-services-tasks): una tarea ya terminada, con resultado o con error.
package com.google.android.gms.tasks;

public class Task<TResult> {

	private TResult resultado;
	private Exception error;

	public Task(TResult resultado, Exception error) {
		this.resultado = resultado;
		this.error = error;
	}

	/** Lanza el error si es del tipo pedido; si es de otro tipo, lo envuelve en una RuntimeException. */
	public <X extends Throwable> TResult getResult(Class<X> tipoExcepcion) throws X {
		if (error != null) {
			if (tipoExcepcion.isInstance(error)) {
				throw tipoExcepcion.cast(error);
			}
			throw new RuntimeException(error);
		}
		return resultado;
	}
}
