/*
 * Loads a team's news in the background and shows it in a ListView. The team's EquipoBean is
 * looked up by name in the session, and its RSS value is sent to EquiposWS/cargarNoticiasEquipo.
 * The list stays hidden behind a loading view until VerEquipoNoticiasTask's onPostExecute fills
 * it. If the load fails, a connection-problem notification is shown instead. Without a session,
 * the fragment only reports the expired session.
 */
package com.lansadex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorVerEquipoNoticias;
import com.lansadex.beans.EquipoBean;
import com.lansadex.beans.NoticiaEquipoBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Clase que muestra el listado de noticias de un equipo
 */
public class VerEquipoNoticias extends Fragment {	
	public final String clase = "VerEquipoNoticias";

	MainActivity activity = null;
		
	Sesion sesion = null;	
	
	String equipo;
	
	View layout;
	
	AdaptadorVerEquipoNoticias adaptador;
	
	ViewPager paginador;

	ListView noticiasView;
	
	ArrayList<NoticiaEquipoBean> listado;
	
	
	/**
	 * Constructor
	 * 
	 * @param activity Pantalla donde se instancia la clase
	 * @param equipo Nombre del equipo a ver
	 */
	public VerEquipoNoticias(MainActivity activity, String equipo) {
		super();		
		
		this.activity = activity;
		this.sesion = activity.getSesion();		
		
		this.equipo = equipo;		
	}
		
	public VerEquipoNoticias() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.ver_equipo, container, false);
		// A fragment built without a session only asks the activity to handle the expired session
		// and returns the bare layout.
		if (sesion == null) {
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			
			activity.sesionCaducada();
			return layout;
		}
		
		sesion.setClase(clase);
		
		// Started before noticiasView is assigned; onPostExecute runs on the main thread after
		// onCreateView has returned, so the view is set by then.
		new VerEquipoNoticiasTask().execute();		

		noticiasView = (ListView) layout.findViewById(R.id.listado_ver_equipo);
		noticiasView.setVisibility(View.GONE);
		
		BannersUtils.cargarBanner21(activity, noticiasView);
		
		return layout;
	}

	
	/**
	 * Métodos que gestiona las llamadas a los WS
	 */
	public class VerEquipoNoticiasTask extends AsyncTask<Object, Void, Boolean> {		
		@Override
		protected Boolean doInBackground(Object... args) {
			boolean valor = false;

			try {
				// If the team name is not in the session's team map, equipoBean is null and the
				// next call throws. The catch below turns that into false, which leads to the
				// connection-problem notification.
				EquipoBean equipoBean = sesion.getListadoEquipos().get(equipo);
				
				// Preparamos el objeto que se envía al WS
				JSONObject objeto = new JSONObject();
				objeto.put("rssEquipo", equipoBean.getRss());
		
				Type type = new TypeToken<ArrayList<NoticiaEquipoBean>>() {}.getType();

				listado = (ArrayList<NoticiaEquipoBean>)WSUtils.llamarWS("EquiposWS/cargarNoticiasEquipo", type, objeto, activity.getApplicationContext());
				
				// A null list counts as failure, the same as any swallowed exception.
				if (listado != null) {valor = true;}
			} catch (Exception e) {}
			
			return valor;
		}

		protected void onPostExecute(Boolean result) {
			// The loading view ver_equipo_cargando is hidden only on success; on failure it stays
			// visible alongside the notification.
			if (result) {
				adaptador = new AdaptadorVerEquipoNoticias(activity, listado, sesion);							
				
				noticiasView.setAdapter(adaptador);
				noticiasView.setVisibility(View.VISIBLE);

				layout.findViewById(R.id.ver_equipo_cargando).setVisibility(View.GONE);
			} else {new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");}	
		}
	} 	
}
