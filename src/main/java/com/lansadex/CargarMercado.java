/*
 * Shows the market as a three-page ViewPager: a manager market, a clause market and a packs
 * market. An inner FragmentPagerAdapter builds each page lazily and caches it in the outer fields,
 * so later requests get the same instance. Tab taps and page swipes both go through marcarTab,
 * which moves the pager and highlights one indicator bar. A background task asks the web service
 * to remove every clause involving the logged user. It then edits the clause list, adapter and
 * layout that the clause page stored in the session, so that page must have finished loading
 * first. When the view is destroyed, the cached pages are removed from the activity's fragment
 * manager.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.MenuDerechoPlantillaWS;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class CargarMercado extends Fragment {
	
	// Variables comunes de clase.
	public final String clase = "CargarMercado";
	View layout;
	/**
	 * Only the one-argument constructor fills activity and sesion; a fragment built with the empty
	 * constructor keeps sesion null and onCreateView treats that as an expired session.
	 */
	MainActivity activity = null;
	Sesion sesion = null;
	/**
	 * Filled lazily by AdaptadorTabs.getItem and removed again in onDestroyView; null means that
	 * page has not been built yet.
	 */
	Fragment mercadoManager, mercadoPacks, mercadoClausulas;
	/**
	 * Written on the background thread in doInBackground and read on the main thread in
	 * onPostExecute.
	 */
	String resultadoCancelar;
	ViewPager paginador;
	AdaptadorTabs adaptadorTabs;
	ProgressDialog loading;
	int posicionActual = 0;	
		
	// Constructores de clase.
	public CargarMercado(){
		super();
	}
	public CargarMercado(MainActivity mainActivity){
		super();
		activity = mainActivity;
		sesion = activity.getSesion();
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState){				
		layout = inflater.inflate(R.layout.cargar_mercado_pager, container, false);		
	
		// Si no hay sesión salgo de la pantalla.
		if (sesion == null){
			// Recovers the activity from the host and the session from the Application object,
			// reports expiry and returns the bare layout, so no listeners are wired and marcarTab
			// never runs.
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());		
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}
		
		// Stored before the clause page loads; that page later overwrites the class name in the
		// session with its own.
		sesion.setSeccion(4);
		sesion.setClase(clase);
		
		// Inicializo el adaptador de tabs y el control usado para las tabs.
		adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());	
		adaptadorTabs.notifyDataSetChanged();
		// The adapter works on the activity's fragment manager, not a child manager, so the pages
		// it adds outlive this fragment unless onDestroyView removes them.
		paginador = (ViewPager) layout.findViewById(R.id.pager);
		paginador.setId(R.id.pager);		
		// With a limit of 1 the pager keeps the pages next to the current one, so opening on page
		// 0 builds the manager and clause fragments, and the packs fragment is only built when
		// page 1 or 2 is reached.
		paginador.setOffscreenPageLimit(1);
		paginador.setAdapter(adaptadorTabs);		
		
		// Recargo el menú derecho.
		MenuDerechoPlantillaWS menuDerechoPlantillaWS = new MenuDerechoPlantillaWS();
		// Refreshes the right-hand menu asynchronously with the current session, activity and menu
		// view.
		menuDerechoPlantillaWS.execute(sesion, activity, activity.getMenuDerecho());
		
		TextView tabMercadoManager = (TextView) layout.findViewById(R.id.texto_mercado_manager);
		TextView tabMercadoClausulas = (TextView) layout.findViewById(R.id.texto_mercado_clausulas);
		TextView tabMercadoPacks = (TextView) layout.findViewById(R.id.texto_mercado_packs);
		TextView venderJugadores = (TextView) layout.findViewById(R.id.vender_jugadores);
		TextView venderPacks = (TextView) layout.findViewById(R.id.vender_packs);
		TextView quitarClausulas = (TextView) layout.findViewById(R.id.quitar_clausulas);
		
		// Onclick para las tabs.
		tabMercadoManager.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){				
				marcarTab(0);
			}
		});
		tabMercadoClausulas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){				
				marcarTab(1);
			}
		});
		tabMercadoPacks.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){				
				marcarTab(2);
			}
		});
		
		// Cargo el botón para ir a vender jugadores.
		venderJugadores.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){				
				// Section 41 receives the logged username under the key nombreUsuario.
				Bundle bundle = new Bundle();
				bundle.putString("nombreUsuario", sesion.getUsuario());
				LansaDexUtils.cargarSeccion(activity, 41, bundle);
			}
		});
		
		// Cargo el botón para ir a vender packs.
		venderPacks.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){				
				LansaDexUtils.cargarSeccion(activity, 16);
			}
		});
		
		// Lanzo la tarea para quitar todas las cláusulas implicado por el usuario.
		quitarClausulas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){				
				// A fresh task is created on each tap because an AsyncTask instance can only be
				// executed once.
				new TareaAsincronaQuitarTodasLasClausulas().execute();
			}
		});
		
		// Swipes also reach marcarTab; its setCurrentItem then targets the page already shown,
		// which does not fire onPageSelected again, so the two paths do not loop.
		paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){			
            public void onPageSelected(int position) {
            	marcarTab(position);
            }
        });
		
		// Must run after setAdapter so the pager can move to page 0 and the first bar gets
		// highlighted.
		marcarTab(0);
		return layout;
	} // Fin onCreateView.
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		try{
			// Any failure here, such as the fragment no longer having an activity, is only
			// printed; commitAllowingStateLoss lets the removal go through even after the activity
			// has saved its state.
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();			
			if (mercadoManager != null) transaction.remove(mercadoManager);
			if (mercadoPacks != null) transaction.remove(mercadoPacks);
			if (mercadoClausulas != null) transaction.remove(mercadoClausulas);
			transaction.commitAllowingStateLoss();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
		
	// Adaptador para la tabs de mercado.
	public class AdaptadorTabs extends FragmentPagerAdapter {
		public AdaptadorTabs(FragmentManager fm) {
	        super(fm);
	    }
		@Override
	    public int getCount() {
	        return(3); // Son 3 tabs en total.
	    }	
		/**
		 * Returns the cached fragment for the position, or builds and caches it: 0 is the manager
		 * market, 1 the clauses and 2 the packs; any other position returns null.
		 */
		@Override
	    public Fragment getItem(int position) {
	        Fragment fragmento = null;
	        if (position == 0 && mercadoManager == null){
	        	fragmento = new CargarMercadoManager(activity);
	        	mercadoManager = fragmento;
	        }
	        else if (position == 0 && mercadoManager != null) fragmento = mercadoManager;
	        else if (position == 1 && mercadoClausulas == null){
	        	fragmento = new CargarMercadoClausulas(activity);
	        	mercadoClausulas = fragmento;
	        }
	        else if (position == 1 && mercadoClausulas != null) fragmento = mercadoClausulas;
	        else if (position == 2 && mercadoPacks == null){
	        	fragmento = new CargarMercadoPacks(activity);
	        	mercadoPacks = fragmento;
	        }
	        else if (position == 2 && mercadoPacks != null) fragmento = mercadoPacks;
	        return (fragmento);
	    }
		/**
		 * Only positions of 3 or more are removed; for pages 0 to 2 nothing happens, so those
		 * fragments stay attached and cached while the pager scrolls.
		 */
		@Override
		public void destroyItem (ViewGroup container, int position, Object item){
			if (position >= this.getCount()){
				FragmentManager manager = ((Fragment) item).getFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				Fragment fragmento = (Fragment) item;
				transaction.remove(fragmento);
				transaction.commit();
			}
		}
	} // Fin del adapter AdaptadorTabs.	

	// Método para navegar entre las diferentes tabs.
	public void marcarTab(int posicion){		
		// The switch fills all three references only for positions 0 to 2, which is every value
		// the tab listeners and the pager pass in.
		TextView textoSeleccionado = null;
		TextView textoNoSeleccionado1 = null;
		TextView textoNoSeleccionado2 = null;
		// Moves the pager first; when the position is already the current page, no page-change
		// callback fires.
		paginador.setCurrentItem(posicion);
		switch (posicion){
			case 0:
				textoSeleccionado = (TextView) layout.findViewById(R.id.barra_mercado_manager);
				textoNoSeleccionado1 = (TextView) layout.findViewById(R.id.barra_mercado_clausulas);
				textoNoSeleccionado2 = (TextView) layout.findViewById(R.id.barra_mercado_packs);
			break;
			case 1:
				textoSeleccionado = (TextView) layout.findViewById(R.id.barra_mercado_clausulas);
				textoNoSeleccionado1 = (TextView) layout.findViewById(R.id.barra_mercado_manager);
				textoNoSeleccionado2 = (TextView) layout.findViewById(R.id.barra_mercado_packs);
			break;
			case 2:
				textoSeleccionado = (TextView) layout.findViewById(R.id.barra_mercado_packs);
				textoNoSeleccionado1 = (TextView) layout.findViewById(R.id.barra_mercado_manager);
				textoNoSeleccionado2 = (TextView) layout.findViewById(R.id.barra_mercado_clausulas);
			break;
		}
		
		textoSeleccionado.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		textoNoSeleccionado1.setBackgroundColor(Color.TRANSPARENT);
		textoNoSeleccionado2.setBackgroundColor(Color.TRANSPARENT);
	}
	
///////////////////// INICIO DE TAREAS ASINCRONAS /////////////////////
	// Tarea que quitar todas las cláusulas implicado por el usuario de forma asíncrona.
	public class TareaAsincronaQuitarTodasLasClausulas extends AsyncTask<Object, Void, Boolean> {
		@Override
		protected void onPreExecute(){
			// The spinner cannot be cancelled, which blocks the screen until one of the branches
			// of onPostExecute dismisses it.
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);							
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}
		@Override
		protected Boolean doInBackground(Object... params){
			// The call sends the user id, username, password and community id; an exception or a
			// null response both leave correcto false.
			boolean correcto = false;			
			Sesion sesion = activity.getSesion();
			try {
				// Preparo los parámetros para enviar al WS.
				JSONObject parametros = new JSONObject();			
					parametros.put("idUsuario", sesion.getIdUsuario());
					parametros.put("usuarioLogueado", sesion.getUsuario());
					parametros.put("contrasena", sesion.getContrasena());
					parametros.put("idComunidad", sesion.getIdComunidad());
				// Llamo al WS.
				resultadoCancelar = (String) WSUtils.llamarWS("MercadoWS/quitarTodasLasClausulas", String.class, parametros, activity.getApplicationContext());
				// Any non-null string counts as a completed call here; whether the server refused
				// is decided later from its content.
				if (resultadoCancelar != null) correcto = true;
			} catch(Exception ex){}
			return correcto;
		}
		@Override
		protected void onPostExecute(Boolean result){
			// False means no reply or an exception and leads to the connection-problem notice;
			// otherwise the literal ERROR reports a problem and any other string is treated as
			// success.
			if (result){
				
				// Si el WS devuelve error notifico el problema.
				if (resultadoCancelar.equals("ERROR")){
					if (!activity.isFinishing() && loading != null && loading.isShowing()) loading.dismiss();
					Notificacion notificacion = new Notificacion();
					notificacion.execute(activity, R.string.notificaciones_problema, "0", "4");				
				}
				
				// Lo que tengo que hacer cuando ya se han quitado las cláusulas es:
				// - Eliminar de la lista de jugadores con cláusula los que son del usuario logueado.
				// - Refrescar el adaptador de los jugadores.
				// - Notificar de que se han quitado las cláusulas correctamente.
				else {			
					
					// Elimino los jugadores con cláusula del usuario logueado.
					ArrayList<JugadorBean> listadoClausulaUsuario = sesion.getListadoJugadoresClausula();
					// Removes, from the same list the clause adapter displays, every player whose
					// owner equals the logged username; for example, 5 entries with 2 owned by the
					// user leave 3. Iterator.remove avoids a ConcurrentModificationException
					// during the loop.
					Iterator<JugadorBean> iterador = listadoClausulaUsuario.iterator();
					while (iterador.hasNext()){
						JugadorBean jugador = iterador.next();
						if (jugador.getPropietario().equals(sesion.getUsuario())) iterador.remove();
					}				
					
					// Me aseguro de dejar correcto el valor del listado de jugadores con cláusula.
					View vistaSinJugadores = sesion.getLayoutClausulas().findViewById(R.id.cargar_mercado_clausulas_sin_jugadores);
					ListView listadoJugadores = (ListView) sesion.getLayoutClausulas().findViewById(R.id.cargar_mercado_clausulas_listado_jugadores);
					
					// Refresco el adaptador.
					BannersUtils.cargarBanner21(activity, listadoJugadores);
					// Shows the list only while players remain; an empty list swaps in the
					// no-players view.
					if (listadoClausulaUsuario.size() > 0){
						vistaSinJugadores.setVisibility(View.GONE);
						listadoJugadores.setVisibility(View.VISIBLE);
					} else {
						vistaSinJugadores.setVisibility(View.VISIBLE);
						listadoJugadores.setVisibility(View.GONE); 
					}
					// The adapter still holds the same list object, so notifying it redraws the
					// rows without the removed players.
					sesion.getAdaptadorClausulas().notifyDataSetChanged();	
					
					// Notifico.
					if (!activity.isFinishing() && loading != null && loading.isShowing()) loading.dismiss();
					Notificacion notificacion = new Notificacion();
					notificacion.execute(activity, R.string.todas_las_clausulas_quitadas_correctamente, "1", "5");					
					
				}					
					
			} else {
				// Reached when doInBackground returned false; the dialog is closed before the
				// connection-problem notice appears.
				if (!activity.isFinishing() && loading != null && loading.isShowing()) loading.dismiss();
				Notificacion notificacion = new Notificacion();
				notificacion.execute(activity, R.string.problema_conexion, "0", "5");
			}
		}
	} // Fin de la tarea asíncrona TareaAsincronaQuitarTodasLasClausulas.
///////////////////// FIN DE TAREAS ASINCRONAS /////////////////////
	
}
