/*
 * Shows the game rules as ten swipeable tabs in a ViewPager. onCreateView records section 13 and
 * the class name in the session, builds the tab adapter on the activity's fragment manager and
 * selects the first tab. The adapter creates one CargarNormativaSeccion per position the first
 * time that position is requested, caches it in the matching tab field, and returns the cached one
 * afterwards. onDestroyView removes every cached tab in a single transaction. Each section
 * fragment inflates a shared container and adds the rules layout chosen by its index.
 */
package com.lansadex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lansadex.utils.Sesion;

public class CargarNormativa extends Fragment {

    public final String clase = "CargarNormativa";
    MainActivity activity = null;
    Sesion sesion = null;
    ViewPager paginador;
    View paginaActual;
    LinearLayout layout;
    int seccion;
    public LayoutInflater inflater;
    public ViewGroup container;
    AdaptadorTabs adaptadorTabs;
    Fragment tab1;
    Fragment tab2;
    Fragment tab3;
    Fragment tab4;
    Fragment tab5;
    Fragment tab6;
    Fragment tab7;
    Fragment tab8;
    Fragment tab9;
    Fragment tab10;

    public CargarNormativa() {
    }

    /**
     * Supplies the activity and session directly. With the no-argument constructor, onCreateView
     * fetches them from the hosting activity.
     */
    public CargarNormativa(MainActivity activity, Sesion sesion) {
        this.activity = activity;
        this.sesion = sesion;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the trade screen, a missing session is relinked from the Application object and
        // loading continues normally.
        if (sesion == null) {
            this.activity = (MainActivity) getActivity();
            activity.setSesion((Sesion) activity.getApplication());
            sesion = activity.getSesion();
        }
        this.inflater = inflater;
        this.container = container;
        sesion.setSeccion(13);
        sesion.setClase(clase);

        layout = (LinearLayout) inflater.inflate(R.layout.cargar_normativa, container, false);

        // The tab fragments are managed by the activity's fragment manager rather than this
        // fragment's child manager. They therefore outlive this fragment's view unless
        // onDestroyView removes them.
        adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
        paginador = layout.findViewById(R.id.pager);
        paginador.setId(R.id.pager);
        paginador.setAdapter(adaptadorTabs);

        // seccion starts at 0 here but is overwritten by getItem with the last position it was
        // asked for.
        seccion = 0;
        marcarTab(0);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Any exception raised while removing the tabs is printed and swallowed, so destroying the
        // view continues.
        try {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            if (tab1 != null) {
                trans.remove(tab1);
            }
            if (tab2 != null) {
                trans.remove(tab2);
            }
            if (tab3 != null) {
                trans.remove(tab3);
            }
            if (tab4 != null) {
                trans.remove(tab4);
            }
            if (tab5 != null) {
                trans.remove(tab5);
            }
            if (tab6 != null) {
                trans.remove(tab6);
            }
            if (tab7 != null) {
                trans.remove(tab7);
            }
            if (tab8 != null) {
                trans.remove(tab8);
            }
            if (tab9 != null) {
                trans.remove(tab9);
            }
            if (tab10 != null) {
                trans.remove(tab10);
            }
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where commit would throw.
            trans.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the pager to the given tab index, from 0 to 9.
     */
    public void marcarTab(int seccion) {
        paginador.setCurrentItem(seccion);
    }

    /**
     * Holds the tab fragments in the ten fields tab1 to tab10, one per position, so each section
     * fragment is built at most once per CargarNormativa instance.
     */
    public class AdaptadorTabs extends FragmentPagerAdapter {

        public AdaptadorTabs(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Records the position in the outer fragment's seccion field as a side effect.
            seccion = position;
            Fragment loadInstance = null;
            // Position n maps to field tab(n+1). For example, the first request for position 3
            // creates a section fragment with index 3 and stores it in tab4, and later requests
            // return that same tab4. Positions outside 0 to 9 return null.
            if (position == 0 && tab1 == null) {
                tab1 = loadInstance = new CargarNormativaSeccion(activity, position);
            } else if (position == 0 && tab1 != null) {
                loadInstance = tab1;
            } else if (position == 1 && tab2 == null) {
                tab2 = loadInstance = new CargarNormativaSeccion(activity, position);
            } else if (position == 1 && tab2 != null) {
                loadInstance = tab2;
            } else if (position == 2 && tab3 == null) {
                tab3 = loadInstance = new CargarNormativaSeccion(activity, position);
            } else if (position == 2 && tab3 != null) {
                loadInstance = tab3;
            } else if (position == 3 && tab4 == null) {
                tab4 = loadInstance = new CargarNormativaSeccion(activity, position);
            } else if (position == 3 && tab4 != null) {
                loadInstance = tab4;
            } else if (position == 4 && tab5 == null) {
                tab5 = loadInstance = new CargarNormativaSeccion(activity, position);
            } else if (position == 4 && tab5 != null) {
                loadInstance = tab5;
            } else if (position == 5 && tab6 == null) {
                tab6 = loadInstance = new CargarNormativaSeccion(activity, position);
            } else if (position == 5 && tab6 != null) {
                loadInstance = tab6;
            } else if (position == 6 && tab7 == null) {
                tab7 = loadInstance = new CargarNormativaSeccion(activity, position);
            } else if (position == 6 && tab7 != null) {
                loadInstance = tab7;
            } else if (position == 7 && tab8 == null) {
                tab8 = loadInstance = new CargarNormativaSeccion(activity, position);
            } else if (position == 7 && tab8 != null) {
                loadInstance = tab8;
            } else if (position == 8 && tab9 == null) {
                tab9 = loadInstance = new CargarNormativaSeccion(activity, position);
            } else if (position == 8 && tab9 != null) {
                loadInstance = tab9;
            } else if (position == 9 && tab10 == null) {
                tab10 = loadInstance = new CargarNormativaSeccion(activity, position);
            } else if (position == 9 && tab10 != null) {
                loadInstance = tab10;
            }
            return loadInstance;
        }

        @Override
        public int getCount() {
            // Ten tabs, matching the ten section layouts in CargarNormativaSeccion.
            return 10;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The superclass implementation is not called, so pages within the ten positions are
            // never detached. Removal happens only for positions at or beyond getCount.
            if (position >= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }

    }

    /**
     * Nested fragment with no reference to the outer one. Its index comes only from the
     * constructor, so the no-argument constructor leaves it at 0.
     */
    public static class CargarNormativaSeccion extends Fragment {

        int seccion;
        MainActivity activity = null;
        LinearLayout layout;

        public CargarNormativaSeccion() { }

        /**
         * seccion selects which rules layout onCreateView adds, and activity is only stored.
         */
        public CargarNormativaSeccion(MainActivity activity, int seccion) {
            this.activity = activity;
            this.seccion = seccion;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The container layout is inflated first; the section's own rules layout is added into
            // it below.
            layout = (LinearLayout) inflater.inflate(R.layout.cargar_normativa_seccion, container, false);
            View seccionLayout;
            // Indexes 0 to 9 each pick one rules layout. Any other index, including the 0 left by
            // the no-argument constructor, shows the same layout as index 0.
            switch (seccion) {
                case 0:
                    seccionLayout = inflater.inflate(R.layout.cargar_normativa_aprende, container,
                            false);
                    break;
                case 1:
                    seccionLayout = inflater.inflate(R.layout.cargar_normativa_generales, container,
                            false);
                    break;
                case 2:
                    seccionLayout = inflater.inflate(R.layout.cargar_normativa_liga, container,
                            false);
                    break;
                case 3:
                    seccionLayout = inflater.inflate(R.layout.cargar_normativa_copa, container,
                            false);
                    break;
                case 4:
                    seccionLayout = inflater.inflate(R.layout.cargar_normativa_alineacion, container,
                            false);
                    break;
                case 5:
                    seccionLayout = inflater.inflate(R.layout.cargar_normativa_puntuaciones, container,
                            false);
                    break;
                case 6:
                    seccionLayout = inflater.inflate(R.layout.cargar_normativa_mercado, container,
                            false);
                    break;
                case 7:
                    seccionLayout = inflater.inflate(R.layout.cargar_normativa_cesiones, container,
                            false);
                    break;
                case 8:
                    seccionLayout = inflater.inflate(R.layout.cargar_normativa_retos, container,
                            false);
                    break;
                case 9:
                    seccionLayout = inflater.inflate(R.layout.cargar_normativa_primas, container,
                            false);
                    break;
                default:
                    seccionLayout = inflater.inflate(R.layout.cargar_normativa_aprende, container,
                            false);
                    break;
            }
            // The section layout was inflated without being attached, so it must be added to the
            // container here to become visible.
            layout.addView(seccionLayout);

            return layout;
        }
    }

}
