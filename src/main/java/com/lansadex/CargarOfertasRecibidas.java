/*
 * Shows the offers the user has received. When a session exists, a background task calls the web
 * service for a list of OfertaBean, fills the ListView through an adapter, and stores the adapter,
 * list and layout in the session. When there is no session, it only recovers one from the
 * Application and calls sesionCaducada. Tapping a row either closes an open sliding overflow panel
 * or fills that panel with the tapped offer and opens it. The task and the click listener share
 * listado, adaptador and restringirFichajes, which the task assigns before the list becomes
 * visible.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCargarOfertasRecibidas;
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.utils.sliding.SlidingLayer;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarOfertasRecibidas extends Fragment {

	public final String clase = "CargarOfertasRecibidas";

	MainActivity activity = null;
	Sesion sesion = null;
	ProgressDialog loading;
	AdaptadorCargarOfertasRecibidas adaptador;
	String restringirFichajes;
	ListView listView;
	View layout;
	ArrayList<OfertaBean> listado;

	public CargarOfertasRecibidas() {
		// Los Fragments tienen que tener un constructor sin argumentos
	}

	/**
	 * A fragment built through the no-argument constructor keeps sesion null, and onCreateView
	 * treats that as an expired session.
	 */
	public CargarOfertasRecibidas(MainActivity activity) {
		this.activity = activity;
		sesion = activity.getSesion();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.cargar_ofertas_recibidas,
				container, false);

		// On this path no task is started and the list is never filled, so the inflated layout is
		// returned empty.
		if (sesion == null) {

			activity = ((MainActivity) getActivity());
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();

		} else {

			sesion.setClase("CargarOfertasRecibidas");

			// Starting the task before listView is assigned works because onPostExecute runs on
			// the main thread only after onCreateView has returned.
			new TareaAsincrona().execute();

			listView = (ListView) layout
					.findViewById(R.id.cargar_ofertas_recibidas_listado_jugadores);
			listView.setOnItemClickListener(new SeleccionarElemento());
			// Both the list and the "no offers" view stay hidden until the result decides which
			// one to show.
			listView.setVisibility(View.GONE);

			BannersUtils.cargarBanner21(activity, listView);
			layout.findViewById(R.id.cargar_ofertas_recibidas_sin_ofertas)
			.setVisibility(View.GONE);

		}

		return layout;
	}

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Boolean doInBackground(Object... Datos) {

			// This stays false unless the service returns a non-null list, and any exception
			// leaves it false; onPostExecute then shows the connection-problem notification.
			Boolean valor = false;

			try {

				JSONObject input = new JSONObject();
				input.put("idUsuario", sesion.getIdUsuario());
				input.put("usuarioLogueado", sesion.getUsuario());
				input.put("contrasena", sesion.getContrasena());
				input.put("idComunidad", sesion.getIdComunidad());
				input.put("tipoPuntuacion", sesion.getTipoPuntuacion());

				// The anonymous TypeToken subclass keeps the generic type ArrayList<OfertaBean>,
				// which is passed to llamarWS as the result type.
				Type tipo = new TypeToken<ArrayList<OfertaBean>>() {
				}.getType();

				listado = (ArrayList<OfertaBean>) WSUtils.llamarWS(
						"MercadoWS/cargarOfertasRecibidas", tipo, input,
						activity.getApplicationContext());

				if (listado != null) {
					valor = true;
				}

			} catch (Exception e) {

			}

			return valor;
		}

		@Override
		protected void onPostExecute(Boolean correcto) {

			if (correcto) {

				adaptador = new AdaptadorCargarOfertasRecibidas(activity,
						listado, sesion);

				listView.setAdapter(adaptador);
				sesion.setAdaptadorOfertasRecibidas(adaptador);
				sesion.setListadoOfertasRecibidas(listado);
				sesion.setLayoutOfertasRecibidas(layout);

				View vacio = layout
						.findViewById(R.id.cargar_ofertas_recibidas_sin_ofertas);

				// An empty list (size 0) shows the "no offers" view in place of the list.
				if (listado.size() > 0) {

					vacio.setVisibility(View.GONE);

					listView.setVisibility(View.VISIBLE);

				} else {

					vacio.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}

				// SeleccionarElemento only opens the panel when this is not "1", so a successful
				// load allows selecting offers.
				restringirFichajes = "0";
			} else {

				new Notificacion().execute(activity,
						R.string.problema_conexion, "0", "5");
			}

			// The dialog is dismissed on both outcomes, but not when the activity is already
			// finishing.
			if (!activity.isFinishing() && (loading != null)
					&& (loading.isShowing())) {

				loading.dismiss();
			}
		}
	}

	public class SeleccionarElemento implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			SlidingLayer slidingLayer = activity.getMenuOverflowJugador();

			// A tap while the panel is open only closes it and hides the keyboard, and the tapped
			// row is not selected.
			if (slidingLayer.isOpened()) {

				LansaDexUtils.cerrarTeclado(activity);
				slidingLayer.closeLayer(true);

			} else {

				// The position indexes listado directly because the adapter was built from that
				// same list.
				OfertaBean elemento = listado.get(position);

				if (!restringirFichajes.equals("1")) {

					new LansaDexUtils().rellenarOverflowOfertaRecibida(
							activity, sesion, elemento, slidingLayer, adaptador);
					slidingLayer.openLayer(true);
				}

			}
		}
	}
}
