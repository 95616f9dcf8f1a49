package com.lansadex.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.utils.CRC32Utils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

// Cambia la contraseña del usuario
public class CambiarContrasenaWS extends AsyncTask<Object, Void, Boolean> {
	MainActivity activity;
	ProgressDialog loading;

	String resultadoCancelar;
	String contrasena;

	public CambiarContrasenaWS(MainActivity lansaDex, String contrasena) {
		super();
		activity = lansaDex;
		this.contrasena = contrasena;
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

			entrada.put("contrasenaNueva", contrasena);

			resultadoCancelar = (String) WSUtils.llamarWS("UsuariosWS/cambiarContrasena", String.class, entrada,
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

	// Cuando termine, dependiendo de si se guardo la contraseña o no, muestra mensajes distintos
	@Override
	protected void onPostExecute(Boolean valido) {
		if (valido) {
			new Notificacion().execute(activity, R.string.contrasena_modificada_correctamente, "1", "5");
			Sesion sesion = activity.getSesion();
			// Recupera SharedPreferences para obtener el usuario de preferencias y si es el mismo, guardar la contraseña
			SharedPreferences prefs = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);

			String usuarioPref = prefs.getString("usuario", "");

			if (usuarioPref.equals(sesion.getUsuario())) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("contrasena", contrasena);
				editor.commit();
			}
			// La sesion sigue con la contraseña nueva, la unica que acepta ya el servidor
			sesion.setContrasena(new CRC32Utils().codificarContrasena(contrasena));
			sesion.setContrasenaSinCodificar(contrasena);

			// Se quita el dialog de carga
			if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		} else {
			// Se quita el dialog de carga
			if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
		}
	}
}
