package com.lansadex.ws;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

// Obtener el numero de chat para entrar al chat
public class CargarChatWS extends AsyncTask<Object, Void, Boolean> {
	MainActivity activity;
	ProgressDialog loading;
	Sesion sesion;
	String numChat;

	public CargarChatWS(MainActivity lansaDex) {
		activity = lansaDex;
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
		sesion = activity.getSesion();
		try {
			if (sesion.getNumChat() == null) {
				// Parametros para el WS
				JSONObject entrada = new JSONObject();

				// Se obtiene el numero de chat para el idioma del usuario
				entrada.put("idiomaChat", sesion.getIdioma());

				numChat = (String) WSUtils.llamarWS("VariablesWS/obtenerNumChat", String.class, entrada,
						activity.getApplicationContext());
			} else {
				numChat = sesion.getNumChat();
			}

			if (numChat == null) {
				numChat = "1";
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	// Cuando termine, se guarda el numero de chat en la sesion y se abre el chat en el navegador
	@Override
	protected void onPostExecute(Boolean valido) {
		if (valido) {
			// Se quita el dialog de carga
			if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			sesion.setNumChat(numChat);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://lansadex" + sesion.getIdioma() + numChat
					+ ".chatango.com"));
			activity.startActivity(intent);
		} else {
			// Se quita el dialog de carga
			if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
		}
	}
}
