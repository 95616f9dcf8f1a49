package com.lansadex;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lansadex.beans.OfertaBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.MenuDerechoPlantillaWS;
import com.lansadex.ws.PresupuestoWS;

import org.json.JSONObject;

/**
 * Clase para el contenedor general utilizado para cargar las pestañas de ofertas de mercado (recibidas y enviadas)
 *
 */
public class CargarOfertas extends Fragment {
    /**
     * Constante que almacena el nombre de la clase
     */
    public final String clase = "CargarOfertas";
    /**
     * Variable que almacena la actividad desde donde es llamado el fragment
     */
    MainActivity activity = null;
    /**
     * Variable que almacena el objeto sesión de la aplicación
     */
    Sesion sesion = null;
    /**
     * Variable que almaacena el fragment con el listado de ofertas recibidas
     */
    Fragment ofertasRecibidas;
    /**
     * Variable que almacena el fragment con el listado de pujas realizadas
     */
    Fragment ofertasEnviadas;
    /**
     * Variable que almacena el fragment del mercado de packs
     */
    Fragment mercadoPacks;
    /**
     * Variable que almacena el layout del fragment
     */
    View layout;
    /**
     * Variable que almacena la posición acual que ocupa el pager
     */
    int posicionActual = 0;
    /**
     * Variable que almacena el pager con las pestañas para la navegación
     */
    ViewPager paginador;
    /**
     * Variable que almacena el adaptador que gestiona las pestañas
     */
    AdaptadorTabs adaptadorTabs;
    /**
     * Variable que almacena la ventana de espera
     */
    ProgressDialog loading;
    /**
     * Variable que almacena una cadena con el resultado de la llamada al WS para cancelar las ofertas
     */
    String resultadoCancelar;

    /**
     * Constructor por defecto del fragment
     */
    public CargarOfertas() {

    }

