/*
 * Shows a round's points on a two-page pager: the first page downloads the round's results and
 * lists teams two per row, and the second page shows one team's players with their points and a
 * total. The first page's background task sends the league and round to a web service and gets
 * back a map from team id to that team's players. Tapping a team that has players puts a new
 * detail page for that team in place and switches the pager to it. The outer fragment's view setup
 * fills static fields (layout, pager, activity, session, fragment manager), which `marcarTab` and
 * the nested classes then read. So that setup must run before any tab switch or team tap.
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
import com.lansadex.adapters.AdaptadorPuntuaciones;
import com.lansadex.beans.DobleUsuarioBean;
import com.lansadex.beans.JugadorPlantillaWSBean;
import com.lansadex.beans.OfertaBean;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.dialogs.CargarPuntosJornadaDialog;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CargarPuntos extends Fragment {
	
	/**
	 * Saved in the session, together with section 22, each time the view is built.
	 */
	public final String clase = "CargarPuntos";
	/**
	 * Static so that the static `marcarTab` can reach the tab bars; each new outer view replaces
	 * it.
	 */
	static View layout;
	String jornada, idEquipo;
	/**
	 * Map from team id to that team's players, passed to both tabs when the pager first builds
	 * them.
	 */
	LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> listadoHashMap;
	/**
	 * The tabs are built once by `getItem` and cached here, then removed from the activity's
	 * fragment manager in `onDestroyView`.
	 */
	Fragment tab1, tab2;
	/**
	 * Static so the static nested classes and `marcarTab` can use them; they are set by the
	 * two-argument constructor or recovered in `onCreateView`.
	 */
	static MainActivity activity;
	static Sesion sesion;
	AdaptadorTabs adaptadorTabs;
	/**
	 * This fragment's manager, which `CargarPuntosEquipo` uses to swap in a team detail page.
	 */
	static FragmentManager fm;
	static ViewPager paginador;
	ProgressDialog loading;
	String resultadoCancelar;
	int posicionActual = 0;

	/**
	 * Android needs a public no-argument constructor to re-create fragments. In that case the
	 * round stays null, and a session that no longer exists is handled in `onCreateView`.
	 */
	public CargarPuntos() {
		
	}
	
    /**
     * Stores the activity and its session in the shared static fields, replacing those of any
     * earlier instance.
     */
    public CargarPuntos(MainActivity act, String jor) {
    	activity = act;
    	sesion = activity.getSesion();
    	jornada = jor;
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.cargar_puntos_pager, container, false);
        // If the static session is gone, it binds the session again from the Application object,
        // reports the expiry through `sesionCaducada`, and returns the bare layout with no pager
        // set up.
        if (sesion == null) {
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
		}
        sesion.setSeccion(22);
        sesion.setClase(clase);
        fm = getFragmentManager();
		
		// The adapter uses the activity's support manager, not a child manager, so the tab
		// fragments outlive this view unless `onDestroyView` removes them.
		adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
		adaptadorTabs.notifyDataSetChanged();
		
		paginador = (ViewPager) layout.findViewById(R.id.pager);
		paginador.setId(R.id.pager);
		paginador.setAdapter(adaptadorTabs);
		
		TextView tab1_txt = (TextView) layout.findViewById(R.id.tab1);
		TextView tab2_txt = (TextView) layout.findViewById(R.id.tab2);
		
		// Taps on either label and page swipes all go through `marcarTab`, which keeps the pager
		// position and the highlighted bar in step.
		tab1_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				marcarTab(0);
            }
        });

		tab2_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				marcarTab(1);
            }
        });
		
		paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				marcarTab(position);
			}
		});
		
		// Starts on the first page, with its bar highlighted.
		marcarTab(0);

		return layout;
	}
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	FragmentTransaction ft;
		// Removes the cached tabs from the activity's manager, allowing state loss because the
		// view can be destroyed after state is saved. Any exception, such as from a detached
		// activity, is printed and ignored.
		try {
			ft = getActivity().getSupportFragmentManager().beginTransaction();
			if (tab1 != null)
				ft.remove(tab1);
			if (tab2 != null)
				ft.remove(tab2);
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    /**
     * Moves the pager to the given page, colours that page's bar light green and clears the other
     * bar. It reads the static layout, pager and session, so it only works after `onCreateView`
     * has set them.
     */
    public static void marcarTab(int posicion) {
		paginador.setCurrentItem(posicion);
		TextView activo = null, noActivo = null;
		switch (posicion) {
			case 0:
				activo = (TextView) layout.findViewById(R.id.barra_tab1);
				noActivo = (TextView) layout.findViewById(R.id.barra_tab2);
			break;
			case 1:
				activo = (TextView) layout.findViewById(R.id.barra_tab2);
				noActivo = (TextView) layout.findViewById(R.id.barra_tab1);
			break;
		}
		activo.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		noActivo.setBackgroundColor(Color.TRANSPARENT);
	}
    
    /**
     * Pager adapter with a fixed count of two, backed by the outer fragment's cached tabs.
     */
    public class AdaptadorTabs extends FragmentPagerAdapter {

		public AdaptadorTabs(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the cached fragment for the position, building it on the first request. Page
			// 0 gets the round, map and team id; page 1 gets the team id and map.
			Fragment tab = null;
			if (position == 0 && tab1 == null) {
				tab1 = new CargarTab1(activity, jornada, listadoHashMap, idEquipo);
				tab = tab1;
			}
			else if (position == 0 && tab1 != null) {
				tab = tab1;
			}
			else if (position == 1 && tab2 == null) {
				tab2 = new CargarTab2(idEquipo, listadoHashMap);
				tab = tab2;
			}
			else if (position == 1 && tab2 != null) {
				tab = tab2;
			}

			return tab;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// `super` is not called here, so pages 0 and 1 stay attached when swiped away. A
			// fragment is removed only for a position at or past `getCount`.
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
     * Detail page for one team: it lists the players with the point columns the session's scoring
     * type enables, and shows the team total in a header.
     */
    public static class CargarTab2 extends Fragment {
    	
    	View layout;
    	String idEquipoCargar;
    	ArrayList<JugadorPlantillaWSBean> listado;
    	HashMap<String, OfertaBean> listadoOfertas;
    	ListView listViewPuntuacion;
    	AdaptadorPuntuaciones adaptador;
    	LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashmap;
    	MainActivity activity = null;
    	
		public CargarTab2(String idEquipo, LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashMap) {
			idEquipoCargar = idEquipo;
			hashmap = hashMap;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			activity = (MainActivity) getActivity();
			
			layout = inflater.inflate(R.layout.cargar_puntuaciones_usuario, container, false);
						
			listViewPuntuacion = (ListView) layout.findViewById(R.id.listado_jugadores);
			BannersUtils.cargarBanner21(activity, listViewPuntuacion);
	
			TextView nombreEquipoText = null, puntosText = null;
			ImageView imagenA = null, imagenB = null, imagenC = null, imagenD = null;
			String nombreEquipo = "";
			int puntos = 0;
			// A missing team id or map leaves the list hidden.
			if (idEquipoCargar != null) {
				if (hashmap != null) {
					listado = hashmap.get(idEquipoCargar);			
					// The letters A to D in the scoring type choose which of the player's four
					// point fields are counted and shown.
					String tipoPuntuacion = sesion.getTipoPuntuacion();
					if (listado.size() > 0) {
						// For each enabled letter, a numeric value is added to the total, while
						// null, empty or "-" is stored back as "-" so the row shows a dash. Text
						// that is not an integer makes `Integer.valueOf` throw
						// `NumberFormatException`.
						for (Iterator<JugadorPlantillaWSBean> iJugador = listado.iterator(); iJugador.hasNext();) {
							JugadorPlantillaWSBean jugador = iJugador.next();
							if (tipoPuntuacion.contains("A")) {
								if (jugador.getPuntos() != null && !jugador.getPuntos().equals("") && !jugador.getPuntos().equals("-"))
									puntos += Integer.valueOf(jugador.getPuntos());
								else
									jugador.setPuntos("-");
							}
							if (tipoPuntuacion.contains("B")) {
								if (jugador.getPuntosb() != null && !jugador.getPuntosb().equals("") && !jugador.getPuntosb().equals("-"))
									puntos += Integer.valueOf(jugador.getPuntosb());
								else
									jugador.setPuntosb("-");
				    				
							}
							if (tipoPuntuacion.contains("C")) {
								if (jugador.getPuntosc() != null && !jugador.getPuntosc().equals("") && !jugador.getPuntosc().equals("-"))
									puntos += Integer.valueOf(jugador.getPuntosc());
								else
									jugador.setPuntosc("-");
							}
							if (tipoPuntuacion.contains("D")) {
								if (jugador.getPuntosd() != null && !jugador.getPuntosd().equals("") && !jugador.getPuntosd().equals("-"))
									puntos += Integer.valueOf(jugador.getPuntosd());
								else
									jugador.setPuntosd("-");
							}
						}
					}
					else {
						// A team with no players gets 11 placeholder rows. They are added to the
						// list held in the shared map, so they stay there for later views.
						for (int i = 1; i <= 11; i++) {
		    				JugadorPlantillaWSBean jw = new JugadorPlantillaWSBean();
		    				jw.setNombre("-------------");
		    				jw.setPuntos("-");
		    				jw.setPuntosb("-");
		    				jw.setPuntosc("-");
		    				jw.setPuntosd("-");
		    				listado.add(jw);
		    			}
					}
					
					// Integer averaging: type "ABCD" divides by 4, and any type other than exactly
					// "A" divides by 2. For example, with "AB", A points of 7 and B points of 8
					// give 15 / 2 = 7.
					if (tipoPuntuacion.equals("ABCD"))
						puntos /= 4;
					else if (!tipoPuntuacion.equals("A"))
						puntos /= 2;
					
					adaptador = new AdaptadorPuntuaciones(activity, listado, tipoPuntuacion);
					
					listViewPuntuacion.setVisibility(View.VISIBLE);
					// The header is added before `setAdapter`. `ListView` lookups also search
					// header views, which is how the team name and total fields below are found.
					View head = activity.getLayoutInflater().inflate(R.layout.cargar_puntuaciones_usuario_listado_cabecera, listViewPuntuacion, false);
					listViewPuntuacion.addHeaderView(head);
					listViewPuntuacion.setAdapter(adaptador);
					nombreEquipoText = (TextView) listViewPuntuacion.findViewById(R.id.usuario);
					puntosText = (TextView) listViewPuntuacion.findViewById(R.id.puntuacion_total);
					// The team's display name comes from the session's team list, keyed by the
					// same id as the points map.
					nombreEquipo = sesion.getListadoEquipos().get(idEquipoCargar).getNombreEquipo();
					nombreEquipoText.setText(nombreEquipo);
					puntosText.setText(String.valueOf(puntos));
										
					// The lower-cased league name is appended to icon resource names, so each
					// league uses its own column icons.
					String sufijo = sesion.getLiga().toLowerCase();
					imagenA = (ImageView) listViewPuntuacion.findViewById(R.id.imagen_a);
					imagenB = (ImageView) listViewPuntuacion.findViewById(R.id.imagen_b);
					imagenC = (ImageView) listViewPuntuacion.findViewById(R.id.imagen_c);
					imagenD = (ImageView) listViewPuntuacion.findViewById(R.id.imagen_d);
					// Shows the icon for each letter in the type and hides the rest. Any type not
					// matched below falls to the last branch, which shows all four.
					if (tipoPuntuacion.equals("AB")) {
						imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a"+sufijo));
						imagenB.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b"+sufijo));
						imagenC.setVisibility(View.GONE);
						imagenD.setVisibility(View.GONE);
					}
					else if (tipoPuntuacion.equals("ABCD")) {
						imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a"+sufijo));
						imagenB.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b"+sufijo));
						imagenC.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c"+sufijo));
						imagenD.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d"+sufijo));
					}
					else if (tipoPuntuacion.equals("AC")) {
						imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a"+sufijo));
						imagenB.setVisibility(View.GONE);
						imagenC.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c"+sufijo));
						imagenD.setVisibility(View.GONE);
					}
					else if (tipoPuntuacion.equals("AD")) {
						imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a"+sufijo));
						imagenB.setVisibility(View.GONE);
						imagenC.setVisibility(View.GONE);
						imagenD.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d"+sufijo));
					}
					else if (tipoPuntuacion.equals("BC")) {
						imagenA.setVisibility(View.GONE);
						imagenB.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b"+sufijo));
						imagenC.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c"+sufijo));
						imagenD.setVisibility(View.GONE);
					}
					else if (tipoPuntuacion.equals("BD")) {
						imagenA.setVisibility(View.GONE);
						imagenB.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b"+sufijo));
						imagenC.setVisibility(View.GONE);
						imagenD.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d"+sufijo));
					}
					else if (tipoPuntuacion.equals("CD")) {
						imagenA.setVisibility(View.GONE);
						imagenB.setVisibility(View.GONE);
						imagenC.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c"+sufijo));
						imagenD.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d"+sufijo));
					}
					else if (tipoPuntuacion.equals("A")) {
						imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a"+sufijo));
						imagenB.setVisibility(View.GONE);
						imagenC.setVisibility(View.GONE);
						imagenD.setVisibility(View.GONE);
					}
					else {
						imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a"+sufijo));
						imagenB.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b"+sufijo));
						imagenC.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c"+sufijo));
						imagenD.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d"+sufijo));
					}
				}
				else
					listViewPuntuacion.setVisibility(View.GONE);
			}
			else
				listViewPuntuacion.setVisibility(View.GONE);
			return layout;
		}
    }
    
    /**
     * Tap handler for a team cell. The team id comes from the view's content description, which
     * the row adapter sets. It replaces the detail container with a new `CargarTab2` through the
     * static `fm`, then moves the pager to page 1.
     */
    private static class CargarPuntosEquipo implements View.OnClickListener {

    	LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashmap;
    	
    	public CargarPuntosEquipo(LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashMap) {
    		hashmap = hashMap;
    	}
    	
		@Override
		public void onClick(View v) {
			String idEquipo = v.getContentDescription().toString();
			CargarTab2 cargarTab2 = new CargarTab2(idEquipo, hashmap);
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.cargar_puntuaciones_usuario, cargarTab2);
			ft.commitAllowingStateLoss();
			marcarTab(1);
		}
	}
    
    /**
     * List adapter whose rows each hold two teams from the downloaded map, with crest and name
     * looked up in the session's team list.
     */
    public static class AdaptadorPuntuacionesUsuarios extends ArrayAdapter<DobleUsuarioBean> {
		ArrayList<DobleUsuarioBean> listado;
		MainActivity activity;
		LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashmap;
		
		public AdaptadorPuntuacionesUsuarios(Activity context, List<DobleUsuarioBean> objects, LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashMap) {
			super(context, R.layout.cargar_puntos_listado, objects);
			activity = (MainActivity) context;
			listado = (ArrayList<DobleUsuarioBean>) objects;
			hashmap = hashMap;
		}
		
		@Override
		public View getView(int position,View convertView, ViewGroup parent) {

			LayoutInflater inflater = activity.getLayoutInflater();
			// A new row is inflated on each call, and `convertView` is ignored.
			View item = inflater.inflate(R.layout.cargar_puntos_listado, parent, false);
			
			View layoutEquipo1 = (View) item.findViewById(R.id.layout_equipo1);
			View layoutEquipo2 = (View) item.findViewById(R.id.layout_equipo2);
			
			ImageView escudo1 = (ImageView) item.findViewById(R.id.escudo1);
			ImageView escudo2 = (ImageView) item.findViewById(R.id.escudo2);
	    	
	    	// Crest drawable names are read from the session's team entry for each user id.
	    	escudo1.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(listado.get(position).getUsuario1().getUsuario()).getImagen()));
	    	escudo2.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, sesion.getListadoEquipos().get(listado.get(position).getUsuario2().getUsuario()).getImagen()));
			
			TextView usuario1 = (TextView) item.findViewById(R.id.usuario1);
			TextView usuario2 = (TextView) item.findViewById(R.id.usuario2);
	    	
	    	usuario1.setText(sesion.getListadoEquipos().get(listado.get(position).getUsuario1().getUsuario()).getNombreEquipo());
	    	String auxiliar = listado.get(position).getUsuario1().getAuxiliar();
	    	// An auxiliary value of "1" is set in `onPostExecute` when the team has players. Such
	    	// a team is shown in black at full opacity and opens its detail page on tap. Otherwise
	    	// it is greyed, with alpha 80, and its click listener is cleared.
	    	if (auxiliar.equals("1")) {
	    		usuario1.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
	    		escudo1.setAlpha(255);
	    		layoutEquipo1.setContentDescription(listado.get(position).getUsuario1().getUsuario());
	    		layoutEquipo1.setOnClickListener(new CargarPuntosEquipo(hashmap));
	    	}
	    	else {
	    		usuario1.setTextColor(LansaDexUtils.obtenerColorById(activity, "gris1"));
	    		escudo1.setAlpha(80);
	    		layoutEquipo1.setContentDescription("");
	    		layoutEquipo1.setOnClickListener(null);
	    	}
	    	
	    	// When the row has no second team, only its name text is cleared.
	    	if (listado.get(position).getUsuario2() != null) {
	    		usuario2.setText(sesion.getListadoEquipos().get(listado.get(position).getUsuario2().getUsuario()).getNombreEquipo());
	    		auxiliar = listado.get(position).getUsuario2().getAuxiliar();
	    		if (auxiliar.equals("1")) {
	    			usuario2.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
	        		escudo2.setAlpha(255);
	        		layoutEquipo2.setContentDescription(listado.get(position).getUsuario2().getUsuario());
	        		layoutEquipo2.setOnClickListener(new CargarPuntosEquipo(hashmap));
	    		}
	    		else {
	    			usuario2.setTextColor(LansaDexUtils.obtenerColorById(activity, "gris1"));
	        		escudo2.setAlpha(80);
	        		layoutEquipo2.setContentDescription("");
	        		layoutEquipo2.setOnClickListener(null);
	    		}
	    		
	    	}
	    	else
	    		usuario2.setText("");

			return item;
		}
	}
    
    /**
     * Page that downloads the round's points and lists teams in pairs, with a header showing the
     * round that opens a round-selection dialog.
     */
    public static class CargarTab1 extends Fragment {
    	
    	AdaptadorPuntuacionesUsuarios adaptador;
    	ListView listView;
    	View layout;
    	MainActivity activity = null;
    	Sesion sesion = null;
    	ProgressDialog loading;
    	String jornadaCargar, idEquipoCargar;
    	LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashmap;

    	public CargarTab1(MainActivity act, String jornada, LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashMap, String idEquipo) {
    		activity = act;
    		sesion = activity.getSesion();
    		jornadaCargar = jornada;
    		hashmap = hashMap;
    		idEquipoCargar = idEquipo;
    	}
    	
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    		layout = inflater.inflate(R.layout.cargar_listado_usuarios_con_premium, container, false);
    		
    		// The task starts before `listView` is looked up. `onPostExecute` runs later on the
    		// main thread, after this method has returned and set `listView`.
    		TareaAsincrona tarea = new TareaAsincrona();
			tarea.execute();
			
			listView = (ListView) layout.findViewById(R.id.cargar_usuarios_listado);
			
			BannersUtils.cargarBanner21(activity, listView);
    		
			LinearLayout li = (LinearLayout) layout.findViewById(R.id.cargar_usuarios_capa1);
			// Hides the `cargar_usuarios_capa1` section of this layout.
			li.setVisibility(View.GONE);

    		return layout;
    	}
    	
    	/**
    	 * Loads the round's points map off the main thread and builds the paired list when it
    	 * finishes.
    	 */
    	public class TareaAsincrona extends AsyncTask<Object , Void , Boolean> {

    		@Override
    		protected void onPreExecute() {
    			
    			// A modal spinner that cannot be cancelled, shown until `onPostExecute` finishes.
    			loading = new ProgressDialog(activity,
    					R.style.LoadingStyle);
    			
    			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    			loading.setMessage(activity
    					.getString(R.string.cargando));
    			loading.setCancelable(false);

    			loading.show();
    		}

    		@Override
    		protected Boolean doInBackground(Object... params) {

    			boolean resultado = false;
    			try {
    				// Sends the league and round. The `TypeToken` gives the service helper the
    				// full generic map type, and the result replaces this tab's map. Any exception
    				// or a null reply leaves the result false.
    				JSONObject parametros = new JSONObject();
    				parametros.put("liga", sesion.getLiga());
    				parametros.put("jornada", jornadaCargar);
    				Type type = new TypeToken<LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>>>() {}.getType();
    				hashmap = (LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>>) WSUtils.llamarWS("PuntuacionesWS/cargarPuntos", type, parametros, activity.getApplicationContext());
    				if (hashmap != null) {
						resultado = true;
					}
    			} catch (Exception e) {
    			}
    			return resultado;
    		}

    		@Override
    		protected void onPostExecute(Boolean resultado) {

    			// Teams with a null player list are skipped. The rest alternate between the first
    			// and second slot of a pair. For example, t1 with 5 players and t2 with none
    			// become one row, {t1 "1", t2 "0"}, and t3 then opens the next pair.
    			if (resultado) {
    				ArrayList<DobleUsuarioBean> listado = new ArrayList<DobleUsuarioBean>();
    				UsuariosBean ub = null;
    				int pos = 0;
    				DobleUsuarioBean dub = null;
    				// Agrupa los equipos de dos en dos para cada fila del listado
    				for(Iterator<Map.Entry<String, ArrayList<JugadorPlantillaWSBean>>> iHash = hashmap.entrySet().iterator(); iHash.hasNext();) {
    					Map.Entry<String, ArrayList<JugadorPlantillaWSBean>> pair = iHash.next();
    					if (pair.getValue() != null) {
							ub = new UsuariosBean();
							ub.setUsuario(pair.getKey());
							if (pair.getValue().size() > 0)
								ub.setAuxiliar("1");
							else
								ub.setAuxiliar("0");
							if (pos == 0) {
								dub = new DobleUsuarioBean();
								dub.setUsuario1(ub);
								pos = 1;
							}
							else {
								dub.setUsuario2(ub);
								listado.add(dub);
								pos = 0;
							}
    					}
    				}
    				// Header row that shows "round" text plus the round number. Tapping it opens
    				// `CargarPuntosJornadaDialog` through the platform fragment manager.
    				View head = activity.getLayoutInflater().inflate(R.layout.cargar_puntos_jornada_cabecera, listView, false);
    				listView.addHeaderView(head);
    				adaptador = new AdaptadorPuntuacionesUsuarios(activity, listado, hashmap);
    		    	listView.setAdapter(adaptador);
    		    	TextView jornadaText = (TextView) listView.findViewById(R.id.jornada);
    		    	jornadaText.setText(LansaDexUtils.obtenerTextoById(activity, "liga_jornada")+" "+jornadaCargar);
    		    	
    		    	head.setOnClickListener(new View.OnClickListener() {
    		            @Override
    		            public void onClick(View v) {
    		            	android.app.FragmentManager fm = activity.getFragmentManager();
    		        		CargarPuntosJornadaDialog cargarPuntosJornadaDialog = new CargarPuntosJornadaDialog(activity);
    		        		cargarPuntosJornadaDialog.show(fm, null);
    		            }
    		        }); 
    		    	
    			} else
    				new Notificacion().execute(activity, R.string.problema_conexion,
    						"0", "5");

    			// The spinner is dismissed only while the activity is not finishing and the dialog
    			// is still showing.
    			if (!activity.isFinishing()) {
    				if (loading != null && loading.isShowing()) {
    					loading.dismiss();
    				}
    			}
    		}
    	}
    }	
}
