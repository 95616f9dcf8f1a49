/*
 * Shows a two-page pager of the team lineup and the next round's matches, and keeps the tab labels
 * in step with the visible page. AdaptadorTabs creates each page once, stores it in a field of the
 * outer fragment, and returns that same instance on later requests. Tapping a label, or swiping,
 * goes through marcarTab, which moves the pager and recolours the two bars. The pages are added
 * through the activity's fragment manager, so onDestroyView removes them explicitly. An instance
 * built without the session skips all of this and only reports the expired session.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.graphics.Color;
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

import com.lansadex.utils.Sesion;
import com.lansadex.ws.MenuDerechoPlantillaWS;

public class CargarAlineacion extends Fragment {

    public final String clase = "CargarAlineacion";
    View layout;
    MainActivity activity = null;
    Sesion sesion = null;

    ViewPager paginador;
    AdaptadorTabs adaptadorTabs;
    ProgressDialog loading;
    /**
     * Lineup page, created lazily by AdaptadorTabs.getItem(0) and removed in onDestroyView.
     */
    Fragment alineacion;
    /**
     * Matches page, filled by getItem(1). Inside onCreateView the name is shadowed by a local
     * TextView.
     */
    Fragment partidos;
    int posicionActual = 0;
    /**
     * Passed unchanged to the lineup page when it is first created.
     */
    String sistema = null;
    String resultadoCancelar;

    /**
     * Constructor
     */
    public CargarAlineacion(){

    }

    /**
     * Constructor
     */
    public CargarAlineacion(MainActivity activityParam, String sistemaParam){
        // The adapter builds both pages from these values, so only instances made with this
        // constructor get a working pager.
        activity = activityParam;
        sesion = activity.getSesion();
        sistema = sistemaParam;

    }

    /**
     * Al crear la vista
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflamos la vista
        layout = inflater.inflate(R.layout.cargar_alineacion_pager, container, false);

        // The no-argument constructor leaves sesion null. In that case the session is taken from
        // the Application and the expired-session handler is called. The bare layout is returned,
        // so paginador stays null and marcarTab must not run.
        if (sesion == null){
            // Usuario deslogueado
            activity = (MainActivity)getActivity();
            activity.setSesion((Sesion) activity.getApplication());
            sesion = activity.getSesion();

            activity.sesionCaducada();

            // Retornamos y salimos
            return layout;
        }

        // Establecemos la clase en la sesion
        sesion.setClase(clase);
        // Marks this screen as section 3 in the shared session.
        sesion.setSeccion(3);

        // Paginador
        adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
        adaptadorTabs.notifyDataSetChanged();
        paginador = (ViewPager)layout.findViewById(R.id.pager);

        // Le ponemos el id al paginador
        paginador.setId(R.id.pager);

        // Le asignamos el adaptador
        paginador.setAdapter(adaptadorTabs);

        // Cargamos el menu derecho
        new MenuDerechoPlantillaWS().execute(sesion, activity, activity.getMenuDerecho());

        // Opciones
        final TextView equipo = (TextView) layout.findViewById(R.id.texto_alineacion);
        // This local label hides the field of the same name until the method ends.
        final TextView partidos = (TextView) layout.findViewById(R.id.texto_partidos);
        partidos.setText(partidos.getText() + " " + (sesion.getJornadaPrimas() + 1));

        // Activamos la tab del equipo
        equipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marcarTab(0);
            }
        });

        // Activamos la tab de los partidos
        partidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marcarTab(1);
            }
        });

        // Listener de las tabs
        paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes land here. The setCurrentItem inside marcarTab targets the page that is
                // already selected, so ViewPager does not call this listener again.
                marcarTab(position);
            }
        });

        // Marcamos la primera tab
        marcarTab(0);

        // Retornamos
        return layout;
    }

    /**
     * Limpiamos los fragment al destruirse
     */
    @Override
    public void onDestroyView() {
        // Llamamos a la clase padre
        super.onDestroyView();

        // getActivity() can be null once the fragment is detached. The resulting exception is
        // caught and only printed. commitAllowingStateLoss lets the removal go through even after
        // the activity has saved its state.
        try {
            // Obtenemos el gestor de fragment y la transaccion
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Eliminamos los fragment
            if (alineacion != null)
                fragmentTransaction.remove(alineacion);

            if (partidos != null)
                fragmentTransaction.remove(partidos);

            // Hacemos commit
            fragmentTransaction.commitAllowingStateLoss();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marcamos
     */
    public void marcarTab(int pos){
        // Vamos a ese elemento del paginador
        paginador.setCurrentItem(pos);

        // Only positions 0 and 1 are handled. Any other value leaves both labels null and makes
        // the colouring below throw.
        TextView label1 = null;
        TextView label2 = null;

        // Obtenemos el boton seleccionado
        switch(pos){
            case 0:
                label1 = (TextView)layout.findViewById(R.id.barra_alineacion);
                label2 = (TextView)layout.findViewById(R.id.barra_partidos);

                break;
            case 1:
                label1 = (TextView)layout.findViewById(R.id.barra_partidos);
                label2 = (TextView)layout.findViewById(R.id.barra_alineacion);

                break;
        }

        // Marcamos el seleccionado
        label1.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
        label2.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Clase para los tabs
     */
    public class AdaptadorTabs extends FragmentPagerAdapter {

        public AdaptadorTabs(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int posicion1) {
            Fragment resultado = null;

            // Each position's fragment is built once and then reused from its field. Positions
            // other than 0 or 1 return null.
            if (posicion1 == 0 && alineacion == null){
                resultado = new CargarAlineacionUsuario(activity, sistema);
                alineacion = resultado;
            }
            else if (posicion1 == 0 && alineacion != null)
                resultado = alineacion;
            else if (posicion1 == 1 && partidos == null){
                resultado = new CargarAlineacionPartidos(activity);
                partidos = resultado;
            }
            else if (posicion1 == 1 && partidos != null)
                resultado = partidos;

            // Retornamos el resultado
            return resultado;
        }

        /**
         * Destruimos un elemento
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            // super is not called, so the default detach is skipped. Pages stay attached until the
            // outer onDestroyView removes them.
            if (position >= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }

        /**
         * Longitud del adaptador
         */
        @Override
        public int getCount() {
            // Must match the positions that getItem and marcarTab handle.
            return 2;
        }
    }
}
