/*
 * Shows injured players in a three-page ViewPager: page 0 is a CargarLesionadosSancionados
 * fragment, page 1 lists league teams two per row, and page 2 lists the injured players of one
 * chosen team. onCreateView wires the pager and the three header buttons, starts a background call
 * that fills in the last-update date, and highlights tab 0. Tapping a team that has injured
 * players on page 1 rebuilds the page-2 list and jumps to it through marcarTab. The map from team
 * key to player lists that page 1 fetches is passed through AdaptadorEquipos and
 * CargarPuntosEquipo into CargarTab2. The static fields are shared by every instance, so the
 * static marcarTab and the static nested classes always act on the views of the last instance that
 * set them.
 */
package com.lansadex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorLesionados;
import com.lansadex.beans.DobleUsuarioBean;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.OfertaBean;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.listeners.AlertaPremiumDialogListener;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CargarLesionados extends Fragment {
	
	/**
	 * Static so that the static marcarTab and the static nested classes can reach the inflated
	 * screen; each onCreateView overwrites it.
	 */
	static View layout;
	static MainActivity activity;
	static Sesion sesion;
	public final String clase = "CargarLesionados";
	static String idEquipo;
	
	Fragment tab0, tab1, tab2;
	LinkedHashMap<String, ArrayList<JugadorBean>> listadoHashMap;
	String resultadoCancelar;
	static ViewPager paginador;
	AdaptadorTabs adaptadorTabs;
	int posicionActual = 0;
	static ProgressDialog loading;

	
	/**
	 * No-argument constructor for the framework's own recreation; it leaves the static activity
	 * and sesion as they are.
	 */
	public CargarLesionados() {
	}

	public CargarLesionados(MainActivity activity) {
		this.activity = activity;
		this.sesion = activity.getSesion();
	}

	/**
	 * Inicializa interfaz
	 */
	@Override
	public View onCreateView(LayoutInflater inflaterParam, ViewGroup containerParam, Bundle savedInstanceStateParam) {

		layout = inflaterParam.inflate(R.layout.cargar_lesionados_pager, containerParam, false);
		
		// A null session means the constructor that takes an activity was not used, for example
		// after the framework recreated this fragment. In that case the session is rebuilt from
		// the Application object, the user is told it has expired, and the screen is returned
		// without tabs or pager.
		if (sesion == null) {

			//Inicializar la sesion y la activity
			activity = (MainActivity)getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			
			// Avisar de que la sesion ha caducado
			activity.sesionCaducada();

			return layout;

		} else {

			activity = (MainActivity)getActivity();

			//Inicializa la seccion y la clase
			sesion.setSeccion(22);
			sesion.setClase(clase);
						
			// Uses the activity's support FragmentManager, not a child manager, so the tab
			// fragments belong to the activity; onDestroyView removes them for this reason.
			adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
			adaptadorTabs.notifyDataSetChanged();
			
			paginador = (ViewPager)layout.findViewById(R.id.pager);
			paginador.setId(R.id.pager);
			paginador.setAdapter(adaptadorTabs);
			
			TextView boton0 = (TextView) layout.findViewById(R.id.tab0);
			TextView boton1 = (TextView) layout.findViewById(R.id.tab1);
			TextView boton2 = (TextView) layout.findViewById(R.id.tab2);
			
			boton0.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { marcarTab(0); }
			});

			boton1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { marcarTab(1); }
			});
			boton2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { marcarTab(2); }
			});
			
			// A swipe calls marcarTab with the new page. A tap on a header button changes the page
			// first, so this listener calls marcarTab again with the same index and the header
			// bars are repainted the same way.
			paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Se desliza el pager con el dedo
					marcarTab(position);
	            }
			});
			
			// marcarTab must run after paginador and layout are assigned above, because it reads
			// both static fields straight away.
			TareaAsincrona tareaAsincrona = new TareaAsincrona();
			tareaAsincrona.execute();
			
			// La primera vez marcar tab0
			marcarTab(0);

		}

		return layout;

	}
	
	/**
	 * Fetches only the date of the last injury update for the session's league; the lists are
	 * loaded by the tab fragments.
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		
		@Override
		protected Boolean doInBackground(Object... params) {
			
			Boolean resultado = false;
			
			try {

				JSONObject parametrosJSON = new JSONObject();
				parametrosJSON.put("liga", sesion.getLiga());
				
				String fechaActualizacion = (String) WSUtils.llamarWS("VariablesWS/obtenerFechaLesionados", String.class, parametrosJSON, activity.getApplicationContext());
				
				// A null reply and any exception both give false, and onPostExecute then shows the
				// connection-problem notice instead of the date.
				if (fechaActualizacion == null) {
					resultado = false;
				} else {
					resultado = true;
					fechaUltimaAct = fechaActualizacion;
				}
				
			} catch (Exception e) {
				resultado = false;
			}

			return resultado;
			
		}
		
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background work finishes.
		 */
		String fechaUltimaAct;

		@Override
		protected void onPostExecute(Boolean resultado) {

			if (resultado) {
				((TextView)layout.findViewById(R.id.fecha)).setText(LansaDexUtils.obtenerTextoById(activity, "lesionados_fechaultimaactualizacion")+": "+fechaUltimaAct);
			} else {
				new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
			}
			
		}
	}
	
	/**
	 * Each of the three pages is built on its first request and cached in tab0, tab1 or tab2, so
	 * later requests return the same instance.
	 */
	public class AdaptadorTabs extends FragmentPagerAdapter {
		
		public AdaptadorTabs(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;

			if (position == 0 && tab0 == null) {
				fragment = new CargarLesionadosSancionados(activity);
				tab0 = fragment;
			} else if (position == 0 && tab0 != null) {
				fragment = tab0;
			} else if (position == 1 && tab1 == null) {
				fragment = new CargarTab1(activity);
				tab1 = fragment;
			} else if (position == 1 && tab1 != null) {
				fragment = tab1;
			} else if (position == 2 && tab2 == null) {
				// Page 2 is built from idEquipo and listadoHashMap as they stand at its first
				// request; if either is null, CargarTab2 hides its list. Taps on page 1 replace
				// that content later through CargarPuntosEquipo.
				fragment = new CargarTab2(activity, idEquipo, listadoHashMap);
				tab2 = fragment;
			} else if (position == 2 && tab2 != null) {
				fragment = tab2;
			}
			
			return fragment;

		}
		
		//Métodos que facilitan que los fragments se muestren correctamente
		public void destroyItem(ViewGroup container, int position, Object object) {
		    // Does not call super, so pages 0 to 2 stay attached when swiped out of range. Only a
		    // position at or past getCount() (3) is removed, in its own transaction.
		    if (position >= getCount()) {
		        FragmentManager manager = ((Fragment)object).getFragmentManager();
		        FragmentTransaction trans = manager.beginTransaction();
		        trans.remove((Fragment) object);
		        trans.commit();
		    }
		}
		
		@Override
		public int getCount() {
			
			return 3;
			
		}
	}
	
	/**
	 * Shows the players stored under idEquipo in the map.
	 */
	public static class CargarTab2 extends Fragment {
		
		View layout;
		MainActivity activity = null;
		ListView listView;
		HashMap<String, OfertaBean> listadoOfertas;
		ArrayList<JugadorBean> listado;
		AdaptadorLesionados adaptador;
		String idEquipo;
		LinkedHashMap<String, ArrayList<JugadorBean>> hashMap;
		
		public CargarTab2() {
		}
		
		public CargarTab2(MainActivity activity, String idEquipo, LinkedHashMap<String, ArrayList<JugadorBean>> hashMap) {
			this.activity = activity;
			this.idEquipo = idEquipo;
			this.hashMap = hashMap;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			layout = inflater.inflate(R.layout.cargar_lesionados_equipo, container, false);
			
			listView = (ListView) layout.findViewById(R.id.listado_jugadores);
			
			if (idEquipo != null && hashMap != null) {
				// hashMap.get returns null for a key that is not in the map, and that null list
				// goes straight to AdaptadorLesionados.
				listado = hashMap.get(idEquipo);
				adaptador = new AdaptadorLesionados(activity, listado);
				listView.setAdapter(adaptador);
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.GONE);
			}
			
			return layout;
			
		}
		
	}
	
	/**
	 * Page 1: loads the map from team key to injured players and shows the teams in pairs through
	 * AdaptadorEquipos.
	 */
	public static class CargarTab1 extends Fragment {
		
		MainActivity activity = null;
		View layout;
		ListView listView;
		AdaptadorEquipos adaptador;
		LinkedHashMap<String, ArrayList<JugadorBean>> hashmap;
		ProgressDialog loading;
		String tipoPremium;
		Sesion sesion = null;
		
		public CargarTab1() {
		}

		public CargarTab1(MainActivity activity) {
			this.activity = activity;
			this.sesion = activity.getSesion();
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			layout = inflater.inflate(R.layout.cargar_listado_usuarios_con_premium, container, false);
			
			TareaAsincrona tareaAsincrona = new TareaAsincrona();
			tareaAsincrona.execute();
			
			listView = (ListView) layout.findViewById(R.id.cargar_usuarios_listado);
			// The banner is attached to the list before the adapter arrives, because the adapter
			// is only set in onPostExecute.
			BannersUtils.cargarBanner21(activity, listView);

			LinearLayout layoutAux = (LinearLayout) layout.findViewById(R.id.cargar_usuarios_capa1);
			layoutAux.setVisibility(View.GONE);
			
			return layout;
			
		}
		
		public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
			
			@Override
			protected void onPreExecute() {
				// A spinner that cannot be cancelled blocks the screen until onPostExecute
				// dismisses it.
				loading = new ProgressDialog(activity,R.style.LoadingStyle);
				loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loading.setMessage(activity.getString(R.string.cargando));
		        loading.setCancelable(false);
		        loading.show();
			}

			@Override
			protected Boolean doInBackground(Object... params) {
				
				Boolean resultado = false;

				try {
					JSONObject parametrosJSON = new JSONObject();
					// Sends the user's credentials with the community, league and league type; the
					// reply is parsed with Gson into a LinkedHashMap, which keeps the server's
					// team order.
					parametrosJSON.put("idUsuario", sesion.getIdUsuario());
					parametrosJSON.put("usuarioLogueado", sesion.getUsuario());
					parametrosJSON.put("contrasena", sesion.getContrasena());
					parametrosJSON.put("idComunidad", sesion.getIdComunidad());
					parametrosJSON.put("liga", sesion.getLiga());
					parametrosJSON.put("tipoLiga", sesion.getTipoLiga());
					
					Type type = new TypeToken<LinkedHashMap<String, ArrayList<JugadorBean>>>() {}.getType();
					hashmap = (LinkedHashMap<String, ArrayList<JugadorBean>>) WSUtils.llamarWS("JugadorWS/obtenerListadoLesionadosEquipo", type, parametrosJSON, activity.getApplicationContext());
					
					// A null map sets tipoPremium to "1" and reports failure. Only a non-null map
					// gives true.
					if (hashmap == null) {
						tipoPremium = "1";
						resultado = false;
					} else {
						resultado = true;
					}
					
				} catch (Exception e) {
					resultado = false;
				}

				return resultado;
				
			}

			@Override
			protected void onPostExecute(Boolean resultado) {
				
				// Dismisses only while the activity is alive and the dialog is showing, so a
				// finishing activity is not touched.
				if (!activity.isFinishing() && loading != null && loading.isShowing()) {
					loading.dismiss();
				}
								
				if (resultado) {

					// The premium alert branch runs only when hashmap is null and tipoPremium
					// equals "0"; otherwise execution continues to build the rows.
					if(hashmap != null || tipoPremium == null || !tipoPremium.equals("0")) {}
					else {
						LansaDexUtils.cargarSeccion(activity, 0);
						new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), 
								LansaDexUtils.obtenerTextoById(activity, "premium_restringido1")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
						return;
					}
					
					// Pairs the entries two per row. For example, with A (2 players), B (0) and C
					// (1), the rows are [A|B] and [C|empty], with aux "1", "0" and "1". Entries
					// with a null value are skipped and do not use up a slot.
					ArrayList<DobleUsuarioBean> listado = new ArrayList<>();
					
					int opcion=0;
					UsuariosBean usuario1 = null;
					UsuariosBean usuario2 = null;
					DobleUsuarioBean datosUsuario = null;
					
					for (Map.Entry<String, ArrayList<JugadorBean>> entry: hashmap.entrySet() ) {
						
						if (entry.getValue() != null) {

							usuario1 = new UsuariosBean();
							
							usuario1.setUsuario(entry.getKey());
							if (entry.getValue().size() > 0) {
								usuario1.setAuxiliar("1");
							} else {
								usuario1.setAuxiliar("0");
							}
							
							// opcion is 0 when the next team opens a new row and 1 when a row is
							// waiting for its second team.
							if (opcion == 0) {
								datosUsuario = new DobleUsuarioBean();
								datosUsuario.setUsuario1(usuario1);
								
								opcion = 1; //Añadir a la primera posicion
							} else {                
								usuario2 = usuario1;
								datosUsuario.setUsuario2(usuario2);
								listado.add(datosUsuario);
								opcion = 0;
							}

						}

					}
					
					// Ultimo equipo sin pareja
					if (opcion == 1) {
						listado.add(datosUsuario);
					}
					
					adaptador = new AdaptadorEquipos(activity, listado, sesion, idEquipo, hashmap);
					listView.setAdapter(adaptador);

				} else {
					new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
				}
				
			}
		}
		
	}

	/**
	 * Draws each pair row. The team name and crest are looked up in sesion.getListadoEquipos() by
	 * key, so every key in the map must exist in that list.
	 */
	public static class AdaptadorEquipos extends ArrayAdapter<DobleUsuarioBean> {

		ArrayList<DobleUsuarioBean> listado;
		MainActivity activity;
		Sesion sesion;
		String idEquipo;
		LinkedHashMap<String, ArrayList<JugadorBean>> hashMap;

		public AdaptadorEquipos(Activity context, List<DobleUsuarioBean> listadoParam, Sesion sesion, String idEquipo, LinkedHashMap<String, ArrayList<JugadorBean>> hashMap) {
			super(context, R.layout.cargar_puntos_listado, listadoParam);
			
			activity = (MainActivity)context;
			listado = (ArrayList<DobleUsuarioBean>)listadoParam;
			this.sesion = sesion;
			this.idEquipo = idEquipo;
			this.hashMap = hashMap;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = activity.getLayoutInflater();
			// Inflates a new row on every call and ignores convertView, so no row state carries
			// over between positions.
			View item = inflater.inflate(R.layout.cargar_puntos_listado, parent, false);
						
			View layout1 = item.findViewById(R.id.layout_equipo1);
			View layout2 = item.findViewById(R.id.layout_equipo2);
			
			ImageView imagen1 = (ImageView)item.findViewById(R.id.escudo1);
			ImageView imagen2 = (ImageView)item.findViewById(R.id.escudo2);
			
			imagen1.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(listado.get(position).getUsuario1().getUsuario()).getImagen()));
			
			TextView usuario1 = (TextView) item.findViewById(R.id.usuario1);
			TextView usuario2 = (TextView) item.findViewById(R.id.usuario2);
			
			usuario1.setText(sesion.getListadoEquipos().get(listado.get(position).getUsuario1().getUsuario()).getNombreEquipo());
			// Aux "1" marks a team with at least one injured player: black text, full opacity and
			// clickable. The content description carries the team key that CargarPuntosEquipo
			// reads. Otherwise the team is grey at alpha 80, its description is cleared and its
			// listener removed.
			if(listado.get(position).getUsuario1().getAuxiliar().equals("1")) {
				usuario1.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
				imagen1.setAlpha(255);
				layout1.setContentDescription(listado.get(position).getUsuario1().getUsuario());
				layout1.setOnClickListener(new CargarPuntosEquipo(idEquipo, hashMap));
			} else {
				usuario1.setTextColor(LansaDexUtils.obtenerColorById(activity, "gris1"));
				imagen1.setAlpha(80);
				layout1.setContentDescription("");
				layout1.setOnClickListener(null);
			}
			// An empty second slot only clears its text; the second crest keeps whatever drawable
			// the inflated layout has.
			if(listado.get(position).getUsuario2() != null) {
				imagen2.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(listado.get(position).getUsuario2().getUsuario()).getImagen()));
				usuario2.setText(sesion.getListadoEquipos().get(listado.get(position).getUsuario2().getUsuario()).getNombreEquipo());
				if(listado.get(position).getUsuario2().getAuxiliar().equals("1")) {
					usuario2.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
					imagen2.setAlpha(255);
					layout2.setContentDescription(listado.get(position).getUsuario2().getUsuario());
					layout2.setOnClickListener(new CargarPuntosEquipo(idEquipo, hashMap));
				} else {
					usuario2.setTextColor(LansaDexUtils.obtenerColorById(activity, "gris1"));
					imagen2.setAlpha(80);
					layout2.setContentDescription("");
					layout2.setOnClickListener(null);
				}
			} else {
				usuario2.setText("");
			}
			
			return item;

		}
		
	}
	
	/**
	 * Opens page 2 for the tapped team. It uses the outer static activity and marcarTab, because
	 * this nested class is static.
	 */
	private static class CargarPuntosEquipo implements View.OnClickListener {

		String idEquipo;
		LinkedHashMap<String, ArrayList<JugadorBean>> hashMap;
		
		public CargarPuntosEquipo(String idEquipo, LinkedHashMap<String, ArrayList<JugadorBean>> hashMap) {
			this.idEquipo = idEquipo;
			this.hashMap = hashMap;
		}

		public void onClick (View v) {

			// The team key comes from the tapped view's content description, set in
			// AdaptadorEquipos, and replaces the idEquipo given to the constructor.
			idEquipo = v.getContentDescription().toString();
			
			CargarTab2 fragment = new CargarTab2(activity, idEquipo, hashMap);
		    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// Swaps a fresh CargarTab2 into the page-2 container. commitAllowingStateLoss lets the
			// swap go through even after the activity has saved its state.
			fragmentTransaction.replace(R.id.cargar_lesionados_equipo, fragment);
			fragmentTransaction.commitAllowingStateLoss();
			
			marcarTab(2);
			
		}
		
	}
	
	/**
	 * Marcar el tab seleccionado
	 * @param contador Parametro int con el numero del tab
	 */
	public static void marcarTab(int contador) {

		
		// Valid indexes are 0, 1 and 2; any other value leaves the bar views null and the first
		// setBackgroundColor throws. Changing the page here fires the pager listener, which calls
		// back with the same index.
		paginador.setCurrentItem(contador);

		TextView textViewNav = null;
		TextView textViewNav2 = null;
		TextView textViewNav3 = null;

		// The first view found is the selected tab's bar and is painted light green; the other two
		// are cleared to transparent.
		switch (contador) {
		case 0:
			textViewNav = (TextView)layout.findViewById(R.id.barra_tab0);
			textViewNav2 = (TextView)layout.findViewById(R.id.barra_tab1);
			textViewNav3 = (TextView)layout.findViewById(R.id.barra_tab2);
			break;
		case 1:
			textViewNav = (TextView)layout.findViewById(R.id.barra_tab1);
			textViewNav2 = (TextView)layout.findViewById(R.id.barra_tab2);
			textViewNav3 = (TextView)layout.findViewById(R.id.barra_tab0);
			break;
		case 2:
			textViewNav = (TextView)layout.findViewById(R.id.barra_tab2);
			textViewNav2 = (TextView)layout.findViewById(R.id.barra_tab1);
			textViewNav3 = (TextView)layout.findViewById(R.id.barra_tab0);
			break;
		}

		textViewNav.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		textViewNav2.setBackgroundColor(Color.TRANSPARENT);
		textViewNav3.setBackgroundColor(Color.TRANSPARENT);
		
    	
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			
			// Removes the cached tab fragments from the activity's manager so they do not stay
			// attached after this screen goes. Any exception, such as getActivity() returning
			// null, is only printed.
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if(tab0 != null) fragmentTransaction.remove(tab0);
			if(tab1 != null) fragmentTransaction.remove(tab1);
			if(tab2 != null) fragmentTransaction.remove(tab2);
			fragmentTransaction.commitAllowingStateLoss();
			
		} catch(Exception e){
			e.printStackTrace();
		}
	}

}
