/*
 * Shows the user's lineup on a pitch layout and lets the user change and save it. onCreateView
 * either recovers a missing session or starts TareaAsincrona. That task checks the league's
 * jornada flag in the background, fetches the user's lineup-eligible players grouped by position,
 * and checks whether the lineup is locked. Back on the UI thread it fills the slots that the
 * formation calls for. Players flagged alineado fill slots in list order and are also put in the
 * session's alineados list; the rest go into per-position free lists, which the Seleccionar* click
 * handlers pass to the selection dialog together with that shared alineados list. The save control
 * runs TareaAsincronaGuardarAlineacion, which posts the formation and the identifiers from
 * alineados as numbered jugador parameters.
 */
package com.lansadex;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCargarMercadoManager;
import com.lansadex.beans.JugadorBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.dialogs.SeleccionarJugadorAlineacion;
import com.lansadex.dialogs.SeleccionarSistema;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.MenuDerechoPlantillaWS;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds the screen state that the two tasks and the four slot listeners share; doInBackground
 * writes jornadaAdelantada, listado and alineacionBloqueada, and onPostExecute reads them
 * afterwards on the UI thread.
 */
public class CargarAlineacionUsuario extends Fragment {
	
	/**
	 * Used as the log tag for both tasks and passed to sesion.setClase when the view is built.
	 */
	public final String clase = "CargarAlineacionUsuario";
	
	/**
	 * Set by the two-argument constructor or, when the session is missing, from getActivity() in
	 * onCreateView.
	 */
	MainActivity activity = null;
	
	/**
	 * Null after the no-argument constructor; onCreateView treats that as an expired session and
	 * loads nothing.
	 */
	Sesion sesion = null;
	
	View layout;
	AdaptadorCargarMercadoManager adaptador;
	/**
	 * Formation chosen for this screen, read as single digits at indices 0, 2 and 4; wherever it
	 * is null the code falls back to sesion.getSistema().
	 */
	String sistema; 
	
	/**
	 * Save control; it gets a listener only after a successful load, and when the lineup is locked
	 * its listener is removed and its text emptied.
	 */
	TextView guardar;
	
	/**
	 * Players of each position that did not get a slot; rebuilt on each successful load and
	 * offered by the Seleccionar* listeners, which are attached only after these lists exist.
	 */
	ArrayList<JugadorBean> porterosLibres;
	ArrayList<JugadorBean> defensasLibres;
	ArrayList<JugadorBean> centrocampistasLibres;
	ArrayList<JugadorBean> delanterosLibres;
	
	/**
	 * Server response keyed by listadoPorteros, listadoDefensas, listadoCentrocampistas and
	 * listadoDelanteros; each key is read without a null check.
	 */
	HashMap<String,ArrayList<JugadorBean>> listado;
	
	/**
	 * Result of the jornada check: reset to "0" on each load; "1" adds a confirmation dialog over
	 * the built pitch, "2" skips the pitch and opens an external page, and null makes the load
	 * fail.
	 */
	String jornadaAdelantada;
	
	String restringirFichajes;
	
	/**
	 * Only the value "1" locks the lineup; null or any other answer leaves saving enabled.
	 */
	String alineacionBloqueada;
	
	/**
	 * Leaves activity, sesion and sistema null, so onCreateView takes its expired-session path and
	 * sistema falls back to the session value.
	 */
	public CargarAlineacionUsuario(){
		
	}
	
