/*
 * Runs the sign-in screen as a fragment. It refills remembered credentials from shared
 * preferences, checks the typed user and password, and starts a background task. That task calls
 * the user and community web services, then fills the shared session and moves on to a community
 * or to a section without one. The Google and Facebook buttons hand off to the activity's flow or
 * to the Facebook wrapper; once a Facebook profile comes back, its fields go to a social-login web
 * service task. A second task compares the server's app version with the installed one to show an
 * update banner. After a remembered login, a push token is sent to a web service and saved locally
 * with a seven-day expiry.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.reflect.TypeToken;
import com.lansadex.beans.ComunidadBean;
import com.lansadex.beans.EquipoBean;
import com.lansadex.beans.UsuarioComunidadBean;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.dialogs.AlertaPremium;
import com.lansadex.utils.CRC32Utils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.utils.fb.Permission;
import com.lansadex.utils.fb.SimpleFacebook;
import com.lansadex.utils.fb.entities.Profile;
import com.lansadex.utils.fb.listeners.OnLoginListener;
import com.lansadex.utils.fb.listeners.OnProfileListener;
import com.lansadex.ws.BannersWS;
import com.lansadex.ws.CargarComunidadWS;
import com.lansadex.ws.LoginRedSocialWS;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The inner tasks and listeners read and write the package-visible fields directly. onCreateView
 * must therefore have set activity, sesion, preferencias and layout before any of them runs.
 */
public class Login extends Fragment {

    public final String clase = "Login";

    /**
     * Root view from onCreateView. Both background tasks use it in onPostExecute to find views.
     */
    View layout;
    private Context context;
    private EditText inputUsuario;
    private EditText inputContrasena;
    CheckBox checkRecordarme;
    
    /**
     * Written by LoginTask.doInBackground and read by its onPostExecute on the main thread.
     */
    UsuariosBean usuario = null;
    UsuariosBean usuarioComunidad = null;
    /**
     * Stays null unless the community web call returns a list. onPostExecute checks it before
     * loading a default community.
     */
    ArrayList<UsuarioComunidadBean> listadoComunidades = null;
    HashMap<String, EquipoBean> listadoEquipos = null;
    ComunidadBean comunidad = null;
    /**
     * Created in LoginTask.onPreExecute and dismissed in onPostExecute. It is then still passed to
     * CargarComunidadWS.
     */
    private ProgressDialog loading;
    
    /**
     * Set in onCreateView to the private "Preferencias" file. It stays null until then, so login
     * and push code must not run earlier.
     */
    SharedPreferences preferencias = null;

    /**
     * Overwritten by LoginTask from its parameters. They hold the plain password and the trimmed
     * user name of the last attempt.
     */
    String contrasena;
    /**
     * Remembered user name read from preferences when the view is built.
     */
    String usuarioInicial;
    String usuarioString;

    /**
     * Either given through the two-argument constructor or looked up from the activity in
     * onCreateView.
     */
    Sesion sesion;
    IndexActivity activity = null;
    Fragment login;

    // AppVersion
    View actualizar;
    /**
     * Dotted version text from the server. Set on the worker thread and parsed in
     * AppVersionTask.onPostExecute.
     */
    String appVersion;
    // AppVersion

    HashMap<String, String> datosPrecios;

    /**
     * Taken from the activity in onCreateView and fetched again in onResume for the current host
     * activity.
     */
    private SimpleFacebook mSimpleFacebook;

    /**
     * Needed when the framework re-creates the fragment. In that case activity and sesion are null
     * here and get resolved in onCreateView.
     */
    public Login(){

    }

    /**
     * Lets the caller supply the activity and session up front, so onCreateView skips looking them
     * up.
     */
    public Login(IndexActivity activity, Sesion sesion) {
        this.activity = activity;
        this.sesion = sesion;
    }

    /**
     * Parameters must be, in order, the host activity, the trimmed user name and the plain
     * password, as realizarLogin passes them. A true result means the user lookup worked and, for
     * ordinary users, a community list came back.
     */
    public class LoginTask extends AsyncTask<Object, Void, Boolean> {

        public static final String clase = "LoginTask";

        /**
         * Taken from the first parameter. Used for toasts and for loading sections after the task
         * ends.
         */
        IndexActivity loginActivity = null;
        /**
         * Kept so onPostExecute can put the encoded password into the session along with the plain
         * one.
         */
        String contrasenaHash = null;

