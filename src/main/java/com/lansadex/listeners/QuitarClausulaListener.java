/*
 * Removes the release clause from one player with a single server call and no confirmation step. A
 * click starts the task, which shows a non-cancelable loading dialog and sends the session
 * credentials and the player identifier. A non-null reply other than "ERROR" counts as success. On
 * success the player is removed from the shared listadoClausula list and the adapter is refreshed.
 * The layout then shows either the player list or its empty-list view, depending on how many
 * players remain; otherwise a connection-problem notice is shown.
 */
package com.lansadex.listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuitarClausulaListener implements android.view.View.OnClickListener {

    ProgressDialog loading = null;
    MainActivity activity = null;
    ArrayList<JugadorBean> listadoClausula = null;
    JugadorBean jugador = null;
    ArrayAdapter<JugadorBean> adaptador = null;
    String resultadoCancelar = null;
    View layout = null;

    public QuitarClausulaListener(){}

    /**
     * layout must contain the two views looked up after a successful removal, or findViewById
     * returns null there.
     */
    public QuitarClausulaListener(MainActivity activity, ArrayList<JugadorBean> listadoClausula, JugadorBean jugador, ArrayAdapter<JugadorBean> adaptador, View layout){
    	this.activity = activity;
        this.listadoClausula = listadoClausula;
    	this.jugador = jugador;
        this.adaptador = adaptador;
        this.layout = layout;
    }

    public void onClick(View v) {
        try {
            // Executes with no arguments; doInBackground ignores its parameters and reads
            // everything it needs from the outer fields.
            new TareaAsincrona().execute();
        }catch(Exception e){
            new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "4");
        }
    }

    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>
    {

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected Boolean doInBackground(Object... param)
        {
            Sesion sesion = activity.getSesion();

            boolean procesado = false;

            try {

                JSONObject jsonEntrada = new JSONObject();
                jsonEntrada.put("idUsuario", sesion.getIdUsuario());
                jsonEntrada.put("usuarioLogueado", sesion.getUsuario());
                jsonEntrada.put("contrasena", sesion.getContrasena());
                jsonEntrada.put("idComunidad", sesion.getIdComunidad());
                jsonEntrada.put("identificadorJugador", jugador.getIdentificador());

                // Any non-null reply other than "ERROR" counts as success.
                resultadoCancelar = (String) WSUtils.llamarWS("MercadoWS/quitarClausula", String.class, jsonEntrada, activity.getApplicationContext());
                if (resultadoCancelar != null && !"ERROR".equals(resultadoCancelar)) {
                    procesado = true;
                }
            } catch (Exception e) {

            }

            return procesado;
        }

        @Override
        protected void onPostExecute(final Boolean procesado) {
            if (procesado){
                activity.getMenuOverflowJugador().closeLayer(true);
                LansaDexUtils.cerrarTeclado(activity);

                // ArrayList.remove(Object) drops the first element equal to jugador and leaves the
                // list unchanged if there is none.
                listadoClausula.remove(jugador);
                
                adaptador.notifyDataSetChanged();

                if (!activity.isFinishing()){
                    if (loading != null && loading.isShowing()){
                        loading.dismiss();
                    }
                }

                View sinJugadores = layout.findViewById(R.id.cargar_mercado_clausulas_sin_jugadores);
                ListView listadoJugadores = (ListView) layout.findViewById(R.id.cargar_mercado_clausulas_listado_jugadores);

                // After the last player is removed, size is 0, so the empty-list view is shown and
                // the list is hidden.
                if (listadoClausula.size() > 0){
                    sinJugadores.setVisibility(View.GONE);
                    listadoJugadores.setVisibility(View.VISIBLE);
                }else{
                    sinJugadores.setVisibility(View.VISIBLE);
                    listadoJugadores.setVisibility(View.GONE);
                }

                BannersUtils.cargarBanner11(activity);
            }else{
                if (!activity.isFinishing()){
                    if (loading != null && loading.isShowing()){
                        loading.dismiss();
                    }
                }

                // An "ERROR" reply also ends here, so it is reported as a connection problem
                // rather than as a generic one.
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
    }

}
