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
import com.lansadex.adapters.AdaptadorCargarOfertasRealizadas;
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.utils.sliding.SlidingLayer;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Clase para cargar el listado de ofertas realizadas, y proporcionar acceso a la modificación y cancelación de la oferta.
 *
 */
public class CargarOfertasRealizadas extends Fragment {
    /**
     * Constante que almacena el nombre de la clase
     */
    public final String clase = "CargarOfertasRealizadas";
    /**
     * Variable que almacena la actividad desde donde es llamado el fragment
     */
    MainActivity activity = null;
    /**
     * Variable que almacena el objeto sesión de la aplicación
     */
    Sesion sesion = null;
    /**
     * Variable que almacena el listado de ofertas realizadas
     */
    ArrayList<OfertaBean> listado;
    /**
     * Variable que almacena el layout del listado de ofertas a cargar
     */
    ListView listView;
    /**
     * Variable que almacena la ventana de espera
     */
    ProgressDialog loading;
    /**
     * Variable que almacena el layout del listado
     */
    View layout;
    /**
     * Variable que almacena si los fichajes están restringidos ("1") y no se debe abrir el overflow de la oferta
     */
    String restringirFichajes;
    /**
     * Variable que almacena un objeto de tipo Adaptador (para pujas)
     */
    AdaptadorCargarOfertasRealizadas adaptador;

    /**
     * Constructor por defecto del fragment
     */
    public CargarOfertasRealizadas() {

    }
    /**
     * Constructor del fragment
     *
     * @param activity,
     *         con la actividad que realiza la llamada
     */
    public CargarOfertasRealizadas(MainActivity activity) {
        // Keeps the caller's activity and its session; the no-argument constructor leaves both
        // null, which sends onCreateView to the expired-session branch.
        this.activity = activity;
        this.sesion = activity.getSesion();
    }

    /**
     * onCreateView del fragment. Se carga el layout del fragment y se capturan los eventos.
     *
     * @param inflater,
     *         con el inflater del layout
     * @param container,
     *         con el ViewGroup
     * @param savedInstanceState,
     *         con el Bundle con el estado anterior
     * @return View con la vista del layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Cargamos el layout dentro del fragment
        layout = inflater.inflate(R.layout.cargar_ofertas_realizadas, container, false);

        // A null session means the no-argument constructor was used. The session is recovered from
        // the Application and sesionCaducada() is called, and the list is never loaded.
        if (sesion == null) {
            activity = (MainActivity) getActivity();
            activity.setSesion((Sesion) activity.getApplication());
            sesion = activity.getSesion();
            activity.sesionCaducada();
        }
        else {
            //Guardamos la clase actual en la sesión
            sesion.setClase(clase);

            //Ejecutamos la tarea asíncrona
            new TareaAsincrona().execute();
            //Obtenemos el listado
            listView = (ListView) layout.findViewById(R.id.cargar_ofertas_realizadas_listado_jugadores);
            //Capturamos el evento para que se pueda pulsar un jugador del listado, y poder modificar la puja
            listView.setOnItemClickListener(new SeleccionarElemento());
            // The list stays hidden until a successful load shows it. After a failed load it stays
            // hidden, so no row can be tapped while restringirFichajes is still unset.
            listView.setVisibility(View.GONE);

            //Cargamos el banner
            BannersUtils.cargarBanner21(activity, listView);

            //Ocultamos el layout que mostrara un mensaje de No hay ofertas.
            View sinOfertas = layout.findViewById(R.id.cargar_ofertas_realizadas_sin_ofertas);
            // The "no offers" message is also hidden until the result is known, so neither view
            // appears while loading.
            sinOfertas.setVisibility(View.GONE);
        }


        return layout;
    }

    /**
     * Clase para ejecutar la tarea asíncrona que carga el listado de ofertas realizadas
     */
    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
        /**
         * Método que se ejecuta antes de realizar la tarea asíncrona
         * Genera un ProgressDialog con el mensaje de Cargando...
         */
        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        /**
         * Método que se ejecuta en segundo plano y llama al WS para cargar el Listado de Ofertas Realizadas
         */
        @Override
        protected Boolean doInBackground(Object... params) {
            // The request sends the user's credentials, community id and scoring type from the
            // session.
            boolean result = false;

            try {
                //Montamos el json con la información necesaria
                JSONObject object = new JSONObject();
                object.put("idUsuario", sesion.getIdUsuario());
                object.put("usuarioLogueado", sesion.getUsuario());
                object.put("contrasena", sesion.getContrasena());
                object.put("idComunidad", sesion.getIdComunidad());
                object.put("tipoPuntuacion", sesion.getTipoPuntuacion());
                //Llamamos al WS del servidor
                Type typeList = new TypeToken<ArrayList<OfertaBean>>() {
                }.getType();
                // A null list, or any exception, leaves result false. That case is reported as a
                // connection problem.
                listado = (ArrayList<OfertaBean>) WSUtils.llamarWS("MercadoWS/cargarOfertasRealizadas", typeList, object, activity.getApplicationContext());
                if (listado != null) {
                    result = true;
                }
            } catch (Exception e) {
                // Error al llamar al ws
            }
            return result;
        }

