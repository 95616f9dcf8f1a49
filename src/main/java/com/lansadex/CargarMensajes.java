/*
 * Hosts three swipeable pages in a ViewPager, built from CargarMensajesRecibidos,
 * CargarMensajesEnviados and CargarListadoUsuariosConPremiumMensajes, with three header TextViews
 * acting as tabs. AdaptadorTabs creates each page fragment once on demand and keeps it in a field,
 * so the pager gets the same instance back, and onDestroyView removes those fragments from the
 * activity's fragment manager. Tab clicks and swipes both go through marcarTab, which moves the
 * pager and highlights the matching bar. On entry the section stored in the session picks the
 * first tab shown, and the section is then set to 37.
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

public class CargarMensajes extends Fragment {

    ViewPager paginador;
    AdaptadorTabs adaptadorTabs;

    View layout;

    MainActivity activity = null;
    Sesion sesion = null;
    public final String clase = "CargarMensajes";

    ProgressDialog loading;
    /**
     * Page fragments kept by AdaptadorTabs.getItem; each stays null until the pager first requests
     * that position.
     */
    Fragment recibidos, enviados, usuarios;

    public CargarMensajes() {
    }

    public CargarMensajes(MainActivity activity) {
        this.activity = activity;
        this.sesion = this.activity.getSesion();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.cargar_mensajes_pager, container, false);

        // Without a supplied session the session is recovered from the Application, sesionCaducada
        // is called and the bare layout is returned with no pager set up.
        if (sesion == null)
        {
            this.activity = (MainActivity) getActivity();
            activity.setSesion((Sesion) activity.getApplication());
            this.sesion = activity.getSesion();
            this.activity.sesionCaducada();
            return layout;
        }
        else
        {
            sesion.setClase(clase);

            // The adapter works on the activity's fragment manager, so the page fragments are
            // added there and remain until onDestroyView removes them.
            adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
            adaptadorTabs.notifyDataSetChanged();

            paginador = (ViewPager) layout.findViewById(R.id.pager);
            paginador.setId(R.id.pager);
            paginador.setAdapter(adaptadorTabs);

            // Starts MenuDerechoPlantillaWS with the session, the activity and the activity's
            // right-hand menu, separately from the pager setup.
            new MenuDerechoPlantillaWS().execute(sesion, activity, activity.getMenuDerecho());

            final TextView tab1 = (TextView) layout.findViewById(R.id.tab1);
            final TextView tab2 = (TextView) layout.findViewById(R.id.tab2);
            final TextView tab3 = (TextView) layout.findViewById(R.id.tab3);

            // Each tab label maps to a fixed page index: tab1 to 0, tab2 to 1 and tab3 to 2.
            tab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    marcarTab(0);
                }
            });
            tab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    marcarTab(1);
                }
            });
            tab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    marcarTab(2);
                }
            });
            // Swipes also go through marcarTab, so the highlighted bar follows the page the user
            // lands on.
            paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    marcarTab(position);
                }
            });

            if (sesion.getSeccion() == 20)
                marcarTab(1);
            else
                marcarTab(0);

            sesion.setSeccion(37);

            return layout;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try
        {
            // Removes whichever page fragments were created in a single transaction.
            // commitAllowingStateLoss allows this after the activity's state is saved, and any
            // exception is only printed.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            if (recibidos!=null)
                transaction.remove(recibidos);
            if (usuarios!=null)
                transaction.remove(usuarios);
            if (enviados!=null)
                transaction.remove(enviados);

            transaction.commitAllowingStateLoss();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public class AdaptadorTabs extends FragmentPagerAdapter {

        public AdaptadorTabs(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the stored fragment for the position, or creates and stores it. Positions
         * outside 0 to 2 yield null, but getCount keeps the pager within that range.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;


            if (position == 0 && recibidos == null) {
                fragment = new CargarMensajesRecibidos(activity);
                recibidos = fragment;
            }
            else if (position == 0 && recibidos != null)
                fragment = recibidos;
            else if (position == 1 && enviados == null) {
                fragment = new CargarMensajesEnviados(activity);
                enviados = fragment;
            }
            else if (position == 1 && enviados != null)
                fragment = enviados;
            else if (position == 2 && usuarios == null) {
                fragment = new CargarListadoUsuariosConPremiumMensajes(activity);
                usuarios = fragment;
            }
            else if (position == 2 && usuarios != null)
                fragment = usuarios;

            return fragment;
        }

        /**
         * Does not call the superclass, so pages the pager drops are neither detached nor removed.
         * Removal happens only for a position at or beyond getCount, which positions 0 to 2 never
         * reach.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            if (position >= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Moves the pager to position, paints its bar verde_claro and clears the other two. Only
     * positions 0, 1 and 2 have bar views assigned in the switch.
     */
    public void marcarTab(int position)
    {
        paginador.setCurrentItem(position);
        TextView select = null, antiguo = null, ant2 = null;


        switch (position)
        {
            case 0:
                select = (TextView)layout.findViewById(R.id.barra_tab1);
                antiguo = (TextView)layout.findViewById(R.id.barra_tab2);
                ant2 = (TextView)layout.findViewById(R.id.barra_tab3);
                break;
            case 1:
                select = (TextView)layout.findViewById(R.id.barra_tab2);
                antiguo = (TextView)layout.findViewById(R.id.barra_tab1);
                ant2 = (TextView)layout.findViewById(R.id.barra_tab3);
                break;
            case 2:
                select = (TextView)layout.findViewById(R.id.barra_tab3);
                antiguo = (TextView)layout.findViewById(R.id.barra_tab1);
                ant2 = (TextView)layout.findViewById(R.id.barra_tab2);
                break;
        }


        // The colour is read through the Sesion's resources, the Application object cast in
        // onCreateView.
        select.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
        antiguo.setBackgroundColor(Color.TRANSPARENT);
        ant2.setBackgroundColor(Color.TRANSPARENT);


    }
}
