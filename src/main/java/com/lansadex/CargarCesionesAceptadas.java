/*
 * Shows the accepted cessions of the session's community for the session's current round, fetched
 * from CesionesWS/obtenerCesionesAceptadas by a background task; CargarCesiones uses this fragment
 * as its second page. The list and the no-players text stay hidden until onPostExecute chooses one
 * based on the size of the result. A failure shows the connection-problem notification instead,
 * and both views stay hidden.
 */
package com.lansadex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCesionesAceptadas;
import com.lansadex.beans.CesionBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarCesionesAceptadas extends Fragment {
    public final String clase = "CargarCesionesAceptadas";
    View layout = null;
    MainActivity activity = null;
    String restringirFichajes;
    Sesion sesion = null;
    ArrayList<CesionBean> listado;
    ListView listView;
    AdaptadorCesionesAceptadas adaptador;

    public CargarCesionesAceptadas() {
    }

    public CargarCesionesAceptadas(MainActivity activity) {
        this.activity = activity;
        sesion = activity.getSesion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.cargar_cesiones_aceptadas, container, false);
        // Without a session, the fragment restores it from the Application object, lets
        // MainActivity handle the expiry and returns the bare layout without starting the task.
        if (sesion == null) {
            activity = (MainActivity) getActivity();
            activity.setSesion((Sesion) activity.getApplication());
            sesion = activity.getSesion();
            activity.sesionCaducada();
            return layout;
        }
        sesion.setClase(clase);

        // Starting the task before listView is looked up works, because onPostExecute runs on the
        // main thread only after onCreateView has returned and listView is set.
        TareaAsincrona tarea = new TareaAsincrona();
        tarea.execute();

        // Listado y texto ocultos hasta que llegue la respuesta
        listView = (ListView) layout.findViewById(R.id.listado_jugadores);
        listView.setVisibility(View.GONE);

        BannersUtils.cargarBanner21(activity, listView);

        View textoSinJugadores = layout.findViewById(R.id.sin_jugadores);
        textoSinJugadores.setVisibility(View.GONE);

        return layout;
    }

    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
        protected Boolean doInBackground(Object... params) {
            Boolean respuesta = false;
            try {
                JSONObject parametros = new JSONObject();
                parametros.put("idComunidad", sesion.getIdComunidad());
                parametros.put("tipoPuntuacion", sesion.getTipoPuntuacion());
                // The round always comes from the session here; this fragment takes no round of
                // its own.
                parametros.put("jornada", sesion.getJornadaActual());

                Type type = new TypeToken<ArrayList<CesionBean>>() {
                }.getType();
                listado = (ArrayList<CesionBean>) WSUtils.llamarWS("CesionesWS/obtenerCesionesAceptadas", type, parametros, activity.getApplicationContext());
                // A null list, or any exception while building or sending the request, makes the
                // task report failure.
                if (listado != null) {
                    respuesta = true;
                }
            } catch (Exception e) {
                respuesta = false;
            }
            return respuesta;
        }

        protected void onPostExecute(final Boolean result) {
            if (result) {
                adaptador = new AdaptadorCesionesAceptadas(activity, listado, sesion);
                listView.setAdapter(adaptador);
                View textoSinJugadores = layout.findViewById(R.id.sin_jugadores);
                // With no rows the no-players text is shown and the list hidden; otherwise the
                // list is shown and the text stays hidden.
                if (listado.size() > 0) {
                    textoSinJugadores.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    textoSinJugadores.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                restringirFichajes = "0";
            } else {
                Notificacion notificacion = new Notificacion();
                notificacion.execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
    }
}