        /**
         * Método que se ejecuta cuando termina la llamada al WS
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                //Cargamos el listado
                adaptador = new AdaptadorCargarOfertasRealizadas(activity, listado, sesion);
                listView.setAdapter(adaptador);
                //Cargamos el Listado de Ofertas Realizadas en la Sesión
                sesion.setAdaptadorOfertasRealizadas(adaptador);
                sesion.setListadoOfertasRealizadas(listado);
                sesion.setLayoutOfertasRealizadas(layout);

                //Mostramos el listado
                View sinOfertas = layout.findViewById(R.id.cargar_ofertas_realizadas_sin_ofertas);
                // An empty list shows the "no offers" view in place of the list.
                if (listado.size() > 0) {
                    sinOfertas.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                else {
                    sinOfertas.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                // Set only after a successful load; "0" lets a row tap open the overflow.
                restringirFichajes = "0";
            }
            else {
                //Se ha producido un error genérico, mostramos un mensaje en la cabecera
                Notificacion notificacion = new Notificacion();
                notificacion.execute(activity, R.string.problema_conexion, "0","5");
            }
            //Ocultamos la barra de carga
            if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                // Dismissal runs after both outcomes, but only while the activity is alive and the
                // dialog is showing.
                loading.dismiss();
            }
        }
    }

    /**
     * Clase para gestionar el click del elemento del layout
     */
    public class SeleccionarElemento implements AdapterView.OnItemClickListener {
        /**
         * Método para ejecutar el click en el elemento seleccionado
         *
         * @param l,
         *         con el AdapterView donde se ha producido el click
         * @param v,
         *         con el elemento que se ha pulsado
         * @param position,
         *         con la posición en la que se encuentra dentro del layout
         * @param id,
         *         con el identificador del elemento pulsado
         */
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            //Obtenemos el Menú derecho con el overflow del jugador
            SlidingLayer slidingLayer = activity.getMenuOverflowJugador();
            // While the overflow is open, a tap only closes it and hides the keyboard; it never
            // opens another offer in the same tap.
            if (slidingLayer.isOpened()) {
                //Cerramos el overflow
                LansaDexUtils.cerrarTeclado(activity);
                slidingLayer.closeLayer(true);
            }
            else {
                //Obtenemos la oferta pulsada
                OfertaBean ofertaBean = listado.get(position);

                //Comprobamos si los fichajes están restringidos
                if (!restringirFichajes.equals("1")) {
                    //Rellenamos el contenido de los diferentes botones del Overflow
                    LansaDexUtils lansaDexUtils = new LansaDexUtils();
                    // The adapter and list are passed along so the overflow actions can change
                    // these rows directly.
                    lansaDexUtils.rellenarOverflowOfertaRealizada(activity, sesion, ofertaBean, slidingLayer, adaptador, listado);

                    //Mostramos el menú overflow completo
                    slidingLayer.openLayer(true);
                }
            }
        }
    }
}
