/*
 * Shows the user's account panel. On creation it resolves the session, wires the privacy links and
 * starts TareaAsincrona, which fetches the full user record from the web service behind a blocking
 * spinner. Only when that fetch succeeds does onPostExecute fill the profile fields, restore the
 * vibration and sound toggles from local preferences, tick the push and email notification boxes
 * and attach their listeners, and wire the language icons and both save buttons. Saving first
 * validates the inputs, stages them in fragment fields and asks for the current password; the
 * matching dialog listener then reads those fields to start the web-service call.
 */
package com.lansadex;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.dialogs.ConfirmarContrasena;
import com.lansadex.listeners.CambiarNotificacionListener;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.CambiarContrasenaWS;
import com.lansadex.ws.GuardarDatosUsuariosWS;

import org.json.JSONObject;

/**
 * The inner task and listener classes read this fragment's fields directly (activity, layout,
 * preferencias and the staged values), so those fields carry state between creation, loading and
 * saving.
 */
public class CargarPanelUsuario extends Fragment {

	/**
	 * Passed to sesion.setClase only on the path where the fragment was built with an activity;
	 * the recreated path skips it.
	 */
	public final String clase = "CargarPanelUsuarioDatos";
	/**
	 * Set either by the one-argument constructor or, when sesion is still null in onCreateView,
	 * from getActivity(); the task, dialogs and listeners all use it afterwards.
	 */
	MainActivity activity = null;
	Sesion sesion = null;
    /**
     * Staged values: the save handlers write them after validation and the password-dialog
     * listeners read them on confirmation, so they are set before the dialog is shown.
     */
    String nombreNuevo, apellidosNuevo, emailNuevo, contrasenaNueva;
    
    /**
     * Assigned in onPostExecute before the vibration and sound listeners that capture it are
     * attached.
     */
    SharedPreferences preferencias;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the panel
	 * is blocked until the fetch returns.
	 */
	ProgressDialog loading;

	/**
	 * Kept as a field because the task finishes after onCreateView has returned and still has to
	 * look up views in this panel.
	 */
	View layout;
	
	/**
	 * With this constructor activity and sesion stay null, so onCreateView takes them from the
	 * host. Without an open community it takes the expired-session branch and returns the layout
	 * without any listeners or loading.
	 */
	public CargarPanelUsuario(){
    }
	
