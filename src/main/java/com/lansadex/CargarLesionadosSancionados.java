package com.lansadex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorLesionados;
import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Fragmento que muestra el listado de jugadores sancionados
 */
public class CargarLesionadosSancionados extends Fragment {
	
	public final String clase = "CargarLesionadosSancionados";
	
	View layout;
	MainActivity activity = null;
	Sesion sesion = null;
	ProgressDialog loading;
	ArrayList<JugadorBean> listadoSancionados;
	AdaptadorLesionados adaptador;
	ListView listView;

	/**
	 * Used when the system recreates the fragment: activity and sesion stay null, so onCreateView
	 * takes the expired-session path.
	 */
	public CargarLesionadosSancionados(){
		
	}
	
	/**
	 * Normal entry point. The session is taken from the activity here so that onCreateView finds
	 * it non-null.
	 */
	public CargarLesionadosSancionados(MainActivity activity){
		this.activity = activity;
		this.sesion = activity.getSesion();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.cargar_lesionados_sancionados, container, false);

        //Si no existe la sesión, significa que se ha cerrado la aplicación, con lo que es necesario crearla y realizar el proceso de inicialización
        if(sesion == null){
        	// In this branch activity is null when the fragment was built with the empty
        	// constructor, so it is taken from getActivity().
        	activity = (MainActivity) getActivity();
        	activity.setSesion((Sesion) activity.getApplication());
        	sesion = activity.getSesion();
        	// On this path no task is started and listView stays unset.
        	activity.sesionCaducada();
        }
        //Si existe la sesión
        else{        	
        	//Indicamos la clase actual
        	sesion.setClase(clase);
        	
        	//Obtenemos el listado de sancionados
        	TareaAsincrona task = new TareaAsincrona();
			// Starting before listView is assigned is fine: onPreExecute runs inside execute(),
			// but onPostExecute is posted to the main thread and only runs after onCreateView has
			// returned.
			task.execute();
			
			//Recoger el listado
			listView = (ListView)layout.findViewById(R.id.listado_jugadores);
			
			//Cargar el banner de publicidad
			BannersUtils.cargarBanner21(activity, listView);
			
			//Cuando se recoge el layout por primera vez, ocultar el layout de 'No hay jugadores'
			View sin_ofertas = layout.findViewById(R.id.sin_sancionados);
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
			// Stays false on any exception or a null reply. An empty list still counts as success
			// and shows the 'No hay jugadores' layout.
			boolean exito = false;
			
			try{						
				//Parámetros para el servicio web
				JSONObject parametros = new JSONObject();
				parametros.put("idUsuario", sesion.getIdUsuario());
				parametros.put("usuarioLogueado", sesion.getUsuario());
				parametros.put("contrasena", sesion.getContrasena());
				parametros.put("idComunidad", sesion.getIdComunidad());
				parametros.put("liga", sesion.getLiga());
				parametros.put("tipoLiga", sesion.getTipoLiga());

				Type typeJugadores = new TypeToken<ArrayList<JugadorBean>>(){}.getType();
				listadoSancionados = (ArrayList<JugadorBean>)WSUtils.llamarWS("JugadorWS/obtenerListadoSancionados", typeJugadores, parametros, activity.getApplicationContext());
				
				if (listadoSancionados!=null){
					exito = true;
				}
			}
			catch(Exception ex){

			}
			
			return exito;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {			
			// On failure the list keeps its previous state and only the connection notification is
			// shown.
			if(result){
				adaptador = new AdaptadorLesionados(activity, listadoSancionados);
				listView.setAdapter(adaptador);
				
				View sin_ofertas = layout.findViewById(R.id.sin_sancionados);
				//Si no hay ningún jugador, mostrar el layout de 'No hay jugadores'
				if(listadoSancionados.size() > 0){
					sin_ofertas.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				else{
					sin_ofertas.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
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
}
