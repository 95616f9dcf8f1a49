/*
 * Shows one message the user has sent: subject, sender, date, HTML body and, when there is one,
 * the earlier message it answered. When the view is built, the message blocks are hidden and a
 * background task fetches the message by id from the server, together with the session credentials
 * and the time-zone offset. On success, onPostExecute fills and reveals the blocks; on failure it
 * shows a connection-problem notification. The progress dialog is a fragment field, created in
 * onPreExecute and dismissed in onPostExecute. If no session was passed in, nothing is loaded and
 * the activity's expired-session handling runs instead.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lansadex.beans.MensajesBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

public class VerMensajeEnviado extends Fragment {

	public final String clase = "VerMensajeEnviado";

	MainActivity activity = null;
	Sesion sesion = null;

	String idMensaje;

	View layout;

	MensajesBean mensaje;

	/**
	 * Shared by the task's onPreExecute, which creates it, and onPostExecute, which dismisses it.
	 */
	ProgressDialog loading;

	public VerMensajeEnviado() {
		super();
	}

	public VerMensajeEnviado(MainActivity activity, String idMensaje) {
		super();

		this.activity = activity;
		this.sesion = activity.getSesion();
		this.idMensaje = idMensaje;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.ver_mensaje, container, false);

		// A null sesion means the no-arg constructor built this fragment, so the fragment rebuilds
		// the session from the Application and returns the empty layout.
		if (sesion == null) {
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}

		sesion.setSeccion(20);
		sesion.setClase(clase);

		TareaAsincrona tarea = new TareaAsincrona();
		tarea.execute();

		// All three blocks start hidden so no empty placeholders show while loading; onPostExecute
		// reveals mensaje1 and, when needed, mensaje2, while respuesta stays hidden in this
		// screen.
		layout.findViewById(R.id.mensaje1).setVisibility(View.GONE);
		layout.findViewById(R.id.mensaje2).setVisibility(View.GONE);
		layout.findViewById(R.id.respuesta).setVisibility(View.GONE);

		return layout;

	}

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			boolean resultado = false;
			try {
				JSONObject json = new JSONObject();
				json.put("idUsuario", sesion.getIdUsuario());
				json.put("usuarioLogueado", sesion.getUsuario());
				json.put("contrasena", sesion.getContrasena());
				json.put("idComunidad", sesion.getIdComunidad());
				json.put("idMensaje", idMensaje);
				json.put("timeZoneOffset", sesion.getTimeZoneOffset());

				mensaje = (MensajesBean) WSUtils.llamarWS("MensajesWS/verMensajeEnviado", MensajesBean.class, json, activity.getApplicationContext());
				// A null response counts as failure and leads to the connection-problem
				// notification.
				if (mensaje != null) {
					resultado = true;
				}

			} catch (Exception e) {
				resultado = false;
			}
			return resultado;
		}

		@Override
		protected void onPostExecute(Boolean resultado) {

			if (resultado == true) {

				TextView asunto = (TextView) layout.findViewById(R.id.asunto);
				// The estado value chooses the subject text: 0 shows the subject itself; 2 with
				// subject "Hello" shows the sent-to-all text followed by ": Hello"; any value
				// other than 0 to 3 leaves the layout's default text.
				if (mensaje.getEstado() == 0) {

					asunto.setText(mensaje.getAsunto());

				} else {

					if (mensaje.getEstado() == 1) { // Sin asunto
						asunto.setText(LansaDexUtils.obtenerTextoById(activity, "mensajes_sinasunto"));
					} else if (mensaje.getEstado() == 2) { // A todos
						asunto.setText(LansaDexUtils.obtenerTextoById(activity, "java_mensajes_enviadoatodos") + ": " + mensaje.getAsunto());
					} else if (mensaje.getEstado() == 3) {
						asunto.setText(LansaDexUtils.obtenerTextoById(activity, "java_mensajes_enviadoatodos") + ": " + LansaDexUtils.obtenerTextoById(activity, "mensajes_sinasunto"));
					}
				}

				layout.findViewById(R.id.mensaje1).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.usuario1)).setText(mensaje.getEmisor());
				((TextView) layout.findViewById(R.id.fecha1)).setText(mensaje.getFecha());
				((TextView) layout.findViewById(R.id.cuerpo1)).setText(Html.fromHtml(mensaje.getCuerpo()));

				View mensaje2 = layout.findViewById(R.id.mensaje2);
				// A null or empty earlier body hides the second block; otherwise that block shows
				// the receiver's name and the earlier body, with no date.
				if (mensaje.getCuerpoAnterior() == null || mensaje.getCuerpoAnterior().equals("")) {
					mensaje2.setVisibility(View.GONE);
				} else {
					mensaje2.setVisibility(View.VISIBLE);
					((TextView) layout.findViewById(R.id.usuario2)).setText(mensaje.getReceptor());
					((TextView) layout.findViewById(R.id.cuerpo2)).setText(Html.fromHtml(mensaje.getCuerpoAnterior()));
				}

			} else {
				Notificacion tarea = new Notificacion();
				tarea.execute(activity, R.string.problema_conexion, "0", "5");
			}

			// Same guard as in the squad fragment: the dialog is dismissed only while the activity
			// is not finishing and the dialog is still showing.
			if (!activity.isFinishing() && loading != null && loading.isShowing())
				loading.dismiss();

		}

	}
}
