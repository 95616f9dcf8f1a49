/*
 * Shows the players of the trade partner named in nombreUsuario and lets the current user pick up
 * to three of them for the second side of a trade. It works like CargarCrearTruequeUsuario1:
 * TareaAsincrona loads the list on a background thread and binds it through AdaptadorCrearTrueque.
 * Taps then toggle enVenta while keeping the session's second-user counter and identifier-to-name
 * map in step. Building it with a user name also records that name in the session as the trade
 * partner.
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
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarCrearTruequeUsuario2 extends Fragment {

	public final String clase="CargarCrearTruequeUsuario2";
	String restringirFichajes;
	MainActivity activity= null;
	Sesion sesion= null;
	/**
	 * Written by the background task and read by the click listener; the adapter shares these
	 * objects, so flags set on click show after notifyDataSetChanged.
	 */
	ArrayList<JugadorBean> listado;
	View layout;
	ListView plantillaView;
	ProgressDialog loading;
	AdaptadorCrearTrueque adaptador;
	String nombreUsuario;

	/**
	 * With no activity or session set, onCreateView runs the expired-session path; Android calls
	 * this constructor when it recreates the fragment.
	 */
	public CargarCrearTruequeUsuario2() {
		// Constructor vacio
	}

	public CargarCrearTruequeUsuario2(MainActivity vservletcontext, String nombreUsuario){
		activity = vservletcontext;
		sesion = activity.getSesion();
		this.nombreUsuario = nombreUsuario;
		// The partner's name goes into the session as soon as the fragment is built, before any
		// player list is fetched.
		sesion.setUsuarioTrueque(nombreUsuario);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.cargar_equipo_usuario, container, false);

		// A null session means no activity was passed in, so the session is restored from the
		// Application object, the expired-session handling runs, and nothing is loaded.
		if(sesion == null){
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
		}
		else{
			sesion.setClase(clase);
			// Safe to launch before plantillaView is assigned because onPostExecute is posted to
			// the main thread and runs after onCreateView returns.
			new TareaAsincrona().execute();
			plantillaView = (ListView) layout.findViewById(R.id.cargar_equipo_listado_jugadores);
			plantillaView.setOnItemClickListener(new SeleccionarElemento());
			BannersUtils.cargarBanner21(activity, plantillaView);
			layout.findViewById(R.id.cargar_equipo_usuario_barra).setVisibility(View.GONE);
		}
		return layout;
	}

	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		} 

		/**
		 * Posts the session credentials, community, scoring type and partner name; the result is
		 * true only when a non-null list comes back, and any exception leaves it false.
		 */
		protected Boolean doInBackground(Object... params) {
			boolean res = false;
			try{
				//Obtener el listado de jugadores de un equipo
				JSONObject json = new JSONObject();
				json.put("idUsuario", sesion.getIdUsuario());
				json.put("usuarioLogueado", sesion.getUsuario());
				json.put("contrasena", sesion.getContrasena());
				json.put("idComunidad", sesion.getIdComunidad());
				json.put("tipoPuntuacion", sesion.getTipoPuntuacion());
				json.put("nombreUsuario", nombreUsuario);
				// The TypeToken keeps the generic ArrayList<JugadorBean> type that erasure would
				// drop from a class literal.
				Type t = new TypeToken<ArrayList<JugadorBean>>() {}.getType();
				listado = (ArrayList<JugadorBean>)WSUtils.llamarWS("MercadoWS/obtenerListadoJugadoresSinCedidos", t, json, activity.getApplicationContext());
				if(listado != null)
					res = true;
			}
			catch(Exception e){
			}
			return res;
		}

		protected void onPostExecute(Boolean res) {
			if(res){
				adaptador = new AdaptadorCrearTrueque(activity, listado, sesion);
				plantillaView.setAdapter(adaptador);
				restringirFichajes = "0";
			}
			else{
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");				
			}
			// Skips dismissing the dialog once the activity is finishing, so its window is not
			// touched during teardown.
			if(!activity.isFinishing()){
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		}
	}
	
	public class SeleccionarElemento implements AdapterView.OnItemClickListener {

		/**
		 * Taps on players with fichadoHoy or cedido set to 1 do nothing. Otherwise enVenta marks
		 * selection, and the second-user counter and map move with it, capped at three. Example:
		 * with the count at 3, tapping a selected player drops it to 2 and removes its identifier;
		 * tapping an unselected one only shows the limit notice.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			JugadorBean o = listado.get(position);
			if(o.getFichadoHoy() != 1 && o.getCedido() != 1){
				//Verificar si el jugador ya está incluido o no
				if(o.getEnVenta() == 1){
					//Está incluido, se saca del listado de jugadores
					int jugadoresCargados = sesion.getCantidadJugadoresTruequeUsuario2();					
					// Removing lowers the count by one; with a count outside 1 to 3 no branch runs
					// and the flag and map stay as they were.
					if(jugadoresCargados == 1){
						//Sólo hay un jugador cargado
						sesion.setCantidadJugadoresTruequeUsuario2(0);
						sesion.getListadoTruequeUsuario2().remove(o.getIdentificador());
						o.setEnVenta(0);							
					}
					else if(jugadoresCargados == 2){
						//Ya están cargados 2 jugadores, vamos a reducir la cantidad a 1
						sesion.setCantidadJugadoresTruequeUsuario2(1);
						sesion.getListadoTruequeUsuario2().remove(o.getIdentificador());
						o.setEnVenta(0);							
					}			
					else if(jugadoresCargados == 3){
						//Ya están cargados 3 jugadores, vamos a reducir la cantidad a 2
						sesion.setCantidadJugadoresTruequeUsuario2(2);
						sesion.getListadoTruequeUsuario2().remove(o.getIdentificador());
						o.setEnVenta(0);							
					}							
				}
				else{
					//No está incluido, se agrega al listado de jugadores
					int jugadoresCargados = sesion.getCantidadJugadoresTruequeUsuario2();
					if(jugadoresCargados == 0){
						//No hay ningún jugador cargado
						sesion.setCantidadJugadoresTruequeUsuario2(1);
						sesion.getListadoTruequeUsuario2().put(o.getIdentificador(), o.getNombre());
						o.setEnVenta(1);
					}
					else if(jugadoresCargados == 1){
						//Sólo hay un jugador cargado
						sesion.setCantidadJugadoresTruequeUsuario2(2);
						sesion.getListadoTruequeUsuario2().put(o.getIdentificador(), o.getNombre());
						o.setEnVenta(1);
					}
					else if(jugadoresCargados == 2){
						//Ya están cargados 2 jugadores, vamos a incluir uno más
						sesion.setCantidadJugadoresTruequeUsuario2(3);
						sesion.getListadoTruequeUsuario2().put(o.getIdentificador(), o.getNombre());
						o.setEnVenta(1);							
					}
					else{
						//No se puede cargar ninguno más
						new Notificacion().execute(activity, R.string.no_puedes_seleccionar_mas_jugadores, "0", "5");						
					}					
				}
				//Se actualiza el listado
				adaptador.notifyDataSetChanged();
			}
		}
	}
}
