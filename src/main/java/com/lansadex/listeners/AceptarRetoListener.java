/*
 * Asks the user to confirm accepting a challenge, then sends the acceptance to the web service on
 * a background thread. onClick shows a confirmation built from localized texts plus the challenge
 * name and its proposer. The dialog's positive button starts TareaAsincrona, which shows a
 * non-cancelable spinner and posts the session credentials with the challenge identifiers. Its
 * onPostExecute dismisses the spinner, then either loads section 0 or shows a connection-problem
 * notification. The outer fields hold the activity, challenge and spinner that both inner classes
 * read.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.RetoBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

public class AceptarRetoListener implements View.OnClickListener {

    MainActivity activity;

    RetoBean reto;

    String resultadoOferta;

    ProgressDialog loading;

    int precio;

    public AceptarRetoListener() {
    }

    public AceptarRetoListener(Activity activity, RetoBean reto) {
        // The cast means the constructor only accepts a MainActivity; any other Activity throws
        // ClassCastException here.
        this.activity = (MainActivity) activity;
        this.reto = reto;
    }

    @Override
    public void onClick(View view) {
        try {
            // The prompt reads "<accept text> <challenge> <proposed-by text> <player1>?"; any
            // exception while building or showing it is replaced by a problem notification.
            new LansaDexUtils().mostrarConfirmacion(activity, new DialogListener(), LansaDexUtils.obtenerTextoById(activity, "retos_aceptar_reto") + " " + reto.getReto() + " " + LansaDexUtils.obtenerTextoById(activity, "retos_propuesto_por") + " " + reto.getJugador1() + "?");
        } catch (Exception e) {
            new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
        }
    }

    public class DialogListener implements Confirm.DialogListener {

        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
            // Only the positive button starts the request; the negative handler is empty, so
            // dismissing leaves nothing changed.
            new TareaAsincrona().execute(activity, precio);
        }

        @Override
        public void onDialogNegativeClick(DialogFragment dialog) {
        }
    }

    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The spinner is kept in the outer field so onPostExecute can dismiss it;
            // setCancelable(false) stops the user backing out while the request is pending.
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Boolean doInBackground(Object... parametros) {
            Boolean exito = false;
            Sesion sesion = activity.getSesion();
            try {
                JSONObject data = new JSONObject();
                data.put("idUsuario", sesion.getIdUsuario());
                data.put("usuarioLogueado", sesion.getUsuario());
                data.put("contrasena", sesion.getContrasena());
                data.put("idComunidad", sesion.getIdComunidad());
                data.put("identificadorReto", reto.getIdentificador());
                data.put("usuarioQueReta", reto.getJugador1());

                // Success depends only on the reply being non-null; any exception while building
                // the JSON or calling the service leaves exito false.
                resultadoOferta = (String) WSUtils.llamarWS("RetosWS/aceptarReto", String.class, data, activity.getApplicationContext());

                if (resultadoOferta != null) {
                    exito = true;
                }

            } catch (Exception e) {
            }
            return exito;
        }

        @Override
        protected void onPostExecute(Boolean exito) {
            if (exito) {
                // The spinner is dismissed only while the activity is not finishing, so a closing
                // window's dialog is not touched.
                if (!activity.isFinishing()) {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }

                LansaDexUtils.cargarSeccion(activity, 0);
            } else {
                if (!activity.isFinishing()) {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }

                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
    }
}
