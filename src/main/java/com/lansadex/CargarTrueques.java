/*
 * Hosts three swipeable trade tabs: received, sent, and a third built from
 * CargarListadoUsuariosConPremiumTrueques. onCreateView validates the session, marks section 6,
 * attaches AdaptadorTabs to the ViewPager, refreshes the right-hand menu and routes the three
 * header labels and page swipes to marcarTab, which moves the pager and highlights the matching
 * bar. The adapter caches each tab fragment in a field so getItem returns the same instance, and
 * onDestroyView removes those cached fragments from the activity's fragment manager.
 */
package com.lansadex;

import android.app.ProgressDialog;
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

public class CargarTrueques extends Fragment {

	public final String clase = "CargarTrueques";
	
	MainActivity activity;
	Sesion sesion;
	
	AdaptadorTabs adaptadorTabs;
	
	View layout;
	ViewPager paginador;
	String resultadoCancelar;
	ProgressDialog loading;
	
	Fragment truequesRecibidos;
	Fragment 	truequesEnviados;
	Fragment nuevo;
	
	int posicionActual;

	public CargarTrueques(){
		this.activity = null;
		this.sesion   = null;
		this.posicionActual = 0;
	}
	
	/**
	 * Both constructors start from null and 0; this one then takes the activity and its session,
	 * and only this path avoids the expired-session branch.
	 */
	public CargarTrueques(MainActivity activity) {
		this.activity = null;
		this.sesion   = null;
		this.posicionActual = 0;
		this.activity = activity;
		this.sesion = activity.getSesion();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.cargar_trueques_pager, container, false);
		
		// Without a session the activity's sesionCaducada runs and no pager or listeners are set
		// up, so marcarTab is never reached from here.
		if (sesion == null) {
			MainActivity activity = (MainActivity) getActivity();
			this.activity = activity;
			this.activity.setSesion((Sesion) this.activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
		}
		else {
			sesion.setSeccion(6);
			sesion.setClase(clase);
			
			// The adapter uses the activity's fragment manager rather than a child manager, which
			// is why onDestroyView removes the tabs through the activity.
			adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
			adaptadorTabs.notifyDataSetChanged();
			
			paginador = (ViewPager) layout.findViewById(R.id.pager);
			paginador.setId(R.id.pager);
		    // Keeps one page on each side alive, so when the middle tab shows, all three are
		    // attached.
		    paginador.setOffscreenPageLimit(1);
		    paginador.setAdapter(adaptadorTabs);
			
			// Actualizar menú derecho
		    MenuDerechoPlantillaWS menuDerecho = new MenuDerechoPlantillaWS();
		    menuDerecho.execute(sesion, activity, activity.getMenuDerecho());

			TextView  textoRecibidas = (TextView)  layout.findViewById(R.id.texto_recibidas);
			TextView  textoEnviadas  = (TextView)  layout.findViewById(R.id.texto_enviadas);
			TextView  textoNuevo  = (TextView)  layout.findViewById(R.id.nuevo);
			
			textoRecibidas.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					marcarTab(0);
				}
			});

			textoEnviadas.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					marcarTab(1);
				}
			});
			
			textoNuevo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					marcarTab(2);
				}
			});
			
			// Swipes and label clicks both end in marcarTab, so the bar highlight follows the
			// visible page either way.
			paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){  
	            @Override  
	            public void onPageSelected(int position) {
	            	marcarTab(position);
	            }        
	        });
			
			// Starts on the received tab with its bar highlighted.
			marcarTab(0);
		}
				
		return layout;
	}
	
	// Paginador de tabs
	public class AdaptadorTabs extends FragmentPagerAdapter {

		public AdaptadorTabs(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int index) {

			// Each index creates its fragment once and stores it in its field; later calls return
			// the stored instance. Index 0 gives received, 1 sent, 2 the third tab, and any other
			// index yields null.
			Fragment fragment = null;
			if(index == 0 && truequesRecibidos == null){
				fragment = new CargarTruequesRecibidos(CargarTrueques.this.activity);
				truequesRecibidos = fragment;
			}
			else if(index == 0 && truequesRecibidos != null){
				fragment = truequesRecibidos;
			}
			else if(index == 1 && truequesEnviados == null){
				fragment = new CargarTruequesRealizados(CargarTrueques.this.activity);
				truequesEnviados = fragment;
			}
			else if(index == 1 && truequesEnviados != null){
				fragment = truequesEnviados;
			}
			else if(index == 2 && nuevo == null){
				fragment = new CargarListadoUsuariosConPremiumTrueques(CargarTrueques.this.activity);
				nuevo = fragment;
			}
			else if(index == 2 && nuevo != null){
				fragment = nuevo;
			}
			
			return fragment;
		}
		
		// Quita el tab de la memoria
		@Override
		public void destroyItem (ViewGroup container, int position, Object object) {
			// Only positions at or past getCount, which is 3, are removed; the base destroyItem is
			// not called, so tabs 0 to 2 stay in the manager when they leave the offscreen range.
			if (position >= this.getCount()) {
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
	
	// Selecciona la página y resalta la barra del tab elegido
 	public void marcarTab (int valor) {
 		// valor picks the highlighted bar: for 1 the sent bar turns light green while the received
 		// and third bars become transparent.
 		paginador.setCurrentItem(valor);
 		TextView barraUno  = null;
 		TextView barraDos  = null;
 		TextView barraTres = null;
 		switch (valor) {
			case 0:
				barraUno  = (TextView) layout.findViewById(R.id.barra_recibidas);
				barraDos  = (TextView) layout.findViewById(R.id.barra_enviadas);
				barraTres = (TextView) layout.findViewById(R.id.barra_nuevo);
				break;
	
			case 1:
				barraUno  = (TextView) layout.findViewById(R.id.barra_enviadas);
				barraDos  = (TextView) layout.findViewById(R.id.barra_recibidas);
				barraTres = (TextView) layout.findViewById(R.id.barra_nuevo);
				break;
				
			case 2:
				barraUno  = (TextView) layout.findViewById(R.id.barra_nuevo);
				barraDos  = (TextView) layout.findViewById(R.id.barra_recibidas);
				barraTres = (TextView) layout.findViewById(R.id.barra_enviadas);
				break;
				
			default:
				break;
		}
 		
 		// The highlight colour comes from the session's resources; 0x00000000 makes the other two
 		// bars fully transparent.
 		barraUno.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
 		barraDos.setBackgroundColor(0x00000000);
 		barraTres.setBackgroundColor(0x00000000);
 	}
	
 	// Liberar memoria
	@Override 
	public void onDestroyView() {
	    super.onDestroyView();
	    // The cached tab fragments live in the activity's manager, so they are removed explicitly;
	    // commitAllowingStateLoss lets this run after state was saved, and any exception, such as
	    // a null activity, is only printed.
	    try {
	    	FragmentManager manager = getActivity().getSupportFragmentManager();
		    FragmentTransaction trans = manager.beginTransaction();
		    if(truequesRecibidos != null) trans.remove(truequesRecibidos);
		    if(truequesEnviados  != null) trans.remove(truequesEnviados);
		    if(nuevo != null) trans.remove(nuevo);
		    trans.commitAllowingStateLoss();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
}
