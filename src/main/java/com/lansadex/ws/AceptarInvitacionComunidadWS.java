/*
 * Accepts a community invitation for the session's user in the background and reports the outcome
 * on the UI thread. onPreExecute shows a spinner that cannot be cancelled. doInBackground sends
 * the credentials and community id to the service and, on the OK reply, also fetches the user's
 * community list. onPostExecute then either stores that list in the session and starts
 * CargarComunidadWS, or shows the message matching the reply. execute must receive the Sesion
 * first and the ComunidadBean second, and the spinner is dismissed except after the OK reply.
 */
package com.lansadex.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.ComunidadBean;
import com.lansadex.beans.EquipoBean;
import com.lansadex.beans.UsuarioComunidadBean;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AceptarInvitacionComunidadWS extends AsyncTask<Object, Void, Boolean> {

    ComunidadBean comunidad;
    Activity activity;
    String mensaje;
    Sesion sesion;
    final String clase = "AceptarInvitacionComunidadWS";
    UsuariosBean usuarioComunidad = null;
    HashMap<String, EquipoBean> listadoEquipos = null;
    ArrayList<UsuarioComunidadBean> listadoComunidades = null;
    private ProgressDialog loading;

    public AceptarInvitacionComunidadWS(Activity activity) {
        this.activity = activity;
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
        try{
            boolean resultado = false;
            // The parameter order is fixed: params[0] must be the Sesion and params[1] the
            // ComunidadBean; a wrong type or a missing entry throws, and the outer catch returns
            // false.
            sesion = (Sesion) params[0];
            comunidad = (ComunidadBean) params[1];

            try {
                JSONObject jsonEnvio = new JSONObject();
                jsonEnvio.put("idUsuario", sesion.getIdUsuario());
                jsonEnvio.put("usuarioLogueado", sesion.getUsuario());
                jsonEnvio.put("contrasena", sesion.getContrasena());
                // The community id is sent as a string, so id 42 is sent as "42".
                jsonEnvio.put("idComunidad", String.valueOf(comunidad.getIdComunidad()));

                mensaje = (String) WSUtils.llamarWS("ComunidadesWS/aceptarInvitacionComunidad", String.class, jsonEnvio, activity.getApplicationContext());

                //Obtenemos en la respuesta los datos:
                if(mensaje != null){
                    // Any non-null reply counts as success here, including refusal codes;
                    // onPostExecute tells them apart by the text in mensaje.
                    resultado = true;
                    // The second call is made only on the OK reply, so listadoComunidades stays
                    // null for every other reply.
                    if(mensaje.equals("RESULTADO_INVITACION_OK")) {
                        //2. Cargamos de nuevo las comunidades del usuario
                        JSONObject jsonEnvio2 = new JSONObject();
                        jsonEnvio2.put("idUsuario", sesion.getIdUsuario());
                        Type collectionType = new TypeToken<List<UsuarioComunidadBean>>() {}.getType();
                        // The TypeToken gives the service helper the generic
                        // List<UsuarioComunidadBean> type so the reply can be parsed as a list,
                        // and the result is then cast.
                        listadoComunidades = (ArrayList<UsuarioComunidadBean>) WSUtils.llamarWS("ComunidadesWS/obtenerListadoComunidadesUsuario", collectionType, jsonEnvio2, activity.getApplicationContext());
                    }
                }



            } catch (Exception e) {
                // If either call throws, including the list fetch after an OK reply, the whole run
                // is reported as a connection problem even though the invitation reply arrived.
                resultado = false;
            }

            return resultado;
        }catch (Exception e){
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean resultado) {
        // When resultado is true, mensaje is non-null, so none of the equals calls below can throw
        // on null.
        if (resultado) {
            if (mensaje.equals("RESULTADO_INVITACION_OK")) {
                //Guardamos las comunidades en sesion y cargamos la comunidad
                sesion.setListadoComunidades(listadoComunidades);
                // The session gets the freshly loaded list before CargarComunidadWS runs, and the
                // same Sesion and community id are passed on; this task does not dismiss the
                // spinner on this path.
                new CargarComunidadWS(activity).execute(activity, sesion, String.valueOf(comunidad.getIdComunidad()));

            } else if (mensaje.equals("RESULTADO_USUARIO_YA_PERTENECE")){
                // Every refusal branch follows the same pattern: inside MainActivity the message
                // goes through a Notificacion with arguments "0" and "5", and elsewhere a long
                // error toast shows the same string resource.
                if (activity instanceof MainActivity) {
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(((MainActivity)activity), R.string.invitar_usuarioyapertenece, "0", "5");
                } else {
                    LansaDexUtils utils = new LansaDexUtils();
                    utils.mostrarToastError(activity, R.string.invitar_usuarioyapertenece, Toast.LENGTH_LONG);
                }
            } else if (mensaje.equals("RESULTADO_COMUNIDAD_COMPLETA")){
                if (activity instanceof MainActivity) {
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(((MainActivity)activity), R.string.invitar_usuariocomunidadcompleta, "0", "5");
                } else {
                    LansaDexUtils utils = new LansaDexUtils();
                    utils.mostrarToastError(activity, R.string.invitar_usuariocomunidadcompleta, Toast.LENGTH_LONG);
                }
            } else if (mensaje.equals("RESULTADO_SIN_INVITACION")) {
                if (activity instanceof MainActivity) {
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(((MainActivity)activity), R.string.invitar_notienesinvitacion, "0", "5");
                } else {
                    LansaDexUtils utils = new LansaDexUtils();
                    utils.mostrarToastError(activity, R.string.invitar_notienesinvitacion, Toast.LENGTH_LONG);
                }
            } else if (mensaje.equals("RESULTADO_VALIDACION_PREMIUM_0")){
                // Each RESULTADO_VALIDACION_PREMIUM code maps to its own
                // unirsecomunidad_validacionpremium string.
                if (activity instanceof MainActivity) {
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(((MainActivity)activity), R.string.unirsecomunidad_validacionpremium0, "0", "5");
                } else {
                    LansaDexUtils utils = new LansaDexUtils();
                    utils.mostrarToastError(activity, R.string.unirsecomunidad_validacionpremium0, Toast.LENGTH_LONG);
                }
            } else if (mensaje.equals("RESULTADO_VALIDACION_PREMIUM_31")){
                if (activity instanceof MainActivity) {
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(((MainActivity)activity), R.string.unirsecomunidad_validacionpremium31, "0", "5");
                } else {
                    LansaDexUtils utils = new LansaDexUtils();
                    utils.mostrarToastError(activity, R.string.unirsecomunidad_validacionpremium31, Toast.LENGTH_LONG);
                }
            } else if (mensaje.equals("RESULTADO_VALIDACION_PREMIUM_32")){
                if (activity instanceof MainActivity) {
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(((MainActivity)activity), R.string.unirsecomunidad_validacionpremium32, "0", "5");
                } else {
                    LansaDexUtils utils = new LansaDexUtils();
                    utils.mostrarToastError(activity, R.string.unirsecomunidad_validacionpremium32, Toast.LENGTH_LONG);
                }
            } else if (mensaje.equals("RESULTADO_VALIDACION_PREMIUM_1")){
                if (activity instanceof MainActivity) {
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(((MainActivity)activity), R.string.unirsecomunidad_validacionpremium1, "0", "5");
                } else {
                    LansaDexUtils utils = new LansaDexUtils();
                    utils.mostrarToastError(activity, R.string.unirsecomunidad_validacionpremium1, Toast.LENGTH_LONG);
                }
            } else if (mensaje.equals("RESULTADO_VALIDACION_PREMIUM_2")){
                if (activity instanceof MainActivity) {
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(((MainActivity)activity), R.string.unirsecomunidad_validacionpremium2, "0", "5");
                } else {
                    LansaDexUtils utils = new LansaDexUtils();
                    utils.mostrarToastError(activity, R.string.unirsecomunidad_validacionpremium2, Toast.LENGTH_LONG);
                }
            }else if (mensaje.equals("RESULTADO_VALIDACION_PREMIUM_TOKEN")){
                if (activity instanceof MainActivity) {
                    Notificacion notificacion = new Notificacion();
                    // The token case passes -1 instead of a resource id and supplies the text
                    // directly, built from two strings looked up by name and joined by a blank
                    // line; it also passes "8" where the other branches pass "5".
                    notificacion.execute(((MainActivity)activity), -1, "0", "8", LansaDexUtils.obtenerTextoById(activity,"tokens_validacion_premium3") + "\n\n" + LansaDexUtils.obtenerTextoById(activity,"tokens_validacion_premium2"));
                } else {
                    LansaDexUtils utils = new LansaDexUtils();
                    // Outside MainActivity the same combined text goes to the toast overload that
                    // takes a String.
                    utils.mostrarToastError(activity, LansaDexUtils.obtenerTextoById(activity,"tokens_validacion_premium3") + "\n\n" + LansaDexUtils.obtenerTextoById(activity,"tokens_validacion_premium2"), Toast.LENGTH_LONG);
                }
            }
        } else {
            // resultado is false after a null reply or any exception, and both are shown as a
            // connection problem.
            LansaDexUtils utils = new LansaDexUtils();
            utils.mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);
        }

        // The spinner is dismissed on failure and on every reply but the OK one, including
        // unrecognised replies that show no message; !resultado is tested first so that mensaje,
        // which may be null after a failure, is not dereferenced. Nothing is dismissed if the
        // activity is finishing.
        if((!resultado || !mensaje.equals("RESULTADO_INVITACION_OK")) && !activity.isFinishing()) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    }
}
