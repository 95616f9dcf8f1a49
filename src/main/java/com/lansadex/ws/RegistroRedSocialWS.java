/*
 * Registers a user who signs up through a social network. The constructor holds the form data.
 * doInBackground first checks the username and the acceptance of the terms locally, and each
 * failed check sets a RESULTADO_MAXIMO code. Only when every check passes does it resolve a
 * language, read the stored ccid values and call UsuariosWS/validarRegistroRedSocial.
 * onPostExecute closes the spinner and maps the code, local or from the server, to an error toast,
 * or on RESULTADO_OK starts LoginRedSocialWS with the same data.
 */
package com.lansadex.ws;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lansadex.IndexActivity;
import com.lansadex.R;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.WSUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistroRedSocialWS extends AsyncTask<Object, Void, Boolean> {
    IndexActivity activity;
    ProgressDialog loading;

    //Parametros de registro.
    String nombre;
    String apellidos;
    String nombreUsuario;
    String email;
    String id;
    String condiciones;
    String mensajeDevuelto;
    /**
     * Passed unchanged to the server and to LoginRedSocialWS.
     */
    int tipo;

    public RegistroRedSocialWS(IndexActivity activity, String nombre, String apellidos,
                               String nombreUsuario, String email, String id,
                               String condiciones, int tipo) {
        this.activity = activity;
        this.nombre = nombre;
        this.apellidos = apellidos;
        this.nombreUsuario = nombreUsuario;
        this.email = email;
        this.id = id;
        this.condiciones = condiciones;
        this.tipo = tipo;
    }

    protected void onPreExecute() {
        loading = new ProgressDialog(activity, R.style.LoadingStyle);
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loading.setMessage(activity.getString(R.string.cargando));
        loading.setCancelable(false);
        loading.show();
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            //Quitamos los espacios en blanco en caso de haber alguno.
            if (nombreUsuario != null) {
                // All spaces are removed before the length checks; for example "ana lopez" becomes
                // "analopez", with 8 characters.
                nombreUsuario = nombreUsuario.replaceAll(" ", "");
            }

            //Nombre de usuario
            if (nombreUsuario == null || nombreUsuario.equals("")) {
                // Checks run in order and the first that fails sets the code; null or empty gives
                // code 10.
                mensajeDevuelto = "RESULTADO_MAXIMO_10";
            } else {
                // Length is tested before the pattern, so "ab" gives 11 and a 13-character name
                // gives 12.
                if (nombreUsuario.length() < 3) {
                    mensajeDevuelto = "RESULTADO_MAXIMO_11";
                } else if (nombreUsuario.length() > 12) {
                    mensajeDevuelto = "RESULTADO_MAXIMO_12";
                } else if (!validaNombreUsuario(nombreUsuario)) {
                    mensajeDevuelto = "RESULTADO_MAXIMO_13";
                } else if ((condiciones == null) || (condiciones != null && !condiciones.equals("1"))) {
                    mensajeDevuelto = "RESULTADO_MAXIMO_20";
                } else {
                    //Obtenemos el idioma del usuario.
                    String idioma = activity.getSharedPreferences("Preferencias", IndexActivity.MODE_PRIVATE).getString("idioma", "");

                    if (idioma.equals("")) {
                        idioma = Locale.getDefault().getLanguage();
                    }

                    // Matched by substring in the order ES, EN, IT, PT, with ES as the fallback;
                    // for example "en" becomes "EN" and "fr" becomes "ES".
                    if(idioma.contains("ES") || idioma.contains("es")) {
                        idioma = "ES";
                    } else if (idioma.contains("EN") || idioma.contains("en")) {
                        idioma = "EN";
                    } else if(idioma.contains("IT") || idioma.contains("it")) {
                        idioma = "IT";
                    } else if(idioma.contains("PT") || idioma.contains("pt")) {
                        idioma = "PT";
                    } else {
                        idioma = "ES";
                    }

                    SharedPreferences prefs = activity.getSharedPreferences("Preferencias", IndexActivity.MODE_PRIVATE);
                    // Both default to an empty string when not stored.
                    String idCCID = prefs.getString("ccid", "");
                    String tipoCCID = prefs.getString("tipoCCID", "");

                    JSONObject js = new JSONObject();
                    js.put("idioma", idioma.toUpperCase());
                    js.put("nombre", nombre);
                    js.put("apellidos", apellidos);
                    js.put("nombreUsuario", nombreUsuario);
                    js.put("email", email);
                    js.put("id", id);
                    js.put("tipo", tipo);
                    js.put("ccid", idCCID);
                    js.put("tipoCCID", tipoCCID);
                    // The IP is obtained from the activity's session.
                    js.put("ip", LansaDexUtils.obtenerIP(activity.getSesion()));

                    mensajeDevuelto = (String) WSUtils.llamarWS("UsuariosWS/validarRegistroRedSocial", String.class, js, activity.getApplicationContext());
                }
            }
            // Also returns true when a local check failed, so onPostExecute shows that code. Only
            // an exception gives false.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected void onPostExecute(Boolean result) {
        // The spinner is closed first, whatever the outcome.
        if (!activity.isFinishing() && loading != null) {
            if (loading.isShowing()) loading.dismiss();
        }

        if (result) {
            // A null value can only come from the server call, because every local failure sets a
            // code.
            if (mensajeDevuelto == null) {
                //Mostramos un toast de error.
                new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_problema, Toast.LENGTH_SHORT);
            } else {
                // Each code maps to one registration message. Codes 1 to 9 and 14 to 19 can only
                // come from the server, since the local checks set only 10 to 13 and 20. A reply
                // not listed here shows nothing and does not log in.
                if (mensajeDevuelto.equals("RESULTADO_MAXIMO_1")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_nombreobligatorio, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_2")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_nombredemasiadolargo, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_3")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_apellidosobligatorio, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_4")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_apellidosdemasiadolargo, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_5")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_emailobligatorio, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_6")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_emailrepetidoobligatorio, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_7")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_emailnocoinciden, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_8")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_emaildemasiadolargo, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_9")) {
                    // The email-in-use, invalid-username, username-in-use and terms messages use a
                    // long toast; the rest use a short one.
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_emailenuso, Toast.LENGTH_LONG);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_10")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_nombreusuarioobligatorio, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_11")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_nombreusuariodemasiadocorto, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_12")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_nombreusuariodemasiadolargo, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_13")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_nombreusuarionovalido, Toast.LENGTH_LONG);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_14")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_nombreusuarioenuso, Toast.LENGTH_LONG);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_15")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_contrasenaobligatorio, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_16")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_contrasenarepetidoobligatorio, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_17")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_contrasenademasiadolargo, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_18")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_contrasenasnocoinciden, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_19")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_emailincorrecto, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto.equals("RESULTADO_MAXIMO_20")) {
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.registro_condicionesobligatorio, Toast.LENGTH_LONG);
                } else if (mensajeDevuelto.equals("ERROR")) {
                    // A server "ERROR" gets the generic error text, unlike a null reply, which
                    // gets the problem text.
                    new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_error, Toast.LENGTH_SHORT);
                } else if (mensajeDevuelto != null && mensajeDevuelto.equals("RESULTADO_OK")) {
                    //Se registra correctamente, entonces se hace el login correspondiente.
                    new LoginRedSocialWS(activity, email, id, nombre, apellidos, tipo).execute();
                }
            }
        } else {
            //Mostramos un toast de error.
            new LansaDexUtils().mostrarToastLoginError(activity, R.string.problema_conexion, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Función utilizada para validar el nombre de usuario. Tiene que comenzar en letra o carácter
     *  con tilde y tener mínimo 3 y máximo 12 caracteres.
     */
    private boolean validaNombreUsuario(String str) {
        // The first character must be a letter, including the listed accented ones, followed by 2
        // to 11 letters, digits or underscores, so 3 to 12 characters in all. For example "ana_1"
        // passes, while "1ana" and "ana-1" fail.
        String expression = "^[A-Za-zÁÉÍÓÚÑÇáéíóúüñç][A-Za-z0-9ÁÉÍÓÚÑÇáéíóúüñç_]{2,11}$";
        CharSequence inputStr = str;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        // find is used, but the ^ and $ anchors mean the whole name must match.
        return matcher.find();
    }

}