	/**
	 * Reads the session from the activity at construction, so the fragment keeps whatever Sesion
	 * object the activity holds at that moment.
	 */
	public CargarAlineacionUsuario(MainActivity activity,String sistema) {
		super();
		
		this.activity = activity;
		sesion = activity.getSesion();
		this.sistema = sistema;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		
		// Inflated before the session check so that a view is returned in both branches, even when
		// nothing is loaded into it.
		layout = inflater.inflate(R.layout.cargar_alineacion_usuario, container, false);
	    
		// A null session means the fragment was built without the two-argument constructor; the
		// session is rebuilt from the Application object and the activity's expiry handling runs
		// instead of any loading.
		if(sesion==null){
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
		} else {
			sesion.setClase(clase);
			TextView textoSistema = (TextView) layout.findViewById(R.id.sistema);
			guardar = (TextView) layout.findViewById(R.id.guardar);
						
			if(sistema!=null){
				// The label shows the passed formation, or the session's when none was passed.
				textoSistema.setText(LansaDexUtils.obtenerTextoById(activity, "sistema") + sistema);
			} else {
				textoSistema.setText(LansaDexUtils.obtenerTextoById(activity, "sistema") + sesion.getSistema());
			}
									
			textoSistema.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					FragmentManager fragmentManager = activity.getFragmentManager();
					
					// Hands this fragment's sistema, possibly null, to the formation dialog.
					SeleccionarSistema dialog = new SeleccionarSistema(activity,sistema);											
					dialog.show(fragmentManager,null);
					
				}
			});
			
			//EJECUTAR LA TAREA DEL MENU DERECHO
			new MenuDerechoPlantillaWS().execute(sesion,activity,activity.getMenuDerecho());

			//EJECUTAR LA TAREA ASINCRONA
			new TareaAsincrona().execute(inflater,container);
		}
	    	    
	    // Returned at once; the slot views are added later by TareaAsincrona.onPostExecute on the
	    // UI thread.
	    return layout;
	}
	
	/**
	 * Clase interna.
	 * Tarea asincrona para cargar los datos
	 * 
	 *
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void,Boolean>{

		/**
		 * Blocking spinner shown for the whole load and dismissed at the end of onPostExecute on
		 * success and on failure.
		 */
		ProgressDialog loading;
		/**
		 * Copied from the execute arguments so that onPostExecute can inflate the slot views after
		 * the background work.
		 */
		LayoutInflater inflater;
		ViewGroup container;
		
		@Override
		protected void onPreExecute() {		
		
			loading = new ProgressDialog(activity,R.style.LoadingStyle);							
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	  		loading.setMessage(getString(R.string.cargando));
	  		// Not cancelable, so the user cannot leave the spinner before the load ends.
	  		loading.setCancelable(false);
	  		loading.show();
	  		
		}
		
		@Override
		protected Boolean doInBackground(Object... params) {
			
			// Stays false unless the required calls answered; an exception anywhere in the block
			// also leaves it false and is only logged.
			boolean resultadoWS = false;
			
			try {
				
				// The caller must pass the inflater first and the container second, as
				// onCreateView does.
				inflater= (LayoutInflater) params[0];
				container = (ViewGroup) params[1];
				
				// Reset before the call so no value from an earlier load is reused; the call
				// itself can still set it to null.
				jornadaAdelantada = "0";

				//Vamos a comprobar si existe una jornada adelantada
		    	JSONObject parametros = new JSONObject();
		    	parametros.put("liga", sesion.getLiga());
		    	jornadaAdelantada = (String) WSUtils.llamarWS("VariablesWS/comprobarSiExisteJornadaAdelantada", String.class,parametros,activity.getApplicationContext());
				
				// A null answer ends the load as a failure, and onPostExecute then shows the
				// connection notice.
				if(jornadaAdelantada!=null){
					
					// For "2" no players are fetched and the load still counts as success, so
					// onPostExecute takes its external-page branch without touching listado.
					if(!jornadaAdelantada.equals("2")){
					
				    	parametros = new JSONObject();
				    	parametros.put("idUsuario", sesion.getIdUsuario());
		    			parametros.put("usuarioLogueado", sesion.getUsuario());
		    			parametros.put("contrasena", sesion.getContrasena());
		    			parametros.put("idComunidad", sesion.getIdComunidad());
		    			parametros.put("tipoPuntuacion", sesion.getTipoPuntuacion());
		    			// Gson needs the full generic type to rebuild the map of per-position
		    			// player lists.
		    			Type tipo = new TypeToken<HashMap<String, ArrayList<JugadorBean>>>(){}.getType();
				    	listado = (HashMap<String, ArrayList<JugadorBean>>) WSUtils.llamarWS("JugadorWS/obtenerJugadoresUsuarioAlineablesPorPosicion", tipo,parametros, activity.getApplicationContext());
						
				    	// A null listado fails the load; the lock check runs only when players
				    	// arrived.
				    	if (listado!=null) {
				    		
				    		//VAMOS A COMPROBAR SI LA ALINEACION ESTA BLOQUEADA
				    		parametros = new JSONObject();
					    	parametros.put("liga", sesion.getLiga());
					    	// A null answer here does not fail the load; it only leaves saving
					    	// enabled.
					    	alineacionBloqueada = (String) WSUtils.llamarWS("JugadorWS/comprobarSiAlineacionBloqueada", String.class,parametros, activity.getApplicationContext());

				    		resultadoWS = true;
							
						}
					
					} else {
						
						resultadoWS = true;
						
					}
										
				}
			} catch (Exception e) {
				// Any exception, including JSON or cast errors, ends up here and returns false.
				Log.e(clase, "Error al cargar la alineacion", e);
				
			}
			
			return resultadoWS;
						
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			//PROCESAR LOS DATOS
			if(result){
				
				// Only a value other than "2" builds the pitch; the else branch handles "2".
				if(!jornadaAdelantada.equals("2")){
				
					//PERMITIR O NO ALINEAR EN FUNCION DE SI LA ALINEACION ESTA BLOQUEADA
					if(alineacionBloqueada!=null && alineacionBloqueada.equals("1")) {
						guardar.setOnClickListener(null);
						guardar.setText("");
					} else
						guardar.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								new TareaAsincronaGuardarAlineacion().execute();
							}
						});
					
					// For "1" the pitch is still built; the confirmation offers the external page
					// through DialogListenerEsJornadaAdelantada.
					if(jornadaAdelantada.equals("1")){
													
						LansaDexUtils lp = new LansaDexUtils();
						
						// The message joins three text resources with blank lines between them.
						lp.mostrarConfirmacion(activity,new DialogListenerEsJornadaAdelantada(),LansaDexUtils.obtenerTextoById(activity,"adelantada_partidosadelantados1") +
								"\n\n" + LansaDexUtils.obtenerTextoById(activity,"adelantada_partidosadelantados3") +
								"\n\n" + LansaDexUtils.obtenerTextoById(activity,"adelantada_partidosadelantados2"));
						
					}
					
					//Recuperamos los datos principales
	
					//Numero de Defensas, Centrocampistas y Delanteros
					int numDefensas;
					int numCentrocampistas;
					int numDelanteros;
					
					// Counts come from fixed character positions: a formation such as 4-3-3 gives
					// substring(0,1)=4 defenders, substring(2,3)=3 midfielders and
					// substring(4,5)=3 forwards. A string shorter than five characters or a
					// non-digit at those positions throws here.
					if(sistema==null){
						numDefensas = Integer.parseInt(sesion.getSistema().substring(0,1));
						numCentrocampistas = Integer.parseInt(sesion.getSistema().substring(2,3));
						numDelanteros = Integer.parseInt(sesion.getSistema().substring(4,5));
					} else {
						numDefensas = Integer.parseInt(sistema.substring(0,1));
						numCentrocampistas = Integer.parseInt(sistema.substring(2,3));
						numDelanteros = Integer.parseInt(sistema.substring(4,5));
					}
					
					//Insertamos los delanteros
					LinearLayout contDelantero1 = (LinearLayout) layout.findViewById(R.id.delantero1);
					LinearLayout contDelantero2= (LinearLayout) layout.findViewById(R.id.delantero2);
					LinearLayout contDelantero3 = (LinearLayout) layout.findViewById(R.id.delantero3);
						
					View jugadorDelantero1= inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false); 
					View jugadorDelantero2= inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false);
					View jugadorDelantero3= inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false);
											
					// Index 0 puts the player view first inside each slot container.
					contDelantero1.addView(jugadorDelantero1, 0);
					contDelantero2.addView(jugadorDelantero2, 0);
					contDelantero3.addView(jugadorDelantero3, 0);
												
					//Insertamos los Centrocampistas
					LinearLayout contCentrocampista1 = (LinearLayout) layout.findViewById(R.id.centrocampista1);
					LinearLayout contCentrocampista2= (LinearLayout) layout.findViewById(R.id.centrocampista2);
					LinearLayout contCentrocampista3 = (LinearLayout) layout.findViewById(R.id.centrocampista3);
					LinearLayout contCentrocampista4 = (LinearLayout) layout.findViewById(R.id.centrocampista4);
					LinearLayout contCentrocampista5 = (LinearLayout) layout.findViewById(R.id.centrocampista5);
						
					View jugadorCentrocampista1 = inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false); 
					View jugadorCentrocampista2= inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false);
					View jugadorCentrocampista3= inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false); 
					View jugadorCentrocampista4 = inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false); 
					View jugadorCentrocampista5 = inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false); 
											
					contCentrocampista1.addView(jugadorCentrocampista1, 0);
					contCentrocampista2.addView(jugadorCentrocampista2, 0);
					contCentrocampista3.addView(jugadorCentrocampista3, 0);
					contCentrocampista4.addView(jugadorCentrocampista4, 0);
					contCentrocampista5.addView(jugadorCentrocampista5, 0);
										
					//Insertamos las defensas
					
					LinearLayout contDefensa1 = (LinearLayout) layout.findViewById(R.id.defensa1);
					LinearLayout contDefensa2= (LinearLayout) layout.findViewById(R.id.defensa2);
					LinearLayout contDefensa3 = (LinearLayout) layout.findViewById(R.id.defensa3);
					LinearLayout contDefensa4 = (LinearLayout) layout.findViewById(R.id.defensa4);
					LinearLayout contDefensa5 = (LinearLayout) layout.findViewById(R.id.defensa5);
							
					View jugadorDefensa1= inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false); 
					View jugadorDefensa2= inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false);
					View jugadorDefensa3= inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false); 
					View jugadorDefensa4= inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false); 
					View jugadorDefensa5 = inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false); 
												
					contDefensa1.addView(jugadorDefensa1, 0);
					contDefensa2.addView(jugadorDefensa2, 0);
					contDefensa3.addView(jugadorDefensa3, 0);
					contDefensa4.addView(jugadorDefensa4, 0);
					contDefensa5.addView(jugadorDefensa5, 0);
					
					//Insertamos al Portero
					LinearLayout contPortero = (LinearLayout) layout.findViewById(R.id.porteros);
					// The goalkeeper uses a single slot view, so only one goalkeeper can be
					// displayed.
					View jugadorPortero= inflater.inflate(R.layout.cargar_alineacion_usuario_jugador, container, false);
					contPortero.addView(jugadorPortero, 0);
					
					// Row containers for each outfield position; the formation counts switch the
					// second rows on and off.
					LinearLayout contDefensas1 = (LinearLayout) layout.findViewById(R.id.defensas1);
					LinearLayout contDefensas2 = (LinearLayout) layout.findViewById(R.id.defensas2);
					LinearLayout contCentrocampistas1 = (LinearLayout) layout.findViewById(R.id.centrocampistas1);
					LinearLayout contCentrocampistas2 = (LinearLayout) layout.findViewById(R.id.centrocampistas2);
					LinearLayout contDelanteros1 = (LinearLayout) layout.findViewById(R.id.delanteros1);
					LinearLayout contDelanteros2 = (LinearLayout) layout.findViewById(R.id.delanteros2);
					
					// 3 defenders show only the first row; 4 show both rows but hide slot 5; any
					// other count shows both rows and slot 5.
					if(numDefensas==3){
						contDefensas1.setVisibility(View.VISIBLE);
						contDefensas2.setVisibility(View.GONE);
					} else {
						contDefensas1.setVisibility(View.VISIBLE);
						contDefensas2.setVisibility(View.VISIBLE);
						if(numDefensas==4)
							contDefensa5.setVisibility(View.GONE);
						else
							contDefensa5.setVisibility(View.VISIBLE);
					}
					
					// Same rule for midfielders: 3 use one row, 4 hide slot 5, any other count
					// shows all five slots.
					if(numCentrocampistas==3){
						contCentrocampistas1.setVisibility(View.VISIBLE);
						contCentrocampistas2.setVisibility(View.GONE);
					} else {
						contCentrocampistas1.setVisibility(View.VISIBLE);
						contCentrocampistas2.setVisibility(View.VISIBLE);
						if(numCentrocampistas==4)
							contCentrocampista5.setVisibility(View.GONE);
						else
							contCentrocampista5.setVisibility(View.VISIBLE);
					}
					
					// 1 forward hides the second row and slot 2; 2 hide the second row but show
					// slot 2; any other count shows every forward slot.
					if(numDelanteros==1){
						contDelanteros1.setVisibility(View.VISIBLE);
						contDelanteros2.setVisibility(View.GONE);
						contDelantero2.setVisibility(View.GONE);
					} else if(numDelanteros==2){
						contDelanteros1.setVisibility(View.VISIBLE);
						contDelanteros2.setVisibility(View.GONE);
						contDelantero2.setVisibility(View.VISIBLE);
					} else {
						contDelanteros1.setVisibility(View.VISIBLE);
						contDelanteros2.setVisibility(View.VISIBLE);
						contDelantero2.setVisibility(View.VISIBLE);
					}
										
					//Ahora comenzamos a obtener todos los componentes y darles el color y los datos determinados
					LinearLayout colorPortero = (LinearLayout) jugadorPortero.findViewById(R.id.color);
					
					LinearLayout colorDefensa1  = (LinearLayout) jugadorDefensa1.findViewById(R.id.color);
					LinearLayout colorDefensa2 = (LinearLayout) jugadorDefensa2.findViewById(R.id.color);
					LinearLayout colorDefensa3 = (LinearLayout) jugadorDefensa3.findViewById(R.id.color);
					LinearLayout colorDefensa4 = (LinearLayout) jugadorDefensa4.findViewById(R.id.color);
					LinearLayout colorDefensa5 = (LinearLayout) jugadorDefensa5.findViewById(R.id.color);
				
					LinearLayout colorCentrocampista1 = (LinearLayout) jugadorCentrocampista1.findViewById(R.id.color);
					LinearLayout colorCentrocampista2 = (LinearLayout) jugadorCentrocampista2.findViewById(R.id.color);
					LinearLayout colorCentrocampista3 = (LinearLayout) jugadorCentrocampista3.findViewById(R.id.color);
					LinearLayout colorCentrocampista4 = (LinearLayout) jugadorCentrocampista4.findViewById(R.id.color);
					LinearLayout colorCentrocampista5 = (LinearLayout) jugadorCentrocampista5.findViewById(R.id.color);
				
					LinearLayout colorDelantero1 = (LinearLayout) jugadorDelantero1.findViewById(R.id.color);
					LinearLayout colorDelantero2 = (LinearLayout) jugadorDelantero2.findViewById(R.id.color);
					LinearLayout colorDelantero3 = (LinearLayout) jugadorDelantero3.findViewById(R.id.color);
					
					colorPortero.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "portero"));
					
					colorDefensa1.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "defensa"));
					colorDefensa2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "defensa"));
					colorDefensa3.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "defensa"));
					colorDefensa4.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "defensa"));
					colorDefensa5.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "defensa"));
					
					colorCentrocampista1.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "centrocampista"));
					colorCentrocampista2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "centrocampista"));
					colorCentrocampista3.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "centrocampista"));
					colorCentrocampista4.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "centrocampista"));
					colorCentrocampista5.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "centrocampista"));
					
					colorDelantero1.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "delantero"));
					colorDelantero2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "delantero"));
					colorDelantero3.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "delantero"));
					
					//OBTENER AHORA EL ESCUDO DEL EQUIPO AL QUE PERTENECE
					
					//PRIMERO OBTENER LOS ELEMENTOS
					ImageView escudoPortero = (ImageView) jugadorPortero.findViewById(R.id.escudo);
					
					ImageView escudoDefensa1 = (ImageView) jugadorDefensa1.findViewById(R.id.escudo);
					ImageView escudoDefensa2 = (ImageView) jugadorDefensa2.findViewById(R.id.escudo);
					ImageView escudoDefensa3 = (ImageView) jugadorDefensa3.findViewById(R.id.escudo);
					ImageView escudoDefensa4 = (ImageView) jugadorDefensa4.findViewById(R.id.escudo);
					ImageView escudoDefensa5 = (ImageView) jugadorDefensa5.findViewById(R.id.escudo);
				
					ImageView escudoCentrocampista1 = (ImageView) jugadorCentrocampista1.findViewById(R.id.escudo);
					ImageView escudoCentrocampista2 = (ImageView) jugadorCentrocampista2.findViewById(R.id.escudo);
					ImageView escudoCentrocampista3 = (ImageView) jugadorCentrocampista3.findViewById(R.id.escudo);
					ImageView escudoCentrocampista4 = (ImageView) jugadorCentrocampista4.findViewById(R.id.escudo);
					ImageView escudoCentrocampista5 = (ImageView) jugadorCentrocampista5.findViewById(R.id.escudo);
				
					ImageView escudoDelantero1 = (ImageView) jugadorDelantero1.findViewById(R.id.escudo);
					ImageView escudoDelantero2 = (ImageView) jugadorDelantero2.findViewById(R.id.escudo);
					ImageView escudoDelantero3 = (ImageView) jugadorDelantero3.findViewById(R.id.escudo);
					
					//AHORA OBTENEMOS LOS NOMBRES DE LOS JUGADORES
					TextView nombrePortero  = (TextView) jugadorPortero.findViewById(R.id.nombre);
					
					TextView nombreDefensa1  = (TextView) jugadorDefensa1.findViewById(R.id.nombre);
					TextView nombreDefensa2 = (TextView) jugadorDefensa2.findViewById(R.id.nombre);
					TextView nombreDefensa3 = (TextView) jugadorDefensa3.findViewById(R.id.nombre);
					TextView nombreDefensa4 = (TextView) jugadorDefensa4.findViewById(R.id.nombre);
					TextView nombreDefensa5 = (TextView) jugadorDefensa5.findViewById(R.id.nombre);
				
					TextView nombreCentrocampista1 = (TextView) jugadorCentrocampista1.findViewById(R.id.nombre);
					TextView nombreCentrocampista2 = (TextView) jugadorCentrocampista2.findViewById(R.id.nombre);
					TextView nombreCentrocampista3 = (TextView) jugadorCentrocampista3.findViewById(R.id.nombre);
					TextView nombreCentrocampista4 = (TextView) jugadorCentrocampista4.findViewById(R.id.nombre);
					TextView nombreCentrocampista5 = (TextView) jugadorCentrocampista5.findViewById(R.id.nombre);
				
					TextView nombreDelantero1 = (TextView) jugadorDelantero1.findViewById(R.id.nombre);
					TextView nombreDelantero2 = (TextView) jugadorDelantero2.findViewById(R.id.nombre);
					TextView nombreDelantero3 = (TextView) jugadorDelantero3.findViewById(R.id.nombre);
					
					// The free lists are recreated on every load, so players from an earlier load
					// are not kept.
					porterosLibres = new ArrayList<JugadorBean>();
					defensasLibres = new ArrayList<JugadorBean>();
					centrocampistasLibres = new ArrayList<JugadorBean>();
					delanterosLibres = new ArrayList<JugadorBean>();
					
					// The session gets a fresh list before filling, so the selection dialogs and
					// the save task use this same list; defenders, then midfielders, then
					// forwards, then goalkeepers are appended in that order.
					ArrayList<JugadorBean> alineados = new ArrayList<JugadorBean>();
					sesion.setAlineados(alineados);
					
					//VAMOS A LISTAR LAS DEFENSAS
					int i=0;
					for(JugadorBean dato : listado.get("listadoDefensas")){
						
						if(dato.getAlineado()!=0 && i<numDefensas){
							
							i++;
							alineados.add(dato);
							
							// The slot number picks the widgets; the name is also set as the
							// view's content description.
							switch(i){
							
							case 1:
								nombreDefensa1.setText(dato.getNombre());
								jugadorDefensa1.setContentDescription(dato.getNombre());
								// The crest comes from the session's team map, looked up by team
								// name, with getImagen used as a drawable name; a player with no
								// team or "Sin Equipo" keeps the layout's default image.
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoDefensa1.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							case 2:
								nombreDefensa2.setText(dato.getNombre());
								jugadorDefensa2.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoDefensa2.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							case 3:
								nombreDefensa3.setText(dato.getNombre());
								jugadorDefensa3.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoDefensa3.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							case 4:
								nombreDefensa4.setText(dato.getNombre());
								jugadorDefensa4.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoDefensa4.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							case 5:
								nombreDefensa5.setText(dato.getNombre());
								jugadorDefensa5.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoDefensa5.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							
							}
													
						} else {
							
							defensasLibres.add(dato);
							
						}
						
					}
					
					//VAMOS A LISTAR LOS CENTROCAMPISTAS
					i=0;
					// Same rule as for defenders, capped at numCentrocampistas; five slots exist.
					for(JugadorBean dato : listado.get("listadoCentrocampistas")){
						
						if(dato.getAlineado()!=0 && i<numCentrocampistas){
							
							i++;
							alineados.add(dato);
							
							switch(i){
							case 1:
								nombreCentrocampista1.setText(dato.getNombre());
								jugadorCentrocampista1.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoCentrocampista1.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							case 2:
								nombreCentrocampista2.setText(dato.getNombre());
								jugadorCentrocampista2.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoCentrocampista2.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							case 3:
								nombreCentrocampista3.setText(dato.getNombre());
								jugadorCentrocampista3.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoCentrocampista3.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							case 4:
								nombreCentrocampista4.setText(dato.getNombre());
								jugadorCentrocampista4.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoCentrocampista4.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							case 5:
								nombreCentrocampista5.setText(dato.getNombre());
								jugadorCentrocampista5.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoCentrocampista5.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							
							}
							
						} else {
							
							centrocampistasLibres.add(dato);
							
						}
						
					}
					
					//VAMOS A LISTAR LOS DELANTEROS
					i=0;
					// Same rule, capped at numDelanteros; three slots exist.
					for(JugadorBean dato : listado.get("listadoDelanteros")){
						
						if(dato.getAlineado()!=0 && i<numDelanteros){
							
							i++;
							alineados.add(dato);
							
							switch(i){
							case 1:
								nombreDelantero1.setText(dato.getNombre());
								jugadorDelantero1.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoDelantero1.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							case 2:
								nombreDelantero2.setText(dato.getNombre());
								jugadorDelantero2.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoDelantero2.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							case 3:
								nombreDelantero3.setText(dato.getNombre());
								jugadorDelantero3.setContentDescription(dato.getNombre());
								if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
									escudoDelantero3.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
								break;
							
							}
							
						} else {
							
							delanterosLibres.add(dato);
							
						}
						
					}
					
					//POR ULTIMO VAMOS A LISTAR LOS PORTEROS
					for(JugadorBean dato : listado.get("listadoPorteros")){
						
						// Goalkeepers have no count cap: every flagged one is added to alineados
						// and written into the single slot, so the last flagged goalkeeper is the
						// one displayed.
						if(dato.getAlineado()==0){
							
							porterosLibres.add(dato);
							
						} else {
							
							alineados.add(dato);
							
							nombrePortero.setText(dato.getNombre());
							jugadorPortero.setContentDescription(dato.getNombre());
							if(dato.getEquipo()!=null && !dato.getEquipo().equals("Sin Equipo"))
								escudoPortero.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(dato.getEquipo()).getImagen()));
							
						}
						
					}
					
					///////AHORA AÑADIMOS LOS EVENTOS A LOS DISTINTOS ELEMENTOS DEL CAMPO
					jugadorDelantero1.setOnClickListener(new SeleccionarDelantero());
					jugadorDelantero2.setOnClickListener(new SeleccionarDelantero());
					jugadorDelantero3.setOnClickListener(new SeleccionarDelantero());
					
					jugadorCentrocampista1.setOnClickListener(new SeleccionarCentrocampista());
					jugadorCentrocampista2.setOnClickListener(new SeleccionarCentrocampista());
					jugadorCentrocampista3.setOnClickListener(new SeleccionarCentrocampista());
					jugadorCentrocampista4.setOnClickListener(new SeleccionarCentrocampista());
					jugadorCentrocampista5.setOnClickListener(new SeleccionarCentrocampista());
					
					jugadorDefensa1.setOnClickListener(new SeleccionarDefensa());
					jugadorDefensa2.setOnClickListener(new SeleccionarDefensa());
					jugadorDefensa3.setOnClickListener(new SeleccionarDefensa());
					jugadorDefensa4.setOnClickListener(new SeleccionarDefensa());
					jugadorDefensa5.setOnClickListener(new SeleccionarDefensa());
					
					jugadorPortero.setOnClickListener(new SeleccionarPortero());
					
				} else {
					
					// Opens an external page in a browser, passing the session's user, password
					// and community id as query parameters, then loads section 0 and shows the
					// es_jornada_adelantada message.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://www.lansadex.example/LansaDex/login.do?usuario=" + activity.getSesion().getUsuario() + "&contrasena=" + activity.getSesion().getContrasena() + "&c=3&idc=" + sesion.getIdComunidad()));
					
					activity.startActivity(intent);
					
					LansaDexUtils.cargarSeccion(activity, 0);
															
					LansaDexUtils lp = new LansaDexUtils();
									
					lp.mostrarDialog(activity, LansaDexUtils.obtenerTextoById(activity, "es_jornada_adelantada"));
					
				}
				
			} else {
				
				// A failed load shows the connection notice and leaves the slot containers empty.
				new Notificacion().execute(activity, R.string.problema_conexion,"0","5");
								
			}
			
			// The spinner is dismissed in every outcome, except when the activity is already
			// finishing.
			if(!activity.isFinishing() && loading!=null && loading.isShowing()){
	  			loading.dismiss();
	  		}
						
		}
		
	}
	
	/**
	 * Clase interna.
	 * Controla la accion al pulsar una posicion del campo de la defensa.
	 * Y abre el cuadro de dialogo con los defensas libres
	 *
	 */
	
	public class SeleccionarDefensa implements View.OnClickListener{

		/**
		 * Opens the selection dialog with the free defenders, the session's alineados list and the
		 * clicked slot view; with no free defenders it only shows a notice.
		 */
		@Override
		public void onClick(View v) {						
			
			if(defensasLibres.size()>0){
				
				FragmentManager fragmentManager = activity.getFragmentManager();
				
				SeleccionarJugadorAlineacion dialog = new SeleccionarJugadorAlineacion(activity,defensasLibres,sesion.getAlineados(),v);				
				dialog.show(fragmentManager,null);
			
			} else {
				
				new Notificacion().execute(activity, R.string.no_existen_jugadores,"0","5");
				
			}
				
		}
		
	}
	
	/**
	 * Clase interna.
	 * Controla la accion al pulsar una posicion del campo del centro del campo.
	 * Y abre el cuadro de dialogo con los centrocampistas libres
	 *
	 */
	
	public class SeleccionarCentrocampista implements View.OnClickListener{

		/**
		 * Same as the defender handler, using the free midfielders.
		 */
		@Override
		public void onClick(View v) {		
			
			if(centrocampistasLibres.size()>0){
				
				FragmentManager fragmentManager = activity.getFragmentManager();
											
				SeleccionarJugadorAlineacion dialog = new SeleccionarJugadorAlineacion(activity,centrocampistasLibres,sesion.getAlineados(),v);				
				dialog.show(fragmentManager,null);
					
			} else {
				
				new Notificacion().execute(activity, R.string.no_existen_jugadores,"0","5");
				
			}
				
		}
		
	}
	
	/**
	 * Clase interna.
	 * Controla la accion al pulsar una posicion del campo del delantero.
	 * Y abre el cuadro de dialogo con los delanteros libres
	 *
	 */
	
	public class SeleccionarDelantero implements View.OnClickListener{

		/**
		 * Same as the defender handler, using the free forwards.
		 */
		@Override
		public void onClick(View v) {			

			if(delanterosLibres.size()>0){
				FragmentManager fragmentManager = activity.getFragmentManager();
				
				SeleccionarJugadorAlineacion dialog = new SeleccionarJugadorAlineacion(activity,delanterosLibres,sesion.getAlineados(),v);				
				dialog.show(fragmentManager,null);				
					
			} else {
				
				new Notificacion().execute(activity, R.string.no_existen_jugadores,"0","5");
				
			}
						
		}
		
	}
	
	/**
	 * Clase interna.
	 * Controla la accion al pulsar sobre el portero
	 * Y abre el cuadro de dialogo con los porteros libres
	 *
	 */
	
	public class SeleccionarPortero implements View.OnClickListener{

		/**
		 * Same as the defender handler, using the free goalkeepers.
		 */
		@Override
		public void onClick(View v) {	
			
			if(porterosLibres.size()>0){
				FragmentManager fragmentManager = activity.getFragmentManager();
				
				SeleccionarJugadorAlineacion dialog = new SeleccionarJugadorAlineacion(activity,porterosLibres,sesion.getAlineados(),v);				
				dialog.show(fragmentManager,null);
			
			} else {
				
				new Notificacion().execute(activity, R.string.no_existen_jugadores,"0","5");
				
			}	
				
		}
		
	}
	
	/**
	 * Clase interna.
	 * Controla la respuesta al pulsar la opcion guardar la alineacion
	 *
	 */
	
	public class TareaAsincronaGuardarAlineacion extends AsyncTask<Object, Void,Boolean>{
		
		/**
		 * Spinner for the save; each branch of onPostExecute dismisses it before showing its
		 * notice.
		 */
		ProgressDialog loading;
		
		/**
		 * Raw server answer: "ERROR" means the save was refused, and any other text is appended to
		 * the success message.
		 */
		String resultadoCancelar = null;
		
		int numero_defensas = 0;
		int numero_centrocampistas = 0;
		int numero_delanteros = 0;
		
		@Override
		protected void onPreExecute() {	
			
			loading = new ProgressDialog(activity,R.style.LoadingStyle);							
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	  		loading.setMessage(activity.getString(R.string.cargando));
	  		loading.setCancelable(false);
	  		loading.show();
	  		
		}
		
		@Override
		protected Boolean doInBackground(Object... params) {	
			
			boolean resultadoWS = false;	
			
			// Reads the activity's current session object rather than the fragment's field.
			Sesion sesion = activity.getSesion();
			
			try{
				
				JSONObject parametros = new JSONObject();
				parametros.put("idUsuario", sesion.getIdUsuario());
				parametros.put("usuarioLogueado", sesion.getUsuario());
				parametros.put("contrasena", sesion.getContrasena());
				parametros.put("idComunidad", sesion.getIdComunidad());
				parametros.put("liga", sesion.getLiga());
				
				// Sends the formation shown on screen: the passed one or, when it is null, the
				// session's.
				if(sistema==null)
					parametros.put("sistema",sesion.getSistema());
				else
					parametros.put("sistema",sistema);
								
				// Players are numbered from 1 in the order of the session's alineados list; with
				// ten players i is 10 after the loop, so only jugador11 is padded.
				int i=0;
								
				for(JugadorBean jugador : sesion.getAlineados()){
					i++;
					parametros.put("jugador" + i, jugador.getIdentificador());	
				}
				
				//Los huecos sin jugador se envian vacios hasta completar los 11
				while(i<11){
					i++;
					parametros.put("jugador" + i, "");	
				}
								
				// A null answer counts as a failed save.
				resultadoCancelar = (String) WSUtils.llamarWS("JugadorWS/guardarAlineacion", String.class,parametros, activity.getApplicationContext());
				
				if (resultadoCancelar!=null)
					resultadoWS = true;
				
			} catch(Exception e){
				// Exceptions from building the parameters or from the call are logged and the save
				// reports failure.
				Log.e(clase, "Error al guardar la alineacion", e);
			
			}
			
			return resultadoWS;
						
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
						
			if(result){
							
				// Only reached with a non-null answer, because result is true only when
				// resultadoCancelar was set.
				if(resultadoCancelar.equals("ERROR")){
					
					if(!activity.isFinishing() && loading!=null && loading.isShowing())
						loading.dismiss();
					
					new Notificacion().execute(activity, R.string.notificaciones_problema,"0","4");
				
				} else {
					
					if(!activity.isFinishing() && loading!=null && loading.isShowing())
						loading.dismiss();
										
					// The new formation is stored in the session only after a successful save, so
					// a later screen opened without a formation uses it.
					if(sistema!=null)
						sesion.setSistema(sistema);
					
					// Loads section 3, then shows the saved message followed by the server's text.
					LansaDexUtils.cargarSeccion(activity, 3);
					
					new Notificacion().execute(activity, -1,"1","10",LansaDexUtils.obtenerTextoById(activity,"alineaciones_alineacionguardada") + "\n\n" + resultadoCancelar);
					
				}
												
				
			} else {
			
				//MOSTRAR ERROR DE CONEXION
				if(!activity.isFinishing() && loading!=null && loading.isShowing())
					loading.dismiss();
								
				// Covers both a null answer and an exception during the save.
				new Notificacion().execute(activity, R.string.problema_conexion,"0","5");
								
			}
												
		}
				
	}
	
	/**
	 * Clase interna.
	 * Controla la accion del cuadro de dialogo que le pregunta al usuario
	 * si quiere pasar a ver la información en la página el usuario contestó si.
	 * 
	 *
	 */
	
	public class DialogListenerEsJornadaAdelantada implements Confirm.DialogListener{

		/**
		 * Opens the same external login page as the "2" branch, but with a different value for the
		 * c parameter.
		 */
		@Override
		public void onDialogPositiveClick(DialogFragment dialog) {
			
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.lansadex.example/LansaDex/login.do?usuario=" + activity.getSesion().getUsuario() + "&contrasena=" + activity.getSesion().getContrasena() + "&c=4&idc=" + sesion.getIdComunidad()));
			
			activity.startActivity(intent);
									
		}

		/**
		 * Declining leaves the user on the pitch that is already loaded; nothing else happens.
		 */
		@Override
		public void onDialogNegativeClick(DialogFragment dialog) {
			
			
		}
				
	}
}
