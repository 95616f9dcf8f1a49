/*
 * Proposes a money challenge to another user after a local range check and a confirmation dialog.
 * onClick parses the typed amount and rejects values outside 300000 to 2000000. It then formats
 * the accepted amount into cantidadFormateada and shows a confirm dialog whose positive button
 * starts the network task. The task reads the text field again to build the request and keeps the
 * server reply in resultadoCancelar. On success it adds a RetoBean built from that reply and
 * cantidadFormateada to the shared listadoRetos map, then refreshes the adapter. The loading
 * dialog is created in onPreExecute and dismissed in every branch of onPostExecute.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.DatoClaveValor;
import com.lansadex.beans.RetoBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.FormateadorNumericoUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ProponerRetoListener implements View.OnClickListener {
    MainActivity activity = null;
    ProgressDialog loading = null;
    String usuarioRetado = null;
    /**
     * Keyed by the challenged user's name, so there is at most one entry per opponent; a new
     * successful proposal replaces any earlier entry for the same user.
     */
    HashMap<String, RetoBean> listadoRetos = null;
    EditText editText = null;
    ArrayAdapter<DatoClaveValor> adaptador = null;
    String resultadoCancelar = null;
    String cantidadFormateada = null;

    public ProponerRetoListener(){}

    /**
     * The activity is cast to MainActivity, so any other Activity type fails here.
     */
    public ProponerRetoListener(Activity activity, String usuarioRetado, EditText value, HashMap<String, RetoBean> listadoRetos, ArrayAdapter<DatoClaveValor> adaptador){
        this.activity = (MainActivity)activity;
        this.usuarioRetado = usuarioRetado;
        this.listadoRetos = listadoRetos;
        this.editText = value;
        this.adaptador = adaptador;
    }

    @Override
    public void onClick(View arg0) {
        try {
            // An empty field skips parsing and asks for an amount instead.
            if (editText.getText()!=null && !editText.getText().toString().equals("")) {
                String valor = editText.getText().toString();
                // Separators are stripped the same way as in the market listener: "1.250.000"
                // becomes "1250000". Text with other characters throws NumberFormatException,
                // which the catch below reports as a generic problem.
                long longValor = Long.parseLong(valor.replace('.', ' ').replace(',', ' ').replaceAll("\\s+", ""));

                //Comprobamos que la cantidad del reto este entre el minimo y el maximo permitidos
                if (longValor > 2000000L) {
                    // Both bounds are inclusive: 2000000 and 300000 are accepted, 2000001 and
                    // 299999 are rejected, and no request is made for a rejected amount.
                    new Notificacion().execute(activity, R.string.retos_no_estan_permitidos_los_retos_de_mas_de_2000000_euros, "0", "5");

                }else if (longValor < 300000L) {
                    new Notificacion().execute(activity, R.string.retos_no_estan_permitidos_los_retos_de_menos_de_300000_euros, "0", "5");

                }else {
                    // The formatted amount is kept in a field because onPostExecute reuses it as
                    // the amount of the new RetoBean.
                    cantidadFormateada = FormateadorNumericoUtils.formateaNumero(String.valueOf(longValor));

                    // The question is built from localized strings, the formatted amount and the
                    // opponent's name, and ends with a question mark.
                    new LansaDexUtils().mostrarConfirmacion(activity, new DialogListener(), LansaDexUtils.obtenerTextoById(activity, "retos_proponer_reto") + " " + cantidadFormateada + " " + LansaDexUtils.obtenerTextoById(activity, "retos_euros_a") + " " + usuarioRetado + "?");
                }

            }else{
                new Notificacion().execute(activity, R.string.administracion_indiquecantidad, "0", "5");
            }
        }catch(Exception e){
            new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
        }
    }

    public class DialogListener implements Confirm.DialogListener{
        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
            // Each confirmation starts a new task instance, since an AsyncTask can run only once.
            new TareaAsincrona().execute(activity);
        }

        @Override
        public void onDialogNegativeClick(DialogFragment dialog) {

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
                jsonEntrada.put("nombreComunidad", sesion.getNombreComunidad());
                jsonEntrada.put("jornadaActual", sesion.getJornadaActual());
                jsonEntrada.put("usuarioRetado", usuarioRetado);


                String cantidad = editText.getText().toString();
                // The field is parsed again here with Integer.parseInt; any amount inside the
                // accepted range fits in an int.
                int enteroCantidad = Integer.parseInt(cantidad.replace('.', ' ').replace(',', ' ').replaceAll("\\s+", ""));
                jsonEntrada.put("reto", enteroCantidad);

                // Any non-null reply sets procesado; the reply codes are told apart in
                // onPostExecute, while a null reply or an exception leads to the
                // connection-problem notice.
                resultadoCancelar = (String) WSUtils.llamarWS("RetosWS/proponerReto", String.class, jsonEntrada, activity.getApplicationContext());
                if (resultadoCancelar != null) {
                    procesado = true;
                }
            }catch(Exception e){

            }

            return procesado;
        }

        @Override
        protected void onPostExecute(final Boolean procesado) {
            if (procesado){
                if (resultadoCancelar.equals("ERROR")){
                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                    new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "4");

                }else if (resultadoCancelar.equals("RESULTADO_NO_PERMITIDO")){
                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                    new Notificacion().execute(activity, R.string.notificaciones_retosusuarioinvalido, "0", "5");

                }else if (resultadoCancelar.equals("RESULTADO_MAXIMO_1")){
                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                    // The server's two limit codes reuse the same upper-bound and lower-bound
                    // messages as the local check in onClick.
                    new Notificacion().execute(activity, R.string.retos_no_estan_permitidos_los_retos_de_mas_de_2000000_euros, "0", "5");

                }else if (resultadoCancelar.equals("RESULTADO_MAXIMO_2")){
                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                    new Notificacion().execute(activity, R.string.retos_no_estan_permitidos_los_retos_de_menos_de_300000_euros, "0", "5");

                }else{
                    // A reply that matches none of the codes is taken as the new challenge's
                    // identifier.
                    RetoBean reto = new RetoBean();
                    reto.setJugador2(usuarioRetado);
                    reto.setReto(cantidadFormateada);
                    reto.setJugador1(activity.getSesion().getUsuario());
                    reto.setIdentificador(resultadoCancelar);

                    //Incluimos el nuevo reto al listado
                    listadoRetos.put(reto.getJugador2(), reto);

                    activity.getMenuOverflowUsuario().closeLayer(true);
                    LansaDexUtils.cerrarTeclado(activity);
                    adaptador.notifyDataSetChanged();

                    if (!activity.isFinishing()){
                        if (loading != null && loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                    // The success notice passes "1" as its third argument, where every failure
                    // notice in this class passes "0".
                    new Notificacion().execute(activity, R.string.notificaciones_retospropuestocorrectamente, "1", "4");

                    BannersUtils.cargarBanner11(activity);
                }

            }else{
                if (!activity.isFinishing()){
                    if (loading != null && loading.isShowing()){
                        loading.dismiss();
                    }
                }

                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
    }
}
