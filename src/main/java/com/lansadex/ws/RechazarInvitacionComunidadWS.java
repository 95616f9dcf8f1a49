/*
 * Rejects a pending community invitation through ComunidadesWS/rechazarInvitacionComunidad and,
 * when the server answers RESULTADO_OK, removes that community from the list shown by the caller's
 * adapter. The constructor takes the hosting activity, and onPreExecute shows a spinner that
 * cannot be cancelled. doInBackground expects params in the fixed order session, community, list
 * and adapter, and stores the server's text reply. onPostExecute updates the list or shows a
 * connection error, then closes the spinner.
 */
package com.lansadex.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lansadex.IndexActivity;
import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.adapters.AdaptadorComunidades;
import com.lansadex.beans.ComunidadBean;
import com.lansadex.beans.EquipoBean;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RechazarInvitacionComunidadWS extends AsyncTask<Object, Void, Boolean> {

    final String clase = "AceptarInvitacionComunidadWS";

    Sesion sesion;
    ComunidadBean comunidad;
    ArrayList<ComunidadBean> listado;
    AdaptadorComunidades adaptador;
    String mensaje;
    Activity activity;
    private ProgressDialog loading;
    UsuariosBean usuarioComunidad = null;
    HashMap<String, EquipoBean> listadoEquipos = null;

    /**
     * Accepts a MainActivity or an IndexActivity; both branches store into the same Activity
     * field.
     */
    public RechazarInvitacionComunidadWS(Activity activity) {

        if (activity instanceof MainActivity) {
            this.activity = (MainActivity) activity;
        } else {
            this.activity = (IndexActivity) activity;
        }
    }

    protected void onPreExecute() {
        // Non-cancelable, so the user cannot dismiss the spinner before onPostExecute closes it.
        loading = new ProgressDialog(activity, R.style.LoadingStyle);
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loading.setMessage(activity.getString(R.string.cargando));
        loading.setCancelable(false);
        loading.show();

    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            sesion = (Sesion) params[0];
            comunidad = (ComunidadBean) params[1];
            // Unchecked cast. The list must be the one the adapter displays, or the removal will
            // not show after notifyDataSetChanged.
            listado = (ArrayList<ComunidadBean>) params[2];
            adaptador = (AdaptadorComunidades) params[3];

            try {
                JSONObject js = new JSONObject();

                //Enviamos el identificador del usuario.
                js.put("idUsuario", sesion.getIdUsuario());

                //Enviamos el nombre del usuario logueado y la contraseña para validarlo.
                js.put("usuarioLogueado", sesion.getUsuario());
                js.put("contrasena", sesion.getContrasena());
                // The community id is sent as a string.
                js.put("idComunidad", String.valueOf(comunidad.getIdComunidad()));

                // The reply is read as plain text; null counts as failure.
                mensaje = (String) WSUtils.llamarWS("ComunidadesWS/rechazarInvitacionComunidad", String.class, js, activity.getApplicationContext());

                if (mensaje != null) {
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

    protected void onPostExecute(Boolean result) {
        if (result) {
            // Only RESULTADO_OK changes the list; any other non-null reply leaves it as it was and
            // shows no message.
            if (mensaje.equals("RESULTADO_OK")) {
                listado.remove(comunidad);
                adaptador.notifyDataSetChanged();
            }
        } else {
            // Shown when the call failed, returned null or threw.
            new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);
        }

        // The spinner is dismissed only while the activity is not finishing, and only if it is
        // still showing.
        if (!activity.isFinishing() && loading != null) {
            if (loading.isShowing())
                loading.dismiss();
        }
    }

}
