/*
 * Lets the user pick up to three players from another user's squad while editing an existing
 * trade. The constructor stores that user's name in the fragment and in the session. onCreateView
 * starts a background task, which waits until the session holds the trade being modified and then
 * fetches that user's squad, without loaned players, from a web service. It marks the players
 * already named in the trade and binds the list to an adapter. Each tap on a row adds or removes
 * the player in the session's selection map and count, and sets the player's enVenta flag to
 * match.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCrearTrueque;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.TruequeBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarModificarTruequeUsuario2 extends Fragment {

    public final String clase = "CargarModificarTruequeUsuario2";
    MainActivity activity = null;
    Sesion sesion = null;
    AdaptadorCrearTrueque adaptador;
    ListView plantillaView;
    ArrayList<JugadorBean> listado;
    String nombreUsuario;
    ProgressDialog loading;
    String restringirFichajes;
    View layout;

    public CargarModificarTruequeUsuario2() {}

    /**
     * Only this constructor sets the session; the no-argument one leaves it null, and onCreateView
     * treats that as an expired session.
     */
    public CargarModificarTruequeUsuario2(MainActivity activity, String nombreUsuario) {
        this.activity = activity;
        this.sesion = activity.getSesion();
        this.nombreUsuario = nombreUsuario;
        sesion.setUsuarioTrueque(nombreUsuario);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.cargar_equipo_usuario, container, false);

        // A fragment recreated through the no-argument constructor has no activity or session, so
        // it relinks the session from the Application object, calls sesionCaducada and returns the
        // empty layout without loading anything.
        if (sesion == null) {
            this.activity = (MainActivity) getActivity();
            activity.setSesion((Sesion) activity.getApplication());
            sesion = activity.getSesion();
            activity.sesionCaducada();
            return layout;
        }

        sesion.setClase(clase);

        // The task is started before plantillaView is looked up. This works because onPostExecute
        // runs on the main thread, which can only happen after this method has returned.
        new TareaAsincrona().execute();

        plantillaView = layout.findViewById(R.id.cargar_equipo_listado_jugadores);
        plantillaView.setOnItemClickListener(new SeleccionarElemento());

        BannersUtils.cargarBanner21(activity, plantillaView);

        View barra = layout.findViewById(R.id.cargar_equipo_usuario_barra);
        barra.setVisibility(View.GONE);

        return layout;
    }

    /**
     * Players with fichadoHoy or cedido equal to 1 cannot be toggled. The session count and the
     * map, keyed by identifier and holding the name, change together with the player's enVenta
     * flag.
     */
    public class SeleccionarElemento implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final JugadorBean jugador = listado.get(position);
            if (jugador.getFichadoHoy() != 1 && jugador.getCedido() != 1) {
                // Deselecting lowers the count by one, for example 2 becomes 1, and removes the
                // identifier. A count of 0 matches no branch and leaves the player selected.
                if (jugador.getEnVenta() == 1) { // Está en venta y lo queremos quitar
                    if (sesion.getCantidadJugadoresTruequeUsuario2() == 1) {
                        sesion.setCantidadJugadoresTruequeUsuario2(0);
                        sesion.getListadoTruequeUsuario2().remove(jugador.getIdentificador());
                        jugador.setEnVenta(0);
                    } else if (sesion.getCantidadJugadoresTruequeUsuario2() == 2) {
                        sesion.setCantidadJugadoresTruequeUsuario2(1);
                        sesion.getListadoTruequeUsuario2().remove(jugador.getIdentificador());
                        jugador.setEnVenta(0);
                    } else if (sesion.getCantidadJugadoresTruequeUsuario2() == 3) {
                        sesion.setCantidadJugadoresTruequeUsuario2(2);
                        sesion.getListadoTruequeUsuario2().remove(jugador.getIdentificador());
                        jugador.setEnVenta(0);
                    }
                } else { // No estaba en venta
                    // Selecting raises the count by one while it is below 3. At 3 only the
                    // notification is shown, and nothing changes.
                    if (sesion.getCantidadJugadoresTruequeUsuario2() == 0) {
                        sesion.setCantidadJugadoresTruequeUsuario2(1);
                        sesion.getListadoTruequeUsuario2().put(jugador.getIdentificador(), jugador.getNombre());
                        jugador.setEnVenta(1);
                    } else if (sesion.getCantidadJugadoresTruequeUsuario2() == 1) {
                        sesion.setCantidadJugadoresTruequeUsuario2(2);
                        sesion.getListadoTruequeUsuario2().put(jugador.getIdentificador(), jugador.getNombre());
                        jugador.setEnVenta(1);
                    } else if (sesion.getCantidadJugadoresTruequeUsuario2() == 2) {
                        sesion.setCantidadJugadoresTruequeUsuario2(3);
                        sesion.getListadoTruequeUsuario2().put(jugador.getIdentificador(), jugador.getNombre());
                        jugador.setEnVenta(1);
                    } else {
                        new Notificacion().execute(activity, R.string.no_puedes_seleccionar_mas_jugadores, "0",
                                "5");
                    }
                }
                // Redraws the rows so the adapter shows the new enVenta marks. This also runs
                // after the limit notification, when nothing changed.
                adaptador.notifyDataSetChanged();
            }
        }
    }

    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The spinner cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            try {
                // Polls the session until the trade to modify has been set, so no request is sent
                // before then.
                while (sesion.getTruequeModificar() == null) {
                    // Espera hasta que el trueque a modificar esté disponible en la sesión
                }
                // The request carries the logged-in credentials, community and scoring type, plus
                // the name of the user whose squad is listed.
                JSONObject parametros = new JSONObject();
                parametros.put("idUsuario", sesion.getIdUsuario());
                parametros.put("usuarioLogueado", sesion.getUsuario());
                parametros.put("contrasena", sesion.getContrasena());
                parametros.put("idComunidad", sesion.getIdComunidad());
                parametros.put("tipoPuntuacion", sesion.getTipoPuntuacion());
                parametros.put("nombreUsuario", nombreUsuario);
                Type tipo = new TypeToken<ArrayList<JugadorBean>>() {}.getType();
                listado = (ArrayList<JugadorBean>) WSUtils.llamarWS(
                        "MercadoWS/obtenerListadoJugadoresSinCedidos", tipo, parametros,
                        activity.getApplicationContext());

                // Returns true only when a list came back. Any exception also yields false, and
                // onPostExecute then shows the connection-problem notification.
                return listado != null;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean this_is_the_end) {
            if (this_is_the_end) {
                TruequeBean trueque = sesion.getTruequeModificar();
                // Players are matched to the trade's three name slots by name, not by identifier.
                // cont stops the loop once three players have matched; for example, with only 1a
                // and 1b set, at most two are marked and the whole list is scanned.
                int cont = 0;
                for (JugadorBean jugador : listado) {
                    if (cont < 3) {
                        if ((trueque.getNombre1a() != null
                                && trueque.getNombre1a().equals(jugador.getNombre()))
                                || (trueque.getNombre1b() != null
                                && trueque.getNombre1b().equals(jugador.getNombre()))
                                || (trueque.getNombre1c() != null
                                && trueque.getNombre1c().equals(jugador.getNombre()))) {
                            cont++;
                            jugador.setEnVenta(1);
                        }
                    } else {
                        break;
                    }
                }
                adaptador = new AdaptadorCrearTrueque(activity, listado, sesion);
                plantillaView.setAdapter(adaptador);
                restringirFichajes = "0";
            } else {
                new Notificacion().execute(
                        activity,
                        R.string.problema_conexion,
                        "0",
                        "5");
            }

            // The dialog is dismissed only while the activity is not finishing.
            if (!activity.isFinishing()) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }
    }
}
