/*
 * Shows the list of messages the signed-in user has sent. onCreateView inflates the layout and,
 * when a session is held, starts TareaAsincrona. The task posts the session fields to the
 * MensajesWS/cargarMensajesEnviados web service off the main thread. Back on the main thread, it
 * fills the list through AdaptadorMensajes or shows a connection-problem notification. The task
 * writes the listado field, and SeleccionarElemento reads it by position to open section 20 for
 * the tapped message.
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
import com.lansadex.adapters.AdaptadorMensajes;
import com.lansadex.beans.MensajesBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CargarMensajesEnviados extends Fragment{
	/**
	 * Name passed to sesion.setClase when the view is created with a live session.
	 */
	public final String clase = "CargarMensajesEnviados";
	MainActivity activity = null;
	View layout;
	Sesion sesion = null;
	ArrayList<MensajesBean> listado;
	ListView listView;
	AdaptadorMensajes adaptador;

	/**
	 * Leaves activity and sesion null, so onCreateView takes the expired-session path instead of
	 * loading messages.
	 */
	public CargarMensajesEnviados(){}
	
	public CargarMensajesEnviados(MainActivity activity){
		this.activity = activity;
        this.sesion = activity.getSesion();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		layout = inflater.inflate(R.layout.cargar_mensajes_enviados, container, false);
		
		// sesion is null only when the no-argument constructor was used. The activity is then
		// fetched from getActivity, its session is reset from the Application object and
		// sesionCaducada is called. The view is returned without starting the task, and listView
		// is left unset.
		if (sesion == null){
			activity = (MainActivity)getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}else{
			sesion.setClase(clase);
		}
		// The task starts before listView is assigned; this works because onPostExecute runs later
		// on the main thread, after this method has returned.
		new TareaAsincrona().execute();
		listView = (ListView) layout.findViewById(R.id.cargar_mensajes_enviados_listado);
		listView.setOnItemClickListener(new SeleccionarElemento());
		BannersUtils.cargarBanner21(activity, listView);
        // The empty-list notice stays hidden until onPostExecute knows the result.
        layout.findViewById(R.id.cargar_mensajes_enviados_sin_mensajes).setVisibility(View.GONE);
		return layout;
	}
	
	public class SeleccionarElemento implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			// position indexes listado, the same list given to the adapter, so the tapped row and
			// the bean match.
			MensajesBean mensaje = listado.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("idMensaje", mensaje.getIdMensaje());
			LansaDexUtils.cargarSeccion(activity, 20, bundle);
		}
	}
	
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>{
		ProgressDialog loading;
		protected void onPreExecute(){
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}
		
		/**
		 * Any exception, including a JSON error or a failed call, is swallowed and leaves exito
		 * false; a null result from llamarWS also counts as failure.
		 */
		protected Boolean doInBackground(Object... args){
			Boolean exito = false;
			try{
				JSONObject parametros = new JSONObject();
				parametros.put("idUsuario", sesion.getIdUsuario());
				parametros.put("usuarioLogueado", sesion.getUsuario());
				parametros.put("contrasena", sesion.getContrasena());
				parametros.put("idComunidad", sesion.getIdComunidad());
				parametros.put("timeZoneOffset", sesion.getTimeZoneOffset());
				
				Type tipo = new TypeToken<ArrayList<MensajesBean>>(){}.getType();
				listado = (ArrayList<MensajesBean>)WSUtils.llamarWS("MensajesWS/cargarMensajesEnviados", tipo, parametros, activity.getApplicationContext());
				
				if (listado!=null){
					exito = true;
				}
			}catch(Exception e){}
			return exito;
		}
		
		protected void onPostExecute(Boolean exito){
			// The spinner is dismissed only while the activity is not finishing.
			if (!activity.isFinishing()){
				if (loading != null && loading.isShowing()){
					loading.dismiss();
				}
			}
			if (exito){
				adaptador = new AdaptadorMensajes(activity, listado);
				listView.setAdapter(adaptador);
				View sinMensajes = layout.findViewById(R.id.cargar_mensajes_enviados_sin_mensajes);
				// An empty but non-null list is a success: the list is hidden and the no-messages
				// notice is shown instead.
				if (listado.size() > 0){
					sinMensajes.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}else{
					sinMensajes.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
                }
			} else {
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}
		}
	}
}
