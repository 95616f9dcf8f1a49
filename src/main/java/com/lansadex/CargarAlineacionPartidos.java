package com.lansadex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCalendario;
import com.lansadex.beans.CalendarioBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.FechaUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Lists the next round's matches and shows a countdown widget until the kickoff time sent by the
 * server.
 */
public class CargarAlineacionPartidos extends Fragment {

    public final String clase = "CargarAlineacionPartidos";
    View layout;
    MainActivity activity = null;
    Sesion sesion = null;

    AdaptadorCalendario adaptador;
    CountDown countDownTimer;
    long tiempoMilisegundos;

    ListView listView;
    TextView dias;
    TextView horas;
    TextView minutos;
    ArrayList<CalendarioBean> listado;

    /**
     * Constructor
     */
    public CargarAlineacionPartidos(){

    }

    /**
     * Constructor
     */
    public CargarAlineacionPartidos(MainActivity activityParam){
        // The no-argument constructor leaves sesion null, which sends onCreateView down the
        // expired-session path.
        activity = activityParam;
        sesion = activity.getSesion();
    }

    /**
     * Al crear la vista
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflamos la vista
        layout = inflater.inflate(R.layout.cargar_alineacion_partidos, container, false);

        if (sesion == null){
            // Usuario deslogueado
            activity = (MainActivity)getActivity();
            // This cast holds only while the application object is a Sesion.
            activity.setSesion((Sesion) activity.getApplication());
            sesion = activity.getSesion();

            activity.sesionCaducada();

            // Retornamos y salimos
            return layout;
        }

        // Establecemos la clase en la sesion
        sesion.setClase(clase);

        // Cargamos el widget con la cuenta atras
        TareaAsincronaWidget tarea = new TareaAsincronaWidget();
        // Both tasks start before listView and the countdown TextViews are assigned. Their
        // onPostExecute runs on the main thread only after onCreateView returns, so those fields
        // are set by then.
        tarea.execute();

        // Cargamos el listado de partidos
        TareaAsincrona tarea1 = new TareaAsincrona();
        tarea1.execute();

        listView = (ListView)layout.findViewById(R.id.listado);

        // Banner
        listView.setOnItemClickListener(new SeleccionarElemento());
        // The list stays hidden until TareaAsincrona succeeds. On failure only the connection
        // notice is shown.
        listView.setVisibility(View.GONE);
        BannersUtils.cargarBanner21(activity, listView);

        // Cargamos los elementos
        dias = (TextView)layout.findViewById(R.id.dias);
        horas = (TextView)layout.findViewById(R.id.horas);
        minutos = (TextView)layout.findViewById(R.id.minutos);

        // Ocultamos el widget
        View widget = layout.findViewById(R.id.widget);
        // The widget stays hidden until TareaAsincronaWidget decides whether to show it.
        widget.setVisibility(View.GONE);

        // Retornamos
        return layout;
    }

    /**
     * Al destruir la vista paramos la cuenta atras
     */
    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Listener para seleccionar un elemento
     */
    private class SeleccionarElemento implements AdapterView.OnItemClickListener {

