/*
 * Buys a pack offered by another user. onClick parses the pack's price string, rejects it locally
 * if it exceeds the session's maximum bid, and otherwise asks for confirmation. On confirmation a
 * background task posts the pack id, the parsed price and the seller to MercadoWS/aceptarPack. As
 * soon as any non-null reply arrives, it starts a budget recalculation and a reload of the
 * right-hand squad menu. onPostExecute turns the reply codes into notifications, and any other
 * reply reloads section 0; the price and the reply are kept in fields shared by the click, the
 * dialog callback and the task.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.PackBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.MenuDerechoPlantillaWS;
import com.lansadex.ws.PresupuestoWS;

import org.json.JSONObject;

public class AceptarPackListener implements View.OnClickListener {

	MainActivity activity;
	PackBean pack;
	ProgressDialog loading;
	/**
	 * Parsed pack price set in onClick and sent by doInBackground; each tap overwrites it.
	 */
	int precio;
	/**
	 * Reply string stored by doInBackground; onPostExecute only compares it when the task returned
	 * true, which guarantees it is non-null.
	 */
	String resultadoOferta;


	public AceptarPackListener() {

		super();

	}


	public AceptarPackListener(Activity activity, PackBean pack) {

		super();
		// Throws ClassCastException unless the activity is a MainActivity, whose session and
		// right-hand menu are used below.
		this.activity = (MainActivity)activity;
		this.pack = pack;

	}


	@Override
	public void onClick(View v) {
		
		// Cualquier error (por ejemplo, un precio no numérico) muestra un aviso genérico.
		try {
			
			// Dots and commas are dropped, so "1.250.000" parses to 1250000 and "12,5" to 125. A
			// null price, an empty result or a value above 2147483647 throws and lands in the
			// catch block's generic notice.
			precio = Integer.parseInt(pack.getPrecio().replace('.', ' ').replace(',', ' ').replaceAll("\\s+", ""));
			
			// Prices equal to the maximum bid are allowed through; only larger ones are rejected
			// before any request is made.
			if (precio > activity.getSesion().getPujaMaxima()) {
				
				// Mensaje de notificación.
				// El precio del pack supera la puja máxima permitida.
				new Notificacion().execute(activity, R.string.notificaciones_preciospackuperalimite, "0", "5");
				
			} else {
				
				LansaDexUtils lpu = new LansaDexUtils();
				// The dialog shows the price string as stored in the pack, and the seller via
				// getEmisor, not the parsed integer.
				lpu.mostrarConfirmacion(activity, new DialogListener(), LansaDexUtils.obtenerTextoById(activity, "mercado_comprarpack") + " " + pack.getEmisor() + " " + LansaDexUtils.obtenerTextoById(activity, "mercado_por") + " " + pack.getPrecio() + " " + LansaDexUtils.obtenerTextoById(activity, "mercado_euros") + "?\n\n" + LansaDexUtils.obtenerTextoById(activity, "mercado_actualmentetienes") + " " + activity.getSesion().getCantidadJugadores() + " " + LansaDexUtils.obtenerTextoById(activity, "mercado_jugadoresenplantilla"));
				
			}
			
		} catch (Exception ex) {
			
			// Mensaje de notificación.
			new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
			
		}
		
	}
	
	
	public class DialogListener implements Confirm.DialogListener {
		
        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
        
        	// Only the activity is passed; the task reads pack, precio and the session from the
        	// listener's fields.
        	new TareaAsincrona().execute(activity);
        	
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
	    	// The user cannot cancel the spinner, so it stays until onPostExecute dismisses it.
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
				parametros.put("idPack", pack.getId());
				parametros.put("precio", precio);
				parametros.put("propietario", pack.getEmisor());
				parametros.put("liga", sesion.getLiga());
				parametros.put("idioma", sesion.getIdioma());
				parametros.put("nombreComunidad", sesion.getNombreComunidad());
				parametros.put("topeJugadores", sesion.getTopeJugadores());
				// The same precio checked in onClick is sent, so the server sees the parsed
				// integer rather than the display string.
				resultadoOferta = (String)WSUtils.llamarWS("MercadoWS/aceptarPack", String.class, parametros, activity.getApplicationContext());
				
				if (resultadoOferta != null) {
					
					// Recalcular el presupuesto y recargar el menú derecho de la plantilla.
					new PresupuestoWS().execute(activity);
					// The menu reload receives the session, the activity and the activity's
					// right-hand menu, and starts even when the reply is a refusal code such as
					// "ERROR".
					new MenuDerechoPlantillaWS().execute(sesion, activity, activity.getMenuDerecho());
					
				} else {
					
					hayInternet = false;
					
				}
	    	
	    	} catch (Exception ex) {
	    		
	    		hayInternet = false;
	    		
	    	}
			
	        // false only for a null reply or an exception; unlike the offer listener, an "ERROR"
	        // reply still returns true here.
	        return hayInternet;
	        
	    }
	    
	     
	    @Override
	    protected void onPostExecute(Boolean resultado) {
	    	
	    	// A true result guarantees resultadoOferta is non-null, so the equals calls below
	    	// cannot throw on null.
	    	if (resultado) {
	    		
				// Comprobar si el precio del pack supera el límite.
	    		if (resultadoOferta.equals("RESULTADO_SUPERA_LIMITE")) {
	    			
	    			// Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
			            // Dismissal is guarded so that a dialog whose activity is finishing or
			            // already closed is left alone, since dismissing it there can throw.
			            loading.dismiss();
			            
					}
					
					// Mensaje de notificación.
					new Notificacion().execute(activity, R.string.notificaciones_preciospackuperalimite, "0", "5");
					
				} else if (resultadoOferta.equals("RESULTADO_YA_TRAMITADO")) {
			    	
				    // Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
			            loading.dismiss();
			            
					}
					
					// Mensaje de notificación.
					new Notificacion().execute(activity, R.string.mercado_packyatramitado, "0", "5");
					
				} else if (resultadoOferta.equals("RESULTADO_TRAMITANDO")) {
			    	
				    // Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
			            loading.dismiss();
			            
					}
					
					// Mensaje de notificación.
					new Notificacion().execute(activity, R.string.mercado_tramitandopack, "0", "5");
					
		    	} else if (resultadoOferta.equals("ERROR")) {
		    		
		    		// Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
		    			// A server "ERROR" gives the generic problem notice, whereas a null reply
		    			// or an exception gives the connection notice in the outer else.
		    			loading.dismiss();
		            
					}
					
					// Mensaje de notificación.
					new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
					
				} else {
					
					// Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
		            	// Any reply other than the four codes above closes the spinner and reloads
		            	// section 0.
		            	loading.dismiss();
		            
					}
					
					// Recargar la sección.
					LansaDexUtils.cargarSeccion(activity, 0);
		    		
				}
	    		
	        } else {
	        	
				// Cerrar mensaje cargando.
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
					
	            	// Reached only when doInBackground got no reply or threw, so the message is
	            	// the connection problem rather than a market error.
	            	loading.dismiss();
	            
				}
	        	
	        	// Mensaje de notificación.
	        	new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
	        	
	        }
	        
	    }
	    
	}

}
