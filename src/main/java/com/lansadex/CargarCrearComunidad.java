/*
 * Shows a form for creating a community and sends it to a web service. The form has league icons,
 * a private flag with two password rows, scoring icons, a league type selector and a draw type
 * selector. Form state lives in string fields; click listeners and the dialog listener inner
 * classes change those fields, then call actualizar() to repaint every view from them. When the
 * view is built, TareaAsincrona loads a map from league code to a restriction code into
 * ligaBloqueos, which actualizarTipoLiga reads whenever the league changes. Each create button
 * opens a confirm dialog, then runs an AsyncTask that posts the fields as JSON; reply codes become
 * user messages, and any other reply goes to CargarComunidadPushWS.
 */
package com.lansadex;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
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

import com.google.gson.reflect.TypeToken;
import com.lansadex.dialogs.Confirm;
import com.lansadex.dialogs.SeleccionarCrearComunidad;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.CargarComunidadPushWS;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The field values are kept as string codes rather than booleans or ints, because doInBackground
 * puts them into the request JSON exactly as stored. For example, comunidadPrivada is "0" or "1"
 * and tipoSorteo is "1" or "0".
 */
public class CargarCrearComunidad extends Fragment {
    /**
     * onCreateView stores this value on the session with setClase, next to the section number set
     * just before it.
     */
    public final String clase = "CargarCrearComunidad";

    /**
     * Set either by the three-argument constructor or, when still null, resolved from the host
     * activity in onCreateView. The create tasks read the user id and user name from it, and the
     * push task receives it as an argument.
     */
    Sesion sesion;
    /**
     * Always overwritten with getActivity() in onCreateView. Every text lookup, drawable lookup,
     * dialog, message and web call in this class then goes through that host.
     */
    Activity activity = null;
    /**
     * Shared by all three AsyncTasks. Each onPreExecute replaces it with a new spinner, and each
     * onPostExecute dismisses whatever dialog the field holds at that moment, which is the one
     * opened most recently.
     */
    private ProgressDialog loading;
    View layout;

    /**
     * actualizar() draws the three league icons at alpha 255 when selected and 150 otherwise.
     * Their click listeners call actualizarTipoLiga with the fixed codes "ES", "EN" and "IT".
     */
    ImageView icono_es;
    ImageView icono_en;
    ImageView icono_it;
    /**
     * Read only when the user confirms creation, so typing here never triggers a repaint and
     * repaints never clear it.
     */
    EditText nombre_comunidad;
    CheckBox privada;
    EditText contrasena_1;
    EditText contrasena_2;

    /**
     * One image per scoring letter. actualizar() shows an image only when its letter appears in
     * tipoPuntuacion, and loads a drawable whose name ends with the lowercased league code.
     */
    ImageView puntuacion_a;
    ImageView puntuacion_b;
    ImageView puntuacion_c;
    ImageView puntuacion_d;
    /**
     * Display text for duracionTemporada. actualizar() fills it from one of four text ids chosen
     * by the code "1" to "4".
     */
    TextView tipo_liga;
    TextView tipo_sorteo;

    /**
     * Password rows and their dividers. actualizar() shows them all when comunidadPrivada is "1"
     * and hides them (GONE) otherwise.
     */
    View capa_contrasena1;
    View capa_contrasena2;
    View divisor_capa_contrasena1;
    View divisor_capa_contrasena2;
    View capa_tipo_liga;
    View capa_tipo_sorteo;
    View capa_tipo_puntuacion;

    /**
     * Request fields. The league, privacy, season, scoring and draw codes change through the UI;
     * the name and the two passwords are copied from the edit texts only at confirm time.
     */
    String liga, nombreComunidad, comunidadPrivada, contrasena1, contrasena2, comunidadPremium, duracionTemporada, tipoPuntuacion;

    /**
     * "1" by default and set to "1" or "0" by SeleccionarTipoSorteo. actualizar() treats every
     * value other than "1" as the second draw text.
     */
    String tipoSorteo;

    /**
     * Stays null until TareaAsincrona receives a reply, and is assigned on its background thread.
     * Values are compared with "0" to "4" in actualizarTipoLiga and with "4" in the fallback chain
     * of TareaAsincrona.
     */
    HashMap<String, String> ligaBloqueos = null;
    /**
     * Only comunidadPremium is set here. The session and activity are resolved from the host in
     * onCreateView, and the other fields get their defaults from inicializar().
     */
    public CargarCrearComunidad() {
        comunidadPremium = "1";
    }

