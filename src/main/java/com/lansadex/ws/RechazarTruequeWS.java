/*
 * Rejects a received trade offer through MercadoWS/rechazarTrueque. The constructor stores the
 * activity, the trade bean and the adapter showing it, and onPreExecute shows a spinner that
 * cannot be cancelled. doInBackground sends the session credentials, community, trade identifier
 * and league. onPostExecute branches on the text reply and dismisses the spinner in every branch.
 * On success it marks the trade as Rechazado, refreshes the adapter, shows a confirmation and
 * starts PresupuestoWS to refresh the budget figures.
 */
package com.lansadex.ws;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.adapters.AdaptadorCargarTruequesRecibidos;
import com.lansadex.beans.TruequeBean;
import com.lansadex.listeners.AlertaPremiumDialogListener;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

public class RechazarTruequeWS extends AsyncTask<Object, Void, Boolean> {

    MainActivity activity;
    ProgressDialog loading;
    TruequeBean trueque;
    String resultadoCancelar;
    AdaptadorCargarTruequesRecibidos adaptador;

    public RechazarTruequeWS(MainActivity activity, TruequeBean trueque, AdaptadorCargarTruequesRecibidos adaptador) {
        this.activity = activity;
        this.trueque = trueque;
        this.adaptador = adaptador;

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
        // Read outside the try, so an exception from getSesion is not turned into false.
        Sesion sesion = activity.getSesion();
        try {

            JSONObject js = new JSONObject();

            //Enviamos el identificador del usuario.
            js.put("idUsuario", sesion.getIdUsuario());

            //Enviamos el nombre del usuario logueado y la contraseña para validarlo.
            js.put("usuarioLogueado", sesion.getUsuario());
            js.put("contrasena", sesion.getContrasena());
            js.put("idComunidad", sesion.getIdComunidad());

            //Datos del trueque a rechazar.
            js.put("identificador", trueque.getIdentificador());
            js.put("nombreComunidad", sesion.getNombreComunidad());

            //Enviamos la liga seleccionada.
            js.put("liga", sesion.getLiga());
            js.put("tipoLiga", sesion.getTipoLiga());

            // A null reply returns false and leads to the connection-error notification.
            resultadoCancelar = (String) WSUtils.llamarWS("MercadoWS/rechazarTrueque", String.class, js, activity.getApplicationContext());

            if (resultadoCancelar != null) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }


    }

    protected void onPostExecute(Boolean result) {
        if (result) {

            // The non-premium reply and the server's "ERROR" refusal are handled apart. Every
            // other reply, including unknown ones, marks the trade as rejected.
            if (resultadoCancelar.equals("RESULTADO_USUARIO1_NO_PREMIUM")) {
                // The spinner is closed before the premium alert is shown.
                if (!activity.isFinishing() && loading != null) {
                    if (loading.isShowing()) loading.dismiss();
                }
                LansaDexUtils utils = new LansaDexUtils();
                // The alert text joins two localized strings with a blank line between them, and
                // AlertaPremiumDialogListener handles the dialog's buttons.
                utils.mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity),
                        LansaDexUtils.obtenerTextoById(activity, "premium_restringido1") + "\n\n"
                                + LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
            } else if (resultadoCancelar.equals("ERROR")) {
                if (!activity.isFinishing() && loading != null) {
                    if (loading.isShowing()) loading.dismiss();
                }
                // The trade is left unchanged in the list.
                new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
            } else {
                // Only the local bean is updated; the adapter redraws so the list shows the
                // rejection without reloading.
                trueque.setEstado("Rechazado");
                adaptador.notifyDataSetChanged();

                if (!activity.isFinishing() && loading != null) {
                    if (loading.isShowing()) loading.dismiss();
                }

                // Confirms the rejection with the success notification.
                new Notificacion().execute(activity, R.string.trueque_rechazado_correctamente, "1", "5");

                //Obtenemos el presupuesto del usuario y demás información.
                new PresupuestoWS().execute(activity);
            }
        } else {
            // The call failed, returned null or threw, so the spinner is closed and a connection
            // problem is notified.
            if (!activity.isFinishing() && loading != null) {
                if (loading.isShowing()) loading.dismiss();
            }
            new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
        }
    }
}
