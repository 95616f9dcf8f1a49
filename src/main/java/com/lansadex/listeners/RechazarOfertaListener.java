/*
 * Rejects an incoming offer for a player once the user confirms it. A click opens a confirmation
 * dialog; only its positive button starts TareaAsincrona. The task shows a blocking spinner and
 * sends the session credentials, player identifier, the offer's emisor and the community name to
 * MercadoWS/rechazarOferta. It then marks the offer rejected locally and starts a PresupuestoWS
 * task. An "ERROR" reply counts as failure and shows the connection-problem notice, as a null
 * reply or exception does.
 */
package com.lansadex.listeners;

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

public class RechazarOfertaListener implements View.OnClickListener {
	
	MainActivity activity;
	OfertaBean oferta;
	ArrayAdapter<OfertaBean> adaptador;
	String resultadoCancelar;
	ProgressDialog loading;
	
	public RechazarOfertaListener() {
		
	}
	
	/**
	 * Takes MainActivity directly, so no cast is needed; oferta must be non-null because onClick
	 * reads it to build the prompt.
	 */
	public RechazarOfertaListener(MainActivity activity, OfertaBean oferta, ArrayAdapter<OfertaBean> adaptador) {
		this.activity = activity;
		this.oferta = oferta;
		this.adaptador = adaptador;
	}
	
	@Override
	public void onClick(View arg0) {
		try {
			
			LansaDexUtils utils = new LansaDexUtils();
			// The prompt joins the ofertas_rechazaroferta text, the offer amount, the
			// ofertas_eurospor text and the player name with spaces and ends with "?"; an
			// exception while building it falls to the catch below.
			utils.mostrarConfirmacion(this.activity, 
				new DialogListener(), LansaDexUtils.obtenerTextoById(activity, "ofertas_rechazaroferta") 
				+ " " + oferta.getOferta() + " " + LansaDexUtils.obtenerTextoById(activity, "ofertas_eurospor") 
				+ " " + oferta.getNombreJugador() + "?");
			
			
		} catch (Exception e){
			new Notificacion().execute(this.activity, R.string.notificaciones_problema, "0", "4");
		}
		
	}
	
	/**
	 * Bridges the confirmation dialog to the task: each positive click starts a new
	 * TareaAsincrona.
	 */
	public class DialogListener implements Confirm.DialogListener {
		
		@Override
	    public void onDialogPositiveClick(DialogFragment dialog) {
			
			new TareaAsincrona().execute();
	    	
	    }
	    
	    @Override
	    public void onDialogNegativeClick(DialogFragment dialog) {
	        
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
            
        	// Exceptions from the call or a null session or offer are swallowed, leaving resultado
        	// false.
        	try {	
        	
	        	JSONObject objeto = new JSONObject();
	        	objeto.put("idUsuario", sesion.getIdUsuario());	        	
	        	objeto.put("usuarioLogueado", sesion.getUsuario());	
	        	objeto.put("contrasena", sesion.getContrasena());
	        	objeto.put("idComunidad", sesion.getIdComunidad());
	        	objeto.put("identificadorJugador", oferta.getIdentificadorJugador());
	        	objeto.put("emisor", oferta.getEmisor());
	        	objeto.put("nombreComunidad", sesion.getNombreComunidad());
	        	
	        	resultadoCancelar = (String) WSUtils.llamarWS("MercadoWS/rechazarOferta", String.class, objeto, activity.getApplicationContext());
	        	
				// Any non-null reply other than "ERROR" counts as success.
				if (resultadoCancelar != null && !"ERROR".equals(resultadoCancelar)) {
			        resultado = true;
				}
				
        	} catch (Exception e){
        		
            }
			return resultado;
        }
 
 
        @Override
        protected void onPostExecute(Boolean resultado) {
        	if (resultado) {                      
        		                           
				activity.getMenuOverflowJugador().closeLayer(true);
				
				//Cerrar teclado si estaba abierto
		    	LansaDexUtils.cerrarTeclado(activity);
				
				// Only the local bean changes; the adapter refresh redraws the offer with its new
				// estado.
				oferta.setEstado("Rechazada");
				adaptador.notifyDataSetChanged();				
				
		        //Cerramos el loading
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				    loading.dismiss();
				}
				
				//Lanzamos el evento de recarga de presupuesto
				new PresupuestoWS().execute(activity);
				
				// The banner load happens only on success, after the spinner is closed.
				BannersUtils.cargarBanner11(activity);
              
            } else {

            	//Cerramos el loading
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				    // Shows the connection-problem notice for null, "ERROR" or failed replies
				    // alike.
				    loading.dismiss();
				}				
				
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
		    
	}

}
