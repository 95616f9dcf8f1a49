/*
 * Shows the players of the user named in nombreUsuario and lets the current user pick up to three
 * of them for the first side of a trade. onCreateView starts TareaAsincrona, which fetches the
 * list from the web service on a background thread and then binds it to the ListView through
 * AdaptadorCrearTrueque. Taps go to SeleccionarElemento, which toggles each player's enVenta flag
 * as the selection marker. It keeps the session's first-user counter and its identifier-to-name
 * map in step with that flag.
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

public class CargarCrearTruequeUsuario1 extends Fragment {

	public final String clase="CargarCrearTruequeUsuario1";
	String restringirFichajes;
	MainActivity activity= null;
	Sesion sesion= null;
	/**
	 * Filled by the background task and read by the click listener; the adapter wraps these same
	 * objects, so flag changes made on click appear after notifyDataSetChanged.
	 */
	ArrayList<JugadorBean> listado;
	View layout;
	ListView plantillaView;
	ProgressDialog loading;
	AdaptadorCrearTrueque adaptador;
	String nombreUsuario;

	/**
	 * Leaves activity and session null, so onCreateView takes the expired-session path instead of
	 * loading data; Android uses this constructor when it recreates a fragment.
	 */
	public CargarCrearTruequeUsuario1() {
		// Constructor vacio
	}
	
	/**
	 * The session comes from the activity at construction, and nombreUsuario chooses whose players
	 * the web service returns.
	 */
	public CargarCrearTruequeUsuario1(MainActivity vservletcontext, String nombreUsuario){
		activity = vservletcontext;
		sesion = activity.getSesion();
		this.nombreUsuario = nombreUsuario;
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.cargar_equipo_usuario, container, false);

		// A null session means the fragment was built without its activity, so the session is
		// taken from the Application object and the expired-session handling runs; no list is
		// loaded and no click listener is attached.
		if(sesion == null){
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
		}
		else{
			sesion.setClase(clase);
			// Started before plantillaView is looked up, which works because onPostExecute runs on
			// the main thread only after onCreateView has returned.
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
		 * Sends the session credentials, community, scoring type and target user name; success
		 * means only that a non-null list came back, and any exception leaves the result false.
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
				// The TypeToken carries the full ArrayList<JugadorBean> type, which a plain class
				// literal would lose to erasure.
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
			// The dialog is dismissed only while the activity is not finishing, so a window being
			// torn down is not touched.
			if(!activity.isFinishing()){
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		}
	}
	
	public class SeleccionarElemento implements AdapterView.OnItemClickListener {

		/**
		 * Players flagged fichadoHoy or cedido ignore taps. For others, enVenta is the selected
		 * flag, and the session counter and map follow it, up to three players. Example: with two
		 * selected, tapping an unselected player raises the count to 3 and stores its identifier
		 * and name; tapping a fourth shows the limit notice and changes nothing.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			JugadorBean o = listado.get(position);
			if(o.getFichadoHoy() != 1 && o.getCedido() != 1){
				//Verificar si el jugador ya está incluido o no
				if(o.getEnVenta() == 1){
					//Está incluido, se saca del listado de jugadores
					int jugadoresCargados = sesion.getCantidadJugadoresTruequeUsuario1();					
					// Each removal branch lowers the count by one; a count outside 1 to 3 matches
					// no branch, leaving flag and map as they were.
					if(jugadoresCargados == 1){
						//Sólo hay un jugador cargado
						sesion.setCantidadJugadoresTruequeUsuario1(0);
						sesion.getListadoTruequeUsuario1().remove(o.getIdentificador());
						o.setEnVenta(0);							
					}
					else if(jugadoresCargados == 2){
						//Ya están cargados 2 jugadores, vamos a reducir la cantidad a 1
						sesion.setCantidadJugadoresTruequeUsuario1(1);
						sesion.getListadoTruequeUsuario1().remove(o.getIdentificador());
						o.setEnVenta(0);							
					}			
					else if(jugadoresCargados == 3){
						//Ya están cargados 3 jugadores, vamos a reducir la cantidad a 2
						sesion.setCantidadJugadoresTruequeUsuario1(2);
						sesion.getListadoTruequeUsuario1().remove(o.getIdentificador());
						o.setEnVenta(0);							
					}							
				}
				else{
					//No está incluido, se agrega al listado de jugadores
					int jugadoresCargados = sesion.getCantidadJugadoresTruequeUsuario1();
					if(jugadoresCargados == 0){
						//No hay ningún jugador cargado
						sesion.setCantidadJugadoresTruequeUsuario1(1);
						sesion.getListadoTruequeUsuario1().put(o.getIdentificador(), o.getNombre());
						o.setEnVenta(1);
					}
					else if(jugadoresCargados == 1){
						//Sólo hay un jugador cargado
						sesion.setCantidadJugadoresTruequeUsuario1(2);
						sesion.getListadoTruequeUsuario1().put(o.getIdentificador(), o.getNombre());
						o.setEnVenta(1);
					}
					else if(jugadoresCargados == 2){
						//Ya están cargados 2 jugadores, vamos a incluir uno más
						sesion.setCantidadJugadoresTruequeUsuario1(3);
						sesion.getListadoTruequeUsuario1().put(o.getIdentificador(), o.getNombre());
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