    /**
     * Constructor del fragment
     *
     * @param activity,
     *         con la actividad que realiza la llamada
     */
    public CargarOfertas(MainActivity activity) {
        // Keeps the caller's activity and its session; the no-argument constructor leaves both
        // null, which sends onCreateView to the expired-session branch.
        this.activity = activity;
        this.sesion = activity.getSesion();
    }
    /**
     * onCreateView del fragment. Se cargan las pestañas dentro del layout.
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
        layout = inflater.inflate(R.layout.cargar_ofertas_pager, container, false);

        // A null session means the fragment was built through the no-argument constructor. The
        // activity is taken from getActivity(), its Application is stored as the session, and
        // sesionCaducada() is called. No tabs are set up in this branch, so paginador,
        // adaptadorTabs and the listeners stay unset.
        if (sesion == null) {
            activity = (MainActivity) getActivity();
            activity.setSesion((Sesion) activity.getApplication());
            sesion = activity.getSesion();
            activity.sesionCaducada();
        }
        else {
            //Cargamos el adaptador para cargar las pestañas
            sesion.setSeccion(5);
            sesion.setClase(clase);
            // The adapter uses the activity's fragment manager rather than this fragment's child
            // manager. That is why onDestroyView removes the tab fragments from that manager
            // itself.
            adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
            adaptadorTabs.notifyDataSetChanged();
            //Obtenemos el pager
            paginador = (ViewPager) layout.findViewById(R.id.pager);
            paginador.setId(R.id.pager);
            // With only two pages, a limit of 1 keeps the other tab loaded at all times, so both
            // lists are fetched when the screen opens.
            paginador.setOffscreenPageLimit(1);
            paginador.setAdapter(adaptadorTabs);
            //Actualizamos el menú derecho con los datos de jugadores
            MenuDerechoPlantillaWS menuDerechoPlantillaWS = new MenuDerechoPlantillaWS();
            // Refreshes the right-hand menu with squad data each time this view is created with a
            // valid session.
            menuDerechoPlantillaWS.execute(sesion, activity, activity.getMenuDerecho());

            //Capturamos la barra con las pestañas
            TextView recibidas = (TextView) layout.findViewById(R.id.texto_recibidas);
            TextView enviadas = (TextView) layout.findViewById(R.id.texto_enviadas);
            final TextView rechazarTodas = (TextView) layout.findViewById(R.id.rechazar_todas);
            final TextView cancelarTodas = (TextView) layout.findViewById(R.id.cancelar_todas);
            //Ponemos el oyente para cambiar la página del pager cuando se pulse una pestaña
            recibidas.setOnClickListener(new View.OnClickListener() {
                /**
                 * Método que captura cuando el usuario pulsa en la pestaña de ofertas recibidas
                 *
                 * @param v,
                 *        con la pestaña pulsada
                 */
                @Override
                public void onClick(View v) {
                    marcarTab(0);
                }
            });
            //Ponemos el oyente para cambiar la página del pager cuando se pulse una pestaña
            enviadas.setOnClickListener(new View.OnClickListener() {
                /**
                 * Método que captura cuando el usuario pulsa en la pestaña de pujas realizadas
                 *
                 * @param v,
                 *        con la pestaña pulsada
                 */
                @Override
                public void onClick(View v) {
                    marcarTab(1);
                }
            });
            //Ponemos el oyente para rechazar todas las ofertas
            rechazarTodas.setOnClickListener(new View.OnClickListener() {
                /**
                 * Método que captura cuando el usuario pulsa en el botón para rechazar todas las ofertas
                 *
                 * @param v,
                 *        con el TextView con el botón
                 */
                @Override
                public void onClick(View v) {
                    LansaDexUtils lansaDexUtils = new LansaDexUtils();
                    // Nothing is sent until the user confirms; DialogListenerRechazarTodas starts
                    // the task only on the positive button.
                    lansaDexUtils.mostrarConfirmacion(activity, new DialogListenerRechazarTodas(), LansaDexUtils.obtenerTextoById(activity, "ofertas_rechazartodas"));
                }
            });
            //Ponemos el oyente para cancelar todas las ofertas
            cancelarTodas.setOnClickListener(new View.OnClickListener() {
                /**
                 * Método que captura cuando el usuario pulsa en el botón para cancelar todas las ofertas
                 *
                 * @param v,
                 *        con el TextView con el botón
                 */
                @Override
                public void onClick(View v) {
                    LansaDexUtils lansaDexUtils = new LansaDexUtils();
                    // Same as above, but for offers this user has sent; only a positive answer
                    // starts TareaAsincronaCancelarTodas.
                    lansaDexUtils.mostrarConfirmacion(activity, new DialogListenerCancelarTodas(), LansaDexUtils.obtenerTextoById(activity, "ofertas_cancelartodas"));
                }
            });
            //Ponemos el oyente para capturar los cambios de página
            paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                /**
                 * Método que captura cuando se entra en una pestaña
                 *
                 * @param position,
                 *        número con la posición en la que se encuentra
                 */
                @Override
                public void onPageSelected(int position) {
                    // marcarTab calls setCurrentItem with the position the pager already shows.
                    // ViewPager does not report a page change in that case, so this listener does
                    // not call itself again.
                    marcarTab(position);
                }
            });

            // Starts on the received-offers tab and paints its bar, because no page change is
            // reported for the initial page.
            marcarTab(0);
        }

        return layout;
    }

    /**
     * Método que destruye la vista del fragment
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes the cached tab fragments from the activity's manager. FragmentPagerAdapter
            // finds existing pages by a tag built from the pager id and position. If these were
            // left, a new CargarOfertas would reattach them instead of calling getItem. A failure
            // here, for example when getActivity() is null, is only printed.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (ofertasRecibidas != null) {
                fragmentTransaction.remove(ofertasRecibidas);
            }
            if (ofertasEnviadas != null) {
                fragmentTransaction.remove(ofertasEnviadas);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Método que marca la barra de pestañas dependiendo de la pestaña en la que se encuentre
     *
     * @param index,
     *         con el número con la posición en la que se encuentra
     */
    public void marcarTab(int index) {
        // index must be 0 or 1, the only positions getCount() allows. Other values leave both bars
        // null. Besides painting the bars, this also moves the pager, so a tab tap and a swipe end
        // in the same state.
        TextView tabSeleccionado = null;
        TextView tabEliminado = null;
        //Marcamos la barra de pestañas
        paginador.setCurrentItem(index);
        switch (index) {
            case 0:
                //Marcamos la zona en verde para que se vea que está seleccionado dicha barra
                tabSeleccionado = (TextView) layout.findViewById(R.id.barra_recibidas);
                tabEliminado = (TextView) layout.findViewById(R.id.barra_enviadas);
                break;
            case 1:
                //Marcamos la zona por encima en verde para que se vea que está seleccionado dicha barra
                tabSeleccionado = (TextView) layout.findViewById(R.id.barra_enviadas);
                tabEliminado = (TextView) layout.findViewById(R.id.barra_recibidas);
                break;
            default:
                break;
        }
        //Marcamos la pestaña seleccionada
        tabSeleccionado.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
        //Desmarcamos la pestaña
        tabEliminado.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Clase que implementa la interfaz DialogListener
     *
     */
    public class DialogListenerRechazarTodas implements Confirm.DialogListener {
        /**
         * Runs on the positive button of the confirmation and starts the reject-all request with
         * the stored activity.
         */
        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
            //Llamamos a la tarea asíncrona para rechazar las ofertas recibidas
            new TareaAsincronaRechazarTodas().execute(activity);
        }

        /**
         * Cancelling the dialog does nothing and sends no request.
         */
        @Override
        public void onDialogNegativeClick(DialogFragment dialog) {

        }
    }

    /**
     * Clase que implementa la interfaz DialogListener
     *
     */
    public class DialogListenerCancelarTodas implements Confirm.DialogListener {
        /**
         * Runs on the positive button of the confirmation and starts the cancel-all request with
         * the stored activity.
         */
        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
            //Llamamos a la tarea asíncrona para cancelar todas las ofertas
            new TareaAsincronaCancelarTodas().execute(activity);
        }

        /**
         * Cancelling the dialog does nothing and sends no request.
         */
        @Override
        public void onDialogNegativeClick(DialogFragment dialog) {

        }
    }

    /**
     * Clase para gestionar las pestañas
     */
    public class AdaptadorTabs extends FragmentPagerAdapter {

        //Constructor de la clase
        public AdaptadorTabs(FragmentManager fm) {
            super(fm);
        }

        /**
         * Método que carga un fragment u otro dependiendo de la pestaña que esté activa
         *
         * @param position,
         *        con el número de la posición en la que se encuentra el fragment
         * @return Fragment con el fragment a cargar
         */
        @Override
        public Fragment getItem(int position) {
            // Each tab fragment is created once and kept in a field, so later calls for the same
            // position return the same instance. Any position other than 0 or 1 returns null.
            Fragment fragment = null;

            if (position == 0 && ofertasRecibidas == null) {
                fragment = new CargarOfertasRecibidas(activity);
                ofertasRecibidas = fragment;
            }
            else if (position == 0 && ofertasRecibidas != null) {
                fragment = ofertasRecibidas;
            }
            else if (position == 1 && ofertasEnviadas == null) {
                fragment = new CargarOfertasRealizadas(activity);
                ofertasEnviadas = fragment;
            }
            else if (position == 1 && ofertasEnviadas != null) {
                fragment = ofertasEnviadas;
            }

            return fragment;
        }

        /**
         * Método que destruye un Fragment dado
         *
         * @param container,
         *        con el contenedor que contiene el fragment
         * @param position,
         *        número de la posición
         * @param object,
         *        con el objeto del fragment a borrar
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // With getCount() fixed at 2, positions 0 and 1 never reach the removal. Pages are
            // therefore never detached when they leave the offscreen range; only a position beyond
            // the count would be removed.
            if (position >= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }

        /**
         * Método que devuelve 2 como número de pestañas existentes
         *
         * @return int con el número de pestañas
         */
        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Clase para ejecutar la tarea asíncrona que rechaza todas las ofertas recibidas
     */
    public class TareaAsincronaRechazarTodas extends AsyncTask<Object, Void, Boolean> {
        /**
         * Método que se ejecuta antes de realizar la tarea asíncrona
         * Genera un ProgressDialog con el mensaje de Cargando...
         */
        @Override
        protected void onPreExecute() {
            // A non-cancelable spinner blocks the screen until onPostExecute dismisses it. The
            // dialog is stored in the shared loading field.
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        /**
         * Método que se ejecuta en segundo plano y llama al WS para rechazar las ofertas
         */
        @Override
        protected Boolean doInBackground(Object... params) {
            boolean result = false;
            // The request carries the user id, login, password, community id and community name
            // taken from the activity's session.
            Sesion sesion = activity.getSesion();
            try {
                //Montamos el json con la información necesaria
                JSONObject object = new JSONObject();
                object.put("idUsuario", sesion.getIdUsuario());
                object.put("usuarioLogueado", sesion.getUsuario());
                object.put("contrasena", sesion.getContrasena());
                object.put("idComunidad", sesion.getIdComunidad());
                object.put("nombreComunidad", sesion.getNombreComunidad());
                //Llamamos al WS del servidor
                resultadoCancelar = (String) WSUtils.llamarWS("MercadoWS/rechazarTodasLasOfertas", String.class, object, activity.getApplicationContext());
                if (resultadoCancelar != null) {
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
            // There are three outcomes. false means no response. "ERROR" means the server refused.
            // Any other string counts as success.
            if (success) {
                //Verificamos el valor de la llamada al WS
                if (resultadoCancelar.equals("ERROR")) {
                    //Se ha producido un error al rechazar las ofertas, mostramos un mensaje en la cabecera
                    //Ocultamos la barra de carga
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(activity, R.string.notificaciones_problema, "0","4");
                }
                else {
                    //Las ofertas han sido rechazadas correctamente,  mostramos un mensaje correcto en la cabecera
                    for (OfertaBean objeto : sesion.getListadoOfertasRecibidas()) {
                        if (objeto.getEstado().equals("Abierta")) {
                            objeto.setEstado("Rechazada");
                        }
                    }
                    sesion.getAdaptadorOfertasRecibidas().notifyDataSetChanged();
                    //Ocultamos la barra de carga
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(activity, R.string.ofertas_rechazadas_correctamente, "1","5");
                    //Actualizamos el presupuesto del usuario
                    PresupuestoWS presupuestoWS = new PresupuestoWS();
                    presupuestoWS.execute(activity);
                }
            }
            else {
                //Se ha producido un error, mostramos un mensaje en la cabecera
                //Ocultamos la barra de carga
                if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                Notificacion notificacion = new Notificacion();
                notificacion.execute(activity, R.string.problema_conexion, "0","5");
            }
        }
    }

    /**
     * Clase para ejecutar la tarea asíncrona que cancela todas las ofertas realizadas
     */
    public class TareaAsincronaCancelarTodas extends AsyncTask<Object, Void, Boolean> {
        /**
         * Método que se ejecuta antes de realizar la tarea asíncrona
         * Genera un ProgressDialog con el mensaje de Cargando...
         */
        @Override
        protected void onPreExecute() {
            // Same blocking spinner as the reject task; it also writes the shared loading field.
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        /**
         * Método que se ejecuta en segundo plano y llama al WS para cancelar las pujas
         */
        @Override
        protected Boolean doInBackground(Object... params) {
            boolean result = false;
            // Same credentials as the reject request, but without the community name.
            Sesion sesion = activity.getSesion();
            try {
                //Montamos el json con la información necesaria
                JSONObject object = new JSONObject();
                object.put("idUsuario", sesion.getIdUsuario());
                object.put("usuarioLogueado", sesion.getUsuario());
                object.put("contrasena", sesion.getContrasena());
                object.put("idComunidad", sesion.getIdComunidad());
                //Llamamos al WS del servidor
                resultadoCancelar = (String) WSUtils.llamarWS("MercadoWS/cancelarTodasLasOfertas", String.class, object, activity.getApplicationContext());
                // Here the budget refresh starts as soon as any non-null answer arrives, including
                // "ERROR". It starts before onPostExecute runs.
                if (resultadoCancelar != null) {
                    //Actualizamos el presupuesto del usuario
                    new PresupuestoWS().execute(activity);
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
            // Same three outcomes as the reject task: no response, "ERROR", or success.
            if (success) {
                //Verificamos el valor de la llamada al WS
                if (resultadoCancelar.equals("ERROR")) {
                    //Se ha producido un error al cancelar las ofertas, mostramos un mensaje en la cabecera
                    //Ocultamos la barra de carga
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(activity, R.string.notificaciones_problema, "0","4");
                }
                else {
                    //Las ofertas han sido cancelabas correctamente,  mostramos un mensaje correcto en la cabecera
                    for (OfertaBean objeto : sesion.getListadoOfertasRealizadas()) {
                        if (objeto.getEstado().equals("Abierta")) {
                            objeto.setEstado("Cancelada");
                        }
                    }
                    sesion.getAdaptadorOfertasRealizadas().notifyDataSetChanged();
                    //Ocultamos la barra de carga
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(activity, R.string.notificaciones_ofertascanceladas, "1","5");
                }
            }
            else {
                //Se ha producido un error, mostramos un mensaje en la cabecera
                //Ocultamos la barra de carga
                if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                Notificacion notificacion = new Notificacion();
                notificacion.execute(activity, R.string.problema_conexion, "0","5");
            }
        }
    }
}