        /**
         * position indexes listado directly. Clicks can only happen after the adapter is set,
         * which needs a non-null listado. A null item or an empty enlace is ignored.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Obtenemos el elemento seleccionado
            CalendarioBean seleccionado = listado.get(position);

            // Comprobamos que tenga enlace
            if (seleccionado != null && seleccionado.getEnlace() != null && !seleccionado.getEnlace().equals("")){
                // Cargamos el fragment de la seccion
                Bundle bundleParam = new Bundle();
                bundleParam.putString("url", seleccionado.getEnlace());
                // Section 36 is opened with the item's link under the key "url".
                LansaDexUtils.cargarSeccion(activity, 36, bundleParam);
            }
        }
    }

    /**
     * Tarea asincrona para conseguir el listado de partidos
     */
    public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
        /**
         * Any exception leaves resultado false and triggers the connection notice. listado is
         * written here on the background thread and read in onPostExecute.
         */
        @Override
        protected Boolean doInBackground(Object... params) {
            // Inicializamos el resultado
            Boolean resultado = false;

            try {
                // Creamos el objeto con los datos
                JSONObject json = new JSONObject();
                json.put("liga", sesion.getLiga());
                json.put("timeZoneOffset", sesion.getTimeZoneOffset());

                // Obtenemos el listado
                Type tipo = new TypeToken<ArrayList<CalendarioBean>>() {}.getType();
                // Only a null response counts as failure. An empty list still shows the empty list
                // view.
                listado = (ArrayList<CalendarioBean>)WSUtils.llamarWS("EquiposWS/cargarPartidosJornadaSiguiente", tipo, json, activity.getApplicationContext());

                // Comprobamos el resultado
                if (listado != null)
                    resultado = true;
            }
            // Capturamos los errores
            catch (Exception e) {
            }

            // Retornamos el resultado
            return resultado;
        }

        /**
         * Despues de la ejecucion recargamos el listado en la pantalla
         */
        @Override
        protected void onPostExecute(Boolean resultado) {
            // Comprobamos si la tarea ha ido bien
            if (resultado) {
                // Recargamos el listado
                adaptador = new AdaptadorCalendario(activity, listado);
                // The adapter is rebuilt on every successful load.
                listView.setAdapter(adaptador);
                listView.setVisibility(View.VISIBLE);

                // Ocultamos el cargando
                layout.findViewById(R.id.cargando).setVisibility(View.GONE);
            }
            else
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
        }
    }

    /**
     * Tarea asincrona para conseguir el widget
     */
    public class TareaAsincronaWidget extends AsyncTask<Object, Void, Boolean> {

        /**
         * Filled on the background thread and read in onPostExecute.
         */
        HashMap<String, String> variables;

        @Override
        protected Boolean doInBackground(Object... params) {
            // Inicializamos el resultado
            Boolean resultado = false;

            try {
                // Creamos el objeto con las variables
                JSONObject json = new JSONObject();
                json.put("liga", sesion.getLiga());
                json.put("jornadaInicial", sesion.getJornadaInicial());
                json.put("jornadaFinal", sesion.getJornadaFinal());
                json.put("timeZoneOffset", sesion.getTimeZoneOffset());

                // Obtenemos los datos de la cuenta atras
                Type type = new TypeToken<HashMap<String, String>>() {}.getType();
                // onPostExecute expects these keys: mostrarCuentaAtras, and when it is not "0"
                // also dia, mes, anio, hora, minutos and guardar_dia. A missing mostrarCuentaAtras
                // throws there.
                variables = (HashMap<String, String>) WSUtils.llamarWS("UsuariosWS/obtenerCuentaAtras", type, json, activity.getApplicationContext());

                if (variables != null)
                    resultado = true;
            }
            // Capturamos los errores
            catch (Exception e) {
            }

            // Retornamos el resultado
            return resultado;
        }

