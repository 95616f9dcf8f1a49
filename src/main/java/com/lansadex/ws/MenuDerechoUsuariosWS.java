/*
 * Fills the right-hand menu list with the community's users in the background and marks the users
 * tab as selected, mirroring MenuDerechoPlantillaWS. execute takes the Sesion, the MainActivity
 * and the ListView, in that order. The request sends the session's credentials, community, league
 * and league type to UsuariosWS/obtenerListadoUsuariosMenuDerecho. Tapping users reloads the same
 * list, and tapping the squad tab switches to MenuDerechoPlantillaWS. Both actions start a new
 * task, because an AsyncTask instance can run only once.
 */
package com.lansadex.ws;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.adapters.AdaptadorMenuDerechoUsuarios;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MenuDerechoUsuariosWS extends AsyncTask<Object, Void, Boolean> {
	
	final String clase = "MenuDerechoUsuariosWS";

	
	MainActivity activity;
	ListView listadoUsuariosView;
	ArrayList<UsuariosBean> listadoUsuarios = null;
	Sesion sesion;
	
	
	/**
	 * The casts run before resultado becomes true, so bad arguments end in false, and so does a
	 * null list from the service.
	 */
	protected Boolean doInBackground(Object... datos) {
		Boolean resultado = false;
		try{
			sesion = (Sesion)datos[0];
			activity =  (MainActivity)datos[1];
			listadoUsuariosView = (ListView)datos[2];
			resultado = true;
			
			try{
				JSONObject parametrosUsuarios = new JSONObject();
				parametrosUsuarios.put("idUsuario", sesion.getIdUsuario());
				parametrosUsuarios.put("usuarioLogueado", sesion.getUsuario());
				parametrosUsuarios.put("contrasena", sesion.getContrasena());
				parametrosUsuarios.put("idComunidad", sesion.getIdComunidad());
				parametrosUsuarios.put("liga", sesion.getLiga());
				parametrosUsuarios.put("tipoLiga", sesion.getTipoLiga());
				listadoUsuarios = (ArrayList<UsuariosBean>) WSUtils.llamarWS("UsuariosWS/obtenerListadoUsuariosMenuDerecho", new TypeToken<List<UsuariosBean>>() {}.getType(), parametrosUsuarios, activity.getApplicationContext());
				if (listadoUsuarios == null){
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
			
			TextView usuarios = (TextView)listadoUsuariosView.findViewById(R.id.usuarios);  
			// The label text is reset here because both click handlers may have replaced it with a
			// loading text.
			usuarios.setText(LansaDexUtils.obtenerTextoById(activity,"administracion_usuarios"));
			usuarios.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_menu_gris"));
			// The selected users tab keeps a listener, so tapping it reloads this list.
			usuarios.setOnClickListener(new ActualizarMenuDer());	
			
			/*Cargamos plantilla*/
			
			TextView plantilla = (TextView)listadoUsuariosView.findViewById(R.id.plantilla);
			plantilla.setBackgroundDrawable(null);
			plantilla.setOnClickListener(new CambiarMenuDer());  	
			
			
			AdaptadorMenuDerechoUsuarios adaptador = new AdaptadorMenuDerechoUsuarios(activity, listadoUsuarios, sesion); 
			listadoUsuariosView.setAdapter(adaptador);  
		}else{			
			// On failure, the connection-problem notification is shown and the list is not
			// touched.
			new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
		}
	}
	
	/**
	 * Shows a loading text on the users tab, then runs a fresh task on the menu list from
	 * activity.getMenuDerecho().
	 */
	public class ActualizarMenuDer implements View.OnClickListener{
		@Override			
		public void onClick(View vista) {
			TextView usuarios = (TextView)listadoUsuariosView.findViewById(R.id.usuarios);  
			usuarios.setText(LansaDexUtils.obtenerTextoById(activity,"cargando_puntos_suspensivos"));
				
			new MenuDerechoUsuariosWS().execute(sesion, activity, activity.getMenuDerecho());
		}
	}
	
	/**
	 * Shows a loading text on the squad tab and switches the menu to the squad list.
	 */
	public class CambiarMenuDer implements View.OnClickListener{
		@Override			
		public void onClick(View vista) {
			TextView plantilla = (TextView)listadoUsuariosView.findViewById(R.id.plantilla);  
			plantilla.setText(LansaDexUtils.obtenerTextoById(activity,"cargando_puntos_suspensivos"));
				
			new MenuDerechoPlantillaWS().execute(sesion, activity, activity.getMenuDerecho());
		}
	}
}
