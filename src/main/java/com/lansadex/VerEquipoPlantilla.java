/*
 * Shows the squad of one team as a list and lets the user tap a player to open a sliding overflow
 * panel about that player. When the view is built, a background task asks the server first for the
 * team's players and then for the offers the user has made. On success the task builds the list
 * adapter from both results; otherwise it shows a connection-problem notification. Item taps read
 * the same player list and offers map, so they work only once the task has finished. If no session
 * was passed in, nothing is loaded and the activity's expired-session handling runs instead.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorVerEquipoPlantilla;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.utils.sliding.SlidingLayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class VerEquipoPlantilla extends Fragment {

	/**
	 * Name written into the session through setClase each time the view is built with a valid
	 * session.
	 */
	public final String clase = "VerEquipoPlantilla";

	MainActivity activity = null;
	Sesion sesion = null;

	String equipo;
	View layout;
	ListView plantillaView;

	/**
	 * Offers map from the second web-service call, handed both to the adapter and to the overflow
	 * panel filler.
	 */
	HashMap<String, OfertaBean> listadoOfertas;

	/**
	 * Players from the first web-service call; the adapter is built from this same list, so a row
	 * position indexes it directly in onItemClick.
	 */
	ArrayList<JugadorBean> listado;

	AdaptadorVerEquipoPlantilla adaptador;
	ViewPager paginador;
	String restringirFichajes;

	public VerEquipoPlantilla() {
		super();
	}

	/**
	 * Only this constructor sets the activity and session; the no-arg one leaves sesion null,
	 * which onCreateView treats as a lost session.
	 */
	public VerEquipoPlantilla(MainActivity activity, String equipo) {
		super();

		this.activity = activity;
		this.sesion = activity.getSesion();
		this.equipo = equipo;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.ver_equipo, container, false);

		// A null sesion means the no-arg constructor built this fragment, so the session is
		// rebuilt from the Application, sesionCaducada is called and the bare layout is returned
		// without loading anything.
		if (sesion == null) {
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}

		sesion.setClase(clase);

		// Started before plantillaView is assigned; this still works because onPostExecute runs on
		// the main thread only after onCreateView has returned.
		new VerEquipoPlantillaTask().execute();

		plantillaView = (ListView) layout.findViewById(R.id.listado_ver_equipo);
		plantillaView.setOnItemClickListener(new SeleccionarElemento());

		BannersUtils.cargarBanner21(activity, plantillaView);

        // The layout's own loading indicator is hidden at once, since the task's modal progress
        // dialog covers the wait.
        layout.findViewById(R.id.ver_equipo_cargando).setVisibility(View.GONE);

		return layout;
	}

	public class VerEquipoPlantillaTask extends AsyncTask<Object, Void, Boolean> {

		ProgressDialog loading;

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
				json.put("tipoPuntuacion", sesion.getTipoPuntuacion());
				json.put("liga", sesion.getLiga());
				json.put("equipo", equipo);

				Type tipoListado = new TypeToken<ArrayList<JugadorBean>>() {
				}.getType();
				// A null list, or any exception thrown in this block, makes the result false and
				// skips the offers request.
				listado = (ArrayList<JugadorBean>) WSUtils.llamarWS("EquiposWS/verEquipo", tipoListado, json, activity.getApplicationContext());
				if (listado != null) {

					json = new JSONObject();
					json.put("idUsuario", sesion.getIdUsuario());
					json.put("usuarioLogueado", sesion.getUsuario());
					json.put("contrasena", sesion.getContrasena());
					json.put("idComunidad", sesion.getIdComunidad());
					json.put("tipoPuntuacion", sesion.getTipoPuntuacion());

					Type tipoHashMap = new TypeToken<HashMap<String, OfertaBean>>() {
					}.getType();
					// Success depends only on the squad list, and whatever this call returns is
					// passed on to the adapter as it is.
					listadoOfertas = (HashMap<String, OfertaBean>) WSUtils.llamarWS("MercadoWS/obtenerListadoOfertasRealizadas", tipoHashMap, json, activity.getApplicationContext());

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

				adaptador = new AdaptadorVerEquipoPlantilla(activity, listado, sesion, equipo, listadoOfertas);
				plantillaView.setAdapter(adaptador);
			} else {
				Notificacion tarea = new Notificacion();
				tarea.execute(activity, R.string.problema_conexion, "0", "5");
			}

			// The dialog is dismissed only while the activity is not finishing and the dialog is
			// still showing.
			if (!activity.isFinishing() && loading != null && loading.isShowing())
				loading.dismiss();

		}

	}

	private class SeleccionarElemento implements AdapterView.OnItemClickListener {

		SlidingLayer menuFlotanteView;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			menuFlotanteView = activity.getMenuOverflowJugador();
			// A tap while the panel is open only closes it, hiding the keyboard and clearing focus
			// from the offer field, so a second tap is needed to open another player.
			if (menuFlotanteView.isOpened()) {

				LansaDexUtils.cerrarTeclado(activity);
				((EditText) menuFlotanteView.findViewById(R.id.menu_overflow_jugador_oferta)).clearFocus();
				menuFlotanteView.closeLayer(true);

			} else {

				JugadorBean aux = listado.get(position);

				// Set to "0" just before the check, so the else branch runs on every tap.
				restringirFichajes = "0";

				if (restringirFichajes.equals("1")) {

				} else {

					LansaDexUtils utils = new LansaDexUtils();
					// Fills the panel with the tapped player's data, the offers map and the
					// adapter before sliding it open.
					utils.rellenarOverflowJugadorVerEquipoPlantilla(activity, sesion, aux, listadoOfertas, menuFlotanteView, adaptador);
					menuFlotanteView.openLayer(true);

				}

			}
		}
	}

}
