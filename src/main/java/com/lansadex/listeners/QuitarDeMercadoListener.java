/*
 * Asks the MercadoWS/quitarDeMercado web service to take a player off the market and, on success,
 * resets that player's sale state in the list. A click starts TareaAsincrona: onPreExecute shows a
 * blocking spinner, doInBackground posts the session credentials and the player identifier from a
 * worker thread, and onPostExecute updates the UI. The reply string and the spinner are outer
 * fields shared by those three phases.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

public class QuitarDeMercadoListener implements View.OnClickListener {
	
	MainActivity activity;
	JugadorBean jugador;
	ArrayAdapter<JugadorBean> adaptador;
	EditText ofertaEditText;
	String resultadoCancelar;
	ProgressDialog loading;
	
	/**
	 * Leaves every field null; activity, jugador, adaptador and ofertaEditText must all be set
	 * before a click.
	 */
	public QuitarDeMercadoListener() {
		
	}
	
	/**
	 * The cast requires a MainActivity; ofertaEditText is only used to drop focus after a
	 * successful removal.
	 */
	public QuitarDeMercadoListener(Activity activity, EditText ofertaEditText, JugadorBean jugador, ArrayAdapter<JugadorBean> adaptador) {
		this.activity = (MainActivity) activity;
		this.ofertaEditText = ofertaEditText;
		this.jugador = jugador;
		this.adaptador = adaptador;
	}
	
	@Override
	public void onClick(View arg0) {
		// onPreExecute runs inside execute() on this thread, so a failure creating the spinner
		// lands in this catch.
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
            
        	// A failed call or a null session or player throws here; the exception is swallowed
        	// and resultado stays false.
        	try {	
        	
	        	JSONObject objeto = new JSONObject();
	        	objeto.put("idUsuario", sesion.getIdUsuario());	        	
	        	objeto.put("usuarioLogueado", sesion.getUsuario());	
	        	objeto.put("contrasena", sesion.getContrasena());
	        	objeto.put("idComunidad", sesion.getIdComunidad());
	        	objeto.put("identificadorJugador", jugador.getIdentificador());
	        	
	        	resultadoCancelar = (String) WSUtils.llamarWS("MercadoWS/quitarDeMercado", String.class, objeto, activity.getApplicationContext());
	        	
				// Any non-null reply, "ERROR" included, yields true; onPostExecute then separates
				// the two cases.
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
        		
        		// An "ERROR" reply closes the spinner and shows a problem notice without touching
        		// the player or the session count.
        		if (resultadoCancelar.equals("ERROR")) {
        			
        			if (!activity.isFinishing() && loading != null && loading.isShowing()) {
    				    loading.dismiss();
    				}
        			
        			new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "4");
        		} else {                
	                           
					activity.getMenuOverflowJugador().closeLayer(true);
					
					//Cerrar teclado si estaba abierto
			    	LansaDexUtils.cerrarTeclado(activity);
			    	
			    	//Quitamos el focus del campo
			    	ofertaEditText.clearFocus();
					
					// Clears the sale flag and the clausula together before the adapter redraws,
					// so the row shows both changes.
					jugador.setEnVenta(0);
					jugador.setClausula(null);
					adaptador.notifyDataSetChanged();
					
					// Decrements the session count of players for sale, e.g. 2 becomes 1; this
					// success path shows no notification.
					activity.getSesion().setNumJugadoresEnVenta(activity.getSesion().getNumJugadoresEnVenta() - 1);
					
			        //Cerramos el loading
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
					    loading.dismiss();
					}
					
					BannersUtils.cargarBanner11(activity);
					
        		} 
              
            } else {

            	//Cerramos el loading
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				    // Reached when the reply was null or an exception was swallowed; shows the
				    // connection-problem notice.
				    loading.dismiss();
				}
				
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
		    
	}

}
