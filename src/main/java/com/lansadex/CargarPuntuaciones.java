/*
 * Shows one matchday's fantasy scores in a two-page pager: the first page fetches every user's
 * squad from the web service and lists users two per row with their totals, and the second page
 * shows one user's players with a score per source. The outer fragment builds the pager and puts
 * the activity, session, root view, fragment manager, pager and progress dialog in static fields.
 * The nested fragments, the adapter and the click listener read those fields directly, so the
 * two-argument constructor and onCreateView must run before any of them. Tapping a user in the
 * list puts that user's breakdown in the detail container and switches to the second page through
 * marcarTab. Totals add the scores of each letter in the scoring type, divide by 4 for "ABCD" and
 * by 2 for any type other than "A", and take 4 points per source for each player below eleven.
 */
package com.lansadex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.lansadex.dialogs.CargarPuntuacionesJornadaDialog;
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

/**
 * Host fragment for the pager; its static fields are the shared state every nested class below
 * depends on.
 */
public class CargarPuntuaciones extends Fragment {
	
	/**
	 * Screen name written into the session in onCreateView, next to section number 9.
	 */
	public final String clase = "CargarPuntuaciones";
	
	/**
	 * Static, so the last created instance's activity, session, views and manager are what
	 * marcarTab, CargarPuntuacion and CargarPuntuacionUsuario see.
	 */
	static MainActivity activity;
	static Sesion sesion;
	static View layout;
	static FragmentManager fm;
	AdaptadorTabs adaptadorTabs;
	static ViewPager paginador;
	static ProgressDialog loading;
	int posicionActual = 0;
	/**
	 * Matchday handed to the list page; a null value sends onCreateView down the expired-session
	 * path.
	 */
	String jornada;
	
	/**
	 * No-argument constructor for re-creation; it leaves jornada and possibly sesion null, which
	 * onCreateView treats as a lost session.
	 */
	public CargarPuntuaciones() {
		
	}
	
	public CargarPuntuaciones(MainActivity a, String j) {
		activity = a;
		sesion = a.getSesion();
		jornada = j;
	}
	
	/**
	 * Cached page fragments filled by AdaptadorTabs.getItem, so each page is built once;
	 * onDestroyView removes them from the activity's manager.
	 */
	Fragment tab1;
	Fragment tab2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		layout = inflater.inflate(R.layout.cargar_puntuaciones_pager, container, false);
		
