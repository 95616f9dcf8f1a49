/*
 * Fragment page where the user picks the criteria for a public community (league code, season
 * type, scoring marks and draw option), then either searches for matching communities or asks the
 * server to put them into one at random in the chosen league. onCreateView resolves the session,
 * sets defaults with inicializar, paints them with actualizar, and starts TareaAsincrona to load
 * each league's block level into ligaBloqueos, which actualizarTipoLiga and the season-type dialog
 * consult. Icon clicks and the SeleccionarCrearComunidad dialogs only change the string fields
 * liga, duracionTemporada and tipoSorteo and repaint. The search and join tasks read those fields
 * when they build their JSON requests. A search with results puts a
 * CargarBuscarComunidadResultados fragment into the results container and moves the pager to tab
 * index 2.
 */
package com.lansadex;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.lansadex.beans.ComunidadBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.dialogs.SeleccionarCrearComunidad;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.CargarComunidadPushWS;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CargarBuscarComunidadPublica extends Fragment {
	/**
	 * Written into the session through setClase each time the view is created.
	 */
	public final String clase = "CargarCrearComunidad";
	
	Activity activity = null;
	View layout;
	/**
	 * Spinner shared by all three tasks: each onPreExecute puts a new non-cancelable dialog here,
	 * and each onPostExecute dismisses whatever dialog the field holds at that time, unless the
	 * activity is finishing.
	 */
	private ProgressDialog loading;
	Sesion sesion;
	
	View capa_tipo_liga, capa_tipo_puntuacion, capa_tipo_sorteo;
	ImageView icono_es, icono_en, icono_it, puntuacion_a, puntuacion_b, puntuacion_c, puntuacion_d;
	TextView tipo_liga, tipo_sorteo;
	/**
	 * Current selection as string codes, sent to the web services as they stand; actualizar
	 * recomputes tipoPuntuacion from liga and comunidadPremium on every repaint.
	 */
	String liga, comunidadPremium, duracionTemporada, tipoPuntuacion, tipoSorteo;
	/**
	 * Block level per league code, filled by TareaAsincrona; while it is null, or when a league is
	 * missing from it, that league is treated as level "0".
	 */
	HashMap<String, String> ligaBloqueos = null;
	
	/**
	 * Set by the four-argument constructor or taken from the container in onCreateView; marcarTab
	 * needs paginador and layoutPager.
	 */
	ViewPager paginador;
	View layoutPager;
	Fragment tab3;
	
	/**
	 * Android recreates fragments through this public no-argument constructor. After a restore,
	 * activity, paginador, layoutPager and tab3 stay null until onCreateView reassigns activity
	 * and takes the pager it is placed in and the pager's layout.
	 */
	public CargarBuscarComunidadPublica(){
	}
	
	/**
	 * Stores the hosting activity, the pager this page lives in, the pager's layout that holds the
	 * tab bars, and the results fragment that a later search replaces.
	 */
	public CargarBuscarComunidadPublica(Activity activity, ViewPager paginador, View layoutPager, Fragment tab3){
		this.activity = activity;
		this.paginador = paginador;
		this.layoutPager = layoutPager;
		this.tab3 = tab3;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Controlar la sesión
		layout = inflater.inflate(R.layout.cargar_buscar_comunidad_publica, container, false);
		// For a restored instance the container is the pager itself, and the tab bars are looked
		// up in the pager's parent.
		if(paginador == null && container instanceof ViewPager){
			paginador = (ViewPager) container;
			layoutPager = (View) container.getParent();
		}
		
		// The branch depends on the hosting activity, also for a fragment built with the
		// no-argument constructor. Both branches then replace activity with getActivity().
		if(getActivity() instanceof MainActivity){
			activity = getActivity();
			sesion = ((MainActivity)activity).getSesion();
			// Falls back to the Application object, cast to Sesion, when the activity holds no
			// session.
			if(sesion == null)
				sesion = (Sesion) ((MainActivity)activity).getApplication();
			// Only the MainActivity branch handles a missing session: sesionCaducada is called and
			// the bare layout is returned before any view is bound, any listener is set or the
			// block levels are requested.
			if(sesion == null){
				((MainActivity)activity).sesionCaducada();
				return layout;
			}
		}
		else{
			// Any host that is not MainActivity is cast to IndexActivity.
			activity = getActivity();
			sesion = ((IndexActivity) activity).getSesion();
			if(sesion == null)
				sesion = (Sesion) ((IndexActivity)activity).getApplication();
		}
		// Records this screen's class name and section number in the session before any other
		// work.
		sesion.setClase(clase);
		sesion.setSeccion(32);
		
		icono_es = (ImageView) layout.findViewById(R.id.icono_es);
		icono_en = (ImageView) layout.findViewById(R.id.icono_en);
		icono_it = (ImageView) layout.findViewById(R.id.icono_it);
		puntuacion_a = (ImageView) layout.findViewById(R.id.puntuacion_a);
		puntuacion_b = (ImageView) layout.findViewById(R.id.puntuacion_b);
		puntuacion_c = (ImageView) layout.findViewById(R.id.puntuacion_c);
		puntuacion_d = (ImageView) layout.findViewById(R.id.puntuacion_d);
		capa_tipo_puntuacion = (View) layout.findViewById(R.id.capa_tipo_puntuacion);
		tipo_liga = (TextView) layout.findViewById(R.id.tipo_liga);
		capa_tipo_liga = (View) layout.findViewById(R.id.capa_tipo_liga);
		tipo_sorteo = (TextView) layout.findViewById(R.id.tipo_sorteo);
		capa_tipo_sorteo = (View) layout.findViewById(R.id.capa_tipo_sorteo);
		
		// Order matters: the views above must be bound and inicializar must set the codes before
		// actualizar reads and paints them.
		inicializar();
		actualizar();
		
		// Clicking the league that is already selected does nothing; otherwise actualizarTipoLiga
		// decides from the block level whether the switch is allowed.
		icono_es.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!liga.equals("ES")){
					actualizarTipoLiga("ES");
				}
			}
		});
		icono_en.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!liga.equals("EN")){
					actualizarTipoLiga("EN");
				}
			}
		});
		icono_it.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!liga.equals("IT")){
					actualizarTipoLiga("IT");
				}
			}
		});
		capa_tipo_liga.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String nivel = null;
				// Same level lookup as actualizarTipoLiga, so the dialog offers only the season
				// types that the current league's level allows.
				if(ligaBloqueos != null && ligaBloqueos.get(liga) != null)
					nivel = ligaBloqueos.get(liga);
				else
					nivel = "0";
				
				String texto1 = null;
				String texto2 = null;
				String texto3 = null;
				boolean mostrarDialogo = false;
				// Level "0" fills all three option texts, "1" leaves out premium_primera, "2"
				// leaves out premium_segunda, and "3" offers only premium_segunda. Level "4" shows
				// the blocked notice instead of a dialog, and any other value opens the dialog
				// with no texts.
				if(nivel.equals("0")){
					texto1 = LansaDexUtils.obtenerTextoById(activity, "premium_primera");
					texto2 = LansaDexUtils.obtenerTextoById(activity, "premium_segunda");
					texto3 = LansaDexUtils.obtenerTextoById(activity, "premium_liga");
					mostrarDialogo = true;
				}
				else if(nivel.equals("1")){
					texto2 = LansaDexUtils.obtenerTextoById(activity, "premium_segunda");
					texto3 = LansaDexUtils.obtenerTextoById(activity, "premium_liga");
					mostrarDialogo = true;
				}
				else if(nivel.equals("2")){
					texto1 = LansaDexUtils.obtenerTextoById(activity, "premium_primera");
					texto3 = LansaDexUtils.obtenerTextoById(activity, "premium_liga");
					mostrarDialogo = true;
				}
				else if(nivel.equals("3")){
					texto2 = LansaDexUtils.obtenerTextoById(activity, "premium_segunda");
					mostrarDialogo = true;
				}
				else if(nivel.equals("4")){
					if(activity instanceof MainActivity){
						new Notificacion().execute(activity, R.string.creacomunidad_ligapaisbloqueada, "0", "5");
					}
					else{
						new LansaDexUtils().mostrarToastError(activity, R.string.creacomunidad_ligapaisbloqueada, Toast.LENGTH_LONG);
					}
				}
				else{
					mostrarDialogo = true;
				}
				
				if(mostrarDialogo){
					SeleccionarCrearComunidad dialogo = new SeleccionarCrearComunidad(activity, texto1, texto2, texto3, null, null);
					// The chosen option comes back through SeleccionarTipoLiga as onDialog1, 2 or
					// 3, which set duracionTemporada to "1", "2" or "3".
					dialogo.setDialogListener(new SeleccionarTipoLiga());
					FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
					// commitAllowingStateLoss lets the dialog be added even after the activity has
					// saved its instance state.
					ft.add(dialogo,"loading");
					ft.commitAllowingStateLoss();
				}
			}
		});
		// Both draw options are always offered; SeleccionarTipoSorteo maps the first to tipoSorteo
		// "1" and the second to "0".
		capa_tipo_sorteo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String texto1 = LansaDexUtils.obtenerTextoById(activity, "creacomunidad_liga19consorteo");
				String texto2 = LansaDexUtils.obtenerTextoById(activity, "creacomunidad_liga19sinsorteo");
				SeleccionarCrearComunidad dialogo = new SeleccionarCrearComunidad(activity, texto1, texto2, null, null, null);
				dialogo.setDialogListener(new SeleccionarTipoSorteo());
				FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
				ft.add(dialogo,"loading");
				ft.commitAllowingStateLoss();
			}
		});
		
		/*
		 * Obtenemos información asíncrona
		 */
		new TareaAsincrona().execute();
		
		/*
		 * Buscar comunidades
		 */
		TextView boton_buscar = (TextView) layout.findViewById(R.id.buscar_comunidad);
		// Each click starts a new search with whatever selection the fields hold at that moment.
		boton_buscar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new BuscarComunidadesAsyncTask().execute();
			}
		});
		
		/*
		 * Unirse a comunidad por defecto
		 */
		TextView unirse_comunidad_defecto = (TextView) layout.findViewById(R.id.unirse_comunidad_defecto);
		unirse_comunidad_defecto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The question is the base text plus the league's localized name and a question
				// mark; a liga outside ES, EN, DE, FR, IT and BR gets the base text alone.
				// Confirming runs UnirseComunidadDefectoAsyncTaks.
				String pregunta = LansaDexUtils.obtenerTextoById(activity, "unirsecomunidadazar");
				if(liga.equals("ES")){
					pregunta = pregunta + " " + LansaDexUtils.obtenerTextoById(activity, "ligaes") + "?";
				}
				else if(liga.equals("EN")){
					pregunta = pregunta + " " + LansaDexUtils.obtenerTextoById(activity, "ligaen") + "?";
				}
				else if(liga.equals("DE")){
					pregunta = pregunta + " " + LansaDexUtils.obtenerTextoById(activity, "ligade") + "?";
				}
				else if(liga.equals("FR")){
					pregunta = pregunta + " " + LansaDexUtils.obtenerTextoById(activity, "ligafr") + "?";
				}
				else if(liga.equals("IT")){
					pregunta = pregunta + " " + LansaDexUtils.obtenerTextoById(activity, "ligait") + "?";
				}
				else if(liga.equals("BR")){
					pregunta = pregunta + " " + LansaDexUtils.obtenerTextoById(activity, "ligabr") + "?";
				}
				new LansaDexUtils().mostrarConfirmacion(activity, new DialogListenerUnirseComunidadDefecto(), pregunta);
			}
		});
		
		return layout;
	}
	
	/**
	 * Defaults to league "ES", premium flag "1", season type "3" and draw "1". tipoPuntuacion is
	 * overwritten by actualizar right after.
	 */
	private void inicializar(){
		liga = "ES";
		comunidadPremium = "1";
		duracionTemporada = "3";
		tipoPuntuacion = "ABCD";
		tipoSorteo = "1";
	}
	
	/**
	 * Repaints the whole selection from the fields without changing any of them except
	 * tipoPuntuacion. The selected league icon gets full alpha 255 and the other two get 150; for
	 * a liga such as DE or FR none of the three icons changes.
	 */
	private void actualizar(){
		if(liga.equals("ES")){
			icono_es.setAlpha(255);
			icono_en.setAlpha(150);
			icono_it.setAlpha(150);
		}
		else if(liga.equals("EN")){
			icono_es.setAlpha(150);
			icono_en.setAlpha(255);
			icono_it.setAlpha(150);
		}
		else if(liga.equals("IT")){
			icono_es.setAlpha(150);
			icono_en.setAlpha(150);
			icono_it.setAlpha(255);
		}
		// All four marks are shown first so that a mark hidden for the previous league reappears
		// when the new string contains it.
		puntuacion_a.setVisibility(View.VISIBLE);
		puntuacion_b.setVisibility(View.VISIBLE);
		puntuacion_c.setVisibility(View.VISIBLE);
		puntuacion_d.setVisibility(View.VISIBLE);
		// The scoring string decides which marks stay visible, e.g. "ABD" with liga ES hides
		// puntuacion_c and loads the drawables puntuacion_aes, puntuacion_bes and puntuacion_des.
		tipoPuntuacion = LansaDexUtils.obtenerPuntuacionDefecto(liga, comunidadPremium);
		if(!tipoPuntuacion.contains("A")){
			puntuacion_a.setVisibility(View.GONE);
		}
		else{
			puntuacion_a.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_a"+liga.toLowerCase()));
		}
		if(!tipoPuntuacion.contains("B")){
			puntuacion_b.setVisibility(View.GONE);
		}
		else{
			puntuacion_b.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_b"+liga.toLowerCase()));
		}
		if(!tipoPuntuacion.contains("C")){
			puntuacion_c.setVisibility(View.GONE);
		}
		else{
			puntuacion_c.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_c"+liga.toLowerCase()));
		}
		if(!tipoPuntuacion.contains("D")){
			puntuacion_d.setVisibility(View.GONE);
		}
		else{
			puntuacion_d.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "puntuacion_d"+liga.toLowerCase()));
		}
		
		// A duracionTemporada outside "1" to "4" leaves the label text as it was.
		if(duracionTemporada.equals("1")){
			tipo_liga.setText(LansaDexUtils.obtenerTextoById(activity, "premium_primera"));
		}
		else if(duracionTemporada.equals("2")){
			tipo_liga.setText(LansaDexUtils.obtenerTextoById(activity, "premium_segunda"));
		}
		else if(duracionTemporada.equals("3")){
			tipo_liga.setText(LansaDexUtils.obtenerTextoById(activity, "premium_liga"));
		}
		else if(duracionTemporada.equals("4")){
			tipo_liga.setText(LansaDexUtils.obtenerTextoById(activity, "listadocomunidades_ligacerrada"));
		}
		
		// Any tipoSorteo other than "1" shows the no-draw text.
		if(tipoSorteo.equals("1")){
			tipo_sorteo.setText(LansaDexUtils.obtenerTextoById(activity, "creacomunidad_liga19consorteo"));
		}
		else{
			tipo_sorteo.setText(LansaDexUtils.obtenerTextoById(activity, "creacomunidad_liga19sinsorteo"));
		}
	}
	
	/**
	 * Applies a requested league according to its block level, then repaints. Levels "1" to "3"
	 * accept the league but move duracionTemporada off a value that level does not offer; for
	 * example, at level "3" a current "1" or "3" becomes "2". Level "4" keeps the old league and
	 * only shows the blocked notice, and an unrecognized level leaves both fields unchanged.
	 */
	private void actualizarTipoLiga(String liga){
		String nivel = null;
		if(ligaBloqueos != null && ligaBloqueos.get(liga) != null)
			nivel = ligaBloqueos.get(liga);
		else
			nivel = "0";
		
		if(nivel.equals("0")){
			// The parameter shadows the field, so the field is written through this.
			this.liga = liga;
		}
		else if(nivel.equals("1")){
			if(duracionTemporada.equals("1")){
				duracionTemporada = "2";
			}
			this.liga = liga;
		}
		else if(nivel.equals("2")){
			if(duracionTemporada.equals("2")){
				duracionTemporada = "1";
			}
			this.liga = liga;
		}
		else if(nivel.equals("3")){
			if(duracionTemporada.equals("1") || duracionTemporada.equals("3")){
				duracionTemporada = "2";
			}
			this.liga = liga;
		}
		else if(nivel.equals("4")){
			if(activity instanceof MainActivity){
				new Notificacion().execute(activity, R.string.creacomunidad_ligapaisbloqueada, "0", "5");
			}
			else{
				new LansaDexUtils().mostrarToastError(activity, R.string.creacomunidad_ligapaisbloqueada, Toast.LENGTH_LONG);
			}
		}
		// Runs for every level, including a refused league, so the display always matches the
		// fields.
		actualizar();
	}
	
	/*
	 * Marca el tab que seleccionamos
	 */
	public void marcarTab(int index){
		// Moves the pager first, then recolors the three tab bars in layoutPager: the bar for
		// index gets verde_claro and the other two become transparent.
		paginador.setCurrentItem(index);
		
		//Capas
		TextView barra_activa = null, barra_derecha = null, barra_izquierda = null;
		switch(index){
			case 0:
				barra_activa = (TextView) layoutPager.findViewById(R.id.barra_tab1);
				barra_derecha = (TextView) layoutPager.findViewById(R.id.barra_tab2);
				barra_izquierda = (TextView) layoutPager.findViewById(R.id.barra_tab3);
				break;
			case 1:
				barra_activa = (TextView) layoutPager.findViewById(R.id.barra_tab2);
				barra_derecha = (TextView) layoutPager.findViewById(R.id.barra_tab1);
				barra_izquierda = (TextView) layoutPager.findViewById(R.id.barra_tab3);
				break;
			case 2:
				barra_activa = (TextView) layoutPager.findViewById(R.id.barra_tab3);
				barra_derecha = (TextView) layoutPager.findViewById(R.id.barra_tab1);
				barra_izquierda = (TextView) layoutPager.findViewById(R.id.barra_tab2);
				break;
			default:
				break;
		}
		
		//Iluminar la barra activa y apagar las demás
		barra_activa.setBackgroundColor(sesion.getResources().getColor(R.color.verde_claro));
		barra_derecha.setBackgroundColor(Color.TRANSPARENT);
		barra_izquierda.setBackgroundColor(Color.TRANSPARENT);
	}
	
	/*
	 * Buscamos las comunidades 
	 */
	public class BuscarComunidadesAsyncTask extends AsyncTask<Object, Void, Boolean> {
		/**
		 * Filled on the background thread and read in onPostExecute only when the call returned a
		 * non-null list.
		 */
		ArrayList<ComunidadBean> listado;
		
		protected void onPreExecute(){
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}
		
		protected Boolean doInBackground(Object...params) {
			// Sends the current selection as JSON with requiereTicket fixed at "0", and the reply
			// is parsed as a list of ComunidadBean through the TypeToken. An exception or a null
			// reply gives false.
			Boolean resultado = false;
			try{
				JSONObject json = new JSONObject();
				json.put("idUsuario", sesion.getIdUsuario());
				json.put("usuarioLogueado", sesion.getUsuario());
				json.put("liga", liga);
				json.put("comunidadPremium", comunidadPremium);
				json.put("duracionTemporada", duracionTemporada);
				json.put("tipoPuntuacion", tipoPuntuacion);
				json.put("tipoSorteo", tipoSorteo);
				json.put("requiereTicket", "0");
				
				Type listType = new TypeToken<ArrayList<ComunidadBean>>(){}.getType();
				listado = (ArrayList<ComunidadBean>) WSUtils.llamarWS("ComunidadesWS/buscarComunidades", listType, json, activity.getApplicationContext());
				if(listado != null){
					resultado = true;
				}
			}catch(Exception e){
				resultado = false;
			}
			return resultado;
		}
		
		@Override
		protected void onPostExecute(final Boolean contenido) {
			if(contenido){
				//Comprobar si hay resultados
				if(listado.size() == 0){
					// MainActivity hosts get an in-app Notificacion and other hosts get a toast;
					// every message in this class follows the same split.
					if(activity instanceof MainActivity){
						new Notificacion().execute(activity, R.string.invitar_noexistecomunidad, "0", "5");
					}
					else{
						new LansaDexUtils().mostrarToastError(activity, R.string.invitar_noexistecomunidad, Toast.LENGTH_LONG);
					}
				}
				else{
					//Cargamos la lista
					tab3 = new CargarBuscarComunidadResultados(activity, listado);
					androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.cargar_buscar_comunidad_resultados, tab3);
					fragmentTransaction.commitAllowingStateLoss();
					marcarTab(2);
				}
				
				if (!activity.isFinishing()) {
					if (loading != null) {
						if (loading.isShowing())
							loading.dismiss();
					}
				}
			}
			else{
				if(activity instanceof MainActivity){
					new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
				}
				else{
					new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);
				}
				
				if (!activity.isFinishing()) {
					if (loading != null) {
						if (loading.isShowing())
							loading.dismiss();
					}
				}
			}
		}
	}
	
	
	/*
	 * Unirse a comunidad por defecto
	 */
	public class UnirseComunidadDefectoAsyncTaks extends AsyncTask<Object, Void, Boolean> {
		
		/**
		 * Server reply: fixed codes select a specific message, and any other text is handed on to
		 * CargarComunidadPushWS.
		 */
		String mensajeDevuelto;
		
		@Override
		protected void onPreExecute(){
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}
		
		protected Boolean doInBackground(Object...params) {
			// Sends only the user id, the login and liga; a null reply or an exception gives
			// false.
			Boolean resultado = false;
			try{		
				JSONObject json = new JSONObject();
				json.put("idUsuario", sesion.getIdUsuario());
				json.put("usuarioLogueado", sesion.getUsuario());
				json.put("liga", liga);
				mensajeDevuelto = (String) WSUtils.llamarWS("ComunidadesWS/unirseComunidadAzar", String.class, json, activity.getApplicationContext());
				
				if(mensajeDevuelto != null){
					resultado = true;
				}
			}catch(Exception e){
				resultado = false;
			}
			return resultado;
		}
		
		@Override
		protected void onPostExecute(final Boolean contenido) {
			if(contenido){
				// When contenido is true the reply is non-null, because doInBackground returns
				// true only for a non-null reply.
				if(mensajeDevuelto == null){
					if(activity instanceof MainActivity){
						new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
					}
					else{
						new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_problema, Toast.LENGTH_SHORT);
					}
					
					if (!activity.isFinishing()) {
						if (loading != null) {
							if (loading.isShowing())
								loading.dismiss();
						}
					}
				}
				else{
					// RESULTADO_MAXIMO_1, _2 and _3 and ERROR each show their own message and then
					// dismiss the spinner.
					if(mensajeDevuelto.equals("RESULTADO_MAXIMO_1")){
						if(activity instanceof MainActivity){
							new Notificacion().execute(activity, R.string.invitar_usuarioyapertenece, "0", "5");
						}
						else{
							new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_usuarioyapertenece, Toast.LENGTH_SHORT);
						}
						
						if (!activity.isFinishing()) {
							if (loading != null) {
								if (loading.isShowing())
									loading.dismiss();
							}
						}
					}
					else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_2")){
						if(activity instanceof MainActivity){
							new Notificacion().execute(activity, R.string.invitar_usuariocomunidadcompleta, "0", "5");
						}
						else{
							new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_usuariocomunidadcompleta, Toast.LENGTH_SHORT);
						}
						
						if (!activity.isFinishing()) {
							if (loading != null) {
								if (loading.isShowing())
									loading.dismiss();
							}
						}
					}
					else if(mensajeDevuelto.equals("RESULTADO_MAXIMO_3")){
						if(activity instanceof MainActivity){
							new Notificacion().execute(activity, R.string.invitar_noexistecomunidad, "0", "5");
						}
						else{
							new LansaDexUtils().mostrarToastLoginError(activity, R.string.invitar_noexistecomunidad, Toast.LENGTH_SHORT);
						}
						
						if (!activity.isFinishing()) {
							if (loading != null) {
								if (loading.isShowing())
									loading.dismiss();
							}
						}
					}
					else if(mensajeDevuelto != null && mensajeDevuelto.equals("RESULTADO_VALIDACION_PREMIUM_TOKEN")){
						if(activity instanceof MainActivity){
							new Notificacion().execute(activity, -1, "0", "8", LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium3")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium2"));
						}
						else{
							new LansaDexUtils().mostrarToastError(activity, LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium3")+"\n\n"+LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium2"), Toast.LENGTH_LONG);
						}
						
						if (!activity.isFinishing()) {
							if (loading != null) {
								if (loading.isShowing())
									loading.dismiss();
							}
						}
					}
					else if(mensajeDevuelto.equals("ERROR")){
						if(activity instanceof MainActivity){
							new Notificacion().execute(activity, R.string.notificaciones_problema, "0", "5");
						}
						else{
							new LansaDexUtils().mostrarToastLoginError(activity, R.string.notificaciones_problema, Toast.LENGTH_SHORT);
						}
						
						if (!activity.isFinishing()) {
							if (loading != null) {
								if (loading.isShowing())
									loading.dismiss();
							}
						}
					}
					else{
						// Any other reply: the spinner is dismissed first, then the reply text is
						// passed with the activity, session, login and "0" to
						// CargarComunidadPushWS.
						if (!activity.isFinishing() && loading != null && loading.isShowing())
							loading.dismiss();
						new CargarComunidadPushWS(activity).execute(activity, sesion, sesion.getUsuario(), mensajeDevuelto, String.valueOf(0));
					}
				}
			}
			else{
				if(activity instanceof MainActivity){
					new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
				}
				else{
					new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);
				}
				
				if (!activity.isFinishing()) {
					if (loading != null) {
						if (loading.isShowing())
							loading.dismiss();
					}
				}
			}
		}
	}
	/**
	 * Confirm callback for the random-join question; only the positive answer starts the join
	 * task.
	 */
	public class DialogListenerUnirseComunidadDefecto implements Confirm.DialogListener {
        public void onDialogPositiveClick(DialogFragment dialog) {
            new UnirseComunidadDefectoAsyncTaks().execute();
        }

        public void onDialogNegativeClick(DialogFragment dialog) {
        }
    };
	
	/**
	 * Options 3 to 5 are ignored.
	 */
	public class SeleccionarTipoSorteo implements SeleccionarCrearComunidad.DialogListener {
        public void onDialog1(DialogFragment dialog) {
        	tipoSorteo = "1";
			actualizar();
        }
        public void onDialog2(DialogFragment dialog) {
        	tipoSorteo = "0";
			actualizar();
        }
        public void onDialog3(DialogFragment dialog) {
        }
        public void onDialog4(DialogFragment dialog) {
        }
        public void onDialog5(DialogFragment dialog) {
        }
    };
    
    /**
     * Options 1 to 3 set duracionTemporada without consulting ligaBloqueos, because the dialog
     * texts were already chosen by level when it was opened; no option sets "4".
     */
    public class SeleccionarTipoLiga implements SeleccionarCrearComunidad.DialogListener {
        public void onDialog1(DialogFragment dialog) {
        	duracionTemporada = "1";
			actualizar();
        }
        public void onDialog2(DialogFragment dialog) {
        	duracionTemporada = "2";
			actualizar();
        }
        public void onDialog3(DialogFragment dialog) {
        	duracionTemporada = "3";
			actualizar();
        }
        public void onDialog4(DialogFragment dialog) {
        }
        public void onDialog5(DialogFragment dialog) {
        }
    };
    
	/*
	 * Obtenemos los bloqueos de cada liga
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {
		protected void onPreExecute(){
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setMessage(getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}
		
		protected Boolean doInBackground(Object...params) {
			// Sends an empty JSON object and expects a map from league code to level string; a
			// null or empty map counts as failure, and ligaBloqueos keeps whatever was received.
			Boolean resultado = false;
			try{
				JSONObject json = new JSONObject();
				Type mapType = new TypeToken<HashMap<String, String>>(){}.getType();
				ligaBloqueos = (HashMap<String, String>) WSUtils.llamarWS("VariablesWS/obtenerLigaBloqueos", mapType, json, activity.getApplicationContext());
				if(ligaBloqueos != null && ligaBloqueos.size() > 0){
					resultado = true;
				}
			}catch(Exception e){
				resultado = false;
			}
			return resultado;
		}
		
		/*
		 * Si la liga actual está bloqueada pasamos a la siguiente disponible
		 */
		@Override
		protected void onPostExecute(final Boolean contenido) {
			if(contenido){
				// If the current liga is at level "4", the code tries EN, IT, DE and then FR in
				// that order, stopping at the first league not at level "4". For example, with ES
				// and EN at "4" and IT at "1", liga becomes IT. FR is taken without a lookup here.
				String nivel = ligaBloqueos.get(liga);
				if(nivel != null && nivel.equals("4")){
					liga = "EN";
					nivel = ligaBloqueos.get(liga);
					if(nivel != null && nivel.equals("4")){
						liga = "IT";
						nivel = ligaBloqueos.get(liga);
						if(nivel != null && nivel.equals("4")){
							liga = "DE";
							nivel = ligaBloqueos.get(liga);
							if(nivel != null && nivel.equals("4")){
								liga = "FR";
							}
						}
					}
				}
				
				// Applies the level rules to the final league, which may adjust duracionTemporada,
				// and repaints; if FR is also at level "4", the blocked notice is shown.
				actualizarTipoLiga(liga);
			}
			else{
				if(activity instanceof MainActivity){
					new Notificacion().execute(activity, R.string.problema_conexion, "0", "5");
				}
				else{
					new LansaDexUtils().mostrarToastError(activity, R.string.problema_conexion, Toast.LENGTH_LONG);
				}
			}
			
			// The spinner is dismissed on both outcomes, after any league change has been painted.
			if (!activity.isFinishing()) {
				if (loading != null) {
					if (loading.isShowing())
						loading.dismiss();
				}
			}
		}
	}
}