        /**
         * Despues de la ejecucion mostramos el widget en la pantalla
         */
        @Override
        protected void onPostExecute(Boolean resultado) {
            // Comprobamos si la tarea ha ido bien
            if (resultado) {
                // Obtenemos el widget
                final View widget = layout.findViewById(R.id.widget);

                // Comprobamos si lo tenemos que mostrar
                if (variables.get("mostrarCuentaAtras").equals("0"))
                    widget.setVisibility(View.GONE);
                else {
                    // Lo mostramos
                    widget.setVisibility(View.VISIBLE);

                    // Construimos la fecha
                    String fecha = variables.get("dia") + "/";
                    // The displayed text takes the form "dd/mm/yyyy - hh:mm", with fields exactly
                    // as sent.
                    fecha += variables.get("mes") + "/";
                    fecha += variables.get("anio") + " - ";
                    fecha += variables.get("hora") + ":";
                    fecha += variables.get("minutos");

                    // Obtenemos el dia de la semana
                    String diaSemana = variables.get("guardar_dia");

                    // Configuramos el dia de la semana
                    String cadenaDiaSemana = LansaDexUtils.obtenerTextoById(activity, "semana_" + diaSemana) + "\n";
                    // The weekday label is looked up by resource name "semana_" plus guardar_dia.
                    cadenaDiaSemana += fecha + " "+ LansaDexUtils.obtenerTextoById(activity, "menuusuario_horas");

                    // Obtenemos el texto fijo
                    TextView textoFijo = (TextView) layout.findViewById(R.id.fecha);

                    // Ponemos la fecha del proximo partido
                    textoFijo.setText(textoFijo.getText() + " " + (Integer.valueOf(sesion.getJornadaActual()) + 1) + " - " + cadenaDiaSemana);

                    // Obtenemos la fecha actual
                    java.util.Date fechaActual = new java.util.Date();

                    // Obtenemos la fecha del partido
                    String fecha2 = variables.get("dia") + "/";
                    // Built without the " - " used for display, as "dd/mm/yyyy hh:mm", for
                    // convertToDB.
                    fecha2 += variables.get("mes") + "/";
                    fecha2 += variables.get("anio") + " ";
                    fecha2 += variables.get("hora") + ":";
                    fecha2 += variables.get("minutos");

                    // Convertimos a fechas
                    Date fechaPartido = new FechaUtils().convertToDB(fecha2);

                    // Calculamos el tiempo restante en milisegundos
                    tiempoMilisegundos = fechaPartido.getTime() - fechaActual.getTime();

                    // Iniciamos la cuenta atras
                    countDownTimer = new CountDown(tiempoMilisegundos, 60000);
                    // Ticks once a minute, with the first tick on start, so the minutes can lag up
                    // to a minute. If kickoff has already passed, the time is zero or negative:
                    // CountDownTimer goes straight to onFinish and the digits keep their layout
                    // values.
                    countDownTimer.start();
                }
            }
            else
                new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
        }
    }

    /**
     * Cuenta atras
     */
    public class CountDown extends CountDownTimer {
        FechaUtils fechaUltis = null;
        int diasInt;
        long unMinuto;
        long unaHora;
        long unDia;

        /**
         * Constructor
         */
        public CountDown(long millisInFuture, long countDownInterval) {
            // Both values are milliseconds.
            super(millisInFuture, countDownInterval);

            // Instanciamos la fecha utils
            fechaUltis = new FechaUtils();

            // Definimos el valor de un minuto
            unMinuto =  1000 * 60;

            // Definimos el valor de una hora
            unaHora = 1000 * 60 * 60;

            // Definimos el valor de un dia en milisegundos
            unDia = unaHora * 24;
        }

        /**
         * En cada tick
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Obtenemos la fecha del tiempo restante
            Date fecha = new Date(millisUntilFinished - unaHora - unDia + unMinuto);
            // Shifts the remaining time by minus one hour, minus one day, plus one minute. For 2
            // days 3 h 10 min (184200000 ms), the Date holds 94260000 ms.
            String fechaEnBD = fechaUltis.convertToViewWidget(fecha);
            // The first two characters must be digits, or Integer.valueOf throws
            // NumberFormatException.
            diasInt = Integer.valueOf(fechaEnBD.substring(0, 2));

            // Con mas de 27 dias se muestran los dias a cero
            if (diasInt > 27)
                dias.setText("00");
            else
                dias.setText(fechaEnBD.substring(0, 2));
            // Hours come from characters 3–4 and minutes from 6–7, so the text must be at least 8
            // characters long.
            horas.setText(fechaEnBD.substring(3, 5));
            minutos.setText(fechaEnBD.substring(6, 8));
        }

        /**
         * Al terminar el conteo
         */
        @Override
        public void onFinish() {
        }
    }
}
