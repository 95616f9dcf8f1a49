/*
 * Hosts a two-page ViewPager: page 0 is CrearCuentaRedSocial and page 1 is RegistroCondiciones,
 * with a header TextView and a highlight bar for each. Header taps and page swipes both go through
 * marcarTab, which moves the pager and colors the bars so they stay in sync. The adapter creates
 * each page fragment once and caches it in the tab1 and tab2 fields, so getItem returns the same
 * instance each time. Because those fragments live in the activity's fragment manager,
 * onDestroyView removes them explicitly.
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

public class  CrearCuentaRedSocialPager  extends Fragment{

	View layout;
	ProgressDialog loading;
	public final String clase="CrearCuentaRedSocialPager";
	IndexActivity activity=null;
	Sesion sesion=null;
	ViewPager paginador;
	AdaptadorTabs adaptadorTabs;
	Fragment tab1;
	Fragment tab2;
	
	
	public CrearCuentaRedSocialPager(){
		
	}
	
	
	public CrearCuentaRedSocialPager(IndexActivity activity){
		this.activity=activity;
		this.sesion=activity.getSesion(); 
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		if(sesion==null){
			activity=(IndexActivity)getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion=activity.getSesion();
		}
		
		sesion.setSeccion(96);
		sesion.setClase(clase);
		
		layout = inflater.inflate(R.layout.crear_cuenta_red_social_pager, container, false);
		
		// Uses the activity's fragment manager, not a child manager, so the page fragments outlive
		// this view unless onDestroyView removes them.
		adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
		adaptadorTabs.notifyDataSetChanged();
		paginador = (ViewPager)layout.findViewById(R.id.pager);
		paginador.setId(R.id.pager);
		paginador.setAdapter(adaptadorTabs);
		
		
		// These local TextViews hide the Fragment fields of the same name; within onCreateView,
		// tab1 and tab2 mean the headers, not the cached pages.
		TextView tab1 = (TextView)layout.findViewById(R.id.tab1);
		TextView tab2 = (TextView)layout.findViewById(R.id.tab2);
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
		paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {			
				marcarTab(pos);
			}
		});
		
		// Highlights the first tab and shows page 0 when the view is created.
		marcarTab(0);
		
		return layout;
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Any failure, such as getActivity() returning null, is caught and only printed.
		// commitAllowingStateLoss lets the removal go through even after the activity has saved
		// its state.
		try {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction tx = fragmentManager.beginTransaction();
			if (tab1 != null) {
				tx.remove(tab1);
			}
			if (tab2 != null) {
				tx.remove(tab2);
			}
			tx.commitAllowingStateLoss();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Only 0 and 1 are handled. Any other pos leaves both views null, and the color calls throw
	 * NullPointerException.
	 */
	public void marcarTab(int pos){
		TextView tabSeleccionado=null;
		TextView tabNoSeleccionado=null;
		
		paginador.setCurrentItem(pos);		
        switch (pos) {
	        case 0:
                tabSeleccionado=(TextView)layout.findViewById(R.id.barra_tab1);
                tabNoSeleccionado=(TextView)layout.findViewById(R.id.barra_tab2);
	        	break;
	        case 1:
                tabSeleccionado=(TextView)layout.findViewById(R.id.barra_tab2);
                tabNoSeleccionado=(TextView)layout.findViewById(R.id.barra_tab1);
	        	break;
        }
        
    	// The selected bar gets verde_claro from the session's resources; the other bar is cleared
    	// to transparent.
    	tabSeleccionado.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
    	tabNoSeleccionado.setBackgroundColor(Color.TRANSPARENT);
	}
	
	
	public class AdaptadorTabs extends FragmentPagerAdapter {
	
		public AdaptadorTabs(FragmentManager fragmentManager) {
		    super(fragmentManager);
		}
	
		@Override
		public int getCount() {
		    return 2;
		}
	
		@Override
		public Fragment getItem(int pos) {
		    // Creates each page once and caches it in the outer field. For example, a second call
		    // with pos 0 returns the same CrearCuentaRedSocial. Positions other than 0 and 1
		    // return null.
		    Fragment fragment = null;
		    
		    if(pos==0 && tab1==null){
		    	fragment = new CrearCuentaRedSocial(activity);
		    	tab1=fragment;
		    }else if(pos==0 && tab1!=null){
		    	fragment=tab1;
		    }else if(pos==1 && tab2==null){
		    	fragment=new RegistroCondiciones(activity);
		    	tab2=fragment;
		    }else if(pos==1 && tab2!=null){
		    	fragment=tab2;
		    }
		    
		    return fragment;
		}
	
		/**
		* Quitar vista o liberar la memoria de la vista indicada
		 **/
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		    // With getCount fixed at 2, positions 0 and 1 skip this removal and super is never
		    // called, so both page fragments stay attached as the user pages between them.
		    if (position >= getCount()) {
		        FragmentManager manager = ((Fragment) object).getFragmentManager();
		        FragmentTransaction trans = manager.beginTransaction();
		        trans.remove((Fragment) object);
		        trans.commit();
		    }
		}
	}	
}
