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

public class CargarSeguimiento extends Fragment{

	// *****************************************************************
	// -----------------------------------------------------------------
	// CONSTANTES DE LA CLASE 
	// -----------------------------------------------------------------
	// *****************************************************************
	
	public final String clase = "CargarSeguimiento";
		
	// *****************************************************************
	// -----------------------------------------------------------------
	// VARIABLES DE LA CLASE 
	// -----------------------------------------------------------------
	// *****************************************************************
	
	// 'ViewPager' y su Adaptador
	ViewPager paginador;
    AdaptadorTabs adaptadorTabs; 
	// Este ProgressDialog se usará para mostrar el spinner
	ProgressDialog loading;
	// Las respectivas 'tabs' a rellenar
	Fragment tab1, tab2;
	
	// Layout
	View layout;
	
	MainActivity activity = null;
	Sesion sesion = null;
	
	// *****************************************************************
	// -----------------------------------------------------------------
	// CONSTRUCTORES DE LA CLASE 
	// -----------------------------------------------------------------
	// *****************************************************************
	
	/**
	 * Constructor vacio: es invocado por el sistema. El activity y la sesion se recuperan
	 * al crear la vista.
	*/
	public CargarSeguimiento () { }
	
	/**
	 * Constructor con parámetro: nosotros podremos invocarlo directamente con parámetros.
	 * @param activity
	*/
	public CargarSeguimiento (MainActivity activity) {
		this.activity = activity;
		this.sesion = activity.getSesion();
	}
	
	// *****************************************************************
	// -----------------------------------------------------------------
	// 	MÉTODOS PROPIOS DE UN FRAGMENT  
	// -----------------------------------------------------------------
	// *****************************************************************
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Cargamos el layout correspondiente
		layout = inflater.inflate(R.layout.cargar_seguimiento_pager, container, false);
		
		// Si se relanza la App y no tenemos datos de usuario, los leemos del Application 
		if (this.sesion == null) {
			// Fijamos el activity y asociamos la sesion a la de la aplicacion
			this.activity = (MainActivity)getActivity();
	        this.activity.setSesion((Sesion)this.activity.getApplication());
	        this.sesion = this.activity.getSesion();
	        // Comprobamos que la sesion esté activa y completa
	        this.activity.sesionCaducada();
			// Devolvemos el View
			return layout;
		}
		
		// Fijamos en sesion la seccion actual
		sesion.setSeccion(35);
		// Indicamos la clase respectiva
		this.sesion.setClase(clase);		
		
		// Inicializamos el adaptador de 'tabs' y le notificamos el cambio de datos
		adaptadorTabs = new AdaptadorTabs(getChildFragmentManager());
		adaptadorTabs.notifyDataSetChanged();

		// Recuperamos la 'viewPager', le fijamos el ID (propio del view, no del recurso), y el adaptador de 'tabs'
		paginador = (ViewPager)layout.findViewById(R.id.pager);
		paginador.setId(R.id.pager);
		paginador.setAdapter(adaptadorTabs);
		
		// Recuperamos las 2 'tabs' para poderles fijar los eventos 'Click'
		TextView tab1 = (TextView)layout.findViewById(R.id.tab1);
    	TextView tab2 = (TextView)layout.findViewById(R.id.tab2);
    	
    	// Le añadimos un 'Click' a cada una de ellas, asignandoles a su vez la respectiva pestaña a la que se dirigen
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
	      
		// Le asignamos un 'OnPageChangeListener' a la clase anonima
		paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Llamamos al método para que marque la pestaña oportuna
				marcarTab(position);
			}
		});
		
		// Marcar como activo la primera tab
		marcarTab(0);
		
		return layout;
		
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();    
	    try {
	    	FragmentTransaction transaccion = getChildFragmentManager().beginTransaction();
			if (tab1 != null) {
				transaccion.remove(tab1);
			}
			if (tab2 != null) {
				transaccion.remove(tab2);
			}
	    	transaccion.commitAllowingStateLoss();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	// *****************************************************************
	// -----------------------------------------------------------------
	// MÉTODOS INTERNOS DE LA CLASE 
	// -----------------------------------------------------------------
	// *****************************************************************
		
	/**
	 * Método que marca la pestaña seleccionada, recibe int con la pestaña a la que se desea ir
	 * @param	posicion
	 */
	public void marcarTab(int posicion) {
		TextView seleccionada = null;
		TextView sin_seleccionar = null;
    	// Indicamos a nuestro ViewPager la posición a la que debe de ir
    	paginador.setCurrentItem(posicion);
		// Guardamos los componentes necesarios
		switch (posicion) {
			case 0:
				seleccionada = (TextView)layout.findViewById(R.id.barra_tab1);
				sin_seleccionar = (TextView)layout.findViewById(R.id.barra_tab2);
			break;
			case 1:
				seleccionada = (TextView)layout.findViewById(R.id.barra_tab2);
				sin_seleccionar = (TextView)layout.findViewById(R.id.barra_tab1);
			break;
			default:
			break;
		}
		// Cargamos los recursos
		seleccionada.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		sin_seleccionar.setBackgroundColor(Color.TRANSPARENT);
	}
	
	// *****************************************************************
	// -----------------------------------------------------------------
	// MÉTODOS AUXILIARES Y CLASES INTERNAS 
	// -----------------------------------------------------------------
	// *****************************************************************
	
	public class AdaptadorTabs extends FragmentPagerAdapter {
		
		// ---------------------------------------
		// CONSTRUCTORES
		// ---------------------------------------
		
		public AdaptadorTabs(FragmentManager fm) {
			super(fm);
		}
		
		// ---------------------------------------
		// MÉTODOS INTERNOS DE LA CLASE
		// ---------------------------------------

		@Override
		public Fragment getItem(int posicion) {
			Fragment fragment = null;
			if (posicion == 0 && tab1 == null) {
				// Cargar aquí la pestaña de búsqueda
				fragment = new CargarSeguimientoBusqueda(activity);
				tab1 = fragment;
			} else if (posicion == 0 && tab1 != null) {
				// Reutilizamos la fragment ya creada
				fragment = tab1;
			}else if (posicion == 1 && tab2 == null) {
				// Cargar aquí la pestaña de seguidos
				fragment = new CargarSeguimientoSiguiendo(activity);
				tab2 = fragment;
			} else if (posicion == 1 && tab2 != null) {
				// Reutilizamos la fragment ya creada
				fragment = tab2;
			}
			
			return fragment;
		}
		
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
			return 2;
		}
	}
	
}
