/*
 * Runs up to four POST calls in sequence on the background thread, each made only if the one
 * before it returned data: the community, the user's data in it, the team map for its league, and
 * the count of lined-up players. The results go into the task's fields, which onPostExecute reads
 * on the UI thread to fill Sesion and pick one of three outcomes: open MainActivity, leave when
 * access is denied, or show a connection error and exit. Every request except the team list
 * carries the credentials from Sesion.
 */
package com.lansadex.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lansadex.IndexActivity;
import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.ComunidadBean;
import com.lansadex.beans.EquipoBean;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Abre una comunidad del usuario ya logueado: carga la comunidad, los datos del usuario en ella, los
 * equipos de su liga y los jugadores alineados, los guarda en sesion y arranca MainActivity.
 * Se ejecuta con (Activity, Sesion, String idComunidad[, ProgressDialog loading]).
 */
public class CargarComunidadWS extends AsyncTask<Object, Void, Boolean> {

	final String clase = "CargarComunidadWS";

	Activity activity;
	Sesion sesion;

	/**
	 * numJugadoresAlineados stays null when its call fails, and that failure does not stop the
	 * load.
	 */
	String idComunidad, numJugadoresAlineados;
	UsuariosBean usuarioComunidad = null;
	ComunidadBean comunidad;

	HashMap<String, EquipoBean> listadoEquipos = null;

	/**
	 * The task's own spinner, created in onPreExecute on the UI thread before any parameters are
	 * read.
	 */
	private ProgressDialog loading;
	// Dialog de carga que pasa quien lanza la tarea, si lo pasa
	private ProgressDialog loadingRecibido;

	/**
	 * The activity is needed here because onPreExecute uses it before doInBackground replaces it
	 * with params[0].
	 */
	public CargarComunidadWS(Activity activityCargado) {
		activity = activityCargado;
	}

	@Override
	protected void onPreExecute() {

		loading = new ProgressDialog(activity, R.style.LoadingStyle);
		loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loading.setMessage(activity.getString(R.string.cargando));
		loading.setCancelable(false);
		loading.show();

	}

	@Override
	protected Boolean doInBackground(Object... parametros) {

		// Set to true in only two cases: access is denied with the community loaded, or the first
		// three calls all returned data.
		boolean cargaValida = false;

		try{

			// A wrong type or a missing parameter throws here and ends in the catch, which returns
			// false.
			activity = (Activity)parametros[0];
			sesion = (Sesion)parametros[1];
			idComunidad = (String)parametros[2];

			// The fourth parameter is optional; when it is given, that dialog is dismissed as
			// well.
			if (parametros.length > 3) {
				loadingRecibido = (ProgressDialog)parametros[3];
			}

			//Compruebo si la comunidad es correcta
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("idUsuario", sesion.getIdUsuario());
			jsonObject.put("usuarioLogueado", sesion.getUsuario());
			jsonObject.put("contrasena", sesion.getContrasena());
			jsonObject.put("idComunidad", idComunidad);

			// llamarWS returns null on any failure, which leaves cargaValida false and leads to
			// the connection-error branch.
			comunidad = (ComunidadBean)WSUtils.llamarWS("ComunidadesWS/obtenerComunidad", ComunidadBean.class, jsonObject, this.activity.getApplicationContext());

			// Denied access ends the chain with true, so onPostExecute tells this case apart by
			// reading isPermitirAcceso again.
			if(comunidad != null && !comunidad.isPermitirAcceso()) { //Sin acceso

				cargaValida = true;

			} else if(comunidad != null) { //Cargo los datos del usuario en la comunidad

				//obtenerUsuarioComunidad
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("idUsuario", sesion.getIdUsuario());
				jsonObject2.put("usuarioLogueado", sesion.getUsuario());
				jsonObject2.put("contrasena", sesion.getContrasena());
				jsonObject2.put("idComunidad", idComunidad);
				jsonObject2.put("liga", comunidad.getLiga());

				usuarioComunidad = (UsuariosBean)WSUtils.llamarWS("UsuariosWS/obtenerUsuarioComunidad", UsuariosBean.class, jsonObject2, this.activity.getApplicationContext());

				if (usuarioComunidad != null) {

					//Compruebo que la liga de la comunidad es real
					JSONObject jsonObject3 = new JSONObject();
					jsonObject3.put("liga", comunidad.getLiga());

					Type tokenType3 = new TypeToken<HashMap<String,EquipoBean>>(){}.getType();
					// Gson needs the TypeToken to build EquipoBean values; with a raw HashMap the
					// values would be generic maps instead of beans.
					listadoEquipos = (HashMap<String, EquipoBean>)WSUtils.llamarWS("EquiposWS/obtenerListadoEquipos", tokenType3, jsonObject3, this.activity.getApplicationContext());

					if(listadoEquipos != null) {

						JSONObject jsonObject4 = new JSONObject();
						jsonObject4.put("idUsuario", sesion.getIdUsuario());
						jsonObject4.put("usuarioLogueado", sesion.getUsuario());
						jsonObject4.put("contrasena", sesion.getContrasena());
						jsonObject4.put("idComunidad", idComunidad);

						// Read as raw text and turned into an int later, only when the community
						// has started.
						numJugadoresAlineados = (String)WSUtils.llamarWS("JugadorWS/obtenerNumJugadoresAlineados", String.class, jsonObject4, this.activity.getApplicationContext());

						cargaValida = true;

					}
				}
			}
		}catch(Exception e){
			return false;
		}

		return cargaValida;
	}

