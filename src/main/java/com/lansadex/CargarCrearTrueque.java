/*
 * Runs the screen for proposing a trade between the logged-in user and one other named user. A
 * two-page ViewPager shows one child fragment per user, and a highlighted name bar marks the
 * current page. The session object holds the shared trade state: two player maps, two player
 * counts and the two amount EditTexts. The create-button handler and the background task both read
 * that state. The flow is: onCreateView resets the state, CrearTrueque validates it and asks for
 * confirmation, and a positive answer starts TareaAsincronaCrearTrueque, which sends the request
 * and turns the server's reply string into a notification.
 */
package com.lansadex;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lansadex.dialogs.Confirm;
import com.lansadex.listeners.AlertaPremiumDialogListener;
import com.lansadex.utils.FormateadorNumericoUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.MenuDerechoPlantillaWS;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CargarCrearTrueque extends Fragment {

	/**
	 * Written into the session on each successful view creation through setClase.
	 */
	public final String clase = "CargarCrearTrueque";
	
	MainActivity activity = null;
	Sesion sesion = null;
	ViewPager paginador;		
	String resultadoCancelar;
	ProgressDialog loading;	
	View layout;
	AdaptadorTabs adaptadorTabs;
	int posicionActual = 0;
	String nombreUsuario;
	
	/**
	 * Leaves activity and sesion null, and onCreateView takes the null sesion as the cue to
	 * recover the session and end instead of building the screen.
	 */
	public CargarCrearTrueque() {}
	
	/**
	 * Normal entry point: the activity and the other user's name must be given here, because
	 * onCreateView, the adapter and the background task all read these fields.
	 */
	public CargarCrearTrueque(MainActivity act,String usuario2) {
		activity = act;
		sesion = activity.getSesion();
		nombreUsuario = usuario2;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		layout = inflater.inflate(R.layout.cargar_crear_trueques_pager, container, false);
		
		// Reached when the fragment was built with the no-argument constructor. The session is
		// rebuilt from the Application, sesionCaducada is called, and the bare inflated layout is
		// returned without any listeners.
		if (sesion == null) {
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
	    }
				
		// Establecemos el número de la sección
		sesion.setSeccion(17);
		sesion.setClase(clase);	
				
		// The adapter works on the activity's fragment manager, not a child manager, which is why
		// onDestroyView removes the two page fragments itself.
		adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
		adaptadorTabs.notifyDataSetChanged();
		paginador = (ViewPager) layout.findViewById(R.id.pager);
		paginador.setId(R.id.pager);
		// With only two pages, a limit of one keeps the page that is not showing alive as well.
		paginador.setOffscreenPageLimit(1);		
		
		paginador.setAdapter(adaptadorTabs);
		
		MenuDerechoPlantillaWS cargarPlantilla = new MenuDerechoPlantillaWS();
		cargarPlantilla.execute(sesion,activity,activity.getMenuDerecho());		
				
		// Cargamos las capas superiores
		TextView barraUsuario1 = (TextView) layout.findViewById(R.id.texto_usuario1);
		TextView barraUsuario2 = (TextView) layout.findViewById(R.id.texto_usuario2);
		
		barraUsuario1.setText(sesion.getUsuario());
		barraUsuario2.setText(nombreUsuario);			
		
		// Both name bars act as tabs, and marcarTab moves the pager and the highlight together.
		barraUsuario1.setOnClickListener(new View.OnClickListener() {		
			@Override
	        public void onClick(View v) {				
				marcarTab(0);	
						        
		    }				
		});
		
		barraUsuario2.setOnClickListener(new View.OnClickListener() {		
			@Override
	        public void onClick(View v) {				
				marcarTab(1);	
				        
		    }				
		});
		
		// Keeps the highlight in step when the user swipes instead of tapping a bar.
		paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {				
				marcarTab(position);
			}
		});	
		
		marcarTab(0);		
		
		// Vaciamos los listados de jugadores del trueque de ambos usuarios
		sesion.setListadoTruequeUsuario1(new HashMap<String, String>());
		sesion.setListadoTruequeUsuario2(new HashMap<String, String>());
		
		sesion.setCantidadJugadoresTruequeUsuario1(0);
		sesion.setCantidadJugadoresTruequeUsuario2(0);
		
		EditText cantidadTrueque1 = (EditText) layout.findViewById(R.id.cantidad_usuario1);
		EditText cantidadTrueque2 = (EditText) layout.findViewById(R.id.cantidad_usuario2);
		
		// Storing the fields in the session lets the click handler and the background task read
		// them without holding this view.
		sesion.setCantidadTrueque1(cantidadTrueque1);
		sesion.setCantidadTrueque2(cantidadTrueque2);
		
		// Only one side may carry an amount. Tapping the first field while the second has text
		// shows a notice, closes the keyboard and drops focus, so nothing can be typed in it.
		cantidadTrueque1.setOnClickListener(new View.OnClickListener() {		
			@Override
	        public void onClick(View v) {				
				if (!sesion.getCantidadTrueque2().getText().toString().equals("")) {
					Notificacion notif = new Notificacion();					
					notif.execute(activity,R.string.elimina_cantidad_2,"0","5");
					LansaDexUtils.cerrarTeclado(activity);
					sesion.getCantidadTrueque1().clearFocus();
				}
		        
		    }				
		});
		
		// Mirror of the rule above: the second field is blocked while the first holds text.
		cantidadTrueque2.setOnClickListener(new View.OnClickListener() {		
			@Override
	        public void onClick(View v) {				
				if (!sesion.getCantidadTrueque1().getText().toString().equals("")) {
					Notificacion notif = new Notificacion();					
					notif.execute(activity,R.string.elimina_cantidad_1,"0","5");
					LansaDexUtils.cerrarTeclado(activity);
					sesion.getCantidadTrueque2().clearFocus();
				}
		        
		    }				
		});
		
		TextView botonCrearTrueque = (TextView) layout.findViewById(R.id.boton);
		// Each tap creates no task by itself. CrearTrueque only validates and opens a confirmation
		// dialog.
		botonCrearTrueque.setOnClickListener(new CrearTrueque());		
		
		return layout;
	}	
	
	/**
	 * The page fragments were added through the activity's manager, so they would otherwise
	 * outlive this view there. commitAllowingStateLoss avoids an exception if the activity has
	 * already saved its state, and any failure is only printed.
	 */
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    
	    try {
	    	FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	        
	    	if (usuario1 != null) {
	    		ft.remove(usuario1);
	    	}
	    	
	    	if (usuario2 != null) {
	    		ft.remove(usuario2);
	    	}
	    	
	    	ft.commitAllowingStateLoss();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}	
	
	
	/**
	 * Cache of the two page fragments, so getItem builds each one at most once and returns the
	 * same instance afterwards.
	 */
	Fragment usuario1;
	Fragment usuario2;	
	
	public class AdaptadorTabs extends FragmentPagerAdapter {
		
        public AdaptadorTabs (FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int posicion) {
            Fragment fragmento = null;
        	
            // Position 0 is always the logged-in user and position 1 the other user. Any other
            // position yields null, which getCount keeps from being asked.
            if (posicion == 0 && usuario1 == null) {
            	usuario1 = new CargarCrearTruequeUsuario1(activity,sesion.getUsuario());
            	fragmento = usuario1;
            } else if (posicion == 0 && usuario1 != null) {
            	fragmento = usuario1;
            } else if (posicion == 1 && usuario2 == null) {
            	usuario2 = new CargarCrearTruequeUsuario2(activity,nombreUsuario);
            	fragmento = usuario2;
            } else if (posicion == 1 && usuario2 != null) {
            	fragmento = usuario2;
            } 
            
            return fragmento;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {	
        	// Eliminamos los fragment que se vayan yendo
        	if (position >= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }           
        }
        
        @Override
        public int getCount() {
            return 2;
        }
    }		
	
	/**
	 * tabPos must be 0 or 1, since any other value leaves both bars null. The page is moved first,
	 * then the colours are swapped.
	 */
	public void marcarTab(int tabPos) {
		paginador.setCurrentItem(tabPos);
		
		TextView capaIzq = null;
		TextView capaDer = null;
		
		if (tabPos == 0) {
			capaIzq = (TextView) layout.findViewById(R.id.barra_usuario1);
			capaDer = (TextView) layout.findViewById(R.id.barra_usuario2);			
		} else if (tabPos == 1) {
			capaIzq = (TextView) layout.findViewById(R.id.barra_usuario2);
			capaDer = (TextView) layout.findViewById(R.id.barra_usuario1);			
		}		
		
		// capaIzq holds the bar of the selected page, whichever side it is on.
		capaIzq.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		// Fully transparent, which clears the highlight on the other bar.
		capaDer.setBackgroundColor(Color.TRANSPARENT);		
	}
	
	public class CrearTrueque implements View.OnClickListener {
		@Override
	    public void onClick(View v) {					
			long cantidad1;
			
			try {	
				// A trade may be started by premium type "1" or by a user with at least 3 tokens.
				// Everyone else gets the premium alert in the else branch.
				if (activity.getSesion().getTipoPremium().equals("1") || activity.getSesion().getTokens() >= 3) {
					LansaDexUtils.cerrarTeclado(activity);
				
					// Amounts are normalised by turning dots and commas into spaces and then
					// removing all whitespace, so "1.500.000" becomes "1500000". Each side needs
					// at least one player or an amount other than empty or "0".
					if (sesion.getCantidadJugadoresTruequeUsuario1() == 0 && (sesion.getCantidadTrueque1().getText().toString().replace('.',' ').replace(',',' ').replaceAll("\\s+","").equals("") || sesion.getCantidadTrueque1().getText().toString().replace('.',' ').replace(',',' ').replaceAll("\\s+","").equals("0"))) {
						Notificacion notif = new Notificacion();							
						notif.execute(activity,R.string.ponertrueque_debes_especificar_una_cantidad_o_algun_jugador_tuyo,"0","5");				
					} else if (sesion.getCantidadJugadoresTruequeUsuario2() == 0 && (sesion.getCantidadTrueque2().getText().toString().replace('.',' ').replace(',',' ').replaceAll("\\s+","").equals("") || sesion.getCantidadTrueque2().getText().toString().replace('.',' ').replace(',',' ').replaceAll("\\s+","").equals("0"))) {
						Notificacion notif = new Notificacion();							
						notif.execute(activity,R.string.ponertrueque_debes_especificar_una_cantidad_o_algun_jugaor_del_usuario,"0","5");				
					} else {				
						// The empty check and the parsing both use the normalized text, so input
						// like "." counts as no amount.
						if (sesion.getCantidadTrueque1().getText().toString().replace('.',' ').replace(',',' ').replaceAll("\\s+","").equals("")) {
							cantidad1 = 0;
						} else {
							// Text that is not a valid long, such as letters or a value past the
							// long range, throws here. The outer catch then shows the generic
							// problem notice.
							cantidad1 = Long.parseLong(sesion.getCantidadTrueque1().getText().toString().replace('.',' ').replace(',',' ').replaceAll("\\s+",""));
						}
						
						// Only the first user's amount is checked against the fixed cap and the
						// session's maximum bid. Either failure returns before any dialog opens.
						if (cantidad1 > 100000000) {								
							Notificacion notif = new Notificacion();								
							notif.execute(activity,R.string.equipousuario_no_estan_permitidas_las_ofertas_de_mas_de_100000000_euros,"0","5");				
							return;
						} 
						
						if (cantidad1 > activity.getSesion().getPujaMaxima()) {
							Notificacion notif = new Notificacion();								
							notif.execute(activity,R.string.notificaciones_ofertasuperalimite,"0","5");				
							return;
						}		
								
						// Montamos el texto con los jugadores de ese usuario			
						final Iterator<Map.Entry<String, String>> i = sesion.getListadoTruequeUsuario1().entrySet().iterator();
						
						String textoJugadoresUsuario1 = "";						
						
						while (i.hasNext()) {
							final Map.Entry<String, String> item = i.next();
							
							if (item.getValue() != null) {
								if (textoJugadoresUsuario1.equals("")) {
									textoJugadoresUsuario1 += item.getValue();
								} else {
									textoJugadoresUsuario1 += " + "+item.getValue();
								}
							}
						}				
						
						String cantidadAux1 = sesion.getCantidadTrueque1().getText().toString().replace('.',' ').replace(',',' ').replaceAll("\\s+","");							
							
						// Appends the formatted amount, with a separator only if players came
						// first. For example, "A + B" plus "1500000" gives "A + B + " followed by
						// formateaNumero("1500000").
						if (!cantidadAux1.equals("") && textoJugadoresUsuario1.equals("")) {
							textoJugadoresUsuario1 += FormateadorNumericoUtils.formateaNumero(cantidadAux1);
						} else if (!cantidadAux1.equals("") && !textoJugadoresUsuario1.equals("")) {
							textoJugadoresUsuario1 += " + "+FormateadorNumericoUtils.formateaNumero(cantidadAux1);
						}
						
						// Montamos el texto con los jugadores de ese usuario			
						final Iterator<Map.Entry<String, String>> j = sesion.getListadoTruequeUsuario2().entrySet().iterator();
						
						String textoJugadoresUsuario2 = "";						
						
						while (j.hasNext()) {
							final Map.Entry<String, String> itemUsuario2 = j.next();
							
							if (itemUsuario2.getValue() != null) {
								if (textoJugadoresUsuario2.equals("")) {
									textoJugadoresUsuario2 += itemUsuario2.getValue();
								} else {
									textoJugadoresUsuario2 += " + "+itemUsuario2.getValue();
								}
							}
						}				
						
						String cantidadAux2 = sesion.getCantidadTrueque2().getText().toString().replace('.',' ').replace(',',' ').replaceAll("\\s+","");							
							
						
						if (!cantidadAux2.equals("") && textoJugadoresUsuario2.equals("")) {									
							textoJugadoresUsuario2 += FormateadorNumericoUtils.formateaNumero(cantidadAux2);
						} else if (!cantidadAux2.equals("") && !textoJugadoresUsuario2.equals("")) {
							textoJugadoresUsuario2 += " + "+FormateadorNumericoUtils.formateaNumero(cantidadAux2);
						}
						
						// The confirmation text shows the first side, then the localised word for
						// "por", then the second side, and ends with the user's current squad
						// size.
						String mensajeRojo = LansaDexUtils.obtenerTextoById(activity, "ponertrueque_seguro_que_deseas_proponer_el_trueque") + "\n\n"+textoJugadoresUsuario1 + "\n"+ LansaDexUtils.obtenerTextoById(activity, "por")+ "\n"+textoJugadoresUsuario2 + "\n\n"+LansaDexUtils.obtenerTextoById(activity, "poerntrueque_actualmentetienes") + " "+sesion.getCantidadJugadores()+" " + LansaDexUtils.obtenerTextoById(activity, "ponertrueque_jugadores_en_tu_plantilla");
						
						// After the gate above, a non-premium user here always has at least 3
						// tokens, so this extra warning covers exactly the token-paid case.
						if (!activity.getSesion().getTipoPremium().equals("1") && activity.getSesion().getTokens() >= 3) {
							mensajeRojo += "\n\n"+LansaDexUtils.obtenerTextoById(activity, "servicio_premium")+"\n"+LansaDexUtils.obtenerTextoById(activity, "podria_consumir_tokens_premium");
						} 
						
						LansaDexUtils util = new LansaDexUtils();
						// Nothing is sent until the user confirms, and only DialogListener starts
						// the request.
						util.mostrarConfirmacion(activity,new DialogListener(),mensajeRojo);							
					}								
				} else {  
					LansaDexUtils util = new LansaDexUtils();
					util.mostrarAlertaPremium(activity,new AlertaPremiumDialogListener(activity),LansaDexUtils.obtenerTextoById(activity, "premium_restringido1")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
				}
			} catch (Exception e) {
				Notificacion notif = new Notificacion();				
				notif.execute(activity,R.string.notificaciones_problema,"0","5");				
			}				
		}
	}
	
	public class DialogListener implements Confirm.DialogListener {	
		
	    /**
	     * A positive answer starts one background task per confirmation. A negative answer does
	     * nothing and leaves the screen as it is.
	     */
	    public void onDialogPositiveClick(DialogFragment dialog) {
	    	TareaAsincronaCrearTrueque tarea = new TareaAsincronaCrearTrueque();
	    	tarea.execute(activity);
	    }
	    
	    public void onDialogNegativeClick(DialogFragment dialog) {}
	}	
	
	/**** LANZAMOS EL TRUEQUE EN UN HILO SECUNDARIO ****/
	public class TareaAsincronaCrearTrueque extends AsyncTask<Object,Void,Boolean> {
		/**
		 * Raw reply from the web service. It is set in the background and read in onPostExecute,
		 * which runs on the UI thread after doInBackground returns.
		 */
		String resultadoOferta;
		
		protected void onPreExecute() {	
			// The spinner is stored in the fragment field and cannot be cancelled, so every path
			// in onPostExecute dismisses it, as long as the activity is not finishing and the
			// dialog is still showing.
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));  
			loading.setCancelable(false);
			loading.show();			
		}
		
		
		protected Boolean doInBackground(Object... parametros) {
			boolean resultado;			
			
			// Reads the session from the activity, and this local shadows the fragment field for
			// the rest of the method.
			Sesion sesion = activity.getSesion();	
			
			JSONObject param;
			
			try {
				param = new JSONObject();
				param.put("idUsuario", sesion.getIdUsuario());
				param.put("usuarioLogueado", sesion.getUsuario());	
				param.put("contrasena", sesion.getContrasena());	
				param.put("idComunidad", sesion.getIdComunidad());
				param.put("liga", sesion.getLiga());
				param.put("tipoLiga", sesion.getTipoLiga());
				param.put("nombreComunidad", sesion.getNombreComunidad());
				param.put("nombreUsuario", nombreUsuario);	
				// The amounts are sent as the raw field text, not the normalised value checked in
				// CrearTrueque.
				param.put("cantidad1", sesion.getCantidadTrueque1().getText().toString());
				param.put("cantidad2", sesion.getCantidadTrueque2().getText().toString());
				
				final HashMap<String, String> listadoUsuario1 = sesion.getListadoTruequeUsuario1();
				final Iterator<Map.Entry<String, String>> i = listadoUsuario1.entrySet().iterator();
				// Non-null players fill slots a, b and c in iteration order. The counter only
				// moves for non-null values, and entries after the third are skipped.
				int contador = 1;
				while (i.hasNext()) {
					final Map.Entry<String, String> item = i.next();			
					
					if (item.getValue() != null) {
						if (contador == 1) {
							param.put("id1a", item.getKey());
							param.put("nombre1a", item.getValue());	
						} else if (contador == 2) {
							param.put("id1b", item.getKey());
							param.put("nombre1b", item.getValue());	
						} else if (contador == 3) {
							param.put("id1c", item.getKey());
							param.put("nombre1c", item.getValue());	
						} else {
							continue;
						}	
						
						contador++;
					}
				}
				
				// Unused slots are filled with empty strings, based on the map size. For example,
				// a size of 1 leaves id1a and nombre1a from the loop and blanks b and c, so the
				// request carries all six keys.
				if (listadoUsuario1.size() == 0) {												
					param.put("id1a", "");
					param.put("nombre1a", "");	
					param.put("id1b", "");
					param.put("nombre1b", "");	
					param.put("id1c", "");
					param.put("nombre1c", "");	
				} else if (listadoUsuario1.size() == 1) {												
					param.put("id1b", "");
					param.put("nombre1b", "");	
					param.put("id1c", "");
					param.put("nombre1c", "");	
				} else if (listadoUsuario1.size() == 2) {												
					param.put("id1c", "");
					param.put("nombre1c", "");	
				}				
				
				final HashMap<String, String> listadoUsuario2 = sesion.getListadoTruequeUsuario2();
				final Iterator<Map.Entry<String, String>> j = listadoUsuario2.entrySet().iterator();
				int contador2 = 1;
				while (j.hasNext()) {
					final Map.Entry<String, String> item = j.next();			
					
					if (item.getValue() != null) {
						if (contador2 == 1) {
							param.put("id2a", item.getKey());
							param.put("nombre2a", item.getValue());	
						} else if (contador2 == 2) {
							param.put("id2b", item.getKey());
							param.put("nombre2b", item.getValue());	
						} else if (contador2 == 3) {
							param.put("id2c", item.getKey());
							param.put("nombre2c", item.getValue());	
						} else {
							continue;
						}				
						contador2++;
					}
				}
				
				// Same slot padding for the second user's players.
				if (listadoUsuario2.size() == 0) {												
					param.put("id2a", "");
					param.put("nombre2a", "");	
					param.put("id2b", "");
					param.put("nombre2b", "");	
					param.put("id2c", "");
					param.put("nombre2c", "");	
				} else if (listadoUsuario2.size() == 1) {												
					param.put("id2b", "");
					param.put("nombre2b", "");	
					param.put("id2c", "");
					param.put("nombre2c", "");	
				} else if (listadoUsuario2.size() == 2) {												
					param.put("id2c", "");
					param.put("nombre2c", "");	
				}			
				
				param.put("idTrueque", "");
				
				// A null reply counts as failure. Any exception while building or sending also
				// gives false, and both lead to the connection-problem notice.
				resultadoOferta = (String) WSUtils.llamarWS("MercadoWS/crearModificarTrueque", String.class, param, activity.getApplicationContext());	
				if (resultadoOferta != null) {
					resultado = true;
				} else {
					resultado = false;
				}		
			} catch (Exception e) {
				resultado = false;
			}	
			
			return resultado;
		}
		
		protected void onPostExecute(Boolean resultado) {			
			if (resultado) {
				// Known reply codes map to specific notices. "ERROR" and "RESULTADO_NO_PERMITIDO"
				// both show the generic problem notice.
				if (resultadoOferta.equals("RESULTADO_USUARIO1_NO_PREMIUM")) {
					if (activity.isFinishing() == false && loading != null && loading.isShowing()) {
						loading.dismiss();
					}		
					
					LansaDexUtils util = new LansaDexUtils();
					util.mostrarAlertaPremium(activity,new AlertaPremiumDialogListener(activity),LansaDexUtils.obtenerTextoById(activity, "premium_restringido1")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
				} else if (resultadoOferta.equals("RESULTADO_USUARIO2_NO_PREMIUM")) {
					if (activity.isFinishing() == false && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					
					Notificacion notif = new Notificacion();					
					notif.execute(activity,R.string.premium_restringido3,"0","5");
				} else if (resultadoOferta.equals("RESULTADO_SUPERA_LIMITE")) {
					if (activity.isFinishing() == false && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					
					Notificacion notif = new Notificacion();					
					notif.execute(activity,R.string.notificaciones_truequesuperalimite,"0","5");
				} else if (resultadoOferta.equals("ERROR")) {
					if (activity.isFinishing() == false && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					
					Notificacion notif = new Notificacion();					
					notif.execute(activity,R.string.notificaciones_problema,"0","5");
				} else if (resultadoOferta.equals("RESULTADO_NO_PERMITIDO")) {
					if (activity.isFinishing() == false && loading != null && loading.isShowing()) {
						loading.dismiss();
					}					
					
					Notificacion notif = new Notificacion();					
					notif.execute(activity,R.string.notificaciones_problema,"0","5");			
				} else {
					// Any reply string not matched above is treated as success: a success notice
					// is shown and section 6 is loaded through cargarSeccion.
					if (activity.isFinishing() == false && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					
					Notificacion notif = new Notificacion();					
					notif.execute(activity,R.string.notificaciones_truequecreadocorrectamente,"1","5");
					
					LansaDexUtils.cargarSeccion(activity, 6);
				}
			} else {
				// Failure path for a null reply or an exception in doInBackground. The spinner is
				// dismissed and no section change happens.
				if (activity.isFinishing() == false && loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				
				Notificacion notif = new Notificacion();				
				notif.execute(activity,R.string.problema_conexion,"0","5");				
			}
		}  
	}	
}
