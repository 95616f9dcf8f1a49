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
import com.lansadex.adapters.AdaptadorCargarMercadoManager;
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

public class CargarMercadoManager extends Fragment {

	public final String clase = "CargarMercadoManager";

	MainActivity activity = null;
	Sesion sesion = null;
	ListView listView;
	View layout;
	ArrayList<JugadorBean> listado;
	HashMap<String, OfertaBean> listadoOfertas;
	AdaptadorCargarMercadoManager adaptador;
	String restringirFichajes;
	
	public CargarMercadoManager() {
	}

	public CargarMercadoManager(MainActivity activity) {
		this.activity = activity;
		this.sesion = activity.getSesion();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Layout
		layout = inflater.inflate(R.layout.cargar_mercado_manager, container, false);

		// A null session means the fragment was built with the no-argument constructor, or the
		// activity held no session. The activity and session are rebuilt from the host and the
		// user is sent to the expired-session flow instead of loading data.
		if (this.sesion == null) {

			// Guardar la actividad principal
			this.activity = (MainActivity) this.getActivity();

			// Asignar el objeto global de sesion
			activity.setSesion((Sesion) activity.getApplication());
			this.sesion = activity.getSesion();
			
			// This branch never starts the load task or wires the list, so listView stays null on
			// this path.
			this.activity.sesionCaducada();

		} else {

			// La clase actual es modificada en la sesion global del usuario
			sesion.setClase(clase);

			// Ejecutar tarea asincrona para cargar los componentes
			new TareaAsincrona().execute();

			// Capturar el listado de jugadores y asignar evento onClic
			listView = (ListView) layout.findViewById(R.id.cargar_mercado_manager_listado_jugadores);
			listView.setOnItemClickListener(new SeleccionarElemento());
			
			BannersUtils.cargarBanner21(activity, listView);
		}

		return layout;
	}

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		ProgressDialog loading;

		@Override
		protected void onPreExecute() {

			// Preparar componente animacion "cargando"
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Boolean doInBackground(Object... parametros) {

			// Resultado de la operacion
			boolean correcto = true;

			// Logica del metodo
			try {

				// Crear objeto JSON para enviar a llamar al WS
				JSONObject objeto = new JSONObject();
				// valores a enviar
				objeto.put("idComunidad", sesion.getIdComunidad());
				objeto.put("tipoPuntuacion", sesion.getTipoPuntuacion());

				// Tipo de dato devuelto desde el WS
				Type type = new TypeToken<ArrayList<JugadorBean>>() {
				}.getType();

				// Obtener el resultado del WS
				String ws = "MercadoWS/cargarMercadoManager";
				// The offers request is made only when the player list came back; a null list
				// marks the whole load as failed.
				listado = (ArrayList<JugadorBean>) WSUtils.llamarWS(ws, type, objeto, activity.getApplicationContext());
				
				if (listado != null) {
					
					objeto = new JSONObject();
					// valores a enviar
					objeto.put("idUsuario", sesion.getIdUsuario());
					objeto.put("usuarioLogueado", sesion.getUsuario());
					objeto.put("contrasena", sesion.getContrasena());
					objeto.put("idComunidad", sesion.getIdComunidad());
					objeto.put("nombreUsuario", "Manager");
					
					// Tipo de dato devuelto desde el WS
					type = new TypeToken<HashMap<String, OfertaBean>>() {
					}.getType();
					
					ws = "MercadoWS/obtenerListadoOfertasRealizadasUsuario";
					// An exception from either call lands in the catch below and makes the load
					// report failure.
					listadoOfertas = (HashMap<String, OfertaBean>) WSUtils.llamarWS(ws, type, objeto, activity.getApplicationContext());
					
				} else {
					
					correcto = false;
				}

			} catch (Exception e) {

				correcto = false;
			}

			return correcto;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Comprobar el resultado de la operacion
			if (result) {

				// The adapter is built only after both calls, so taps index the same listado that
				// the adapter shows.
				adaptador = new AdaptadorCargarMercadoManager(activity, listado, listadoOfertas, sesion);
				listView.setAdapter(adaptador);
				
				// Restringir fichajes
				restringirFichajes = "0";
				
			} else {

				// Notificacion
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}

			// Cerrar animacion "cargando"
			if (!activity.isFinishing()) {
				// The dialog is dismissed only while the activity is not finishing, so a window
				// that is being torn down is not touched.
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		}
	}

	public class SeleccionarElemento implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Abrir el menu de acciones - overflow jugador
			SlidingLayer menuOverflow = activity.getMenuOverflowJugador();
			// A tap while the overflow panel is open only closes it, after hiding the keyboard and
			// clearing focus from the offer field; it never selects another player.
			if (menuOverflow.isOpened()) {

				LansaDexUtils.cerrarTeclado(activity);
				
				// Campo de texto oferta economica
				EditText campoOferta = (EditText) menuOverflow.findViewById(R.id.menu_overflow_jugador_oferta);
				campoOferta.clearFocus();

				menuOverflow.closeLayer(true);

			} else {

				// Obtener objeto del jugador seleccionado
				JugadorBean jugador = listado.get(position);
						
				// Any value other than "1" lets the panel open; onPostExecute sets "0" after a
				// successful load.
				if (!restringirFichajes.equals("1")) {

					// Rellenar el panel de acciones sobre el jugador
					LansaDexUtils lpu = new LansaDexUtils();
					lpu.rellenarOverflowJugador(activity, sesion, jugador, listadoOfertas, menuOverflow, adaptador);

					menuOverflow.openLayer(true);
				}
			}
		}
	}
}
