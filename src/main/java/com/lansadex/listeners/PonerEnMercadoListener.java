/*
 * Puts one of the user's players up for sale on the market, with an optional release clause read
 * from a text field. A click first checks the clause locally and compares the owner with the
 * session user. It then either starts the network task directly or, when the clause is below the
 * player's market value, asks for confirmation and starts the task from the positive button. The
 * outer fields are shared state: onClick writes tieneClausula and clausula, and the task reads
 * them to build the request, stores the server reply in resultadoOferta, and creates and dismisses
 * the loading dialog. On success the player bean, the session's count of players for sale and the
 * list adapter are updated in place.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.JugadorBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.FormateadorNumericoUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

public class PonerEnMercadoListener implements android.view.View.OnClickListener {
    MainActivity activity = null;
    ProgressDialog loading = null;
    JugadorBean jugador = null;
    String propietario = null;
    ArrayAdapter<JugadorBean> adaptador = null;
    EditText clausulaEditText = null;
    /**
     * Reset to false on every click and set true only once a typed clause passes the upper bound,
     * so the request carries a clause only for a checked, non-empty field.
     */
    boolean tieneClausula = false;
    long clausula = 0;
    String resultadoOferta = null;

    public PonerEnMercadoListener() {
    }

    /**
     * The activity is cast to MainActivity, so passing any other Activity type fails here with a
     * ClassCastException.
     */
    public PonerEnMercadoListener(Activity activity, EditText clausulaEditText, JugadorBean jugador, String propietario, ArrayAdapter<JugadorBean> adaptador) {
        this.activity = (MainActivity) activity;
        this.clausulaEditText = clausulaEditText;
        this.jugador = jugador;
        this.propietario = propietario;
        this.adaptador = adaptador;
    }

    public void onClick(View v) {
        try {
            boolean error = false;
            boolean dialog = false;
            tieneClausula = false;

            //Si tiene checkeada la clausula obtenemos su valor
            if (clausulaEditText.getText() != null && clausulaEditText.getText().toString() != null && !clausulaEditText.getText().toString().equals("")) {
                // Dots and commas become spaces and all whitespace is then removed, so both kinds
                // of separator are stripped: "1.500.000" becomes "1 500 000" and then "1500000".
                // Any other non-digit text makes parseLong throw, and the catch below reports it
                // as a generic problem.
                clausula = Long.parseLong(clausulaEditText.getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+", ""));

                // Clauses above 200000000 are rejected before any request is made; exactly
                // 200000000 is still accepted.
                if (clausula > 200000000L){
                    error = true;
                    new Notificacion().execute(activity, R.string.mercado_no_estan_permitidas_las_clausulas_de_mas_de_100000000_euros, "0", "5");
                }else {

                    tieneClausula = true;

                    // The market value string is normalised the same way so both numbers compare
                    // as plain longs; with a value of "5.000.000", a clause of 4000000 sets dialog
                    // and needs confirmation, while 5000000 or more goes straight to the request.
                    long valor = Long.parseLong(jugador.getValorMercado().replace('.', ' ').replace(',', ' ').replaceAll("\\s+", ""));
                    if (clausula < valor) {
                        dialog = true;
                    }
                }
            }

            if (!error){
                // Only the session user may list the player; for anyone else nothing is sent and a
                // generic problem notice is shown.
                if (!propietario.equals(activity.getSesion().getUsuario())) {
                    new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
                }else {
                    if (dialog) {
                        // The confirmation text joins two localized strings with a blank line
                        // between them; the request then starts only from DialogListener's
                        // positive callback.
                        new LansaDexUtils().mostrarConfirmacion(activity, new DialogListener(), LansaDexUtils.obtenerTextoById(activity, "ponerenmercado_laclausulaesinferioralvalor1")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "ponerenmercado_laclausulaesinferioralvalor2"));
                    } else {
                        new TareaAsincrona().execute(activity);
                    }
                }
            }
        }catch(Exception e){
            new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
        }
    }

    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>
    {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; the dialog is not cancelable, so it
            // stays until one of the branches in onPostExecute dismisses it.
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Boolean doInBackground(Object... param)
        {
            Sesion sesion = activity.getSesion();

            boolean procesado = false;

            try {
                JSONObject jsonEntrada = new JSONObject();
                jsonEntrada.put("idUsuario", sesion.getIdUsuario());
                jsonEntrada.put("usuarioLogueado", sesion.getUsuario());
                jsonEntrada.put("contrasena", sesion.getContrasena());
                jsonEntrada.put("idComunidad", sesion.getIdComunidad());
                jsonEntrada.put("nombreComunidad", sesion.getNombreComunidad());
                jsonEntrada.put("identificadorJugador", jugador.getIdentificador());
                jsonEntrada.put("liga", sesion.getLiga());

                //Si tiene checkeada la clausula la obtenemos
                if (tieneClausula) {
                    // When no checked clause exists, the string "-1" is sent in its place; a real
                    // clause goes as a number.
                    jsonEntrada.put("clausula", clausula);
                }else{
                    jsonEntrada.put("clausula", "-1");
                }
                // procesado becomes true for any non-null reply, including the error codes, which
                // onPostExecute tells apart; a null reply or any exception leaves it false and
                // ends in the connection-problem notice.
                resultadoOferta = (String) WSUtils.llamarWS("MercadoWS/ponerEnMercado", String.class, jsonEntrada, activity.getApplicationContext());
                if (resultadoOferta != null) {
                    procesado = true;
                }
            } catch (Exception e) {

            }

            return procesado;
        }

        @Override
        protected void onPostExecute(final Boolean procesado) {
            if (procesado){
                // Because procesado is true only for a non-null reply, resultadoOferta can be
                // compared here without a null check.
                if (resultadoOferta.equals("RESULTADO_SUPERA_LIMITE")){
                    // The dismiss is skipped while the activity is finishing; each branch repeats
                    // this guard before its notice.
                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                    new Notificacion().execute(activity, R.string.mercado_no_estan_permitidas_las_clausulas_de_mas_de_100000000_euros, "0", "5");

                }else if (resultadoOferta.equals("RESULTADO_NO_PERMITIDO")){
                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                    new Notificacion().execute(activity, R.string.notificaciones_jugadornopermitido_enventa, "0", "5");

                }else if (resultadoOferta.equals("ERROR")){
                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                    new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");

                }else if (resultadoOferta.equals("RESULTADO_MAXIMO_18")){
                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()){
                            loading.dismiss();
                        }
                    }
                    new Notificacion().execute(activity, R.string.ejecutando_mercado, "0", "8");

                }else{
                    // Any reply that matches none of the codes above is treated as success.
                    activity.getMenuOverflowJugador().closeLayer(true);
                    LansaDexUtils.cerrarTeclado(activity);
                    clausulaEditText.clearFocus();
                    jugador.setEnVenta(1);

                    if (tieneClausula){
                        // The displayed clause is rebuilt from the field's current text rather
                        // than from clausula: separators are stripped and the digits are passed to
                        // FormateadorNumericoUtils for display.
                        String clausulaFormateada = clausulaEditText.getText().toString();
                        clausulaFormateada = clausulaFormateada.replace('.', ' ').replace(',', ' ').replaceAll("\\s+", "");
                        clausulaFormateada = FormateadorNumericoUtils.formateaNumero(clausulaFormateada);
                        jugador.setClausula(clausulaFormateada);
                    }else{
                        jugador.setClausula(null);
                    }

                    // The session counter is incremented locally, without reading a fresh value
                    // from the server.
                    activity.getSesion().setNumJugadoresEnVenta(activity.getSesion().getNumJugadoresEnVenta()+1);
                    adaptador.notifyDataSetChanged();

                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                    BannersUtils.cargarBanner11(activity);
                }

            }else{
                if (!activity.isFinishing()){
                    if (loading != null && loading.isShowing()){
                        loading.dismiss();
                    }
                }

                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
    }

    public class DialogListener implements Confirm.DialogListener{
        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
            // A new TareaAsincrona is created each time because an AsyncTask instance can be
            // executed only once.
            new TareaAsincrona().execute(activity);
        }

        @Override
        public void onDialogNegativeClick(DialogFragment dialog) {

        }
    }

}