	/**
	 * Takes the session straight from the activity, so onCreateView goes to the else branch and
	 * never calls getActivity for it.
	 */
	public CargarPanelUsuario(MainActivity activity){
		this.activity = activity;
		this.sesion = activity.getSesion();
    }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.cargar_panel_usuario, container, false);
		
		// Sin sesion: recuperarla de la aplicacion y, si ya no tiene comunidad, avisar de que ha caducado
		if (sesion == null){
			// The Application object is cast to Sesion and stored on the activity before being
			// read back, so later getSesion calls return that same instance.
			activity = (MainActivity)getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			// Recreated with the community still open (the new language), the panel loads as usual
			if (sesion.getIdComunidad().equals("")){
	       	activity.sesionCaducada();
	       	
	       	return layout;
			}
		} else {
			sesion.setClase(clase);
		}
						
       	// Acceder a la web de politica de privacidad
       	TextView mostrar_privacidad = (TextView)layout.findViewById(R.id.mostrar_privacidad);
       	// Opens the privacy page in whichever app handles ACTION_VIEW for that URI.
       	mostrar_privacidad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
	    		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.futbol-manager.example/app/politicaPrivacidad.jsp?idioma=ES"));
	    		startActivity(i);

            }
        });

		// Leer la informacion del usuario
		new TareaAsincrona().execute();
		
		
		// Gestionar el consentimiento GRPD
		GRPD();
		
		// Returned while the task may still be running; fields and buttons stay unwired until
		// onPostExecute runs.
		return layout;		
		
	}
	
    /**
     * Resets the shared counter each time the panel view is created. After that, the first
     * re-display of the consent form is silent and the second shows the toast.
     */
    private void GRPD(){
    	
    	contadorGRPD = 0;
    	
    	// Mostrar nuevamente la ventana de consentimientos GRPD
    	TextView ajustes_privacidad_grpd = (TextView)layout.findViewById(R.id.ajustes_privacidad_grpd);
    	ajustes_privacidad_grpd.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
            	// Uses getActivity() at click time rather than the activity field.
            	mostrarConsentimiento((MainActivity)getActivity());
            }
        });
    	
    }
    
    /**
     * Static, so every panel instance and every direct caller of mostrarConsentimiento share it;
     * only GRPD resets it.
     */
    public static int contadorGRPD = 0;
    
    /**
     * Increments before showing, so the dismissal callback sees a count that includes this
     * display. Example: after GRPD sets 0, the first tap makes 1 and the dismissal is silent; the
     * second makes 2 and shows the toast, as does every later tap until the panel is recreated.
     */
    public static void mostrarConsentimiento(MainActivity activity){

    	contadorGRPD++;

    	// The form comes from the activity. formError is not inspected, so whether the toast
    	// appears depends only on the counter.
    	activity.getConsentForm().show(activity, new ConsentForm.OnConsentFormDismissedListener() {
    		@Override
    		public void onConsentFormDismissed(final FormError formError) {
		    	if (contadorGRPD >= 2){
		    		new LansaDexUtils().mostrarToastOK(activity, "El consentimiento ya ha sido procesado.\nSi deseas modificar los valores, debes cerrar sesion e iniciar sesion de nuevo.", Toast.LENGTH_LONG);
		    	}
    		}
    	});
    	
    }
	
	/**
	 * Fetches the user record off the UI thread. Its Boolean result tells onPostExecute whether to
	 * build the panel or report a connection problem.
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>{

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask orders those two steps,
		 * so no extra synchronisation is needed.
		 */
		UsuariosBean usuario = null;
		
		protected void onPreExecute(){
			// Relies on the activity field, which onCreateView has already set by the time execute
			// is called.
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
	    	loading.show();
	    }
		
		protected Boolean doInBackground(Object... params) {
		
			boolean exito = false;
			
		    try {
		    	
		    	// Recoger los datos del usuario
		    	JSONObject jsonObject = new JSONObject();
		    	// The request is built from the credentials held in the session, so it always asks
		    	// for the logged-in user.
		    	jsonObject.put("usuarioString", sesion.getUsuario());
				jsonObject.put("contrasena", sesion.getContrasena());
				
		    	// A null result counts as failure, the same as an exception.
		    	usuario = (UsuariosBean)WSUtils.llamarWS("UsuariosWS/obtenerUsuarioCompleto", UsuariosBean.class, jsonObject, activity.getApplicationContext());
		    			    	
		    	if (usuario != null){
		    		exito = true;
		    	}
		    			    			        
		    	return exito;
		    		    	
		    } catch (Exception e){
		    	// Do nothing
		    }
		    
		    // Reached when any exception is thrown, including while building the JSON, so exito
		    // stays false.
		    return exito;
		    
		 }
	
		protected void onPostExecute(Boolean exito) {
			
			// On false nothing is wired up: the fields stay empty, neither save button responds,
			// and only the connection notification is shown.
			if (exito){	
				
	
				EditText nombre = (EditText)layout.findViewById(R.id.nombre);
				nombre.setText(usuario.getNombre());
				EditText apellidos = (EditText)layout.findViewById(R.id.apellidos);
				apellidos.setText(usuario.getApellidos());
				EditText email = (EditText)layout.findViewById(R.id.email);
				email.setText(usuario.getEmail());
				
	
				CheckBox vibracion = (CheckBox)layout.findViewById(R.id.vibracion);
				CheckBox sonido = (CheckBox)layout.findViewById(R.id.sonido);
	
				// Cargar el modo de Vibracion o Sonido de las preferencias
		       	preferencias = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
				// Only a stored "0" turns a toggle off. Any other stored value, or a key that was
				// never written, leaves it checked.
				String notificacion_vibrar = preferencias.getString("NOTIFICACION_VIBRAR", "");
				String notificacion_sonido = preferencias.getString("NOTIFICACION_SONIDO", "");
	
		    	// Vibracion
		    	if (!notificacion_vibrar.equals("0"))
		    		vibracion.setChecked(true);
		    	// Sonido
		    	if (!notificacion_sonido.equals("0"))
		    		sonido.setChecked(true);
	
		        // The state is set before the listener is attached, because setChecked on a box
		        // that already has a listener fires it and would rewrite the preference.
		        vibracion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){     
		            
		        	@Override
		            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
		        		SharedPreferences.Editor editor = preferencias.edit();
		        		if (isChecked){
		        			editor.putString("NOTIFICACION_VIBRAR", "1");
		        		} else {
		        			editor.putString("NOTIFICACION_VIBRAR", "0");
		        		}
		        		// commit writes synchronously on the UI thread and returns whether the
		        		// write succeeded; that result is ignored here.
		        		editor.commit();
		        	}
		          });
	
		        sonido.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){     
		            
		        	@Override
		            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
		        		SharedPreferences.Editor editor = preferencias.edit();
		        		if (isChecked){
		        			editor.putString("NOTIFICACION_SONIDO", "1");
		        		} else {
		        			editor.putString("NOTIFICACION_SONIDO", "0");
		        		}
		        		editor.commit();
		        	}
		          });
	        			        
		        // Notificaciones PUSH
		        CheckBox push1 = (CheckBox)layout.findViewById(R.id.push1);
		        CheckBox push2 = (CheckBox)layout.findViewById(R.id.push2);
		        CheckBox push3 = (CheckBox)layout.findViewById(R.id.push3);
		        CheckBox push4 = (CheckBox)layout.findViewById(R.id.push4);
		        CheckBox push5 = (CheckBox)layout.findViewById(R.id.push5);
		        CheckBox push6 = (CheckBox)layout.findViewById(R.id.push6);
		        CheckBox push7 = (CheckBox)layout.findViewById(R.id.push7);
		        CheckBox push8 = (CheckBox)layout.findViewById(R.id.push8);
		        CheckBox push9 = (CheckBox)layout.findViewById(R.id.push9);
		        CheckBox push10 = (CheckBox)layout.findViewById(R.id.push10);
		        CheckBox push11 = (CheckBox)layout.findViewById(R.id.push11);
		        CheckBox push12 = (CheckBox)layout.findViewById(R.id.push12);
		        CheckBox push13 = (CheckBox)layout.findViewById(R.id.push13);

		        CheckBox mail1 = (CheckBox)layout.findViewById(R.id.mail1);
		        CheckBox mail2 = (CheckBox)layout.findViewById(R.id.mail2);
		        CheckBox mail3 = (CheckBox)layout.findViewById(R.id.mail3);
		        CheckBox mail4 = (CheckBox)layout.findViewById(R.id.mail4);
		        CheckBox mail5 = (CheckBox)layout.findViewById(R.id.mail5);
		        CheckBox mail6 = (CheckBox)layout.findViewById(R.id.mail6);
		        CheckBox mail7 = (CheckBox)layout.findViewById(R.id.mail7);
		        CheckBox mail8 = (CheckBox)layout.findViewById(R.id.mail8);
		        CheckBox mail9 = (CheckBox)layout.findViewById(R.id.mail9);
		        CheckBox mail10 = (CheckBox)layout.findViewById(R.id.mail10);
		        CheckBox mail11 = (CheckBox)layout.findViewById(R.id.mail11);
		        CheckBox mail12 = (CheckBox)layout.findViewById(R.id.mail12);
		        CheckBox mail13 = (CheckBox)layout.findViewById(R.id.mail13);
		        
	
		       	// Each box is ticked only when its field equals exactly "1". The listener is
		       	// attached afterwards, so the initial tick does not pass a change through
		       	// CambiarNotificacionListener. The string given to the listener is the field name
		       	// that matches the getter.
		       	if (usuario.getPushOfertaAbierta().equals("1")) push1.setChecked(true);
		      	push1.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushOfertaAbierta"));
	
		       	if (usuario.getPushOfertaAceptada().equals("1")) push2.setChecked(true);
		      	push2.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushOfertaAceptada"));
		      	
		      	if (usuario.getPushOfertaRechazada().equals("1")) push3.setChecked(true);
		      	push3.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushOfertaRechazada"));
	
		       	if (usuario.getPushTruequeAbierto().equals("1")) push4.setChecked(true);
		      	push4.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushTruequeAbierto"));
	
		      	if (usuario.getPushTruequeAceptado().equals("1")) push5.setChecked(true);
		      	push5.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushTruequeAceptado"));
		      	
		      	if (usuario.getPushTruequeRechazado().equals("1")) push6.setChecked(true);
		      	push6.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushTruequeRechazado"));
	
		      	if (usuario.getPushTruequeModificado().equals("1")) push7.setChecked(true);
		      	push7.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushTruequeModificado"));
		      	
		      	if (usuario.getPushRetoAbierto().equals("1")) push8.setChecked(true);
		      	push8.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushRetoAbierto"));
	
		      	if (usuario.getPushRetoRechazado().equals("1")) push9.setChecked(true);
		      	push9.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushRetoRechazado"));
		      	
		      	if (usuario.getPushCesionAceptada().equals("1")) push10.setChecked(true);
		      	push10.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushCesionAceptada"));
	
		      	if (usuario.getPushClausulaAceptada().equals("1")) push11.setChecked(true);
		      	push11.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushClausulaAceptada"));
		      	
		      	if (usuario.getPushPackAceptado().equals("1")) push12.setChecked(true);
		      	push12.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushPackAceptado"));
		      	
		      	if (usuario.getPushMensaje().equals("1")) push13.setChecked(true);
		      	push13.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "pushMensaje"));
		       	
		      	
		        // Notificaciones EMAIL
		       	
		       	if (usuario.getEmailOfertaAbierta().equals("1")) mail1.setChecked(true);
		      	// Same pattern as the push boxes, with the email field names; mail boxes 1 to 13
		      	// mirror push boxes 1 to 13 in order.
		      	mail1.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailOfertaAbierta"));
	
		       	if (usuario.getEmailOfertaAceptada().equals("1")) mail2.setChecked(true);
		      	mail2.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailOfertaAceptada"));
		      	
		      	if (usuario.getEmailOfertaRechazada().equals("1")) mail3.setChecked(true);
		      	mail3.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailOfertaRechazada"));
	
		       	if (usuario.getEmailTruequeAbierto().equals("1")) mail4.setChecked(true);
		      	mail4.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailTruequeAbierto"));
	
		      	if (usuario.getEmailTruequeAceptado().equals("1")) mail5.setChecked(true);
		      	mail5.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailTruequeAceptado"));
		      	
		      	if (usuario.getEmailTruequeRechazado().equals("1")) mail6.setChecked(true);
		      	mail6.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailTruequeRechazado"));
	
		      	if (usuario.getEmailTruequeModificado().equals("1")) mail7.setChecked(true);
		      	mail7.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailTruequeModificado"));
		      	
		      	if (usuario.getEmailRetoAbierto().equals("1")) mail8.setChecked(true);
		      	mail8.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailRetoAbierto"));
	
		      	if (usuario.getEmailRetoRechazado().equals("1")) mail9.setChecked(true);
		      	mail9.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailRetoRechazado"));
		      	
		      	if (usuario.getEmailCesionAceptada().equals("1")) mail10.setChecked(true);
		      	mail10.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailCesionAceptada"));
	
		      	if (usuario.getEmailClausulaAceptada().equals("1")) mail11.setChecked(true);
		      	mail11.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailClausulaAceptada"));
		      	
		      	if (usuario.getEmailPackAceptado().equals("1")) mail12.setChecked(true);
		      	mail12.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailPackAceptado"));
		      	
		      	if (usuario.getEmailMensaje().equals("1")) mail13.setChecked(true);
		      	mail13.setOnCheckedChangeListener(new CambiarNotificacionListener(activity, "emailMensaje"));
		      	
		      	
		      	// Idioma Español
	    	    ImageView idioma_es = (ImageView)layout.findViewById(R.id.idioma_es);
	    	    idioma_es.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View view) {
	                	// Only a two-letter code is passed; the panel keeps no language state of
	                	// its own.
	                	LansaDexUtils.cambiarIdiomaUsuario(activity, "ES");
	                }
	            });  
		      	
		      	// Idioma Ingles
	    	    ImageView idioma_en = (ImageView)layout.findViewById(R.id.idioma_en);
	    	    idioma_en.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View view) {
	                	LansaDexUtils.cambiarIdiomaUsuario(activity, "EN");
	                }
	            });  
		      		      			        
		      	// Idioma Frances
	    	    ImageView idioma_fr = (ImageView)layout.findViewById(R.id.idioma_fr);
	    	    idioma_fr.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View view) {
	                	LansaDexUtils.cambiarIdiomaUsuario(activity, "FR");
	                }
	            });  
		      	
		      	// Idioma Aleman
	    	    ImageView idioma_de = (ImageView)layout.findViewById(R.id.idioma_de);
	    	    idioma_de.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View view) {
	                	LansaDexUtils.cambiarIdiomaUsuario(activity, "DE");
	                }
	            });  
		      	
		      	// Idioma Italiano
	    	    ImageView idioma_it = (ImageView)layout.findViewById(R.id.idioma_it);
	    	    idioma_it.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View view) {
	                	LansaDexUtils.cambiarIdiomaUsuario(activity, "IT");
	                }
	            });  
		      	
		      	// Idioma Portugues
	    	    ImageView idioma_pt = (ImageView)layout.findViewById(R.id.idioma_pt);
	    	    idioma_pt.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View view) {
	                	LansaDexUtils.cambiarIdiomaUsuario(activity, "PT");
	                }
	            });  
		      	
		      			      		    		      		    		      			      				      				      
			    // Guardar los datos del usuario
		       	TextView guardar_datos = (TextView)layout.findViewById(R.id.guardar_datos);
		       	// Checks run in a fixed order and stop at the first failure, each showing one
		       	// notification. Values are trimmed first, so a name of only spaces counts as
		       	// empty.
		       	guardar_datos.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View view) {
		            	
						EditText nombre = (EditText)layout.findViewById(R.id.nombre);
						String nombreString = nombre.getText().toString().trim();
						EditText apellidos = (EditText)layout.findViewById(R.id.apellidos);
						String apellidosString = apellidos.getText().toString().trim();
						EditText email = (EditText)layout.findViewById(R.id.email);
						String emailString = email.getText().toString().trim();
		            	
		            	// Comprobar que se introduce un valor en "Nombre"
		        		if (nombreString == null || nombreString.equals("")){
		        			new Notificacion().execute(activity, R.string.cuentausuario_nombreobligatorio, "0", "5");
		        		} else {
		        			// Comprobar que se introduce un valor en "Apellidos"
		        			if (apellidosString == null || apellidosString.equals("")){
		        				new Notificacion().execute(activity, R.string.cuentausuario_apellidosobligatorio, "0", "5");
		        			} else {
			        			// Comprobar que los "Apellidos" no tienen mas de 50 caracteres
			        			if (apellidosString.length() > 50){
			        				new Notificacion().execute(activity, R.string.cuentausuario_apellidosdemasiadolargo, "0", "5");
			        			} else {
			        				// Comprobar que se introduce un valor en "Email"
			            			if (emailString == null || emailString.equals("")){
			            				new Notificacion().execute(activity, R.string.cuentausuario_emailobligatorio, "0", "5");
			            			} else {
				        				// Comprobar que el "Email" no tiene mas de 80 caracteres
				            			if (emailString.length() > 80){
				            				new Notificacion().execute(activity, R.string.cuentausuario_emaildemasiadolargo, "0", "5");
				            			} else {
		
				            				// Written only after every check passes, so the staged
				            				// fields never hold a value that failed validation.
				            				nombreNuevo = nombreString;
				            				apellidosNuevo = apellidosString;
				            				emailNuevo = emailString;
				            		        
				            		        // Pedir la contrasena para cambiar los datos del usuario
				            		        new LansaDexUtils().mostrarPedirContrasena(activity, new DialogGuardarDatosListener());     			            				
				            			}
			            			}            			
			        			}
		        			}            			
		        		}
		            }
		        });
		       	
		       	// Invocar al WS para cambiar la contrasenya del usuario
		       	TextView guardar_contrasena = (TextView)layout.findViewById(R.id.guardar_contrasena);
		       	guardar_contrasena.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View view) {
		            	
						EditText contrasena1 = (EditText)layout.findViewById(R.id.contrasena1);
						String contrasena1String = contrasena1.getText().toString().trim();
						EditText contrasena2 = (EditText)layout.findViewById(R.id.contrasena2);
						String contrasena2String = contrasena2.getText().toString().trim();
	
		            	
		            	// Comprobar que se introduce un valor en "Contrasena nueva"
		        		if (contrasena1String == null || contrasena1String.equals("")){
		        			new Notificacion().execute(activity, R.string.cuentausuario_contrasenanuevaobligatoria, "0", "5");
		        		} else {
		            	
		        			// Comprobar que se introduce un valor en "Repetir contrasena nueva"
		        			if (contrasena2String == null || contrasena2String.equals("")){
		        				new Notificacion().execute(activity, R.string.cuentausuario_contrasenarepetidoobligatorio, "0", "5");
		        			} else {
			        			// Comprobar que la "Contrasena nueva" no tiene mas de 10 caracteres
			        			if (contrasena1String.length() > 10){
			        				new Notificacion().execute(activity, R.string.cuentausuario_contrasenademasiadolargo, "0", "5");			        				
			        			} else {	        									
				            		// Comprobar que las contrasenas nuevas coinciden
				            		if (!contrasena1String.equals(contrasena2String)){
				            			new Notificacion().execute(activity, R.string.cuentausuario_contrasenasnocoinciden, "0", "5");				            				
				            		} else {
		
				            			// Staged for DialogGuardarContrasenaListener, which reads
				            			// it when the current password is confirmed.
				            			contrasenaNueva = contrasena1String;
				            			
										// Pedir la contrasena actual para cambiar la nueva contrasena
				            			new LansaDexUtils().mostrarPedirContrasena(activity, new DialogGuardarContrasenaListener());			            				
				            		}
			        			}
		        			}
		        		}
		            }
		        });
				
			} else {
				// Shown when the fetch threw or returned null.
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}
			
			// Runs in both outcomes. It is skipped while the activity is finishing, so the dialog
			// is not dismissed while its window is being torn down.
			if (!activity.isFinishing() && loading != null && loading.isShowing()) {
			    loading.dismiss();
			}
			
		}
	}
	
    
    /**
     * A positive click starts the password change with the staged contrasenaNueva. A negative
     * click sends nothing, and the staged value stays until the next successful validation.
     */
    public class DialogGuardarContrasenaListener implements ConfirmarContrasena.DialogListener {
	
		@Override
	    public void onDialogPositiveClick(DialogFragment dialog) {
	    	new CambiarContrasenaWS(activity, contrasenaNueva).execute();
	    }
		
		@Override
	    public void onDialogNegativeClick(DialogFragment dialog) {
	    	// do nothing
	    }
		
	}
    
    /**
     * A positive click sends the three staged values from the last successful validation.
     */
    public class DialogGuardarDatosListener implements ConfirmarContrasena.DialogListener {
	
		@Override
	    public void onDialogPositiveClick(DialogFragment dialog) {
	    	new GuardarDatosUsuariosWS(activity, nombreNuevo, apellidosNuevo, emailNuevo).execute();
	    }
		
		@Override
	    public void onDialogNegativeClick(DialogFragment dialog) {
	    	// do nothing
	    }
		
	}
	
}
