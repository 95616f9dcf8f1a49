/*
 * Shows one team's screen as a four-page ViewPager, with a row of four title TextViews and four
 * highlight bars above it. The constructor stores the activity, its session and the team name, and
 * records the team in the session. onCreateView builds the pager adapter and starts
 * MenuDerechoPlantillaWS for the right-hand menu. It sends both title taps and page swipes to
 * marcarTab, which keeps the visible page and the highlighted bar in step. The adapter creates
 * each section fragment on first request and caches it in tab1 to tab4; onDestroyView removes
 * those cached fragments again.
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

/**
 * Clase que muestra las secciones de un equipo
 */
public class VerEquipo extends Fragment {
	/**
	 * Written into the session by onCreateView, so the session can tell which screen is showing.
	 */
	public final String clase = "VerEquipo";

	MainActivity activity = null;

	/**
	 * Stays null when the fragment is built through the no-argument constructor; onCreateView
	 * checks this to detect a fragment without a session.
	 */
	Sesion sesion = null;

	String equipo;
	
	View layout;
	
	int posicionActual = 0;
	
	ViewPager paginador;	
	
	AdaptadorVerEquipoTabs adaptador;

	/**
	 * Cached fragments for pages 0 to 3, so getItem returns the same instance on every call;
	 * onDestroyView removes exactly these.
	 */
	Fragment tab1, tab2, tab3, tab4;
	
	ProgressDialog loading;
	
	
	/**
	 * Constructor
	 * 
	 * @param activity Pantalla donde se instancia la clase
	 * @param equipo Nombre del equipo a ver
	 */
	public VerEquipo(MainActivity activity, String equipo) {
		super();
		
		this.activity = activity;
		this.sesion = activity.getSesion();
		this.equipo = equipo;

        // The team is recorded in the session at construction time, before any view exists.
        sesion.setEquipoVisto(equipo);
	}
		
