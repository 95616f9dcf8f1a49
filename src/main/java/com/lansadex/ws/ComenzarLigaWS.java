package com.lansadex.ws;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

// Comenzar la liga de la comunidad (botón del administrador en las noticias)
public class ComenzarLigaWS extends AsyncTask<Object, Void, Boolean> {
	MainActivity activity;
	ProgressDialog loading;

	String resultadoComenzar;

	public ComenzarLigaWS(MainActivity lansaDex) {
		super();
		this.activity = lansaDex;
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

			resultadoComenzar = (String) WSUtils.llamarWS("ComunidadesWS/comenzarLiga", String.class, entrada,
					activity.getApplicationContext());

			if (resultadoComenzar != null) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}

	// Cuando termine: si la liga ha comenzado se marca en sesion y se recargan las noticias; si no, se avisa
	@Override
	protected void onPostExecute(Boolean valido) {
		// Se quita el dialog de carga
		if (!activity.isFinishing() && loading != null && loading.isShowing()) {
			loading.dismiss();
		}

		if (valido && resultadoComenzar.equals("RESULTADO_OK")) {
			activity.getSesion().setComenzada("1");
			LansaDexUtils.cargarSeccion(activity, 0);
		} else if (valido) {
			new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
		} else {
			new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
		}
	}
}
