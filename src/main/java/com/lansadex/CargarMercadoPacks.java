package com.lansadex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCargarMercadoPacks;
import com.lansadex.beans.PackBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarMercadoPacks extends Fragment {

	public final String clase = "CargarMercadoPacks";

	MainActivity activity = null;
	Sesion sesion = null;
	ListView listView;
	View layout;
	ArrayList<PackBean> listado;
	AdaptadorCargarMercadoPacks adaptador;
	String restringirFichajes;
	
	public CargarMercadoPacks() {
	}

	public CargarMercadoPacks(MainActivity activity) {
		this.activity = activity;
		this.sesion = activity.getSesion();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Layout
		layout = inflater.inflate(R.layout.cargar_mercado_packs, container, false);

		// Same session recovery as the other screens: no load is started and listView stays null.
		if (this.sesion == null) {

			// Guardar la actividad principal
			this.activity = (MainActivity) this.getActivity();

			// Asignar el objeto global de sesion
			activity.setSesion((Sesion) activity.getApplication());
			this.sesion = activity.getSesion();
			
			this.activity.sesionCaducada();

		} else {

			// La clase actual es modificada en la sesion global del usuario
			sesion.setClase(clase);

			// Ejecutar tarea asincrona para cargar los componentes
			new TareaAsincrona().execute();

			// Capturar el listado de packs y ocultarlo hasta que termine la carga
			listView = (ListView) layout.findViewById(R.id.cargar_mercado_packs_listado_packs);
			// The list stays hidden until the load finishes; onPostExecute then picks between the
			// list and capa1.
			listView.setVisibility(View.GONE);
			
			BannersUtils.cargarBanner21(activity, listView);
			TextView mensajeSinJugadores = layout.findViewById(R.id.cargar_mercado_packs_sin_jugadores);
			mensajeSinJugadores.setVisibility(View.GONE);
		}

		return layout;
	}

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		/**
		 * There is no progress dialog here. The in-layout loading text is hidden only on success,
		 * so it stays visible after a failed load.
		 */
		@Override
		protected Boolean doInBackground(Object... parametros) {

			// Resultado de la operacion
			boolean correcto = true;

			// Logica del metodo
			try {

				// Crear objeto JSON para enviar a llamar al WS
				JSONObject objeto = new JSONObject();
				// valores a enviar
				objeto.put("idComunidad", sesion.getIdComunidad());

				// Tipo de dato devuelto desde el WS
				Type type = new TypeToken<ArrayList<PackBean>>() {
				}.getType();

				// Obtener el resultado del WS
				String ws = "MercadoWS/cargarMercadoPacks";
				// A null result or any exception reports failure and leaves the screen as
				// onCreateView set it up.
				listado = (ArrayList<PackBean>) WSUtils.llamarWS(ws, type, objeto, activity.getApplicationContext());
				
				if (listado == null) {
					correcto = false;
				}

			} catch (Exception e) {

				correcto = false;
			}

			return correcto;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Comprobar el resultado de la operacion
			if (result) {

				adaptador = new AdaptadorCargarMercadoPacks(activity, listado, sesion, layout);
				listView.setAdapter(adaptador);
				
				View capa1 = layout.findViewById(R.id.cargar_mercado_capa1);
				TextView mensajeCargando = (TextView) layout.findViewById(R.id.cargar_mercado_packs_cargando);
				TextView mensajeSinJugadores = (TextView) layout.findViewById(R.id.cargar_mercado_packs_sin_jugadores);
				mensajeCargando.setVisibility(View.GONE);
				// The no-players text is made visible on every successful load, whether or not the
				// list is empty.
				mensajeSinJugadores.setVisibility(View.VISIBLE);
				
				// With zero packs, capa1 is shown and the list hidden; otherwise it is the
				// reverse.
				if (listado.size() > 0) {
					capa1.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					capa1.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				
				// Restringir fichajes
				restringirFichajes = "0";
				
			} else {

				// Notificacion
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}
		}
	}
}
