/*
 * Logs a user in with a social-network identity as a background task. doInBackground sends the
 * email, network id, network type, installed app version and IP to the user service, and for a
 * normal account it then fetches the user's communities and price data. The user name in the reply
 * also serves as a status: four sentinel names mean update the app, wrong password, register, or
 * link the network, and onPostExecute branches on them. A normal login fills the shared Sesion,
 * stores preferences and language, registers the device for push messages, starts banner loading,
 * and then opens either the default community or a section without one.
 */
package com.lansadex.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.reflect.TypeToken;
import com.lansadex.IndexActivity;
import com.lansadex.R;
import com.lansadex.beans.ComunidadBean;
import com.lansadex.beans.EquipoBean;
import com.lansadex.beans.UsuarioComunidadBean;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LoginRedSocialWS extends AsyncTask<Object, Void, Boolean>{
	
	public final String clase = "LoginRedSocialWS";
	
	IndexActivity activity = null;
	private Context context;
	
	View layout;
	View actualizar;
	Fragment login;
	CheckBox checkRecordarme;
	UsuariosBean usuario = null;
	String usuarioString;
	UsuariosBean usuarioComunidad = null;
	ArrayList<UsuarioComunidadBean> listadoComunidades = null;
	HashMap<String, EquipoBean> listadoEquipos = null;
	ComunidadBean comunidad = null;
	String contrasena;
	String usuarioInicial;
	HashMap<String, String> datosPrecios;
	
	Sesion sesion;
	String appVersion;
	private ProgressDialog loading;
	SharedPreferences preferencias;
	String email;
	String id;
	String nombre;
	String apellidos;
	int tipo;
	
	/*Para GCM*/  
    private GoogleCloudMessaging gcm;
    private String regid;
    /*Fin Para GCM*/
    
	public LoginRedSocialWS() {
	}
	
	/**
	 * Only this constructor sets activity and sesion, which onPreExecute and onPostExecute
	 * dereference; the session is read from the activity here, once. tipo selects which network id
	 * gets stored, from 1 to 4.
	 */
	public LoginRedSocialWS(IndexActivity activity, String email, String id, String nombre, String apellidos, int tipo) {
		this.activity = activity;
		this.sesion = activity.getSesion();
		this.email = email;
		this.id = id;
		this.nombre = nombre;
		this.apellidos = apellidos;
		this.tipo = tipo;
	}
		
	protected void onPreExecute() {
		// The dialog cannot be cancelled by the user; onPostExecute dismisses it once the result
		// arrives.
		loading = new ProgressDialog(this.activity, R.style.LoadingStyle);
    	loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	loading.setMessage(this.activity.getString(R.string.cargando));
    	loading.setCancelable(false);
    	loading.show();

	}
	
	@Override
	protected Boolean doInBackground(Object... datos) {
		boolean operacionOK = false;
		try {
			
			try {
				int versionInstalada = LansaDexUtils.obtenerVersionAPPInstalada();
				
				// Obtenemos la IP del usuario
				JSONObject parametrosObtenerUsuario = new JSONObject();
				parametrosObtenerUsuario.put("email", this.email);
				parametrosObtenerUsuario.put("id", this.id);
				parametrosObtenerUsuario.put("tipo", this.tipo);
				parametrosObtenerUsuario.put("appVersionInstalada", versionInstalada);
				// The same IP is sent again with the price request below.
				String ip = LansaDexUtils.obtenerIP(sesion);
				parametrosObtenerUsuario.put("ip", ip);
				usuario = (UsuariosBean) WSUtils.llamarWS("UsuariosWS/obtenerUsuarioByNameParaLoginRedSocial", UsuariosBean.class, parametrosObtenerUsuario, this.activity.getApplicationContext());
				// A null reply leaves operacionOK false, which onPostExecute reports as a
				// connection problem.
				if (usuario != null && !usuario.equals("null")){
					// Si el usuario no es ninguno de los estados especiales
					if (!usuario.getUsuario().equals("USUARIO_CONECTAR_RED_SOCIAL") && !usuario.getUsuario().equals("USUARIO_ACTUALIZAR_APP") && !usuario.getUsuario().equals("USUARIO_CONTRASENA_INCORRECTA") && !usuario.getUsuario().equals("USUARIO_REGISTRAR_RED_SOCIAL")){
						// Obtenemos el listado de comunidades
						JSONObject parametrosObtenerComunidades = new JSONObject();
						parametrosObtenerComunidades.put("idUsuario", usuario.getIdUsuario());
						listadoComunidades = (ArrayList<UsuarioComunidadBean>)WSUtils.llamarWS("ComunidadesWS/obtenerListadoComunidadesUsuario", new TypeToken<List<UsuarioComunidadBean>>() {}.getType(), parametrosObtenerComunidades, this.activity.getApplicationContext());
						
						// A null community list fails the whole login, but a null price map still
						// counts as success.
						if (listadoComunidades != null){
							// Obtenemos los precios
							JSONObject parametrosObtenerPrecios = new JSONObject();
							parametrosObtenerPrecios.put("idUsuario", usuario.getIdUsuario());
							parametrosObtenerPrecios.put("ip", ip);
							Object objetoLeidoPrecios = (HashMap<String, String>)WSUtils.llamarWS("UsuariosWS/obtenerPrecios", new TypeToken<HashMap<String, String>>() {}.getType(), parametrosObtenerPrecios, this.activity.getApplicationContext());
							datosPrecios = (HashMap<String, String>)objetoLeidoPrecios;
							operacionOK = true;
						}
					}else{
						operacionOK = true;
					}
				}
			}catch (Exception e) {
				// An exception here is logged and false is returned, because operacionOK is set
				// true only as the last step of each branch.
				Log.e(clase, "Error en el login con red social", e);
			}
			return operacionOK;
		}catch (Exception e) {
			return false;
		}
	}
	
	protected void onPostExecute(Boolean param) {
		boolean operacionOK = param;
		// Dismissal is skipped when the activity is already finishing.
		if(!activity.isFinishing()){
            if (loading != null && loading.isShowing()) {
            	loading.dismiss();
            }
		}
		
		if (operacionOK){
			// This is stored before any branching, so status replies also set the session's prices
			// to null.
			sesion.setDatosPrecios(datosPrecios);
			// The checks run in order: update required, wrong password, register, link. Any other
			// name is a real account.
			if (this.usuario.getUsuario().equals("USUARIO_ACTUALIZAR_APP")){
				new LansaDexUtils().mostrarToastLoginError(activity, R.string.actualizacion_obligatoria, Toast.LENGTH_SHORT);
				Intent i = new Intent(Intent.ACTION_VIEW); 
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lansadex"));
				activity.startActivity(i); 
			}else{
				if (this.usuario.getUsuario().equals("USUARIO_CONTRASENA_INCORRECTA")){
					new LansaDexUtils().mostrarToastLoginError(activity, R.string.login_logininvalido2, Toast.LENGTH_LONG);
				}else{
					// New social user: the network profile is put in the session and section 93
					// opens without a community.
					if (this.usuario.getUsuario().equals("USUARIO_REGISTRAR_RED_SOCIAL")){
						sesion.setEmail(this.email);
						sesion.setNombre(this.nombre);
						sesion.setApellidos(this.apellidos);
						// tipo 1 to 4 each call a different network id setter. Any other value
						// sets no id, but tipoRedSocial is still stored.
						if (tipo == 1){
							sesion.setIdFacebook(this.id);
						}else{
							if (tipo == 2){
								sesion.setIdGoogle(this.id);
							}else{
								if (tipo == 3){
									sesion.setIdTwitter(this.id);
								}else{
									if (tipo == 4){
										sesion.setIdHotmail(this.id);
									}
								}
							}								
						}
						
						sesion.setTipoRedSocial(tipo);
						LansaDexUtils.cargarSeccionSinComunidad(activity, sesion, 93);
					}else{
						// Existing account to be linked with this network: the session setup
						// matches registration, but section 92 opens instead.
						if (this.usuario.getUsuario().equals("USUARIO_CONECTAR_RED_SOCIAL")){
							sesion.setEmail(this.email);
							sesion.setNombre(this.nombre);
							sesion.setApellidos(this.apellidos);
							if (tipo == 1){
								sesion.setIdFacebook(this.id);
							}else{
								if (tipo == 2){
									sesion.setIdGoogle(this.id);
								}else{
									if (tipo == 3){
										sesion.setIdTwitter(this.id);
									}else{
										if (tipo == 4){
											sesion.setIdHotmail(this.id);
										}
									}
								}								
							}
							
							sesion.setTipoRedSocial(tipo);
							LansaDexUtils.cargarSeccionSinComunidad(activity, sesion, 92);
						}else{
							// Full login: the session is filled from the server's user record,
							// including its encoded password.
							sesion.setUsuario(usuario.getUsuario());							// Guardamos en sesion Usuario
							sesion.setIdUsuario(usuario.getIdUsuario());						// Guardamos en sesion idUsuario
							sesion.setContrasena(usuario.getContrasena());						// Guardamos en sesion contrasena
							// The plain password is blanked, and on this path the premium type is
							// always "1".
							sesion.setContrasenaSinCodificar("");
							sesion.setTipoUsuario(usuario.getTipoUsuario());
							sesion.setIdioma(usuario.getIdioma());
							sesion.setPremium(usuario.getFechaPremium());
							sesion.setTipoPremium("1");
							sesion.setComunidadDefecto(usuario.getComunidadDefecto());
							// The token count is truncated toward zero, so 12.7 becomes 12.
							sesion.setTokens(Float.valueOf(usuario.getTokens()).intValue());
							sesion.setCcid(usuario.getCcid());
							sesion.setPais(usuario.getPais());
							sesion.setListadoComunidades(listadoComunidades);
							
							//Comprobamos el idioma de la navegación, en función del idioma del usuario
							SharedPreferences sharedPreferences = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
							// When the stored language differs from the account's, the new value
							// is saved in uppercase and the activity is recreated to apply it. For
							// example, stored "EN" with a reply of "ES" triggers this.
							if (!sharedPreferences.getString("idioma", "").equals(usuario.getIdioma())){									
								SharedPreferences.Editor preferenciasEditor = sharedPreferences.edit();
								preferenciasEditor.putString("idioma", usuario.getIdioma().toUpperCase());
								preferenciasEditor.commit();
								activity.recreate();
							}
							new LansaDexUtils().cargarDatosDispositivo(activity, sesion);
							
							/*GUARDAMOS NOMBRE DE USUARIO Y EMAIL*/
							preferencias = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
							SharedPreferences.Editor preferenciasEditor = preferencias.edit();
							preferenciasEditor.putString("email", email);
							preferenciasEditor.putString("usuario", usuario.getUsuario());
							/*GUARDAMOS NOMBRE DE USUARIO Y EMAIL*/
							if (tipo == 1){
								preferenciasEditor.putString("idFacebook", id);
							}else{
								if (tipo == 2){
									preferenciasEditor.putString("idGoogle", id);
								}else{
									if (tipo == 3){
										preferenciasEditor.putString("idTwitter", id);
									}else{
										if (tipo == 4){
											preferenciasEditor.putString("idHotmail", id);
										}
									}
								}								
							}
							
							// commit writes synchronously, so these values are on disk before push
							// registration and navigation begin.
							preferenciasEditor.commit();
							
							/*Empezamos con la lógica del push, si procede*/
							if (checkPlayServices()) {
								context = this.activity.getApplicationContext();
			                    // The Firebase token is sent to the server together with the user
			                    // name, in that order.
			                    regid = FirebaseInstanceId.getInstance().getToken();
			                    new TareaRegistroGCM().execute(new String[]{usuario.getUsuario(), regid});
			                }
							/*Fin lógica push*/
							
							new BannersWS(sesion).execute();
							
							// Si tiene ya una comunidad favorita, directamente accedemos a esa comunidad
							if (usuario.getComunidadDefecto() != null && !usuario.getComunidadDefecto().equals("") && listadoComunidades.size() != 0){
								// Cargamos la comunidad en concreto
								String idComunidadParametro1 = this.usuario.getComunidadDefecto(); 
						        new CargarComunidadWS(activity).execute(activity, sesion, idComunidadParametro1, loading);
							}else{
								// No tiene comunidad favorita definida
								LansaDexUtils.cargarSeccionSinComunidad(activity, sesion, 98);
							}
						}
					}
				}
			}
		}else{
			// Failure covers exceptions, a null user reply and a null community list.
			new LansaDexUtils().mostrarToastLoginError(activity, R.string.problema_conexion, Toast.LENGTH_SHORT);
		}
	}
	
	/*Para GCM*/  

    private String getRegistrationId(Context context) {
      
      // The cached push id is returned only if it was stored for the installed app version, has
      // not expired, and belongs to the session's current user; any failed check returns "".
      // Missing keys fail these checks: a missing version reads as Integer.MIN_VALUE, and a
      // missing expiry reads as -1, which is always in the past.
      String registrationId = preferencias.getString("registration_id", "");
      if (registrationId.length() == 0) {
         return "";
      }
      
      String user = preferencias.getString("user", "user");
      int registeredVersion = preferencias.getInt("appVersion", Integer.MIN_VALUE);
      long expirationTime = preferencias.getLong("onServerExpirationTimeMs", -1);
       
      int currentVersion = LansaDexUtils.obtenerVersionAPPInstalada();
      if (registeredVersion != currentVersion) {
         return "";
      } else if (System.currentTimeMillis() > expirationTime) {
         return "";
      } else if (!sesion.getUsuario().equals(user)) {
         return "";
      }
      return registrationId;
   }
   
   /**
    * Caches the server-accepted id with its user and app version. The expiry is now plus 604800000
    * ms, which is 7 days, and getRegistrationId checks it.
    */
   private void setRegistrationId(Context context, String usuario, String registrationId) {
      int appVersion = LansaDexUtils.obtenerVersionAPPInstalada();
      SharedPreferences.Editor preferenciasEditor = preferencias.edit();
      preferenciasEditor.putString("user", usuario);
      preferenciasEditor.putString("registration_id", registrationId);
      preferenciasEditor.putInt("appVersion", appVersion);
      long expirationTime = System.currentTimeMillis() + 604800000;       
      preferenciasEditor.putLong("onServerExpirationTimeMs", expirationTime);
      preferenciasEditor.commit();
   }
	
	/**
	 * Returns true only when Play services are available. A user-resolvable problem shows the
	 * platform's fix-up dialog with request code 9000, any other problem is logged, and both cases
	 * return false.
	 */
	private boolean checkPlayServices() {
	    // First check for Play Services
	    int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.activity);
	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
	        	GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, 9000).show();
	        }
	        else {
	        	LansaDexUtils.log("checkPlayServices - servicios no disponibles");
	        }
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Background registration task; it takes the user name and the token, in that order.
	 */
	private class TareaRegistroGCM extends AsyncTask<String, Integer, String> {
         
        @Override
        protected String doInBackground(String... datos) {
            try {
                JSONObject parametrosRegustrarGCM = new JSONObject();
				parametrosRegustrarGCM.put("usuario", datos[0]);
				parametrosRegustrarGCM.put("idGCM", datos[1]);
				String idGCM = (String) WSUtils.llamarWS("PushWS/registrarGCM", String.class, parametrosRegustrarGCM, activity.getApplicationContext());					
                // A non-null reply caches the token locally. Exceptions are swallowed, so failures
                // never reach the UI, and the result is always "".
                if (idGCM != null){
					setRegistrationId(context, datos[0], regid);
                }
                 
            } catch (Exception e) {}
            return "";
        }        
    }
	
	/*Fin para GCM*/

}