		// A null session or matchday means the state was lost, for example after re-creation
		// through the empty constructor. The session is taken again from the Application, and the user is sent
		// to the expired-session flow instead of building the tabs.
		if (sesion == null || jornada == null) {
			activity = (MainActivity)getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			
		} else {
		
			// Kept statically so CargarPuntuacionUsuario can start its replace transaction without
			// a fragment reference.
			fm = getFragmentManager();
			
			// Guardo la sección donde me encuentro
			sesion.setSeccion(9);
			sesion.setClase(clase);
			
			// The pages are added to the activity's manager rather than a child manager, so they
			// outlive this view unless onDestroyView removes them.
			adaptadorTabs = new AdaptadorTabs(activity.getSupportFragmentManager());
			
			adaptadorTabs.notifyDataSetChanged();
			
			
			
			paginador = (ViewPager) layout.findViewById(R.id.pager);
            paginador.setId(R.id.pager);
            paginador.setAdapter(adaptadorTabs);
			
			// These locals hide the Fragment fields of the same names; the cached page fragments
			// are not touched here.
			final TextView tab1 = (TextView)layout.findViewById(R.id.tab1);
			final TextView tab2 = (TextView)layout.findViewById(R.id.tab2);
			
			tab1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					marcarTab(0);
				}
			});
			
			
			tab2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					marcarTab(1);
				}
			});
			
			// Keeps the highlight bar in step when the user swipes instead of tapping a tab title.
			paginador.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					

					marcarTab(position);
				}
			});
			// Opens on the detail page, not the user list.
			marcarTab(1);
		}
		
		return layout;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Removes the cached pages so a new pager does not meet stale fragments;
		// commitAllowingStateLoss lets this run after state is saved, and any failure, such as a
		// detached activity, is only printed.
		try {
			FragmentManager fragManager = getActivity().getSupportFragmentManager();
		    FragmentTransaction transaction = fragManager.beginTransaction();
		    
		    if(tab1 != null) {
		    	transaction.remove(tab1);
		    }
		    
		    if(tab2 != null) {
		    	transaction.remove(tab2);
		    }
		    
			transaction.commitAllowingStateLoss();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static so the row click listener can switch pages; it relies on the static paginador, layout
	 * and sesion set by onCreateView.
	 */
	public static void marcarTab(int posicion) {
	
		// Moves the pager first, then paints the bar under the chosen title and clears the other;
		// positions other than 0 and 1 only move the pager.
		paginador.setCurrentItem(posicion);
		
		
		switch (posicion) {
	    case 0:
	    	
	    	TextView tab1 = (TextView)layout.findViewById(R.id.barra_tab1);
	    	tab1.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
	    	
	    	TextView tab2 = (TextView)layout.findViewById(R.id.barra_tab2);
	    	tab2.setBackgroundColor(Color.TRANSPARENT);
	        
	        break;
	        
	    case 1:
	        
	    	TextView tab12 = (TextView)layout.findViewById(R.id.barra_tab1);
	    	tab12.setBackgroundColor(Color.TRANSPARENT);
	    	
	    	TextView tab22 = (TextView)layout.findViewById(R.id.barra_tab2);
	    	tab22.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
	        
	        break;
		}
	}
	
	/**
	 * First page: loads all users' squads for jornadaCargar, shows their totals in pairs, and then
	 * loads the session user's breakdown into the detail container.
	 */
	public static class CargarListadoUsuarios extends Fragment {
		View layout;
		String usuario;
		String jornadaCargar;
		
		MainActivity activity = null;
		Sesion sesion = null;
		String tipoPuntuacion;
		AdaptadorPuntuacionesUsuarios adaptador;
		ListView listView;
		
		ProgressDialog loading;
		/**
		 * User name to that user's players for the matchday, replaced by the web-service result;
		 * its insertion order decides the row order and the pairing.
		 */
		LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashmap;
		
		public CargarListadoUsuarios() {
		}
		
		public CargarListadoUsuarios(MainActivity a, String j, LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> h, String t, String u) {
			activity = a;
			sesion = activity.getSesion();
			jornadaCargar = j;
			hashmap = h;
			tipoPuntuacion = t;
			usuario = u;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			layout = inflater.inflate(R.layout.cargar_listado_usuarios_con_premium, container, false);
			
			// Same recovery as the outer fragment when the session was lost.
			if (sesion == null) {
				activity = (MainActivity)getActivity();
				activity.setSesion((Sesion)activity.getApplication());
				sesion = activity.getSesion();
				activity.sesionCaducada();
				
			} else {
				
				// onPreExecute runs at once on this thread, but onPostExecute comes later, so
				// listView is already assigned when the results are drawn.
				new TareaAsincrona().execute();
				
				listView = (ListView)layout.findViewById(R.id.cargar_usuarios_listado);
				
				BannersUtils.cargarBanner21(activity, listView);
				
				LinearLayout capa1 = (LinearLayout)layout.findViewById(R.id.cargar_usuarios_capa1);
				// The premium layer of this layout is always hidden on this screen.
				capa1.setVisibility(View.GONE);
				
		    }
			
			return layout;
		}
		
		public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

			@Override
			protected void onPreExecute() {
				
				// Non-cancelable spinner, so the user cannot act on the page until onPostExecute
				// dismisses it.
				loading = new ProgressDialog(activity, R.style.LoadingStyle);
				loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loading.setMessage(activity.getString(R.string.cargando));
				loading.setCancelable(false);
				loading.show();

			}

			@Override
			protected Boolean doInBackground(Object... args) {
				// Succeeds only when both the squad map and the scoring type come back non-null;
				// any exception, whether JSON, network or cast, is swallowed and leaves false.
				boolean exito = false;

				try {
					
					JSONObject datosWS = new JSONObject();

					datosWS.put("idComunidad", sesion.getIdComunidad());
					datosWS.put("jornada", jornadaCargar);
					datosWS.put("liga", sesion.getLiga());
					
					// TypeToken keeps the generic map type so the response can be deserialized
					// into the nested collection.
					Type collectionType = new TypeToken<LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>>>(){}.getType();
	                hashmap = (LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>>) WSUtils.llamarWS("PuntuacionesWS/cargarPuntuaciones", collectionType, datosWS, activity.getApplicationContext());
	                
	                if(hashmap != null) {
	                	
	                	// Second request with the same community, matchday and league, asking only
	                	// for the scoring type string used in every later sum.
	                	JSONObject datosWS2 = new JSONObject();
						datosWS2.put("idComunidad", sesion.getIdComunidad());
						datosWS2.put("jornada", jornadaCargar);
						datosWS2.put("liga", sesion.getLiga());
	                	
	                	tipoPuntuacion = (String) WSUtils.llamarWS("PuntuacionesWS/obtenerTipoPuntuacion", String.class, datosWS2
								, activity.getApplicationContext());
	                	if(tipoPuntuacion != null) {
	                		exito = true;
	                	}
	                }
	                
				} catch (Exception e) {
					
				}

				return exito;
			}

			@Override
			protected void onPostExecute(Boolean exito) {
				if (exito) {
					
					
					// Builds rows of two users each, in the order the map returns them.
					ArrayList<DobleUsuarioBean> listadoUsuarios = new ArrayList<DobleUsuarioBean>();
					
					Iterator it = hashmap.entrySet().iterator();
					boolean addUsuario = false;
					DobleUsuarioBean du = null;
					
					while(it.hasNext()) {
					    Map.Entry pair = (Map.Entry)it.next();
					    
					    // Users with a null squad are skipped and take no slot, so they do not
					    // break the pairing.
					    if (pair.getValue() != null) {
					    
						    UsuariosBean usuario = new UsuariosBean();
	                		usuario.setUsuario((String)pair.getKey());
	                		
	                		ArrayList<JugadorPlantillaWSBean> listadoJugadorPlantillaWSBean = (ArrayList<JugadorPlantillaWSBean>)pair.getValue();
	                		
	                		// Example: type "AB", ten players whose A scores add to 50 and B
	                		// scores to 40 gives 90, then 90 / 2 = 45, then one missing player
	                		// gives 45 - 4 = 41.
	                		int puntos = 0;
							for(JugadorPlantillaWSBean jp : listadoJugadorPlantillaWSBean) {
								
								// Blank, null or "-" scores add nothing for that source.
								if (tipoPuntuacion.contains("A") && jp.getPuntos() != null
										&& !jp.getPuntos().equals("")
										&& !jp.getPuntos().equals("-")) {
									puntos = puntos + Integer.valueOf(jp.getPuntos());
								}
								if (tipoPuntuacion.contains("B") && jp.getPuntosb() != null
										&& !jp.getPuntosb().equals("")
										&& !jp.getPuntosb().equals("-")) {
									puntos = puntos + Integer.valueOf(jp.getPuntosb());
								}
								if (tipoPuntuacion.contains("C") && jp.getPuntosc() != null
										&& !jp.getPuntosc().equals("")
										&& !jp.getPuntosc().equals("-")) {
									puntos = puntos + Integer.valueOf(jp.getPuntosc());
								}
								if (tipoPuntuacion.contains("D") && jp.getPuntosd() != null
										&& !jp.getPuntosd().equals("")
										&& !jp.getPuntosd().equals("-")) {
									puntos = puntos + Integer.valueOf(jp.getPuntosd());
								}
								
							}
							
							// Turns the sum over several sources into a per-source figure with
							// integer division; a plain "A" type is left as it is.
							if (tipoPuntuacion.equals("ABCD")) {
								puntos = puntos / 4;
							} else if (!tipoPuntuacion.equals("A")) {
								puntos = puntos / 2;
							}
							
							// Cada jugador que falta hasta los 11 resta 4 puntos
							puntos = puntos + ((11 - listadoJugadorPlantillaWSBean.size()) * -4);
	                		
	                		// The first user of a pair opens a new row bean, and the second closes
	                		// it and adds it to the list.
	                		if (addUsuario == false) {
	                		
		                		usuario.setPuntosTotales(String.valueOf(puntos));
		                		du = new DobleUsuarioBean();
		                		du.setUsuario1(usuario);
		                		addUsuario = true;
		                		
		                	}
		                	
		                	else {
		                	
		                		usuario.setPuntosTotales(String.valueOf(puntos));
		                		du.setUsuario2(usuario);
		                		listadoUsuarios.add(du);
		                		addUsuario = false;
		                		
		                	}
	                	
			            }
	                	
	
	                }
					
					// With an odd number of users the last row holds only usuario1; the adapter
					// blanks the second half.
					if (addUsuario == true) {
						listadoUsuarios.add(du);
					}
					
					// Creamos la cabecera de la lista
					View v = activity.getLayoutInflater().inflate(R.layout.cargar_puntuaciones_jornada_cabecera, listView, false);
					// The header goes in before setAdapter, and header clicks open the matchday
					// picker.
					listView.addHeaderView(v);
					
					adaptador = new AdaptadorPuntuacionesUsuarios(activity, listadoUsuarios, hashmap, tipoPuntuacion);
					listView.setAdapter(adaptador);
					
					// Looked up through the ListView because the matchday label lives in the
					// header just added.
					TextView jornada = (TextView)listView.findViewById(R.id.jornada);
					jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_jornada") + " " + jornadaCargar);
					
					// Añado el onClickListener para poder cambiar de jornada
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// The dialog uses the framework fragment manager, not the support one
							// used elsewhere in this class.
							android.app.FragmentManager fm = activity.getFragmentManager();
							CargarPuntuacionesJornadaDialog dialog = new CargarPuntuacionesJornadaDialog(activity);
							dialog.show(fm, null);
						}
					});
					
					// Share button in the header sends a plain-text invitation with the user and
					// community ids through the system chooser.
					View compartir = v.findViewById(R.id.compartir);
					
					compartir.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							String titulo1 = LansaDexUtils.obtenerTextoById(activity, "compartir1");
							String titulo2 = LansaDexUtils.obtenerTextoById(activity, "compartir2");
							String twitter = titulo1 + " " + titulo2 + " https://www.fantasymanager.example/app/compartir.do?u=" + sesion.getUsuario() + "&c=" + sesion.getIdComunidad() + " via ";
							
							// A handle is appended for "EN" and for any league other than DE, IT
							// and FR; those three get nothing after "via".
							if (sesion.getLiga().equals("EN")) {
								twitter = twitter + "@fantasymanager";
							} else if (sesion.getLiga().equals("DE") || sesion.getLiga().equals("IT") || sesion.getLiga().equals("FR")) {
								twitter = twitter + "";
							} else {
								twitter = twitter + "@fantasymanager";
							}
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, LansaDexUtils.obtenerTextoById(activity, "compartir_titulo"));
							sendIntent.putExtra(Intent.EXTRA_TEXT, twitter);
							startActivity(Intent.createChooser(sendIntent, LansaDexUtils.obtenerTextoById(activity, "compartir0")));
							
						}
					});
					
					// Vamos a priori a cargar el propio usuario
					usuario = sesion.getUsuario();
					
					// Replaces whatever the detail container holds with the session user's
					// breakdown, built from the map and type just loaded.
					Fragment cargarPuntuacionUsuario = new CargarPuntuacion(usuario, hashmap, tipoPuntuacion);
					FragmentTransaction ft = (FragmentTransaction)activity.getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.cargar_puntuaciones_usuario, cargarPuntuacionUsuario);
					ft.commitAllowingStateLoss();
	                
				} else {
					
					// Shown when either request failed or threw; no list is built.
					Notificacion notificacion = new Notificacion();
		            notificacion.execute(activity, R.string.problema_conexion, "0", "5");
				}

				// Dismisses only while the activity is alive, because dismissing a dialog of a
				// finishing activity can fail.
				if (!activity.isFinishing() && (loading != null) && loading.isShowing()) {
					loading.dismiss();
				}
			}
		}
	}
	
	/**
	 * Renders rows of two users, each half clickable to open that user's breakdown.
	 */
	public static class AdaptadorPuntuacionesUsuarios extends ArrayAdapter<DobleUsuarioBean> {

		MainActivity activity;
		ArrayList<DobleUsuarioBean> listado;
		LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashmap;
		String tipoPuntuacion;

		public AdaptadorPuntuacionesUsuarios(Activity activity, List<DobleUsuarioBean> listado, LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashmap, String tipoPuntuacion) {
			super(activity, R.layout.cargar_puntuaciones_listado, listado);
			this.activity = (MainActivity) activity;
			this.listado = (ArrayList<DobleUsuarioBean>) listado;
			this.hashmap = hashmap;
			this.tipoPuntuacion = tipoPuntuacion;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call; convertView is not reused.
			View rowView = activity.getLayoutInflater().inflate(R.layout.cargar_puntuaciones_listado, parent, false);
			
			
			
			View layoutUsuario1 = (View)rowView.findViewById(R.id.layout_usuario1);
			View layoutUsuario2 = (View)rowView.findViewById(R.id.layout_usuario2);
			TextView usuario1 = (TextView) rowView.findViewById(R.id.usuario1);
			TextView usuario2 = (TextView) rowView.findViewById(R.id.usuario2);
			TextView puntos1 = (TextView) rowView.findViewById(R.id.puntos1);
			TextView puntos2 = (TextView) rowView.findViewById(R.id.puntos2);

			usuario1.setText(listado.get(position).getUsuario1().getUsuario());
			puntos1.setText(listado.get(position).getUsuario1().getPuntosTotales());
			
			// The content description carries the user name, which CargarPuntuacionUsuario reads
			// back as the map key.
			layoutUsuario1.setContentDescription(listado.get(position).getUsuario1().getUsuario());
			layoutUsuario1.setOnClickListener(new CargarPuntuacionUsuario(hashmap, tipoPuntuacion));

			if (listado.get(position).getUsuario2() != null) {

				usuario2.setText(listado.get(position).getUsuario2().getUsuario());
				puntos2.setText(listado.get(position).getUsuario2().getPuntosTotales());
				
				layoutUsuario2.setContentDescription(listado.get(position).getUsuario2().getUsuario());
				layoutUsuario2.setOnClickListener(new CargarPuntuacionUsuario(hashmap, tipoPuntuacion));

			} else {

				// The empty half of an odd last row gets no text, no description and no listener,
				// so tapping it does nothing.
				usuario2.setText("");
				puntos2.setText("");
				
				layoutUsuario2.setContentDescription(null);
				layoutUsuario2.setOnClickListener(null);
			}

			return rowView;
		}
	}
	
	/**
	 * Second page: one user's players with per-source scores, empty slots up to eleven filled with
	 * penalty rows, and the total in a header.
	 */
	public static class CargarPuntuacion extends Fragment {

		public final String clase = "CargarPuntuacion";
		
		String nombreUsuarioCargar;
		String tipoPuntuacion;
		LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashmap;
		
		ListView listViewPuntuacion;
		View layout;
		AdaptadorPuntuaciones adaptador;
		ArrayList<JugadorPlantillaWSBean> listado;
		String restringirFichajes;
		HashMap<String, OfertaBean> listadoOfertas;
		
		public CargarPuntuacion() {
		}
		
		public CargarPuntuacion(String nombreUsuarioCargar, LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashmap, String tipoPuntuacion) {
			this.nombreUsuarioCargar = nombreUsuarioCargar;
			this.hashmap = hashmap;
			this.tipoPuntuacion = tipoPuntuacion;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			layout = inflater.inflate(R.layout.cargar_puntuaciones_usuario, container, false);
			
			listViewPuntuacion = (ListView)layout.findViewById(R.id.listado_jugadores);

			// activity, sesion and loading here are the outer class's static fields, so the outer
			// fragment must have been created first.
			BannersUtils.cargarBanner21(activity, listViewPuntuacion);
			
			// Without a name, a map or a squad for that name, the list is hidden instead.
			if (nombreUsuarioCargar != null && hashmap != null && hashmap.get(nombreUsuarioCargar) != null) {
				
				loading = new ProgressDialog(activity, R.style.LoadingStyle);
				loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loading.setMessage(getString(R.string.cargando));
				loading.setCancelable(false);
				loading.show();
				
				int puntuacionTotal = 0;
			    // This is the same list object the shared map holds, so the "-" marks and
			    // placeholder rows added below persist in the map.
			    listado = (ArrayList<JugadorPlantillaWSBean>)hashmap.get(nombreUsuarioCargar);
			    Iterator it = listado.iterator();
			    
			    int puntuacion = 0;
			    JugadorPlantillaWSBean jp;
			    boolean masUsuario = false;
			    // Se completa la alineación hasta 11 jugadores; cada hueco resta 4 puntos por tipo
			    while(puntuacion < 11) {
			    	// Once the squad runs out, masUsuario keeps every remaining slot a
			    	// placeholder; only the first eleven players are added to the total.
			    	if(it.hasNext() && masUsuario == false) {
			    		jp = (JugadorPlantillaWSBean)it.next();
			    		
			    		if(tipoPuntuacion.contains("A")) {
							if(jp.getPuntos() != null && !jp.getPuntos().equals("") && !jp.getPuntos().equals("-")) {
								puntuacionTotal =  puntuacionTotal + Integer.valueOf(jp.getPuntos());
							} else {
								// Marks a missing score as "-" so the adapter shows a dash and
								// later sums skip it.
								jp.setPuntos("-");
							}
						}
						if(tipoPuntuacion.contains("B")) {
							if(jp.getPuntosb() != null && !jp.getPuntosb().equals("") && !jp.getPuntosb().equals("-")) {
								puntuacionTotal =  puntuacionTotal + Integer.valueOf(jp.getPuntosb());
							} else {
								jp.setPuntosb("-");
							}
						}
						if(tipoPuntuacion.contains("C")) {
							if(jp.getPuntosc() != null && !jp.getPuntosc().equals("") && !jp.getPuntosc().equals("-")) {
								puntuacionTotal =  puntuacionTotal + Integer.valueOf(jp.getPuntosc());
							} else {
								jp.setPuntosc("-");
							}
						}
						if(tipoPuntuacion.contains("D")) {
							if(jp.getPuntosd() != null && !jp.getPuntosd().equals("") && !jp.getPuntosd().equals("-")) {
								puntuacionTotal =  puntuacionTotal + Integer.valueOf(jp.getPuntosd());
							} else {
								jp.setPuntosd("-");
							}
						}
						
			    	} else {
			    		masUsuario = true;
			    		// Placeholder row with -4 for every source; if this user is shown again,
			    		// the list already has eleven entries and these -4 values go through the
			    		// normal sum, giving the same penalty.
			    		jp = new JugadorPlantillaWSBean();
			    		jp.setNombre("-------------");
			    		jp.setPuntos("-4");
			    		jp.setPuntosb("-4");
			    		jp.setPuntosc("-4");
			    		jp.setPuntosd("-4");
			    		// The penalty is 4 per active source before dividing, for example -16 for
			    		// "ABCD", which becomes -4 after the division by 4.
			    		if (tipoPuntuacion.equals("ABCD")) {
			    			puntuacionTotal = puntuacionTotal - 16;
			    		} else if (!tipoPuntuacion.equals("A")) {
			    			puntuacionTotal = puntuacionTotal - 8;
			    		} else {
			    			puntuacionTotal = puntuacionTotal - 4;
			    		}
			    		listado.add(jp);
			    	}
			    	puntuacion = puntuacion + 1;
			    	
			    }
				
			    // Example: type "AB", ten players summing 90 gives 90 - 8 = 82, then 82 / 2 = 41,
			    // the same total the list page shows for that user.
			    if (tipoPuntuacion.equals("ABCD")) {
			    	puntuacionTotal = puntuacionTotal / 4;
				} else if (!tipoPuntuacion.equals("A")) {
					puntuacionTotal = puntuacionTotal / 2;
				}
			    
				adaptador = new AdaptadorPuntuaciones(activity, listado, tipoPuntuacion);
				listViewPuntuacion.setVisibility(View.VISIBLE);
				
				// Creamos la cabecera de la lista
				View v = activity.getLayoutInflater().inflate(R.layout.cargar_puntuaciones_usuario_listado_cabecera, listViewPuntuacion, false);
				listViewPuntuacion.addHeaderView(v);
				
				listViewPuntuacion.setAdapter(adaptador);
				
				TextView usuario = (TextView)listViewPuntuacion.findViewById(R.id.usuario);
				usuario.setText(nombreUsuarioCargar);
				
				TextView puntuacionTotalView = (TextView)listViewPuntuacion.findViewById(R.id.puntuacion_total);
				puntuacionTotalView.setText(String.valueOf(puntuacionTotal));
				
				// Lower-case league code, used as the suffix of the source icon names and to pick
				// the results links.
				String liga = sesion.getLiga().toLowerCase();
				
				ImageView imagenA = (ImageView)listViewPuntuacion.findViewById(R.id.imagen_a);
				ImageView imagenB = (ImageView)listViewPuntuacion.findViewById(R.id.imagen_b);
				ImageView imagenC = (ImageView)listViewPuntuacion.findViewById(R.id.imagen_c);
				ImageView imagenD = (ImageView)listViewPuntuacion.findViewById(R.id.imagen_d);
				
				// Shows icons only for the sources in the scoring type; an unrecognized type shows
				// all four.
				if(tipoPuntuacion.equals("AB")) {
					imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a" + liga));
					imagenB.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b" + liga));
					imagenC.setVisibility(View.GONE);
					imagenD.setVisibility(View.GONE);
				} else if(tipoPuntuacion.equals("ABCD")) {
					imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a" + liga));
					imagenB.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b" + liga));
					imagenC.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c" + liga));
					imagenD.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d" + liga));
				} else if(tipoPuntuacion.equals("AC")) {
					imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a" + liga));
					imagenB.setVisibility(View.GONE);
					imagenC.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c" + liga));
					imagenD.setVisibility(View.GONE);
				} else if(tipoPuntuacion.equals("AD")) {
					imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a" + liga));
					imagenB.setVisibility(View.GONE);
					imagenC.setVisibility(View.GONE);
					imagenD.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d" + liga));
				} else if(tipoPuntuacion.equals("BC")) {
					imagenA.setVisibility(View.GONE);
					imagenB.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b" + liga));
					imagenC.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c" + liga));
					imagenD.setVisibility(View.GONE);
				} else if(tipoPuntuacion.equals("BD")) {
					imagenA.setVisibility(View.GONE);
					imagenB.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b" + liga));
					imagenC.setVisibility(View.GONE);
					imagenD.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d" + liga));
				} else if(tipoPuntuacion.equals("CD")) {
					imagenA.setVisibility(View.GONE);
					imagenB.setVisibility(View.GONE);
					imagenC.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c" + liga));
					imagenD.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d" + liga));
				} else if(tipoPuntuacion.equals("A")) {
					imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a" + liga));
					imagenB.setVisibility(View.GONE);
					imagenC.setVisibility(View.GONE);
					imagenD.setVisibility(View.GONE);
				} else {
					imagenA.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a" + liga));
					imagenB.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b" + liga));
					imagenC.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c" + liga));
					imagenD.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d" + liga));
				}
				
				// Each source icon opens an external results page in the browser for "es", "en"
				// and "it"; other leagues get no icon listeners.
				if (liga.equals("es")) {
					
					imagenA.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://resultados.as.com/resultados/futbol/primera/calendario/"));
							activity.startActivity(intent);
						}
					});
					imagenB.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.marca.com/eventos/marcador/futbol/2016_17/primera/"));
							activity.startActivity(intent);
						}
					});
					imagenC.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sofascore.com/es/torneo/futbol/spain/laliga/8"));
							activity.startActivity(intent);
						}
					});
					imagenD.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.whoscored.com/regions/206/tournaments/4/spain-la-liga"));
							activity.startActivity(intent);
						}
					});
					
				} else if (liga.equals("en")) {
					
					imagenA.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.skysports.com/football/fixtures-results"));
							activity.startActivity(intent);
						}
					});
					imagenB.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.whoscored.com/Regions/252/Tournaments/2/England-Premier-League"));
							activity.startActivity(intent);
						}
					});
					imagenC.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www1.skysports.com/football/fixtures-results"));
							activity.startActivity(intent);
						}
					});
					imagenD.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					
				} else if (liga.equals("it")) {
					
					imagenA.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.datasport.it/temporeale/serie-a-risultati-classifica-notizie-diretta.htm"));
							activity.startActivity(intent);
						}
					});
					imagenB.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.whoscored.com/regions/108/tournaments/5/italy-serie-a"));
							activity.startActivity(intent);
						}
					});
					imagenC.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					imagenD.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					
				}
				
				// The dialog is shown and dismissed within this one call, so it covers only the
				// time spent building the view.
				if (!activity.isFinishing() && (loading != null) && loading.isShowing()) {
					loading.dismiss();
				}
				
			} else {
				listViewPuntuacion.setVisibility(View.GONE);
			}
			
			return layout;
		}
	}
	
	/**
	 * Row click handler; it uses the static fm from the outer fragment and the user name stored in
	 * the clicked view's content description.
	 */
	private static class CargarPuntuacionUsuario implements View.OnClickListener {

		LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashmap;
		String tipoPuntuacion;
		
		public CargarPuntuacionUsuario(LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> hashmap, String tipoPuntuacion) {
			this.hashmap = hashmap;
			this.tipoPuntuacion = tipoPuntuacion;
		}

		@Override
		public void onClick(View v) {
			
			// The name comes from the content description the adapter set on this half of the row.
			String nombreUsuarioCargar = v.getContentDescription().toString();
			Fragment cargarPuntuacionUsuario = new CargarPuntuacion(nombreUsuarioCargar, hashmap, tipoPuntuacion);
			FragmentTransaction ft = (FragmentTransaction)fm.beginTransaction();
			ft.replace(R.id.cargar_puntuaciones_usuario, cargarPuntuacionUsuario);
			ft.commitAllowingStateLoss();
			// Switches the pager so the freshly loaded breakdown is visible.
			marcarTab(1);
		}
		
	}
	
	/**
	 * Inner (non-static) class, so getItem reads the outer instance's jornada, cached pages and
	 * page arguments.
	 */
	public class AdaptadorTabs extends FragmentPagerAdapter {
		public AdaptadorTabs(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			if (position == 0) {
				// Returns the cached fragment after the first call, so each position always gets
				// the same instance.
				if (tab1 == null) {
					f = new CargarListadoUsuarios(activity, jornada, listadoHashMap, tipoPuntuacionJornada, nombreUsuario);
					tab1 = f;
				} else {
					f = tab1;
				}
				
			}
			else if (position == 1){
				if (tab2 == null) {
					f = new CargarPuntuacion(nombreUsuario, listadoHashMap, tipoPuntuacionJornada);
					tab2 = f;
				} else {
					f = tab2;
				}
			}
			return f;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Skips the default behavior, so pages 0 and 1 are never destroyed when swiped away;
			// only positions past getCount are removed.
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
	 * Arguments getItem passes to both pages; when they are null, the detail page's guard hides
	 * its list.
	 */
	LinkedHashMap<String, ArrayList<JugadorPlantillaWSBean>> listadoHashMap;
	String nombreUsuario;
	String tipoPuntuacionJornada;
	String resultadoCancelar;
}