    /**
     * Stores the given activity and session. The interaccion argument is not kept, and
     * onCreateView later replaces activity with getActivity().
     */
    public CargarCrearComunidad(Activity activity, Sesion sesion, int interaccion) {
        this.comunidadPremium = "1";
        this.activity = activity;
        this.sesion = sesion;
    }

    /**
     * Inflates the layout, resolves the session, binds the views, sets the defaults and paints
     * them, wires every listener, then starts the lock fetch. The order matters: actualizar()
     * needs both the bound views and the initialized fields, or it throws NullPointerException.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // The false flag returns the view unattached; the fragment framework adds it to container
        // itself.
        this.layout =  inflater.inflate(R.layout.cargar_crear_comunidad, container, false);

        // The host from getActivity() picks the branch, and the field is then replaced by it.
        if(getActivity() instanceof MainActivity){
            activity = getActivity();
            // The session fallback order is the constructor value, then the host's getSesion(),
            // then the host's Application cast to Sesion.
            if(sesion == null){
                sesion = ((MainActivity) activity).getSesion();
            }
            if(sesion == null){
                sesion = ((Sesion) ((MainActivity) activity).getApplication());
            }
            // If the session is still missing, the host is told the session expired and the bare
            // layout is returned. No views are bound, no listeners are set and the lock fetch
            // never starts.
            if(sesion == null){
                ((MainActivity) activity).sesionCaducada();
                return layout;
            }
        }else{
            // This branch casts the host to IndexActivity, so the fragment can only be hosted by
            // MainActivity or IndexActivity; any other host throws ClassCastException here.
            activity = getActivity();
            if(sesion == null){
                sesion = ((IndexActivity) activity).getSesion();
            }
            if(sesion == null){
                sesion = ((Sesion) ((IndexActivity) activity).getApplication());
            }
        }
        // Records section number 32 and this class's tag on the shared session object before any
        // view work is done.
        sesion.setSeccion(32);
        sesion.setClase(clase);

        // Every view must be bound before inicializar() and actualizar() run, because actualizar()
        // writes to all of them.
        this.icono_es = (ImageView) layout.findViewById(R.id.icono_es);
        this.icono_en = (ImageView) layout.findViewById(R.id.icono_en);
        this.icono_it = (ImageView) layout.findViewById(R.id.icono_it);
        this.nombre_comunidad = (EditText) layout.findViewById(R.id.nombre_comunidad);

        this.privada = (CheckBox) layout.findViewById(R.id.privada);
        this.contrasena_1 = (EditText) layout.findViewById(R.id.contrasena1);
        this.contrasena_2 = (EditText) layout.findViewById(R.id.contrasena2);
        this.capa_contrasena1 = (View) layout.findViewById(R.id.capa_contrasena1);
        this.capa_contrasena2 = (View) layout.findViewById(R.id.capa_contrasena2);
        this.divisor_capa_contrasena1 = (View) layout.findViewById(R.id.divisor_capa_contrasena1);
        this.divisor_capa_contrasena2 = (View) layout.findViewById(R.id.divisor_capa_contrasena2);

        this.puntuacion_a = (ImageView) layout.findViewById(R.id.puntuacion_a);
        this.puntuacion_b = (ImageView) layout.findViewById(R.id.puntuacion_b);
        this.puntuacion_c = (ImageView) layout.findViewById(R.id.puntuacion_c);
        this.puntuacion_d = (ImageView) layout.findViewById(R.id.puntuacion_d);

        this.capa_tipo_puntuacion = (View) layout.findViewById(R.id.capa_tipo_puntuacion);

        this.tipo_liga = (TextView) layout.findViewById(R.id.tipo_liga);
        this.capa_tipo_liga = (View) layout.findViewById(R.id.capa_tipo_liga);

        this.tipo_sorteo = (TextView) layout.findViewById(R.id.tipo_sorteo);
        this.capa_tipo_sorteo = layout.findViewById(R.id.capa_tipo_sorteo);

        // inicializar() has to come first: until it runs, liga, comunidadPrivada, tipoPuntuacion,
        // duracionTemporada and tipoSorteo are null, and the equals and contains calls in
        // actualizar() would throw NullPointerException.
        inicializar();
        actualizar();

        // A tap on the league that is already selected is ignored. Any other league goes through
        // actualizarTipoLiga, which may reject the change or adjust the season.
        this.icono_es.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!liga.equals("ES")){
                    actualizarTipoLiga("ES");
                }
            }
        });

        this.icono_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!liga.equals("EN")){
                    actualizarTipoLiga("EN");
                }
            }
        });

        this.icono_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!liga.equals("IT")){
                    actualizarTipoLiga("IT");
                }
            }
        });

        // Converts the checkbox state to the "1"/"0" code and repaints, so the password rows and
        // dividers appear or disappear at once. The typed password text is kept either way.
        this.privada.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    comunidadPrivada = "1";
                }else{
                    comunidadPrivada = "0";
                }
                actualizar();
            }
        });

        // Opens the league type chooser with three labels and two null options. The choice comes
        // back through SeleccionarTipoLiga, whose first three callbacks set duracionTemporada to
        // "1", "2" or "3".
        this.capa_tipo_liga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ligaBloqueos != null){
                    ligaBloqueos.get(liga);
                }
                // Recuperar textos
                String premium_primera = LansaDexUtils.obtenerTextoById(activity, "premium_primera");
                String premium_segunda = LansaDexUtils.obtenerTextoById(activity, "premium_segunda");
                String premium_liga = LansaDexUtils.obtenerTextoById(activity, "premium_liga");
                // The labels passed here are the same text ids that actualizar() uses for
                // duracionTemporada "1", "2" and "3", so the chosen option and the displayed text
                // match.
                SeleccionarCrearComunidad seleccionarCrearComunidad = new SeleccionarCrearComunidad(activity, premium_primera, premium_segunda, premium_liga, null, null);
                seleccionarCrearComunidad.setDialogListener(new SeleccionarTipoLiga());
                FragmentManager fm = activity.getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The dialog is added through the host's platform FragmentManager under the tag
                // "loading". commitAllowingStateLoss lets the transaction go ahead even after the
                // host has saved its state, instead of throwing IllegalStateException.
                ft.add(seleccionarCrearComunidad, "loading");
                ft.commitAllowingStateLoss();
            }
        });

        // Opens the same chooser with two draw labels. SeleccionarTipoSorteo maps the first option
        // to tipoSorteo "1" and the second to "0".
        this.capa_tipo_sorteo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recuperar textos
                String liga19consorteo = LansaDexUtils.obtenerTextoById(activity, "creacomunidad_liga19consorteo");
                String liga19sinsorteo = LansaDexUtils.obtenerTextoById(activity, "creacomunidad_liga19sinsorteo");
                SeleccionarCrearComunidad seleccionarCrearComunidad = new SeleccionarCrearComunidad(activity, liga19consorteo, liga19sinsorteo, null, null, null);
                seleccionarCrearComunidad.setDialogListener(new SeleccionarTipoSorteo());
                FragmentManager fm = activity.getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(seleccionarCrearComunidad, "loading");
                ft.commitAllowingStateLoss();
            }
        });

        // Comprobar bloqueo de liga
        new TareaAsincrona().execute();

        // Opens a confirm dialog. Only a positive answer, through DialogListenerCrearComunidad,
        // copies the typed name and passwords and starts the full creation request.
        TextView crear_comunidad = (TextView) layout.findViewById(R.id.crear_comunidad);
        crear_comunidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recuperar texto
                String textoConfirmacion = LansaDexUtils.obtenerTextoById(activity, "creacomunidad_crearconsiguientecaracteristicas");
                LansaDexUtils lansaDexUtils = new LansaDexUtils();
                lansaDexUtils.mostrarConfirmacion(activity, new DialogListenerCrearComunidad(), textoConfirmacion);
            }
        });

        // Starts the default creation, which sends only the user and the league. The confirm text
        // names the current league.
        TextView crear_comunidad_defecto = (TextView) layout.findViewById(R.id.crear_comunidad_defecto);
        crear_comunidad_defecto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recuperar texto
                String textoConfirmacion = LansaDexUtils.obtenerTextoById(activity, "textocreardefecto");
                // Appends a space, the league's name text and "?" to the base text; for liga "EN"
                // that is the base text + " " + the "ligaen" text + "?". DE, FR and BR are listed
                // because TareaAsincrona's fallback can set DE or FR even though no icon selects
                // them. An unmatched code leaves the base text unchanged.
                if(liga.equals("ES")) {
                    textoConfirmacion += " "+LansaDexUtils.obtenerTextoById(activity, "ligaes")+"?";
                }else if(liga.equals("EN")){
                    textoConfirmacion += " "+LansaDexUtils.obtenerTextoById(activity, "ligaen")+"?";
                }else if(liga.equals("DE")){
                    textoConfirmacion += " "+LansaDexUtils.obtenerTextoById(activity, "ligade")+"?";
                }else if(liga.equals("FR")){
                    textoConfirmacion += " "+LansaDexUtils.obtenerTextoById(activity, "ligafr")+"?";
                }else if(liga.equals("IT")){
                    textoConfirmacion += " "+LansaDexUtils.obtenerTextoById(activity, "ligait")+"?";
                }else if(liga.equals("BR")){
                    textoConfirmacion += " "+LansaDexUtils.obtenerTextoById(activity, "ligabr")+"?";
                }
                LansaDexUtils lansaDexUtils = new LansaDexUtils();
                lansaDexUtils.mostrarConfirmacion(activity, new DialogListenerCrearComunidadDefecto(), textoConfirmacion);
            }
        });

        return layout;
    }

    /**
     * Defaults: league "ES", public community ("0"), empty name and passwords, premium "1", season
     * "3" (the "premium_liga" text), scoring "ABCD" (all four icons) and draw "1". Called once per
     * onCreateView, before the first actualizar().
     */
    private void inicializar(){
        this.liga = "ES";
        this.nombreComunidad = "";
        this.comunidadPrivada = "0";
        this.contrasena1 = "";
        this.contrasena2 = "";
        this.comunidadPremium = "1";
        this.duracionTemporada = "3";
        this.tipoPuntuacion = "ABCD";
        this.tipoSorteo = "1";
    }

