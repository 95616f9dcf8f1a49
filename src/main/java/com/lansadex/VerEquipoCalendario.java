/*
 * Loads a team's calendar in the background from EquiposWS/cargarCalendarioEquipo and shows it in
 * a ListView. The list stays hidden behind a loading view until TareaAsincrona's onPostExecute
 * fills it. If the load fails, a connection-problem notification is shown instead. Tapping an
 * entry that has a link opens section 36 with that link as "url". Without a session, the fragment
 * only reports the expired session.
 */
package com.lansadex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorVerEquipoCalendario;
import com.lansadex.beans.CalendarioBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Clase que muestra el calendario de un equipo
 */
public class VerEquipoCalendario extends Fragment {	
	public final String clase = "VerEquipoCalendario";

	MainActivity activity = null;	
	
	Sesion sesion = null;	
	
	String equipo;
	
	View layout;
	
	ListView listView;

	AdaptadorVerEquipoCalendario adaptador;
	
	ArrayList<CalendarioBean> listado;
	
	
	public VerEquipoCalendario() {		
	}

	public VerEquipoCalendario(MainActivity activity, String equipo) {
		super();
		
		this.activity = activity;
		this.sesion = activity.getSesion();
		
		this.equipo = equipo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.ver_equipo_calendario, container, false);
		
		// A fragment built without a session only asks the activity to handle the expired session
		// and returns the bare layout.
		if (sesion == null) {
			this.activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			
			activity.sesionCaducada();
			return layout;
		}
		
		sesion.setClase(clase);
			
		// The task starts before listView is assigned. This works because execute() is called on
		// the main thread, and onPostExecute runs there only after onCreateView has returned.
		new TareaAsincrona().execute();

		listView = (ListView) layout.findViewById(R.id.listado);		
		listView.setOnItemClickListener(new SeleccionarElemento());
		listView.setVisibility(View.GONE);
		
		BannersUtils.cargarBanner21(activity, listView);
		
		return layout;
	}	
	
	/**
	 * Métodos que gestiona las llamadas a los WS
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {		
		@Override
		protected Boolean doInBackground(Object... args) {
			boolean valor = false;
			
			try {			
				// Gives the web-service helper the generic list type, so it can deserialize an
				// ArrayList of CalendarioBean.
				Type type = new TypeToken<ArrayList<CalendarioBean>>() {}.getType();

				JSONObject objeto = new JSONObject();
				// Request body: the session's league, the team name and the session's time zone
				// offset.
				objeto.put("liga", sesion.getLiga());
				objeto.put("equipo", equipo);
				objeto.put("timeZoneOffset", sesion.getTimeZoneOffset());

				listado = (ArrayList<CalendarioBean>)WSUtils.llamarWS("EquiposWS/cargarCalendarioEquipo", type, objeto, activity.getApplicationContext());
				
				// A null result counts as failure; any exception is swallowed and also ends as
				// false.
				if (listado != null) {valor = true;}
			} catch (Exception e) {}
			
			return valor;
		}
		
		protected void onPostExecute(Boolean result) {
			// The loading view R.id.cargando is hidden only on success; on failure it stays
			// visible and the list stays hidden.
			if (result) {
				adaptador = new AdaptadorVerEquipoCalendario(activity, listado);		
				
				listView.setAdapter(adaptador);
				listView.setVisibility(View.VISIBLE);
				
				layout.findViewById(R.id.cargando).setVisibility(View.GONE);
			} else {new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");}	
		}
	} 
	
	/**
	 * Clase que permite al usuario pulsar sobre un elemento de la lista
	 */
	private class SeleccionarElemento implements AdapterView.OnItemClickListener {		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// listado is set before the list gets its adapter, so a click always finds it loaded;
			// position is used directly as an index into it.
			CalendarioBean calendario = listado.get(position);
			
			// Entries with a null or empty link do nothing when tapped.
			if (calendario != null && calendario.getEnlace() != null && !calendario.getEnlace().equals("")) {
				Bundle parametros = new Bundle();
				parametros.putString("url", calendario.getEnlace());
				
				// Sección del visor de enlaces
				LansaDexUtils.cargarSeccion(activity, 36, parametros);
			}
		}		
	}
}
