package com.lansadex.ws;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

// Guarda el nombre, los apellidos y el email del usuario (panel de usuario)
public class GuardarDatosUsuariosWS extends AsyncTask<Object, Void, Boolean> {
	MainActivity activity;
	ProgressDialog loading;

	String resultadoGuardar;
	String nombre;
	String apellidos;
	String email;

	public GuardarDatosUsuariosWS(MainActivity lansaDex, String nombre, String apellidos, String email) {
		super();
		this.activity = lansaDex;
		this.nombre = nombre;
		this.apellidos = apellidos;
		this.email = email;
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

			// Datos nuevos del usuario
			entrada.put("nombre", nombre);
			entrada.put("apellidos", apellidos);
			entrada.put("email", email);

			resultadoGuardar = (String) WSUtils.llamarWS("UsuariosWS/guardarDatosUsuario", String.class, entrada,
					activity.getApplicationContext());

			if (resultadoGuardar != null) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}

	// Cuando termine, dependiendo de si se guardaron los datos o no, muestra mensajes distintos
	@Override
	protected void onPostExecute(Boolean valido) {
		// Se quita el dialog de carga
		if (!activity.isFinishing() && loading != null && loading.isShowing()) {
			loading.dismiss();
		}

		if (valido && resultadoGuardar.equals("RESULTADO_OK")) {
			// Se guardan en sesion y se muestran los datos guardados en un aviso de exito
			Sesion sesion = activity.getSesion();
			sesion.setNombre(nombre);
			sesion.setApellidos(apellidos);
			sesion.setEmail(email);

			new Notificacion().execute(activity, -1, "1", "5", nombre + " " + apellidos + " - " + email);
		} else if (valido) {
			new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
		} else {
			new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
		}
	}
}
