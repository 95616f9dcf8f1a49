package com.lansadex.ws;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

// Envía al servidor el informe de una excepción no capturada. La respuesta se ignora y nunca lanza nada
public class ExceptionWS extends AsyncTask<Object, Void, Boolean> {
	Activity activity;

	String idComunidad;
	String nombreComunidad;
	String clase;
	Thread hilo;
	Throwable excepcion;

	public ExceptionWS(Activity activity, String idComunidad, String nombreComunidad, String clase, Thread hilo, Throwable excepcion) {
		super();
		this.activity = activity;
		this.idComunidad = idComunidad;
		this.nombreComunidad = nombreComunidad;
		this.clase = clase;
		this.hilo = hilo;
		this.excepcion = excepcion;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			// Parametros para el WS
			JSONObject entrada = new JSONObject();

			entrada.put("idComunidad", idComunidad);
			entrada.put("nombreComunidad", nombreComunidad);
			entrada.put("clase", clase);
			entrada.put("hilo", hilo != null ? hilo.getName() : "");
			entrada.put("excepcion", Log.getStackTraceString(excepcion));
			entrada.put("version", LansaDexUtils.obtenerVersionAPPInstalada());

			WSUtils.llamarWS("VariablesWS/guardarExcepcion", String.class, entrada,
					activity.getApplicationContext());

			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	// Al terminar no se muestra nada al usuario
	@Override
	protected void onPostExecute(Boolean valido) {
	}
}
