package com.lansadex.ws;

import android.app.Activity;
import android.os.AsyncTask;

import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

// Guarda la estadística de impresión de un banner. La respuesta se ignora
public class GuardarBannerImpresionWS extends AsyncTask<Object, Void, Boolean> {
	Activity activity;

	String idBanner;

	public GuardarBannerImpresionWS(Activity activity, String idBanner) {
		super();
		this.activity = activity;
		this.idBanner = idBanner;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			Sesion sesion = (Sesion) activity.getApplicationContext();

			// Parametros para el WS
			JSONObject entrada = new JSONObject();

			// Si hay una comunidad abierta se envían también los datos del usuario
			if (sesion.getIdComunidad() != null && !sesion.getIdComunidad().equals("")) {
				entrada.put("idUsuario", sesion.getIdUsuario());
				entrada.put("usuarioLogueado", sesion.getUsuario());
				entrada.put("contrasena", sesion.getContrasena());
				entrada.put("idComunidad", sesion.getIdComunidad());
			}

			entrada.put("idBanner", idBanner);

			WSUtils.llamarWS("VariablesWS/guardarBannerImpresion", String.class, entrada,
					activity.getApplicationContext());

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// Al terminar no se muestra nada al usuario
	@Override
	protected void onPostExecute(Boolean valido) {
	}
}
