package com.lansadex.listeners;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.CesionBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import org.json.JSONObject;

/**
 * Click handler for accepting a loan. It checks premium status and tokens, then the price against
 * the session's maximum bid, asks for confirmation and calls the web service in the background.
 */
public class AceptarCesionListener implements View.OnClickListener{

	
	MainActivity activity;
	CesionBean cesion;
	ProgressDialog loading;
	/**
	 * Set on each click and read later by the confirmation listener, so it holds the price from
	 * the most recent click.
	 */
	int precio;
	/**
	 * Written by doInBackground and read in onPostExecute. It stays null when the call fails, and
	 * then the result flag is false, so no comparison runs on it.
	 */
	String resultadoOferta;
	
	
	/** Constructor vacío requerido */
	public AceptarCesionListener(){
		
	}
	
	public AceptarCesionListener(Activity activity, CesionBean cesion){
		this.activity = (MainActivity) activity;
		this.cesion = cesion;
	}
	
	@Override
	public void onClick(View v) {
		String mensajeFinal = "";
		
		// The price is read with '.' and ',' replaced by spaces and all whitespace removed, so
		// "1.250.000" becomes 1250000. A non-numeric price or a value beyond int range throws
		// here, and the catch shows the generic problem notice.
		try{
			// Si el usuario es gratuito y no tiene suficientes tokens para el servicio premium...
	        if(!activity.getSesion().getTipoPremium().equals("1") && activity.getSesion().getTokens() < 3){
	        	// Muestra el aviso de validación Premium
	    		LansaDexUtils codigo = new LansaDexUtils();
				// A non-premium user (type other than "1") with fewer than 3 tokens gets the
				// premium alert. No price check and no confirmation happen.
				codigo.mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity, "premium_restringido1")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
			}
	        // Si no es gratuito o es gratuito y tiene suficientes tokens, continua...
	        else{
	        	
				// Obtiene el precio de la cesión
				precio = Integer.parseInt(cesion.getPrecio().toString()
						.replace('.', ' ').replace(',', ' ')
						.replaceAll("\\s+", ""));
				
				// Recoge el limite máximo
				double limiteMaximo = activity.getSesion().getPujaMaxima();
				
				// Si se supera el límite, salta un aviso
				if (precio > limiteMaximo) {
					// Muestra el mensaje de aviso 
					new Notificacion().execute(activity,R.string.notificaciones_cesionsuperalimite,"0","5");
				}
				// Si no supera el límite, continua
				else{
					// Muestra el mensaje de confirmación 
			    	 String mensaje = "";
			    	 mensaje = LansaDexUtils.obtenerTextoById(activity, "cesiones_seguroobtenercesion")+" "+cesion.getNombreJugador()+"?\n\n";
			    	 mensaje += LansaDexUtils.obtenerTextoById(activity,"mercado_actualmentetienes")+" "+activity.getSesion().getCantidadJugadores()+" "+LansaDexUtils.obtenerTextoById(activity,"mercado_jugadoresenplantilla");
			    	 // Si el usuario es gratuito y tiene suficientes tokens, avisa del posible consumo de tokens
			    	 if(!activity.getSesion().getTipoPremium().equals("1") && activity.getSesion().getTokens() >= 3){
			    		 // A non-premium user with 3 or more tokens is also warned that the action
			    		 // may use tokens.
			    		 mensajeFinal = mensaje+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "servicio_premium")+"\n"+LansaDexUtils.obtenerTextoById(activity, "podria_consumir_tokens_premium");
			    	 }
			    	 // Si es premium, solo se muestra el mensaje
			    	 else{
			    		 mensajeFinal = mensaje;
			    	 }
					// Only a positive answer starts the background task. A negative one leaves
					// everything unchanged.
					new LansaDexUtils().mostrarConfirmacion(activity,new DialogListener(),mensajeFinal);
				}
	        }
			
		} catch (Exception e) {
			// Muestra un mensaje de error
			new Notificacion().execute(activity,R.string.notificaciones_problema,"0","5");
		}
		
	}
	
	public class DialogListener implements Confirm.DialogListener{
		
		@Override
		public void onDialogPositiveClick(DialogFragment dialog) {
			// Tramita la cesión
			new TareaAsincrona().execute(activity,precio);
		}

		@Override
		public void onDialogNegativeClick(DialogFragment dialog) {
			// No se hace nada
		}

	}
	
		
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		
		@Override
		protected void onPreExecute() {
			// Muestra el mensaje 
			loading = new ProgressDialog(activity,R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			// Not cancellable, so the spinner stays until onPostExecute dismisses it.
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			Boolean resultado=false;
			
			// Recoge la sesión
			Sesion sesion = activity.getSesion();

			try {
				// Llama al WS de aceptar cesión
				JSONObject jObject = new JSONObject();
				jObject.put("idUsuario", sesion.getIdUsuario());
				jObject.put("usuarioLogueado", sesion.getUsuario());
				jObject.put("contrasena", sesion.getContrasena());
				jObject.put("idComunidad", sesion.getIdComunidad());
				jObject.put("identificadorCesion", cesion.getIdentificador());
				jObject.put("liga", sesion.getLiga());
				jObject.put("tipoLiga", sesion.getTipoLiga());
				jObject.put("idioma", sesion.getIdioma());
				jObject.put("nombreComunidad", sesion.getNombreComunidad());
				jObject.put("topeJugadores", sesion.getTopeJugadores());
				
				// A null response means the call failed. Any non-null response counts as a
				// completed call, and onPostExecute interprets its code.
				resultadoOferta = (String) WSUtils.llamarWS("CesionesWS/aceptarCesion", String.class, jObject,activity.getApplicationContext());
				
				// Si el resultado no es nulo...
				if(resultadoOferta != null){
					// ... actualiza el presupuesto en local
					new PresupuestoWS().execute(activity);
					resultado=true;
				}
				
			} catch (Exception e) {
			}
			// Any exception in the request leaves the result false, and the user sees the
			// connection-problem message.
			return resultado;
		}

		/**
		 * Each branch dismisses the spinner only while the activity is not finishing and the
		 * dialog is showing. Known server codes map to specific notices. The server repeats the
		 * maximum-bid and premium checks, and any other response counts as success and loads
		 * section 0.
		 */
		@Override
		protected void onPostExecute(Boolean resultado) {
			// Si no ha habido problemas en la llamada al WS...
			if(resultado){
				// Si el resultado es que no se puede aceptar la cesión porque supera el límite de puja máxima...
				if(resultadoOferta.equals("RESULTADO_SUPERA_LIMITE")){
					// Cierra el progressdialog...
					if (!activity.isFinishing() && loading != null && loading.isShowing())	loading.dismiss();
					// ... y saca el mensaje
					new Notificacion().execute(activity,R.string.notificaciones_cesionsuperalimite,"0","5");
				}
				// Si el resultado es que el usuario no tiene premium y necesita al menos 3 tokens para realizar la acción...
				else if(resultadoOferta.equals("RESULTADO_USUARIO1_NO_PREMIUM")){
					// Cierra el progressdialog...
					if (!activity.isFinishing() && loading != null && loading.isShowing())	loading.dismiss();
					// Muestra el aviso de validación Premium
		    		LansaDexUtils codigo = new LansaDexUtils();
					codigo.mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity, "premium_restringido1")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
				}
				// Si el resultado es que la cesión ya se ha tramitado...
				else if(resultadoOferta.equals("RESULTADO_YA_TRAMITADO")){
					// Cierra el progressdialog...
					if (!activity.isFinishing() && loading != null && loading.isShowing())	loading.dismiss();
					// ... y saca el mensaje
					new Notificacion().execute(activity,R.string.cesiones_cesionyatramitada,"0","5");
				}
				// Si el resultado es que se está tramitando una cesión por el momento...
				else if(resultadoOferta.equals("RESULTADO_TRAMITANDO")){
					// Cierra el progressdialog...
					if (!activity.isFinishing() && loading != null && loading.isShowing())	loading.dismiss();
					// ... y saca el mensaje
					new Notificacion().execute(activity,R.string.cesiones_tramitandocesion,"0","5");
				}
				// Si el resultado es mayor de 18 jugadores...
				else if(resultadoOferta.equals("RESULTADO_MAXIMO_18")){
					// Cierra el progressdialog...
					if (!activity.isFinishing() && loading != null && loading.isShowing())	loading.dismiss();
					// ... y saca el mensaje
					new Notificacion().execute(activity,R.string.cesiones_guardando_alineacion,"0","5");
				}
				// Si la respuesta ha sido correcta...
				else{
					// Cierra el progressdialog...
					if (!activity.isFinishing() && loading != null && loading.isShowing())	loading.dismiss();
					// ... y redirige a la página principal
					LansaDexUtils.cargarSeccion(activity,0);
				}
				
			}
			// Si ha habido algún problema con la conexión...
			else{
				// Cierra el progressdialog...
				if (!activity.isFinishing() && loading != null && loading.isShowing())	loading.dismiss();
				// ...y saca el mensaje
				new Notificacion().execute(activity,R.string.problema_conexion,"0","5");
			}
			
		}
	}	

}
