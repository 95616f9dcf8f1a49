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
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarListadoUsuariosConPremiumTrueques extends Fragment {

    MainActivity activity = null;
    Sesion sesion = null;
    public final String clase = "CargarListadoUsuariosSinPremium";

    View layout;
    ListView listView;

    String restringirFichajes;

    ArrayList<UsuariosBean> listado;

    AdaptadorCargarUsuariosConPremium adaptador;

    public CargarListadoUsuariosConPremiumTrueques() {
    }

    public CargarListadoUsuariosConPremiumTrueques(MainActivity activity) {
        this.activity = activity;
        this.sesion = this.activity.getSesion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        layout = inflater.inflate(R.layout.cargar_listado_usuarios_con_premium, container, false);

        // Without a supplied session nothing is loaded: the session is still recovered from the
        // Application so the activity holds one, then sesionCaducada runs and the empty layout is
        // returned.
        if (sesion == null)
        {
            this.activity = (MainActivity) getActivity();
            activity.setSesion((Sesion) activity.getApplication());
            this.sesion = activity.getSesion();
            this.activity.sesionCaducada();
            return layout;
        }
        else
        {
            sesion.setClase(clase);

            // Starting the task before listView is assigned works because onPostExecute runs on
            // the main thread only after onCreateView returns.
            new CargarListadoUsuariosConPremiumTrueques.TareaAsincrona().execute();

            listView = (ListView)layout.findViewById(R.id.cargar_usuarios_listado);
            listView.setVisibility(View.GONE);

            // Runs while listView has no adapter yet; the task's adapter is attached later in
            // onPostExecute.
            BannersUtils.cargarBanner21(activity, listView);

            TextView sin_usuarios = (TextView)layout.findViewById(R.id.cargar_usuarios_sin_usuarios);
            sin_usuarios.setVisibility(View.GONE);

            return layout;
        }

    }


    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

       @Override
        protected Boolean doInBackground(Object... params) {

            boolean valido = false;

            try {
                ArrayList<DobleUsuarioBean> listadoDoble = sesion.getListadoUsuariosConPremiumTrueques();

                // The request is made only when this screen's cache in the session is empty;
                // otherwise the cached pairs count as valid data.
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
                    // A null result leaves valido false, which shows the connection-problem
                    // notice.
                    listado = (ArrayList<UsuariosBean>) WSUtils.llamarWS("UsuariosWS/obtenerListadoUsuariosConPremium", type, peticion, activity.getApplicationContext());

                    if (listado != null) {
                        if (activity.getSesion().getSeccion() == 37)
                        {
                            UsuariosBean usuariosBean = new UsuariosBean();
                            usuariosBean.setUsuario("Todos");
                            listado.add(usuariosBean);
                        }
                        valido = true;
                    }
                }
                else
                    valido = true;

            }catch(Exception e){
                // Errors from the request or the service call are logged and reported as false.
                Log.e(clase, "Error al cargar el listado de usuarios", e);
            }

            return valido;
        }

        protected void onPostExecute(Boolean valido) {

            if(valido) {

                ArrayList<DobleUsuarioBean> listadoDoble = null;

                // Null here means doInBackground has just filled listado; otherwise the cached
                // pairs are reused and listado is not read.
                if (sesion.getListadoUsuariosConPremiumTrueques() == null) {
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
                    // With an odd count the last half-filled pair is still open and is added here.
                    if (cont == 1)
                        listadoDoble.add(usuarioDoble);


                    // Caching the pairs makes later runs skip the web service while the session
                    // keeps them.
                    sesion.setListadoUsuariosConPremiumTrueques(listadoDoble);
                } else
                    listadoDoble = sesion.getListadoUsuariosConPremiumTrueques();

                View usuarios_capa1 = layout.findViewById(R.id.cargar_usuarios_capa1);
                TextView cargando = (TextView) layout.findViewById(R.id.cargar_usuarios_cargando);
                TextView sin_usuarios = (TextView) layout.findViewById(R.id.cargar_usuarios_sin_usuarios);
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

                // The adapter is attached after the visibility switch, so when rows exist the list
                // is already visible as it gets its data.
                adaptador = new AdaptadorCargarUsuariosConPremium(activity, listadoDoble);
                listView.setAdapter(adaptador);
            }
            else
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");


        }
    }

}
