/*
 * Logs a user back in and loads one community's data on a worker thread, then fills the shared
 * Sesion and opens MainActivity. onPreExecute shows a spinner; doInBackground picks stored
 * credentials and chains web-service calls, each run only if the previous result was usable, and
 * leaves the results in fields. onPostExecute reads those fields on the UI thread to pick a
 * message, a no-community screen or the full session load. execute must receive an Activity, a
 * Sesion, the user name, the community id and a numeric section string, in that order.
 */
package com.lansadex.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lansadex.IndexActivity;
import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.ComunidadBean;
import com.lansadex.beans.EquipoBean;
import com.lansadex.beans.UsuarioComunidadBean;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.utils.CRC32Utils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CargarComunidadPushWS extends AsyncTask<Object, Void, Boolean> {

	final String clase = "CargarComunidadPushWS";

	Activity activity;
	Sesion sesion;

	/**
	 * Filled by doInBackground and read by onPostExecute; tipoPremium is set but the session gets
	 * the literal "1" instead.
	 */
	String seccion, idComunidad, usuarioString, contrasenaHash, contrasenaPref, tipoPremium, numJugadoresAlineados;
	UsuariosBean usuario, usuarioComunidad = null;
	ComunidadBean comunidad;

	HashMap<String, String> datosPrecios;
	HashMap<String, EquipoBean> listadoEquipos = null;
	ArrayList<UsuarioComunidadBean> listadoComunidades = null;
	
	private ProgressDialog loading;
	SharedPreferences preferencias = null;
	String usuarioLogueado = null;
	String contrasenaSinCodificar = null;


	/**
	 * This activity is only used by onPreExecute; doInBackground replaces it with the one passed
	 * as the first parameter.
	 */
	public CargarComunidadPushWS(Activity activityCargado) {
		activity = activityCargado;
	}

	@Override
	protected void onPreExecute() {
		
		loading = new ProgressDialog(activity, R.style.LoadingStyle);
		loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loading.setMessage(activity.getString(R.string.cargando));
		// Not cancelable, so the spinner stays up until onPostExecute dismisses it.
		loading.setCancelable(false);
		loading.show();
		
	}	

	@Override
	protected Boolean doInBackground(Object... parametros) {

		// Stays false unless a branch below reaches a state onPostExecute can handle, so any
		// unmatched path ends in the connection-problem message.
		boolean loginValido = false;

		try{

			activity = (Activity)parametros[0];
			sesion = (Sesion)parametros[1];
			
			usuarioString = (String)parametros[2];
			idComunidad = (String)parametros[3];
			seccion = (String)parametros[4];
			
			// Stored credentials and social ids are read from the "Preferencias" file, defaulting
			// to empty strings when absent.
			preferencias = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);

			String tipoLogin = "0";
			String id = "";

			String usuarioString2 = preferencias.getString("usuario", "");
			contrasenaPref = preferencias.getString("contrasena", "");
			String email = preferencias.getString("email", "");
			String idFacebook = preferencias.getString("idFacebook", "");
			String idGoogle = preferencias.getString("idGoogle", "");
			String idTwitter = preferencias.getString("idTwitter", "");
			String idHotmail = preferencias.getString("idHotmail", "");

			boolean passSesionPreferencia = false;
			boolean passSesionActual = false;
			
			// Credential sources are tried in order: stored password, password in the current
			// session, then Facebook, Google, Twitter and Hotmail ids; social logins also require
			// the stored user name to match the requested one.
			if (usuarioString2 != null && usuarioString2.equals(usuarioString) && contrasenaPref != null && !contrasenaPref.equals("")) { //Hay datos guardados en preferencias

				tipoLogin = "0";
				passSesionPreferencia = true;

			}
			else if (sesion.getUsuario() != null && sesion.getUsuario().equals(usuarioString) && sesion.getContrasenaSinCodificar() != null && !sesion.getContrasenaSinCodificar().equals("")) { //Hay datos en la sesion actual

				tipoLogin = "0";
				passSesionActual = true;

			}
			else if (idFacebook != null && !idFacebook.equals("") && usuarioString2.equals(usuarioString)){

				// tipoLogin codes: "0" password login, "1" Facebook, "2" Google, "3" Twitter, "4"
				// Hotmail.
				tipoLogin = "1";
				id = idFacebook;

			}
			else if (idGoogle != null && !idGoogle.equals("") && usuarioString2.equals(usuarioString)){

				tipoLogin = "2";
				id = idGoogle;

			}
			else if (idTwitter != null && !idTwitter.equals("") && usuarioString2.equals(usuarioString)){

				tipoLogin = "3";
				id = idTwitter;

			}
			else if (idHotmail != null && !idHotmail.equals("") && usuarioString2.equals(usuarioString)){

				tipoLogin = "4";
				id = idHotmail;

			}

			// If no source matched, tipoLogin is still "0" with both flags false, so nothing is
			// called and the task returns false.
			if(passSesionPreferencia || passSesionActual || !tipoLogin.equals("0")) {

				if(passSesionPreferencia) {

					usuarioLogueado = usuarioString2;
					contrasenaSinCodificar = contrasenaPref;
					CRC32Utils crc = new CRC32Utils();
					// The stored password is plain text, so its hash is computed here; the session
					// path already holds a hash.
					contrasenaHash = crc.codificarContrasena(contrasenaPref);

				} else if (passSesionActual) {

					usuarioLogueado = sesion.getUsuario();
					contrasenaSinCodificar = sesion.getContrasenaSinCodificar();
					contrasenaHash = sesion.getContrasena();
				}

				int appVersionInstalada = LansaDexUtils.obtenerVersionAPPInstalada();
				String ip = LansaDexUtils.obtenerIP(sesion);

				//Cargo el usuario
				if(!tipoLogin.equals("0")) {

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("email", email);
					jsonObject.put("id", id);
					jsonObject.put("tipo", tipoLogin);
					jsonObject.put("appVersionInstalada", appVersionInstalada);
					jsonObject.put("ip", ip);

					// Social login sends email, provider id and type instead of a password.
					usuario = (UsuariosBean)WSUtils.llamarWS("UsuariosWS/obtenerUsuarioByNameParaLoginRedSocial", UsuariosBean.class, jsonObject, this.activity.getApplicationContext());

				}else { //Login normal

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("usuarioString", usuarioLogueado);
					jsonObject.put("contrasena", contrasenaSinCodificar);
					jsonObject.put("appVersionInstalada", appVersionInstalada);
					jsonObject.put("ip", ip);

					usuario = (UsuariosBean)WSUtils.llamarWS("UsuariosWS/obtenerUsuarioByNameParaLogin", UsuariosBean.class, jsonObject, this.activity.getApplicationContext());

				}

				// Only a returned user lets the chain continue; a null result leaves loginValido
				// false.
				if (usuario != null && !usuario.equals("null")) {

					// These two marker names in the user field count as success so onPostExecute
					// can show its specific message instead of the connection error.
					if (usuario.getUsuario().equals("USUARIO_ACTUALIZAR_APP")) {

						loginValido = true;

					}else if (usuario.getUsuario().equals("USUARIO_CONTRASENA_INCORRECTA")) {

						loginValido = true;

					}else {

						if(!tipoLogin.equals("0")) {
							// Social logins have no local password, so the hash from the server's
							// user record is used for the community calls below.
							contrasenaHash = usuario.getContrasena();
						}

						JSONObject jsonObject = new JSONObject();
						jsonObject.put("idUsuario", usuario.getIdUsuario());
						jsonObject.put("ip", ip);

						// The anonymous TypeToken subclass keeps the generic map type at runtime,
						// so llamarWS receives HashMap<String,String> rather than a raw class.
						Type tokenType = new TypeToken<HashMap<String,String>>(){}.getType();
						datosPrecios = (HashMap<String, String>)WSUtils.llamarWS("UsuariosWS/obtenerPrecios", tokenType, jsonObject, this.activity.getApplicationContext());

						//Compruebo si el usuario esta en alguna comunidad o no
						JSONObject jsonObject2 = new JSONObject();
						jsonObject2.put("idUsuario", usuario.getIdUsuario());

						Type tokenType2 = new TypeToken<List<UsuarioComunidadBean>>(){}.getType();
						listadoComunidades = (ArrayList<UsuarioComunidadBean>)WSUtils.llamarWS("ComunidadesWS/obtenerListadoComunidadesUsuario", tokenType2, jsonObject2, this.activity.getApplicationContext());

						// A null community list stops the chain and the task returns false.
						if(listadoComunidades != null) {

							//Compruebo si la comunidad es correcta
							JSONObject jsonObject3 = new JSONObject();
							jsonObject3.put("idUsuario", usuario.getIdUsuario());
							jsonObject3.put("usuarioLogueado", usuario.getUsuario());
							jsonObject3.put("contrasena", contrasenaHash);
							jsonObject3.put("idComunidad", idComunidad);

							comunidad = (ComunidadBean)WSUtils.llamarWS("ComunidadesWS/obtenerComunidad", ComunidadBean.class, jsonObject3, this.activity.getApplicationContext());

							// A community found but with access denied still counts as success;
							// onPostExecute then loads the no-community section.
							if(comunidad != null && !comunidad.isPermitirAcceso()) { //Sin acceso

								loginValido = true;

							} else if(comunidad != null) { //Cargo los datos del usuario en la comunidad

								//obtenerUsuarioComunidad
								JSONObject jsonObject4 = new JSONObject();
								jsonObject4.put("idUsuario", usuario.getIdUsuario());
								jsonObject4.put("usuarioLogueado", usuario.getUsuario());
								jsonObject4.put("contrasena", contrasenaHash);
								jsonObject4.put("idComunidad", idComunidad);
								jsonObject4.put("liga", comunidad.getLiga());

								usuarioComunidad = (UsuariosBean)WSUtils.llamarWS("UsuariosWS/obtenerUsuarioComunidad", UsuariosBean.class, jsonObject4, this.activity.getApplicationContext());

								if (usuarioComunidad != null) {

									//Compruebo que la liga de la comunidad es real
									JSONObject jsonObject5 = new JSONObject();
									jsonObject5.put("liga", comunidad.getLiga());

									Type tokenType5 = new TypeToken<HashMap<String,EquipoBean>>(){}.getType();
									// The team list for the community's league must come back
									// non-null before the load is treated as complete.
									listadoEquipos = (HashMap<String, EquipoBean>)WSUtils.llamarWS("EquiposWS/obtenerListadoEquipos", tokenType5, jsonObject5, this.activity.getApplicationContext());

									if(listadoEquipos != null) {

										JSONObject jsonObject6 = new JSONObject();
										jsonObject6.put("idUsuario", usuario.getIdUsuario());
										jsonObject6.put("usuarioLogueado", usuario.getUsuario());
										jsonObject6.put("contrasena", contrasenaHash);
										jsonObject6.put("idComunidad", idComunidad);

										numJugadoresAlineados = (String)WSUtils.llamarWS("JugadorWS/obtenerNumJugadoresAlineados", String.class, jsonObject6, this.activity.getApplicationContext());
										// Reaching here means usuario, comunidad, usuarioComunidad
										// and listadoEquipos are all set, which onPostExecute
										// relies on.
										tipoPremium = "1";

										loginValido = true;

									}
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Any exception, including a bad cast of the parameters or a JSON error, yields false
			// and the connection-problem path.
			return false;
		}

		return loginValido;
	}

	@Override
	protected void onPostExecute(Boolean resultado) {

		// The dialog is only dismissed while the activity is alive, since dismissing a dialog of a
		// finishing activity can throw.
		if (!this.activity.isFinishing()) { 

			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}

		}

		// On true, usuario is always non-null, and comunidad is non-null unless one of the two
		// marker users was returned, which the first two branches catch.
		if(resultado) { //Consigo cargar los datos
			
			if(usuario.getUsuario().equals("USUARIO_ACTUALIZAR_APP")) {

				new LansaDexUtils().mostrarToastLoginError(activity, R.string.actualizacion_obligatoria, Toast.LENGTH_SHORT);

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lansadex"));
				activity.startActivity(browserIntent);

			}else if (usuario.getUsuario().equals("USUARIO_CONTRASENA_INCORRECTA")) {

				new LansaDexUtils().mostrarToastLoginError(activity, R.string.login_logininvalido2, Toast.LENGTH_LONG);

			}else if(!this.comunidad.isPermitirAcceso()) {

				// Access denied for this community; the user is sent to the section loaded without
				// a community.
				LansaDexUtils.cargarSeccionSinComunidad(activity, sesion, 98);

			}else if (comunidad.isPermitirAcceso()) {

				//Obtengo los datos del push
				sesion.resetearSesion();
				sesion.setIdUsuario(usuario.getIdUsuario());
				sesion.setUsuario(usuario.getUsuario());
				sesion.setContrasena(contrasenaHash);
				sesion.setContrasenaSinCodificar(contrasenaSinCodificar);
				sesion.setTipoUsuario(usuario.getTipoUsuario());
				sesion.setIdioma(usuario.getIdioma());
				sesion.setPremium(usuario.getFechaPremium());
				sesion.setComunidadDefecto(usuario.getComunidadDefecto());
				// Tokens are truncated to an int, for example 12.7 becomes 12.
				sesion.setTokens(Float.valueOf(usuario.getTokens()).intValue());
				sesion.setTipoPremium("1");
				sesion.setCcid(usuario.getCcid());
				sesion.setPais(usuario.getPais());

				sesion.setListadoComunidades(listadoComunidades);

				sesion.setComenzada(comunidad.getComenzada());
				sesion.setIdComunidad(String.valueOf(comunidad.getIdComunidad()));
				sesion.setNombreComunidad(comunidad.getNombreComunidad());
				sesion.setTipoPuntuacion(comunidad.getTipoPuntuacion());
				sesion.setTipoLiga(comunidad.getTipoLiga());
				sesion.setJornadaInicial(comunidad.getJornadaInicial());
				sesion.setJornadaFinal(comunidad.getJornadaFinal());							
				sesion.setLiga(comunidad.getLiga());
				sesion.setTopeJugadores(comunidad.getTopeJugadores());
				sesion.setMostrarPrecios(String.valueOf(comunidad.getMostrarPrecios()));

				sesion.setRol(usuarioComunidad.getRol());
				sesion.setPresupuesto(usuarioComunidad.getPresupuesto());
				sesion.setValorEquipo(usuarioComunidad.getValorEquipo());
				sesion.setIdentificador(usuarioComunidad.getIdentificador());
				sesion.setPujaMaxima(usuarioComunidad.getPujaMaxima());
				sesion.setPresupuestoFinal(usuarioComunidad.getPresupuestoFinal());
				// The current matchday comes from the row's auxiliar field and the bonus matchday
				// from its verificadoEmail field.
				sesion.setJornadaActual(usuarioComunidad.getAuxiliar());
				sesion.setJornadaPrimas(usuarioComunidad.getVerificadoEmail());

				sesion.setDatosPrecios(datosPrecios);								
				sesion.setSistema(usuarioComunidad.getSistema());

				sesion.setListadoEquipos(listadoEquipos);
				
				// The lineup count is used only once the community has started ("1") and the call
				// returned a value; otherwise 11 is assumed, so a count of "7" for a started
				// community gives 7.
				if(comunidad.getComenzada().equals("1") && numJugadoresAlineados != null) {
					sesion.setNumJugadoresAlineados(Integer.valueOf(numJugadoresAlineados));
				} else {
					sesion.setNumJugadoresAlineados(11);
				}

				sesion.setTimeZoneOffset(LansaDexUtils.obtenerTimeZoneOffset());

				// The Sesion object serves as the Context for the Intent; CLEAR_TOP removes
				// activities above an existing MainActivity in the task.
				Intent i = new Intent(sesion, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(i);

				// The section is stored on the shared session after the start call and must be
				// numeric text, for example "3" gives 3.
				sesion.setSeccionCargar(Integer.valueOf(seccion));

				// When this task ran from a MainActivity, that instance is finished so only the
				// newly started one remains.
				if(activity instanceof MainActivity) {

					activity.finish();
					
				}
				
			} else {

				LansaDexUtils.cargarSeccionSinComunidad(activity, sesion, 98);

			}

		}else {

			// A false result shows the connection message and closes whichever activity started
			// the task; any activity that is not a MainActivity is cast to IndexActivity.
			new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);

			if(activity instanceof MainActivity) {

				((MainActivity)activity).salir();

			} else {

				((IndexActivity)activity).salir();

			}
		}

	}	
}
