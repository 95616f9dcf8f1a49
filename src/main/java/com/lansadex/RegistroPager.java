/*
 * Hosts registration as two swipeable tabs, the sign-up form at position 0 and the terms at
 * position 1. The adapter creates each tab fragment once and caches it in tab1 or tab2. marcarTab
 * keeps the pager page and the green bar under the tab labels in step, whether the change starts
 * from a label tap, a swipe or the initial call.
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

public class RegistroPager extends Fragment{
	
	public final String clase = "RegistroPager";
	
	IndexActivity activity = null;
	View layout;
	Sesion sesion = null;
	
	ProgressDialog loading;
	
	ViewPager paginador;
	AdaptadorTabs adaptadorTabs;

	Fragment tab1;
	Fragment tab2;
	
	
	public RegistroPager(){
		
	}
	
	public RegistroPager(IndexActivity activity){
		this.activity = activity;
		sesion = activity.getSesion();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		if(sesion==null){
			this.activity = (IndexActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
		}
		// Records 96 as the current section in the shared session.
		sesion.setSeccion(96);
		sesion.setClase(clase);
		
		layout = inflater.inflate(R.layout.registro_pager, parent, false);
				
		// The activity's fragment manager, not a child manager, owns the tab fragments, which is
		// why onDestroyView removes them itself.
		adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
		adaptadorTabs.notifyDataSetChanged();
		
		paginador = (ViewPager)layout.findViewById(R.id.pager);
		paginador.setId(R.id.pager);
		paginador.setAdapter(adaptadorTabs);
		
		// These local labels hide the tab1 and tab2 fragment fields inside this method; the fields
		// are only set by the adapter.
		TextView tab1 = (TextView)layout.findViewById(R.id.tab1);
		TextView tab2 = (TextView)layout.findViewById(R.id.tab2);
		
		tab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				marcarTab(0);
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				marcarTab(1);
			}
		});
		
		//indica que hacer para cada cambio
		paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			public void onPageSelected(int position) {
				marcarTab(position);
			}
		});
		
		marcarTab(0);
		
		return layout;
	}
	
	public void onDestroyView(){
    	super.onDestroyView();
    	// Removing the cached tabs keeps them from staying in the activity's manager after this
    	// view is gone; commitAllowingStateLoss lets this run even after state has been saved, and
    	// any failure is only printed.
    	try{
	    	FragmentManager manager = this.getActivity().getSupportFragmentManager();
	    	FragmentTransaction transaction = manager.beginTransaction();
	    	if(tab1!=null)
	    		transaction.remove(tab1);
	    	if(tab2!=null)
	    		transaction.remove(tab2);
	    	transaction.commitAllowingStateLoss();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
	
	/**
	 * tab must be 0 or 1, matching getCount. It moves the pager, then paints the chosen bar light
	 * green and the other transparent; when the page changes, setCurrentItem also fires
	 * onPageSelected, which calls back here with the same value.
	 */
	public void marcarTab(int tab){
		TextView activo = null;
		TextView apagado = null;
		paginador.setCurrentItem(tab);
		
		switch(tab){
		case 0:
			activo = (TextView)layout.findViewById(R.id.barra_tab1);
			apagado = (TextView)layout.findViewById(R.id.barra_tab2);
			break;
		case 1:
			activo = (TextView)layout.findViewById(R.id.barra_tab2);
			apagado = (TextView)layout.findViewById(R.id.barra_tab1);
			break;
		}

		activo.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		apagado.setBackgroundColor(Color.TRANSPARENT);

	}
	
	/**	ADAPTADOR PARA LAS TABS */
	public class AdaptadorTabs extends FragmentPagerAdapter{
		public AdaptadorTabs(FragmentManager fm){
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment fragment = null;
			if(pos ==0){
				if(tab1==null){
					tab1 = new Registro(activity); 
					fragment = tab1;
				}
				else
					fragment = tab1;
			}
			else if(pos==1){
				if(tab2==null){
					tab2 = new RegistroCondiciones(activity); 
					fragment = tab2;
				}
				else
					fragment = tab2;
			}
			return fragment;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only positions at or beyond getCount are removed; for positions 0 and 1 nothing
			// happens and super is not called, so those cached fragments stay attached.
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
