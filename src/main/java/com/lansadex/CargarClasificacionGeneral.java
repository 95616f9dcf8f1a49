/*
 * Shows the general standings of the session's community as a list. onCreateView starts a
 * background web-service call, and when it returns the list gets an adapter over the parsed
 * entries, or a connection notice is shown instead. Tapping an entry opens section 41 for that
 * user, and a spinner dialog covers the load until it ends.
 */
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
import com.lansadex.adapters.AdaptadorClasificacion;
import com.lansadex.beans.DatoClaveValor;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarClasificacionGeneral extends Fragment {

	public final String clase = "CargarClasificacionGeneral";
	MainActivity activity = null;
	Sesion sesion = null;
	View layout;
    ListView clasificacionView;
    ArrayList<DatoClaveValor> clasificacion;
    AdaptadorClasificacion adaptadorClasificacion;
    int posicion; 
    ProgressDialog loading;

	public CargarClasificacionGeneral(){}
	
	/**
	 * Used by the tab adapter; posicion is only stored, and the dialog passed in is replaced as
	 * soon as the task's onPreExecute builds its own.
	 */
	public CargarClasificacionGeneral(MainActivity activity,int posicion,ProgressDialog loading){
		this.activity = activity;
		this.sesion = activity.getSesion();
		this.posicion = posicion;
		this.loading = loading;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.cargar_clasificacion, container,false);

		// Reached when the fragment came from the no-arg constructor; no request is started and
		// the list gets no listener.
		if(sesion == null){
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
		}
		else{
			
			// The task below is launched before clasificacionView is looked up; this works because
			// onPostExecute runs on the main thread, which only gets to it after onCreateView has
			// returned.
			sesion.setClase(clase);
			
			//cargar clasificación general
			new CargarClasificacionGeneralTask().execute();
        	
			//Declarar listado
			clasificacionView = (ListView) layout.findViewById(R.id.listado_clasificacion);
			
			//Listener para clasificacionView
			clasificacionView.setOnItemClickListener(new SeleccionarElemento()); 
			
			// Cargar banner
			BannersUtils.cargarBanner21(activity, clasificacionView);
			
		}

		return layout;
	}
	
	public class CargarClasificacionGeneralTask extends AsyncTask<Object, Void, Boolean> {	

		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity,R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show(); 
		}

		@Override
		protected Boolean doInBackground(Object... params) {

			// Stays false when llamarWS returns null or when the call throws, since the exception
			// is swallowed; an empty list still counts as success.
			boolean resultado = false;

			try{

				// creamos el objeto json para la llamada al ws
				JSONObject json = new JSONObject();
				json.put("idComunidad", sesion.getIdComunidad());

				//definimos el tipo que debe convertir el bean
				Type type = new TypeToken<ArrayList<DatoClaveValor>>(){}.getType();

				//hacemos la llamada y obtenemos el resultado parseado
				clasificacion =(ArrayList<DatoClaveValor>)WSUtils.llamarWS("ClasificacionWS/cargarClasificacionGeneral", type, json,activity.getApplicationContext());
				
				if(clasificacion!=null){
					resultado = true;
				}

			}
			catch(Exception e){}

			return resultado;

		}

		@Override 
		protected void onPostExecute(Boolean resultOk) {

			// On success the new list replaces any earlier adapter; on failure the list keeps
			// whatever it showed before.
			if (resultOk){					
				adaptadorClasificacion = new AdaptadorClasificacion(activity, clasificacion);
				clasificacionView.setAdapter(adaptadorClasificacion);
			}else{
				//si ha fallado es problema en la llamada al WS
				Notificacion not = new Notificacion();
				not.execute(activity,R.string.problema_conexion,"0","5");
			}

			// Si la actividad ha acabado el hilo sale sin ejecutar
			if (activity.isFinishing() || loading == null||!loading.isShowing()) {return;}

			// Reached only while the activity is not finishing and this dialog is still showing;
			// otherwise the dialog is left alone.
			loading.dismiss();

		}
	}
	
	private class SeleccionarElemento implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int posicion, long id) {
			
			// The tapped row index is used directly on the list, and the entry's key is sent as
			// nombreUsuario to section 41.
			DatoClaveValor usuario = clasificacion.get(posicion);
			
			Bundle bundle = new Bundle();
			bundle.putString("nombreUsuario",usuario.getClave());
			LansaDexUtils.cargarSeccion(activity, 41, bundle);
			
		}
		
	}
	
}
