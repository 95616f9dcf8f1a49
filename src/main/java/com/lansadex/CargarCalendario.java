/*
 * Shows the match calendar for one round (jornada) of the session's league as a list, fetched from
 * the EquiposWS/cargarCalendario web service by a background task that onCreateView starts. The
 * task fills listado, and then onPostExecute, on the main thread, adds a header view with round
 * navigation and sets an AdaptadorCalendario over the results. The header's previous and next
 * arrows reload section 30 through LansaDexUtils.cargarSeccion, passing the neighbouring round in
 * a Bundle, while tapping the round label or image opens CargarCalendarioJornadaDialog. Tapping a
 * row opens section 36 with that row's link.
 */
package com.lansadex;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCalendario;
import com.lansadex.beans.CalendarioBean;
import com.lansadex.dialogs.CargarCalendarioJornadaDialog;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarCalendario extends Fragment {
    public final String clase = "CargarAlineacionPartidos";
    View layout = null;
    MainActivity activity = null;
	/**
	 * Null when the fragment was built through the no-argument constructor, which onCreateView
	 * treats as an expired session.
	 */
	Sesion sesion = null;
	ProgressDialog loading;
	/**
	 * Round to show, as a numeric string; null means the session's current round is used.
	 */
	String jornada = null;
	/**
	 * Written by the background thread in doInBackground and read on the main thread in
	 * onPostExecute and by the row click listener.
	 */
	ArrayList<CalendarioBean> listado;
	ListView listView;
	AdaptadorCalendario adaptador;

	public CargarCalendario() {
	}

	public CargarCalendario(MainActivity activity, String jornada) {
		this.activity = activity;
		sesion = activity.getSesion();
		this.jornada = jornada;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.cargar_calendario, container, false);
		// Without a session, the fragment restores it from the Application object, lets
		// MainActivity handle the expiry and returns the bare layout without loading anything.
		if (sesion == null) {
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}

		sesion.setClase(clase);

		// Falls back to the session's current round, and a round of "0" is shown as round 1, so
		// neither the request nor the label uses 0.
		if (jornada == null) {
			jornada = sesion.getJornadaActual();
		}
		if (jornada != null && jornada.equals("0")) {
			jornada = "1";
		}

		listView = (ListView) layout.findViewById(R.id.listado);
		AdapterView.OnItemClickListener itemClickListener = new SeleccionarElemento();
		listView.setOnItemClickListener(itemClickListener);

		BannersUtils.cargarBanner21(activity, listView);

		// The task starts only after listView and its click listener exist, because onPostExecute
		// adds the header and adapter to listView.
		TareaAsincrona tarea = new TareaAsincrona();
		tarea.execute();

		return layout;
	}

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(getString(R.string.cargando));
			loading.setCancelable(false);

			loading.show();
		}

		protected Boolean doInBackground(Object... params) {
			Boolean respuesta = false;

			try {
				JSONObject parametros = new JSONObject();
				parametros.put("liga", sesion.getLiga());
				// A null or non-numeric jornada throws here; the catch turns that into false, and
				// the user sees the connection-problem notification.
				parametros.put("jornada", Integer.valueOf(jornada));
				parametros.put("timeZoneOffset", sesion.getTimeZoneOffset());

				Type type = new TypeToken<ArrayList<CalendarioBean>>() {
				}.getType();
				// A null result from the service also counts as failure.
				listado = (ArrayList<CalendarioBean>) WSUtils.llamarWS("EquiposWS/cargarCalendario", type, parametros,
						activity.getApplicationContext());

				if (listado != null) {
					respuesta = true;
				}

			} catch (Exception e) {
				respuesta = false;
			}

			return respuesta;
		}

		protected void onPostExecute(final Boolean result) {

			if (result) {
				// The header is added before setAdapter, so the header controls below can be found
				// through listView.findViewById.
				View vistaCabecera = activity.getLayoutInflater().inflate(R.layout.cargar_calendario_cabecera, listView, false);
				listView.addHeaderView(vistaCabecera);

				adaptador = new AdaptadorCalendario(activity, listado);
				listView.setAdapter(adaptador);

				TextView texto = (TextView) listView.findViewById(R.id.jornada);
				texto.setText(LansaDexUtils.obtenerTextoById(activity, "liga_jornada") + " " + jornada);
				texto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						FragmentManager fm = activity.getFragmentManager();
						CargarCalendarioJornadaDialog dialogo = new CargarCalendarioJornadaDialog(activity);
						dialogo.show(fm, null);
					}
				});

				ImageView imagen = (ImageView) listView.findViewById(R.id.imagen);
				imagen.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						FragmentManager fm = activity.getFragmentManager();
						CargarCalendarioJornadaDialog dialogo = new CargarCalendarioJornadaDialog(activity);
						dialogo.show(fm, null);
					}
				});

				ImageView anterior = (ImageView) listView.findViewById(R.id.anterior);
				anterior.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Round 1 has no previous round; any other round, for example "5", reloads
						// section 30 with jornada "4".
						if (!jornada.equals("1")) {
							int jornadaNueva = Integer.valueOf(jornada);
							--jornadaNueva;
							Bundle params = new Bundle();
							params.putString("jornada", String.valueOf(jornadaNueva));
							LansaDexUtils.cargarSeccion(activity, 30, params);
						}
					}
				});

				ImageView siguiente = (ImageView) listView.findViewById(R.id.siguiente);
				siguiente.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Última jornada de cada liga: no se avanza más
						if ((jornada.equals("38") && sesion.getLiga().equals("ES"))
								|| (jornada.equals("38") && sesion.getLiga().equals("EN"))
								|| (jornada.equals("34") && sesion.getLiga().equals("DE"))
								|| (jornada.equals("38") && sesion.getLiga().equals("FR"))
								|| (jornada.equals("38") && sesion.getLiga().equals("IT"))) {

						} else {
							// For any round not caught above, for example "12", section 30 is
							// reloaded with jornada "13".
							int jornadaNueva = Integer.valueOf(jornada);
							++jornadaNueva;
							Bundle params = new Bundle();
							params.putString("jornada", String.valueOf(jornadaNueva));
							LansaDexUtils.cargarSeccion(activity, 30, params);
						}
					}
				});

			} else {
				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.problema_conexion, "0", "5");
			}

			// The dialog is dismissed after both the success and the failure branch, but only
			// while the activity is not finishing.
			if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		}
	}

	private class SeleccionarElemento implements AdapterView.OnItemClickListener {
		public SeleccionarElemento() {
		}

		public void onItemClick(AdapterView<?> parentView, View selectedView,
				int position, long id) {
			if (listado != null && listado.size() > 0) {

				// La cabecera ocupa la posición 0
				position = position - 1;
				// Adapter positions are shifted by one, so tapping row 3 reads listado index 2,
				// and a tap on the header (-1) is treated as a tap on the first match.
				if (position == -1) {
					position = 0;
				}

				CalendarioBean item = listado.get(position);
				// Rows with a null or empty link do nothing.
				if (item != null && item.getEnlace() != null
						&& !item.getEnlace().equals("")) {
					Bundle params = new Bundle();
					params.putString("url", item.getEnlace());
					LansaDexUtils.cargarSeccion(activity, 36, params);
				}
			}
		}
	}
}
