/*
 * Sends a message through "MensajesWS/enviarMensaje" after checking the user's premium type and
 * token count. onClick shows a premium alert when the premium type is not "1" and fewer than 3
 * tokens remain, then requires a non-empty body. With 3 or more tokens and a premium type other
 * than "1" it asks for confirmation through DialogListener; otherwise it starts TareaAsincrona
 * directly. The task posts session data, recipient and text, keeps the reply in the shared result
 * field, and onPostExecute dismisses the spinner and maps each known reply string to an alert or
 * notification.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

public class EnviarMensajeListener implements View.OnClickListener{
		
	EditText asuntoEditText;
	EditText cuerpoEditText;
	MainActivity activity;
	String receptor;
	String idMensaje;
	
	public EnviarMensajeListener(){

	}
	
	/**
	 * The activity is cast to MainActivity; asuntoEditText may be null, which the task handles by
	 * sending an empty subject.
	 */
	public EnviarMensajeListener(Activity activity, EditText asuntoEditText, EditText cuerpoEditText, String idMensaje, String receptor){
		this.activity = (MainActivity) activity;
		this.asuntoEditText = asuntoEditText;
		this.cuerpoEditText = cuerpoEditText;
		this.receptor = receptor;
		this.idMensaje = idMensaje;
	}

	// Tarea Asincrona para enviar el mensaje
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>
	{
		@Override
		protected void onPreExecute(){
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
		    loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();		
		}
		@Override
		protected Boolean doInBackground(Object... arg0) {		
				Sesion sesion = activity.getSesion();
				try {
					JSONObject listadoJSON = new JSONObject();
					listadoJSON.put("idUsuario", sesion.getIdUsuario());
					listadoJSON.put("usuarioLogueado", sesion.getUsuario());
					listadoJSON.put("contrasena", sesion.getContrasena());
					listadoJSON.put("idComunidad", sesion.getIdComunidad());					
					listadoJSON.put("nombreComunidad", sesion.getNombreComunidad());
					listadoJSON.put("idMensaje", idMensaje);
					listadoJSON.put("liga", sesion.getLiga());
					listadoJSON.put("tipoLiga", sesion.getTipoLiga());
					listadoJSON.put("receptor", receptor);
					// Newlines in the body become "<br/>" tags, e.g. "Hola\nadiós" is sent as
					// "Hola<br/>adiós", while newlines in the subject are removed outright.
					listadoJSON.put("cuerpo", cuerpoEditText.getText().toString().replaceAll("\n","<br/>"));
					// When no subject field was supplied an empty subject is sent, so the "asunto"
					// key is present in every request.
					if(asuntoEditText!=null){
						listadoJSON.put("asunto", asuntoEditText.getText().toString().replaceAll("\n", ""));
					} else {
						listadoJSON.put("asunto", "");
					}
					result = WSUtils.llamarWS("MensajesWS/enviarMensaje", String.class, listadoJSON, activity.getApplicationContext());								
				} catch (Exception e) {
					return false;
				}						
			// True only when the call returned a non-null string; any exception while reading the
			// fields or calling the service yields false and the generic problem notification.
			return result!=null;
		}
		
		@Override
		protected void onPostExecute(Boolean resultado) {								
			if(resultado){		
				// The reply is compared in order against the fixed codes "ERROR",
				// "RESULTADO_USUARIO1_NO_PREMIUM", "RESULTADO_NO_PERMITIDO" and
				// "RESULTADO_NO_PERMITIDO_2"; any other reply is either a text containing a blank
				// line or success.
				if(result.equals("ERROR")){					
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
				} else if(result.equals("RESULTADO_USUARIO1_NO_PREMIUM")){					
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}
					new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity, "premium_restringido1")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
				} else if(result.equals("RESULTADO_NO_PERMITIDO")){
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}					
					new Notificacion().execute(activity, R.string.premium_restringido3, "0", "5");
				}  else if(result.equals("RESULTADO_NO_PERMITIDO_2")){
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.premium_restringido9, "0", "5");
				} else if(result.contains("\n\n")){
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}
					new Notificacion().execute(activity, -1, "1", "8", LansaDexUtils.obtenerTextoById(activity, "premium_nosehapodidoenviarmensaje")+result);
					LansaDexUtils.cargarSeccion(activity, 37);					
				} else {					
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}	
					new Notificacion().execute(activity, R.string.alertas_mensaje_enviado_correctamente, "1", "5");
					LansaDexUtils.cargarSeccion(activity, 37);
				}
			} else {					
				if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
					loading.dismiss();
				}
				new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
			}
		}
	}
	
	ProgressDialog loading;
	String result;	
	
	@Override
	public void onClick(View v) {
		try {
			// This check runs before the empty-body test, so a user whose premium type is not "1"
			// and who has, say, 2 tokens sees the premium alert even when the body is empty.
			if(!activity.getSesion().getTipoPremium().equals("1") && activity.getSesion().getTokens() < 3){
				new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity, "premium_restringido1")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
			} else if (cuerpoEditText.getText() != null && !cuerpoEditText.getText().toString().equals("")){
				String mensajeConfirmacion = "";
				// With 3 or more tokens and a premium type other than "1" the three-part
				// confirmation text is built; for premium type "1" it stays empty and the dialog
				// is skipped.
				if (!activity.getSesion().getTipoPremium().equals("1") && activity.getSesion().getTokens() >= 3) {
					mensajeConfirmacion = LansaDexUtils.obtenerTextoById(activity, "servicio_premium")+"\n";
					mensajeConfirmacion+= LansaDexUtils.obtenerTextoById(activity, "podria_consumir_tokens_premium")+"\n\n";
					mensajeConfirmacion+= LansaDexUtils.obtenerTextoById(activity, "administracion_segurocontinuar");
				}
				if(!mensajeConfirmacion.equals("")){
					new LansaDexUtils().mostrarConfirmacion(activity, new DialogListener(), mensajeConfirmacion);
				} else {
					// The activity argument is not read by doInBackground, which takes everything
					// it needs from the outer listener's fields.
					new TareaAsincrona().execute(activity);
				}
			} else {
				new Notificacion().execute(activity, R.string.mensajes_el_mensaje_no_puede_ir_vacion, "0", "5");
			}
		} catch (Exception e) {
			new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "4");
		}
	}	
	
	/**
	 * Confirmation callback for the non-premium path: a positive answer starts the send task, and
	 * a negative answer does nothing, leaving the typed text in place.
	 */
	public class DialogListener implements Confirm.DialogListener
	{
		@Override
		public void onDialogPositiveClick(DialogFragment dialog) {
			new TareaAsincrona().execute(activity);
		}

		@Override
		public void onDialogNegativeClick(DialogFragment dialog) {
		}		
	}	
}
