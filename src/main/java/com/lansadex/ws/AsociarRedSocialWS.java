/*
 * Links a social network account to a user in the background, sending the email, network id,
 * password and type given to the constructor. onPreExecute shows a spinner. onPostExecute first
 * dismisses it unless the activity is finishing, then shows an error toast for failure replies. On
 * RESULTADO_OK it instead starts LoginRedSocialWS with the same email, id and type plus the name
 * and surnames from the activity's session.
 */
package com.lansadex.ws;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lansadex.IndexActivity;
import com.lansadex.R;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

public class AsociarRedSocialWS extends AsyncTask<Object, Void, Boolean> {

    IndexActivity activity;
    ProgressDialog loading;
    String mensajeDevuelto;
    String email;
    String id;
    String contrasena;
    int tipo;

	 public AsociarRedSocialWS(IndexActivity activity, String email, String id, String contrasena, int tipo) {
       this.activity = activity;
        this.email = email;
        this.id = id;
        this.contrasena = contrasena;
        this.tipo = tipo;
	}
	
	// OnPreExecute method for showing loading 
	@Override
	protected void onPreExecute() {
        loading = new ProgressDialog(activity, R.style.LoadingStyle);
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loading.setMessage(activity.getString(R.string.cargando));
        loading.setCancelable(false);
        loading.show();
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		boolean resultado = false;
		try {

            JSONObject jsonEnvio = new JSONObject();
            jsonEnvio.put("email", this.email);
            jsonEnvio.put("id", this.id);
            jsonEnvio.put("contrasena", this.contrasena);
            jsonEnvio.put("tipo", this.tipo);

            mensajeDevuelto = (String) WSUtils.llamarWS("UsuariosWS/asociarRedSocial", String.class, jsonEnvio, activity.getApplicationContext());

            // resultado only records that the call returned without throwing; a null reply still
            // yields true and is handled in onPostExecute.
            resultado = true;
		} catch (Exception e) {

		}
		return resultado;
	}
	
	@Override
	protected void onPostExecute(Boolean resultado) {
        //Primero ocultamos las capas de loading:
        if (!activity.isFinishing()) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
        //Comprobamos los mensajes recibidos del servicío web, y en función de ellos redirigimos
		if(resultado){
            // Null is checked first so the equals calls below never run on null, and a null reply
            // is shown as a general problem.
            if(mensajeDevuelto == null){
                LansaDexUtils utils = new LansaDexUtils();
                utils.mostrarToastLoginError(activity, R.string.notificaciones_problema, Toast.LENGTH_SHORT);
            } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_1")){
                LansaDexUtils utils = new LansaDexUtils();
                utils.mostrarToastLoginError(activity, R.string.login_asociar6, Toast.LENGTH_SHORT);
            } else if(mensajeDevuelto.equals("ERROR")){
                LansaDexUtils utils = new LansaDexUtils();
                utils.mostrarToastLoginError(activity, R.string.notificaciones_error, Toast.LENGTH_SHORT);
            } else if(mensajeDevuelto != null && mensajeDevuelto.equals("RESULTADO_OK")) {
                //Si todo ha ido ok, ejecutamos el ws login de nuevo
                new LoginRedSocialWS(activity, this.email, this.id, activity.getSesion().getNombre(), activity.getSesion().getApellidos(), this.tipo).execute();
            }
		} else {
            // False means the service call threw, and it is reported as a connection problem.
            LansaDexUtils utils = new LansaDexUtils();
            utils.mostrarToastLoginError(activity, R.string.problema_conexion, Toast.LENGTH_SHORT);
		}
	}
}
