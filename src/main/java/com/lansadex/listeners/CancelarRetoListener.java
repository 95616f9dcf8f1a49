/*
 * Cancels a challenge through the "RetosWS/cancelarReto" web service when the bound view is
 * clicked. onClick starts TareaAsincrona, which shows a blocking spinner, posts the session
 * credentials and the challenge identifier off the UI thread and stores the reply in the shared
 * resultadoCancelar field. Back on the UI thread it either reports a problem or removes the
 * challenge from the shared map and refreshes the adapter. The task reads the activity, map,
 * adapter and dialog held by the outer listener.
 */
package com.lansadex.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.DatoClaveValor;
import com.lansadex.beans.RetoBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CancelarRetoListener implements View.OnClickListener{
		
	RetoBean reto;
	MainActivity activity;

	public CancelarRetoListener(){
		
	}
	
	/**
	 * The activity is cast to MainActivity, so passing any other Activity subclass throws
	 * ClassCastException here rather than at click time.
	 */
	public CancelarRetoListener(Activity activity, RetoBean reto, HashMap<String,RetoBean> listadoRetos, ArrayAdapter<DatoClaveValor> adaptador){
		this.activity = (MainActivity) activity;
		this.reto = reto;
		this.listadoRetos = listadoRetos;
		this.adaptador = adaptador;		
	}

	// Tarea Asincrona para cancelar el reto
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>
	{
		@Override
		protected void onPreExecute(){
			// loading is created here and read again in onPostExecute; setCancelable(false) keeps
			// the user from dismissing it while the request runs.
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
		    loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();		
		}
		@Override
		protected Boolean doInBackground(Object... arg0) {		
				Sesion sesion = activity.getSesion();
				try {
					JSONObject listadoJSON = new JSONObject();
					listadoJSON.put("idUsuario", sesion.getIdUsuario());
					listadoJSON.put("usuarioLogueado", sesion.getUsuario());
					listadoJSON.put("contrasena", sesion.getContrasena());
					listadoJSON.put("idComunidad", sesion.getIdComunidad());
					listadoJSON.put("identificadorReto", reto.getIdentificador());
					// The reply goes into the outer field rather than the task's return value,
					// because onPostExecute needs the text while doInBackground only reports
					// whether a reply arrived.
					resultadoCancelar = WSUtils.llamarWS("RetosWS/cancelarReto", String.class, listadoJSON, activity.getApplicationContext());								
				} catch (Exception e) {
					return false;
				}						
			// True only when the call completed and returned a non-null string; any exception
			// while building the JSON or calling the service yields false, which onPostExecute
			// reports as a connection problem.
			return resultadoCancelar!=null;
		}
		
		@Override
		protected void onPostExecute(Boolean resultado) {								
			if(resultado){		
				// A literal "ERROR" reply is treated as a server-side failure; any other reply
				// counts as a successful cancellation.
				if(resultadoCancelar.equals("ERROR")){
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "4");
				} else {
					// The map is keyed by the challenge's getJugador2() value, so removing that
					// key drops this challenge before the adapter is told to redraw.
					listadoRetos.remove(reto.getJugador2());
					activity.getMenuOverflowUsuario().closeLayer(true);
					LansaDexUtils.cerrarTeclado(activity);					
					adaptador.notifyDataSetChanged();
					if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
						loading.dismiss();
					}
					new Notificacion().execute(activity, R.string.notificaciones_retoscanceladocorrectamente, "1", "4");
					BannersUtils.cargarBanner11(activity);
				}
			} else {					
				if (!activity.isFinishing() && loading != null &&  loading.isShowing()) {					
					loading.dismiss();
				}
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}
		}
	}
	
	HashMap<String,RetoBean> listadoRetos;
	ArrayAdapter<DatoClaveValor> adaptador;
	
	ProgressDialog loading;
	String resultadoCancelar;	
	
	@Override
	public void onClick(View v) {		
		try {
			new TareaAsincrona().execute();
		} catch (Exception e) {
			new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "4");
		}
	}
}
