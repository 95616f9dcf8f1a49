/*
 * Asks the CesionesWS/quitarDeCesion web service to take one player out of cesion, then brings the
 * screen in line with the reply. A click starts TareaAsincrona, which shows a blocking spinner,
 * sends the session credentials and player identifier from a worker thread, and handles the reply
 * back on the UI thread. The listener is built around either a CesionBean inside a list or a
 * JugadorBean. The task checks cesion first, so that field decides the target both in the request
 * and in the local update.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.CesionBean;
import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuitarDeCesionListener implements View.OnClickListener {
	
	MainActivity activity;
	ArrayList<CesionBean> listado;
	CesionBean cesion;
	JugadorBean jugador;
	ArrayAdapter<CesionBean> adaptador;
	ArrayAdapter<JugadorBean> adaptadorJugador;
	String resultadoCancelar;
	ProgressDialog loading;
	
	/**
	 * Leaves every field null; the task dereferences activity and a bean, so they must be set
	 * before a click.
	 */
	public QuitarDeCesionListener() {
		
	}
	
	/**
	 * List form: on success the cesion is removed from listado and adaptador redraws. The cast
	 * throws ClassCastException unless activity is a MainActivity.
	 */
	public QuitarDeCesionListener(Activity activity, CesionBean cesion, ArrayList<CesionBean> listado, ArrayAdapter<CesionBean> adaptador) {
		this.activity = (MainActivity) activity;
		this.listado = listado;
		this.cesion = cesion;
		this.adaptador = adaptador;
	}
	
	/**
	 * Player form: cesion stays null, so the task uses jugador for the identifier and, on success,
	 * clears its cesion flag and refreshes adaptadorJugador.
	 */
	public QuitarDeCesionListener(Activity activity, JugadorBean jugador, ArrayAdapter<JugadorBean> adaptadorJugador) {
		this.activity = (MainActivity) activity;
		this.jugador = jugador;
		this.adaptadorJugador = adaptadorJugador;
	}
	
	@Override
	public void onClick(View arg0) {
		// execute() runs onPreExecute synchronously on this thread, so a failure while building
		// the spinner is caught here and reported as a generic problem.
		try {
			
			new TareaAsincrona().execute();
			
		} catch (Exception e){
			new Notificacion().execute(this.activity, R.string.notificaciones_problema, "0", "4");
		}
		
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
        protected Boolean doInBackground(Object... parametro) {
       
            Boolean resultado = false;      
            Sesion sesion = activity.getSesion();
            
        	// Any exception, such as a failed request or a null session or bean, is swallowed and
        	// leaves resultado false, which onPostExecute reports as a connection problem.
        	try {	
        	
	        	JSONObject objeto = new JSONObject();
	        	objeto.put("idUsuario", sesion.getIdUsuario());	        	
	        	objeto.put("usuarioLogueado", sesion.getUsuario());	
	        	objeto.put("contrasena", sesion.getContrasena());
	        	objeto.put("idComunidad", sesion.getIdComunidad());
	        	
	        	if (cesion != null) {
	        		objeto.put("identificadorJugador", cesion.getIdentificadorJugador());
	        	} else {
	        		objeto.put("identificadorJugador", jugador.getIdentificador());
	        	}
	        	
	        	// The reply is kept in the shared field because onPostExecute must tell an "ERROR"
	        	// reply from a real success; here any non-null reply, "ERROR" included, yields
	        	// true.
	        	resultadoCancelar = (String) WSUtils.llamarWS("CesionesWS/quitarDeCesion", String.class, objeto, activity.getApplicationContext());
	        	
				if (resultadoCancelar != null) {
			        resultado = true;
				}
				
        	} catch (Exception e){
        		
            }
			return resultado;
        }
 
 
        @Override
        protected void onPostExecute(Boolean resultado) {
        	if (resultado) {                      
        		
        		// resultado is true only when resultadoCancelar came back non-null, so equals
        		// cannot hit null here.
        		if (resultadoCancelar.equals("ERROR")) {
        			
        			// Dismisses only while the activity is alive and the dialog still shows, since
        			// dismissing a dialog of a finishing activity can throw.
        			if (!activity.isFinishing() && loading != null && loading.isShowing()) {
    				    loading.dismiss();
    				}
        			
        			new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "4");
        		} else {                
	                           
					activity.getMenuOverflowJugador().closeLayer(true);
					
					//Cerrar teclado si estaba abierto
			    	LansaDexUtils.cerrarTeclado(activity);
					
					if (cesion != null) {
						listado.remove(cesion);
						adaptador.notifyDataSetChanged();
					} else {
						
						jugador.setEnCesion(0);
						// Keeps the session count in step with the flag just cleared, e.g. 3
						// players in cesion becomes 2.
						activity.getSesion().setNumJugadoresEnCesion(activity.getSesion().getNumJugadoresEnCesion()-1);
						adaptadorJugador.notifyDataSetChanged();
					}
					
			        //Cerramos el loading
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
					    loading.dismiss();
					}
					
					new Notificacion().execute(activity, R.string.notificaciones_cesioneliminadacorrectamente, "1", "4");
					
					BannersUtils.cargarBanner11(activity);
					
        		} 
              
            } else {

            	//Cerramos el loading
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				    loading.dismiss();
				}
				
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
		    
	}

}