	/**
	 * Leaves activity, sesion and equipo null, so onCreateView takes its expired-session branch
	 * instead of building the pager.
	 */
	public VerEquipo() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.ver_equipo_pager, container, false);
	
		// Recovers the activity from getActivity() and the session from the Application object,
		// then lets the activity handle the expired session and returns the bare layout, with no
		// adapter, listeners or highlight.
		if (sesion == null) {
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			
			activity.sesionCaducada();
			return layout;
		}
		
		// Sección "ver equipo"
		sesion.setSeccion(39);
		sesion.setClase(clase);
		
		// The adapter is given the activity's support fragment manager rather than this fragment's
		// child manager, so the tab fragments live in the activity's manager; that is why
		// onDestroyView has to remove them explicitly.
		adaptador = new AdaptadorVerEquipoTabs(activity.getSupportFragmentManager());
		adaptador.notifyDataSetChanged();
		
		new MenuDerechoPlantillaWS().execute(sesion, activity, activity.getMenuDerecho());		
	
		paginador = (ViewPager) layout.findViewById(R.id.pager);		
		paginador.setId(R.id.pager);	
		paginador.setAdapter(adaptador);

		// The four titles map to pages 0 to 3 in the same order that getItem builds them.
		TextView plantilla = (TextView) layout.findViewById(R.id.texto_ver_equipo_plantilla),
				 alineacion = (TextView) layout.findViewById(R.id.texto_ver_equipo_alineacion),
				 noticias = (TextView) layout.findViewById(R.id.texto_ver_equipo_noticias),
				 calendario = (TextView) layout.findViewById(R.id.texto_ver_equipo_calendario);
		
		plantilla.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				marcarTab(0);				
			}
		});	
		
		alineacion.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				marcarTab(1);				
			}
		});	
		
		noticias.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				marcarTab(2);				
			}
		});	
		
		calendario.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				marcarTab(3);				
			}
		});	
		
		// Swipes also go through marcarTab, so the highlighted bar follows the page whether it
		// changed by a tap or by a swipe.
		paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {			
			@Override
			public void onPageSelected(int position) {
				marcarTab(position);				
			}
		});
		
		// Starts on page 0 with its bar highlighted.
		marcarTab(0);
		
		return layout;
	}	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();	
		
		// Any exception here is only printed; for example, getActivity() returns null once the
		// fragment is detached.
		try {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			
			if (tab1 != null) {
				transaction.remove(tab1);
			}
			if (tab2 != null) {
				transaction.remove(tab2);
			}
			if (tab3 != null) {
				transaction.remove(tab3);
			}
			if (tab4 != null) {
				transaction.remove(tab4);
			}
			// commitAllowingStateLoss lets the removal go through even after the activity has
			// saved its state, where commit() would throw IllegalStateException.
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Método que se encarga de mostrar el tap seleccionado y marcar el título como seleccionado
	 * 
	 * @param posicion Tap actual
	 */
	public void marcarTab(int posicion) {
		// posicion must be 0 to 3. For each position, the switch picks one active bar and three
		// inactive ones; any other value leaves all four variables null.
		TextView tvActivo = null, tvInactivo1 = null, tvInactivo2 = null, tvInactivo3 = null;		
	
		// The pager is moved first. The colors below are set on the barra_* bar views, not on the
		// clickable texto_* titles.
		paginador.setCurrentItem(posicion);
		
		switch (posicion) {
			case 0:
				tvActivo = (TextView) layout.findViewById(R.id.barra_ver_equipo_plantilla);
				tvInactivo1 = (TextView) layout.findViewById(R.id.barra_ver_equipo_posible_alineacion);
				tvInactivo2 = (TextView) layout.findViewById(R.id.barra_ver_equipo_noticias);
				tvInactivo3 = (TextView) layout.findViewById(R.id.barra_ver_equipo_calendario);
				break;
				
			case 1:
				tvActivo = (TextView) layout.findViewById(R.id.barra_ver_equipo_posible_alineacion);	
				tvInactivo1 = (TextView) layout.findViewById(R.id.barra_ver_equipo_plantilla);
				tvInactivo2 = (TextView) layout.findViewById(R.id.barra_ver_equipo_noticias);
				tvInactivo3 = (TextView) layout.findViewById(R.id.barra_ver_equipo_calendario);
				break;
				
			case 2:
				tvActivo = (TextView) layout.findViewById(R.id.barra_ver_equipo_noticias);	
				tvInactivo1 = (TextView) layout.findViewById(R.id.barra_ver_equipo_plantilla);
				tvInactivo2 = (TextView) layout.findViewById(R.id.barra_ver_equipo_posible_alineacion);
				tvInactivo3 = (TextView) layout.findViewById(R.id.barra_ver_equipo_calendario);
				break;
				
			case 3:
				tvActivo = (TextView) layout.findViewById(R.id.barra_ver_equipo_calendario);	
				tvInactivo1 = (TextView) layout.findViewById(R.id.barra_ver_equipo_plantilla);
				tvInactivo2 = (TextView) layout.findViewById(R.id.barra_ver_equipo_posible_alineacion);
				tvInactivo3 = (TextView) layout.findViewById(R.id.barra_ver_equipo_noticias);
				break;
		}	
		
		// Only the active bar gets verde_claro, taken from the session's resources; the other
		// three are cleared, so exactly one bar is colored.
		tvActivo.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		tvInactivo1.setBackgroundColor(Color.TRANSPARENT);
		tvInactivo2.setBackgroundColor(Color.TRANSPARENT);
		tvInactivo3.setBackgroundColor(Color.TRANSPARENT);
	}	
	
	/**
	 * Clase que se encarga de configurar los taps del viewpager con sus fragments
	 */
	public class AdaptadorVerEquipoTabs extends FragmentPagerAdapter {
		public AdaptadorVerEquipoTabs(FragmentManager fm) {
			super(fm);
		}
	
		@Override
		public Fragment getItem(int position) {
			// Each position returns its cached fragment, or creates it with the activity and team
			// and caches it. For example, the first call for position 2 creates VerEquipoNoticias
			// and stores it in tab3, and later calls return tab3. A position outside 0 to 3
			// returns null.
			Fragment frag = null;
			
			if (position == 0 && tab1 == null) {
				frag = new VerEquipoPlantilla(activity, equipo);
				tab1 = frag;
			} else if (position == 0 && tab1 != null) {
				frag = tab1;
			} else if (position == 1 && tab2 == null) {
				frag = new VerEquipoPosibleAlineacion(activity, equipo);
				tab2 = frag;
			} else if (position == 1 && tab2 != null) {
				frag = tab2;
			} else if (position == 2 && tab3 == null) {
				frag = new VerEquipoNoticias(activity, equipo);
				tab3 = frag;
			} else if (position == 2 && tab3 != null) {
				frag = tab3;
			} else if (position == 3 && tab4 == null) {
				frag = new VerEquipoCalendario(activity, equipo);
				tab4 = frag;
			} else if (position == 3 && tab4 != null) {
				frag = tab4;
			}
			
			return frag;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// super is not called, so fragments for positions 0 to 3 stay in the manager when the
			// pager drops them. Only a position at or beyond getCount(), that is 4 or more, is
			// removed.
			if (position >= getCount()) {
				FragmentTransaction trans = ((Fragment) object).getFragmentManager().beginTransaction();
				trans.remove((Fragment) object);
				trans.commit();
			}
		}
		
		@Override
		public int getCount() {
			// Four pages, matching the four titles and the four position branches of getItem.
			return 4;
		}	
	} 
}
