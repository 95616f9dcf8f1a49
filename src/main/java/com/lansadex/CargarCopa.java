/*
 * Hosts the cup screen as three swipeable pages with a clickable tab strip above them.
 * onCreateView marks the session with section 8 and the class name, then attaches AdaptadorTabs to
 * the pager. Tab clicks and page swipes both go through marcarTab, which moves the pager and
 * highlights one of three indicator bars. The adapter builds each page fragment once and keeps it
 * in tab1, tab2 or tab3, and onDestroyView later removes those from the child fragment manager.
 * Without a session, as after recreation through the empty constructor, only the expired-session
 * path runs.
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

public class CargarCopa extends Fragment {

	public final String clase = "CargarCopa";

	View layout;

	MainActivity activity = null;

	Sesion sesion = null;

	ProgressDialog loading;

	ViewPager paginador;

	AdaptadorTabs adaptadorTabs;

	Fragment tab1;
	Fragment tab2;
	Fragment tab3;

	public CargarCopa() {
        
    }

	public CargarCopa(MainActivity activity) {

		this.activity = activity;

		sesion = this.activity.getSesion();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.cargar_copa_pager, container, false);


		//Si la aplicación es destruida y se guarda el estado por alguna circunstancia (por ejemplo la rotación)
		if (sesion == null) {
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();

			activity.sesionCaducada();
		} else {



			sesion.setSeccion(8);
			sesion.setClase(clase);

			// The child fragment manager scopes the page fragments to this fragment, so their
			// lifecycle follows it rather than the activity.
			adaptadorTabs = new AdaptadorTabs(getChildFragmentManager());

			paginador = layout.findViewById(R.id.pager);
			paginador.setId(R.id.pager);
			paginador.setAdapter(adaptadorTabs);

			// These locals shadow the fields tab1 to tab3: here they are the tab labels, while the
			// fields hold the page fragments.
			TextView tab1 = layout.findViewById(R.id.tab1);
			TextView tab2 = layout.findViewById(R.id.tab2);
			TextView tab3 = layout.findViewById(R.id.tab3);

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

			// Swipes and setCurrentItem calls both reach this listener, so the highlighted bar
			// follows the visible page however it was chosen.
			paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				public void onPageSelected(int position) {
					marcarTab(position);

				}
			});

			// Opens on the first page with its bar highlighted.
			marcarTab(0);
		}

		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			if(tab1 != null) {
				ft.remove(tab1);
			}
			if(tab3 != null) {
				ft.remove(tab3);
			}
			if(tab2 != null) {
				ft.remove(tab2);
			}

			// Allowing state loss lets the removal commit even if the host state was already
			// saved; any failure is only logged.
			ft.commitAllowingStateLoss();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects position 0, 1 or 2; for any other value tab stays null and the colour call throws.
	 * For example, position 1 turns barra_tab2 green and makes barra_tab1 and barra_tab3
	 * transparent.
	 */
	public void marcarTab(int position) {
		paginador.setCurrentItem(position);
		TextView tab = null;
		TextView noTab1 = null;
		TextView noTab2 = null;
		switch (position) {

			case 0:
				tab = (TextView) layout.findViewById(R.id.barra_tab1);
				noTab1 = (TextView) layout.findViewById(R.id.barra_tab2);
				noTab2 = (TextView) layout.findViewById(R.id.barra_tab3);
				break;

			case 1:
				tab = (TextView) layout.findViewById(R.id.barra_tab2);
				noTab1 = (TextView) layout.findViewById(R.id.barra_tab1);
				noTab2 = (TextView) layout.findViewById(R.id.barra_tab3);
				break;

			case 2:
				tab = (TextView) layout.findViewById(R.id.barra_tab3);
				noTab1 = (TextView) layout.findViewById(R.id.barra_tab1);
				noTab2 = (TextView) layout.findViewById(R.id.barra_tab2);
				break;
		}

		tab.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		noTab1.setBackgroundColor(Color.TRANSPARENT);
		noTab2.setBackgroundColor(Color.TRANSPARENT);
	}

	public class AdaptadorTabs extends FragmentPagerAdapter {


		public AdaptadorTabs(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;

			// Each position builds its page once and then returns the same cached instance; a
			// position outside 0 to 2 yields null.
			if (position == 0 && tab1 == null) {
				tab1 = new CargarCopaGrupos(activity);
				fragment = tab1;

			} else if (position == 0 && tab1 != null) {
				fragment = tab1;

			} else if (position == 1 && tab2 == null) {
				tab2 = new CargarCopaGruposPartidos(activity);
				fragment = tab2;

			} else if (position == 1 && tab2 != null) {
				fragment = tab2;

			} else if (position == 2 && tab3 == null) {
				tab3 = new CargarCopaEliminatorias(activity);
				fragment = tab3;

			} else if (position == 2 && tab3 != null) {
				fragment = tab3;

			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// With three pages, no position from 0 to 2 passes this check, and super is not
			// called, so pages are not detached when the pager moves away from them.
			if(position >= getCount()) {
				FragmentManager manager = ((Fragment) object).getFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();
				trans.remove((Fragment) object);
				trans.commit();
			}
		}

	}



}
