/*
 * Handles the click that changes a player's release clause (cláusula). The typed amount is
 * stripped of separators and checked against a ceiling and the player's market value. It is then
 * sent to MercadoWS/modificarClausula by the inner TareaAsincrona, either directly or, when it
 * falls below market value, after the user accepts through DialogListener. The amount travels in
 * the clausula field rather than in the task's execute arguments. The task keeps the server reply
 * in resultadoOferta and its spinner in loading, and on success updates the bean, the list adapter
 * and the overflow menu.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.JugadorBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.FormateadorNumericoUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import org.json.JSONObject;

public class ModificarClausulaListener implements View.OnClickListener {
	MainActivity activity;
	EditText clausulaEditText;
	JugadorBean jugador;
	ArrayAdapter<JugadorBean> adaptador;
	/**
	 * Parsed amount, written by onClick and read by TareaAsincrona both for the request and for
	 * updating the bean.
	 */
	long clausula;
	/**
	 * Raw server reply, written in doInBackground and compared in onPostExecute, where the literal
	 * "ERROR" marks a rejected change.
	 */
	String resultadoOferta;
	ProgressDialog loading;

	public ModificarClausulaListener() {

	}

	public ModificarClausulaListener(Activity activity,
			EditText clausulaEditText, JugadorBean jugador,
			ArrayAdapter<JugadorBean> adaptador) {
		// The cast means only a MainActivity can be passed; any other Activity throws
		// ClassCastException here.
		this.activity = (MainActivity) activity;
		this.clausulaEditText = clausulaEditText;
		this.jugador = jugador;
		this.adaptador = adaptador;
	}

	public void onClick(View v) {
		try {
			if (clausulaEditText.getText() != null
					&& !clausulaEditText.getText().toString().equals("")) {
				boolean errorFormato = false;
				boolean clausulaMenorQueValorMercado = false;

				// Dots and commas become spaces and all whitespace is then removed, so "1.500.000"
				// and "1,500,000" both parse to 1500000; any other non-digit character throws
				// NumberFormatException, which the outer catch reports as a clause not modified.
				this.clausula = Long.parseLong(clausulaEditText.getText()
						.toString().replace('.', ' ').replace(',', ' ')
						.replaceAll("\\s+", ""));

				// Amounts above 2000000000 are refused with a notification and never reach the
				// server.
				if (clausula > 2000000000) {
					Notificacion noti = new Notificacion();
					noti.execute(
							activity,
							R.string.mercado_no_estan_permitidas_las_clausulas_de_mas_de_100000000_euros,
							"0", "5");
					errorFormato = true;
				} else {

					long valorMercado = Long.parseLong(jugador
							.getValorMercado().replace('.', ' ')
							.replace(',', ' ').replaceAll("\\s+", ""));

					// A cláusula below the market value asks for confirmation instead of sending the
					// request directly.
					if (clausula < valorMercado) {
						clausulaMenorQueValorMercado = true;
					}
				}

				if (!errorFormato) {

					// Cláusula inferior al valor de mercado: se pide confirmación
					if (clausulaMenorQueValorMercado) {

						LansaDexUtils lansaDex = new LansaDexUtils();
						lansaDex.mostrarConfirmacion(activity,
								new DialogListener(),
								LansaDexUtils.obtenerTextoById(activity,
										"ponerenmercado_laclausulaesinferioralvalor1")
										+ "\n\n"
										+ LansaDexUtils.obtenerTextoById(
												activity,
												"ponerenmercado_laclausulaesinferioralvalor2"));

					} else {
						TareaAsincrona tareaAsincrona1 = new TareaAsincrona();
						// Amounts equal to or above the market value are sent without asking for
						// confirmation.
						tareaAsincrona1.execute(activity, clausula);
					}
				}

			} else {
				Notificacion noti = new Notificacion();
				noti.execute(activity, R.string.administracion_indiquecantidad,
						"0", "5");
			}
		} catch (Exception e) {
			// Any parse failure in the checks above ends here with the clause-not-modified
			// notification.
			Notificacion noti = new Notificacion();
			noti.execute(activity,
					R.string.notificaciones_clausulanomodificada, "0", "5");
		}

	}

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			// The spinner cannot be cancelled, so it stays up until one of the onPostExecute
			// branches dismisses it.
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Boolean doInBackground(Object... objetos) {
			// Stays false when building the JSON or the call throws, or when the reply is null;
			// onPostExecute then shows the connection-problem notification.
			Boolean respuesta = false;

			Sesion sesion = activity.getSesion();
			try {

				JSONObject json = new JSONObject();
				json.put("idUsuario", sesion.getIdUsuario());
				json.put("usuarioLogueado", sesion.getUsuario());
				json.put("contrasena", sesion.getContrasena());
				json.put("idComunidad", sesion.getIdComunidad());
				json.put("identificadorJugador", jugador.getIdentificador());
				// Reads the clausula field rather than objetos, which is why DialogListener can
				// start the task without passing the amount.
				json.put("clausula", clausula);

				resultadoOferta = (String) WSUtils.llamarWS(
						"MercadoWS/modificarClausula", String.class, json,
						activity.getApplicationContext());
				// Any non-null reply, including "ERROR", counts as a completed call and starts a
				// budget refresh through PresupuestoWS.
				if (resultadoOferta != null) {
					PresupuestoWS tareaAsincrona = new PresupuestoWS();
					tareaAsincrona.execute(activity);
					respuesta = true;
				}

			} catch (Exception e) {

			}

			return respuesta;
		}

		protected void onPostExecute(Boolean respuesta) {
			if (respuesta) {

				if (resultadoOferta.equals("ERROR")) {
					// Dismisses the spinner only while the activity is not finishing and the
					// dialog is still showing.
					if (!activity.isFinishing() && loading != null
							&& loading.isShowing()) {
						loading.dismiss();
					}
					Notificacion noti = new Notificacion();
					noti.execute(activity,
							R.string.notificaciones_clausulanomodificada, "0",
							"5");
				} else {
					// The bean is updated before notifyDataSetChanged, so the redrawn row shows
					// the new clause formatted through FormateadorNumericoUtils.
					jugador.setClausula(FormateadorNumericoUtils
							.formateaNumero(String.valueOf(clausula)));
					activity.getMenuOverflowJugador().closeLayer(true);
					LansaDexUtils.cerrarTeclado(activity);

					clausulaEditText.clearFocus();
					adaptador.notifyDataSetChanged();

					if (!activity.isFinishing() && loading != null
							&& loading.isShowing()) {
						loading.dismiss();
					}
					Notificacion noti = new Notificacion();
					noti.execute(activity,
							R.string.notificaciones_clausulamodificadacorrectamente,
							"1", "5");

					BannersUtils.cargarBanner11(activity);
				}
			} else {
				if (!activity.isFinishing() && loading != null
						&& loading.isShowing()) {
					loading.dismiss();
				}
				Notificacion noti = new Notificacion();
				noti.execute(activity, R.string.problema_conexion, "0", "5");
			}
		}
	}

	public class DialogListener implements Confirm.DialogListener {

		@Override
		public void onDialogPositiveClick(DialogFragment dialog) {
			// Runs only after the user accepts a clause below market value; the negative button
			// does nothing, so the clause stays unchanged.
			TareaAsincrona tareaAsincrona1 = new TareaAsincrona();
			tareaAsincrona1.execute(activity);

		}

		@Override
		public void onDialogNegativeClick(DialogFragment dialog) {

		}

	}
}
