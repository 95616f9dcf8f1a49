/*
 * Shows the players of one user of the current community and lets the viewer act on them.
 * onCreateView records the viewed user, starts TareaAsincrona and wires up the list. The task
 * fetches the players, then either the session user's count of players on sale or the offers
 * already made on the other user's players. Back on the main thread it builds the adapter and, for
 * other users only, shows the message and trade icons. SeleccionarElemento uses those results to
 * fill the activity's player overflow layer, and the two icon listeners open other sections with
 * the viewed name in a Bundle.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorCargarEquipoUsuario;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.utils.sliding.SlidingLayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CargarEquipoUsuario extends Fragment {
	
	public final String clase = "CargarEquipoUsuario";
	
	MainActivity activity = null;
	Sesion sesion = null;
	View layout;
	ListView plantillaView;
	ArrayList<JugadorBean> listado;
	HashMap<String, OfertaBean> listadoOfertas;
	String restringirFichajes;
	String tipoPremiumUsuarioVisto;
	AdaptadorCargarEquipoUsuario adaptador;
	String nombreUsuario;
	
	public CargarEquipoUsuario() {
		
	}
	
	/**
	 * Stores the viewed name both in this field and as the session's viewed user, before any view
	 * exists.
	 */
	public CargarEquipoUsuario(MainActivity activity, String nombreUsuario) {
		
		this.activity = activity;
		this.sesion = activity.getSesion();
		this.nombreUsuario = nombreUsuario;
		this.sesion.setUsuarioVisto(nombreUsuario);
		
	}
	
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		layout = inflater.inflate(R.layout.cargar_equipo_usuario, container, false);
		
		// A fragment rebuilt through the no-argument constructor has no session or activity, so
		// the session is reattached from the Application, the activity is told it expired, and the
		// bare layout is returned without loading anything.
		if (sesion == null) {
			
			activity = (MainActivity)getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
			
		}
		
		sesion.setSeccion(41);
		sesion.setClase(clase);
		
		// The task starts before plantillaView is assigned. This works because onPostExecute,
		// which uses plantillaView, is posted to the main thread and cannot run until this method
		// has returned.
		new TareaAsincrona().execute();
		
		plantillaView = (ListView)layout.findViewById(R.id.cargar_equipo_listado_jugadores);
		plantillaView.setOnItemClickListener(new SeleccionarElemento());
		
		BannersUtils.cargarBanner21(activity, plantillaView);
		
		((TextView)layout.findViewById(R.id.cargar_equipo_nombre_usuario)).setText(nombreUsuario);
		
		// Both icons stay hidden unless the load succeeds and the viewed user is not the session
		// user, so a failed load never offers messaging or trading.
		ImageView mensajeView = (ImageView)layout.findViewById(R.id.mensaje);
		ImageView truequeView = (ImageView)layout.findViewById(R.id.trueque);
		mensajeView.setVisibility(View.GONE);
		truequeView.setVisibility(View.GONE);
		
		return layout;
		
	}
	
	/**
	 * Runs the web-service calls off the main thread while a non-cancelable spinner covers the
	 * screen; results come back through the outer fields listado and listadoOfertas and through
	 * the session.
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		
		ProgressDialog loading;
		
		@Override
		protected void onPreExecute() {
		
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    loading.setMessage(activity.getString(R.string.cargando));
		    loading.setCancelable(false);
		    loading.show();
		    
		}

		@Override
		protected Boolean doInBackground(Object... args) {

			// Stays false unless the player list arrives and the follow-up call finishes. Any
			// exception, including a null or non-numeric count reaching Integer.valueOf, is
			// swallowed and ends up as the connection-problem notice.
			boolean correcto = false;
			
			try {
			    
			    JSONObject jsonUsuario = new JSONObject();
			    jsonUsuario.put("idComunidad", sesion.getIdComunidad());
			    jsonUsuario.put("nombreUsuario", nombreUsuario);
			    jsonUsuario.put("tipoPuntuacion", sesion.getTipoPuntuacion());
			    
			    Type tipo = new TypeToken<ArrayList<JugadorBean>>(){}.getType();
				listado = (ArrayList)WSUtils.llamarWS("UsuariosWS/cargarEquipoUsuario",
					tipo, jsonUsuario, activity.getApplicationContext());
				
				// A null list means the second call is skipped and the task reports failure.
				if (listado != null) {
				    
				    // Unlike the first request, this one also carries the logged-in user's id,
				    // name and password alongside the viewed name.
				    JSONObject jsonMercado = new JSONObject();
				    jsonMercado.put("idUsuario", sesion.getIdUsuario());
				    jsonMercado.put("usuarioLogueado", sesion.getUsuario());
				    jsonMercado.put("contrasena", sesion.getContrasena());
				    jsonMercado.put("idComunidad", sesion.getIdComunidad());
				    jsonMercado.put("nombreUsuario", nombreUsuario);
					
				    // Own team: only the on-sale count is fetched, kept in the session for the
				    // limit check in SeleccionarElemento. Other team: the offers map is fetched,
				    // so listadoOfertas stays null whenever the own team is shown.
				    if (nombreUsuario.equals(sesion.getUsuario())) {
				    	
				        String numVenta = (String)WSUtils.llamarWS("MercadoWS/obtenerNumeroJugadoresEnVenta",
							String.class, jsonMercado, activity.getApplicationContext());
				        sesion.setNumJugadoresEnVenta(Integer.valueOf(numVenta));
				        
				    } else {
				        Type tipo2 = new TypeToken<HashMap<String, OfertaBean>>(){}.getType();
				        listadoOfertas = (HashMap)WSUtils.llamarWS("MercadoWS/obtenerListadoOfertasRealizadasUsuario",
							tipo2, jsonMercado, activity.getApplicationContext());
				        tipoPremiumUsuarioVisto = "1";				        			      
				        
				    }
				    
			        correcto = true;
					
				}
				
			} catch (Exception e) {}
			
			return correcto;
			
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			// listadoOfertas is passed on as is, null for the own team.
			if (result) {
			    adaptador = new AdaptadorCargarEquipoUsuario(activity, listado, listadoOfertas,
						nombreUsuario, sesion);
				plantillaView.setAdapter(adaptador);
				
				restringirFichajes = "0";
				
				ImageView mensajeView = (ImageView)layout.findViewById(R.id.mensaje);
				ImageView truequeView = (ImageView)layout.findViewById(R.id.trueque);
				
			    if (nombreUsuario.equals(sesion.getUsuario())) {
					 
			        mensajeView.setVisibility(View.GONE);
					truequeView.setVisibility(View.GONE);
			        	
			    } else {
						
			        mensajeView.setVisibility(View.VISIBLE);
					truequeView.setVisibility(View.VISIBLE);
						
					truequeView.setOnClickListener(new CargarCrearTrueque());
					mensajeView.setOnClickListener(new RedactarMensaje());
					
			    }
					
			} else {
			    new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}
			
			// The dialog is dismissed only while the activity is not finishing and the dialog is
			// still showing.
			if (!activity.isFinishing())
				if (loading != null)
					if (loading.isShowing())
						loading.dismiss();
            
		}
		
	}
	
	public class SeleccionarElemento implements AdapterView.OnItemClickListener {
		
		public void onItemClick(AdapterView<?> parentView, View selectedItemView,
				int position, long id) {
			
			// A tap while the layer is open only closes it, hiding the keyboard and clearing focus
			// from the offer field, instead of selecting another player.
			SlidingLayer menuOverflowJugador = activity.getMenuOverflowJugador();
			
			if (menuOverflowJugador.isOpened()) {
				
				LansaDexUtils.cerrarTeclado(activity);
				((EditText)menuOverflowJugador.findViewById(R.id.menu_overflow_jugador_oferta)).clearFocus();
				menuOverflowJugador.closeLayer(true);
				
			} else {
			
				JugadorBean bean = listado.get(position);
				
				restringirFichajes = "0";
				
				if (!restringirFichajes.equals("1")) {
				    
				    if (nombreUsuario.equals(sesion.getUsuario())) {
				        
				        // With numJugadoresEnVenta at 6, tapping a player whose getEnVenta() is 0
				        // shows the limit notice, while a player with getEnVenta() equal to 1
				        // still opens its overflow.
				        if ((sesion.getNumJugadoresEnVenta() >= 6) && (bean.getEnVenta() != 1)) {
				            new Notificacion().execute(activity, R.string.notificaciones_no_puedes_poner_mas_jugadores_en_venta, "0", "5");
				        } else {
				            LansaDexUtils utils = new LansaDexUtils();
							utils.rellenarOverflowJugadorUsuario(activity, sesion, bean, nombreUsuario, menuOverflowJugador, adaptador);
						    menuOverflowJugador.openLayer(true);
				        }
				        
				    } else {
				        // For another user's player, the overflow gets the offers map loaded by
				        // the task.
				        LansaDexUtils utils = new LansaDexUtils();
						utils.rellenarOverflowJugador(activity, sesion, bean, listadoOfertas, menuOverflowJugador, adaptador);
					    menuOverflowJugador.openLayer(true);
				    }
				    
				}
				
			}
			
		}
		
	}
	
	/**
	 * Attached only when viewing another user; the viewed name travels under "nombreUsuario" to
	 * the section opened by cargarSeccion.
	 */
	private class CargarCrearTrueque implements View.OnClickListener {
		
		public void onClick(View v) {

			Bundle bundle = new Bundle();
			bundle.putString("nombreUsuario", nombreUsuario);					
			LansaDexUtils.cargarSeccion(activity, 17, bundle);

		}
		
	}

	/**
	 * Same Bundle key as CargarCrearTrueque, but a different section is opened.
	 */
	private class RedactarMensaje implements View.OnClickListener {
		
		public void onClick(View v) {
			
			Bundle bundle = new Bundle();
			bundle.putString("nombreUsuario", nombreUsuario);					
			LansaDexUtils.cargarSeccion(activity, 21, bundle);
			
		}
		
	}
		
}