        @Override
        protected void onPreExecute() {
            // The spinner cannot be cancelled, so the user cannot leave it while the web calls
            // run.
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Boolean doInBackground(Object... parametrosTareaAsincrona) {
            boolean sinErrores = false;
            try {
                // The casts rely on the parameter order from realizarLogin. A wrong type throws,
                // is caught, and the task returns false.
                loginActivity = (IndexActivity) parametrosTareaAsincrona[0];
                usuarioString = (String) parametrosTareaAsincrona[1];
                contrasena = (String) parametrosTareaAsincrona[2];

                CRC32Utils c = new CRC32Utils();
                // Only this encoded form goes to the server. The plain text is kept in the
                // contrasena field for the session.
                contrasenaHash = c.codificarContrasena(contrasena);

                JSONObject wsJSON = new JSONObject();
                wsJSON.put("usuarioString", usuarioString);
                wsJSON.put("contrasena", contrasenaHash);
                // The installed version lets the server answer with the reserved update user. The
                // ip entry is always sent as an empty string.
                wsJSON.put("appVersionInstalada", LansaDexUtils.obtenerVersionAPPInstalada());
                wsJSON.put("ip", "");
                usuario = (UsuariosBean) WSUtils.llamarWS("UsuariosWS/obtenerUsuarioByNameParaLogin", UsuariosBean.class, wsJSON, activity.getApplicationContext());
                // A null bean, or a user name equal to the text "null", means failure. A null user
                // name throws inside the try and also ends as false.
                if (usuario != null && !usuario.getUsuario().equals("null")) {

                    // These four reserved names count as success without fetching communities. Two
                    // of them are special outcomes, and the other two fall through to the email
                    // check and the normal session fill in onPostExecute.
                    if (usuario.getUsuario().equals("Manager") || usuario.getUsuario().equals("LansaDex") || usuario.getUsuario().equals("USUARIO_ACTUALIZAR_APP") || usuario.getUsuario().equals("USUARIO_CONTRASENA_INCORRECTA")) {

                        sinErrores = true;

                    } else {

                        JSONObject wsJSON2 = new JSONObject();
                        wsJSON2.put("idUsuario", usuario.getIdUsuario());

                        // The TypeToken carries the generic list type at runtime, so the web call
                        // can build a list of beans rather than plain objects.
                        Type type2 = new TypeToken<List<UsuarioComunidadBean>>() {
                        }.getType();
                        listadoComunidades = (ArrayList<UsuarioComunidadBean>) WSUtils.llamarWS("ComunidadesWS/obtenerListadoComunidadesUsuario", type2, wsJSON2, activity.getApplicationContext());

                        // Only a null list is treated as failure. An empty list still succeeds and
                        // leads to the no-community section later.
                        if (listadoComunidades != null) {
                            sinErrores = true;
                        }
                    }
                }
            } catch (Exception e) {

            }
            // Any exception leaves sinErrores false, which onPostExecute reports as a connection
            // problem.
            return sinErrores;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismissing a dialog whose activity is finishing can fail, so the dialog is only
            // closed while the activity is alive and the dialog is showing.
            if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            if (result) {

                // Forced update: a toast is shown and the store page opens. The session is not
                // filled.
                if (usuario.getUsuario().equals("USUARIO_ACTUALIZAR_APP")) {
                    new LansaDexUtils().mostrarToastLoginError(loginActivity, R.string.actualizacion_obligatoria, Toast.LENGTH_SHORT);
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lansadex");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } else if (usuario.getUsuario().equals("USUARIO_CONTRASENA_INCORRECTA")) {
                    // Wrong password gives a long toast. Nothing is stored and the fields keep
                    // their text.
                    new LansaDexUtils().mostrarToastLoginError(loginActivity, R.string.login_logininvalido2, Toast.LENGTH_LONG);
                } else if (usuario.getVerificadoEmail() == 0) {
                    // Unverified email (flag 0) hides the keyboard and shows a dialog. The session
                    // is not filled, so the user stays on this screen.
                    LansaDexUtils.cerrarTeclado(activity);
                    new LansaDexUtils().mostrarDialog(activity, LansaDexUtils.obtenerTextoById(activity,"registro_verifique_email"));
                } else {
                    // From here on the session holds everything later screens use: identity, both
                    // password forms, language, premium data, community list and device data.
                    sesion.setUsuario(usuario.getUsuario());
                    sesion.setIdUsuario(usuario.getIdUsuario());
                    sesion.setContrasena(contrasenaHash);
                    sesion.setContrasenaSinCodificar(contrasena);
                    sesion.setTipoUsuario(usuario.getTipoUsuario());
                    sesion.setIdioma(usuario.getIdioma());
                    sesion.setPremium(usuario.getFechaPremium());
                    // Premium type is always set to "1", whatever the server sent.
                    sesion.setTipoPremium("1");
                    sesion.setComunidadDefecto(usuario.getComunidadDefecto());
                    // The tokens value is parsed as a float and truncated toward zero, so 12.7
                    // becomes 12.
                    sesion.setTokens(Float.valueOf(usuario.getTokens()).intValue());
                    sesion.setCcid(usuario.getCcid());
                    sesion.setPais(usuario.getPais());
                    sesion.setListadoComunidades(listadoComunidades);

                    // The preference is written upper-cased. For example, a server value "es" is
                    // saved as "ES", and the activity is rebuilt so its texts switch language.
                    if (!preferencias.getString("idioma","").equals(usuario.getIdioma())) {
                        SharedPreferences.Editor editor = preferencias.edit();
                        editor.putString("idioma", usuario.getIdioma().toUpperCase());
                        editor.commit();

                        // recreate only schedules the rebuild. The rest of this method still runs
                        // on the current instance.
                        activity.recreate();
                    }

                    sesion.setDatosPrecios(datosPrecios);

                    new LansaDexUtils().cargarDatosDispositivo(loginActivity, sesion);


                    // Remember-me saves the id, the user name, the password field as typed and the
                    // email. onCreateView reads the user name and password back into the fields
                    // next time.
                    if (((CheckBox) layout.findViewById(R.id.checkRecordarme)).isChecked()) {
                        SharedPreferences.Editor editor = preferencias.edit();
                        editor.putString("idUsuario", usuario.getIdUsuario());
                        editor.putString("usuario", inputUsuario.getText().toString().trim());
                        editor.putString("contrasena", inputContrasena.getText().toString().trim());
                        editor.putString("email", usuario.getEmail());
                        editor.commit();

                        // A push token is registered only for remembered logins, and only when
                        // Play services are available. If not, checkPlayServices may show its own
                        // dialog.
                        if (checkPlayServices()) {
                            context = activity.getApplicationContext();
                            // regid is a field. TareaRegistroGCM reads it again when saving the
                            // token after the server accepts it.
                            regid = FirebaseInstanceId.getInstance().getToken();
                            new TareaRegistroGCM().execute(usuario.getUsuario(), regid);
                        }
                    }

                    new BannersWS(sesion).execute();


                    // A non-empty default community plus at least one community loads that
                    // community. Otherwise the section for users without a community opens, with
                    // code 98.
                    if (usuario.getComunidadDefecto() != null && !usuario.getComunidadDefecto().equals("") && listadoComunidades != null && listadoComunidades.size() != 0) {
                        new CargarComunidadWS(activity).execute(activity, sesion, usuario.getComunidadDefecto(), loading);
                    } else {
                        LansaDexUtils.cargarSeccionSinComunidad(loginActivity, sesion, 98);
                    }
                }
            } else {
                new LansaDexUtils().mostrarToastLoginError(loginActivity, R.string.problema_conexion, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated first, so an early return below still gives the framework a view.
        layout = inflater.inflate(R.layout.login_activity, container, false);
        // A framework re-created fragment has no activity field yet, so the host activity is used.
        if(activity == null) {
            activity = (IndexActivity)getActivity();
        }
        // With no usable host, a fresh IndexActivity starts and the bare layout is returned with
        // no listeners attached.
        if(activity == null){
            Intent intent = new Intent(getActivity(), IndexActivity.class);
            startActivity(intent);
            return layout;
        }
        if(sesion == null){
            sesion = activity.getSesion();
        }
        // Same fallback when the activity has no session. Everything below needs sesion.
        if(sesion == null){
            Intent intent = new Intent(getActivity(), IndexActivity.class);
            startActivity(intent);
            return layout;
        }

        mSimpleFacebook = activity.getSimpleFacebook();

        // The session keeps these four labels so the login listeners below can reset the button
        // texts through it.
        sesion.setLogin_facebook_texto1(((TextView)layout.findViewById(R.id.login_facebook_texto1)));
        sesion.setLogin_facebook_texto2(((TextView)layout.findViewById(R.id.login_facebook_texto2)));

        sesion.setLogin_google_texto1(((TextView)layout.findViewById(R.id.login_google_texto1)));
        sesion.setLogin_google_texto2(((TextView)layout.findViewById(R.id.login_google_texto2)));
        
        // The first label shows a loading text and the second is cleared while the Facebook login
        // runs. The failure handlers put back the usual texts.
        layout.findViewById(R.id.login_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sesion.getLogin_facebook_texto1().setText(LansaDexUtils.obtenerTextoById(activity,"cargando_puntos_suspensivos"));
                sesion.getLogin_facebook_texto2().setText("");
                mSimpleFacebook.login(onLoginListener);
            }
        });

        // The Google flow itself lives in the activity. Only the loading label is set here.
        layout.findViewById(R.id.login_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sesion.getLogin_google_texto1().setText(LansaDexUtils.obtenerTextoById(activity,"cargando_puntos_suspensivos"));
                sesion.getLogin_google_texto2().setText("");
                activity.loginGoogle();
            }
        });
       
