/*
 * Handles a tap that changes the user's current bid on a player. It reads the typed amount and
 * removes dots, commas and spaces. It then checks the amount against the player's market value
 * when the owner is "Manager", against a fixed ceiling of 100000000, and against the current bid
 * plus the session's maximum raise. Only when every check passes does it start TareaAsincrona,
 * which sends the bid to MercadoWS/modificarOferta off the UI thread. The fields oferta,
 * ofertaBean and resultadoOferta carry state from the click into the task, whose onPostExecute
 * updates the bean and refreshes the adapter.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.FormateadorNumericoUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import java.util.HashMap;

import org.json.JSONObject;

public class ModificarOfertaListener implements View.OnClickListener {

	MainActivity activity;
	EditText ofertaEditText;
	JugadorBean jugador;
	long oferta;
	String resultadoOferta;
	HashMap<String, OfertaBean> listadoOfertas;
	ArrayAdapter<JugadorBean> adaptador;
	ProgressDialog loading;
	OfertaBean ofertaBean;

	public ModificarOfertaListener() {
		super();
	}

	/**
	 * The activity must be a MainActivity, or the cast throws here; listadoOfertas is keyed by
	 * player identifier and onClick dereferences the entry for this player without a null check.
	 */
	public ModificarOfertaListener(Activity activity, EditText ofertaEditText, JugadorBean jugador, HashMap<String, OfertaBean> listadoOfertas,
			ArrayAdapter<JugadorBean> adaptador) {
		this.activity = (MainActivity) activity;
		this.ofertaEditText = ofertaEditText;
		this.jugador = jugador;
		this.listadoOfertas = listadoOfertas;
		this.adaptador = adaptador;
	}

	@Override
	public void onClick(View v) {

		try {
			if (ofertaEditText.getText() != null && !ofertaEditText.getText().toString().equals("")) {

				// Separators become spaces and are then dropped, so "1.500.000" becomes "1500000";
				// any other non-digit makes parseLong throw, which the catch below reports.
				oferta = Long.parseLong(ofertaEditText.getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+", ""));

				ofertaBean = listadoOfertas.get(jugador.getIdentificador());

				int ofertaActual = 0;
				ofertaActual = Integer.valueOf(ofertaBean.getOferta().replace('.', ' ').replace(',', ' ').replaceAll("\\s+", ""));

				Sesion sesion = activity.getSesion();
				// The ceiling is the existing bid plus the session's maximum raise, e.g. 2000000 +
				// 500000 = 2500000, so a bid of 3000000 is rejected further down.
				int pujaActual = ofertaActual + sesion.getPujaMaxima();

				boolean ofertaNoPermitida = false;

				// Only players owned by "Manager" require the bid to be at least their market
				// value.
				if (jugador != null && jugador.getPropietario() != null && jugador.getPropietario().equals("Manager")) {
					int valorMercado = Integer.valueOf(jugador.getValorMercado().replace('.', ' ').replace(',', ' ').replaceAll("\\s+", ""));
					if (oferta < valorMercado) {
						ofertaNoPermitida = true;
					}
				}

				// The order of these checks decides which single message is shown when several
				// limits are broken at once.
				if (ofertaNoPermitida) {
					new Notificacion().execute(this.activity, R.string.mercado_la_oferta_debe_ser_mayor_que_el_valor_de_mercado_del_jugador, "0",
							"5");
				} else if (oferta > 100000000L) {
					new Notificacion().execute(this.activity,
							R.string.equipousuario_no_estan_permitidas_las_ofertas_de_mas_de_100000000_euros, "0", "5");
				} else if (oferta > pujaActual) {
					new Notificacion().execute(this.activity, R.string.notificaciones_ofertasuperalimite, "0", "5");
				} else {
					new TareaAsincrona().execute(activity, oferta);
				}
			} else {
				new Notificacion().execute(this.activity, R.string.administracion_indiquecantidad, "0", "5");
			}
		} catch (Exception e) {
			new Notificacion().execute(this.activity, R.string.notificaciones_ofertanomodificada, "0", "5");
		}
	}

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			// CREO EL PROGRESSDIALOG
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Boolean doInBackground(Object... params) {

			Sesion sesion = activity.getSesion();

			try {
				JSONObject params2 = new JSONObject();
				params2.put("idUsuario", sesion.getIdUsuario());
				params2.put("usuarioLogueado", sesion.getUsuario());
				params2.put("contrasena", sesion.getContrasena());
				params2.put("idComunidad", sesion.getIdComunidad());
				params2.put("tipoPuntuacion", sesion.getTipoPuntuacion());
				params2.put("identificadorJugador", jugador.getIdentificador());
				params2.put("oferta", oferta);

				// The service answers with a status string; a null answer is treated as a failure.
				resultadoOferta = (String) WSUtils.llamarWS("MercadoWS/modificarOferta", String.class, params2, activity.getApplicationContext());

				if (resultadoOferta != null) {

					// The budget refresh starts only after the bid call returned a result.
					new PresupuestoWS().execute(activity);

					return true;
				}
			} catch (Exception e) {
				return false;
			}

			return false;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean conexion) {

			if (conexion) {

				// Any answer other than the three status codes counts as success.
				if (resultadoOferta.equals("RESULTADO_SUPERA_LIMITE")) {
					// The dialog is dismissed only while the activity is not finishing and the
					// dialog is still showing.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_ofertasuperalimite, "0", "5");

				} else if (resultadoOferta.equals("RESULTADO_NO_PERMITIDO")) {
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_jugadornopermitido, "0", "5");

				} else if (resultadoOferta.equals("ERROR")) {
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_ofertanomodificada, "0", "5");
				} else {
					// Writing the formatted bid into the shared bean lets notifyDataSetChanged
					// show the new value in the list.
					ofertaBean.setOferta(FormateadorNumericoUtils.formateaNumero(String.valueOf(oferta)));
					activity.getMenuOverflowJugador().closeLayer(true);
					LansaDexUtils.cerrarTeclado(activity);
					ofertaEditText.clearFocus();
					adaptador.notifyDataSetChanged();
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_ofertamodificadacorrectamente, "1", "5");
					BannersUtils.cargarBanner11(activity);
				}
			} else {
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}
		}
	}

}
