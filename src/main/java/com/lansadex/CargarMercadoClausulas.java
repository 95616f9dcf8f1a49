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
import com.lansadex.adapters.AdaptadorCargarMercadoClausulas;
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

/**
 * Third tab of the market screen. It lists players with a clause and lets the user open the player
 * overflow menu.
 */
public class CargarMercadoClausulas extends Fragment {
	
	// Variables comunes de clase.
	public final String clase = "CargarMercadoClausulas";
	View layout;
	MainActivity activity = null;
	Sesion sesion = null;
	ListView listView;
	ArrayList<JugadorBean> listado;
	AdaptadorCargarMercadoClausulas adaptador;
	String restringirFichajes;
	
	// Constructores de clase.
	public CargarMercadoClausulas(){
		super();
	}
	public CargarMercadoClausulas(MainActivity mainActivity){
		super();
		activity = mainActivity;
		sesion = activity.getSesion();
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState){				
		layout = inflater.inflate(R.layout.cargar_mercado_clausulas, container, false);
		
		// Si no hay sesión salgo de la pantalla.
		if (sesion == null){
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());		
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}
		
		sesion.setClase(clase);
		
		// Ejecuto la tarea asíncrona para cargar los datos del mercado.
		new TareaAsincrona().execute();			
		
		// Cargo la lista de posibles resultados de jugadores.
		listView = (ListView) layout.findViewById(R.id.cargar_mercado_clausulas_listado_jugadores);
		listView.setOnItemClickListener(new SeleccionarElemento());
		// Hidden until the load decides between the list and the "no players" view.
		listView.setVisibility(View.GONE);

		// Genero la lista de banners para cada item del listado.
		BannersUtils.cargarBanner21(activity, listView);
		
		return layout;
	}

///////////////////// INICIO SELECCIONAR ELEMENTO DE UNA LISTA /////////////////////
	// Clase para el onItemClick de la lista.
	public class SeleccionarElemento implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick (AdapterView<?> parent, View v, int posicion, long id) {
			SlidingLayer slidingLayerOption = activity.getMenuOverflowJugador();
			
			// En caso de que el submenú de jugador esté abierto entro aquí.
			if (slidingLayerOption.isOpened()){
				LansaDexUtils.cerrarTeclado(activity);
				// Quito el foco del campo "Oferta".
				EditText campoOferta = (EditText) slidingLayerOption.findViewById(R.id.menu_overflow_jugador_oferta);
				campoOferta.clearFocus();
				slidingLayerOption.closeLayer(true);
			}
			else {
				// posicion indexes listado, the same list the adapter was built from.
				JugadorBean jugadorSeleccionado = listado.get(posicion);
				if (!restringirFichajes.equals("1")){
					LansaDexUtils util = new LansaDexUtils();
					// Cargo los datos en el menú overflow del jugador.
					util.rellenarOverflowJugadorClausulas(activity, sesion, jugadorSeleccionado, listado, slidingLayerOption, adaptador, layout);	
					slidingLayerOption.openLayer(true);	
				}			
			}
		}
	} // Fin onItemClick de la lista.
	///////////////////// FIN SELECCIONAR ELEMENTO DE UNA LISTA /////////////////////
	
///////////////////// INICIO DE TAREAS ASINCRONAS /////////////////////
	// Tarea para cargar el mercado de forma asíncrona.
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		/**
		 * Each run owns its own dialog, unlike the shared field in CargarMercado.
		 */
		ProgressDialog loading;
		@Override
		protected void onPreExecute(){
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);							
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}
		
		@Override
		protected Boolean doInBackground(Object... params){
			
			boolean correcto = false;
			
			try{
				// Preparo los parámetros para enviar al WS.
				JSONObject parametros = new JSONObject();			
					parametros.put("idComunidad", sesion.getIdComunidad());
					parametros.put("tipoPuntuacion", sesion.getTipoPuntuacion());
				// Llamo al WS.
				Type type = new TypeToken<ArrayList<JugadorBean>>() {}.getType();
				listado = (ArrayList<JugadorBean>) WSUtils.llamarWS("MercadoWS/cargarMercadoClausulas", type, parametros, activity.getApplicationContext());
				// A null list or any exception leaves correcto false.
				if (listado != null) correcto = true;
			} catch (Exception e){}
			
			return correcto;
		}
		
		@Override
		protected void onPostExecute(Boolean result){			
			
			if (result){
				adaptador = new AdaptadorCargarMercadoClausulas(activity, listado, sesion);
				listView.setAdapter(adaptador);
				// Publishes the adapter, list and layout to the session so the "remove all
				// clauses" task in CargarMercado can edit and refresh them.
				sesion.setAdaptadorClausulas(adaptador);
				sesion.setListadoJugadoresClausula(listado);
				sesion.setLayoutClausulas(layout);				
				
				// Oculto o muestro la vista sin jugadores dependiendo de si hay alguno clausulado.
				View vistaSinJugadores = layout.findViewById(R.id.cargar_mercado_clausulas_sin_jugadores);
				if (listado.size() > 0){
					vistaSinJugadores.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					vistaSinJugadores.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE); 
				}
				
				// Variable que me dice si se pueden fichar jugadores.
				restringirFichajes = "0";
			} else {
				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.problema_conexion, "0", "5");
			}
			
			// Runs on both branches so the dialog is always closed, unless the activity is
			// finishing.
			if (!activity.isFinishing() && loading != null && loading.isShowing()) loading.dismiss();
			
		}
	} // Fin de la tarea asíncrona TareaAsincrona.
///////////////////// FIN DE TAREAS ASINCRONAS /////////////////////
	
}
