/*
 * Shows the players the logged-in user follows and lets a tap stop following one. onCreateView
 * checks the session, wires the list and the refresh view, then starts TareaAsincrona, which posts
 * the session credentials to the listing service and binds the returned players to the list. A tap
 * stores the chosen player in jugador and starts TareaAsincronaDejarDeSeguir, which reads that
 * field, calls the unfollow service and, on success, removes the player from listado and lowers
 * the session's follow count. Both tasks write the same loading field, so a newer task replaces
 * the dialog reference held by an older one.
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
import com.lansadex.adapters.AdaptadorCargarSeguimientoSiguiendo;
import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarSeguimientoSiguiendo extends Fragment {
	
	public final String clase = "CargarSeguimientoSiguiendo";
	
	MainActivity activity = null;
	/**
	 * Set only by the one-argument constructor; with the no-argument constructor it stays null and
	 * onCreateView takes the expired-session path.
	 */
	Sesion sesion = null;
	
	View layout;
	View actualizar;
	ListView listView;
	ProgressDialog loading;
	/**
	 * Mutated in place by unfollows; the adapter is built over this same list object, so
	 * notifyDataSetChanged reflects a removal.
	 */
	ArrayList<JugadorBean> listado;
	
	AdaptadorCargarSeguimientoSiguiendo adaptador;
	
	/**
	 * Player picked by the last tap; read on the background thread of TareaAsincronaDejarDeSeguir
	 * and then removed from listado.
	 */
	JugadorBean jugador;
	
	/**
	 * Leaves activity and sesion null, which sends onCreateView into the expired-session branch.
	 */
	public CargarSeguimientoSiguiendo() {
		super();
	}
	
	public CargarSeguimientoSiguiendo(MainActivity activity) {
		super();
		this.activity = activity;
		this.sesion = activity.getSesion();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.cargar_seguimiento_siguiendo, container, false);
		
		// Without a session the application object is installed as the session and the activity
		// handles the expiry; listView stays null and no load starts.
		if (sesion == null) {
			MainActivity activity = (MainActivity) getActivity();
			this.activity = activity;
			this.activity.setSesion((Sesion) this.activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
		}
		else {
			sesion.setClase(clase);
			listView = (ListView) layout.findViewById(R.id.cargar_seguimiento_listado);
			listView.setOnItemClickListener(new SeguirDejarSeguir());
			
			// Cargamos el banner de publicidad
			BannersUtils.cargarBanner21(activity, listView);
			
			// The refresh view reruns the full load, and each successful run builds a new adapter
			// over the new list.
			actualizar = (View) layout.findViewById(R.id.actualizar);
			actualizar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TareaAsincrona tarea = new TareaAsincrona();
					tarea.execute();;
				}
			});;
			
			// The list is loaded again on every view creation.
			TareaAsincrona tarea = new TareaAsincrona();
			tarea.execute();
		}
		
		return layout;
	}
	
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		
		@Override
		protected void onPreExecute() {
			// The non-cancelable dialog blocks input until onPostExecute dismisses it.
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}
		
		@Override
		protected Boolean doInBackground(Object... params) {
			// Any exception, such as a JSON or network failure, is swallowed and leaves exito
			// false, which onPostExecute reports as a connection problem.
			boolean exito = false;
			try {
				
				JSONObject objeto = new JSONObject();
				objeto.put("idUsuario", sesion.getIdUsuario());
				objeto.put("usuarioLogueado", sesion.getUsuario());
				objeto.put("contrasena", sesion.getContrasena());
				objeto.put("idComunidad", sesion.getIdComunidad());
				objeto.put("tipoPuntuacion", sesion.getTipoPuntuacion());

				Type type = new TypeToken<ArrayList<JugadorBean>>(){}.getType();
				// Each successful load replaces listado. A null result counts as failure. The followed-player
				// count in the session is kept equal to the list size.
				ArrayList<JugadorBean> resultado = (ArrayList<JugadorBean>) WSUtils.llamarWS("SeguimientosWS/obtenerListadoSeguimientosCompleto", type, objeto, activity.getApplicationContext());
				if (resultado != null) {
					listado = resultado;
					sesion.setNumJugadoresSiguiendo(listado.size());
					exito = true;
				}
			}
			catch(Exception e) {
			}
			return exito;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// A fresh adapter is needed because listado points to a new list object after each
				// load.
				adaptador = new AdaptadorCargarSeguimientoSiguiendo(activity, listado);
				listView.setAdapter(adaptador);
				listView.setVisibility(View.VISIBLE);
			}
			else {
				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.problema_conexion, "0", "5");
			}
			// The dialog is dismissed only while the activity is not finishing.
			if (!activity.isFinishing()) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		}
	}
	
	public class TareaAsincronaDejarDeSeguir extends AsyncTask<Object, Void, Boolean> {
		
		/**
		 * Service reply; non-null means the call completed, and the text ERROR marks a refusal
		 * handled in onPostExecute.
		 */
		String mensaje;
		
		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}
		
		@Override
		protected Boolean doInBackground(Object... params) {
			boolean exito = false;
			try {
				JSONObject objeto = new JSONObject();
				objeto.put("idUsuario", sesion.getIdUsuario());
				objeto.put("usuarioLogueado", sesion.getUsuario());
				objeto.put("contrasena", sesion.getContrasena());
				objeto.put("idComunidad", sesion.getIdComunidad());
				objeto.put("nombreJugador", jugador.getNombre());
				
				mensaje = (String) WSUtils.llamarWS("SeguimientosWS/dejarDeSeguirJugador", String.class, objeto, activity.getApplicationContext());

				if (mensaje != null) {
					exito = true;
				}
			}
			catch(Exception e) {
			}
			return exito;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// An ERROR reply dismisses the dialog here and shows a notification without
				// touching the list; the later dismissal check then finds the dialog no longer
				// showing.
				if (mensaje.equals("ERROR")) {
					if (!activity.isFinishing()) {
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					}
					Notificacion notificacion = new Notificacion();
					notificacion.execute(activity, R.string.notificaciones_problema, "0", "5");
				}
				else {
					// Keeps the session count matched to the list, e.g. 5 followed players become
					// 4 as listado.remove drops the tapped one; remove matches by equals, so the
					// first equal entry goes.
					sesion.setNumJugadoresSiguiendo(sesion.getNumJugadoresSiguiendo() - 1);
					listado.remove(jugador);
					adaptador.notifyDataSetChanged();
				}
			}
			else {
				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.problema_conexion, "0", "5");
			}
			if (!activity.isFinishing()) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		}
	}
	
	public class SeguirDejarSeguir implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes listado directly, so the adapter's rows must match listado one to
			// one.
			jugador = listado.get(position);
			TareaAsincronaDejarDeSeguir tarea = new TareaAsincronaDejarDeSeguir();
			tarea.execute();
		}
	}
	
}
