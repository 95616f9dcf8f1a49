package com.lansadex;

import android.app.Activity;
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

/**
 * A three-tab pager that runs under either MainActivity or IndexActivity, with a separate session
 * lookup for each.
 */
public class CargarBuscarComunidad extends Fragment {

    public final String clase = "CargarBuscarComunidad";
    View layout;
    Activity activity = null;
    Sesion sesion = null;

    ViewPager paginador;
    AdaptadorTabs adaptadorTabs;
    ProgressDialog loading;
    Fragment tab1;
    Fragment tab2;
    Fragment tab3;
    int seccion;

    /**
     * Constructor
     */
    public CargarBuscarComunidad(){

    }

    /**
     * Constructor
     */
    public CargarBuscarComunidad(Activity activityParam, int seccionParam){
        // activity is replaced by getActivity() in onCreateView, where the current host also
        // chooses the branch.
        activity = activityParam;
        seccion = seccionParam;
    }

    /**
     * Al crear la vista
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflamos la vista
        layout = inflater.inflate(R.layout.cargar_buscar_comunidad_pager, container, false);

        // Obtenemos el tipo de activity
        if (getActivity() instanceof MainActivity){
            // The stored activity is replaced by the current host.
            activity = (MainActivity)getActivity();

            // Paginador
            adaptadorTabs = new AdaptadorTabs(((MainActivity) activity).getSupportFragmentManager());

            // Obtenemos de la sesion y comprobamos que se haya cargado
            if (sesion == null)
                sesion = ((MainActivity)activity).getSesion();

            // Falls back to the application object, cast to Sesion.
            if (sesion == null){
                sesion = (Sesion) ((MainActivity)activity).getApplication();
            }

            // Comprobamos que se ha instanciado
            if (sesion == null){
                ((MainActivity)activity).sesionCaducada();

                // Retornamos y salimos
                return layout;
            }
        }
        else{
            activity = (IndexActivity)getActivity();

            // Paginador
            adaptadorTabs = new AdaptadorTabs(((IndexActivity) activity).getSupportFragmentManager());

            // Obtenemos de la sesion y comprobamos que se haya cargado
            if (sesion == null)
                sesion = ((IndexActivity)activity).getSesion();

            // Unlike the MainActivity branch, no expired-session exit follows here, and sesion is
            // used directly below.
            if (sesion == null){
                sesion = (Sesion) ((IndexActivity)activity).getApplication();
            }
        }

        // Establecemos la clase en la sesion
        sesion.setClase(clase);
        // seccion is 0 when the no-argument constructor was used.
        sesion.setSeccion(seccion);

        // Iniciamos el adaptador
        adaptadorTabs.notifyDataSetChanged();

        // Ponemos el paginador
        paginador = (ViewPager)layout.findViewById(R.id.pager);

        // Le ponemos el id al paginador
        paginador.setId(R.id.pager);

        // Le asignamos el adaptador
        paginador.setAdapter(adaptadorTabs);

        // Creamos el listener para las tab
        final TextView unido = (TextView) layout.findViewById(R.id.tab1);
        // Click targets tab1, tab2 and tab3 select pages 0, 1 and 2, matching getItem.
        final TextView privadas = (TextView) layout.findViewById(R.id.tab2);
        final TextView publicas = (TextView) layout.findViewById(R.id.tab3);

        // Activamos la primera tab
        unido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marcarTab(0);
            }
        });

        // Activamos la segunda tab
        privadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marcarTab(1);
            }
        });

        // Activamos la tercera tab
        publicas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marcarTab(2);
            }
        });

        // Listener de las tabs
        paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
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

        // getActivity() can be null once the fragment is detached. Any exception is printed and
        // the teardown carries on.
        try {
            // Obtenemos el gestor de fragment y la transaccion
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Eliminamos los fragment
            if (tab1 != null)
                fragmentTransaction.remove(tab1);

            if (tab2 != null)
                fragmentTransaction.remove(tab2);

            if (tab3 != null)
                fragmentTransaction.remove(tab3);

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

        // Reseteamos todos los elementos click
        TextView label1 = null;
        TextView label2 = null;
        TextView label3 = null;

        // Obtenemos el boton seleccionado
        switch(pos){
            // pos must be 0, 1 or 2. Any other value leaves the labels null before they are
            // coloured.
            case 0:
                label1 = (TextView)layout.findViewById(R.id.barra_tab1);
                label2 = (TextView)layout.findViewById(R.id.barra_tab2);
                label3 = (TextView)layout.findViewById(R.id.barra_tab3);

                break;
            case 1:
                label1 = (TextView)layout.findViewById(R.id.barra_tab2);
                label2 = (TextView)layout.findViewById(R.id.barra_tab1);
                label3 = (TextView)layout.findViewById(R.id.barra_tab3);

                break;
            case 2:
                label1 = (TextView)layout.findViewById(R.id.barra_tab3);
                label2 = (TextView)layout.findViewById(R.id.barra_tab1);
                label3 = (TextView)layout.findViewById(R.id.barra_tab2);

                break;
        }

        // Marcamos el seleccionado
        label1.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
        label2.setBackgroundColor(Color.TRANSPARENT);
        label3.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Clase para los tabs
     */
    public class AdaptadorTabs extends FragmentPagerAdapter {

        public AdaptadorTabs(FragmentManager manager) {
            super(manager);
        }

        /**
         * Each page's fragment is built once and cached in tab1, tab2 or tab3. Positions above 2
         * yield null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment result = null;

            if (position == 0 && tab1 == null){
                result = new CargarBuscarComunidadPrivada(activity);
                tab1 = result;
            }
            else if (position == 0 && tab1 != null)
                result = tab1;
            else if (position == 1 && tab2 == null){
                // tab3 is passed as its current value. If page 2 has not been built yet it is
                // null, and a later assignment to tab3 does not reach this fragment.
                result = new CargarBuscarComunidadPublica(activity, paginador, layout, tab3);
                tab2 = result;
            }
            else if (position == 1 && tab2 != null)
                result = tab2;
            else if (position == 2 && tab3 == null){
                result = new CargarBuscarComunidadResultados(activity, null);
                tab3 = result;
            }
            else if (position == 2 && tab3 != null)
                result = tab3;

            // Retornamos el resultado
            return result;
        }

        /**
         * Destruimos un elemento
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            // getCount() is fixed at 3, so no real position reaches this branch. Pages are kept
            // and only removed in onDestroyView.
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
            // This must equal the three tabs handled by marcarTab and getItem.
            return 3;
        }
    }
}
