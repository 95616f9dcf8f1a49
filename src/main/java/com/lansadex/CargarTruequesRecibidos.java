/*
 * Shows the trades other users have proposed to the logged-in user and lets an open one be
 * accepted, rejected or negotiated. onCreateView starts TareaAsincrona, which fetches the list
 * from "MercadoWS/cargarTruequesRecibidos" with the session credentials; onPostExecute fills the
 * adapter or shows the empty message. Tapping an open trade stores it in truequeBean and opens a
 * three-button dialog. Accept and reject first require tipoPremium "1" or at least 3 tokens;
 * accept also requires the price to stay within the session's maximum bid. Both then open a second
 * Confirm dialog whose positive button runs AceptarTruequeWS or RechazarTruequeWS, while the
 * neutral button opens section 18 with the trade id and proposer name.
 */
package com.lansadex;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCargarTruequesRecibidos;
import com.lansadex.beans.TruequeBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.dialogs.ConfirmTrueque;
import com.lansadex.listeners.AlertaPremiumDialogListener;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.AceptarTruequeWS;
import com.lansadex.ws.RechazarTruequeWS;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarTruequesRecibidos extends Fragment {

	/**
	 * Written into the session by onCreateView as the name of the section now on screen.
	 */
	public final String clase = "CargarTruequesRecibidos";
	MainActivity activity = null;
	ProgressDialog loading;
	Sesion sesion = null;
	ListView listView;
	View layout;
	/**
	 * Assigned on the background thread in doInBackground, then read on the main thread by
	 * onPostExecute and by taps.
	 */
	ArrayList<TruequeBean> listado;
	AdaptadorCargarTruequesRecibidos adaptador;
	String restringirFichajes;
	/**
	 * Set by onItemClick and read by every dialog listener below, so all of them act on the last
	 * open trade tapped.
	 */
	TruequeBean truequeBean;
	/**
	 * Set only on the accept path, from the second quantity of the selected trade.
	 */
	int precio;

	/**
	 * Leaves activity and sesion null, so onCreateView takes the expired-session branch instead of
	 * loading.
	 */
	public CargarTruequesRecibidos() {

	}

	public CargarTruequesRecibidos(MainActivity mainActivity) {

		activity = mainActivity;
		sesion = activity.getSesion();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.cargar_trueques_recibidos, container, false);

		// When sesion is null, the session is rebuilt from the Application object and the method
		// returns early, so no load is started and no click listener is attached.
		if (sesion == null) {

			// Sin sesión: la recuperamos de la aplicación y avisamos de que ha caducado
			activity = (MainActivity) getActivity();
			// The cast requires the app's Application class to be a Sesion; anything else throws
			// ClassCastException here.
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();

			activity.sesionCaducada();

			return layout;

		}

		sesion.setClase(clase);

		// Lanzamos el WS para obtener los trueques recibidos
		new TareaAsincrona().execute();

		// Configuramos la lista
		listView = (ListView) layout.findViewById(R.id.cargar_trueques_recibidos_listado_trueques);
		// Set after execute() yet before onPostExecute can use listView, because onPostExecute
		// runs on the main thread only after this method returns.
		listView.setOnItemClickListener(new SeleccionarTrueque());

		BannersUtils.cargarBanner21(activity, listView);

		layout.findViewById(R.id.cargar_trueques_recibidos_sin_trueques).setVisibility(View.GONE);

		return layout;

	}

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			// Not cancelable, so the screen is blocked until onPostExecute dismisses it.
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();

		}

		@Override
		protected Boolean doInBackground(Object... arg0) {

			// Starts as an error so that any exception or a null result makes the task report
			// failure.
			boolean error = true;

			try {

				JSONObject aux = new JSONObject();
				aux.put("idUsuario", sesion.getIdUsuario());
				aux.put("usuarioLogueado", sesion.getUsuario());
				aux.put("contrasena", sesion.getContrasena());
				aux.put("idComunidad", sesion.getIdComunidad());

				// The Gson TypeToken keeps the generic element type so the reply is read as an
				// ArrayList of TruequeBean.
				Type ArrayListType = new TypeToken<ArrayList<TruequeBean>>() {
				}.getType();
				listado = (ArrayList<TruequeBean>) WSUtils.llamarWS("MercadoWS/cargarTruequesRecibidos",
						ArrayListType, aux, activity.getApplicationContext());

				if (listado != null)
					error = false;

			} catch (Exception ex) {

			}

			return !error;

		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// True only when listado is non-null; an empty list still counts as success and shows
			// the empty message.
			if (success) {

				/**
				 * Configuramos la lista
				 */

				adaptador = new AdaptadorCargarTruequesRecibidos(activity, listado, sesion);
				listView.setAdapter(adaptador);

				// Permitimos visualizar o no el mensaje de que no hay trueques
				View sinTrueques = layout.findViewById(R.id.cargar_trueques_recibidos_sin_trueques);

				// Si hay trueques
				if (listado.size() > 0) {

					// Ocultamos el mensaje de que no hay trueques
					sinTrueques.setVisibility(View.GONE);

					// Mostramos el listado
					listView.setVisibility(View.VISIBLE);

				} else {

					// Mostramos el mensaje de que no hay trueques
					sinTrueques.setVisibility(View.VISIBLE);

					// Ocultamos el listado
					listView.setVisibility(View.GONE);

				}

				restringirFichajes = "0";

			} else {

				// On failure no adapter is set and only the connection notification appears.
				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.problema_conexion, "0", "5");

			}

			// Cerramos el diálogo de carga solo si la actividad sigue abierta
			if (!activity.isFinishing() && loading != null && loading.isShowing())
				loading.dismiss();

		}

	}

	public class SeleccionarTrueque implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Obtenemos el trueque seleccionado
			TruequeBean bean = listado.get(position);

			// Only trades in state "Abierto" open the dialog; taps on any other state do nothing.
			if (bean.getEstado().equals("Abierto")) {

				// Guardamos el bean
				truequeBean = bean;

				// Builds side 1 by joining the non-empty names with " + " and adding the quantity
				// unless it is null, empty or "0". Example: names "A", "B", null and quantity "0"
				// give "A + B".
				String camisetas1 = "";
				if (bean.getNombre1a() != null && !bean.getNombre1a().equals(""))
					camisetas1 = camisetas1 + bean.getNombre1a();

				if (bean.getNombre1b() != null && !bean.getNombre1b().equals(""))
					camisetas1 = camisetas1 + " + " + bean.getNombre1b();

				if (bean.getNombre1c() != null && !bean.getNombre1c().equals(""))
					camisetas1 = camisetas1 + " + " + bean.getNombre1c();

				if (bean.getCantidad1() != null && !bean.getCantidad1().equals("")
						&& !bean.getCantidad1().equals("0") && camisetas1.equals(""))
					camisetas1 = camisetas1 + bean.getCantidad1();
				else if (bean.getCantidad1() != null && !bean.getCantidad1().equals("")
						&& !bean.getCantidad1().equals("0") && !camisetas1.equals(""))
					camisetas1 = camisetas1 + " + " + bean.getCantidad1();

				// Side 2 follows the same rules with the second set of fields.
				String camisetas2 = "";
				if (bean.getNombre2a() != null && !bean.getNombre2a().equals(""))
					camisetas2 = camisetas2 + bean.getNombre2a();

				if (bean.getNombre2b() != null && !bean.getNombre2b().equals(""))
					camisetas2 = camisetas2 + " + " + bean.getNombre2b();

				if (bean.getNombre2c() != null && !bean.getNombre2c().equals(""))
					camisetas2 = camisetas2 + " + " + bean.getNombre2c();

				if (bean.getCantidad2() != null && !bean.getCantidad2().equals("")
						&& !bean.getCantidad2().equals("0") && camisetas2.equals(""))
					camisetas2 = camisetas2 + bean.getCantidad2();
				else if (bean.getCantidad2() != null && !bean.getCantidad2().equals("")
						&& !bean.getCantidad2().equals("0") && !camisetas2.equals(""))
					camisetas2 = camisetas2 + " + " + bean.getCantidad2();

				// Mostrar confirmación
				LansaDexUtils util = new LansaDexUtils();

				// Reverses the proposed-trades layout: names usuario1 as the other party, lists
				// side 2 before "por" and side 1 after, and passes true as the final argument.
				util.mostrarConfirmacionTrueque(activity, new DialogListener(),
						LansaDexUtils.obtenerTextoById(activity, "has_recibido_el_siguiente_trueque_de") + " "
								+ bean.getUsuario1() + "\n\n" + camisetas2 + "\n" + LansaDexUtils
										.obtenerTextoById(activity, "por") + "\n" + camisetas1, true);

			}

		}

	}

	/**
	 * Runs on the positive button of the accept confirmation; unlike rejection, it passes no
	 * adapter to its call.
	 */
	public class DialogListenerAceptarTrueque implements Confirm.DialogListener {

		@Override
		public void onDialogPositiveClick(DialogFragment dialog) {

			// Ejecutamos la llamada al WS de aceptar el trueque
			new AceptarTruequeWS(activity, truequeBean).execute();

		}

		@Override
		public void onDialogNegativeClick(DialogFragment dialog) {

		}

	}

	/**
	 * Runs on the positive button of the reject confirmation and passes the adapter along with the
	 * trade.
	 */
	public class DialogListenerRechazarTrueque implements Confirm.DialogListener {

		@Override
		public void onDialogPositiveClick(DialogFragment dialog) {

			// Ejecutamos la llamada al WS de rechazar el trueque
			new RechazarTruequeWS(activity, truequeBean, adaptador).execute();

		}

		@Override
		public void onDialogNegativeClick(DialogFragment dialog) {

		}

	}

	public class DialogListener implements ConfirmTrueque.DialogListener {

		@Override
		public void onDialogPositiveClick(DialogFragment dialog) {

			// Primero comprobamos que podemos aceptar el trueque en base a las restricciones de
			// premium
			if (!activity.getSesion().getTipoPremium().equals("1")
					&& activity.getSesion().getTokens() < 3) {

				LansaDexUtils util = new LansaDexUtils();

				util.mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity),
						LansaDexUtils.obtenerTextoById(activity, "premium_restringido1") + "\n\n"
								+ LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));

			} else {

				// Strips dots, commas and whitespace so a formatted amount parses, e.g.
				// "1.500.000" becomes "1500000" and then 1500000; a null or empty quantity gives
				// 0. Only digits must remain for parseInt to succeed.
				String cantidad2 = truequeBean.getCantidad2() == null ? ""
						: truequeBean.getCantidad2().replace('.', ' ').replace(',', ' ').replaceAll("\\s+", "");
				precio = cantidad2.equals("") ? 0 : Integer.parseInt(cantidad2);

				// The check is strict, so a price equal to the maximum bid may still be accepted;
				// e.g. 2000000 against 1500000 only shows the over-limit notification.
				if (precio > activity.getSesion().getPujaMaxima()) {

					Notificacion notificacion = new Notificacion();
					notificacion.execute(activity, R.string.notificaciones_truequesuperalimite, "0", "5");

				} else {

					String texto = LansaDexUtils.obtenerTextoById(activity, "trueques_aceptar") + "\n\n"
							+ LansaDexUtils.obtenerTextoById(activity, "mercado_actualmentetienes") + " "
							+ activity.getSesion().getCantidadJugadores() + " "
							+ LansaDexUtils.obtenerTextoById(activity, "mercado_jugadoresenplantilla");

					// Inside this branch a non-premium user always has at least 3 tokens, so every
					// non-premium user gets the token-use warning and premium users never do.
					if (!activity.getSesion().getTipoPremium().equals("1")
							&& activity.getSesion().getTokens() >= 3)
						texto = texto + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "servicio_premium") + "\n"
								+ LansaDexUtils.obtenerTextoById(activity, "podria_consumir_tokens_premium");

					LansaDexUtils util = new LansaDexUtils();

					// Nothing is sent yet; the trade is accepted only from the positive button of
					// this second dialog.
					util.mostrarConfirmacion(activity, new DialogListenerAceptarTrueque(), texto);

				}

			}

		}

		@Override
		public void onDialogNeutralClick(DialogFragment dialog) {

			// Abrimos la sección de negociación con el trueque seleccionado
			Bundle bundle = new Bundle();
			// The negotiation section receives the trade id and usuario1 as the user's name; this
			// path skips the premium and price checks.
			bundle.putString("idTrueque", truequeBean.getIdentificador());
			bundle.putString("nombreUsuario", truequeBean.getUsuario1());
			LansaDexUtils.cargarSeccion(activity, 18, bundle);

		}

		@Override
		public void onDialogNegativeClick(DialogFragment dialog) {

			// Same premium gate as accepting, but rejecting has no price check.
			if (!activity.getSesion().getTipoPremium().equals("1")
					&& activity.getSesion().getTokens() < 3) {

				LansaDexUtils util = new LansaDexUtils();

				util.mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity),
						LansaDexUtils.obtenerTextoById(activity, "premium_restringido1") + "\n\n"
								+ LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));

			} else {

				String texto = LansaDexUtils.obtenerTextoById(activity, "trueques_rechazar");

				if (!activity.getSesion().getTipoPremium().equals("1")
						&& activity.getSesion().getTokens() >= 3)
					texto = texto + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "servicio_premium") + "\n"
							+ LansaDexUtils.obtenerTextoById(activity, "podria_consumir_tokens_premium");

				LansaDexUtils util = new LansaDexUtils();

				// The reject call runs only from the positive button of this second dialog.
				util.mostrarConfirmacion(activity, new DialogListenerRechazarTrueque(), texto);

			}

		}

	}

}
