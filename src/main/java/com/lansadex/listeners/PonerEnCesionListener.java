/*
 * Handles the tap that puts a player up for loan at a price typed by the user. The click handler
 * first checks premium access, then reads the price and checks it against a 10,000,000 ceiling and
 * a minimum that depends on the player's market value. If the price passes, it either asks for
 * confirmation or starts the background task directly. The task sends the offer to the loan web
 * service and maps the reply string to a message or to local updates of the player, session and
 * list. The price, the reply and the progress dialog live in fields of the outer listener, so
 * onClick must set the price before the task reads it, and onPostExecute reads what doInBackground
 * stored.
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

public class PonerEnCesionListener implements View.OnClickListener {

	MainActivity activity;
	EditText precioEditText;
	/**
	 * Parsed in onClick and read later by doInBackground to build the request, so each click
	 * overwrites the price the next task sends.
	 */
	long precioCesion;
	/**
	 * Written on the background thread and read in onPostExecute, which only touches it when the
	 * call returned a non-null value.
	 */
	String resultadoOferta;
	JugadorBean jugador;
	ArrayAdapter<JugadorBean> adaptador;
	boolean tieneClausula = false;
	/**
	 * Created in onPreExecute and dismissed from onPostExecute, so both callbacks share this one
	 * instance.
	 */
	ProgressDialog loading;
	
	/**
	 * Leaves every field null; onClick dereferences activity and precioEditText straight away, so
	 * the four-argument constructor is the usable one.
	 */
	public PonerEnCesionListener() {

	}
	
	public PonerEnCesionListener(Activity activity, EditText precioEditText, JugadorBean jugador, ArrayAdapter<JugadorBean> adaptador) {
		// The cast fails with ClassCastException here if the activity passed in is not a
		// MainActivity.
		this.activity = (MainActivity) activity;
		this.precioEditText = precioEditText;
		this.jugador = jugador;
		this.adaptador = adaptador;
	}
	
	@Override
	public void onClick(View view) {
		try {
			
			// Premium type "1" skips the token check; a non-premium user with fewer than 3 tokens
			// gets only the premium alert, and no price is read.
			if (!activity.getSesion().getTipoPremium().equals("1") && activity.getSesion().getTokens() < 3) {

				new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity, "premium_restringido1") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
			
			} else if (precioEditText.getText() != null && precioEditText.getText().toString() != null && !precioEditText.getText().toString().equals("")) {
				// Dots, commas and whitespace are stripped so that grouped input parses, for
				// example "1.250.000" becomes "1 250 000" and then "1250000". Text that still
				// holds other characters throws NumberFormatException, which the outer catch turns
				// into the generic problem message.
				precioCesion = Long.parseLong(precioEditText.getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				
				// Minimum loan price depends on the player's market value
				int valorMercado = Integer.parseInt(jugador.getValorMercado().replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				// Each tier minimum goes through the same normalisation as the user input, so
				// "300.000" yields 300000. The market value above is parsed as an int, so a value
				// beyond Integer.MAX_VALUE also ends in the outer catch.
				int minimo300k = Integer.parseInt("300.000".replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				int minimo400k = Integer.parseInt("400.000".replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				int minimo500k = Integer.parseInt("500.000".replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				int minimo700k = Integer.parseInt("700.000".replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				int minimo900k = Integer.parseInt("900.000".replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				int minimo1200k = Integer.parseInt("1.200.000".replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				int minimo1500k = Integer.parseInt("1.500.000".replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				int minimo1800k = Integer.parseInt("1.800.000".replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				int minimo2100k = Integer.parseInt("2.100.000".replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				int minimo2400k = Integer.parseInt("2.400.000".replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
				
				// The ceiling is checked before the tiers, so any price above 10,000,000 is
				// refused whatever the player's value.
				if (precioCesion > 10000000) {
					new Notificacion().execute(activity, R.string.ponerencesion_no_estan_permitidas_las_cesiones_de_mas_de_10000000_de_euros, "0", "5");
				} else if (valorMercado < 1000000 && precioCesion < minimo300k) {
					// Tiers use an inclusive lower bound and an exclusive upper bound. For
					// example, a market value of exactly 1,000,000 falls in the next tier with a
					// 400,000 minimum, and a value of 5,000,000 with a price of 600,000 stops at
					// the 700,000 tier.
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 300.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (valorMercado >= 1000000 && valorMercado < 2000000 && precioCesion < minimo400k) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 400.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (valorMercado >= 2000000 && valorMercado < 4000000 && precioCesion < minimo500k) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 500.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (valorMercado >= 4000000 && valorMercado < 6000000 && precioCesion < minimo700k) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 700.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (valorMercado >= 6000000 && valorMercado < 8000000 && precioCesion < minimo900k) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 900.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (valorMercado >= 8000000 && valorMercado < 10000000 && precioCesion < minimo1200k) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 1.200.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (valorMercado >= 10000000 && valorMercado < 15000000 && precioCesion < minimo1500k) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 1.500.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (valorMercado >= 15000000 && valorMercado < 20000000 && precioCesion < minimo1800k) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 1.800.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (valorMercado >= 20000000 && valorMercado < 25000000 && precioCesion < minimo2100k) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 2.100.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (valorMercado >= 25000000 && precioCesion < minimo2400k) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 2.400.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else {
					// Reached only when the price lies between the tier minimum and the ceiling;
					// an empty string here means the task starts without a dialog.
					String textoConfirmar = "";
					
					// Non-premium users with fewer than 3 tokens were already turned away above,
					// so for any non-premium user this builds the warning about consuming tokens;
					// premium users go straight to the task.
					if (!activity.getSesion().getTipoPremium().equals("1") && activity.getSesion().getTokens() >= 3) {
						textoConfirmar = LansaDexUtils.obtenerTextoById(activity, "servicio_premium") + "\n" + LansaDexUtils.obtenerTextoById(activity, "podria_consumir_tokens_premium") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "administracion_segurocontinuar");
					}
					
					if (!textoConfirmar.equals(""))
						new LansaDexUtils().mostrarConfirmacion(activity, new DialogListener(), textoConfirmar);
					else
						new TareaAsincrona().execute(activity);
				}
			}
			
		} catch (Exception e) {
			// Catches parse failures and any other exception raised while validating, showing one
			// generic problem notification instead.
			new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
		}
	}
	
	/**
	 * Bridges the confirmation dialog to the request. Only a positive answer starts the task; a
	 * negative answer changes nothing, and the price stays in precioCesion until the next click.
	 */
	public class DialogListener implements Confirm.DialogListener {
		
		@Override
		public void onDialogPositiveClick(DialogFragment dialog) {
			new TareaAsincrona().execute(activity);
		}
		
		@Override
		public void onDialogNegativeClick(DialogFragment dialog) {
			
		}
	}
	
	/**
	 * Runs the loan request off the UI thread, with a spinner that blocks the screen from
	 * onPreExecute until onPostExecute dismisses it.
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			// Not cancelable, so the user cannot leave the spinner while the request is in flight;
			// every path through onPostExecute dismisses it.
			loading.setCancelable(false);
			loading.show();
		}
		
		@Override
		protected Boolean doInBackground(Object... params) {
			
			// The session supplies the user id, login name, password, community and league fields
			// that go into the request body.
			Sesion sesion = activity.getSesion();
			boolean resultado = false;
			
			// Any exception while building the JSON or calling the service is swallowed, leaving
			// resultado false, which onPostExecute reports as a connection problem.
			try {
				JSONObject oferta = new JSONObject();
				oferta.put("idUsuario", sesion.getIdUsuario());
				oferta.put("usuarioLogueado", sesion.getUsuario());
				oferta.put("contrasena", sesion.getContrasena());
				oferta.put("idComunidad", sesion.getIdComunidad());
				// Sends the value parsed in onClick, not a fresh read of the text field.
				oferta.put("precio", precioCesion);
				oferta.put("identificadorJugador", jugador.getIdentificador());
				oferta.put("liga", sesion.getLiga());
				oferta.put("tipoLiga", sesion.getTipoLiga());

				resultadoOferta = (String) WSUtils.llamarWS("CesionesWS/ponerEnCesion", String.class, oferta, activity.getApplicationContext());
									
				// Any non-null reply counts as a completed call, even when it carries a refusal
				// code; the codes are told apart only in onPostExecute.
				if (resultadoOferta != null)
					resultado = true;

			} catch (Exception e) { }
			
			return resultado;
		}
		
		@Override
		protected void onPostExecute(Boolean resultado) {
			if (resultado) {
				// Reply codes are matched exactly; a string that matches none of them falls
				// through to the success branch.
				if (resultadoOferta.equals("RESULTADO_NO_PERMITIDO")) {
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_jugadornopermitido_encesion, "0", "5");
				} else if (resultadoOferta.equals("RESULTADO_USUARIO1_NO_PREMIUM")) {
					
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity, "premium_restringido1") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
				} else if (resultadoOferta.equals("RESULTADO_NO_PERMITIDO_2")) {
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.ponerencesion_no_estan_permitidas_las_cesiones_de_mas_de_10000000_de_euros, "0", "5");
				} else if (resultadoOferta.equals("RESULTADO_MAXIMO_1")) {
					// The RESULTADO_MAXIMO_n branches leave the spinner open here; the shared
					// dismiss after the chain closes it. Each shows its own fixed minimum amount,
					// read from the code rather than from the local tiers.
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 300.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (resultadoOferta.equals("RESULTADO_MAXIMO_2")) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 400.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (resultadoOferta.equals("RESULTADO_MAXIMO_3")) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 600.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (resultadoOferta.equals("RESULTADO_MAXIMO_4")) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 800.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (resultadoOferta.equals("RESULTADO_MAXIMO_5")) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 1.000.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (resultadoOferta.equals("RESULTADO_MAXIMO_6")) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 1.400.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (resultadoOferta.equals("RESULTADO_MAXIMO_7")) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 1.800.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (resultadoOferta.equals("RESULTADO_MAXIMO_8")) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 2.200.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (resultadoOferta.equals("RESULTADO_MAXIMO_9")) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 2.600.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));
				} else if (resultadoOferta.equals("RESULTADO_MAXIMO_10")) {
					new Notificacion().execute(activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo1") + " 3.000.000 " + LansaDexUtils.obtenerTextoById(activity, "ponerencesion_minimo2"));	
				} else {
					// Success path: the overflow menu is closed, the keyboard hidden and focus
					// cleared before the player bean is changed.
					activity.getMenuOverflowJugador().closeLayer(true);
					LansaDexUtils.cerrarTeclado(activity);
					precioEditText.clearFocus();
					jugador.setEnCesion(1);
					// The stored price is reread from the text field and normalised the same way
					// as in onClick, then formatted for display and saved through setClausula.
					String cesionValor = FormateadorNumericoUtils.formateaNumero(precioEditText.getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
					jugador.setClausula(cesionValor);				
					
					// Keeps the session's count of loaned players in step without reloading it
					// from the server; notifyDataSetChanged then redraws the list row of the
					// changed bean.
					activity.getSesion().setNumJugadoresEnCesion(activity.getSesion().getNumJugadoresEnCesion() + 1);
					adaptador.notifyDataSetChanged();
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                            loading.dismiss();
                    }
					BannersUtils.cargarBanner11(activity);
				}
				
				// Runs after every branch, so spinners that an earlier branch left open are closed
				// here; the isShowing guard keeps a second dismiss from running.
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				// Refreshes the budget after every non-null reply, refusals included.
				new PresupuestoWS().execute(activity);
			} else {
                if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                }
				// Reached when the service returned null or the request threw an exception.
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}
		}
	}
}
