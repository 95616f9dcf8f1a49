/*
 * Fetches the logged-in user's budget figures and pending counters from
 * UsuariosWS/obtenerPujaMaximaYPresupuestoFinal on a background thread and pushes them into the
 * session and the main screen. doInBackground takes the MainActivity as its only parameter, builds
 * the credential JSON from that activity's Sesion and keeps the reply in fields. onPostExecute
 * runs on the UI thread. It copies the values into Sesion, updates the four action-bar badges and
 * fills the overflow panel's labels, colouring negative or over-limit figures orange. The fields
 * activity, sesion, datos and tipoPremium carry state from the background step to the UI step, so
 * onPostExecute depends on doInBackground having set them.
 */
package com.lansadex.ws;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.utils.FormateadorNumericoUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.utils.sliding.SlidingLayer;

import org.json.JSONObject;

//Obtener datos importantes usuario.
public class PresupuestoWS extends AsyncTask<Object, Void, Boolean> {

    /**
     * The class name is kept in this field; it is used as the log tag.
     */
    final String clase = "PresupuestoWS";

    /**
     * Set in doInBackground from params[0]; passing anything other than a MainActivity throws
     * ClassCastException, which the outer catch turns into false.
     */
    MainActivity activity;
    Sesion sesion;
    /**
     * Server reply kept for onPostExecute; it is non-null whenever result is true.
     */
    JSONObject datos;
    /**
     * Set to "1" whenever a reply arrives; the premium check in onPostExecute compares the
     * community's premium type against it.
     */
    String tipoPremium;

