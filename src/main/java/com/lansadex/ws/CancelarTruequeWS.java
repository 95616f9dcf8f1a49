package com.lansadex.ws;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.adapters.AdaptadorCargarTruequesRealizados;
import com.lansadex.beans.TruequeBean;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

// Cancelar trueque
public class CancelarTruequeWS extends AsyncTask<Object, Void, Boolean> {
	MainActivity activity;
	ProgressDialog loading;

	String resultadoCancelar;
	TruequeBean trueque;
	AdaptadorCargarTruequesRealizados adaptador;

	public CancelarTruequeWS(MainActivity lansaDex, TruequeBean trueque, AdaptadorCargarTruequesRealizados adaptador) {
		super();
		this.activity = lansaDex;
		this.trueque = trueque;
		this.adaptador = adaptador;
	}

	@Override
	protected void onPreExecute() {
		// Al invocar el metodo, se inicializa el progress para hacer que cargue
		loading = new ProgressDialog(activity, R.style.LoadingStyle);
		loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loading.setMessage(activity.getString(R.string.cargando));
		loading.setCancelable(false);
		loading.show();
	}

	// Esperar a que carguen los datos
	@Override
	protected Boolean doInBackground(Object... params) {
		Sesion sesion = activity.getSesion();
		try {
			// Parametros para el WS
			JSONObject entrada = new JSONObject();

			// Parametros para poder restringir la informacion basado en el usuario que usa el servicio
			entrada.put("idUsuario", sesion.getIdUsuario());
			entrada.put("usuarioLogueado", sesion.getUsuario());
			entrada.put("contrasena", sesion.getContrasena());
			entrada.put("idComunidad", sesion.getIdComunidad());

			// Se añade el trueque y se llama al webservice para cancelarlo
			entrada.put("idTrueque", trueque.getIdentificador());

			resultadoCancelar = (String) WSUtils.llamarWS("MercadoWS/cancelarTrueque", String.class, entrada,
					activity.getApplicationContext());

			if (resultadoCancelar != null) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}

	// Cuando termine, dependiendo de si se cancelo el trueque o no, muestra mensajes distintos
	@Override
	protected void onPostExecute(Boolean valido) {
		if (valido && resultadoCancelar.equals("ERROR")) {
			// El servidor ha rechazado la cancelacion: el trueque se deja como estaba
			if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
		} else if (valido) {
			// Se marca el trueque como cancelado, se refresca la lista y se muestra un mensaje de exito
			trueque.setEstado("Cancelado");
			adaptador.notifyDataSetChanged();

			// Se quita el dialog de carga
			if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			new Notificacion().execute(activity, R.string.trueque_cancelado_correctamente, "1", "5");
		} else {
			// Se quita el dialog de carga
			if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
		}
	}
}
