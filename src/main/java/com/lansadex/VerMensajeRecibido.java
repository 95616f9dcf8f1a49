/*
 * Displays one received message, fetched from the server by its id. onCreateView checks the
 * session, records the section, starts TareaAsincrona and hides the message and reply panels until
 * data arrives. The background task posts the session credentials plus idMensaje to a web service
 * and keeps the returned MensajesBean in the shared field mensaje. If the message was still
 * unread, it also runs PresupuestoWS. onPostExecute fills the subject, body, optional earlier body
 * and reply panel from that field, or shows a connection notice, and then closes the loading
 * dialog.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lansadex.beans.MensajesBean;
import com.lansadex.listeners.AlertaPremiumDialogListener;
import com.lansadex.listeners.EnviarMensajeListener;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import org.json.JSONObject;

/**
 * Shows one received message, loaded from the server by id, with a reply box unless the sender is
 * "Manager" or "LansaDex".
 */
public class VerMensajeRecibido extends Fragment {

	/**
	 * Stored into the session as the current class name in onCreateView, next to section number
	 * 19.
	 */
	public final String clase = "VerMensajeRecibido";
	
	MainActivity activity = null;
	Sesion sesion = null;
	
	View layout;
	String idMensaje;
	
	//MENSAJE
	MensajesBean mensaje;
	
	//DATOS RESPUESTA
	EditText cuerpoEditText;
	
	//PROGRESS DIALOG
	ProgressDialog loading;
	
	/**
	 * Leaves activity, sesion and idMensaje null, so onCreateView takes the expired-session path
	 * instead of loading anything.
	 */
	public VerMensajeRecibido() {  
        // Empty constructor required for fragment subclasses  
    }
	
