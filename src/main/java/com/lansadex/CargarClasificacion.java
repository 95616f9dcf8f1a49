/*
 * Builds a three-tab standings screen: a ViewPager whose adapter creates the general, round and
 * monthly standings fragments on first request and keeps them in fields, plus three clickable
 * labels with a coloured bar under each. Tab clicks and page swipes both go through marcarTab,
 * which moves the pager and recolours the bars, so the bars and the visible page stay in step. The
 * cached fragments live in the activity's fragment manager, so onDestroyView removes them itself.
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

public class CargarClasificacion extends Fragment {

	public final String clase = "CargarClasificacionGeneral";
	MainActivity activity = null;
	Sesion sesion = null;
	View layout;
	Fragment clasificacionGeneral;
	Fragment clasificacionJornada;
	Fragment clasificacionMensual;
	AdaptadorClasificacionTabs adaptadorClasificacionTabs;
	ProgressDialog loading;
	ViewPager paginador;
	int posicionActual = 0;

	public CargarClasificacion(){}
	
	public CargarClasificacion(MainActivity activity){
		this.activity = activity;
		this.sesion = activity.getSesion();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.cargar_clasificacion_pager, container,false);

		// A null session means the fragment was made through the no-arg constructor; the session
		// is taken from the Application object, sesionCaducada is called and the layout is
		// returned with no pager adapter or listeners.
		if(sesion == null){
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
		}
		else{
	        
	        sesion.setSeccion(1);
			sesion.setClase(clase);
			
			// Crear adaptador de fragments
			adaptadorClasificacionTabs = new AdaptadorClasificacionTabs(activity.getSupportFragmentManager());
			// The adapter sits on the activity's fragment manager rather than this fragment's
			// child manager, which is why onDestroyView has to remove the tab fragments by hand.
			adaptadorClasificacionTabs.notifyDataSetChanged();
			
			paginador = (ViewPager)layout.findViewById(R.id.pager);
			// FragmentPagerAdapter tags each fragment it adds with the container's id, so the
			// pager needs a fixed id for its cached pages to be found again.
			paginador.setId(R.id.pager);
			paginador.setOffscreenPageLimit(1);
			paginador.setAdapter(adaptadorClasificacionTabs);
			
			final TextView tabGeneral = (TextView)layout.findViewById(R.id.texto_clasificacion_general);
			TextView tabJornada = (TextView)layout.findViewById(R.id.texto_clasificacion_jornada);
			TextView tabMensual = (TextView)layout.findViewById(R.id.texto_clasificacion_mensual);
			
			// Appends the current round to the round tab label unless it is "0"; with round "12"
			// the label gains " 12".
			if(!sesion.getJornadaActual().equals("0")){
				tabJornada.setText(tabJornada.getText() +" "+sesion.getJornadaActual());
			}
			
			// Listener pestaña general
			tabGeneral.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {marcarTab(0);}
			});
			
			// Listener pestaña mensual
			
			tabMensual.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {marcarTab(2);}
			});
			
			// listener pestaña jornada
			tabJornada.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {marcarTab(1);}
			});

	        // Evento de paginador
	        paginador.setOnPageChangeListener( new ViewPager.SimpleOnPageChangeListener() {
	            // Swipes reach marcarTab just as clicks do; marcarTab then asks for the page
	            // already shown, which ViewPager does not report as a new selection, so the
	            // listener and marcarTab do not call each other in a loop.
	            @Override
	            public void onPageSelected(final int position) {marcarTab(position);}
	        });		        
	        
	        // Por defecto se carga la clasificación general
	        marcarTab(0);
	        
		}

		return layout;
	}

	@Override
	public void onDestroyView(){
	    super.onDestroyView();
	    
	    // getActivity() can be null by now and the transaction can fail, so any exception is
	    // printed instead of thrown; commitAllowingStateLoss lets the removal go ahead even after
	    // the activity has saved its state.
	    try{
	    	FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
		    
	    	if(clasificacionGeneral!=null)
	    		trans.remove(clasificacionGeneral);
		    
	    	if(clasificacionJornada!=null)
	    		trans.remove(clasificacionJornada);
	    	
	    	if(clasificacionMensual!=null)
	    		trans.remove(clasificacionMensual);
	    	
			trans.commitAllowingStateLoss();
	    	
	    }catch (Exception e){e.printStackTrace();}
	    
	}

	//pager adapter para las pestañas de clasificación
	public class AdaptadorClasificacionTabs extends FragmentPagerAdapter {

		public AdaptadorClasificacionTabs(FragmentManager fm) {super(fm);}

		@Override
		public Fragment getItem(int i) {
			
	        Fragment fragment = null;
	        
	        // Each position builds its fragment once and keeps it in a field, and later calls
	        // return that same instance. The second argument counts tabs from 1 while positions
	        // count from 0, and the current value of loading is handed on. A position outside 0 to
	        // 2 returns null.
	        if(i == 0 && clasificacionGeneral == null){
	        	fragment = new CargarClasificacionGeneral(activity,1,loading);
        		clasificacionGeneral = fragment;
	        }else if(i == 0 && clasificacionGeneral != null){
	        	fragment = clasificacionGeneral;
	        }else if(i == 1 && clasificacionJornada == null){
	        	fragment = new CargarClasificacionJornada(activity,2,loading);
        		clasificacionJornada = fragment;
	        }else if(i == 1 && clasificacionJornada != null){
	        	fragment = clasificacionJornada;
	        }else if(i == 2 && clasificacionMensual == null){
	        	fragment = new CargarClasificacionMensual(activity,3,loading);
        		clasificacionMensual = fragment;
	        }else if(i == 2 && clasificacionMensual != null){
	        	fragment = clasificacionMensual;
	        }
	        
	        return fragment;
		}
		
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The base removal is never called: with getCount fixed at 3 this branch only runs for
            // position 3 or more, so the three tab fragments stay attached when the pager lets a
            // page go.
            if (position >= this.getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }
        
		@Override
		public int getCount() {return 3;}
	}
    
    /**
     * Takes 0 for general, 1 for round and 2 for monthly; any other value leaves the three views
     * null, and the colour calls then throw. Example: marcarTab(1) shows page 1, paints the round
     * bar light green and clears the general and monthly bars.
     */
    public void marcarTab(int posicion){
    	
        paginador.setCurrentItem(posicion);
        TextView tabSeleccionada = null;
        TextView tabNoSeleccionada1 = null;
        TextView tabNoSeleccionada2 = null;
        
		switch (posicion)
		{
			case 0:
				tabSeleccionada = (TextView)layout.findViewById(R.id.barra_clasificacion_general);
				tabNoSeleccionada1 = (TextView)layout.findViewById(R.id.barra_clasificacion_mensual);
				tabNoSeleccionada2 = (TextView)layout.findViewById(R.id.barra_clasificacion_jornada);
				break;
			case 1:
				tabSeleccionada = (TextView)layout.findViewById(R.id.barra_clasificacion_jornada);
				tabNoSeleccionada1 = (TextView)layout.findViewById(R.id.barra_clasificacion_general);
				tabNoSeleccionada2 = (TextView)layout.findViewById(R.id.barra_clasificacion_mensual);
				break;
			case 2:
				tabSeleccionada = (TextView)layout.findViewById(R.id.barra_clasificacion_mensual);
				tabNoSeleccionada1 = (TextView)layout.findViewById(R.id.barra_clasificacion_general);
				tabNoSeleccionada2 = (TextView)layout.findViewById(R.id.barra_clasificacion_jornada);
				break;
		}
		
		// Marcar tab
		tabSeleccionada.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		tabNoSeleccionada1.setBackgroundColor(Color.TRANSPARENT);
		tabNoSeleccionada2.setBackgroundColor(Color.TRANSPARENT);
    	
    }
    

}
