/*
 * Cancels the user's offer on a player from a player list, where the offer amount was typed into
 * an EditText. TareaAsincrona shows a blocking spinner and sends the credentials, community,
 * scoring type and identificadorJugador to the cancel endpoint. It starts a budget refresh on any
 * non-null reply. onPostExecute reports a connection problem for a null reply or exception and a
 * failure for "ERROR". Any other reply removes the player's entry from listadoOfertas, closes the
 * overflow menu, hides the keyboard, clears the field's focus and redraws the adapter. The map is
 * shared with the caller, so the removal shows up wherever it is read.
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
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import java.util.HashMap;

import org.json.JSONObject;

public class CancelarOfertaListener implements View.OnClickListener {

    MainActivity activity;

    JugadorBean jugador;

    String identificadorJugador;

    /**
     * Offers keyed by player identifier; removing a key that is absent changes nothing.
     */
    HashMap<String, OfertaBean> listadoOfertas;

    EditText ofertaEditText;

    String resultadoCancelar;

    ProgressDialog loading;

    /**
     * Adapter of the player list that reads listadoOfertas when it redraws.
     */
    ArrayAdapter<JugadorBean> adaptador;

    public CancelarOfertaListener() {
    }

    public CancelarOfertaListener(Activity activity, EditText ofertaEditText, String identificadorJugador, HashMap<String, OfertaBean> listadoOfertas, ArrayAdapter<JugadorBean> adaptador) {
        this.activity = (MainActivity) activity;
        this.ofertaEditText = ofertaEditText;
        this.identificadorJugador = identificadorJugador;
        this.listadoOfertas = listadoOfertas;
        this.adaptador = adaptador;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only a failure to start the task lands in the catch; errors during the request are
            // reported through exito.
            new TareaAsincrona().execute();
        } catch (Exception e) {
            new Notificacion().execute(activity, R.string.notificaciones_ofertanocancelada, "0", "4");
        }
    }

    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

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
            Boolean exito = false;
            Sesion sesion = activity.getSesion();
            try {
                JSONObject data = new JSONObject();
                data.put("idUsuario", sesion.getIdUsuario());
                data.put("usuarioLogueado", sesion.getUsuario());
                data.put("contrasena", sesion.getContrasena());
                data.put("idComunidad", sesion.getIdComunidad());
                data.put("tipoPuntuacion", sesion.getTipoPuntuacion());
                // The player is identified by the constructor argument, not by a bean.
                data.put("identificadorJugador", identificadorJugador);

                resultadoCancelar = (String) WSUtils.llamarWS("MercadoWS/cancelarOferta", String.class, data, activity.getApplicationContext());

                if (resultadoCancelar != null) {
                    // The budget refresh starts for any non-null reply, including "ERROR".
                    new PresupuestoWS().execute(activity);
                    exito = true;
                }

            } catch (Exception e) {
            }
            return exito;
        }

        @Override
        protected void onPostExecute(Boolean exito) {
            if (exito) {
                // A true exito guarantees resultadoCancelar is non-null.
                if (resultadoCancelar.equals("ERROR")) {
                    if (!activity.isFinishing()) {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                    new Notificacion().execute(activity, R.string.notificaciones_ofertanocancelada, "0", "4");
                } else {
                    // Dropping the entry is what makes the redraw show the player without an
                    // offer.
                    listadoOfertas.remove(identificadorJugador);
                    activity.getMenuOverflowJugador().closeLayer(true);

                    LansaDexUtils.cerrarTeclado(activity);
                    // The field loses focus after the keyboard is hidden, so it no longer holds
                    // the cursor.
                    ofertaEditText.clearFocus();

                    // Must follow the map removal so the redraw reads the updated offers.
                    adaptador.notifyDataSetChanged();

                    if (!activity.isFinishing()) {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                    // The success notice follows the spinner dismissal, so the two dialogs never
                    // overlap.
                    new Notificacion().execute(activity, R.string.notificaciones_ofertacanceladacorrectamente, "1", "4");

                    BannersUtils.cargarBanner11(activity);
                }
            } else {
                if (!activity.isFinishing()) {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }

                // Reached on a null reply or any exception in doInBackground.
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
    }
}
