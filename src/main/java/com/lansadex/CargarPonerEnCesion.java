/*
 * Loads the logged-in user's players that can be put on loan from the web service and shows them
 * in a list. Players already on loan (`getEnCesion() == 1`) are counted, and the count is stored
 * in the session. Tapping a row behaves in one of two ways: if the player overflow panel is
 * already open it is only closed; otherwise the panel is filled with that player and opened,
 * unless three players are already on loan and the tapped one is not among them. Everything
 * depends on the `MainActivity` constructor having supplied the session, so without it the view
 * shows the expired-session flow instead.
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

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorPonerEnCesion;
import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.utils.sliding.SlidingLayer;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarPonerEnCesion extends Fragment {

	/**
	 * Stored in the session through `setClase` each time the view is created with a session.
	 */
	public final String clase = "CargarPonerEnCesion";

	View layout = null;
	MainActivity activity = null;
	Sesion sesion = null;
	ProgressDialog loading;
	AdaptadorPonerEnCesion adaptador;
	ListView plantillaView;
	ArrayList<JugadorBean> listado;
	String restringirFichajes;

	/**
	 * Leaves `activity` and `sesion` null, so `onCreateView` takes the expired-session branch.
	 */
	public CargarPonerEnCesion() {

	}

	/**
	 * Captures the activity and its session, which the load task and the click listener both read
	 * later.
	 */
	public CargarPonerEnCesion(MainActivity mainActivity) {
		activity = mainActivity;
		sesion = activity.getSesion();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.cargar_equipo_usuario, container, false);

		if(sesion != null){

			sesion.setSeccion(24);
			sesion.setClase(clase);

			// Starting the task before `plantillaView` is assigned is fine: `onPostExecute` runs
			// on the main thread only after this method has returned, so the list view exists by
			// then.
			new TareaAsincrona().execute(); 

			plantillaView = (ListView) layout.findViewById(R.id.cargar_equipo_listado_jugadores);
			plantillaView.setOnItemClickListener(new SeleccionarElemento());

			// Banner cargar
			BannersUtils.cargarBanner21(activity, plantillaView);
			layout.findViewById(R.id.cargar_equipo_usuario_barra).setVisibility(View.GONE);
	

		}else{

			// Without a session (for example, when only the no-argument constructor ran), the
			// activity is re-linked to the application-level `Sesion` and the session-expired
			// handling is triggered; no list is loaded.
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
		}

		return layout;
	}	

	/**
	 * Esta clase Asyncrona se encarga de cargar en segundo plano los jugadores
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>{

		/**
		 * Se ejecuta antes de empezar el proceso de carga
		 */
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		/**
		 * Cargar jugadores del usuario
		 */
		protected Boolean doInBackground(Object... arg) {

			boolean hecho = false;

			try {
			
				// Se cargan los parametros
				JSONObject parametros = new JSONObject();
				
				// Credentials go with every request, together with the community and scoring type
				// that select the player data.
				parametros.put("idUsuario", sesion.getIdUsuario());
				parametros.put("usuarioLogueado", sesion.getUsuario());
				parametros.put("contrasena", sesion.getContrasena());

				parametros.put("idComunidad", sesion.getIdComunidad());
				parametros.put("tipoPuntuacion", sesion.getTipoPuntuacion());

				// The `TypeToken` keeps the generic `ArrayList<JugadorBean>` type at runtime, so
				// the JSON response can be read as a typed list.
				Type listType = new TypeToken<ArrayList<JugadorBean>>() {}.getType();
				listado = (ArrayList<JugadorBean>) WSUtils.llamarWS("CesionesWS/obtenerJugadoresUsuarioPonerEnCesion", listType, parametros, activity.getApplicationContext());

				// A null list and any exception both end as `false`, which leads to the
				// connection-problem notification.
				if(listado != null){
					hecho = true;
				}

			}catch (Exception e) {
				// Se marca como no hecho para que muestre notificaciones no clicable
				hecho = false;
			}

			return hecho;
		}

		/**
		 * Se ejecuta cuando la funcion doInBackground ha acabado
		 */
		protected void onPostExecute(Boolean hecho) {

			if(hecho){
				adaptador = new AdaptadorPonerEnCesion(activity, listado);
				plantillaView.setAdapter(adaptador);
	
				// Example: five players, two of them with `enCesion` equal to 1, store 2 in the
				// session. The click listener checks that stored value against the limit.
				int numComprometidos = 0;
				for (JugadorBean jugador : listado) {
					if(jugador.getEnCesion() == 1){
						numComprometidos = numComprometidos + 1;
					}
				}
				
				sesion.setNumJugadoresEnCesion(numComprometidos);
	
				restringirFichajes = "0";
				
			}else{
				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.problema_conexion, "0", "5");
			}

			// Se cierra el popup de carga
			if(!activity.isFinishing() && loading != null && loading.isShowing()){
				loading.dismiss();
			}
		}
	}

	/**
	 * Esta clase se encarga de ejecutar la accion correspondiente al pulsar sobre un jugador del listado
	 */
	public class SeleccionarElemento implements AdapterView.OnItemClickListener {

		/**
		 * Abre el menu overflow del jugador clicado para ponerlo en cesion
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Si ya hay un menu abierto, lo cierra y no hace nada
			SlidingLayer menuOverflowJugador = activity.getMenuOverflowJugador();
			// A tap while the panel is open only hides the keyboard, clears focus from the offer
			// field and closes the panel; the tapped row is ignored.
			if(menuOverflowJugador.isOpened()){
				LansaDexUtils.cerrarTeclado(activity);
				EditText oferta = (EditText) menuOverflowJugador.findViewById(R.id.menu_overflow_jugador_oferta);
				oferta.clearFocus();

				menuOverflowJugador.closeLayer(true);
			}else{

				final JugadorBean jugador = listado.get(position);

				restringirFichajes = "0";
			 
				if(!restringirFichajes.equals("1")){

					// Example: with 3 players on loan, tapping one not on loan shows the limit
					// notification, while tapping one of those 3 still opens the panel.
					if(sesion.getNumJugadoresEnCesion() >= 3 && jugador.getEnCesion() != 1){
						Notificacion notificacion = new Notificacion();
						notificacion.execute(activity, R.string.notificaciones_no_puedes_poner_mas_jugadores_en_cesion, "0", "5");
					}else{
						
						LansaDexUtils liga = new LansaDexUtils();
						// The panel is filled with the tapped player's data before it is opened.
						liga.rellenarOverflowJugadorPonerEnCesion(activity, sesion, jugador, menuOverflowJugador, adaptador);
						menuOverflowJugador.openLayer(true);
					}

				}
			}
		}
	}
}
