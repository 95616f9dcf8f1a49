/*
 * Rejects a received challenge when its button is clicked. A background task sends the session
 * credentials, community and challenge identifier to the rechazarReto web service while a spinner
 * blocks the screen. Back on the UI thread, the result leads to one of three outcomes: a
 * connection error, an error reported by the service, or success. On success the challenge is
 * removed from the shared list, the adapter is refreshed, the view switches between the list and
 * the empty notice, and a banner loads. The dialog and the raw response live in outer fields so
 * the task's phases can share them.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.RetoBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class RechazarRetoListener implements View.OnClickListener {

    View layout;
    ProgressDialog loading;
    MainActivity activity;
    RetoBean reto;
    /**
     * Raw response of the service, written in doInBackground and read in onPostExecute; it stays
     * null if the call returned nothing or threw.
     */
    String resultadoCancelar;
    ArrayAdapter<RetoBean> adaptador;
    ArrayList<RetoBean> listadoRetos;

    public RechazarRetoListener(){}

    public RechazarRetoListener(Activity context, RetoBean reto,ArrayList<RetoBean> listadoRetos,ArrayAdapter<RetoBean> adaptador, View layout){

        // The cast requires a MainActivity, because the task later needs its session, overflow
        // menu and string resources.
        activity = (MainActivity)context;
        this.reto = reto;
        this.adaptador = adaptador;
        this.listadoRetos = listadoRetos;
        this.layout = layout;

    }

    @Override
    public void onClick(View v) {

        try{

            // A new task is created on every click, because an AsyncTask instance can only be
            // executed once.
            new TareaAsincrona().execute();

        }catch(Exception ex){
            new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "4");
        }
    }

    public class TareaAsincrona extends AsyncTask<Object, Void,Boolean>{

        @Override
        protected void onPreExecute() {

            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            // Not cancellable, so the spinner stays up until onPostExecute dismisses it.
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Boolean doInBackground(Object... params) {

            Sesion sesion = activity.getSesion();

            boolean resultado = false;

            try{

                JSONObject json = new JSONObject();
                json.put("idUsuario", sesion.getIdUsuario());
                json.put("usuarioLogueado", sesion.getUsuario());
                json.put("contrasena", sesion.getContrasena());
                json.put("idComunidad",sesion.getIdComunidad());
                json.put("identificadorReto",reto.getIdentificador());
                json.put("nombreComunidad", sesion.getNombreComunidad());


                // Any exception while building the JSON or calling the service leaves resultado
                // false, which onPostExecute reports as a connection problem.
                resultadoCancelar = (String) WSUtils.llamarWS("RetosWS/rechazarReto", String.class, json, activity.getApplicationContext());

                // Any non-null reply counts as having reached the server; the literal "ERROR" is
                // only told apart later, on the UI thread.
                if(resultadoCancelar != null){
                    resultado = true;
                }


            }catch(Exception ex){}


            return resultado;
        }

        @Override
        protected void onPostExecute(Boolean exito) {

            if(exito){

                if(resultadoCancelar.equals("ERROR")){

                    // The dialog is dismissed only while the activity is not finishing and the
                    // dialog is still showing; each branch repeats this check before its
                    // notification.
                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                    new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "4");

                }else{

                    //Como hemos rechazado el reto, lo quitaremos del listado y actualizaremos el listado
                    listadoRetos.remove(reto);

                    //Cierra el menu de usuario
                    activity.getMenuOverflowUsuario().closeLayer(true);
                    //Cierra el teclado si estuviera abierto
                    LansaDexUtils.cerrarTeclado(activity);

                    // The adapter is notified only after listadoRetos.remove has dropped the first
                    // element equal to reto, so the ListView redraws without the rejected
                    // challenge.
                    adaptador.notifyDataSetChanged();
                    //Controlaremos que si no hay retos, mostraremos un aviso de ello
                    View aviso = layout.findViewById(R.id.cargar_retos_sin_retos);
                    ListView menu = (ListView) layout.findViewById(R.id.cargar_retos_recibidos_listado);

                    // With two challenges before the rejection, one remains and the list stays
                    // visible; with one, the size drops to zero and the empty notice replaces the
                    // list.
                    if(listadoRetos.size()>0){
                        aviso.setVisibility(View.GONE);
                        menu.setVisibility(View.VISIBLE);
                    }else{
                        menu.setVisibility(View.GONE);
                        aviso.setVisibility(View.VISIBLE);
                    }

                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                    new Notificacion().execute(activity, R.string.notificaciones_retosrechazadocorrectamente, "1", "4");

                    // The banner loads only on the success path, after the success notification.
                    BannersUtils.cargarBanner11(activity);
                }

            }else{

                if (!activity.isFinishing()){
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }

                // Reached when the call threw or returned null, so this branch shows the
                // connection message instead of the generic problem one.
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }

        }
    }
}
