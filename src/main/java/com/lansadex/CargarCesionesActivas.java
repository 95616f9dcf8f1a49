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
import com.lansadex.adapters.AdaptadorCesionesActivas;
import com.lansadex.beans.CesionBean;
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
 * Fragment listing the community's active loans. It loads them from the web service and opens the
 * player overflow menu when a row is tapped.
 */
public class CargarCesionesActivas extends Fragment {
   
	public final String clase = "CargarCesionesActivas";
	MainActivity activity = null;
	Sesion sesion = null;
	View layout;
	ArrayList<CesionBean> listado;
	AdaptadorCesionesActivas adaptador;
	ListView listView;
	ProgressDialog loading;
	String restringirFichajes;

	public CargarCesionesActivas(){}
	
	public CargarCesionesActivas(MainActivity activity){
		this.activity = activity;
		this.sesion = activity.getSesion();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.cargar_cesiones_activas, container,false);

		// The no-argument constructor leaves sesion null. In that case the session is taken back
		// from the Application, sesionCaducada is called, and nothing is loaded.
		if(sesion == null){
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
		}
		else{
			
			// The task starts before listView is looked up. This works because onPostExecute runs
			// later on the main thread, after this method has returned.
			sesion.setClase(clase);
			
			// Cargar listado de jugadores cedidos.
			new TareaAsincrona().execute();
			
			// Declarar listado
			listView = (ListView) layout.findViewById(R.id.listado_jugadores);
	    	
			
	        // Listener para menu overflow
	  		listView.setOnItemClickListener(new SeleccionarElemento()); 
	  		listView.setVisibility(View.GONE);

			// Cargar banner
	  		BannersUtils.cargarBanner21(activity, listView);
			
			// Ocultar texto 'no hay jugadores'
			View textoSinJugadores = layout.findViewById(R.id.sin_jugadores);
			// Both the list and the empty text start hidden, so only the spinner shows until the
			// call ends.
			textoSinJugadores.setVisibility(View.GONE);
			
		}

		return layout;
	}
	

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {	

		@Override
		protected void onPreExecute() {
			// loading is a fragment field, and onPostExecute dismisses this same instance.
			loading = new ProgressDialog(activity,R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show(); 
		}

		@Override
		protected Boolean doInBackground(Object... params) {

			boolean resultado = false;

			try{

				// creamos el objeto json para la llamada al ws
				JSONObject json = new JSONObject();
				json.put("idComunidad", sesion.getIdComunidad());
				json.put("tipoPuntuacion", sesion.getTipoPuntuacion());

				//definimos el tipo que debe convertir el bean
				Type type = new TypeToken<ArrayList<CesionBean>>(){}.getType();

				//hacemos la llamada y obtenemos el resultado parseado
				listado = (ArrayList<CesionBean>) WSUtils.llamarWS("CesionesWS/obtenerCesionesActivas", type, json, activity.getApplicationContext());

				// A null result or any exception leaves resultado false, which shows the
				// connection notice instead of the list.
				if(listado != null){
					resultado = true;
				}

			}
			catch(Exception e){
			}

			return resultado;

		}

		@Override 
		protected void onPostExecute(Boolean resultOk) {

			if (resultOk){					
				
				adaptador = new AdaptadorCesionesActivas(activity, listado,sesion);
				listView.setAdapter(adaptador);
				// Adapter, list and layout are also stored in the session, so code outside this
				// fragment works on the same instances.
				sesion.setAdaptadorCesiones(adaptador);
				sesion.setListadoJugadoresCesion(listado);
				sesion.setLayoutCesiones(layout);
					
				//recogemos el texto que se muestra si no hay jugadores cedidos
				View textoSinJugadores = layout.findViewById(R.id.sin_jugadores);
				
				// Mostrar listado o texto según haya jugadores
				if(listado.size()>0){
					textoSinJugadores.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				else{
					textoSinJugadores.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				
				// Only set on a successful load. Any value other than "1" lets item clicks open
				// the overflow menu.
				restringirFichajes = "0";
							
			}else{
				//si ha fallado es problema en la llamada al WS
				Notificacion not = new Notificacion();
				not.execute(activity,R.string.problema_conexion,"0","5");
			}

			// Si la actividad ha acabado el hilo sale sin ejecutar
			if (activity.isFinishing() || loading == null||!loading.isShowing()) {return;}

			loading.dismiss();

		}
	}

	public class SeleccionarElemento implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int posicion, long id) {
			
	        SlidingLayer menuOverflow = activity.getMenuOverflowJugador();
		        
			// A tap while the menu is open only closes it, hiding the keyboard and dropping focus
			// from the offer field. No player is selected.
			if(menuOverflow.isOpened()){
				//Cerrar el keyboard
				LansaDexUtils.cerrarTeclado(activity);
				
				//Quitar el foco del campo de oferta
        		EditText editText = (EditText) menuOverflow.findViewById(R.id.menu_overflow_jugador_oferta);
        		editText.clearFocus();
               
        		//Cerrar el menú overflow
       		 	menuOverflow.closeLayer(true);
			}else{

				//Obtener el elemento cedido seleccionado
				CesionBean jugador = listado.get(posicion);
				
				//Restringir fichajes
				if(restringirFichajes.equals("1")){
				}else{ // Aplicar menú overflow

					//Rellenar el menú overflow con la info del jugador seleccionado
					LansaDexUtils utils = new LansaDexUtils();
					// The tap position indexes listado directly, so the adapter must keep the
					// list's order.
					utils.rellenarOverflowJugadorCesiones(activity, sesion,jugador, listado, menuOverflow, adaptador, layout);
					
					//Abrir el menú overflow del jugador
					menuOverflow.openLayer(true);
				}
			}
		   
		}
		
	}
	
}