       inputUsuario = (EditText) layout.findViewById(R.id.usuario);

       inputContrasena = (EditText) layout.findViewById(R.id.contrasena);
       Button btnEntrar = (Button) layout.findViewById(R.id.BtnEntrar);
       preferencias = activity.getSharedPreferences("Preferencias", activity.MODE_PRIVATE);

       // Empty defaults mean nothing was remembered, so the fields stay blank and remember-me
       // stays unticked.
       String usuario = preferencias.getString("usuario", "");
       String contrasena = preferencias.getString("contrasena", "");

       inputUsuario.setText(usuario);
       usuarioInicial = usuario;
       inputContrasena.setText(contrasena);
       checkRecordarme = (CheckBox) layout.findViewById(R.id.checkRecordarme);
       if (!usuario.equals("")) {
           checkRecordarme.setChecked(true);
       }

       // The saved values were set above, before this watcher exists, so refilling them does not
       // clear anything. Any later edit to the user name unticks remember-me and clears the
       // password.
       inputUsuario.addTextChangedListener(new TextWatcher() {

           public void afterTextChanged(Editable s) {
               checkRecordarme.setChecked(false);
               inputContrasena.setText("");
           }

           public void beforeTextChanged(CharSequence s, int start,
                                         int count, int after) {
           }

           public void onTextChanged(CharSequence s, int start,
                                     int before, int count) {
           }

       });

