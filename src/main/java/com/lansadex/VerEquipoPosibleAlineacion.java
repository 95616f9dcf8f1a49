/*
 * Shows a web page with the likely lineup for one team, but only when the session's league is "ES"
 * or "EN". For any other league a not-available panel is shown instead. If no session was passed
 * in, the activity's expired-session handling runs and nothing is shown.
 */
package com.lansadex;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lansadex.utils.Sesion;

public class VerEquipoPosibleAlineacion extends Fragment {

	public final String clase = "VerEquipoPosibleAlineacion";

	MainActivity activity = null;
	Sesion sesion = null;

	String equipo;
	View layout;
	WebView alineacion;
	View capa_disponible, capa_no_disponible;

	public VerEquipoPosibleAlineacion() {
		super();
	}

	public VerEquipoPosibleAlineacion(MainActivity activity, String equipo) {
		super();

		this.activity = activity;
		this.sesion = activity.getSesion();
		this.equipo = equipo;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.ver_equipo_posible_alineacion, container, false);

		// Same lost-session path as the other fragments built through the no-arg constructor.
		if (sesion == null) {
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}

		sesion.setClase(clase);

		alineacion = (WebView) layout.findViewById(R.id.posible_alineacion);
		capa_disponible = layout.findViewById(R.id.ver_equipo_posible_alineacion_marco);
		capa_no_disponible = layout.findViewById(R.id.ver_equipo_posible_alineacion_no_disponible);

		// Any league code except "ES" or "EN" hides the web view's frame and loads no page.
		if (!sesion.getLiga().equals("ES") && !sesion.getLiga().equals("EN")) {

			capa_disponible.setVisibility(View.GONE);
			capa_no_disponible.setVisibility(View.VISIBLE);

		} else {

			capa_disponible.setVisibility(View.VISIBLE);
			capa_no_disponible.setVisibility(View.GONE);

			// A transparent background lets the layout's frame show behind the page.
			alineacion.setBackgroundColor(Color.TRANSPARENT);
			// The team value and the league code go into the query string as given.
			alineacion.loadUrl("https://www.fantasy-site.example/app/posibleAlineacion.do?mobile=1&equipo=" + equipo + "&liga=" + sesion.getLiga());

			alineacion.setVerticalScrollBarEnabled(false);
			alineacion.setHorizontalScrollBarEnabled(false);

		}

		return layout;

	}
}
