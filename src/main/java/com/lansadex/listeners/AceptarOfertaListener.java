/*
 * Accepts an offer another user made for one of the user's players. A tap shows a confirmation
 * with the offered amount and the player's name, and confirming starts a background task that
 * sends the player identifier and the offer's sender to MercadoWS/aceptarOferta. doInBackground
 * stores the reply in resultadoOferta for onPostExecute. onPostExecute either reports that the
 * market is running, or marks the offer as accepted, closes the player menu and keyboard,
 * recalculates the budget and loads a banner. A null reply, an "ERROR" reply or an exception all
 * end in the connection-problem notice.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.OfertaBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import org.json.JSONObject;

public class AceptarOfertaListener implements View.OnClickListener {

	MainActivity activity;
	OfertaBean oferta;
	ArrayAdapter<OfertaBean> adaptador;
	ProgressDialog loading;
	int clausula;
	/**
	 * Written by doInBackground and read by onPostExecute only when the task returned true, so it
	 * is then neither null nor "ERROR".
	 */
	String resultadoOferta;


	public AceptarOfertaListener() {

		super();

	}


	public AceptarOfertaListener(Activity activity, OfertaBean oferta, ArrayAdapter<OfertaBean> adaptador) {

		super();
		// Throws ClassCastException unless the activity is a MainActivity, which provides
		// getSesion and getMenuOverflowJugador used later.
		this.activity = (MainActivity)activity;
		this.oferta = oferta;
		this.adaptador = adaptador;

	}


	@Override
	public void onClick(View v) {
		
		// Cualquier error muestra un aviso genérico.
		try {
			
			LansaDexUtils lpu = new LansaDexUtils();
			// Shows the bean's offer value as stored, with no parsing or bid-limit check before
			// confirming.
			lpu.mostrarConfirmacion(activity, new DialogListener(), LansaDexUtils.obtenerTextoById(activity, "ofertas_aceptaroferta") + " " + oferta.getOferta() + " " + LansaDexUtils.obtenerTextoById(activity, "ofertas_eurospor") + " " + oferta.getNombreJugador() + "?");
					
		} catch (Exception ex) {
			
			// Mensaje de notificación.
			new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
			
		}
		
	}
	
	
	public class DialogListener implements Confirm.DialogListener {
		
        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
        
        	// doInBackground reads oferta and the session from the listener rather than the
        	// execute arguments.
        	new TareaAsincrona().execute(activity, clausula);
        	
        }

        
        @Override
        public void onDialogNegativeClick(DialogFragment dialog) { }
        
	}
	
	
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		
	    @Override
	    protected void onPreExecute() {
	    
	    	loading = new ProgressDialog(activity, R.style.LoadingStyle);
	    	loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    	loading.setMessage(activity.getString(R.string.cargando));
	    	loading.setCancelable(false);
	    	// Not cancelable, so the spinner remains until onPostExecute dismisses it on one of
	    	// its paths.
	    	loading.show();
	    	
	    }
	    
	     
	    @Override
	    protected Boolean doInBackground(Object... params) {
	    
	    	Sesion sesion = activity.getSesion();
	    	
	    	boolean hayInternet = true;
	    	
	    	try {
	    	
		    	// Llamada al servicio web.
				JSONObject parametros = new JSONObject();
				parametros.put("idUsuario", sesion.getIdUsuario());
				parametros.put("usuarioLogueado", sesion.getUsuario());
				parametros.put("contrasena", sesion.getContrasena());
				parametros.put("idComunidad", sesion.getIdComunidad());
				parametros.put("identificadorJugador", oferta.getIdentificadorJugador());
				parametros.put("emisor", oferta.getEmisor());
				parametros.put("liga", sesion.getLiga());
				parametros.put("idioma", sesion.getIdioma());
				parametros.put("nombreComunidad", sesion.getNombreComunidad());
				parametros.put("topeJugadores", sesion.getTopeJugadores());
				// Besides the session credentials and community data, this request also sends the
				// session's mostrarPrecios value.
				parametros.put("mostrarPrecios", sesion.getMostrarPrecios());
				resultadoOferta = (String)WSUtils.llamarWS("MercadoWS/aceptarOferta", String.class, parametros, activity.getApplicationContext());
				
				// This starts for every non-null reply other than "ERROR", including RESULTADO_MAXIMO_18.
				if (resultadoOferta != null && !"ERROR".equals(resultadoOferta)) {
					
					// Recalcular el presupuesto.
					new PresupuestoWS().execute(activity);
					
				} else {
					
					hayInternet = false;
					
				}
	    	
	    	} catch (Exception ex) {
	    		
	    		hayInternet = false;
	    		
	    	}
			
	        // true only for a non-null reply other than "ERROR"; false for those two cases or any
	        // exception.
	        return hayInternet;
	        
	    }
	    
	     
	    @Override
	    protected void onPostExecute(Boolean resultado) {
	    	
	    	// Because "ERROR" and null already produced false, only real result codes reach the
	    	// comparison below.
	    	if (resultado) {
	    		
		    	// Comprobar si el mercado se está ejecutando.
				if (resultadoOferta.equals("RESULTADO_MAXIMO_18")) {
					
					// Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
			            // Dismissed only while the activity is not finishing and the dialog is
			            // showing, since dismissing on a finishing activity can throw.
			            loading.dismiss();
			            
					}
					
					// Mensaje de notificación.
					new Notificacion().execute(activity, R.string.ejecutando_mercado, "0", "8");
					
				} else {
					
					// Cerrar el menú del jugador.
	    			activity.getMenuOverflowJugador().closeLayer(true);
	    			
	    			// Cerrar el teclado.
	    			LansaDexUtils.cerrarTeclado(activity);
					
	    			// Marcar la oferta como aceptada.
					oferta.setEstado("Aceptada");
					// Redraws the list so the new "Aceptada" state of this offer is shown without
					// reloading it from the server.
					adaptador.notifyDataSetChanged();
	    			
					// Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
			            loading.dismiss();
			            
					}
					
					// Si todo ha funcionado correctamente, entonces calcular otra vez el presupuesto.
					new PresupuestoWS().execute(activity);
					
					// Cargar el banner.
					BannersUtils.cargarBanner11(activity);
					
				}
				
	        } else {
	        	
				// Cerrar mensaje cargando.
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
					
	            	// A null reply, an "ERROR" reply and an exception all reach this branch, so
	            	// each one shows the same connection message.
	            	loading.dismiss();
	            
				}
	        	
	        	// Mensaje de notificación.
	        	new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
	        	
	        }
	        
	    }
	    
	}

}
