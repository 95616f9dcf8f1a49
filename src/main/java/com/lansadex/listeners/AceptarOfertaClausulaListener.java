/*
 * Handles a tap that pays a player's release clause. The typed amount is normalised to an integer,
 * checked against the session's maximum bid and shown in a confirmation dialog. Confirming starts
 * a background task that posts the request to MercadoWS/aceptarOfertaClausula. The amount and the
 * server reply live in fields of the listener, so onClick must set clausula before the dialog
 * starts the task, and doInBackground must store resultadoOferta before onPostExecute reads it to
 * pick a notification or reload section 0.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.JugadorBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import org.json.JSONObject;

public class AceptarOfertaClausulaListener implements View.OnClickListener {

	MainActivity activity;
	EditText ofertaEditText;
	JugadorBean jugador;
	ArrayAdapter<JugadorBean> adaptador;
	ProgressDialog loading;
	/**
	 * Parsed clause amount written by onClick and read later by the background task; each tap
	 * overwrites it.
	 */
	int clausula;
	/**
	 * Reply string written in doInBackground and read in onPostExecute; it is only read when the
	 * task returned true, which means it is non-null.
	 */
	String resultadoOferta;


	/**
	 * Leaves every field unset; the four-argument constructor supplies the activity, field, player
	 * and adapter that onClick and the task read.
	 */
	public AceptarOfertaClausulaListener() {

		super();

	}


	public AceptarOfertaClausulaListener(Activity activity, EditText ofertaEditText, JugadorBean jugador, ArrayAdapter<JugadorBean> adaptador) {

		super();
		// Throws ClassCastException unless the activity is a MainActivity, whose getSesion
		// provides the bid limit and session data used below.
		this.activity = (MainActivity)activity;
		this.ofertaEditText = ofertaEditText;
		this.jugador = jugador;
		this.adaptador = adaptador;

	}


	@Override
	public void onClick(View v) {
		
		// Cualquier error (por ejemplo, una cantidad no numérica) muestra un aviso genérico.
		try {
			
			// Comprobar que se ha indicado una cantidad.
			if (ofertaEditText.getText() != null && !ofertaEditText.getText().toString().equals("")) {
				
				// Dots and commas become spaces and all whitespace is removed, so "1.500.000"
				// becomes "1500000" and parses to 1500000. Text made only of spaces passes the
				// emptiness check but becomes "", and parseInt then throws, as it does for amounts
				// above 2147483647. Both cases end in the generic notice from the catch block.
				clausula = Integer.parseInt(ofertaEditText.getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+", ""));
				
				// Only a strictly greater amount is rejected, so an amount equal to the maximum
				// bid goes on to the confirmation.
				if (clausula > activity.getSesion().getPujaMaxima()) {
					
					// Mensaje de notificación.
					// La cláusula supera la puja máxima permitida.
					new Notificacion().execute(activity, R.string.notificaciones_clausulasuperalimite, "0", "5");
					
				} else {
					
					LansaDexUtils lpu = new LansaDexUtils();
					// The message repeats the text exactly as typed, not the parsed number,
					// followed by the current squad size from the session.
					lpu.mostrarConfirmacion(activity, new DialogListener(), LansaDexUtils.obtenerTextoById(activity, "mercado_comprar") + " " + jugador.getNombre() + " " + LansaDexUtils.obtenerTextoById(activity, "mercado_por") + " " + ofertaEditText.getText().toString() + " " + LansaDexUtils.obtenerTextoById(activity, "mercado_euros") + "?\n\n" + LansaDexUtils.obtenerTextoById(activity, "mercado_actualmentetienes") + " " + activity.getSesion().getCantidadJugadores() + " " + LansaDexUtils.obtenerTextoById(activity, "mercado_jugadoresenplantilla"));
					
				}
				
			} else {
				
				// Mensaje de notificación.
				new Notificacion().execute(activity, R.string.administracion_indiquecantidad, "0", "5");
				
			}
			
		} catch (Exception ex) {
			
			// Mensaje de notificación.
			new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
			
		}
		
	}
	
	
	public class DialogListener implements Confirm.DialogListener {
		
        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
        
        	// The execute arguments are not read; doInBackground takes clausula, jugador and the
        	// session from the enclosing listener's fields.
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
	    	// The spinner cannot be dismissed by the user, so it stays up until one of the
	    	// onPostExecute branches closes it.
	    	loading.setCancelable(false);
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
				parametros.put("identificadorJugador", jugador.getIdentificador());
				parametros.put("clausula", clausula);
				parametros.put("propietario", jugador.getPropietario());
				parametros.put("liga", sesion.getLiga());
				parametros.put("idioma", sesion.getIdioma());
				parametros.put("nombreComunidad", sesion.getNombreComunidad());
				parametros.put("topeJugadores", sesion.getTopeJugadores());
				// The reply comes back as a String and is kept in the field so that onPostExecute,
				// which runs on the UI thread, can compare it.
				resultadoOferta = (String)WSUtils.llamarWS("MercadoWS/aceptarOfertaClausula", String.class, parametros, activity.getApplicationContext());
				
				// Any non-null reply counts as reaching the server and starts the budget
				// recalculation at once, before onPostExecute has looked at the reply code.
				if (resultadoOferta != null) {
					
					// Recalcular el presupuesto.
					new PresupuestoWS().execute(activity);
					
				} else {
					
					hayInternet = false;
					
				}
	    	
	    	} catch (Exception ex) {
	    		
	    		hayInternet = false;
	    		
	    	}
			
	        // true means a reply was received; false covers a null reply and any exception while
	        // building the parameters or calling the service.
	        return hayInternet;
	        
	    }
	    
	     
	    @Override
	    protected void onPostExecute(Boolean resultado) {
	    	
	    	if (resultado) {
	    		
				// Comprobar si la clausula supera el límite.
	    		if (resultadoOferta.equals("RESULTADO_SUPERA_LIMITE")) {
	    			
	    			// Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
			            // The dialog is only dismissed while the activity is still alive and the
			            // dialog is showing, since dismissing a dialog attached to a finishing
			            // activity can throw.
			            loading.dismiss();
			            
					}
					
					// Mensaje de notificación.
					new Notificacion().execute(activity, R.string.notificaciones_clausulasuperalimite, "0", "5");
					
				} else if (resultadoOferta.equals("RESULTADO_YA_TRAMITADO")) {
			    		
			    	// Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
			            loading.dismiss();
			            
					}
					
					// Mensaje de notificación.
					new Notificacion().execute(activity, R.string.mercado_clausulayatramitada, "0", "5");
					
				} else if (resultadoOferta.equals("RESULTADO_TRAMITANDO")) {
			    		
				    // Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
			            loading.dismiss();
			            
					}
					
					// Mensaje de notificación.
					new Notificacion().execute(activity, R.string.mercado_tramitandoclausula, "0", "5");
					
		    	} else if (resultadoOferta.equals("RESULTADO_MAXIMO_18")) {
		    		
		    		// Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
		    			// This reply uses the ejecutando_mercado text, and its last argument is
		    			// "8" instead of the "5" used by the other notices.
		    			loading.dismiss();
		            
					}
					
					// Mensaje de notificación.
					new Notificacion().execute(activity, R.string.ejecutando_mercado, "0", "8");
					
				} else {
					
					// Cerrar mensaje cargando.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) {
						
		            	// Any reply other than the four codes checked above closes the spinner and
		            	// reloads section 0.
		            	loading.dismiss();
		            
					}
					
					// Recargar la sección.
					LansaDexUtils.cargarSeccion(activity, 0);
		    		
				}
	    		
	        } else {
	        	
				// Cerrar mensaje cargando.
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
					
	            	loading.dismiss();
	            
				}
	        	
	        	// Mensaje de notificación.
	        	new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
	        	
	        }
	        
	    }
	    
	}

}
