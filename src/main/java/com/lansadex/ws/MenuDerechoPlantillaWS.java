/*
 * Loads the logged-in user's squad for the current community into the right-hand menu list in the
 * background, and marks the squad tab as selected. execute must get the Sesion, the MainActivity
 * and the ListView, in that order. The session supplies the user id, name, password, community and
 * scoring type for the JugadorWS/obtenerPlantilla call. Tapping the users tab hands over to
 * MenuDerechoUsuariosWS, which loads the other list into the same menu.
 */
package com.lansadex.ws;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.adapters.AdaptadorMenuDerechoPlantilla;
import com.lansadex.beans.JugadorPlantillaWSBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MenuDerechoPlantillaWS extends AsyncTask<Object, Void, Boolean> {

	final String clase = "MenuDerechoPlantillaWS";
	
	MainActivity activity;
	ListView listadoJugadoresView;
	ArrayList<JugadorPlantillaWSBean> listadoJugadores = null;
	Sesion sesion;
	
	
	/**
	 * The casts run before resultado becomes true, so wrong or missing arguments end in false; a
	 * null list from the service also gives false.
	 */
	protected Boolean doInBackground(Object... datos) {
		Boolean resultado = false;
		
		try{
			
			sesion = (Sesion)datos[0];
			activity =  (MainActivity)datos[1];
			listadoJugadoresView = (ListView)datos[2];
			resultado = true;
			
			
			try{
				JSONObject parametrosPlantilla = new JSONObject();
				parametrosPlantilla.put("idUsuario", sesion.getIdUsuario());
				parametrosPlantilla.put("usuarioLogueado", sesion.getUsuario());
				parametrosPlantilla.put("contrasena", sesion.getContrasena());
				parametrosPlantilla.put("idComunidad", sesion.getIdComunidad());
				parametrosPlantilla.put("tipoPuntuacion", sesion.getTipoPuntuacion());
				listadoJugadores = (ArrayList<JugadorPlantillaWSBean>) WSUtils.llamarWS("JugadorWS/obtenerPlantilla", new TypeToken<List<JugadorPlantillaWSBean>>() {}.getType(), parametrosPlantilla, activity.getApplicationContext());
				if (listadoJugadores == null){
					resultado = false;
				}
			}catch (Exception e) {
				resultado = false;
			}
		
		}catch (Exception e) {
			resultado = false;
		}
		
		return resultado;
	}
	
	protected void onPostExecute(Boolean param) {
		boolean resultado = param;
		
		if (resultado){
			
			/*Cargamos usuarios*/
			
			TextView usuarios = (TextView)listadoJugadoresView.findViewById(R.id.usuarios);
			usuarios.setBackgroundDrawable(null);
			usuarios.setOnClickListener(new CambiarMenuDer());	
			
			/*Cargamos plantilla*/
			
			TextView plantilla = (TextView)listadoJugadoresView.findViewById(R.id.plantilla);
			plantilla.setText(LansaDexUtils.obtenerTextoById(activity,"equipousuario_plantilla"));
			plantilla.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_menu_gris"));
			// The selected tab gets no listener, so tapping it does nothing.
			plantilla.setOnClickListener(null);  	
			
			
			AdaptadorMenuDerechoPlantilla adaptador = new AdaptadorMenuDerechoPlantilla(activity, listadoJugadores, sesion); 
			listadoJugadoresView.setAdapter(adaptador);  
		}else{
			// On failure, the connection-problem notification is shown and the current list stays
			// as it was.
			new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
		}
	}
	
	public class CambiarMenuDer implements View.OnClickListener{
		@Override			
		public void onClick(View vista) {
			// Despite the variable's name, this holds the users tab, which shows a loading text
			// until MenuDerechoUsuariosWS replaces the list.
			TextView plantilla = (TextView)listadoJugadoresView.findViewById(R.id.usuarios);  
			plantilla.setText(LansaDexUtils.obtenerTextoById(activity,"cargando_puntos_suspensivos"));
				
			new MenuDerechoUsuariosWS().execute(sesion, activity, activity.getMenuDerecho());
		}
	}
}
