/*
 * Lets the user pick players for side 1 of a trade being modified, from the squad of the user
 * named by nombreUsuario. A background task fetches that squad, marks the players already named in
 * the session's trade and binds the list to an adapter. Taps then add or remove players from the
 * session's side-1 selection, at most three, keeping the session count, the id-to-name map and
 * each player's enVenta flag in step. Without a session the fragment calls sesionCaducada instead
 * of loading.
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
import com.lansadex.adapters.AdaptadorCrearTrueque;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.TruequeBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarModificarTruequeUsuario1 extends Fragment {

	public final String clase = "CargarModificarTruequeUsuario1";

	MainActivity activity = null;
	Sesion sesion = null;
	ListView plantillaView;
	View layout;
	ArrayList<JugadorBean> listado;
	AdaptadorCrearTrueque adaptador;
	String restringirFichajes, nombreUsuario;
	/**
	 * Kept on the fragment so onPostExecute dismisses the same dialog that onPreExecute opened.
	 */
	ProgressDialog loading;
	
	/**
	 * Leaves sesion null, so onCreateView takes the expired-session branch and never starts the
	 * task.
	 */
	public CargarModificarTruequeUsuario1() {
	}

	/**
	 * nombreUsuario chooses whose players the web service returns.
	 */
	public CargarModificarTruequeUsuario1(MainActivity activity, String nombreUsuario) {
		this.activity = activity;
		this.sesion = activity.getSesion();
		this.nombreUsuario = nombreUsuario;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Layout
		layout = inflater.inflate(R.layout.cargar_equipo_usuario, container, false);

		if (this.sesion == null) {

			// Guardar la actividad principal
			this.activity = (MainActivity) this.getActivity();

			// Asignar el objeto global de sesion
			activity.setSesion((Sesion) activity.getApplication());
			this.sesion = activity.getSesion();
			
			// The task is not started on this branch, so listado and adaptador stay null.
			this.activity.sesionCaducada();

		} else {

			// La clase actual es modificada en la sesion global del usuario
			sesion.setClase(clase);

			// Ejecutar tarea asincrona para cargar los componentes
			new TareaAsincrona().execute();

			// Capturar el listado de jugadores y asignar evento onClic
			plantillaView = (ListView) layout.findViewById(R.id.cargar_equipo_listado_jugadores);
			// The listener reads listado and adaptador, which are only set after the task
			// succeeds.
			plantillaView.setOnItemClickListener(new SeleccionarElemento());
			
			BannersUtils.cargarBanner21(activity, plantillaView);
			
			// Ocultar barra
			layout.findViewById(R.id.cargar_equipo_usuario_barra).setVisibility(View.GONE);
		}

		return layout;
	}

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			// Preparar componente animacion "cargando"
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		/**
		 * Loops until the session holds the trade to modify, because onPostExecute reads it. Then
		 * it fetches the player list. A null list or any exception returns false.
		 */
		@Override
		protected Boolean doInBackground(Object... parametros) {

			// Resultado de la operacion
			boolean correcto = true;

			// Logica del metodo
			try {

				// Esperar a que el trueque a modificar este disponible en la sesion
				while (sesion.getTruequeModificar() == null) {
				}

				// Crear objeto JSON para enviar a llamar al WS
				JSONObject objeto = new JSONObject();
				// valores a enviar
				objeto.put("idUsuario", sesion.getIdUsuario());
				objeto.put("usuarioLogueado", sesion.getUsuario());
				objeto.put("contrasena", sesion.getContrasena());
				objeto.put("idComunidad", sesion.getIdComunidad());
				objeto.put("tipoPuntuacion", sesion.getTipoPuntuacion());
				// The credentials above go with the request. This value chooses the squad.
				objeto.put("nombreUsuario", nombreUsuario);

				// Tipo de dato devuelto desde el WS
				Type type = new TypeToken<ArrayList<JugadorBean>>() {
				}.getType();

				// Obtener el resultado del WS
				String ws = "MercadoWS/obtenerListadoJugadoresSinCedidos";
				listado = (ArrayList<JugadorBean>) WSUtils.llamarWS(ws, type, objeto, activity.getApplicationContext());
				
				// A null list counts as a failure, so onPostExecute shows the connection notice
				// instead of binding an adapter.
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

				// Marks players whose name equals one of the trade's nombre2a, nombre2b or
				// nombre2c, stopping after three matches. If the list holds players named as 2a,
				// 2b and 2c, all three get enVenta 1 and contador reaches 3, so a fourth match is
				// left unmarked. Only the flags change here; the session count and map are not
				// touched.
				TruequeBean tb = sesion.getTruequeModificar();
				int contador = 0;
				for (JugadorBean j : listado) {
					
					// 3 veces como mucho
					if (contador < 3) {
						if ((tb.getNombre2a() != null && tb.getNombre2a().equals(j.getNombre()))
								|| (tb.getNombre2b() != null && tb.getNombre2b().equals(j.getNombre()))
								|| (tb.getNombre2c() != null && tb.getNombre2c().equals(j.getNombre()))) {
							contador++;
							j.setEnVenta(1);
						}
					}
				}
				
				adaptador = new AdaptadorCrearTrueque(activity, listado, sesion);
				plantillaView.setAdapter(adaptador);
				
				// Restringir fichajes
				restringirFichajes = "0";
				
			} else {

				// Notificacion
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}

			// Cerrar pop-up
			if (!activity.isFinishing())
				if (loading != null && loading.isShowing())
					loading.dismiss();
		}
	}

	public class SeleccionarElemento implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Obtener objeto del jugador seleccionado
			JugadorBean jugador = listado.get(position);
			
			// Comprobar que el jugador esta disponible (fichajes)
			if (jugador.getFichadoHoy() == 1 || jugador.getCedido() == 1) {
				
				// El jugador no esta disponible para el trueque
				return;
			}
			
			// enVenta doubles as the selected flag. For an unselected player the count steps up:
			// at count 1, a tap sets 2, stores id to name and marks the player. At count 3 only
			// the notice appears.
			if (jugador.getEnVenta() != 1) {
					
				if (sesion.getCantidadJugadoresTruequeUsuario1() == 0) {
					sesion.setCantidadJugadoresTruequeUsuario1(1);
					sesion.getListadoTruequeUsuario1().put(jugador.getIdentificador(), jugador.getNombre());
					jugador.setEnVenta(1);
				} else if (sesion.getCantidadJugadoresTruequeUsuario1() == 1) {
					sesion.setCantidadJugadoresTruequeUsuario1(2);
					sesion.getListadoTruequeUsuario1().put(jugador.getIdentificador(), jugador.getNombre());
					jugador.setEnVenta(1);
				} else if (sesion.getCantidadJugadoresTruequeUsuario1() == 2) {
					sesion.setCantidadJugadoresTruequeUsuario1(3);
					sesion.getListadoTruequeUsuario1().put(jugador.getIdentificador(), jugador.getNombre());
					jugador.setEnVenta(1);
				} else {
					new Notificacion().execute(activity, R.string.no_puedes_seleccionar_mas_jugadores, "0", "5");
				}
				
			} else {
				
				// Deselecting steps the count down and removes the id. With count 0 no branch
				// matches, so a player marked earlier keeps enVenta 1.
				if (sesion.getCantidadJugadoresTruequeUsuario1() == 1) {
					sesion.setCantidadJugadoresTruequeUsuario1(0);
					sesion.getListadoTruequeUsuario1().remove(jugador.getIdentificador());
					jugador.setEnVenta(0);
				} else if (sesion.getCantidadJugadoresTruequeUsuario1() == 2) {
					sesion.setCantidadJugadoresTruequeUsuario1(1);
					sesion.getListadoTruequeUsuario1().remove(jugador.getIdentificador());
					jugador.setEnVenta(0);
				} else if (sesion.getCantidadJugadoresTruequeUsuario1() == 3) {
					sesion.setCantidadJugadoresTruequeUsuario1(2);
					sesion.getListadoTruequeUsuario1().remove(jugador.getIdentificador());
					jugador.setEnVenta(0);
				}
			}
			
			// Redraws the rows so the changed enVenta flags show.
			adaptador.notifyDataSetChanged();
		}
	}
}
