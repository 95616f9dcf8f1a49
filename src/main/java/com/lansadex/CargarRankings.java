/*
 * Shows a four-page ranking screen: a ViewPager whose pages are CargarRankingsListadoJugadores
 * fragments for Portero, Defensa, Centrocampista and Delantero, all built with the same
 * tipoRanking. onCreateView wires up the pager, four header tabs and three auxiliary tabs that
 * open other sections. It also colours the auxiliary bar that matches tipoRanking. marcarTab is
 * the shared path for tab clicks and page swipes: it moves the pager and paints the matching
 * indicator bar. AdaptadorTabs creates each page once and keeps it in tab1 to tab4, and
 * onDestroyView removes those pages from the activity's fragment manager.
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

import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

public class CargarRankings extends Fragment {

	/**
	 * Written into the session each time a full view is built, so the session records this screen
	 * as the current class.
	 */
	public final String clase = "CargarRankings";

	//Widgets XML
	View layout;

	//Variables
	MainActivity activity = null;
	Sesion sesion=null;
	/**
	 * Section id from the constructor. The values "1", "2" and "3" choose which auxiliary bar is
	 * highlighted, and the value is forwarded unchanged to every listing page.
	 */
	String tipoRanking;
	ProgressDialog loading;

	//Fields del paginador de tabs
	ViewPager paginador;
	AdaptadorTabs adaptadorTabs;

	//Fragments de las tabs
	Fragment tab1;
	Fragment tab2;
	Fragment tab3;
	Fragment tab4;

	/**
	 * Constructor vacio
	 */
	public CargarRankings() {
		super();
	}

	/**
	 * @param activity actividad principal
	 * @param idSeccion tipo de ranking a mostrar
	 */
	public CargarRankings(MainActivity activity, String idSeccion) {
		super();
		// Only this constructor fills activity and sesion. A fragment recreated through the empty
		// constructor keeps sesion null, and onCreateView treats that as an expired session.
		this.activity=activity;
		this.sesion=activity.getSesion();
		this.tipoRanking=idSeccion;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//Preparamos el Layout
		layout = inflater.inflate(R.layout.cargar_rankings_pager, container, false);

		//Comprobamos la sesion
		if (sesion==null) {
			// Recovery path: the Application is cast to Sesion and stored on the activity, then
			// sesionCaducada is called. The bare layout is returned with no pager, so marcarTab
			// never runs for this view.
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}

		//Establecemos la clase en sesion
		sesion.setClase(clase);

		//Preparamos los tabs
		adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
		adaptadorTabs.notifyDataSetChanged();

		//Preparamos el paginador
		paginador = (ViewPager) layout.findViewById(R.id.pager);
		paginador.setId(R.id.pager);
		paginador.setAdapter(adaptadorTabs);
		// These local TextViews hide the Fragment fields tab1 to tab4 inside this method; only
		// AdaptadorTabs and onDestroyView use the fields.
		TextView tab1 = (TextView) layout.findViewById(R.id.tab1);
		TextView tab2 = (TextView) layout.findViewById(R.id.tab2);
		TextView tab3 = (TextView) layout.findViewById(R.id.tab3);
		TextView tab4 = (TextView) layout.findViewById(R.id.tab4);

		//Establecemos el listener de cada tab
		tab1.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { marcarTab(0); } });
		tab2.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { marcarTab(1); } });
		tab3.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { marcarTab(2); } });
		tab4.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { marcarTab(3); } });

		//Marcamos la primera tab
		marcarTab(0);

		//Listener
		paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe arrives here and repaints the bars. The setCurrentItem inside marcarTab
				// then targets the page already shown.
				marcarTab(position);
			}
		});

		//Preparamos los tabs Auxiliares
		TextView tabAux1 = (TextView) layout.findViewById(R.id.tab1_aux);
		TextView tabAux2 = (TextView) layout.findViewById(R.id.tab2_aux);
		TextView tabAux3 = (TextView) layout.findViewById(R.id.tab3_aux);

		//Establecemos el listener de cada tab
		tabAux1.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { LansaDexUtils.cargarSeccion(activity, 25); } });
		// The first auxiliary tab passes 25 to cargarSeccion; this one and the next pass 26 and
		// 27.
		tabAux2.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { LansaDexUtils.cargarSeccion(activity, 26); } });
		tabAux3.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { LansaDexUtils.cargarSeccion(activity, 27); } });

		//Colores de las barras de cada TAB
		TextView barraTab1 = (TextView) layout.findViewById(R.id.barra_tab1_aux);
		TextView barraTab2 = (TextView) layout.findViewById(R.id.barra_tab2_aux);
		TextView barraTab3 = (TextView) layout.findViewById(R.id.barra_tab3_aux);

		//Asignamos el color la seccion actual
		if (tipoRanking.equals("1")) {
			// Example: with tipoRanking "2", only barraTab2 gets verde_claro and the other two
			// become transparent. Any value other than "1" to "3" leaves all three bars as the
			// layout defines them.
			barraTab1.setBackgroundColor(LansaDexUtils.obtenerColorById(activity, "verde_claro"));
			barraTab2.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
			barraTab3.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
		}else if (tipoRanking.equals("2")) {
			barraTab1.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
			barraTab2.setBackgroundColor(LansaDexUtils.obtenerColorById(activity, "verde_claro"));
			barraTab3.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
		}else if (tipoRanking.equals("3")) {
			barraTab1.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
			barraTab2.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
			barraTab3.setBackgroundColor(LansaDexUtils.obtenerColorById(activity, "verde_claro"));
		}

		return layout;

	}

	/**
	 * Removes every cached page in a single transaction. commitAllowingStateLoss lets this run
	 * after state has been saved, and any exception, such as getActivity() returning null, is
	 * printed rather than thrown.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		try {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			if(tab1!=null) transaction.remove(tab1);
			if(tab2!=null) transaction.remove(tab2);
			if(tab3!=null) transaction.remove(tab3);
			if(tab4!=null) transaction.remove(tab4);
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
		TextView barra = null, barra2 = null, barra3 = null, barra4 = null;
		// The selected bar goes into barra and the other three fill barra2 to barra4. Only
		// positions 0 to 3 are handled, matching the four tab listeners and getCount.
		switch (posicion) {
			case 0:
				barra = (TextView) layout.findViewById(R.id.barra_tab1);
				barra2 = (TextView) layout.findViewById(R.id.barra_tab2);
				barra3 = (TextView) layout.findViewById(R.id.barra_tab3);
				barra4 = (TextView) layout.findViewById(R.id.barra_tab4);
				break;

			case 1:
				barra = (TextView) layout.findViewById(R.id.barra_tab2);
				barra2 = (TextView) layout.findViewById(R.id.barra_tab1);
				barra3 = (TextView) layout.findViewById(R.id.barra_tab3);
				barra4 = (TextView) layout.findViewById(R.id.barra_tab4);
				break;

			case 2:
				barra = (TextView) layout.findViewById(R.id.barra_tab3);
				barra2 = (TextView) layout.findViewById(R.id.barra_tab1);
				barra3 = (TextView) layout.findViewById(R.id.barra_tab2);
				barra4 = (TextView) layout.findViewById(R.id.barra_tab4);
				break;

			case 3:
				barra = (TextView) layout.findViewById(R.id.barra_tab4);
				barra2 = (TextView) layout.findViewById(R.id.barra_tab1);
				barra3 = (TextView) layout.findViewById(R.id.barra_tab2);
				barra4 = (TextView) layout.findViewById(R.id.barra_tab3);
				break;
		}

		//Pintamos la barra correspondiente con color y el resto las escondemos
		barra.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		// The highlight colour is read through the session's resources, while the other bars are
		// cleared with Color.TRANSPARENT.
		barra2.setBackgroundColor(Color.TRANSPARENT);
		barra3.setBackgroundColor(Color.TRANSPARENT);
		barra4.setBackgroundColor(Color.TRANSPARENT);

	}

	//Adaptador del paginador de tabs
	public class AdaptadorTabs extends FragmentPagerAdapter {

		public AdaptadorTabs(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * Creates the page for a position on first request and caches it in the matching field;
		 * later requests return the same instance. Example: position 2 first builds a
		 * Centrocampista listing, then reuses tab3.
		 */
		@Override
		public Fragment getItem(int posicion) {

			Fragment retorno = null;
			if (posicion==0&&tab1==null) { retorno = new CargarRankingsListadoJugadores(activity,tipoRanking,"Portero"); tab1 = retorno; }
			else if (posicion==0&&tab1!=null) { retorno = tab1; }
			else if (posicion==1&&tab2==null) { retorno = new CargarRankingsListadoJugadores(activity,tipoRanking,"Defensa"); tab2 = retorno; }
			else if (posicion==1&&tab2!=null) { retorno = tab2; }
			else if (posicion==2&&tab3==null) { retorno = new CargarRankingsListadoJugadores(activity,tipoRanking,"Centrocampista"); tab3 = retorno; }
			else if (posicion==2&&tab3!=null) { retorno = tab3; }
			else if (posicion==3&&tab4==null) { retorno = new CargarRankingsListadoJugadores(activity,tipoRanking,"Delantero"); tab4 = retorno; }
			else if (posicion==3&&tab4!=null) { retorno = tab4; }
			// Stays null for any position outside 0 to 3.
			return retorno;

		}

		/**
		 * Replaces the default behaviour: a page is removed only when its position is at or beyond
		 * getCount(), so pages 0 to 3 stay in the fragment manager.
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
			// Fixed at four pages, which matches the four header tabs and the four cases in
			// marcarTab and getItem.
			return 4;
		}

	}

}