    @Override
    protected Boolean doInBackground(Object... params) {
        // The outer try covers the cast and getSesion, and the inner one covers building the JSON
        // and the call. Any exception ends as false, so onPostExecute skips every update.
        try {
            activity = (MainActivity) params[0];
            sesion = activity.getSesion();

            try {
                JSONObject js = new JSONObject();
                //Enviamos el identificador del usuario.
                js.put("idUsuario", sesion.getIdUsuario());
                //Enviamos el nombre del usuario logueado y la contraseña para validarlo.
                js.put("usuarioLogueado", sesion.getUsuario());
                js.put("contrasena", sesion.getContrasena());
                js.put("idComunidad", sesion.getIdComunidad());

                // The reply is parsed as a JSONObject, and a null reply yields false.
                datos = (JSONObject) WSUtils.llamarWS("UsuariosWS/obtenerPujaMaximaYPresupuestoFinal", JSONObject.class, js, activity.getApplicationContext());

                if (datos != null) {
                    tipoPremium = "1";
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does nothing when result is false, leaving the session and the UI as they were.
     */
    protected void onPostExecute(Boolean result) {
        if (result) {
            try {
                // The exit is forced when the session or tipoPremium is missing, or when the
                // community's premium type is "1" and tipoPremium is not. For example, community
                // "1" with tipoPremium "1" does not force an exit.
                if (sesion == null || tipoPremium == null || (sesion.getTipoPremiumComunidad().equals("1") && !tipoPremium.equals("1"))) {
                    activity.forzarSalir();
                }

                // presupuesto and valorEquipo are stored as the strings sent; the other fields use
                // getInt, which throws JSONException on a missing or non-numeric key, so the catch
                // below logs it and the later updates are not applied.
                sesion.setPresupuesto(datos.getString("presupuesto"));
                sesion.setValorEquipo(datos.getString("valorEquipo"));
                sesion.setPujaMaxima(datos.getInt("pujaMaxima"));
                sesion.setPresupuestoFinal(datos.getInt("presupuestoFinal"));
                sesion.setCantidadJugadores(datos.getInt("cantidadJugadores"));
                sesion.setPujaMaxima(datos.getInt("pujaMaxima"));
                sesion.setPresupuestoFinal(datos.getInt("presupuestoFinal"));
                sesion.setTokens(datos.getInt("tokens"));
                // The session's premium type is set to "1" after each successful fetch.
                sesion.setTipoPremium("1");

                TextView mensajesCounter;

                // All four badges follow the same rule: a positive count shows the number and a
                // zero or negative count hides the badge. For example, numeroMensajes 3 shows "3",
                // and 0 sets GONE.
                if (datos.getInt("numeroMensajes") > 0) {
                    // Needs the activity's options menu to exist and to hold this item with a
                    // RelativeLayout action view; otherwise the exception is caught at the end and
                    // no later counter is updated.
                    RelativeLayout notifCount = (RelativeLayout) activity.getMenu().findItem(R.id.menu_mensajes).getActionView();
                    mensajesCounter = (TextView) notifCount.findViewById(R.id.action_bar_num_mensajes);
                    mensajesCounter.setText(String.valueOf(datos.getInt("numeroMensajes")));
                    mensajesCounter.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout notifCount = (RelativeLayout) activity.getMenu().findItem(R.id.menu_mensajes).getActionView();
                    mensajesCounter = (TextView) notifCount.findViewById(R.id.action_bar_num_mensajes);
                    mensajesCounter.setVisibility(View.GONE);
                }

                TextView ofertasCounter;

                if (datos.getInt("numeroOfertas") > 0) {
                    RelativeLayout notifCount = (RelativeLayout) activity.getMenu().findItem(R.id.menu_ofertas).getActionView();
                    ofertasCounter = (TextView) notifCount.findViewById(R.id.action_bar_num_ofertas);
                    ofertasCounter.setText(String.valueOf(datos.getInt("numeroOfertas")));
                    ofertasCounter.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout notifCount = (RelativeLayout) activity.getMenu().findItem(R.id.menu_ofertas).getActionView();
                    ofertasCounter = (TextView) notifCount.findViewById(R.id.action_bar_num_ofertas);
                    ofertasCounter.setVisibility(View.GONE);
                }

                TextView truequesCounter;

                if (datos.getInt("numeroTrueques") > 0) {
                    RelativeLayout notifCount = (RelativeLayout) activity.getMenu().findItem(R.id.menu_trueques).getActionView();
                    truequesCounter = (TextView) notifCount.findViewById(R.id.action_bar_num_trueques);
                    truequesCounter.setText(String.valueOf(datos.getInt("numeroTrueques")));
                    truequesCounter.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout notifCount = (RelativeLayout) activity.getMenu().findItem(R.id.menu_trueques).getActionView();
                    truequesCounter = (TextView) notifCount.findViewById(R.id.action_bar_num_trueques);
                    truequesCounter.setVisibility(View.GONE);
                }

                TextView retosCounter;

                if (datos.getInt("numeroRetos") > 0) {
                    RelativeLayout notifCount = (RelativeLayout) activity.getMenu().findItem(R.id.menu_retos).getActionView();
                    retosCounter = (TextView) notifCount.findViewById(R.id.action_bar_num_retos);
                    retosCounter.setText(String.valueOf(datos.getInt("numeroRetos")));
                    retosCounter.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout notifCount = (RelativeLayout) activity.getMenu().findItem(R.id.menu_retos).getActionView();
                    retosCounter = (TextView) notifCount.findViewById(R.id.action_bar_num_retos);
                    retosCounter.setVisibility(View.GONE);
                }

                // The overflow panel holds the budget, team value, final budget, maximum bid and
                // player count labels updated below.
                SlidingLayer menuOverflow = activity.getMenuOverflow();

                int colorNaranja = activity.getResources().getColor(R.color.naranja_claro);
                int colorBlanco = activity.getResources().getColor(R.color.blanco);

                TextView tv = (TextView) menuOverflow.findViewById(R.id.overflow_presupuesto);
                tv.setText(datos.getString("presupuesto"));
                //Presupuesto y presupuesto final en negativo
                TextView tvP = (TextView) menuOverflow.findViewById(R.id.overflow_presupuesto_texto);
                // presupuesto is handled as a text value, so a negative is detected by a "-"
                // anywhere in it. For example, "-1.500" turns both the value and its caption
                // orange.
                if (datos.getString("presupuesto").contains("-")) {
                    tv.setTextColor(colorNaranja);
                    tvP.setTextColor(colorNaranja);
                } else {
                    tv.setTextColor(colorBlanco);
                    tvP.setTextColor(colorBlanco);
                }
                tv = (TextView) menuOverflow.findViewById(R.id.overflow_valor_equipo);
                tv.setText(datos.getString("valorEquipo"));
                tv = (TextView) menuOverflow.findViewById(R.id.overflow_presupuesto_final);
                // presupuestoFinal is read as a string for formatting here and as an int for the
                // sign test below.
                tv.setText(FormateadorNumericoUtils.formateaNumero(datos.getString("presupuestoFinal")));
                //Presupuesto final y presupuesto final en negativo
                tvP = (TextView) menuOverflow.findViewById(R.id.overflow_presupuesto_final_texto);
                // For example, -200 turns the value and its caption orange, and 0 stays white.
                if (datos.getInt("presupuestoFinal") < 0) {
                    tv.setTextColor(colorNaranja);
                    tvP.setTextColor(colorNaranja);
                } else {
                    tv.setTextColor(colorBlanco);
                    tvP.setTextColor(colorBlanco);
                }
                tv = (TextView) menuOverflow.findViewById(R.id.overflow_puja_maxima);
                tv.setText(FormateadorNumericoUtils.formateaNumero(datos.getString("pujaMaxima")));
                tv = (TextView) menuOverflow.findViewById(R.id.overflow_num_jugadores);
                tv.setText(FormateadorNumericoUtils.formateaNumero(datos.getString("cantidadJugadores")));
                //Jugadores y jugadores en negativo si no puede pujar por cantidad límite de jugadores
                tvP = (TextView) menuOverflow.findViewById(R.id.overflow_num_jugadores_texto);
                // Orange only when the count is strictly above sesion.getTopeJugadores(); a count
                // equal to the cap stays white.
                if (datos.getInt("cantidadJugadores") > sesion.getTopeJugadores()) {
                    tv.setTextColor(colorNaranja);
                    tvP.setTextColor(colorNaranja);
                } else {
                    tv.setTextColor(colorBlanco);
                    tvP.setTextColor(colorBlanco);
                }
            } catch (Exception e) {
                // Changes made to the session and the UI before the failing step stay in place.
                Log.e(clase, "Error al actualizar presupuesto y contadores", e);
            }
        }
    }
}
