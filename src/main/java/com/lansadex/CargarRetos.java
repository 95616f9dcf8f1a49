/*
 * Shows a three-page challenge screen: a ViewPager holding CargarRetosProponer,
 * CargarRetosRecibidos and CargarRetosAceptados. onCreateView sets section 8 and the class name in
 * the session, then wires the pager and three header tabs. marcarTab is the single path for tab
 * clicks and page swipes, moving the pager and highlighting one indicator bar. AdaptadorTabs
 * creates each page once into tab1 to tab3, and onDestroyView removes them from the activity's
 * fragment manager.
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

public class CargarRetos extends Fragment {

	/**
	 * Stored in the session whenever a full view is built.
	 */
	public final String clase = "CargarRetos";

	//Widgets XML
	View layout;

	//Variables
	MainActivity activity=null;
	/**
	 * Set only by the constructor that takes the activity; a null value here makes onCreateView
	 * take the expired-session path.
	 */
	Sesion sesion=null;
	ProgressDialog loading;

	//Fields del paginador de tabs
	ViewPager paginador;
	AdaptadorTabs adaptadorTabs;

	//Fields de las tabs
	Fragment tab1;
	Fragment tab2;
	Fragment tab3;

	/**
	 * Constructor vacio
	 */
	public CargarRetos() {
		super();
	}

	/**
	 * @param activity actividad principal
	 */
	public CargarRetos(MainActivity activity) {
		super();
		this.activity=activity;
		this.sesion=activity.getSesion();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//Preparamos el Layout
		layout = inflater.inflate(R.layout.cargar_retos_pager, container, false);

		//Comprobamos la sesion
		if (sesion==null) {
			// Expired-session path: the Application is installed as the session and sesionCaducada
			// is called. The plain layout is returned without the pager or tabs being set up.
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}

		//Establecemos la seccion actual
		sesion.setSeccion(8);

		//Establecemos la clase
		sesion.setClase(clase);

		//Preparamos los tabs
		adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
		// Built on the activity's fragment manager, so the pages outlive this view until
		// onDestroyView removes them.
		adaptadorTabs.notifyDataSetChanged();

		//Preparamos el paginador e implementamos el listener
		paginador = (ViewPager) layout.findViewById(R.id.pager);
		paginador.setId(R.id.pager);
		paginador.setAdapter(adaptadorTabs);
		// These locals hide the Fragment fields of the same names; the fields belong to
		// AdaptadorTabs and onDestroyView.
		TextView tab1 = (TextView) layout.findViewById(R.id.tab1);
		TextView tab2 = (TextView) layout.findViewById(R.id.tab2);
		TextView tab3 = (TextView) layout.findViewById(R.id.tab3);

		//Establecemos el listener de cada tab
		tab1.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { marcarTab(0); } });
		tab2.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { marcarTab(1); } });
		tab3.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { marcarTab(2); } });

		//Listener
		paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the bars in step when the user swipes instead of tapping a tab.
				marcarTab(position);
			}
		});

		//Marcamos la primera tab
		marcarTab(0);

		return layout;

	}

	/**
	 * Removes all cached pages in one transaction, committed with state loss allowed; any
	 * exception is printed and ignored.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		try {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			if(tab1!=null) transaction.remove(tab1);
			// The removal order has no effect because every removal commits together.
			if(tab3!=null) transaction.remove(tab3);
			if(tab2!=null) transaction.remove(tab2);
			transaction.commitAllowingStateLoss();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Marcamos un TAB
	public void marcarTab(int posicion){

		//Movemos el paginador
		paginador.setCurrentItem(posicion);

		//Cargamos todas las barras y las preparamos
		TextView barra = null, barra2 = null, barra3 = null;
		// The highlighted bar goes into barra and the other two into barra2 and barra3. Only
		// positions 0 to 2 occur, from the three tab listeners and the three-page adapter.
		switch (posicion) {
			case 0:
				barra = (TextView) layout.findViewById(R.id.barra_tab1);
				barra2 = (TextView) layout.findViewById(R.id.barra_tab2);
				barra3 = (TextView) layout.findViewById(R.id.barra_tab3);
				break;

			case 1:
				barra = (TextView) layout.findViewById(R.id.barra_tab2);
				barra2 = (TextView) layout.findViewById(R.id.barra_tab1);
				barra3 = (TextView) layout.findViewById(R.id.barra_tab3);
				break;

			case 2:
				barra = (TextView) layout.findViewById(R.id.barra_tab3);
				barra2 = (TextView) layout.findViewById(R.id.barra_tab1);
				barra3 = (TextView) layout.findViewById(R.id.barra_tab2);
				break;
		}

		//Pintamos la barra correspondiente con color y el resto las escondemos
		barra.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		// Clears the two unselected bars. Example: position 1 paints barra_tab2 verde_claro and
		// clears barra_tab1 and barra_tab3.
		barra2.setBackgroundColor(Color.TRANSPARENT);
		barra3.setBackgroundColor(Color.TRANSPARENT);

	}

	//Adaptador del paginador de tabs
	public class AdaptadorTabs extends FragmentPagerAdapter {

		public AdaptadorTabs(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * Builds each page on first request and caches it, so position 1 always returns the same
		 * CargarRetosRecibidos. Any other position returns null.
		 */
		@Override
		public Fragment getItem(int posicion) {

			Fragment retorno = null;
			if (posicion==0&&tab1==null) { retorno = new CargarRetosProponer(activity); tab1 = retorno; }
			else if (posicion==0&&tab1!=null) { retorno = tab1; }
			else if (posicion==1&&tab2==null) { retorno = new CargarRetosRecibidos(activity); tab2 = retorno; }
			else if (posicion==1&&tab2!=null) { retorno = tab2; }
			else if (posicion==2&&tab3==null) { retorno = new CargarRetosAceptados(activity); tab3 = retorno; }
			else if (posicion==2&&tab3!=null) { retorno = tab3; }
			return retorno;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Only positions at or beyond getCount() are removed, so pages 0 to 2 remain attached
			// while this adapter is in use.
			if (position >= getCount()) {
				FragmentManager manager = ((Fragment) object).getFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();
				trans.remove((Fragment) object);
				trans.commit();
			}

		}

		@Override
		public int getCount() {
			// Three pages, matching the three header tabs and the three cases in marcarTab and
			// getItem.
			return 3;
		}

	}

}
