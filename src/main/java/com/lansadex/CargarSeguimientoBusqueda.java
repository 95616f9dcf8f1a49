/*
 * Builds a player search screen: a filter form sits in the header row of a list, results fill the
 * rows below it, and tapping a row follows or unfollows that player. On creation a first
 * TareaAsincrona run, with cargaInicial set, only installs empty lists, and later runs from the
 * search button query the web service with the filters. A search that returns players also fetches
 * the followed player names and the following count. A row tap stores nombreJugador, then starts
 * TareaAsincronaDejarDeSeguir if the name is followed, or TareaAsincronaSeguir once the 20-player
 * limit and the premium/token gate allow it. The tasks share the loading dialog, listado,
 * listadoSiguiendo, the adapter and the session's following count.
 */
package com.lansadex;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCargarSeguimientoBusqueda;
import com.lansadex.beans.JugadorBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.dialogs.SeleccionarPosicion;
import com.lansadex.listeners.AlertaPremiumDialogListener;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarSeguimientoBusqueda extends Fragment {

	/**
	 * Name written into the session through setClase each time the view is built.
	 */
	public final String clase = "CargarSeguimientoBusqueda";

	/**
	 * Shared progress dialog: each task's onPreExecute replaces it with a new one, and each
	 * onPostExecute dismisses whichever dialog the field holds at that moment.
	 */
	ProgressDialog loading;

	/**
	 * Set only by the one-argument constructor, or recovered from getActivity on the
	 * expired-session path of onCreateView.
	 */
	MainActivity activity = null;

	View layout;

	/**
	 * Stays null after the no-argument constructor, which sends onCreateView down the
	 * expired-session path.
	 */
	Sesion sesion = null;

	EditText nombre;
	EditText valor_minimo;
	EditText valor_maximo;
	EditText puntos_minimo;
	EditText puntos_maximo;
	TextView posicion;
	View marco_posicion;
	View buscar_jugadores;
	/**
	 * Position filter sent to the search service: empty until the user picks one, then one of the
	 * four fixed values set by DialogListener.
	 */
	String posicion_seleccionada;

	ListView listView;

	/**
	 * Results of the last search, in the same order as the list rows below the header;
	 * SeguirDejarSeguir maps taps to players through it.
	 */
	ArrayList<JugadorBean> listado;
	/**
	 * Followed players, held by name: membership decides whether a tap follows or unfollows, and
	 * the follow tasks add or remove names here before refreshing the adapter.
	 */
	ArrayList<String> listadoSiguiendo;

	/**
	 * True for the first TareaAsincrona run, which skips the web services; cleared after that run
	 * succeeds.
	 */
	boolean cargaInicial;

	AdaptadorCargarSeguimientoBusqueda adaptador;

	/**
	 * Written on the UI thread before a follow or unfollow task starts, then read by that task in
	 * both doInBackground and onPostExecute.
	 */
	String nombreJugador;

	public CargarSeguimientoBusqueda() {
	}

	/**
	 * Takes the session from the activity at construction, so onCreateView can skip the recovery
	 * branch.
	 */
	public CargarSeguimientoBusqueda(MainActivity activity) {
		this.activity = activity;
		this.sesion = this.activity.getSesion();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup contenedor, Bundle savedInstanceState) {
		// Inflated first so the bare layout can still be returned when the session is missing.
		this.layout = inflater.inflate(R.layout.cargar_seguimiento_busqueda, contenedor, false);

		// Without a session, the fragment restores it from the Application object, reports expiry
		// through sesionCaducada and returns before wiring any listener or starting a search.
		if (this.sesion == null) {
			this.activity = (MainActivity)getActivity();

			this.activity.setSesion((Sesion)this.activity.getApplication());
			this.sesion = this.activity.getSesion();

			this.activity.sesionCaducada();

			return this.layout;
		}

		this.sesion.setClase(this.clase);

		this.posicion_seleccionada = "";

		this.listView = (ListView)this.layout.findViewById(R.id.cargar_seguimiento_listado_busqueda);
		this.listView.setOnItemClickListener(new SeguirDejarSeguir());

		BannersUtils.cargarBanner21(this.activity, this.listView);

		// The search form is added as a list header, so it scrolls with the results and moves
		// every result row down one position.
		View view = this.activity.getLayoutInflater().inflate(R.layout.cargar_seguimiento_busqueda_cabecera, this.listView, false);
		this.listView.addHeaderView(view);

		// Looked up through the list view, which also searches its header views, because these
		// fields live in the header row and not in the fragment layout.
		this.nombre = (EditText)this.listView.findViewById(R.id.nombre);
		this.valor_minimo = (EditText)this.listView.findViewById(R.id.valor_minimo);
		this.valor_maximo = (EditText)this.listView.findViewById(R.id.valor_maximo);
		this.puntos_minimo = (EditText)this.listView.findViewById(R.id.puntos_minimo);
		this.puntos_maximo = (EditText)this.listView.findViewById(R.id.puntos_maximo);
		this.posicion = (TextView)this.listView.findViewById(R.id.posicion);
		this.marco_posicion = this.listView.findViewById(R.id.marco_posicion);
		this.marco_posicion.setOnClickListener(new Seleccionar());

		this.buscar_jugadores = this.listView.findViewById(R.id.buscar_jugadores);
		// Three cases, keyed on tipoPremium and tokens. A user whose type is not "1" and who holds
		// fewer than 3 tokens gets the premium alert and no search. With 3 or more tokens the user
		// must confirm first. Type "1" searches at once. Example: type "0" with 2 tokens gets the
		// alert; with 3 tokens gets the confirmation.
		this.buscar_jugadores.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LansaDexUtils.cerrarTeclado(CargarSeguimientoBusqueda.this.activity);

				if (!CargarSeguimientoBusqueda.this.activity.getSesion().getTipoPremium().equals("1") && CargarSeguimientoBusqueda.this.activity.getSesion().getTokens() < 3) {
					LansaDexUtils utils = new LansaDexUtils();
					utils.mostrarAlertaPremium(CargarSeguimientoBusqueda.this.activity, new AlertaPremiumDialogListener(CargarSeguimientoBusqueda.this.activity), LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "premium_restringido1") + "\n\n" + LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "tokens_validacion_premium_aviso5"));
				} else {
					String mensaje = "";

					if (!CargarSeguimientoBusqueda.this.activity.getSesion().getTipoPremium().equals("1") && CargarSeguimientoBusqueda.this.activity.getSesion().getTokens() >= 3) {
						mensaje = LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "servicio_premium") + "\n" + LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "podria_consumir_tokens_premium") + "\n" + "\n" + LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "administracion_segurocontinuar");
					}

					// mensaje is still empty only when the premium type is "1", so those users
					// skip the confirmation.
					if (!mensaje.equals("")) {
						LansaDexUtils utils = new LansaDexUtils();
						utils.mostrarConfirmacion(CargarSeguimientoBusqueda.this.activity, new DialogListenerPremium(), mensaje);
					} else {
						//Realizamos la busqueda
						new TareaAsincrona().execute();
					}
				}
			}

		});

		// Set before the first run so that run builds empty lists and makes no service calls.
		this.cargaInicial = true;

		//Realizamos la busqueda
		new TareaAsincrona().execute();

		return this.layout;
	}

	/**
	 * Confirmation handler for a non-premium search: the positive button starts the search and
	 * runs PresupuestoWS with the activity; the negative button does nothing.
	 */
	public class DialogListenerPremium implements Confirm.DialogListener {
		public void onDialogPositiveClick(DialogFragment dialog) {
			//Realizamos la busqueda
			new TareaAsincrona().execute();

			PresupuestoWS presupuestoWS = new PresupuestoWS();
			presupuestoWS.execute(CargarSeguimientoBusqueda.this.activity);
		}

		public void onDialogNegativeClick(DialogFragment dialog) {
		}
	}

	/**
	 * Opens the SeleccionarPosicion dialog through the activity's fragment manager;
	 * commitAllowingStateLoss lets the transaction commit even after the activity state has been
	 * saved.
	 */
	public class Seleccionar implements View.OnClickListener {

		public void onClick(View layout) {
			SeleccionarPosicion mensaje = new SeleccionarPosicion(CargarSeguimientoBusqueda.this.activity);
			mensaje.setDialogListener(new DialogListener());

			FragmentTransaction ft = CargarSeguimientoBusqueda.this.activity.getFragmentManager().beginTransaction();
			ft.add(mensaje, "loading");
			ft.commitAllowingStateLoss();
		}

	}

	/**
	 * Each choice shows a localized label in the header but stores a fixed Spanish value, and the
	 * search request sends that stored value, not the label.
	 */
	public class DialogListener implements SeleccionarPosicion.DialogListener {

		public void onDialogPorteroClick(DialogFragment dialog) {
			CargarSeguimientoBusqueda.this.posicion.setText(LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "portero"));
			CargarSeguimientoBusqueda.this.posicion_seleccionada = "Portero";
		}

		public void onDialogDefensaClick(DialogFragment dialog) {
			CargarSeguimientoBusqueda.this.posicion.setText(LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "defensa"));
			CargarSeguimientoBusqueda.this.posicion_seleccionada = "Defensa";
		}

		public void onDialogCentrocampistaClick(DialogFragment dialog) {
			CargarSeguimientoBusqueda.this.posicion.setText(LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "centrocampista"));
			CargarSeguimientoBusqueda.this.posicion_seleccionada = "Centrocampista";
		}

		public void onDialogDelanteroClick(DialogFragment dialog) {
			CargarSeguimientoBusqueda.this.posicion.setText(LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "delantero"));
			CargarSeguimientoBusqueda.this.posicion_seleccionada = "Delantero";
		}

	}

	public class SeguirDejarSeguir implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list has a header row, so positions are shifted by one
			if (CargarSeguimientoBusqueda.this.listado == null || position - 1 < 0 || position - 1 >= CargarSeguimientoBusqueda.this.listado.size()) {
				return;
			}
			// Maps a list position to a listado index: the first result row is position 1, which
			// gives index 0.
			JugadorBean jugador = CargarSeguimientoBusqueda.this.listado.get(position - 1);
			CargarSeguimientoBusqueda.this.nombreJugador = jugador.getNombre();
			// Players are matched by name; a null followed list counts as not followed, so the tap
			// takes the follow path.
			if (CargarSeguimientoBusqueda.this.listadoSiguiendo != null && CargarSeguimientoBusqueda.this.listadoSiguiendo.contains(jugador.getNombre())) {
				new TareaAsincronaDejarDeSeguir().execute();
			} else {
				// The limit reads the session count, which searches refresh and the follow tasks
				// move by plus or minus one. Example: 19 followed lets the tap through, while 20
				// shows the notification instead.
				if (CargarSeguimientoBusqueda.this.sesion.getNumJugadoresSiguiendo() < 20) {
					// The same premium/token gate as the search button, leading to
					// DialogListenerPremiumSeguir when the user must confirm.
					if (!CargarSeguimientoBusqueda.this.activity.getSesion().getTipoPremium().equals("1") && CargarSeguimientoBusqueda.this.activity.getSesion().getTokens() < 3) {
						LansaDexUtils utils = new LansaDexUtils();
						utils.mostrarAlertaPremium(CargarSeguimientoBusqueda.this.activity, new AlertaPremiumDialogListener(CargarSeguimientoBusqueda.this.activity), LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "premium_restringido1") + "\n\n" + LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "tokens_validacion_premium_aviso5"));
					} else {
						String mensaje = "";

						if (!CargarSeguimientoBusqueda.this.activity.getSesion().getTipoPremium().equals("1") && CargarSeguimientoBusqueda.this.activity.getSesion().getTokens() >= 3) {
							mensaje = LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "servicio_premium") + "\n" + LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "podria_consumir_tokens_premium") + "\n" + "\n" + LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "administracion_segurocontinuar");
						}

						if (!mensaje.equals("")) {
							LansaDexUtils utils = new LansaDexUtils();
							utils.mostrarConfirmacion(CargarSeguimientoBusqueda.this.activity, new DialogListenerPremiumSeguir(), mensaje);
						} else {
							//Realizamos el seguimiento
							new TareaAsincronaSeguir().execute();
						}
					}
				} else {
					// The message writes the limit as a literal " 20 ", so it has to change
					// together with the check above.
					new Notificacion().execute(CargarSeguimientoBusqueda.this.activity, -1, "0", "5", LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "no_puedes_seguir_mas_de1") + " 20 " + LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "no_puedes_seguir_mas_de2"));
				}
			}
		}

	}

	/**
	 * Confirmation handler for a non-premium follow: the positive button starts
	 * TareaAsincronaSeguir and runs PresupuestoWS; the negative button leaves everything
	 * unchanged.
	 */
	public class DialogListenerPremiumSeguir implements Confirm.DialogListener {
		public void onDialogPositiveClick(DialogFragment dialog) {
			//Realizamos el seguimiento
			new TareaAsincronaSeguir().execute();

			PresupuestoWS presupuestoWS = new PresupuestoWS();
			presupuestoWS.execute(CargarSeguimientoBusqueda.this.activity);
		}

		public void onDialogNegativeClick(DialogFragment dialog) {
		}
	}

	/**
	 * Loads search results into listado and listadoSiguiendo in the background, then builds a new
	 * adapter on the UI thread.
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		/**
		 * Runs on the UI thread before the background work; the dialog cannot be cancelled, so it
		 * stays up until onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		@SuppressWarnings("unchecked")
		protected Boolean doInBackground(Object... urls) {
			boolean resultado = false;

			try {
				if (CargarSeguimientoBusqueda.this.cargaInicial) {
					CargarSeguimientoBusqueda.this.listado = new ArrayList<JugadorBean>();
					CargarSeguimientoBusqueda.this.listadoSiguiendo = new ArrayList<String>();

					resultado = true;
				} else {
					// The session credentials go with the filters. Only the name is trimmed; a
					// blank range field is sent as an empty string.
					JSONObject params = new JSONObject();

					params.put("idUsuario", CargarSeguimientoBusqueda.this.sesion.getIdUsuario());
					params.put("usuarioLogueado", CargarSeguimientoBusqueda.this.sesion.getUsuario());
					params.put("contrasena", CargarSeguimientoBusqueda.this.sesion.getContrasena());
					params.put("idComunidad", CargarSeguimientoBusqueda.this.sesion.getIdComunidad());
					params.put("tipoPuntuacion", CargarSeguimientoBusqueda.this.sesion.getTipoPuntuacion());

					params.put("nombre", CargarSeguimientoBusqueda.this.nombre.getText().toString().trim());
					params.put("posicion", CargarSeguimientoBusqueda.this.posicion_seleccionada);

					params.put("valor_minimo", CargarSeguimientoBusqueda.this.valor_minimo.getText().toString());
					params.put("valor_maximo", CargarSeguimientoBusqueda.this.valor_maximo.getText().toString());
					params.put("puntos_minimo", CargarSeguimientoBusqueda.this.puntos_minimo.getText().toString());
					params.put("puntos_maximo", CargarSeguimientoBusqueda.this.puntos_maximo.getText().toString());

					params.put("liga", CargarSeguimientoBusqueda.this.sesion.getLiga());
					params.put("tipoLiga", CargarSeguimientoBusqueda.this.sesion.getTipoLiga());

					// TypeToken carries the generic ArrayList<JugadorBean> type, which a plain
					// class literal cannot express, for deserialization.
					Type tipoListado = new TypeToken<ArrayList<JugadorBean>>() {
					}.getType();

					CargarSeguimientoBusqueda.this.listado = (ArrayList<JugadorBean>) WSUtils.llamarWS("SeguimientosWS/obtenerListadoJugadoresBusqueda", tipoListado, params, CargarSeguimientoBusqueda.this.activity.getApplicationContext());
					// A null reply skips the block, so resultado stays false and the
					// connection-problem notification follows.
					if (CargarSeguimientoBusqueda.this.listado != null) {
						if (CargarSeguimientoBusqueda.this.listado.size() > 0) {
							// The follow queries reuse only the credential fields, without
							// filters, for both the names and the count.
							params = new JSONObject();

							params.put("idUsuario", CargarSeguimientoBusqueda.this.sesion.getIdUsuario());
							params.put("usuarioLogueado", CargarSeguimientoBusqueda.this.sesion.getUsuario());
							params.put("contrasena", CargarSeguimientoBusqueda.this.sesion.getContrasena());
							params.put("idComunidad", CargarSeguimientoBusqueda.this.sesion.getIdComunidad());

							tipoListado = new TypeToken<ArrayList<String>>() {
							}.getType();

							CargarSeguimientoBusqueda.this.listadoSiguiendo = (ArrayList<String>) WSUtils.llamarWS("SeguimientosWS/obtenerListadoSeguimientos", tipoListado, params, CargarSeguimientoBusqueda.this.activity.getApplicationContext());

							String numJugadoresSiguiendo = (String) WSUtils.llamarWS("SeguimientosWS/obtenerCantidadSeguimientosUsuario", String.class, params, CargarSeguimientoBusqueda.this.activity.getApplicationContext());
							// The count updates the session only when it is non-empty; a
							// non-numeric reply makes Integer.valueOf throw, which the catch turns
							// into false.
							if (numJugadoresSiguiendo != null && !numJugadoresSiguiendo.equals("")) {
								CargarSeguimientoBusqueda.this.sesion.setNumJugadoresSiguiendo(Integer.valueOf(numJugadoresSiguiendo));
							}
						} else {
							// With no results the followed list is not needed, so an empty one
							// saves the second call.
							CargarSeguimientoBusqueda.this.listadoSiguiendo = new ArrayList<String>();
						}

						resultado = CargarSeguimientoBusqueda.this.listadoSiguiendo != null;
					}
				}
			} catch (Exception e) {
				resultado = false;
			}

			return resultado;
		}

		protected void onPostExecute(Boolean resultado) {
			if (resultado) {
				// A new adapter is built on each success, so the rows show the lists this run
				// replaced.
				CargarSeguimientoBusqueda.this.adaptador = new AdaptadorCargarSeguimientoBusqueda(CargarSeguimientoBusqueda.this.activity, CargarSeguimientoBusqueda.this.listado, CargarSeguimientoBusqueda.this.listadoSiguiendo);
				CargarSeguimientoBusqueda.this.listView.setAdapter(CargarSeguimientoBusqueda.this.adaptador);

				CargarSeguimientoBusqueda.this.listView.setVisibility(View.VISIBLE);

				// An empty result is reported only for real searches, not for the initial empty
				// load.
				if (CargarSeguimientoBusqueda.this.listado.size() == 0 && !CargarSeguimientoBusqueda.this.cargaInicial) {
					new Notificacion().execute(CargarSeguimientoBusqueda.this.activity, R.string.no_existe_ningun_jugador, "0", "5");
				}

				if (CargarSeguimientoBusqueda.this.cargaInicial) {
					CargarSeguimientoBusqueda.this.cargaInicial = false;
				}
			} else {
				new Notificacion().execute(CargarSeguimientoBusqueda.this.activity, R.string.problema_conexion, "0", "5");
			}

			// Dismissal is guarded because the activity may be finishing or the dialog already
			// closed.
			if (!CargarSeguimientoBusqueda.this.activity.isFinishing() && loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		}

	}

	/**
	 * Unfollows nombreJugador. A null reply or an exception gives the connection-problem
	 * notification, a reply of "ERROR" gives a generic problem notice, and any other reply counts
	 * as success.
	 */
	public class TareaAsincronaDejarDeSeguir extends AsyncTask<Object, Void, Boolean> {

		String mensaje;

		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		protected Boolean doInBackground(Object... urls) {
			boolean resultado = false;

			try {
				JSONObject params = new JSONObject();

				params.put("idUsuario", CargarSeguimientoBusqueda.this.sesion.getIdUsuario());
				params.put("usuarioLogueado", CargarSeguimientoBusqueda.this.sesion.getUsuario());
				params.put("contrasena", CargarSeguimientoBusqueda.this.sesion.getContrasena());
				params.put("idComunidad", CargarSeguimientoBusqueda.this.sesion.getIdComunidad());
				params.put("nombreJugador", CargarSeguimientoBusqueda.this.nombreJugador);

				this.mensaje = (String) WSUtils.llamarWS("SeguimientosWS/dejarDeSeguirJugador", String.class, params, CargarSeguimientoBusqueda.this.activity.getApplicationContext());
				if (this.mensaje != null) {
					resultado = true;
				}
			} catch (Exception e) {
				resultado = false;
			}

			return resultado;
		}

		protected void onPostExecute(Boolean resultado) {
			if (resultado) {
				// mensaje is non-null here because doInBackground returns true only after a
				// non-null reply.
				if (this.mensaje.equals("ERROR")) {
					if (!CargarSeguimientoBusqueda.this.activity.isFinishing() && loading != null && loading.isShowing()) {
						loading.dismiss();
					}

					new Notificacion().execute(CargarSeguimientoBusqueda.this.activity, R.string.notificaciones_problema, "0", "5");
				} else {
					// On success the session count drops by one and the name leaves the followed
					// list, so the next tap on that row follows again.
					CargarSeguimientoBusqueda.this.sesion.setNumJugadoresSiguiendo(CargarSeguimientoBusqueda.this.sesion.getNumJugadoresSiguiendo() - 1);

					CargarSeguimientoBusqueda.this.listadoSiguiendo.remove(CargarSeguimientoBusqueda.this.nombreJugador);

					CargarSeguimientoBusqueda.this.adaptador.notifyDataSetChanged();
				}
			} else {
				new Notificacion().execute(CargarSeguimientoBusqueda.this.activity, R.string.problema_conexion, "0", "5");
			}

			if (!CargarSeguimientoBusqueda.this.activity.isFinishing() && loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		}
	}

	/**
	 * Follows nombreJugador, also sending liga and tipoLiga. The reply
	 * "RESULTADO_USUARIO1_NO_PREMIUM" opens the premium alert, "ERROR" shows a problem notice, and
	 * any other non-null reply counts as success.
	 */
	public class TareaAsincronaSeguir extends AsyncTask<Object, Void, Boolean> {

		String mensaje;

		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		protected Boolean doInBackground(Object... urls) {
			boolean resultado = false;

			try {
				JSONObject params = new JSONObject();

				params.put("idUsuario", CargarSeguimientoBusqueda.this.sesion.getIdUsuario());
				params.put("usuarioLogueado", CargarSeguimientoBusqueda.this.sesion.getUsuario());
				params.put("contrasena", CargarSeguimientoBusqueda.this.sesion.getContrasena());
				params.put("idComunidad", CargarSeguimientoBusqueda.this.sesion.getIdComunidad());
				params.put("nombreJugador", CargarSeguimientoBusqueda.this.nombreJugador);

				params.put("liga", CargarSeguimientoBusqueda.this.sesion.getLiga());
				params.put("tipoLiga", CargarSeguimientoBusqueda.this.sesion.getTipoLiga());

				this.mensaje = (String) WSUtils.llamarWS("SeguimientosWS/seguirJugador", String.class, params, CargarSeguimientoBusqueda.this.activity.getApplicationContext());
				if (this.mensaje != null) {
					resultado = true;
				}
			} catch (Exception e) {
				resultado = false;
			}

			return resultado;
		}

		protected void onPostExecute(Boolean resultado) {
			if (resultado) {
				if (this.mensaje.equals("RESULTADO_USUARIO1_NO_PREMIUM")) {
					if (!CargarSeguimientoBusqueda.this.activity.isFinishing() && loading != null && loading.isShowing()) {
						loading.dismiss();
					}

					LansaDexUtils utils = new LansaDexUtils();
					utils.mostrarAlertaPremium(CargarSeguimientoBusqueda.this.activity, new AlertaPremiumDialogListener(CargarSeguimientoBusqueda.this.activity), LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "premium_restringido1") + "\n\n" + LansaDexUtils.obtenerTextoById(CargarSeguimientoBusqueda.this.activity, "tokens_validacion_premium_aviso5"));
				} else {
					if (this.mensaje.equals("ERROR")) {
						if (!CargarSeguimientoBusqueda.this.activity.isFinishing() && loading != null && loading.isShowing()) {
							loading.dismiss();
						}

						new Notificacion().execute(CargarSeguimientoBusqueda.this.activity, R.string.notificaciones_problema, "0", "5");
					} else {
						// Adding one keeps the 20-player check in SeguirDejarSeguir current
						// without another server call.
						CargarSeguimientoBusqueda.this.sesion.setNumJugadoresSiguiendo(CargarSeguimientoBusqueda.this.sesion.getNumJugadoresSiguiendo() + 1);

						CargarSeguimientoBusqueda.this.listadoSiguiendo.add(CargarSeguimientoBusqueda.this.nombreJugador);

						CargarSeguimientoBusqueda.this.adaptador.notifyDataSetChanged();
					}
				}
			} else {
				new Notificacion().execute(CargarSeguimientoBusqueda.this.activity, R.string.problema_conexion, "0", "5");
			}

			// Runs after every outcome, so the spinner closes even on the branches that already
			// dismissed it.
			if (!CargarSeguimientoBusqueda.this.activity.isFinishing() && loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		}
	}

}
