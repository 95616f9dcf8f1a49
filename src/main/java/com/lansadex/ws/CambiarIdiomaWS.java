package com.lansadex.ws;

import android.os.AsyncTask;

import com.lansadex.MainActivity;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

public class CambiarIdiomaWS extends AsyncTask<Object, Void, Boolean> {
	MainActivity activity;

	String idioma;

	String resultadoCancelar;

	public CambiarIdiomaWS(MainActivity lansaDex, String idioma) {
		super();
		this.activity = lansaDex;
		this.idioma = idioma;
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

			entrada.put("idioma", idioma);

			resultadoCancelar = (String) WSUtils.llamarWS("UsuariosWS/cambiarIdioma", String.class, entrada,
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

	// Al terminar no se muestra nada al usuario
	@Override
	protected void onPostExecute(Boolean valido) {
	}
}