	/**
	 * Constructor for normal navigation: it caches the activity's session and the message id, so
	 * onCreateView can go straight to loading.
	 */
	public VerMensajeRecibido(MainActivity activity, String idMensaje) {  
		this.activity = activity;
		this.sesion = activity.getSesion();
		this.idMensaje = idMensaje;
		
		
    }
	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	        Bundle savedInstanceState) {
		
		
		layout = inflater.inflate(R.layout.ver_mensaje, container, false); 
		
		// A null session means the fragment came through the empty constructor. The application
		// object is reattached as the session and the expired-session handling runs; no request is
		// made and the layout is returned unfilled.
		if (sesion == null) {
			activity = (MainActivity)getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			
			sesion = activity.getSesion();
			activity.sesionCaducada();
			
			return layout;
		}
		
		sesion.setSeccion(19);
		sesion.setClase(clase);
		
		// The task runs asynchronously, so the hide calls below take effect before onPostExecute
		// makes the panels visible again.
		new TareaAsincrona().execute();
		
		layout.findViewById(R.id.mensaje1).setVisibility(View.GONE);
		layout.findViewById(R.id.mensaje2).setVisibility(View.GONE);
		
		layout.findViewById(R.id.respuesta).setVisibility(View.GONE);
		
		//BOTON ENVIAR
		cuerpoEditText = (EditText)layout.findViewById(R.id.cuerpo_respuesta);
		
		TextView enviar = (TextView)layout.findViewById(R.id.enviar);
		// The reply is tied to idMensaje; the second argument is passed as null and the last as an
		// empty string.
		enviar.setOnClickListener(new EnviarMensajeListener(activity, null, cuerpoEditText, idMensaje,""));

	    
	    return layout;  
	}
	
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>{
		
		/**
		 * Runs on the UI thread before the request and shows a spinner that cannot be cancelled.
		 * onPostExecute dismisses it on both the success and the failure path.
		 */
		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}
		
		/**
		 * Written by doInBackground and read by onPostExecute; a null response sets it to "1".
		 */
		String tipoPremium;
		
		@Override
		protected Boolean doInBackground(Object... datos) {
			
			try {
				
				// Request body: session credentials and community, the message id, and the league,
				// league type and time-zone offset from the session.
				JSONObject obj = new JSONObject();
				
				obj.put("idUsuario", sesion.getIdUsuario());
				obj.put("usuarioLogueado", sesion.getUsuario());
				obj.put("contrasena", sesion.getContrasena());
				obj.put("idComunidad", sesion.getIdComunidad());
				
				obj.put("idMensaje", idMensaje);
				obj.put("liga", sesion.getLiga());
				obj.put("tipoLiga", sesion.getTipoLiga());
				obj.put("timeZoneOffset", sesion.getTimeZoneOffset());
				
				// Blocking call that maps the JSON response onto MensajesBean. The result goes
				// into the outer field so onPostExecute can read it on the UI thread.
				mensaje = (MensajesBean) WSUtils.llamarWS("MensajesWS/verMensajeRecibido", MensajesBean.class, obj, activity.getApplicationContext());
				
				if(mensaje != null) {
					
					// A leido value of "0" means the message was unread before this view, so
					// PresupuestoWS is started with the activity. Already-read messages skip that
					// call.
					if(mensaje.getLeido().equals("0")) {			        	
			        	new PresupuestoWS().execute(activity);
					}
					
					return true;
				} else {
					tipoPremium = "1";
					return false;
				}
			} catch (Exception e) {
				// Any failure, including a null leido field, reaches onPostExecute as false and
				// shows the connection-problem notice.
				return false;
			}
		}
	    
	    @Override
	    protected void onPostExecute(final Boolean resultado) {
	    	
	    	if (resultado.booleanValue()) {
	    		
	    		if(mensaje == null && tipoPremium != null && tipoPremium.equals("0")) {
	    			LansaDexUtils.cargarSeccion(activity, 37);		
		    		LansaDexUtils lansaDexUtils = new LansaDexUtils();
					lansaDexUtils.mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity),LansaDexUtils.obtenerTextoById(activity, "premium_restringido1")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
	    		}
	    		
	    		else {
	    			TextView asunto = (TextView)layout.findViewById(R.id.asunto);
		    		
		    		// Estado chooses the subject text. 0 shows the subject and 1 a no-subject
		    		// label. 2 and 3 show the same two texts with a sent-to-all prefix. Any other
		    		// value leaves the subject view unchanged.
		    		if (mensaje.getEstado() == 0) {
		    			asunto.setText(mensaje.getAsunto());
		    		} else if (mensaje.getEstado() == 1) {
		    			asunto.setText(LansaDexUtils.obtenerTextoById(activity, "mensajes_sinasunto"));
		    		} else if (mensaje.getEstado() == 2) {
		    			asunto.setText(LansaDexUtils.obtenerTextoById(activity, "java_mensajes_enviadoatodos")+": "+mensaje.getAsunto());
		    		} else if (mensaje.getEstado() == 3) {
		    			asunto.setText(LansaDexUtils.obtenerTextoById(activity, "java_mensajes_enviadoatodos")+": "+LansaDexUtils.obtenerTextoById(activity, "mensajes_sinasunto"));
		    		}  
		    		
		    		layout.findViewById(R.id.mensaje1).setVisibility(View.VISIBLE);
		    		((TextView)layout.findViewById(R.id.usuario1)).setText(mensaje.getEmisor());
		    		((TextView)layout.findViewById(R.id.fecha1)).setText(mensaje.getFecha());
		    		((TextView)layout.findViewById(R.id.cuerpo1)).setText(Html.fromHtml(mensaje.getCuerpo()));
		    		
		    		View mensaje2 = layout.findViewById(R.id.mensaje2);
		    		
		    		// The earlier-body panel appears only when the response carries a non-empty
		    		// previous body, and it is labelled with the logged-in user's name.
		    		if(mensaje.getCuerpoAnterior() == null || mensaje.getCuerpoAnterior().equals("")) {
		    			mensaje2.setVisibility(View.GONE);
		    		} else {
		    			mensaje2.setVisibility(View.VISIBLE);
		    			((TextView)layout.findViewById(R.id.usuario2)).setText(sesion.getUsuario());
		    			((TextView)layout.findViewById(R.id.cuerpo2)).setText(Html.fromHtml(mensaje.getCuerpoAnterior()));
		    		}
		    		
		    		View respuesta = layout.findViewById(R.id.respuesta);
		    		
		    		// Replies are not offered for messages from "Manager" or "LansaDex".
		    		if(mensaje.getEmisor().equals("Manager") || mensaje.getEmisor().equals("LansaDex")) {
		    			respuesta.setVisibility(View.GONE);
		    		} else {
		    			respuesta.setVisibility(View.VISIBLE);
		    		}
	    		}
	    		
				
	    		
	    	} else {
	    		Notificacion noti = new Notificacion();
				noti.execute(activity, R.string.problema_conexion, "0", "5");
	        }
	        
	        // The dialog is dismissed only while the activity is still alive and the dialog is
	        // actually showing.
	        if (!activity.isFinishing()) {
	        	if (loading != null && loading.isShowing()) {
					loading.dismiss();  
				}	
	        }	       
	    }
	}
}
