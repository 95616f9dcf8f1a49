package com.lansadex;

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
import com.lansadex.adapters.AdaptadorCargarOfertasRealizadas;
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.utils.sliding.SlidingLayer;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarLansaDexStarsPalmares extends Fragment {
	
	public final String clase = "CargarLansaDexStarsPalmares"; 
	
	ProgressDialog loading;
	MainActivity activity = null;
	Sesion sesion = null;
	View layout;
	ListView listView;
	ArrayList<OfertaBean> listado;	
	AdaptadorCargarOfertasRealizadas adaptador;
	
	/**
	 * Null until the first successful load sets it to "0". onItemClick reads it without a null
	 * check, which holds because the list only becomes visible on that same success path.
	 */
	String restringirFichajes;

	public CargarLansaDexStarsPalmares(){
		
	}
	
	public CargarLansaDexStarsPalmares(MainActivity activity){
		this.activity = activity;
		this.sesion = activity.getSesion();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.cargar_ofertas_realizadas, container, false);

        //Si no existe la sesión, significa que se ha cerrado la aplicación, con lo que es necesario crearla y realizar el proceso de inicialización
        if(sesion == null){
        	activity = (MainActivity) getActivity();
        	activity.setSesion((Sesion) activity.getApplication());
        	sesion = activity.getSesion();
        	activity.sesionCaducada();
        }
        //Si existe la sesión
        else{        	
        	//Indicamos la clase actual
        	sesion.setClase(clase);
        	
        	//Obtenemos el listado de ofertas
        	TareaAsincrona task = new TareaAsincrona();
			task.execute();
			
			//Indicar el gestor de eventos
			listView = (ListView)layout.findViewById(R.id.cargar_ofertas_realizadas_listado_jugadores);
			listView.setOnItemClickListener(new SeleccionarElemento());
			// Hidden until the task finishes, so no row can be tapped before listado and
			// restringirFichajes are set.
			listView.setVisibility(View.GONE);
			
			//Cargar el banner de publicidad
			BannersUtils.cargarBanner21(activity, listView);
			
			//Cuando se recoge el layout por primera vez, ocultar el layout de 'No hay ofertas'
			View sin_ofertas = layout.findViewById(R.id.cargar_ofertas_realizadas_sin_ofertas);
			sin_ofertas.setVisibility(View.GONE);
        }
        return layout;
    }
	

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Boolean doInBackground(Object... arg0) {
			boolean exito = false;
			
			try{						
				//Parámetros para el servicio web
				JSONObject parametros = new JSONObject();
				parametros.put("idUsuario", sesion.getIdUsuario());
				parametros.put("usuarioLogueado", sesion.getUsuario());
				parametros.put("contrasena", sesion.getContrasena());
				parametros.put("idComunidad", sesion.getIdComunidad());
				parametros.put("tipoPuntuacion", sesion.getTipoPuntuacion());

				Type typeRealizadas = new TypeToken<ArrayList<OfertaBean>>(){}.getType();
				listado = (ArrayList<OfertaBean>)WSUtils.llamarWS("MercadoWS/cargarOfertasRealizadas", typeRealizadas, parametros, activity.getApplicationContext());
				
				// A null reply means failure. An exception also leaves exito false and ends in the
				// connection notification.
				if (listado!=null){
					exito = true;
				}
			}
			catch(Exception ex){

			}
			
			return exito;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {			
			if(result){
				adaptador = new AdaptadorCargarOfertasRealizadas(activity, listado, sesion);
				listView.setAdapter(adaptador);
				
				//Guardar el adaptador, el listado y el layout principal de ofertas realizadas en la sesión
				sesion.setAdaptadorOfertasRealizadas(adaptador);
				sesion.setListadoOfertasRealizadas(listado);
				sesion.setLayoutOfertasRealizadas(layout);
				
				View sin_ofertas = layout.findViewById(R.id.cargar_ofertas_realizadas_sin_ofertas);
				//Si no hay ninguna oferta, mostrar el layout de 'No hay ofertas'
				if(listado.size() > 0){
					sin_ofertas.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				else{
					sin_ofertas.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				
				// Set after the visibility change but in the same main-thread call, so it is in
				// place before any tap.
				restringirFichajes = "0";
			}
			else {			
				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.problema_conexion, "0", "5");
			}
			
			//Comprobar que la actividad sigue mostrandose 
			if(!activity.isFinishing()){
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		}
	}
	
	public class SeleccionarElemento implements AdapterView.OnItemClickListener{
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	final SlidingLayer menuOverflowJugador = activity.getMenuOverflowJugador();
	    	
	    	//Si el menú está abierto, cerrarlo
	    	if(menuOverflowJugador.isOpened()){
	    		//Desactivar el teclado
	    		LansaDexUtils.cerrarTeclado(activity);
	    		menuOverflowJugador.closeLayer(true);
	    	}
	    	else{
	    		final OfertaBean oferta = listado.get(position);
	    		
				//Si los fichajes no están restringidos, rellenar y mostrar el overflow de la oferta
	    		if(!restringirFichajes.equals("1")){
	    			LansaDexUtils utils = new LansaDexUtils();
	    			utils.rellenarOverflowOfertaRealizada(activity, sesion, oferta, menuOverflowJugador, adaptador, listado);
	    			
	    			//Abrir la capa deslizante
		    		menuOverflowJugador.openLayer(true);
				}
	    	}
	    }
	}
}
