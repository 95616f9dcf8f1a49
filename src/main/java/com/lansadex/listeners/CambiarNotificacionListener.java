/*
 * Keeps a notification switch in step with the server. Each check change sets valor to "1" or "0"
 * and runs TareaAsincrona, which sends the user name, the setting name given at construction and
 * that value. A null or "ERROR" reply makes onPostExecute flip the switch back without
 * re-triggering this listener. A successful reply loads a banner.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.CompoundButton;

import com.lansadex.MainActivity;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import org.json.JSONObject;

public class CambiarNotificacionListener implements CompoundButton.OnCheckedChangeListener {

    MainActivity activity;

    /**
     * Name of the server-side setting this switch controls, fixed for the instance.
     */
    String variable;
    String valor;

    String resultadoOferta;

    public CambiarNotificacionListener() {
    }

    public CambiarNotificacionListener(Activity activity, String variable) {
        this.activity = (MainActivity) activity;
        this.variable = variable;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.valor = "1";
        } else {
            this.valor = "0";
        }
        TareaAsincrona tarea = new TareaAsincrona();
        // The task keeps the button and the requested state so it can undo the change if the
        // server rejects it.
        tarea.boton = buttonView;
        tarea.marcado = isChecked;
        tarea.execute(activity);
    }

    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

        CompoundButton boton;
        boolean marcado;

        @Override
        protected Boolean doInBackground(Object... parametros) {
            Boolean exito = false;
            Sesion sesion = activity.getSesion();
            try {
                JSONObject data = new JSONObject();
                data.put("usuarioLogueado", sesion.getUsuario());
                data.put("variable", variable);
                data.put("valor", valor);

                Object resultado = WSUtils.llamarWS("UsuariosWS/cambiarNotificacion", String.class, data, activity.getApplicationContext());

                // An exception leaves exito false, so it is handled like an "ERROR" reply.
                exito = resultado != null && !"ERROR".equals(resultado);
            } catch (Exception e) {
            }
            return exito;
        }

        @Override
        protected void onPostExecute(Boolean exito) {
            if (exito) {
                BannersUtils.cargarBanner11(activity);
            } else if (boton != null) {
                // The listener is detached before reverting; otherwise setChecked would fire
                // onCheckedChanged and send another request. It is reattached right after.
                boton.setOnCheckedChangeListener(null);
                // Example: the user switches on (marcado true), the call fails, so the switch is
                // set back to off.
                boton.setChecked(!marcado);
                boton.setOnCheckedChangeListener(CambiarNotificacionListener.this);
            }
        }
    }
}