	@Override
	protected void onPostExecute(Boolean resultado) {

		// The dialogs are dismissed only while the activity is alive; the outcome below runs
		// either way.
		if (!this.activity.isFinishing()) {

			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}

			if (loadingRecibido != null && loadingRecibido.isShowing()) {
				loadingRecibido.dismiss();
			}

		}

		// resultado is true only with comunidad non-null, and with access granted it also
		// guarantees usuarioComunidad and listadoEquipos, so the dereferences below hold.
		if(resultado && comunidad.isPermitirAcceso()) { //Consigo cargar los datos

			//Datos de la comunidad en sesion (los del usuario ya estan desde el login)
			sesion.resetearSesion();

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
			// JornadaActual is taken from getAuxiliar and JornadaPrimas from getVerificadoEmail,
			// so those UsuariosBean fields carry these values.
			sesion.setJornadaActual(usuarioComunidad.getAuxiliar());
			sesion.setJornadaPrimas(usuarioComunidad.getVerificadoEmail());
			sesion.setSistema(usuarioComunidad.getSistema());

			sesion.setListadoEquipos(listadoEquipos);

			// Example: comenzada "1" with the text "9" gives 9; a community not yet started, or a
			// failed count, gives 11.
			if(comunidad.getComenzada().equals("1") && numJugadoresAlineados != null) {
				sesion.setNumJugadoresAlineados(Integer.valueOf(numJugadoresAlineados));
			} else {
				sesion.setNumJugadoresAlineados(11);
			}

			sesion.setTimeZoneOffset(LansaDexUtils.obtenerTimeZoneOffset());

			// Sesion is passed as the Intent's Context, so it is a Context; CLEAR_TOP removes the
			// activities above an existing MainActivity in the task.
			Intent i = new Intent(sesion, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(i);

			// When launched from MainActivity, the old instance finishes, so only the new one
			// remains.
			if(activity instanceof MainActivity) {

				activity.finish();

			}

		} else if(resultado) { //Sin acceso a la comunidad: listado de comunidades

			// With access denied, MainActivity leaves through salir and any other activity loads
			// the section that has no community.
			if(activity instanceof MainActivity) {

				((MainActivity)activity).salir();

			} else {

				LansaDexUtils.cargarSeccionSinComunidad(activity, sesion, 98);

			}

		} else {

			// The else branch below casts to IndexActivity, so any caller other than MainActivity
			// must be an IndexActivity.
			new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);

			if(activity instanceof MainActivity) {

				((MainActivity)activity).salir();

			} else {

				((IndexActivity)activity).salir();

			}
		}

	}
}
