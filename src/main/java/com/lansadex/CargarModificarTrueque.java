/*
 * Loads an existing trade from the web service, shows it in a two-page pager with one page per
 * user, and lets the logged-in user change the offered amounts and resend the trade. Most of the
 * state lives on the shared Sesion. That includes the loaded TruequeBean, one map of player id to
 * name per user, the player counts, and the two amount EditTexts. The click handler and the
 * background tasks all read from it. Order matters: onCreateView starts TareaAsincrona, and its
 * onPostExecute fills the session. The button's ModificarTrueque then validates the session data
 * and asks for confirmation. On a positive answer, DialogListener runs
 * TareaAsincronaModificarTrueque, which sends everything back.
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

import com.lansadex.beans.TruequeBean;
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

public class CargarModificarTrueque extends Fragment{
	 
	/**
	 * Recorded on the session with setClase in onCreateView.
	 */
	public final String clase = "CargarModificarTrueque";
	/**
	 * Only the three-argument constructor sets activity and sesion. With the no-argument
	 * constructor they stay null until onCreateView takes the session-expired path.
	 */
	MainActivity activity = null;
	Sesion sesion = null;
	View layout = null;
	/**
	 * The adapter creates usuario1 and usuario2 lazily and caches them here. onDestroyView removes
	 * them again.
	 */
	AdaptadorTabs adaptadorTabs;
	Fragment usuario1;
	Fragment usuario2;
	/**
	 * Created in TareaAsincronaModificarTrueque.onPreExecute. Both tasks only dismiss it after
	 * checking it is non-null and showing.
	 */
	ProgressDialog loading;
	String resultadoCancelar;
	
	int posicionActual = 0;
	// Set while a focus gain runs the click, so the refocus that clearFocus causes does not click again.
	boolean clicPorFoco = false;
	ViewPager paginador;
	String idTrueque;
	String nombreUsuario;
	/**
	 * Written by TareaAsincrona on its background thread. TareaAsincronaModificarTrueque needs it
	 * later for the trade identifier.
	 */
	TruequeBean trueque;
	
	/**
	 * Used when the framework rebuilds the fragment by itself. It leaves sesion null, which
	 * onCreateView treats as an expired session.
	 */
	public CargarModificarTrueque() {}
	
	public CargarModificarTrueque(MainActivity contexto, String idTrueque, String nombreUsuario) {
		activity = contexto;
		sesion = activity.getSesion();
		this.idTrueque = idTrueque;
        this.nombreUsuario = nombreUsuario;
	}

	
	
	 @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                              Bundle savedInstanceState) {
         
		 // The layout is inflated before the session check, so both return paths hand back a view.
		 layout = inflater.inflate(R.layout.cargar_crear_trueques_pager, container, false);
		 
		 // A null session means the fragment was not built through the three-argument constructor.
		 // The session is taken from the Application and sesionCaducada is called. The bare layout
		 // is returned with no adapter or listeners attached.
		 if(sesion==null){
				activity = (MainActivity) getActivity();
				activity.setSesion((Sesion)activity.getApplication());
				sesion = activity.getSesion();
				activity.sesionCaducada();
				return layout;			
		 }
		 
		 sesion.setSeccion(18);
		 sesion.setClase(clase);
		 
		 // The adapter uses the activity's fragment manager, not a child manager. That is why
		 // onDestroyView has to remove the two pages itself.
		 adaptadorTabs = new AdaptadorTabs( activity.getSupportFragmentManager() );
		 adaptadorTabs.notifyDataSetChanged();
		 
		 paginador = (ViewPager)layout.findViewById(R.id.pager);
		 paginador.setId( R.id.pager );
		 // With only two pages, an offscreen limit of 1 keeps both page fragments alive while
		 // either is shown.
		 paginador.setOffscreenPageLimit(1);
		 paginador.setAdapter( adaptadorTabs );
		 // Clears any earlier trade, so the session holds nothing until the new load finishes.
		 sesion.setTruequeModificar(null);
		 
		 // Runs asynchronously. The maps, counts and amount fields are filled later in its
		 // onPostExecute.
		 new TareaAsincrona().execute();
		 
		 MenuDerechoPlantillaWS menuDerechoWS = new MenuDerechoPlantillaWS();
		 menuDerechoWS.execute(sesion, activity, activity.getMenuDerecho());
		 
		 TextView titulo_usuario1 = (TextView)layout.findViewById(R.id.texto_usuario1);
		 TextView titulo_usuario2 = (TextView)layout.findViewById(R.id.texto_usuario2);

		 // The first tab shows the logged-in user and the second shows the other party passed to
		 // the constructor.
		 titulo_usuario1.setText(sesion.getUsuario());
		 titulo_usuario2.setText(nombreUsuario);
		 
		 titulo_usuario1.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  marcarTab(0);
	          }});
		 
		 titulo_usuario2.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  marcarTab(1);
	          }});
		 
		 // Keeps the tab highlight in step with swipes, just as the title taps do.
		 paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){ 
	          public void onPageSelected(int position) {
	            marcarTab(position);
	          }});
		 
		 marcarTab(0);
		 
		 final EditText cantidad_trueque1 = (EditText)layout.findViewById(R.id.cantidad_usuario1);
		 final EditText cantidad_trueque2 = (EditText)layout.findViewById(R.id.cantidad_usuario2);
		 // The EditTexts are stored on the session so the validation in ModificarTrueque and the
		 // background task read the same fields.
		 sesion.setCantidadTrueque1(cantidad_trueque1);
		 sesion.setCantidadTrueque2(cantidad_trueque2);
		 
		 // The two amounts exclude each other. Tapping amount 1 while amount 2 has text shows a
		 // notice, closes the keyboard and drops focus, so the user must clear the other amount
		 // first.
		 cantidad_trueque1.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  if(!sesion.getCantidadTrueque2().getText().toString().equals("")){
	        		  new Notificacion().execute(activity,R.string.elimina_cantidad_2,"0","5");
	        		  LansaDexUtils.cerrarTeclado(activity);
	        		  sesion.getCantidadTrueque1().clearFocus();
	        	  }
	          }});
		 
		 // Mirror of the check above, with the two fields swapped.
		 cantidad_trueque2.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  if(!sesion.getCantidadTrueque1().getText().toString().equals("")){
	        		  new Notificacion().execute(activity,R.string.elimina_cantidad_1,"0","5");
	        		  LansaDexUtils.cerrarTeclado(activity);
	        		  sesion.getCantidadTrueque2().clearFocus();
	        	  }
	          }});
		 
		 // The first tap on an amount only gives it focus, so gaining focus runs its click too.
		 View.OnFocusChangeListener clicAlEnfocar = new View.OnFocusChangeListener() {
	          public void onFocusChange(View v, boolean hasFocus) {
	        	  if(hasFocus && !clicPorFoco) {
	        		  clicPorFoco = true;
	        		  v.performClick();
	        		  clicPorFoco = false;
	        	  }
	          }};
		 cantidad_trueque1.setOnFocusChangeListener(clicAlEnfocar);
		 cantidad_trueque2.setOnFocusChangeListener(clicAlEnfocar);
		 
		 TextView btn = (TextView)layout.findViewById(R.id.boton);
		 btn.setText(LansaDexUtils.obtenerTextoById(activity, "modificar_trueque"));
		 // The button only validates and asks for confirmation; the request is sent after the
		 // confirm dialog's positive click.
		 btn.setOnClickListener(new ModificarTrueque());
		 
		 return layout;
	 }

	 
	 
	 public void onDestroyView(){
		 super.onDestroyView();
		 
		 try {
				// The page fragments were added to the activity's manager, so they would outlive
				// this view unless removed. commitAllowingStateLoss lets this run even after state
				// is saved. Any exception, such as getActivity returning null, is only printed.
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				if(usuario1!=null) transaction.remove(usuario1);
				if(usuario2!=null) transaction.remove(usuario2);
				transaction.commitAllowingStateLoss();				
					
			}catch (Exception e) {
				e.printStackTrace();
			}
	 }
	 

	 
	 /**
	  * selectedTab must be 0 or 1, the only values the switch assigns views for. The chosen bar
	  * gets the light green background and the other becomes transparent.
	  */
	 public void marcarTab(int selectedTab){	 
		 paginador.setCurrentItem(selectedTab);
		 
		 	TextView tab_noselected = null;
			TextView tab_selected = null;

			 switch (selectedTab) {
			 	case 0: tab_selected = (TextView)layout.findViewById(R.id.barra_usuario1);
			 		    tab_noselected = (TextView)layout.findViewById(R.id.barra_usuario2);
			 		    break;
			 		    
			 	case 1: tab_selected = (TextView)layout.findViewById(R.id.barra_usuario2);
			 			tab_noselected = (TextView)layout.findViewById(R.id.barra_usuario1);		    
			 		    break;
			 }
			 
			 // Resources come from the session object, so the color lookup does not depend on this
			 // fragment being attached.
			 tab_selected.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
			 tab_noselected.setBackgroundColor(Color.TRANSPARENT);
		  	 
	 }
	 
	 
	/**
	 * Fetches the trade by idTrueque and, on the UI thread, spreads its up to three players per
	 * side into the session maps and counts.
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		String resultadoOferta;
			
	      @Override
	      protected Boolean doInBackground(Object... par)
	      {
	         	final Sesion session = activity.getSesion();
	         	
	    	    try
	    	    {
	    			// The request carries the user id, login name, password and community plus the
	    			// trade identifier.
	    			JSONObject param = new JSONObject();	    			
	    			param.put("idUsuario", session.getIdUsuario());
	    			param.put("usuarioLogueado", session.getUsuario());
	    			param.put("contrasena", session.getContrasena());
					param.put("idComunidad", session.getIdComunidad());
					param.put("identificador", idTrueque);
					// llamarWS maps the reply onto a TruequeBean. Any exception, and likewise a
					// null result, makes the task report failure.
					trueque = (TruequeBean)WSUtils.llamarWS("MercadoWS/obtenerTrueque" , TruequeBean.class ,param , activity.getApplicationContext());	    			

	    	    }catch(Exception e){
					return false;
				} 
	    	    
	    	    if(trueque!=null){
	    	    	return true;
	    	    }else{
	    	    	return false;
	    	    }
	      }


	      @Override
	      protected void onPostExecute(final Boolean success)
	      {
	    	  if(success)
	          {
					sesion.setTruequeModificar(trueque);
					HashMap<String,String> listado_trueque_usuario1 = new HashMap<String, String>();
					HashMap<String,String> listado_trueque_usuario2 = new HashMap<String, String>();
					int contador_trueque_usuario1 = 0;
					int contador_trueque_usuario2 = 0;

					// The sides cross over: players in the trade's "1" slots go to the second
					// user's map and "2" slots to the first user's. For example, nombre1a "X" with
					// identificador1a "7" gives listado_trueque_usuario2 {"7"="X"} and a count of
					// 1 for user 2. Empty or null names are skipped.
					if(trueque.getNombre1a()!=null && !trueque.getNombre1a().equals("")){
						listado_trueque_usuario2.put(trueque.getIdentificador1a(),trueque.getNombre1a());
						contador_trueque_usuario2++;
					}
					if(trueque.getNombre1b()!=null && !trueque.getNombre1b().equals("")){
						listado_trueque_usuario2.put(trueque.getIdentificador1b(),trueque.getNombre1b());
						contador_trueque_usuario2++;
					}
					if(trueque.getNombre1c()!=null && !trueque.getNombre1c().equals("")){
						listado_trueque_usuario2.put(trueque.getIdentificador1c(),trueque.getNombre1c());
						contador_trueque_usuario2++;
					}
					
					if(trueque.getNombre2a()!=null && !trueque.getNombre2a().equals("")){
						listado_trueque_usuario1.put(trueque.getIdentificador2a(),trueque.getNombre2a());
						contador_trueque_usuario1++;
					}
					if(trueque.getNombre2b()!=null && !trueque.getNombre2b().equals("")){
						listado_trueque_usuario1.put(trueque.getIdentificador2b(),trueque.getNombre2b());
						contador_trueque_usuario1++;
					}
					if(trueque.getNombre2c()!=null && !trueque.getNombre2c().equals("")){
						listado_trueque_usuario1.put(trueque.getIdentificador2c(),trueque.getNombre2c());
						contador_trueque_usuario1++;
					}
					
					// Maps and counts replace whatever the session held before, including empty
					// maps when a side has no players.
					sesion.setListadoTruequeUsuario1(listado_trueque_usuario1);
					sesion.setListadoTruequeUsuario2(listado_trueque_usuario2);
					sesion.setCantidadJugadoresTruequeUsuario1(contador_trueque_usuario1);
					sesion.setCantidadJugadoresTruequeUsuario2(contador_trueque_usuario2);
					
					// Amounts cross over the same way: cantidad1 fills the second user's field.
					// Null, empty or "0" leave the field as it was. The session's reference is
					// reset to the same EditText.
					if(trueque.getCantidad1()!=null && !trueque.getCantidad1().equals("") && !trueque.getCantidad1().equals("0")){
						EditText c = (EditText) layout.findViewById(R.id.cantidad_usuario2);
						c.setText(trueque.getCantidad1());
						sesion.setCantidadTrueque2(c);
					}
					
					if(trueque.getCantidad2()!=null && !trueque.getCantidad2().equals("") && !trueque.getCantidad2().equals("0")){
						EditText c = (EditText) layout.findViewById(R.id.cantidad_usuario1);
						c.setText(trueque.getCantidad2());
						sesion.setCantidadTrueque1(c);
					}
	        }else{
	        	// On failure there is no spinner from this task. One is dismissed only if a modify
	        	// request left it showing; then a connection-problem notice is shown.
	        	if(!activity.isFinishing() && loading!=null && loading.isShowing()) loading.dismiss();
	        	new Notificacion().execute(activity, R.string.problema_conexion,"0","5");
	        }
	      }

	      
	    
	   }
	
	
	
	
	
	/**
	 * Sends the edited trade to MercadoWS/crearModificarTrueque and turns the returned status
	 * string into a notice or a section change.
	 */
	public class TareaAsincronaModificarTrueque extends AsyncTask<Object, Void, Boolean> {
		String resultadoOferta;
			
	      @Override
	      protected void onPreExecute()
	      { 
	    	  // The spinner cannot be cancelled, so the user waits until onPostExecute dismisses
	    	  // it.
	    	  loading = new ProgressDialog(activity, R.style.LoadingStyle);
		   	  loading.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
		   	  loading.setMessage(activity.getString(R.string.cargando)); 
		   	  loading.setCancelable(false); 
		      loading.show();
	      }
	      
	      @Override
	      protected Boolean doInBackground(Object... par)
	      {
	        	final Sesion session = activity.getSesion();
	        	
	    	    try
	    	    {
	    			JSONObject param = new JSONObject();	
	    			param.put("idUsuario", session.getIdUsuario());
	    			param.put("usuarioLogueado", session.getUsuario());
	    			param.put("contrasena", session.getContrasena());
					param.put("idComunidad", session.getIdComunidad());
					param.put("liga", session.getLiga());
					param.put("tipoLiga", session.getTipoLiga());
					param.put("nombreComunidad", session.getNombreComunidad());
					param.put("nombreUsuario", nombreUsuario);

					// The amounts are sent as typed, separators included. Only ModificarTrueque
					// strips dots and commas, for its own checks and texts.
					param.put("cantidad1", session.getCantidadTrueque1().getText().toString());
					param.put("cantidad2", session.getCantidadTrueque2().getText().toString());
					
					
					// The first user's entries fill the id1a/nombre1a, id1b and id1c slots in
					// HashMap iteration order. No more than three are taken, and entries with a
					// null name are skipped without using a slot.
					HashMap<String,String> listado_trueque_usuario1 = session.getListadoTruequeUsuario1();
					Iterator it = listado_trueque_usuario1.entrySet().iterator();
					int contador = 1;
					while (it.hasNext()) {
						Map.Entry e = (Map.Entry)it.next();
						
						if(e.getValue()!=null){
							if(contador==1){						
								param.put("id1a", e.getKey());
								param.put("nombre1a", e.getValue());
								contador++;
							}else if(contador==2){
								param.put("id1b", e.getKey());
								param.put("nombre1b", e.getValue());
								contador++;
							}else if(contador==3){
								param.put("id1c", e.getKey());
								param.put("nombre1c", e.getValue());
								contador++;
							}
						}
					}
					
					// Unused slots are sent as empty strings, chosen by map size. For example, a
					// map of size 1 gives id1a from the loop and empty id1b, nombre1b, id1c and
					// nombre1c.
					if(listado_trueque_usuario1.size()==0){
						param.put("id1a", "");
						param.put("nombre1a", "");
						param.put("id1b", "");
						param.put("nombre1b", "");
						param.put("id1c", "");
						param.put("nombre1c", "");
					}else if(listado_trueque_usuario1.size()==1){
						param.put("id1b", "");
						param.put("nombre1b", "");
						param.put("id1c", "");
						param.put("nombre1c", "");
					}else if(listado_trueque_usuario1.size()==2){
						param.put("id1c", "");
						param.put("nombre1c", "");
					}
					
					// The second user's map fills the id2 and nombre2 slots with the same rules.
					HashMap<String,String> listado_trueque_usuario2 = session.getListadoTruequeUsuario2();
					Iterator it2 = listado_trueque_usuario2.entrySet().iterator();
					contador = 1;
					while (it2.hasNext()) {
						Map.Entry e = (Map.Entry)it2.next();
						if(e.getValue()!=null){
							if(contador==1){						
								param.put("id2a", e.getKey());
								param.put("nombre2a", e.getValue());
								contador++;
							}else if(contador==2){
								param.put("id2b", e.getKey());
								param.put("nombre2b", e.getValue());
								contador++;
							}else if(contador==3){
								param.put("id2c", e.getKey());
								param.put("nombre2c", e.getValue());
								contador++;
							}
						}
						
					}
					
					if(listado_trueque_usuario2.size()==0){
						param.put("id2a", "");
						param.put("nombre2a", "");
						param.put("id2b", "");
						param.put("nombre2b", "");
						param.put("id2c", "");
						param.put("nombre2c", "");
					}else if(listado_trueque_usuario2.size()==1){
						param.put("id2b", "");
						param.put("nombre2b", "");
						param.put("id2c", "");
						param.put("nombre2c", "");
					}else if(listado_trueque_usuario2.size()==2){
						param.put("id2c", "");
						param.put("nombre2c", "");
					}
					
					// Needs the trade from the load task. If that load failed, trueque is null,
					// the exception is caught, and the user sees a connection-problem notice.
					param.put("idTrueque", trueque.getIdentificador());
										
					// A null reply is treated as failure. Any non-null string reaches the status
					// checks in onPostExecute.
					resultadoOferta = (String)WSUtils.llamarWS("MercadoWS/crearModificarTrueque" , String.class ,param , activity.getApplicationContext());

	    	    }catch(Exception e){
	    	    	return false;
				} 
	    	    
	    	    if(resultadoOferta!=null){
					return true;
				}else{
					return false;
				}
	      }


	      @Override
	      protected void onPostExecute(final Boolean success)
	      {
	    	  if(success)
	          {
	        		
	        		// Each known status string dismisses the spinner and shows its own message. A
	        		// missing premium on the first user gets the premium alert dialog instead of a
	        		// notice.
	        		if(resultadoOferta.equals("RESULTADO_USUARIO1_NO_PREMIUM")){
	        			if(!activity.isFinishing() && loading!=null && loading.isShowing()) loading.dismiss();
	        			new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity,"premium_restringido1")+"\n\n"+LansaDexUtils.obtenerTextoById(activity,"tokens_validacion_premium_aviso5"));
	        		}else if(resultadoOferta.equals("RESULTADO_USUARIO2_NO_PREMIUM")){
	        			if(!activity.isFinishing() && loading!=null && loading.isShowing()) loading.dismiss();
	        			new Notificacion().execute(activity, R.string.premium_restringido3,"0","5");
	        		
	        		}else if(resultadoOferta.equals("RESULTADO_SUPERA_LIMITE")){
	    				if(!activity.isFinishing() && loading!=null && loading.isShowing()) loading.dismiss();
	    				new Notificacion().execute(activity, R.string.notificaciones_truequesuperalimite,"0","5");
	    			
	    			}else if(resultadoOferta.equals("ERROR")){
	    				if(!activity.isFinishing() && loading!=null && loading.isShowing()) loading.dismiss();
	    				new Notificacion().execute(activity, R.string.notificaciones_problema,"0","5");
	    			
	    			}else if(resultadoOferta.equals("RESULTADO_NO_PERMITIDO")){
	    				if(!activity.isFinishing() && loading!=null && loading.isShowing()) loading.dismiss();
	    				new Notificacion().execute(activity, R.string.notificaciones_problema,"0","5");
	    			
	    			}else{	    				
	    				
	    				if(!activity.isFinishing() && loading!=null && loading.isShowing()) loading.dismiss();
	    				new Notificacion().execute(activity, R.string.notificaciones_truequemodificadocorrectamente,"1","5");
	    				LansaDexUtils.cargarSeccion(activity, 6);
	    			}
	        		
					
	           }else{
	        	   	if(!activity.isFinishing() && loading!=null && loading.isShowing()) loading.dismiss();
					new Notificacion().execute(activity, R.string.problema_conexion,"0","5");
	           }
	      }
	    
	   }
	
	
	 /**
	  * Confirm-dialog callbacks: only a positive click sends the request; a negative click does
	  * nothing.
	  */
	 public class DialogListener implements Confirm.DialogListener {

			@Override
			public void onDialogPositiveClick(DialogFragment dialog) {			  
	                new TareaAsincronaModificarTrueque().execute(activity);
			}

			@Override
			public void onDialogNegativeClick(DialogFragment dialog) {}
		}
	 
	 
	 
	 /**
	  * Two fixed pages. Each position always returns its cached fragment once created, so swiping
	  * back never rebuilds a page.
	  */
	 public class AdaptadorTabs extends FragmentPagerAdapter {
		    public AdaptadorTabs( FragmentManager fm ) { super( fm ); }
		    
		    @Override
			public Fragment getItem( int position ) {
		    	Fragment f = null;
		    	
		    	 // Positions other than 0 and 1 return null; getCount keeps the pager to those
		    	 // two.
		    	 if(position == 0 && usuario1==null){
		    		 usuario1 = new CargarModificarTruequeUsuario1(activity, sesion.getUsuario());
		    	 	 f = usuario1;
		    	 	 
		         }else if(position == 0 && usuario1!=null){
		        	 f = usuario1;
		        	 
		         }else if(position == 1 && usuario2==null){
		        	 // The second page is built for the other user, named nombreUsuario.
		        	 usuario2 = new CargarModificarTruequeUsuario2(activity, nombreUsuario);
		        	 f = usuario2;
		        	 
		         }else if(position == 1 && usuario2!=null){
		        	 f = usuario2;
		        	 
		         }
		         
		         return f;
		    }
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Without a call to super, fragments at positions 0 and 1 are never detached here.
				// Only positions at or beyond getCount are removed from their manager.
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
	 * Validates the amounts and selected players, then shows a confirmation summary. The long
	 * field holds the parsed first amount for the limit checks.
	 */
	public class ModificarTrueque implements View.OnClickListener {
		long cantidad1;
		
		public void onClick(View v) {	
			
			try {										
					// The user must be premium (type "1") or hold at least 3 tokens. Otherwise
					// only the premium alert is shown and nothing is validated.
					if(activity.getSesion().getTipoPremium().equals("1") || activity.getSesion().getTokens()>=3){
											
										LansaDexUtils.cerrarTeclado(activity);
										
										// Amounts are normalised by turning dots and commas into
										// spaces and removing all whitespace, so "1.500.000"
										// becomes "1500000". A side with no players needs an
										// amount other than empty or "0".
										if(sesion.getCantidadJugadoresTruequeUsuario1()==0 && (sesion.getCantidadTrueque1().getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+","").equals("") || sesion.getCantidadTrueque1().getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+","").equals("0"))) {
											//debes especificar una cantidad o seleccionar algún jugador de tu plantilla
											new Notificacion().execute(activity,R.string.ponertrueque_debes_especificar_una_cantidad_o_algun_jugador_tuyo,"0","5");
										
										}else if(sesion.getCantidadJugadoresTruequeUsuario2()==0 && (sesion.getCantidadTrueque2().getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+","").equals("") || sesion.getCantidadTrueque2().getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+","").equals("0"))) {
												//debes especificar una cantidad o seleccionar algún jugador del usuario el cual deseas trocar
												new Notificacion().execute(activity,R.string.ponertrueque_debes_especificar_una_cantidad_o_algun_jugaor_del_usuario,"0","5");
										}else{
		
											// An empty first amount counts as 0. Text that is not
											// a whole number after normalising throws, and the
											// outer catch shows the generic problem notice.
											if(!sesion.getCantidadTrueque1().getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+","").equals("")) cantidad1 = Long.parseLong(sesion.getCantidadTrueque1().getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
											else cantidad1 = 0;
		
											// The first amount must not exceed 100000000 and then
											// must not exceed the session's maximum bid. Either
											// breach stops the flow with a notice.
											if(cantidad1 > 100000000){
												//El importe máximo para cualquier oferta es de 100.000.000 €
												new Notificacion().execute(activity, R.string.equipousuario_no_estan_permitidas_las_ofertas_de_mas_de_100000000_euros,"0","5");
		
											}else if(cantidad1 > activity.getSesion().getPujaMaxima()){
												//la oferta supera la puja máxima permitida
												new Notificacion().execute(activity,R.string.notificaciones_ofertasuperalimite,"0","5");
													
											}else{
		
												// Each side's summary joins player names with " + "
												// and appends the formatted amount if one was
												// entered. For example, names A and B with amount
												// 500 give "A + B + " followed by the formatted 500.
												String texto_jugadores_usuario1 = "";
												String texto_jugadores_usuario2 = "";
		
												HashMap<String,String> listado_trueque_usuario1 = sesion.getListadoTruequeUsuario1();
												Iterator it1 = listado_trueque_usuario1.entrySet().iterator();
												while (it1.hasNext()) {
													Map.Entry e = (Map.Entry)it1.next();
													if(e.getValue()!=null){
														if(texto_jugadores_usuario1.equals("")) texto_jugadores_usuario1 += (String)e.getValue();
														else texto_jugadores_usuario1 += " + "+(String)e.getValue();
													}
												}
		
												// This String shadows the long field of the same
												// name and holds the normalised text, not the parsed
												// value.
												String cantidad1 = sesion.getCantidadTrueque1().getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+","");
												if(!cantidad1.equals("") && texto_jugadores_usuario1.equals("")) texto_jugadores_usuario1 += FormateadorNumericoUtils.formateaNumero(cantidad1);
												else if(!cantidad1.equals("") && !texto_jugadores_usuario1.equals("")) texto_jugadores_usuario1 += " + "+FormateadorNumericoUtils.formateaNumero(cantidad1);
		
												HashMap<String,String> listado_trueque_usuario2 = sesion.getListadoTruequeUsuario2();
												Iterator it2 = listado_trueque_usuario2.entrySet().iterator();
												while (it2.hasNext()) {
													Map.Entry e = (Map.Entry)it2.next();
													if(e.getValue()!=null){
														if(texto_jugadores_usuario2.equals("")) texto_jugadores_usuario2 += (String)e.getValue();
														else texto_jugadores_usuario2 += " + "+(String)e.getValue();
													}
												}
		
												String cantidad2 = sesion.getCantidadTrueque2().getText().toString().replace('.', ' ').replace(',', ' ').replaceAll("\\s+","");
												if(!cantidad2.equals("") && texto_jugadores_usuario2.equals("")) texto_jugadores_usuario2 += FormateadorNumericoUtils.formateaNumero(cantidad2);
												else if(!cantidad2.equals("") && !texto_jugadores_usuario2.equals("")) texto_jugadores_usuario2 += " + "+FormateadorNumericoUtils.formateaNumero(cantidad2);
		
												// The token warning is added only when the user is
												// not premium and is paying with tokens.
												String tokens_premium = "";
												if(!activity.getSesion().getTipoPremium().equals("1") && activity.getSesion().getTokens()>=3){
													tokens_premium = "\n\n"+LansaDexUtils.obtenerTextoById(activity,"servicio_premium")+"\n"+LansaDexUtils.obtenerTextoById(activity,"podria_consumir_tokens_premium");
												}
		
												String mensaje = LansaDexUtils.obtenerTextoById(activity,"ponertrueque_seguro_que_deseas_proponer_el_trueque")+"\n\n"
												+texto_jugadores_usuario1+"\n"
												+LansaDexUtils.obtenerTextoById(activity,"por")+"\n"
												+texto_jugadores_usuario2+"\n\n"
												+LansaDexUtils.obtenerTextoById(activity,"poerntrueque_actualmentetienes")+" "+sesion.getCantidadJugadores()+" "+LansaDexUtils.obtenerTextoById(activity,"ponertrueque_jugadores_en_tu_plantilla")
												+tokens_premium;
		
												// The confirmation dialog calls back into
												// DialogListener, which sends the request.
												new LansaDexUtils().mostrarConfirmacion(activity, new DialogListener(), mensaje);
												
											}
										}
				
						
						
						
						   }else{
								new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity,"premium_restringido1")+"\n\n"+LansaDexUtils.obtenerTextoById(activity,"tokens_validacion_premium_aviso5"));
								
						   }
		            
		        } catch (Exception e) {
		        	// Any exception in validation or text building, including a failed amount
		        	// parse, ends with the generic problem notice.
		        	new Notificacion().execute(activity, R.string.notificaciones_problema,"0","5");
		        }
		}
	 }
	
	
}
