/*
 * Hosts the cessions screen: a two-page ViewPager whose pages are CargarCesionesActivas and
 * CargarCesionesAceptadas, with tab labels and coloured bars kept in step by marcarTab. Building
 * the view also starts MenuDerechoPlantillaWS with the session, activity and right-hand menu. It
 * wires one button that opens section 24 and another that runs a background call to
 * CesionesWS/quitarTodosDeCesion. On success, that task edits the cession list, layout and adapter
 * held in Sesion rather than views of its own. The page fragments are cached in tab1 and tab2 and
 * are removed from the activity's fragment manager in onDestroyView.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lansadex.beans.CesionBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.MenuDerechoPlantillaWS;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class CargarCesiones extends Fragment {

    public final String clase = "CargarCesiones";
    View layout = null;
    MainActivity activity = null;
    Sesion sesion = null;
    ProgressDialog loading;
    /**
     * Tab selected when the view is built; nothing in this class changes it from 0.
     */
    int posicionActual = 0;
    ViewPager paginador;
    AdaptadorTabs adaptadorTabs;
    /**
     * Raw reply of the remove-all call, set on the background thread and read in onPostExecute.
     */
    String resultadoCancelar = null;
    /**
     * Page fragments created once by AdaptadorTabs.getItem and reused on later calls.
     */
    Fragment tab1, tab2;

    public CargarCesiones() {
    }

    public CargarCesiones(MainActivity activity) {
        this.activity = activity;
        sesion = activity.getSesion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.cargar_cesiones_pager, container, false);
        // Without a session, the fragment restores it from the Application object, lets
        // MainActivity handle the expiry and returns the bare layout, so no pager, tabs or buttons
        // are set up.
        if (sesion == null) {
            activity = (MainActivity) getActivity();
            activity.setSesion((Sesion) activity.getApplication());
            sesion = activity.getSesion();
            activity.sesionCaducada();
            return layout;
        }
        sesion.setSeccion(4);
        sesion.setClase(clase);

        // The adapter is built on the activity's fragment manager, not this fragment's child
        // manager, so the pages belong to the activity; this is why onDestroyView removes them
        // explicitly.
        adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
        adaptadorTabs.notifyDataSetChanged();

        paginador = (ViewPager) layout.findViewById(R.id.pager);
        paginador.setId(R.id.pager);
        // With only two pages, a limit of one keeps both pages alive at the same time.
        paginador.setOffscreenPageLimit(1);
        paginador.setAdapter(adaptadorTabs);

        MenuDerechoPlantillaWS tarea = new MenuDerechoPlantillaWS();
        tarea.execute(sesion, activity, activity.getMenuDerecho());

        TextView textoTab1 = (TextView) layout.findViewById(R.id.texto_tab1);
        TextView textoTab2 = (TextView) layout.findViewById(R.id.texto_tab2);

        // A tab click calls marcarTab, whose setCurrentItem fires onPageSelected and calls
        // marcarTab again; ViewPager fires no new selection for a page that is already current, so
        // the two paths do not loop.
        textoTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marcarTab(0);
            }
        });
        textoTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marcarTab(1);
            }
        });

        paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                marcarTab(position);
            }
        });

        TextView cederJugadores = (TextView) layout.findViewById(R.id.ceder_jugadores);
        View.OnClickListener onClickCederJugadores = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LansaDexUtils.cargarSeccion(activity, 24);
            }
        };
        cederJugadores.setOnClickListener(onClickCederJugadores);

        TextView quitarCesiones = (TextView) layout.findViewById(R.id.quitar_cesiones);
        View.OnClickListener onClickQuitarCesiones = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TareaAsincronaQuitarTodasLasCesiones tarea = new TareaAsincronaQuitarTodasLasCesiones();
                tarea.execute();
            }
        };
        quitarCesiones.setOnClickListener(onClickQuitarCesiones);

        // Called last, after paginador and both listeners exist, to colour the bar of the starting
        // tab.
        marcarTab(posicionActual);

        return layout;
    }

    /**
     * Removes the cached pages in a transaction that tolerates state loss, since the view can be
     * torn down after the activity has saved its state; any exception, for instance from a null
     * getActivity, is only printed.
     */
    public void onDestroyView() {
        super.onDestroyView();

        try {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            if (tab1 != null) {
                ft.remove(tab1);
            }
            if (tab2 != null) {
                ft.remove(tab2);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the pager to the given page, paints that tab's bar light green and makes the other bar
     * transparent. Only 0 and 1 are handled, matching getCount.
     */
    public void marcarTab(int position) {
        TextView barraSeleccionada = null;
        TextView barraNoSeleccionada = null;

        paginador.setCurrentItem(position);

        switch (position) {
            case 0:
                barraSeleccionada = (TextView) layout.findViewById(R.id.barra_tab1);
                barraNoSeleccionada = (TextView) layout.findViewById(R.id.barra_tab2);
                break;
            case 1:
                barraSeleccionada = (TextView) layout.findViewById(R.id.barra_tab2);
                barraNoSeleccionada = (TextView) layout.findViewById(R.id.barra_tab1);
                break;
        }

        barraSeleccionada.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
        barraNoSeleccionada.setBackgroundColor(Color.TRANSPARENT);
    }

    public class TareaAsincronaQuitarTodasLasCesiones extends AsyncTask<Object, Void, Boolean> {
        protected void onPreExecute() {
            loading = new ProgressDialog(activity, R.style.LoadingStyle);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(getString(R.string.cargando));
            loading.setCancelable(false);
            loading.show();
        }

        protected Boolean doInBackground(Object... params) {
            // Reads the session from the activity again, shadowing the field, and sends the user's
            // id, user name, password and community id.
            Sesion sesion = activity.getSesion();
            boolean respuesta = false;
            try {
                JSONObject parametros = new JSONObject();
                parametros.put("idUsuario", sesion.getIdUsuario());
                parametros.put("usuarioLogueado", sesion.getUsuario());
                parametros.put("contrasena", sesion.getContrasena());
                parametros.put("idComunidad", sesion.getIdComunidad());

                Class<String> tipoRespuesta = String.class;
                // A null reply counts as failure; the literal reply "ERROR" is handled separately
                // in onPostExecute.
                resultadoCancelar = (String) WSUtils.llamarWS("CesionesWS/quitarTodosDeCesion", tipoRespuesta, parametros, activity.getApplicationContext());

                if (resultadoCancelar != null) {
                    respuesta = true;
                }
            } catch (Exception e) {
                respuesta = false;
            }
            return respuesta;
        }

        protected void onPostExecute(final Boolean result) {
            if (result) {
                // In every branch the loading dialog is dismissed before the notification is
                // shown.
                if (resultadoCancelar.equals("ERROR")) {
                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(activity, R.string.notificaciones_problema, "0", "4");
                } else {
                    // Se quitan de la lista las cesiones hechas por el usuario
                    ArrayList<CesionBean> listado = sesion.getListadoJugadoresCesion();
                    // The iterator's own remove is used because removing from the list inside a
                    // for-each loop would throw ConcurrentModificationException; only cessions
                    // whose emisor equals the logged-in user are dropped.
                    for (Iterator<CesionBean> iterator = listado.iterator(); iterator.hasNext(); ) {
                        CesionBean elemento = iterator.next();
                        if (elemento.getEmisor().equals(sesion.getUsuario())) {
                            iterator.remove();
                        }
                    }

                    // These views come from the layout stored in Sesion, so that layout must have
                    // been set there before this runs.
                    View textoSinJugadores = sesion.getLayoutCesiones().findViewById(R.id.sin_jugadores);

                    ListView listView = (ListView) sesion.getLayoutCesiones().findViewById(R.id.listado_jugadores);
                    BannersUtils.cargarBanner21(activity, listView);

                    // An empty list hides the list view and shows the no-players text; a non-empty
                    // list does the reverse.
                    if (listado.size() > 0) {
                        textoSinJugadores.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        textoSinJugadores.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                    // Tells the adapter stored in Sesion to redraw after the list was trimmed.
                    sesion.getAdaptadorCesiones().notifyDataSetChanged();

                    if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }

                    Notificacion notificacion = new Notificacion();
                    notificacion.execute(activity, R.string.todas_las_cesiones_quitadas_correctamente, "1", "5");
                }
            } else {
                if (!activity.isFinishing() && loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                Notificacion notificacion = new Notificacion();
                notificacion.execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
    }

    public class AdaptadorTabs extends FragmentPagerAdapter {
        public AdaptadorTabs(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment when one exists, so each page is built once per
            // CargarCesiones instance; positions other than 0 and 1 yield null.
            Fragment seleccionado = null;
            if (position == 0 && tab1 == null) {
                seleccionado = new CargarCesionesActivas(activity);
                tab1 = seleccionado;
            } else if (position == 0 && tab1 != null) {
                seleccionado = tab1;
            } else if (position == 1 && tab2 == null) {
                seleccionado = new CargarCesionesAceptadas(activity);
                tab2 = seleccionado;
            } else if (position == 1 && tab2 != null) {
                seleccionado = tab2;
            }
            return seleccionado;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int count = getCount();
            if (position >= count) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }
    }
}
