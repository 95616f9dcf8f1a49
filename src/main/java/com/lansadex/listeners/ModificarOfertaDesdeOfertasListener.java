/*
 * Handles the click that changes the amount of an existing offer from the offers list. The typed
 * value is normalised and then checked against the player's market value, a fixed ceiling and a
 * session-based upper limit. Only then is it sent to MercadoWS/modificarOferta by the inner
 * TareaAsincrona. onClick stores the amount in the oferta field, which the task reads when
 * building the request and again when updating the OfertaBean. The server reply lands in
 * resultadoOferta and onPostExecute maps it to one of several notifications, where only an
 * unrecognised reply counts as success and refreshes the bean, the adapter and the overflow menu.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.FormateadorNumericoUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import java.util.ArrayList;

import org.json.JSONObject;

public class ModificarOfertaDesdeOfertasListener implements View.OnClickListener {
    MainActivity activity;
    EditText ofertaEditText;
    OfertaBean ofertaBean;
    ArrayList<OfertaBean> listadoOfertas;
    ArrayAdapter<OfertaBean> adaptador;
    /**
     * Parsed new offer, written in onClick and read by the task in doInBackground and
     * onPostExecute.
     */
    long oferta;
    /**
     * Server reply; RESULTADO_SUPERA_LIMITE, RESULTADO_NO_PERMITIDO and ERROR are treated as
     * rejections and any other non-null value is taken as success.
     */
    String resultadoOferta;
    ProgressDialog loading;

    public ModificarOfertaDesdeOfertasListener() {

    }

    public ModificarOfertaDesdeOfertasListener(Activity activity,
                                               EditText ofertaEditText, OfertaBean ofertaBean,
                                               ArrayList<OfertaBean> listadoOfertas,
                                               ArrayAdapter<OfertaBean> adaptador) {
        this.activity = (MainActivity) activity;
        this.ofertaEditText = ofertaEditText;
        this.ofertaBean = ofertaBean;
        this.listadoOfertas = listadoOfertas;
        this.adaptador = adaptador;
    }

    public void onClick(View v) {
        try {
            if (ofertaEditText.getText() != null
                    && !ofertaEditText.getText().toString().equals("")) {

                // Dots and commas become spaces that are then dropped, so "2.000.000" parses to
                // 2000000; a leftover non-digit throws and ends in the catch at the bottom of
                // onClick.
                this.oferta = Long.parseLong(ofertaEditText
                        .getText()
                        .toString()
                        .replace('.', ' ').replace(',', ' ')
                        .replaceAll("\\s+", ""));

                // The current offer is parsed as an int, so a stored amount above
                // Integer.MAX_VALUE throws and is reported as offer not modified.
                int ofertaOriginal = Integer.valueOf(ofertaBean.getOferta()
                        .replace('.', ' ').replace(',', ' ')
                        .replaceAll("\\s+", ""));

                // The new amount may exceed the current offer by at most the session's pujaMaxima:
                // with a current offer of 1.000.000 and pujaMaxima 500000 the limit is 1500000, so
                // 1.600.000 is refused.
                int limiteMaximoOferta = ofertaOriginal
                        + activity.getSesion().getPujaMaxima();

                boolean ofertaMenorQueValorMercado = false;

                // The market-value floor applies only when the offer's destinatario is exactly
                // "Manager"; offers to any other recipient skip this check.
                if (ofertaBean != null && ofertaBean.getDestinatario() != null
                        && ofertaBean.getDestinatario().equals("Manager")) {
                    int valorMercado = Integer.valueOf(ofertaBean
                            .getValorMercado().replace('.', ' ')
                            .replace(',', ' ').replaceAll("\\s+", ""));

                    if (oferta < valorMercado) {
                        ofertaMenorQueValorMercado = true;
                    }
                }

                // The checks run in this order, so an amount that is both below market value and
                // over the limit shows only the market-value message; only an amount passing all
                // three reaches the server.
                if (ofertaMenorQueValorMercado) {
                    Notificacion noti = new Notificacion();
                    noti.execute(
                            activity,
                            R.string.mercado_la_oferta_debe_ser_mayor_que_el_valor_de_mercado_del_jugador,
                            "0", "5");

                } else if (this.oferta > 100000000) {

                    // Fixed ceiling of 100000000, applied whatever the session limit allows.
                    Notificacion noti = new Notificacion();
                    noti.execute(
                            activity,
                            R.string.equipousuario_no_estan_permitidas_las_ofertas_de_mas_de_100000000_euros,
                            "0", "5");

                } else if (oferta > limiteMaximoOferta) {

                    Notificacion noti = new Notificacion();
                    noti.execute(activity,
                            R.string.notificaciones_ofertasuperalimite, "0",
                            "5");

                } else {

                    TareaAsincrona tareaAsincrona = new TareaAsincrona();
                    // The amount argument is not read by doInBackground, which uses the oferta
                    // field instead.
                    tareaAsincrona.execute(activity, oferta);

                }

            } else {
                Notificacion noti = new Notificacion();
                noti.execute(activity,
                        R.string.administracion_indiquecantidad, "0", "5");
            }
        } catch (Exception e) {
            // Catches number-format failures from any of the three parses and reports the offer as
            // not modified.
            Notificacion noti = new Notificacion();
            noti.execute(activity,
                    R.string.notificaciones_ofertanomodificada, "0", "5");
        }
    }

    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            // The spinner cannot be cancelled, so it stays until one of the onPostExecute branches
            // dismisses it.
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Boolean doInBackground(Object... objetos) {
            // Stays false if building the JSON or the call throws, or if the reply is null;
            // onPostExecute then shows the connection-problem notification.
            Boolean respuesta = false;

            Sesion sesion = activity.getSesion();
            try {

                JSONObject json = new JSONObject();
                json.put("idUsuario", sesion.getIdUsuario());
                json.put("usuarioLogueado", sesion.getUsuario());
                json.put("contrasena", sesion.getContrasena());
                json.put("idComunidad", sesion.getIdComunidad());
                // This request also carries the session's tipoPuntuacion alongside the credentials
                // and community.
                json.put("tipoPuntuacion", sesion.getTipoPuntuacion());

                json.put("identificadorJugador", ofertaBean.getIdentificadorJugador());
                json.put("oferta", oferta);


                resultadoOferta = (String) WSUtils.llamarWS(
                        "MercadoWS/modificarOferta", String.class, json,
                        activity.getApplicationContext());
                // Any non-null reply, even a rejection code, counts as a completed call and starts
                // a budget refresh through PresupuestoWS.
                if (resultadoOferta != null) {
                    PresupuestoWS tareaAsincrona = new PresupuestoWS();
                    tareaAsincrona.execute(activity);
                    respuesta = true;
                }

            } catch (Exception e) {

            }

            return respuesta;
        }

        protected void onPostExecute(Boolean respuesta) {
            if (respuesta) {
                // Each known rejection code dismisses the spinner and shows its own notification
                // without changing the bean.
                if (resultadoOferta.equals("RESULTADO_SUPERA_LIMITE")) {
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    Notificacion noti = new Notificacion();
                    noti.execute(activity, R.string.notificaciones_ofertasuperalimite, "0",
                            "5");
                } else if (resultadoOferta.equals("RESULTADO_NO_PERMITIDO")) {
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    Notificacion noti = new Notificacion();
                    noti.execute(activity, R.string.notificaciones_jugadornopermitido, "0", "5");
                } else if (resultadoOferta.equals("ERROR")) {
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    Notificacion noti = new Notificacion();
                    noti.execute(activity, R.string.notificaciones_ofertanomodificada, "0",
                            "5");
                } else {


                    // The bean is updated before notifyDataSetChanged so the redrawn row shows the
                    // new amount, formatted through FormateadorNumericoUtils.
                    ofertaBean.setOferta(FormateadorNumericoUtils.formateaNumero(String.valueOf(oferta)));
                    activity.getMenuOverflowJugador().closeLayer(true);

                    LansaDexUtils.cerrarTeclado(activity);

                    ofertaEditText.clearFocus();
                    adaptador.notifyDataSetChanged();

                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    Notificacion noti = new Notificacion();
                    noti.execute(activity, R.string.notificaciones_ofertamodificadacorrectamente, "1", "5");

                    BannersUtils.cargarBanner11(activity);
                }
            } else {
                // Reached only when doInBackground returned false.
                if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                Notificacion noti = new Notificacion();
                noti.execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
    }
}
