/*
 * Shows the logged-in user's league members two per list row, fetching them once from the
 * UsuariosWS/obtenerListadoUsuariosConPremium service and caching the paired result in the Sesion.
 * onCreateView resolves the session, inflates the layout, hides the list and empty-text views and
 * starts TareaAsincrona. The task's background step calls the service only when the session cache
 * is empty. Its main-thread step pairs the users, stores the pairs back in the session, binds the
 * adapter and swaps the loading and empty layers. While the session keeps the cache, later
 * instances of this fragment show the cached pairs without a network call.
 */
package com.lansadex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCargarUsuariosConPremium;
import com.lansadex.beans.DobleUsuarioBean;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarListadoUsuariosConPremiumMensajes extends Fragment {


    /**
     * Set by the one-argument constructor, or taken from getActivity() in onCreateView when the
     * fragment was built through the no-argument constructor.
     */
    MainActivity activity = null;
    Sesion sesion = null;
    /**
     * Used as the Log tag and stored in the session as the current screen through setClase.
     */
    public final String clase = "CargarListadoUsuariosSinPremium";

    View layout;
    ListView listView;

    String restringirFichajes;

    /**
     * Raw service result, written on the background thread and read in onPostExecute; it stays
     * null when the cached pairs are used instead.
     */
    ArrayList<UsuariosBean> listado;

    AdaptadorCargarUsuariosConPremium adaptador;

    public CargarListadoUsuariosConPremiumMensajes() {
    }

    /**
     * Capturing the session here lets onCreateView skip its recovery branch.
     */
    public CargarListadoUsuariosConPremiumMensajes(MainActivity activity) {
        this.activity = activity;
        this.sesion = this.activity.getSesion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // A null session means the no-argument constructor was used, so the activity and session
        // are recovered from the hosting activity and its Application object, which is cast to
        // Sesion.
        if (sesion == null)
        {
            this.activity = (MainActivity) getActivity();
            activity.setSesion((Sesion) activity.getApplication());
            this.sesion = activity.getSesion();
        }

        sesion.setClase(clase);

        layout = inflater.inflate(R.layout.cargar_listado_usuarios_con_premium, container, false);

        // The task starts before listView is looked up; this works because onPostExecute runs
        // later on the main thread, after onCreateView has returned and listView is assigned.
        new CargarListadoUsuariosConPremiumMensajes.TareaAsincrona().execute();

        listView = (ListView)layout.findViewById(R.id.cargar_usuarios_listado);
        // The list and the empty-message view stay hidden until onPostExecute decides which one to
        // show.
        listView.setVisibility(View.GONE);

        TextView sin_usuarios = (TextView)layout.findViewById(R.id.cargar_usuarios_sin_usuarios);
        sin_usuarios.setVisibility(View.GONE);

        return layout;
    }


    /**
     * Runs the service call off the main thread and returns whether there is data to show;
     * onPostExecute builds the screen from that flag.
     */
    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

       @Override
        protected Boolean doInBackground(Object... params) {

            boolean valido = false;

            try {
                ArrayList<DobleUsuarioBean> listadoDoble = sesion.getListadoUsuariosConPremiumMensajes();

                // Only an empty session cache triggers the request; the credentials and league
                // fields are sent in the JSON body each time it runs.
                if (listadoDoble == null) {
                    JSONObject peticion = new JSONObject();
                    peticion.put("idUsuario", sesion.getIdUsuario());
                    peticion.put("usuarioLogueado", sesion.getUsuario());
                    peticion.put("contrasena", sesion.getContrasena());
                    peticion.put("idComunidad", sesion.getIdComunidad());
                    peticion.put("liga", sesion.getLiga());
                    peticion.put("tipoLiga", sesion.getTipoLiga());

                    Type type = new TypeToken<ArrayList<UsuariosBean>>() {
                    }.getType();
                    // The TypeToken makes WSUtils deserialize the response as a list of
                    // UsuariosBean; a null result leaves valido false, which leads to the
                    // connection-problem notice.
                    listado = (ArrayList<UsuariosBean>) WSUtils.llamarWS("UsuariosWS/obtenerListadoUsuariosConPremium", type, peticion, activity.getApplicationContext());

                    if (listado != null) {
                        UsuariosBean usuariosBean = new UsuariosBean();
                        usuariosBean.setUsuario("Todos");

                        listado.add(usuariosBean);

                        valido = true;
                    }
                }
                else
                    valido = true;

            }catch(Exception e){
                // Any failure while building the request or calling the service is logged and
                // turned into a false result instead of being thrown.
                Log.e(clase, "Error al cargar el listado de usuarios", e);
            }

            return valido;
        }

        protected void onPostExecute(Boolean valido) {

            if(valido) {

                ArrayList<DobleUsuarioBean> listadoDoble = null;

                // The cache is checked again: null means doInBackground has just filled listado,
                // otherwise the cached pairs are used and listado is not read.
                if (sesion.getListadoUsuariosConPremiumMensajes() == null) {
                    //PASAR TODO A LISTADODOBLE;
                    listadoDoble = new ArrayList<DobleUsuarioBean>();
                    DobleUsuarioBean usuarioDoble = null;
                    int cont = 0;

                    for (UsuariosBean usuario : listado) {
                        if (cont == 0) {
                            usuarioDoble = new DobleUsuarioBean();
                            usuarioDoble.setUsuario1(usuario);
                            cont++;
                        } else {
                            usuarioDoble.setUsuario2(usuario);
                            listadoDoble.add(usuarioDoble);
                            cont = 0;
                        }
                    }
                    // An odd count leaves one half-filled pair open, and adding it here keeps the
                    // last user from being dropped.
                    if (cont == 1)
                        listadoDoble.add(usuarioDoble);


                    // Once stored, the pairs make later runs of this task skip the web service.
                    sesion.setListadoUsuariosConPremiumMensajes(listadoDoble);
                } else
                    listadoDoble = sesion.getListadoUsuariosConPremiumMensajes();

                adaptador = new AdaptadorCargarUsuariosConPremium(activity, listadoDoble);
                listView.setAdapter(adaptador);

                View usuarios_capa1 = layout.findViewById(R.id.cargar_usuarios_capa1);
                TextView cargando = (TextView) layout.findViewById(R.id.cargar_usuarios_cargando);
                View sin_usuarios = layout.findViewById(R.id.cargar_usuarios_sin_usuarios);
                cargando.setVisibility(View.GONE);
                sin_usuarios.setVisibility(View.VISIBLE);

                // When there are rows, the list replaces the capa1 layer; with none, capa1 stays
                // visible.
                if (listadoDoble.size() > 0) {
                    usuarios_capa1.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    usuarios_capa1.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
            else
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");


        }
    }

}
