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

/**
 * Fragmento con las pestañas de retos
 */
public class CargarLansaDexStars extends Fragment {
	
	public final String clase = "CargarLansaDexStars";
	View layout;
	MainActivity activity = null;
	Sesion sesion = null;
	ViewPager paginador;
	AdaptadorTabs adaptadorTabs;
	/**
	 * Cached page fragments, filled lazily by AdaptadorTabs.getItem. The local TextViews named
	 * tab1 to tab4 in onCreateView and marcarTab shadow these fields, so only this.tabN refers to
	 * the pages.
	 */
	Fragment tab1;
	Fragment tab2;
	Fragment tab3;
	Fragment tab4;
	ProgressDialog loading;
	
	public CargarLansaDexStars(){
		
	}
	
	public CargarLansaDexStars(MainActivity activity){
		this.activity = activity;
		this.sesion = activity.getSesion();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        	layout = inflater.inflate(R.layout.cargar_lansadex_stars_pager, container, false);
        
        //Si no existe la sesión, significa que se ha cerrado la aplicación, con lo que es necesario crearla y realizar el proceso de inicialización
        if(sesion == null){
        	activity = (MainActivity) getActivity();
        	activity.setSesion((Sesion) activity.getApplication());
        	sesion = activity.getSesion();
        	activity.sesionCaducada();
        }
        //Si existe la sesión
        else{        	
        	//Indicamos la sección y la clase actual
        	sesion.setSeccion(12);
        	sesion.setClase(clase);
        	
        	// Pages are added to the activity's fragment manager, not a child manager, so they
        	// outlive this view and onDestroyView removes them by hand.
        	adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
        	adaptadorTabs.notifyDataSetChanged();
        	
        	//Recoger el paginador
	    	paginador = (ViewPager)layout.findViewById(R.id.pager);
	    	paginador.setId(R.id.pager);
	    	
	    	//Asignar el adaptador correspondiente al paginador
	    	paginador.setAdapter(adaptadorTabs);

	    	//Recogemos los tabs
	    	TextView tab1 = (TextView)layout.findViewById(R.id.tab1);
	    	TextView tab2 = (TextView)layout.findViewById(R.id.tab2);
	    	TextView tab3 = (TextView)layout.findViewById(R.id.tab3);
	    	TextView tab4 = (TextView)layout.findViewById(R.id.tab4);
	    	
	    	//Implementamos un gestor de eventos al pulsar cada tab
	    	tab1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					marcarTab(0);
				}
			});
	    	tab2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					marcarTab(1);
				}
			});
	    	tab3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					marcarTab(2);
				}
			});
	    	tab4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					marcarTab(3);
				}
			});
	    	
	    	 
			//Implementamos el método que se ejecuta cuando se cambia de página
			paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					marcarTab(position);
				}
			});
	    	
	    	// Runs after the adapter and listeners are set so the first bar is coloured on entry.
	    	marcarTab(0);
        }
        return layout;
    }

	@Override
 	public void onDestroyView() {
 		super.onDestroyView();
 		
 		try{
 			// Any failure here, such as getActivity() returning null after detach, is caught and
 			// only printed.
 			FragmentTransaction fragTran = getActivity().getSupportFragmentManager().beginTransaction();
 			if(this.tab1 != null)
 				fragTran.remove(this.tab1);
 			if(this.tab2 != null)
 				fragTran.remove(this.tab2);
 			if(this.tab3 != null)
 				fragTran.remove(this.tab3);
 			if(this.tab4 != null)
 				fragTran.remove(this.tab4);
 			fragTran.commitAllowingStateLoss();
 		}
 		catch(Exception e){
 			e.printStackTrace();
 		}
 	}
	
	/**
	 * Moves the pager to posicion and colours only that tab's bar. posicion must be 0 to 3: any
	 * other value leaves the four views null and the calls below throw.
	 */
	public void marcarTab(int posicion){
		//Correr el paginador a la vista correspondiente
		paginador.setCurrentItem(posicion);
		
		TextView tab1 = null;
		TextView tab2 = null;
		TextView tab3 = null;
		TextView tab4 = null;
		
		//La primera barra es la que se colorea y las demás se decoloran
		switch (posicion) {
		case 0:
			tab1 = (TextView)layout.findViewById(R.id.barra_tab1);
			tab2 = (TextView)layout.findViewById(R.id.barra_tab2);
			tab3 = (TextView)layout.findViewById(R.id.barra_tab3);
			tab4 = (TextView)layout.findViewById(R.id.barra_tab4);
			break;
		case 1:
			tab1 = (TextView)layout.findViewById(R.id.barra_tab2);
			tab2 = (TextView)layout.findViewById(R.id.barra_tab1);
			tab3 = (TextView)layout.findViewById(R.id.barra_tab3);
			tab4 = (TextView)layout.findViewById(R.id.barra_tab4);
			break;
		case 2:
			tab1 = (TextView)layout.findViewById(R.id.barra_tab3);
			tab2 = (TextView)layout.findViewById(R.id.barra_tab1);
			tab3 = (TextView)layout.findViewById(R.id.barra_tab2);
			tab4 = (TextView)layout.findViewById(R.id.barra_tab4);
			break;
		case 3:
			tab1 = (TextView)layout.findViewById(R.id.barra_tab4);
			tab2 = (TextView)layout.findViewById(R.id.barra_tab1);
			tab3 = (TextView)layout.findViewById(R.id.barra_tab2);
			tab4 = (TextView)layout.findViewById(R.id.barra_tab3);
			break;
		default:
			break;
		}
		
		//Colorear la barra correspondiente
		tab1.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		tab2.setBackgroundColor(Color.TRANSPARENT);
		tab3.setBackgroundColor(Color.TRANSPARENT);
		tab4.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public class AdaptadorTabs extends FragmentPagerAdapter {
        public AdaptadorTabs(FragmentManager fm) {
            super(fm);
        }

        /**
         * The first request for a position builds the page and caches it in the field; later
         * requests return that same instance. Positions outside 0 to 3 return null.
         */
        @Override
        public Fragment getItem(int num) {
        	Fragment fragment = null;
        	
        	//tab1.- PROPONER RETO
        	if(num == 0 && tab1 == null){
        		//Recoger el fragment a mostrar en la posición correspondiente
        		fragment = new CargarRetosProponer(activity);
        		
        		//Asignar el fragment a la variable correspondiente
        		tab1 = fragment;
        	}
        	else if(num == 0 && tab1 != null){
        		fragment = tab1;
        	}
        	
        	//tab2.- RETOS RECIBIDOS
        	else if(num == 1 && tab2 == null){
        		//Recoger el fragment a mostrar en la posición correspondiente
        		fragment = new CargarRetosRecibidos(activity);
        		
        		//Asignar el fragment a la variable correspondiente
        		tab2 = fragment;
        	}
        	else if(num == 1 && tab2 != null){
        		fragment = tab2;
        	}
        	
        	//tab3.- RETOS ACEPTADOS
        	else if(num == 2 && tab3 == null){
        		//Recoger el fragment a mostrar en la posición correspondiente
        		fragment = new CargarRetosAceptados(activity);
        		
        		//Asignar el fragment a la variable correspondiente
        		tab3 = fragment;
        	}
        	else if(num == 2 && tab3 != null){
        		fragment = tab3;
        	}
        	
        	//tab4
        	else if(num == 3 && tab4 == null){
        		//Recoger el fragment a mostrar en la posición correspondiente
        		fragment = new CargarLansaDexStarsPalmares(activity);
        		
        		//Asignar el fragment a la variable correspondiente
        		tab4 = fragment;
        	}
        	else if(num == 3 && tab4 != null){
        		fragment = tab4;
        	}
        	
            return fragment;
        }
        
        /**
         * Does not call super, so pages scrolled off-screen stay attached. With getCount() fixed
         * at 4, positions 0 to 3 never reach the removal below.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
          //Solo se destruye el fragment si su posición queda fuera del adaptador
          if(position >= getCount()){

            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
          }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
