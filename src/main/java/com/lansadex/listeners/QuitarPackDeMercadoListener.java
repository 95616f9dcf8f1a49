/*
 * Withdraws one pack from the market through MercadoWS/quitarPackDeMercado and, on success, drops
 * it from the shown list and switches between the list and the empty-market message. A click runs
 * TareaAsincrona: a blocking spinner first, then the request with session credentials and pack id
 * on a worker thread, then the UI update back on the UI thread. Unlike the player listeners, an
 * "ERROR" reply is folded into a false result, so it gets the same connection-problem notice as a
 * failed request.
 */
package com.lansadex.listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.PackBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuitarPackDeMercadoListener implements View.OnClickListener {
	
	MainActivity activity;
	ArrayList<PackBean> listadoPacks;
	PackBean pack;
	ArrayAdapter<PackBean> adaptador;
	String resultadoCancelar;
	ProgressDialog loading;
	View layout;
	
	public QuitarPackDeMercadoListener() {
		
	}
	
	/**
	 * layout must contain the pack list, the market layer and the empty message, which are looked
	 * up after each removal.
	 */
	public QuitarPackDeMercadoListener(MainActivity activity, ArrayList<PackBean> listadoPacks, PackBean pack, ArrayAdapter<PackBean> adaptador, View layout) {
		this.activity = activity;
		this.listadoPacks = listadoPacks;
		this.pack = pack;
		this.adaptador = adaptador;
		this.layout = layout;
	}
	
	@Override
	public void onClick(View arg0) {
		// execute() runs onPreExecute synchronously, so a failure building the spinner is reported
		// here as a generic problem.
		try {
			new TareaAsincrona().execute();
		} catch (Exception e){
			new Notificacion().execute(this.activity, R.string.notificaciones_problema, "0", "4");
		}
		
	}
	
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		 
        @Override
        protected void onPreExecute() {        	
        	
        	loading = new ProgressDialog(activity, R.style.LoadingStyle);
        	loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		loading.setMessage(activity.getString(R.string.cargando));
    		loading.setCancelable(false);
    		loading.show();       	
        	
        }
 
        @Override
        protected Boolean doInBackground(Object... parametro) {
       
            Boolean resultado = false;      
            Sesion sesion = activity.getSesion();
            
        	// Exceptions from a failed call or a null pack are swallowed and leave resultado
        	// false.
        	try {	
        	
	        	JSONObject objeto = new JSONObject();
	        	objeto.put("idUsuario", sesion.getIdUsuario());	        	
	        	objeto.put("usuarioLogueado", sesion.getUsuario());	
	        	objeto.put("contrasena", sesion.getContrasena());
	        	objeto.put("idComunidad", sesion.getIdComunidad());
	        	objeto.put("idPack", pack.getId());
	        	
	        	resultadoCancelar = (String) WSUtils.llamarWS("MercadoWS/quitarPackDeMercado", String.class, objeto, activity.getApplicationContext());
	        	
				// Any non-null reply other than "ERROR" counts as success.
				if (resultadoCancelar != null && !"ERROR".equals(resultadoCancelar)) {
			        resultado = true;
				}
				
        	} catch (Exception e){
        		
            }
			return resultado;
        }
 
 
        @Override
        protected void onPostExecute(Boolean resultado) {
        	if (resultado) {                      
        		
				activity.getMenuOverflowJugador().closeLayer(true);
				
				//Cerrar teclado si estaba abierto
		    	LansaDexUtils.cerrarTeclado(activity);
				
				// ArrayList.remove matches by equals and removes only the first match; the adapter
				// redraw follows.
				listadoPacks.remove(pack);
				adaptador.notifyDataSetChanged();				
				
		        //Cerramos el loading
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				    loading.dismiss();
				}
				
				//Si quedan packs, ocultamos el mensaje central y mostramos el listado
	         	//sino, mostramos el mensaje
	         	ListView plantillaMercado = (ListView) layout.findViewById(R.id.cargar_mercado_packs_listado_packs);
				View capaMercado = (View) layout.findViewById(R.id.cargar_mercado_capa1);
				View mensajeSinUser = (View) layout.findViewById(R.id.cargar_mercado_packs_sin_jugadores);
				
				// Example: two packs before removal leave one, so the layer is hidden and the list
				// shown; one pack leaves zero, so layer and message appear and the list is hidden.
				// When packs remain, the message's visibility is left as it was.
				if (listadoPacks.size() > 0) {
					capaMercado.setVisibility(View.GONE);
	            	plantillaMercado.setVisibility(View.VISIBLE);
				} else {
					capaMercado.setVisibility(View.VISIBLE);
					mensajeSinUser.setVisibility(View.VISIBLE);
					plantillaMercado.setVisibility(View.GONE);
				}
				
				BannersUtils.cargarBanner11(activity);				
              
            } else {

            	//Cerramos el loading
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
				    // Reached for null replies, "ERROR" replies and swallowed exceptions alike.
				    loading.dismiss();
				}				
				
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
            }
        }
		    
	}

}
