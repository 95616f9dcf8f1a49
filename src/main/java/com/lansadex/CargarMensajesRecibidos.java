/*
 * Loads the user's received messages from the MensajesWS/cargarMensajesRecibidos web service and
 * decides, on each tap, whether a message may be opened. onCreateView starts TareaAsincrona when a
 * session exists. The task posts the session fields in the background, and onPostExecute binds the
 * result to the list or shows a connection notice, then closes the spinner held in the loading
 * field. SeleccionarElemento reads listado by position and opens section 19, asks for confirmation
 * through DialogListener, or shows a premium alert. The argumentos field carries the chosen
 * message id from the tap to the confirmation callback.
 */
package com.lansadex;

import android.app.DialogFragment;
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
import com.lansadex.dialogs.Confirm;
import com.lansadex.listeners.AlertaPremiumDialogListener;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists received messages. Tapping one opens section 19, except that an unread message from a
 * sender other than "LansaDex" first needs premium or at least 3 tokens.
 */
public class CargarMensajesRecibidos extends Fragment{
	public final String clase = "CargarMensajesRecibidos";
	MainActivity activity = null;
	View layout;
	Sesion sesion = null;
	ArrayList<MensajesBean> listado;
	ListView listView;
	AdaptadorMensajes adaptador;
	/**
	 * Kept on the fragment rather than the task, and dismissed by onPostExecute only after the
	 * list has been updated.
	 */
	ProgressDialog loading;
	/**
	 * Set just before a confirmation dialog is shown and read by DialogListener on a positive
	 * click; a later tap replaces it.
	 */
	Bundle argumentos;
	
	public CargarMensajesRecibidos(){}
	
	public CargarMensajesRecibidos(MainActivity activity){
		this.activity = activity;
        this.sesion = activity.getSesion();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		layout = inflater.inflate(R.layout.cargar_mensajes_recibidos, container, false);
		
		// A null session means the no-argument constructor ran. The session is rebuilt from the
		// Application, sesionCaducada is called and no messages are loaded.
		if (this.sesion == null){
			activity = (MainActivity)getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			this.sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}else{
			sesion.setClase(clase);
		}
		// listView is assigned after execute, relying on onPostExecute running on the main thread
		// once this method has returned.
		new TareaAsincrona().execute();
		listView = (ListView)layout.findViewById(R.id.cargar_mensajes_recibidos_listado);
		listView.setOnItemClickListener(new SeleccionarElemento());
		BannersUtils.cargarBanner21(activity, listView);
        layout.findViewById(R.id.cargar_mensajes_recibidos_sin_mensajes).setVisibility(View.GONE);
		return layout;
	}
	
	public class SeleccionarElemento implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			MensajesBean mensaje = listado.get(position);
			
			// Unread messages from other users require premium or enough tokens
			if (!mensaje.getEmisor().equals("LansaDex")){
				// Messages from "LansaDex" and read ones (leido other than "0") open directly.
				// getEmisor and getLeido are expected to be non-null here.
				if (mensaje.getLeido().equals("0")){
					// Example: tipoPremium "1" passes regardless of tokens. tipoPremium "0" passes
					// with 3 tokens, but with 2 tokens it falls to the premium alert below.
					if (activity.getSesion().getTipoPremium().equals("1") || activity.getSesion().getTokens() >= 3){
						String msgQuestion = "";
						// Inside this branch the test is true exactly when the user is not
						// premium. Non-premium users with enough tokens get a warning that tokens
						// may be consumed, while premium users keep an empty text.
						if (!activity.getSesion().getTipoPremium().equals("1") && activity.getSesion().getTokens() >= 3){
							msgQuestion = LansaDexUtils.obtenerTextoById(activity, "servicio_premium")+"\n";
							msgQuestion += LansaDexUtils.obtenerTextoById(activity, "podria_consumir_tokens_premium")+"\n\n";
							msgQuestion += LansaDexUtils.obtenerTextoById(activity, "administracion_segurocontinuar");
						}
						
						// An empty question means a premium user, who opens section 19 at once
						// with no dialog.
						if (!msgQuestion.equals("")){
							argumentos = new Bundle();
							argumentos.putString("idMensaje", mensaje.getIdMensaje());
							LansaDexUtils utils = new LansaDexUtils();
							// Nothing is opened here; section 19 loads only if DialogListener gets
							// a positive click.
							utils.mostrarConfirmacion(activity, new DialogListener(), msgQuestion);
						}else{	
							Bundle bundle = new Bundle();
							bundle.putString("idMensaje", mensaje.getIdMensaje());
							LansaDexUtils.cargarSeccion(activity, 19, bundle);
						}
					}else{
						String msg = LansaDexUtils.obtenerTextoById(activity, "premium_restringido1");
						msg += "\n\n";
						msg += LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5");
						LansaDexUtils utils = new LansaDexUtils();
						// Shown when the user is neither premium nor holds 3 tokens; the message
						// is not opened.
						utils.mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), msg);
					}
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("idMensaje", mensaje.getIdMensaje());
					LansaDexUtils.cargarSeccion(activity, 19, bundle);
				}
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("idMensaje", mensaje.getIdMensaje());
				LansaDexUtils.cargarSeccion(activity, 19, bundle);
			}
        }
	}
	
	public class DialogListener implements Confirm.DialogListener{
		public void onDialogPositiveClick(DialogFragment dialog){
			// Uses argumentos from the last confirmation tap rather than a position, since the
			// dialog callback has no row.
			LansaDexUtils.cargarSeccion(activity, 19, argumentos);
		}

		/**
		 * Declining leaves the user on the list.
		 */
		public void onDialogNegativeClick(DialogFragment dialog){}
	}
	
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>{
		protected void onPreExecute(){
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}
		
		/**
		 * Exceptions are swallowed, and a null list from llamarWS also gives false, so both cases
		 * show the connection notice.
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
				listado = (ArrayList<MensajesBean>)WSUtils.llamarWS("MensajesWS/cargarMensajesRecibidos", tipo, parametros, activity.getApplicationContext());
				
				if (listado!=null){
					exito = true;
				}
			}catch(Exception e){}
			return exito;
		}
		
		protected void onPostExecute(Boolean exito){
			if (exito){
				adaptador = new AdaptadorMensajes(activity, listado);
				listView.setAdapter(adaptador);
				View sinMensajes = layout.findViewById(R.id.cargar_mensajes_recibidos_sin_mensajes);
				// A non-null but empty result counts as success and swaps the list for the
				// no-messages notice.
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
			// Dismissal happens after the list update and is skipped when the activity is
			// finishing.
			if (!activity.isFinishing()){
				if (loading != null && loading.isShowing()){
					loading.dismiss();
				}
			}
		}
	}
}