    /**
     * Repaints every view from the fields and reads nothing back from the inputs. It is safe to
     * call after any field change, and text the user has typed is never overwritten.
     */
    private void actualizar(){
        // Only ES, EN and IT have icons. If liga is any other code, such as DE or FR after the
        // lock fallback, none of these branches runs and all three icons keep their previous
        // alpha.
        if(liga.equals("ES")){
            this.icono_es.setAlpha(255);
            this.icono_en.setAlpha(150);
            this.icono_it.setAlpha(150);
        }else if(liga.equals("EN")){
            this.icono_es.setAlpha(150);
            this.icono_en.setAlpha(255);
            this.icono_it.setAlpha(150);
        }else if(liga.equals("IT")){
            this.icono_es.setAlpha(150);
            this.icono_en.setAlpha(150);
            this.icono_it.setAlpha(255);
        }

        if(comunidadPrivada.equals("1")){
            capa_contrasena1.setVisibility(View.VISIBLE);
            capa_contrasena2.setVisibility(View.VISIBLE);
            divisor_capa_contrasena1.setVisibility(View.VISIBLE);
            divisor_capa_contrasena2.setVisibility(View.VISIBLE);
        }else{
            capa_contrasena1.setVisibility(View.GONE);
            capa_contrasena2.setVisibility(View.GONE);
            divisor_capa_contrasena1.setVisibility(View.GONE);
            divisor_capa_contrasena2.setVisibility(View.GONE);
        }

        // All four scoring icons are made visible before the letter checks. Without this reset, an
        // icon hidden by an earlier scoring string would stay hidden once its letter returned.
        puntuacion_a.setVisibility(View.VISIBLE);
        puntuacion_b.setVisibility(View.VISIBLE);
        puntuacion_c.setVisibility(View.VISIBLE);
        puntuacion_d.setVisibility(View.VISIBLE);

        // Each letter is tested with contains, so letter order does not matter. For example,
        // tipoPuntuacion "ABC" with liga "EN" hides D and loads "puntuacion_aen", "puntuacion_ben"
        // and "puntuacion_cen".
        if(!tipoPuntuacion.contains("A")){
            puntuacion_a.setVisibility(View.GONE);
        }else{
            puntuacion_a.setImageDrawable( LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a"+liga.toLowerCase()));
        }
        if(!tipoPuntuacion.contains("B")){
            puntuacion_b.setVisibility(View.GONE);
        }else{
            puntuacion_b.setImageDrawable( LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b"+liga.toLowerCase()));
        }
        if(!tipoPuntuacion.contains("C")){
            puntuacion_c.setVisibility(View.GONE);
        }else{
            puntuacion_c.setImageDrawable( LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c"+liga.toLowerCase()));
        }
        if(!tipoPuntuacion.contains("D")){
            puntuacion_d.setVisibility(View.GONE);
        }else{
            puntuacion_d.setImageDrawable( LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d"+liga.toLowerCase()));
        }

        // Season codes 1 to 4 map to the text ids premium_primera, premium_segunda, premium_liga
        // and listadocomunidades_ligacerrada. Any other value leaves the label as it was.
        if(duracionTemporada.equals("1")){
            this.tipo_liga.setText( LansaDexUtils.obtenerTextoById(activity, "premium_primera") );
        }else if(duracionTemporada.equals("2")){
            this.tipo_liga.setText( LansaDexUtils.obtenerTextoById(activity, "premium_segunda") );
        }else if(duracionTemporada.equals("3")){
            this.tipo_liga.setText( LansaDexUtils.obtenerTextoById(activity, "premium_liga") );
        }else if(duracionTemporada.equals("4")){
            this.tipo_liga.setText( LansaDexUtils.obtenerTextoById(activity, "listadocomunidades_ligacerrada") );
        }

        if(this.tipoSorteo.equals("1")){
            this.tipo_sorteo.setText( LansaDexUtils.obtenerTextoById(activity, "creacomunidad_liga19consorteo") );
        }else{
            this.tipo_sorteo.setText( LansaDexUtils.obtenerTextoById(activity, "creacomunidad_liga19sinsorteo") );
        }
    }

    /**
     * Reads the target league's code from ligaBloqueos and uses "0" while the map is not loaded.
     * "0" switches the league with no other change. "1" switches and moves season 1 to 2. "2"
     * switches and moves season 2 to 1. "3" switches and moves seasons 1 and 3 to 2. "4" keeps the
     * current league and shows a message. Any other code changes nothing. After the branch, the
     * scoring is reset and the form repainted.
     */
    private void actualizarTipoLiga(String liga){
        String premium = "0";
        if(ligaBloqueos != null){
            premium = ligaBloqueos.get(liga);
        }
        if(premium.equals("0")){
            this.liga = liga;
        }else{
            if(premium.equals("1")){
                this.liga = liga;
                // Only the season value that does not fit the code is moved. For example, with
                // code "1" and season "3" the season stays "3", while season "1" becomes "2".
                if(this.duracionTemporada.equals("1")){
                    this.duracionTemporada = "2";
                }
            }else if(premium.equals("2")){
                this.liga = liga;
                if(this.duracionTemporada.equals("2")){
                    this.duracionTemporada = "1";
                }
            }else if(premium.equals("3")){
                this.liga = liga;
                if(this.duracionTemporada.equals("1") || this.duracionTemporada.equals("3")){
                    this.duracionTemporada = "2";
                }
            }else if(premium.equals("4")){
                // The same host-dependent pattern is used throughout this class: inside
                // MainActivity a Notificacion task carries the message, and in any other host a
                // toast shows it.
                if(activity instanceof MainActivity) {
                    new Notificacion().execute(activity, R.string.creacomunidad_ligapaisbloqueada, "0", "5");
                }else{
                    new LansaDexUtils().mostrarToastError(activity, R.string.creacomunidad_ligapaisbloqueada, Toast.LENGTH_LONG);
                }
            }
        }

        // Any previous scoring selection is replaced on every call, because the default comes from
        // LansaDexUtils.obtenerPuntuacionDefecto using the league code passed in and
        // comunidadPremium.
        this.tipoPuntuacion = LansaDexUtils.obtenerPuntuacionDefecto(liga, comunidadPremium);

        actualizar();
    }

    /**
     * Receives the league type chooser's result. Options 1 to 3 set the season code directly;
     * options 4 and 5 only repaint, which matches the two null labels the chooser is given.
     */
    public class SeleccionarTipoLiga implements SeleccionarCrearComunidad.DialogListener  {
        public void onDialog1(DialogFragment dialog) {
            duracionTemporada = "1";
            actualizar();
        }
        public void onDialog2(DialogFragment dialog) {
            duracionTemporada = "2";
            actualizar();
        }
        public void onDialog3(DialogFragment dialog) {
            duracionTemporada = "3";
            actualizar();
        }
        public void onDialog4(DialogFragment dialog) {
            actualizar();
        }
        public void onDialog5(DialogFragment dialog) {
            actualizar();
        }
    }

    /**
     * Receives the draw chooser's result. The first option sends draw "1" and the second sends
     * "0"; the other callbacks do nothing, because this chooser only gets two labels.
     */
    public class SeleccionarTipoSorteo implements SeleccionarCrearComunidad.DialogListener  {
        public void onDialog1(DialogFragment dialog) {
            tipoSorteo = "1";
            actualizar();
        }
        public void onDialog2(DialogFragment dialog) {
            tipoSorteo = "0";
            actualizar();
        }
        public void onDialog3(DialogFragment dialog) {}
        public void onDialog4(DialogFragment dialog) {}
        public void onDialog5(DialogFragment dialog) {}
    }

    /**
     * The name is trimmed but the passwords are sent as typed. Both password fields are read even
     * when the community is public, so any hidden text in them is sent too.
     */
    public class DialogListenerCrearComunidad implements Confirm.DialogListener {
        public void onDialogPositiveClick(DialogFragment dialog) {
            nombreComunidad = nombre_comunidad.getText().toString().trim();
            contrasena1 = contrasena_1.getText().toString();
            contrasena2 = contrasena_2.getText().toString();
            new CrearComunidadAsyncTaks().execute();
        }
        public void onDialogNegativeClick(DialogFragment dialog) {}
    }

    /**
     * Full creation request. onPreExecute shows a spinner the user cannot cancel; doInBackground
     * posts every form field; onPostExecute turns the reply into a message or passes it on to the
     * push task.
     */
    public class CrearComunidadAsyncTaks extends AsyncTask<Object, Void, Boolean> {
        String mensajeDevuelto;
        @Override
        protected void onPreExecute() {
            // Preparar loading
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }
        @Override
        protected Boolean doInBackground(Object... params) {
            // Stays false if building the JSON or the web call throws, because the exception is
            // swallowed. A false result then shows the connection-problem message in
            // onPostExecute.
            Boolean devuelto = false;
            try {
                JSONObject json = new JSONObject();
                // User id and user name come from the session resolved in onCreateView;
                // doInBackground runs after that, once the user has confirmed.
                json.put("idUsuario", sesion.getIdUsuario());
                json.put("usuarioLogueado", sesion.getUsuario());
                json.put("nombreComunidad", nombreComunidad);
                json.put("comunidadPrivada", comunidadPrivada);
                json.put("contrasena1", contrasena1);
                json.put("contrasena2", contrasena2);
                json.put("liga", liga);
                json.put("comunidadPremium", comunidadPremium);
                json.put("duracionTemporada", duracionTemporada);
                json.put("tipoPuntuacion", tipoPuntuacion);
                json.put("tipoSorteo", tipoSorteo);
                // Both ticket fields are always sent as "0"; no control in this form changes them.
                json.put("requiereTicket", "0");
                json.put("numTickets", "0");
                // llamarWS is asked for a String.class result and the returned Object is cast to
                // String. A non-null reply is treated as success at the transport level, and its
                // content is checked in onPostExecute.
                mensajeDevuelto = (String) WSUtils.llamarWS("ComunidadesWS/crearComunidad", String.class, json, activity.getApplicationContext());
                if(mensajeDevuelto != null){
                    devuelto = true;
                }
            } catch (Exception ignore) { }
            return devuelto;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // Every error branch below follows the same pattern: show the mapped text in the
            // host-dependent way, then dismiss the spinner, but only when the activity is not
            // finishing and the dialog is still showing.
            if (result) {
                if(mensajeDevuelto==null){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_problema, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_1")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_ligapaisbloqueada, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_ligapaisbloqueada, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_2")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_jornadafuerarango, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_jornadafuerarango, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_3")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionnombrecomunidad, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionnombrecomunidad, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_4")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionnombrecomunidadexistente, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionnombrecomunidadexistente, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_5")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacioncontrasena1, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacioncontrasena1, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_6")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacioncontrasena2, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacioncontrasena2, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_7")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacioncontrasenasnocoinciden, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacioncontrasenasnocoinciden, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_8")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacioncontrasena1, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacioncontrasena1, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_9")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionpremium0, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionpremium0, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_10")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionpremium31, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionpremium31, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_11")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionpremium32, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionpremium32, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_12")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionpremium1, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionpremium1, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_13")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionpremium2, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionpremium2, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_14")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionbloqueoliga1, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionbloqueoliga1, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_15")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionbloqueoliga2, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionbloqueoliga2, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_16")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionbloqueoliga1, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionbloqueoliga1, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_17")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionbloqueoliga3, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionbloqueoliga3, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_18")){
                    // Code 18 has no single resource. It joins two token texts with a blank line
                    // and passes -1 in place of the resource id, with the joined text as an extra
                    // argument to Notificacion.
                    if(activity instanceof MainActivity) {
                        String mensaje = LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium1") +"\n\n"+ LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium2");
                        new Notificacion().execute(activity, -1, "0", "8", mensaje);
                    }else{
                        String mensaje = LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium1") +"\n\n"+ LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium2");
                        new LansaDexUtils().mostrarToastError(activity, mensaje, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("ERROR")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.notificaciones_error, "0", "8");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_error, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else{
                    CargarComunidadPushWS cargarComunidadPushWS =  new CargarComunidadPushWS(activity);
                    cargarComunidadPushWS.execute(activity, sesion, sesion.getUsuario(), mensajeDevuelto, String.valueOf(0));
                }
            } else {
                if(activity instanceof MainActivity) {
                    new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
                }else{
                    new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);
                }
                if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * Confirm listener for the default creation. It reads no input fields, because the default
     * request carries only the user and the current league.
     */
    public class DialogListenerCrearComunidadDefecto implements Confirm.DialogListener {
        public void onDialogPositiveClick(DialogFragment dialog) {
            new CrearComunidadDefectoAsyncTaks().execute();
        }
        public void onDialogNegativeClick(DialogFragment dialog) {}
    }

    /**
     * Default creation request. It uses the same spinner and the same reply-code mapping as
     * CrearComunidadAsyncTaks, but posts only the user id, the user name and liga to the
     * crearComunidadDefecto endpoint.
     */
    public class CrearComunidadDefectoAsyncTaks extends AsyncTask<Object, Void, Boolean> {
        String mensajeDevuelto;
        @Override
        protected void onPreExecute() {
            // Preparar loading
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }
        @Override
        protected Boolean doInBackground(Object... params) {
            // As in the full request, any exception is swallowed and leaves this false, which
            // leads to the connection-problem message.
            Boolean devuelto = false;
            try {
                JSONObject json = new JSONObject();
                json.put("idUsuario", sesion.getIdUsuario());
                json.put("usuarioLogueado", sesion.getUsuario());
                // liga is read when the task runs, so the league sent is the one selected (or
                // replaced by the lock fallback) at confirm time.
                json.put("liga", liga);
                mensajeDevuelto = (String) WSUtils.llamarWS("ComunidadesWS/crearComunidadDefecto", String.class, json, activity.getApplicationContext());
                if(mensajeDevuelto != null){
                    devuelto = true;
                }
            } catch (Exception ignore) { }
            return devuelto;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The code-to-text mapping matches the full request. Here the Notificacion calls
                // pass "5" where the full request passes "8", except for code 18, which still
                // passes "8".
                if(mensajeDevuelto==null){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_problema, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_1")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_ligapaisbloqueada, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_ligapaisbloqueada, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_2")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_jornadafuerarango, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_jornadafuerarango, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_3")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionnombrecomunidad, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionnombrecomunidad, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_4")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionnombrecomunidadexistente, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionnombrecomunidadexistente, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_5")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacioncontrasena1, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacioncontrasena1, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_6")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacioncontrasena2, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacioncontrasena2, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_7")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacioncontrasenasnocoinciden, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacioncontrasenasnocoinciden, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_8")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacioncontrasena1, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacioncontrasena1, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_9")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionpremium0, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionpremium0, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_10")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionpremium31, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionpremium31, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_11")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionpremium32, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionpremium32, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_12")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionpremium1, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionpremium1, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_13")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionpremium2, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionpremium2, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_14")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionbloqueoliga1, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionbloqueoliga1, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_15")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionbloqueoliga2, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionbloqueoliga2, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_16")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionbloqueoliga1, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionbloqueoliga1, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_17")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.creacomunidad_validacionbloqueoliga3, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.creacomunidad_validacionbloqueoliga3, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_18")){
                    if(activity instanceof MainActivity) {
                        String mensaje = LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium1") +"\n\n"+ LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium2");
                        new Notificacion().execute(activity, -1, "0", "8", mensaje);
                    }else{
                        String mensaje = LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium1") +"\n\n"+ LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium2");
                        new LansaDexUtils().mostrarToastError(activity, mensaje, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else if(mensajeDevuelto.equals("ERROR")){
                    if(activity instanceof MainActivity) {
                        new Notificacion().execute(activity, R.string.notificaciones_error, "0", "5");
                    }else{
                        new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_error, Toast.LENGTH_LONG);
                    }
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } else{
                    CargarComunidadPushWS cargarComunidadPushWS =  new CargarComunidadPushWS(activity);
                    cargarComunidadPushWS.execute(activity, sesion, sesion.getUsuario(), mensajeDevuelto, String.valueOf(0));
                }
            } else {
                if(activity instanceof MainActivity) {
                    new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
                }else{
                    new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);
                }
                if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * Loads the league restriction map once per view creation, then applies it to the current
     * league. It runs alongside any later task through the shared loading field.
     */
    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // Preparar loading
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }
        @Override
        protected Boolean doInBackground(Object... params) {
            // Success requires a non-null, non-empty map. An exception or empty reply leads to the
            // connection message, but ligaBloqueos still holds whatever the call returned.
            Boolean devuelto = false;
            try {
                JSONObject json = new JSONObject();
                // The anonymous TypeToken subclass keeps the generic type, so the reply is built
                // as a HashMap with String keys and values rather than a raw map.
                Type type = new TypeToken<HashMap<String,String>>(){}.getType();
                ligaBloqueos = (HashMap) WSUtils.llamarWS("VariablesWS/obtenerLigaBloqueos", type, json, activity.getApplicationContext());
                if(ligaBloqueos != null && ligaBloqueos.size() > 0){
                    devuelto = true;
                }
            } catch (Exception ignore) { }
            return devuelto;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // Steps through ES, EN, IT and DE while the current league's code is "4", stopping at
            // the first league that is missing from the map or has any other code. For example, ES
            // "4", EN "4" and IT "0" give IT. If ES to DE are all "4", FR is chosen without being
            // checked.
            if (result) {
                // Si la liga seleccionada está bloqueada, pasar a la siguiente disponible
                String premium = ligaBloqueos.get(liga);
                if(premium != null && premium.equals("4")) {
                    liga = "EN";
                    premium = ligaBloqueos.get(liga);
                    if(premium != null && premium.equals("4")) {
                        liga = "IT";
                        premium = ligaBloqueos.get(liga);
                        if(premium != null && premium.equals("4")) {
                            liga = "DE";
                            premium = ligaBloqueos.get(liga);
                            if(premium != null && premium.equals("4")) {
                                liga = "FR";
                            }
                        }
                    }
                }
                // Called even when the league did not change, so the league's season rule and
                // default scoring are applied to the starting selection, and the form is
                // repainted.
                actualizarTipoLiga(liga);
            } else {
                // When the lock map is missing or empty, only a connection message is shown; liga
                // keeps its default "ES" and no season adjustment is made.
                if(activity instanceof MainActivity) {
                    new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
                }else{
                    new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);
                }
            }
            // The spinner is dismissed in both outcomes, and only if the host is not finishing and
            // the dialog is still showing.
            if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    }
}