       // Puts the cursor after the refilled user name.
       inputUsuario.setSelection(inputUsuario.length());

       inputContrasena.setOnEditorActionListener(new TextView.OnEditorActionListener() {
           @Override
           public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

               // A keyboard action with no key event, or only the key-down of a hardware key,
               // starts a login. So one key press starts one login rather than two. Returning true
               // consumes the event.
               if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                   realizarLogin();
               }
               return true;
           }
       });

       btnEntrar.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               realizarLogin();
           }
       });

       ((ImageView) layout.findViewById(R.id.idioma_es)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Each flag sets the login language in the session and in preferences, then
               // rebuilds the activity so the screen reloads in that language. The six flag
               // handlers differ only in the language code.
               activity.getSesion().setIdiomaLogin("ES");

               SharedPreferences.Editor editor = preferencias.edit();
               editor.putString("idioma", "ES");
               editor.commit();

               activity.recreate();
           }
       });
       ((ImageView) layout.findViewById(R.id.idioma_en)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               activity.getSesion().setIdiomaLogin("EN");

               SharedPreferences.Editor editor = preferencias.edit();
               editor.putString("idioma", "EN");
               editor.commit();

               activity.recreate();
           }
       });
       ((ImageView) layout.findViewById(R.id.idioma_fr)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               activity.getSesion().setIdiomaLogin("FR");

               SharedPreferences.Editor editor = preferencias.edit();
               editor.putString("idioma", "FR");
               editor.commit();

               activity.recreate();
           }
       });
       ((ImageView) layout.findViewById(R.id.idioma_de)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               activity.getSesion().setIdiomaLogin("DE");

               SharedPreferences.Editor editor = preferencias.edit();
               editor.putString("idioma", "DE");
               editor.commit();

               activity.recreate();
           }
       });
       ((ImageView) layout.findViewById(R.id.idioma_it)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               activity.getSesion().setIdiomaLogin("IT");

               SharedPreferences.Editor editor = preferencias.edit();
               editor.putString("idioma", "IT");
               editor.commit();

               activity.recreate();
           }
       });
       ((ImageView) layout.findViewById(R.id.idioma_pt)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               activity.getSesion().setIdiomaLogin("PT");

               SharedPreferences.Editor editor = preferencias.edit();
               editor.putString("idioma", "PT");
               editor.commit();

               activity.recreate();
           }
       });


       ((ImageView) layout.findViewById(R.id.twitter)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Opens the page in whatever app handles web links.
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleleague"));
               activity.startActivity(intent);
           }
       });
       ((ImageView) layout.findViewById(R.id.facebook)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExampleLeague"));
               activity.startActivity(intent);
           }
       });
       ((ImageView) layout.findViewById(R.id.googleplus)).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/+ExampleLeague/posts"));
               activity.startActivity(intent);
           }
       });

        ((LinearLayout) layout.findViewById(R.id.login_registro)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration goes to the section with code 96, without a community.
                LansaDexUtils.cargarSeccionSinComunidad(activity, sesion, 96);
            }
        });

        // The update banner stays hidden unless AppVersionTask finds a newer server version.
        actualizar = layout.findViewById(R.id.actualizar_app);
        actualizar.setVisibility(View.GONE);
        actualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lansadex"));
                activity.startActivity(intent);
            }
        });
        // The version check runs each time the view is built.
        new AppVersionTask().execute();
        final TextView url_lpmanager = ((TextView) layout.findViewById(R.id.url_lpmanager));
        url_lpmanager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fantasy-league.example"));
                activity.startActivity(intent);
            }
        });
        final ImageView logo = ((ImageView) layout.findViewById(R.id.logo));
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fantasy-league.example"));
                activity.startActivity(intent);
            }
        });

       final TextView no_puedes_entrar = ((TextView) layout.findViewById(R.id.no_puedes_entrar));
       no_puedes_entrar.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The password-recovery page gets the saved language, or "ES" when none is stored.
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fantasy-league.example/app/regenerarContrasena.jsp?idioma=" + preferencias.getString("idioma", "ES")));
               activity.startActivity(intent);
           }
       });

       LansaDexUtils.log("FIN: Login");

       return layout;
    }

    /**
     * Both fields are trimmed before checking, so a password typed as "  abc " is sent as "abc". A
     * missing user name is reported before a missing password, and focus moves to the first empty
     * field.
     */
    private void realizarLogin(){
        String usuarioString = inputUsuario.getText().toString().trim();
        String contrasena = inputContrasena.getText().toString().trim();

        if (TextUtils.isEmpty(usuarioString)) {
            new LansaDexUtils().mostrarToastLoginError(activity, R.string.login_usuarioobligatorio, Toast.LENGTH_SHORT);
            inputUsuario.requestFocus();
            inputUsuario.setSelection(inputUsuario.length());
        } else if (TextUtils.isEmpty(contrasena)) {
            new LansaDexUtils().mostrarToastLoginError(activity, R.string.login_contrasenaobligatoria, Toast.LENGTH_SHORT);
            inputContrasena.requestFocus();
            inputContrasena.setSelection(inputContrasena.length());
        } else {
            CheckBox checkRecordarme = (CheckBox) layout.findViewById(R.id.checkRecordarme);
            // With remember-me unticked, the four stored keys are emptied before the login runs. A
            // later successful login then has nothing to refill.
            if (!checkRecordarme.isChecked()) {
                SharedPreferences.Editor editor = preferencias.edit();
                editor.putString("idUsuario", "");
                editor.putString("usuario", "");
                editor.putString("contrasena", "");
                editor.putString("email", "");
                editor.commit();
            }

            // The order here must match the casts in LoginTask.doInBackground.
            new LoginTask().execute(activity, usuarioString, contrasena);
        }
    }

    /**
     * Only the negative button acts: it opens the premium payment methods. The other two buttons
     * do nothing.
     */
    public class DialogListener implements AlertaPremium.DialogListener {
        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {

        }
        @Override
        public void onDialogNeutralClick(DialogFragment dialog) {

        }
        @Override
        public void onDialogNegativeClick(DialogFragment dialog) {
            LansaDexUtils.cargarPremiumMetodosPago(activity, sesion);
        }
    }

    // Google Cloud Messaging
    private class TareaRegistroGCM extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... url) {
            // The first parameter is the user name and the second is the push token. The token is
            // saved locally only when the server returns a non-null answer, and any failure is
            // swallowed.
            try {
                JSONObject wsJSON = new JSONObject();
                wsJSON.put("usuario", url[0]);
                wsJSON.put("idGCM", url[1]);
                String respuesta = (String) WSUtils.llamarWS("PushWS/registrarGCM", String.class, wsJSON, activity.getApplicationContext());
                if (respuesta != null) {
                    // Saves the regid field, which LoginTask set to the same token it passed as
                    // the second parameter.
                    setRegistrationId(context, url[0], regid);
                }
            } catch (Exception e) {
            }
            return "";
        }
    }

    /**
     * Preference keys shared by getRegistrationId and setRegistrationId. The owning user is stored
     * under the plain key "user".
     */
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";
    /**
     * Seven days in milliseconds: 1000 * 3600 * 24 * 7 = 604,800,000. This fits in an int before
     * widening to long.
     */
    private static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;

    private GoogleCloudMessaging gcm;
    private String regid;

    /**
     * Returns the stored token only while it still matches: same app version, not yet expired, and
     * saved for the current session user. Any mismatch returns an empty string. Missing values
     * default to Integer.MIN_VALUE and -1, which never match a real version and are always in the
     * past. For example, a token saved ten days ago fails the time check. This needs sesion to
     * hold a user name.
     */
    private String getRegistrationId(Context context) {
        String registrationId = preferencias.getString(PROPERTY_REG_ID, "");
        if (registrationId.length() == 0) {
            return "";
        }
        String usuarioRegistered = preferencias.getString("user", "user");

        int registeredVersion = preferencias.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        long expirationTime = preferencias.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);

        int currentVersion = LansaDexUtils.obtenerVersionAPPInstalada();

        if (registeredVersion != currentVersion) {
            return "";
        } else if (System.currentTimeMillis() > expirationTime) {
            return "";
        } else if (!sesion.getUsuario().equals(usuarioRegistered)) {
            return "";
        }
        return registrationId;
    }

    /**
     * Records the owning user, the token, the installed version and an expiry seven days from now.
     * getRegistrationId checks all of these.
     */
    private void setRegistrationId(Context context, String user, String regId) {
        final int appVersion = LansaDexUtils.obtenerVersionAPPInstalada();
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putString("user", user);
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        long expirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;

        editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, expirationTime);
        editor.commit();
    }

    /**
     * Returns true only when Play services report success. For an error the user can resolve, a
     * platform dialog is shown with request code 9000. Either way the caller skips push
     * registration.
     */
    private boolean checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode,9000).show();
            } else {
                LansaDexUtils.log("checkPlayServices - servicios no disponibles");
            }
            return false;
        }
        return true;
    }

    // Google Cloud Messaging

    public class AppVersionTask extends AsyncTask<Object, Void, Boolean> {

        /**
         * Fetches the server's current version as text. Success only means a non-null answer came
         * back.
         */
        @Override
        protected Boolean doInBackground(Object... parametrosTareaAsincrona) {
            boolean sinErrores = false;
            try {
                appVersion = (String) WSUtils.llamarWS("VariablesWS/obtenerAppVersion", String.class, new JSONObject(), activity.getApplicationContext());
                if (appVersion != null) {
                    sinErrores = true;
                }
            } catch (Exception e) {

            }
            return sinErrores;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure the banner keeps the hidden state set in onCreateView.
            if (result) {
                try {
                    // The dots are removed and the digits compared as one integer with the
                    // installed version. For example, "1.2.3" becomes 123, which beats an
                    // installed 122, so the banner shows and the social row hides. Text that is
                    // not a number throws and keeps the banner hidden.
                    if (Integer.valueOf(appVersion.replace(".", "")) > LansaDexUtils.obtenerVersionAPPInstalada()) {
                        actualizar.setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.redes_sociales).setVisibility(View.GONE);
                    } else {
                        actualizar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    actualizar.setVisibility(View.GONE);
                }
            }
        }
    }

    /*************************************************************************************/
    /******************************** Redes Sociales *************************************/
    /*************************************************************************************/

    /** Listener del login */
    OnLoginListener onLoginListener = new OnLoginListener() {

        // After Facebook login, the id, names and email are requested. The answer goes to
        // onProfileListener.
        @Override
        public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
            LansaDexUtils.log("OnLoginListener.onLogin");
            Profile.Properties properties = new Profile.Properties.Builder()
                    .add("id")
                    .add("first_name")
                    .add("last_name")
                    .add("email").build();
            mSimpleFacebook.getProfile(properties, onProfileListener);
        }

        @Override
        public void onCancel() {

        }

        // Failure shows a toast and puts the button labels back to their normal text.
        @Override
        public void onFail(String reason) {
            LansaDexUtils.log("OnLoginListener.onException - " + reason);
            new LansaDexUtils().mostrarToastLoginError(activity, LansaDexUtils.obtenerTextoById(activity,"login_imposibleconecta") + " " + LansaDexUtils.obtenerTextoById(activity,"facebook"), Toast.LENGTH_SHORT);
            sesion.getLogin_facebook_texto1().setText(LansaDexUtils.obtenerTextoById(activity,"botonentrarcon"));
            sesion.getLogin_facebook_texto2().setText("Facebook");
        }

        // Handled the same way as onFail.
        @Override
        public void onException(Throwable throwable) {
            LansaDexUtils.log("OnLoginListener.onException - " + throwable.toString());
            new LansaDexUtils().mostrarToastLoginError(activity, LansaDexUtils.obtenerTextoById(activity,"login_imposibleconecta") + " " + LansaDexUtils.obtenerTextoById(activity,"facebook"), Toast.LENGTH_SHORT);
            sesion.getLogin_facebook_texto1().setText(LansaDexUtils.obtenerTextoById(activity,"botonentrarcon"));
            sesion.getLogin_facebook_texto2().setText("Facebook");
        }
    };

    OnProfileListener onProfileListener = new OnProfileListener() {
        @Override
        public void onComplete(Profile profile) {
            // A social login starts only when the id and first name are present. Email and last
            // name are passed even when null, with provider code 1.
            String id = profile.getId();
            String nombre = profile.getFirstName();
            String apellidos = profile.getLastName();
            String email = profile.getEmail();

            if (id != null && nombre != null) {
                new LoginRedSocialWS(activity, email, id, nombre, apellidos, 1).execute();
            }
            // The labels are reset whether or not the social-login task was started.
            sesion.getLogin_facebook_texto1().setText(LansaDexUtils.obtenerTextoById(activity,"botonentrarcon"));
            sesion.getLogin_facebook_texto2().setText("Facebook");
        }

        @Override
        public void onException(Throwable throwable) {
            LansaDexUtils.log("OnProfileListener.onException - " + throwable.toString());
            new LansaDexUtils().mostrarToastLoginError(activity, LansaDexUtils.obtenerTextoById(activity,"login_imposibleconecta") + " " + LansaDexUtils.obtenerTextoById(activity,"facebook"), Toast.LENGTH_SHORT);
            sesion.getLogin_facebook_texto1().setText(LansaDexUtils.obtenerTextoById(activity,"botonentrarcon"));
            sesion.getLogin_facebook_texto2().setText("Facebook");
        }

        @Override
        public void onFail(String reason) {
            LansaDexUtils.log("OnProfileListener.onFail - " + reason);
            // Unlike the other failures, this toast uses the general notification error text.
            new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_error, Toast.LENGTH_SHORT);
            sesion.getLogin_facebook_texto1().setText(LansaDexUtils.obtenerTextoById(activity,"botonentrarcon"));
            sesion.getLogin_facebook_texto2().setText("Facebook");
        }

        @Override
        public void onThinking() {
            // show progress bar or something to the user while fetching profile
        }

    };


    @Override
    public void onResume() {
        super.onResume();
        // Fetches the wrapper again for the current host activity, which may have been re-created
        // while the fragment was paused.
        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
    }
}
