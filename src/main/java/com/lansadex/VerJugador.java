/*
 * Shows one player's details in a fragment and lets the user follow, unfollow or release that
 * player. onCreateView checks the session, sets up the score list with its header and starts
 * TareaAsincrona, which fetches the player, past seasons and the user's followed list on a
 * background thread and then fills the header on the main thread. The fields jugador,
 * listadoTemporadas, listadoSiguiendo, botonSeguir and loading are written by the tasks and read
 * by the click listeners, so the listeners are only attached once that load has succeeded.
 * Following, unfollowing and releasing each run their own task, and the paid follow and the
 * release first pass through a confirmation dialog.
 */
package com.lansadex;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.adapters.AdaptadorVerJugador;
import com.lansadex.adapters.AdaptadorVerJugadorTemporadas;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.JugadorTemporadasBean;
import com.lansadex.beans.PuntuacionJugadorBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.dialogs.VerJugadorTemporadasAnteriores;
import com.lansadex.listeners.AlertaPremiumDialogListener;
import com.lansadex.listeners.VerEquipoListener;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.ws.PresupuestoWS;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/** CLASE VerJugador
 * Pantalla con los datos del jugador
 *
 */
public class VerJugador extends Fragment{

	/**
	 * Stored in the session by onCreateView through setClase.
	 */
	public final String clase = "VerJugadorDatos";

	/**
	 * Set only by the two-argument constructor; when the fragment is rebuilt through the
	 * no-argument constructor it stays null until onCreateView recovers it.
	 */
	MainActivity activity = null;

	/**
	 * A null session when onCreateView runs is the signal that the fragment was not built through
	 * the two-argument constructor.
	 */
	Sesion sesion = null;

	/**
	 * Shared by every task in this class: each onPreExecute replaces it, so only the most recently
	 * created dialog can be dismissed.
	 */
	ProgressDialog loading;
	View layout;
	ListView puntuacionesView;
	AdaptadorVerJugador adaptador;
	/**
	 * Filled by TareaAsincrona off the main thread; the release task later reads its identifier.
	 */
	JugadorBean jugador;
	/**
	 * May be null or empty when the service returns nothing, and then the history button stays
	 * hidden.
	 */
	ArrayList<JugadorTemporadasBean> listadoTemporadas;
	/**
	 * Names of the players the user follows; the follow and unfollow tasks add to it and remove
	 * from it so the button label stays in step without a reload.
	 */
	ArrayList<String> listadoSiguiendo;
	AdaptadorVerJugadorTemporadas adaptadorVerJugadorTemporadas;
	/**
	 * Assigned in TareaAsincrona.onPostExecute and relabelled by the follow and unfollow tasks.
	 */
	TextView botonSeguir;

	/**
	 * The name sent to every web service call here and matched against listadoSiguiendo.
	 */
	String nombreJugador;

	/**
	 * Constructor
	 */
	public VerJugador(){

	}

	/**
	 * Constructor
	 * @param pActivity Activity que llama al fragment
	 * @param pNombreJugador Nombre del jugador a visualizar
	 */
	public VerJugador(MainActivity pActivity, String pNombreJugador){
		// The session is taken from the activity, so pActivity must not be null.
		activity = pActivity;
		sesion = activity.getSesion();
		nombreJugador = pNombreJugador;
		// The viewed player is also recorded in the session, outside this fragment's own fields.
		sesion.setJugadorVisto(pNombreJugador);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layout = inflater.inflate(R.layout.ver_jugador, container, false);

		// Without a session there is nothing to query with: the activity and session are recovered
		// from the application, sesionCaducada is called, and the bare layout is returned with no
		// data loaded and no task started.
		if (this.sesion == null){
			this.activity =  (MainActivity) this.getActivity();
			this.activity.setSesion((Sesion) activity.getApplication());
			this.sesion = activity.getSesion();

			this.activity.sesionCaducada();

			return layout;
		}

		// The section number and class name are stored in the shared session before any loading
		// starts.
		this.sesion.setSeccion(40);
		this.sesion.setClase(clase);	

		// puntuacionesView is assigned further down before onPostExecute can use it, because
		// onPostExecute is posted to the main thread, which is still busy in this method.
		new VerJugador.TareaAsincrona().execute();

		//Vinculamos la lista de puntuaciones
		puntuacionesView = (ListView) layout.findViewById(R.id.ver_jugador_listado_puntos).findViewById(R.id.ver_jugador_puntuaciones);

		// The banner is attached to the list view itself.
		BannersUtils.cargarBanner21(this.activity, puntuacionesView);

		// Inflated with the list as parent but not attached, so it gets list layout params; once
		// added as a header, its views are found later through puntuacionesView.findViewById.
		View headerView = activity.getLayoutInflater().inflate(R.layout.ver_jugador_cabecera, puntuacionesView, false);
		// The header is added here, before onPostExecute calls setAdapter.
		puntuacionesView.addHeaderView(headerView);

		//Dibujamos con imagenes de fondo los puntos para definir que tipo de puntuación se empleará
		String tipoPuntuacion = sesion.getTipoPuntuacion();
		// Lowercased because it is appended to drawable resource names, which Android requires in
		// lowercase; for example liga "BR" gives "puntuacion_abr". A null liga would throw here.
		String liga = sesion.getLiga().toLowerCase();

		// The four score slots: each image gets a drawable when its letter is used, and its frame
		// is hidden otherwise.
		ImageView imagen_A = (ImageView) this.puntuacionesView.findViewById(R.id.ver_jugador_imagen_A);
		ImageView imagen_B = (ImageView) this.puntuacionesView.findViewById(R.id.ver_jugador_imagen_B);
		ImageView imagen_C = (ImageView) this.puntuacionesView.findViewById(R.id.ver_jugador_imagen_C);
		ImageView imagen_D = (ImageView) this.puntuacionesView.findViewById(R.id.ver_jugador_imagen_D);

		// Frames are set to GONE rather than the images, so an unused slot takes no space at all.
		View frameA = this.puntuacionesView.findViewById(R.id.ver_jugador_imagen_frame_A);
		View frameB = this.puntuacionesView.findViewById(R.id.ver_jugador_imagen_frame_B);
		View frameC = this.puntuacionesView.findViewById(R.id.ver_jugador_imagen_frame_C);
		View frameD = this.puntuacionesView.findViewById(R.id.ver_jugador_imagen_frame_D);

		// Si el tipo de puntuación es AB
		if (tipoPuntuacion.equals("AB")){
			//Establecemos las imagenes
			imagen_A.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_a" + liga));
			imagen_B.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_b" + liga));
			
			//Ocultamos los frames C y D
			frameC.setVisibility(View.GONE);
			frameD.setVisibility(View.GONE);
			
			//Si el tipo de puntuación es ABCD
		} else if (tipoPuntuacion.equals("ABCD")){
			imagen_A.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_a" + liga));
			imagen_B.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_b" + liga));
			imagen_C.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_c" + liga));
			imagen_D.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_d" + liga));
			//Si el tipo de puntuación es AC
		} 
		else if (tipoPuntuacion.equals("AC")){
			imagen_A.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_a" + liga));
			frameB.setVisibility(View.GONE);
			imagen_C.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_c" + liga));
			frameD.setVisibility(View.GONE);
			//Si el tipo de puntuación es AD
		} else if (tipoPuntuacion.equals("AD")){
			imagen_A.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_a" + liga));
			frameB.setVisibility(View.GONE);
			frameC.setVisibility(View.GONE);
			imagen_D.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_d" + liga));
			//Si el tipo de puntuación es BC
		} else if (tipoPuntuacion.equals("BC")){
			frameA.setVisibility(View.GONE);
			imagen_B.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_b" + liga));
			imagen_C.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_c" + liga));
			frameD.setVisibility(View.GONE);
			//Si el tipo de puntuación es BD
		}else if (tipoPuntuacion.equals("BD")){
			frameA.setVisibility(View.GONE);
			imagen_B.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_b" + liga));
			frameC.setVisibility(View.GONE);
			imagen_D.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_d" + liga));
			//Si el tipo de puntuación es CD
		} else if (tipoPuntuacion.equals("CD")){
			frameA.setVisibility(View.GONE);
			frameB.setVisibility(View.GONE);
			imagen_C.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_c" + liga));
			imagen_D.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_d" + liga));
			//Si el tipo de puntuación es A
		} else if (tipoPuntuacion.equals("A")){
			imagen_A.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_a" + liga));
			frameB.setVisibility(View.GONE);
			frameC.setVisibility(View.GONE);
			frameD.setVisibility(View.GONE);
		} 
		// En cualquier otro caso
		else {
			imagen_A.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_a" + liga));
			imagen_B.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_b" + liga));
			imagen_C.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_c" + liga));
			imagen_D.setImageDrawable(LansaDexUtils.obtenerDrawableById(this.activity, "puntuacion_d" + liga));
		}

		return layout;
	}

	/**
	 * CLASE TareaAsincrona
	 * AsyncTask para obtener los datos del jugador
	 *
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> {

		/**
		 * Runs on the main thread before the background work; the dialog cannot be cancelled, so
		 * the user waits until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		/**
		 * Makes three calls in sequence, but only the first decides the result: null player data
		 * returns false, while null seasons or a null followed list still count as success. Any
		 * exception, including a JSON put failure, returns false.
		 */
		@Override
		protected Boolean doInBackground(Object... pVoids) {
			try{
				JSONObject conexionJSON;

				conexionJSON = new JSONObject();
				conexionJSON.put("nombreJugador",nombreJugador);
				conexionJSON.put("idComunidad",sesion.getIdComunidad());
				conexionJSON.put("tipoPuntuacion",sesion.getTipoPuntuacion());
				conexionJSON.put("liga",sesion.getLiga());

				// The player request carries the community, score type and league, so the stats
				// returned depend on the session's current settings.
				jugador = (JugadorBean) WSUtils.llamarWS("JugadorWS/verJugadorDatos", JugadorBean.class, conexionJSON, activity.getApplicationContext());

				if (jugador != null){

					conexionJSON = new JSONObject();
					conexionJSON.put("nombreJugador",nombreJugador);
					// A TypeToken is needed because Gson cannot learn the element type from
					// ArrayList.class alone.
					Type tipo= new TypeToken<ArrayList<JugadorTemporadasBean>>() {}.getType();
					listadoTemporadas = (ArrayList<JugadorTemporadasBean>)  WSUtils.llamarWS("JugadorWS/obtenerJugadorTemporadasAnteriores", tipo, conexionJSON, activity.getApplicationContext());
					
					// The followed list is fetched with the user's credentials, separately from
					// the player data.
					conexionJSON = new JSONObject();
					conexionJSON.put("idUsuario",sesion.getIdUsuario());
					conexionJSON.put("usuarioLogueado",sesion.getUsuario());
					conexionJSON.put("contrasena",sesion.getContrasena());
					conexionJSON.put("idComunidad",sesion.getIdComunidad());
					tipo= new TypeToken<ArrayList<String>>() {}.getType();
					listadoSiguiendo = (ArrayList<String>)  WSUtils.llamarWS("SeguimientosWS/obtenerListadoSeguimientos", tipo, conexionJSON, activity.getApplicationContext());
					
					return true;
				}

			}catch (Exception e){
				return false;
			}

			// Reached only when the player call returned null without throwing.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean pResultado){

			// On failure only a connection notice is shown and the header stays empty, with no
			// buttons wired.
			if (pResultado){				
				LansaDexUtils utils = new LansaDexUtils();
				// Builds the score rows from the player up to the current round; getJornadaActual
				// goes through Integer.valueOf, so a non-numeric value throws
				// NumberFormatException.
				ArrayList<PuntuacionJugadorBean> listadoPuntuacionesJugador = utils.obtenerListadoPuntuacionesJugador(jugador, Integer.valueOf(sesion.getJornadaActual()));
				adaptador = new AdaptadorVerJugador(activity, listadoPuntuacionesJugador, sesion);

				puntuacionesView.setAdapter(adaptador);

				// Header views are looked up through the list because the header is part of it.
				ImageView imagenEquipo = (ImageView) puntuacionesView.findViewById(R.id.ver_jugador_equipo);
				// The literal "Sin Equipo" marks a player without a team and shows a cancel icon
				// with no click handler; otherwise the team is looked up by name in the session's
				// team map and its image field is used as a drawable name.
				if (!jugador.getEquipo().equals("Sin Equipo")){
					String urlImagen = sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
					imagenEquipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, urlImagen));
					// The team name is stored as the image's content description before the team
					// listener is attached.
					imagenEquipo.setContentDescription(jugador.getEquipo());
					imagenEquipo.setOnClickListener(new VerEquipoListener(activity));
				}
				else{
					imagenEquipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));
				}

				TextView trNombre = (TextView) puntuacionesView.findViewById(R.id.ver_jugador_nombre);
				trNombre.setText(jugador.getNombre());

				TextView trPosicion = (TextView) puntuacionesView.findViewById(R.id.ver_jugador_posicion);
				// The lowercased position serves both as a string resource name here and as a
				// drawable name for the position bar below.
				trPosicion.setText(LansaDexUtils.obtenerTextoById(activity, jugador.getPosicion().toLowerCase()));

				final TextView trPropietario = (TextView) puntuacionesView.findViewById(R.id.ver_jugador_propietario);
				trPropietario.setText(jugador.getPropietario());
				// The owner name is kept in the content description so the click handler reads it
				// from the clicked view instead of from jugador.
				trPropietario.setContentDescription(jugador.getPropietario());

				final View trBarraPosicion = puntuacionesView.findViewById(R.id.ver_jugador_barra_posicion);
				trBarraPosicion.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, jugador.getPosicion().toLowerCase()));

				trPropietario.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						String prop = (String) v.getContentDescription();

						// Clicking the literal owner "Manager" does nothing; any other owner opens
						// section 41 with the name passed as nombreUsuario.
						if (!prop.equals("Manager")){
							Bundle bundle = new Bundle();
							bundle.putString("nombreUsuario",prop);
							LansaDexUtils.cargarSeccion(activity, 41, bundle);
						}
					}
				});

				TextView trValorMercado = (TextView) puntuacionesView.findViewById(R.id.ver_jugador_valor_mercado);
				trValorMercado.setText(jugador.getValorMercado());

				TextView trPuntos = (TextView) puntuacionesView.findViewById(R.id.ver_jugador_puntos);
				trPuntos.setText(jugador.getPuntos());

				TextView trJugados = (TextView) puntuacionesView.findViewById(R.id.ver_jugador_jugados);
				trJugados.setText(jugador.getPartidosJugados());

				TextView trMedia = (TextView) puntuacionesView.findViewById(R.id.ver_jugador_media);
				trMedia.setText(jugador.getPuntosMedia());

				TextView trFluctuacionHoy = (TextView) puntuacionesView.findViewById(R.id.ver_jugador_fluctuacion_hoy);
				trFluctuacionHoy.setText(jugador.getSubidaBajadaAyer());

				TextView trFluctuacionSemana = (TextView) puntuacionesView.findViewById(R.id.ver_jugador_fluctuacion_semana);
				trFluctuacionSemana.setText(jugador.getSubidaBajadaSemana());

				TextView trFluctuacionMes = (TextView) puntuacionesView.findViewById(R.id.ver_jugador_fluctuacion_mes);
				trFluctuacionMes.setText(jugador.getSubidaBajadaMes());

				final TextView resindirBoton = (TextView) puntuacionesView.findViewById(R.id.rescindir_contrato);
				botonSeguir = (TextView) puntuacionesView.findViewById(R.id.seguir_jugador);

				final TextView historialBoton = (TextView) puntuacionesView.findViewById(R.id.ver_historial);

				//Dejar rescindir el contrato del jugador al propietario pero no si tiene procedencia
				if (jugador.getPropietario()!=null && jugador.getPropietario().equals(sesion.getUsuario()) && jugador.getProcedencia()==null){
					resindirBoton.setVisibility(View.VISIBLE);
					resindirBoton.setOnClickListener(new RescindirContrato());
					
					botonSeguir.setVisibility(View.GONE);
					
				} else {
					resindirBoton.setVisibility(View.GONE);
					
					botonSeguir.setVisibility(View.VISIBLE);
					botonSeguir.setOnClickListener(new SeguirDejarSeguir());
					
					// A null followed list is treated as not following; a followed player gets the
					// unfollow text in yellow, any other player the follow text in white.
					if (listadoSiguiendo != null && listadoSiguiendo.contains(jugador.getNombre())){
						botonSeguir.setText(LansaDexUtils.obtenerTextoById(activity, "dejar_de_seguir_jugador"));
						botonSeguir.setTextColor(LansaDexUtils.obtenerColorById(activity, "amarillo"));
					} else {
						botonSeguir.setText(LansaDexUtils.obtenerTextoById(activity, "seguir_jugador"));
						botonSeguir.setTextColor(LansaDexUtils.obtenerColorById(activity, "blanco"));
					}
				}

				// History is offered only for a non-empty season list, so VerHistorial never opens
				// with null or empty data.
				if (listadoTemporadas!=null && listadoTemporadas.size()>0){
					historialBoton.setVisibility(View.VISIBLE);
					historialBoton.setOnClickListener(new VerHistorial());
				} else {
					historialBoton.setVisibility(View.GONE);
				}

				final View layoutDivisor10 = puntuacionesView.findViewById(R.id.divisor_layout10);
				final View layoutLesion = puntuacionesView.findViewById(R.id.ver_jugador_lesion);
				// The injury row and its divider start hidden, and only the branches below make
				// them visible.
				layoutDivisor10.setVisibility(View.GONE);
				layoutLesion.setVisibility(View.GONE);

				//Si estamos en la liga BR no se usan los datos de lesión
				if (!sesion.getLiga().equals("BR")){

					final ImageView imagenLesion = (ImageView) layoutLesion.findViewById(R.id.lesion);
					final TextView textoLesion = (TextView) layoutLesion.findViewById(R.id.lesion_texto);

					String tipoPremium = sesion.getTipoPremium();

					//El contenido de lesión sólo va para premium
					if (tipoPremium != null && tipoPremium.equals("1")) {
						
						//Si el jugador está lesionado mostramos los datos
						if (jugador.getEstado()!=null && jugador.getEstado().getLesionado()!=0){

							layoutLesion.setVisibility(View.VISIBLE);
							layoutDivisor10.setVisibility(View.VISIBLE);

							imagenLesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado"+jugador.getEstado().getLesionado()));
							textoLesion.setText(jugador.getEstado().getLesionadoDesc());
						}
						//Si el jugador está apercibido mostramos los datos
						else if (jugador.getEstado()!=null && jugador.getEstado().getApercibido()!=0){

							layoutLesion.setVisibility(View.VISIBLE);
							layoutDivisor10.setVisibility(View.VISIBLE);

							imagenLesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado8"));
							textoLesion.setText("Apercibido de amonestación (4 tarjetas amarillas)");
						}
					}
					//Si no es premium mostramos el aviso de contenido premium
					else {

						// Users without that premium type always see the row, showing a premium
						// teaser instead of injury data.
						layoutLesion.setVisibility(View.VISIBLE);
						layoutDivisor10.setVisibility(View.VISIBLE);

						imagenLesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado10"));
						// replaceAll takes a regex, and "- " removes every hyphen-plus-space pair
						// from the text.
						textoLesion.setText(LansaDexUtils.obtenerTextoById(activity, "premium_premium9").replaceAll("- ", ""));

						// Tapping the teaser opens the premium alert with the same text followed
						// by two more explanations.
						layoutLesion.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								
								LansaDexUtils utils = new LansaDexUtils();

								utils.mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity, "premium_premium9").replaceAll("- ", "") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "premium_restringido1")+"\n\n" + LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));

							}
						});
					}
				}

			}
			else{
				new Notificacion().execute(activity,R.string.problema_conexion,"0","5");
			}
			// The dialog is dismissed only while the activity is alive and the dialog is still
			// showing.
			if (!activity.isFinishing() && loading != null && loading.isShowing()){				
				loading.dismiss();
			}
		}
	}

	/**
	 * CLASE SeguirDejarSeguir
	 * Listener para seguir o dejar de seguir al jugador
	 */
	public class SeguirDejarSeguir implements View.OnClickListener {
		/**
		 * An already followed player is unfollowed with no limit or premium check. A new follow
		 * needs fewer than 20 followed players in the session count, then either premium type "1"
		 * (follow at once) or at least 3 tokens (confirm first). For example, a non-premium user
		 * with 5 tokens gets the confirmation, and one with 2 tokens gets the premium alert.
		 */
		public void onClick(View view) {
			
			if (listadoSiguiendo != null && listadoSiguiendo.contains(nombreJugador)){
				new TareaAsincronaDejarDeSeguir().execute();
			} else {
				if (sesion.getNumJugadoresSiguiendo() < 20){
					
					if (activity.getSesion().getTipoPremium().equals("1") || activity.getSesion().getTokens() >= 3){

						// The message is non-empty only in the token case, so an empty message
						// means the premium path, which follows straight away.
						String mensaje = "";

						if (!activity.getSesion().getTipoPremium().equals("1") && activity.getSesion().getTokens() >= 3){

							mensaje = LansaDexUtils.obtenerTextoById(activity, "servicio_premium") + "\n" +
									LansaDexUtils. obtenerTextoById(activity, "podria_consumir_tokens_premium") + "\n\n"+
									LansaDexUtils.obtenerTextoById(activity, "administracion_segurocontinuar");
						}

						if (!mensaje.equals("")){
							LansaDexUtils utils = new LansaDexUtils();
							utils.mostrarConfirmacion(activity, new DialogListenerPremiumSeguir(), mensaje);
						}
						else{
							new TareaAsincronaSeguir().execute();
						}
					} else {
						LansaDexUtils utils = new LansaDexUtils();
						utils.mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity, "premium_restringido1")+"\n\n" + LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
					}
					
				} else {
					// The limit is checked against the session's local counter, which the follow
					// and unfollow tasks keep updated.
					new Notificacion().execute(activity,-1,"0","5",LansaDexUtils.obtenerTextoById(activity, "no_puedes_seguir_mas_de1") + " 20 " + LansaDexUtils.obtenerTextoById(activity, "no_puedes_seguir_mas_de2"));
				}
			}
		}
	}
	
	/**
	 * CLASE RescindirContrato
	 * Listener para rescindir el contrato
	 */
	public class RescindirContrato implements View.OnClickListener {
		/**
		 * Releasing is only started after the user accepts the confirmation, whose text includes
		 * the player's name.
		 */
		public void onClick(View view) {
			LansaDexUtils utils = new LansaDexUtils();
			utils.mostrarConfirmacion(activity, new DialogListenerRescindir(), LansaDexUtils.obtenerTextoById(activity, "vas_a_rescindir1")+" "+ nombreJugador + "."+"\n "+LansaDexUtils.obtenerTextoById(activity, "vas_a_rescindir2") + "\n\n"+LansaDexUtils.obtenerTextoById(activity, "vas_a_rescindir3")+ "\n\n"+ LansaDexUtils.obtenerTextoById(activity, "administracion_segurocontinuar"));
		}
	}
	
	/**
	 * CLASE VerHistorial
	 * Listener para ver el historial del jugador
	 */
	public class VerHistorial implements View.OnClickListener {
		public void onClick(View view) {
			// Uses the platform FragmentManager because the history dialog is an
			// android.app.DialogFragment, while this fragment is an androidx Fragment.
			FragmentManager fm = activity.getFragmentManager();

			// listadoTemporadas is non-empty here, because the button is shown only in that case.
			DialogFragment diag = new VerJugadorTemporadasAnteriores(activity, listadoTemporadas);
			diag.show(fm, null);
		}
	}
	
	/**
	 * CLASE TareaAsincronaRescindir
	 * Clase que envía el WS de rescindir el contrato
	 *
	 */
	public class TareaAsincronaRescindir extends AsyncTask<Object, Void, Boolean> {
		
		/**
		 * The server's reply, written in doInBackground and read in onPostExecute.
		 */
		String mensaje;

		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Boolean doInBackground(Object... pVoids) {
			try{
				JSONObject conexionJSON;
				conexionJSON = new JSONObject();
				conexionJSON.put("idUsuario",sesion.getIdUsuario());
				conexionJSON.put("usuarioLogueado",sesion.getUsuario());
				conexionJSON.put("contrasena",sesion.getContrasena());
				conexionJSON.put("idComunidad",sesion.getIdComunidad());
				// Reads jugador, which is loaded, because the release button is wired only after a
				// successful load.
				conexionJSON.put("identificadorJugador",jugador.getIdentificador());
				conexionJSON.put("liga",sesion.getLiga());
				conexionJSON.put("idioma", sesion.getIdioma());
				conexionJSON.put("nombreComunidad",sesion.getNombreComunidad());
				conexionJSON.put("nombreJugador",nombreJugador);
				conexionJSON.put("tipoLiga",sesion.getTipoLiga());
								
				// A null reply is treated as a connection problem, not as a refusal.
				mensaje = (String) WSUtils.llamarWS("MercadoWS/rescindirContrato", String.class, conexionJSON, activity.getApplicationContext());

				if (mensaje != null){	
								
					return true;
				}
			}catch (Exception e){
				
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean pResultado){

			if (pResultado){	
				// Only the literal "ERROR" counts as a refusal; any other reply counts as success
				// and loads section 0 instead of refreshing this screen.
				if (mensaje.equals("ERROR")){
					if (!activity.isFinishing() && loading != null && loading.isShowing()){				
						loading.dismiss();
					}
					new Notificacion().execute(activity,R.string.notificaciones_problema,"0","5");
				} else {
					LansaDexUtils.cargarSeccion(activity, 0);
				}
			}
			else{
				new Notificacion().execute(activity,R.string.problema_conexion,"0","5");
			}
			// Covers the paths not already dismissed above; the isShowing check stops a second
			// dismiss.
			if (!activity.isFinishing() && loading != null && loading.isShowing()){				
				loading.dismiss();
			}
		}
	}
	
	/**
	 * CLASE TareaAsincronaSeguir
	 * Clase que envía el WS para seguir un jugador
	 *
	 */
	public class TareaAsincronaSeguir extends AsyncTask<Object, Void, Boolean> {
		
		/**
		 * Reply read in onPostExecute to pick one of three outcomes.
		 */
		String mensaje;

		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Boolean doInBackground(Object... pVoids) {
			try{
				JSONObject conexionJSON;
				conexionJSON = new JSONObject();
				conexionJSON.put("idUsuario",sesion.getIdUsuario());
				conexionJSON.put("usuarioLogueado",sesion.getUsuario());
				conexionJSON.put("contrasena",sesion.getContrasena());
				conexionJSON.put("idComunidad",sesion.getIdComunidad());
				conexionJSON.put("nombreJugador",nombreJugador);
				conexionJSON.put("liga",sesion.getLiga());
				conexionJSON.put("tipoLiga",sesion.getTipoLiga());
								
				// League and league type are sent along with the credentials and player name.
				mensaje = (String) WSUtils.llamarWS("SeguimientosWS/seguirJugador", String.class, conexionJSON, activity.getApplicationContext());

				if (mensaje != null){
					
					return true;
				}
			}catch (Exception e){
				
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean pResultado){

			if (pResultado){	
				// "RESULTADO_USUARIO1_NO_PREMIUM" opens the premium alert, "ERROR" shows a problem
				// notice, and any other reply counts as a successful follow.
				if (mensaje.equals("RESULTADO_USUARIO1_NO_PREMIUM")){
					if (!activity.isFinishing() && loading != null && loading.isShowing()){				
						loading.dismiss();
					}
					
					LansaDexUtils utils = new LansaDexUtils();
					utils.mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity, "premium_restringido1") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
				} else if (mensaje.equals("ERROR")){
					if (!activity.isFinishing() && loading != null && loading.isShowing()){				
						loading.dismiss();
					}
					new Notificacion().execute(activity,R.string.notificaciones_problema,"0","5");
				} else {
					// On success the local counter, the followed list and the button are all
					// updated, so the next tap on the same button unfollows.
					sesion.setNumJugadoresSiguiendo(sesion.getNumJugadoresSiguiendo()+1);
					// The list can be null when the followed-list fetch failed during the initial
					// load.
					if (listadoSiguiendo == null){
						listadoSiguiendo = new ArrayList<String>();
					}
					listadoSiguiendo.add(nombreJugador);
					botonSeguir.setText(LansaDexUtils.obtenerTextoById(activity, "dejar_de_seguir_jugador"));
					botonSeguir.setTextColor(LansaDexUtils.obtenerColorById(activity, "amarillo"));
				}
			} else{
				new Notificacion().execute(activity,R.string.problema_conexion,"0","5");
			}
			if (!activity.isFinishing() && loading != null && loading.isShowing()){				
				loading.dismiss();
			}
		}
	}
	
	/**
	 * CLASE TareaAsincronaDejarDeSeguir
	 * Clase que envía el WS para dejar de seguir un jugador
	 *
	 */
	public class TareaAsincronaDejarDeSeguir extends AsyncTask<Object, Void, Boolean> {
		
		String mensaje;

		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(activity, R.style.LoadingStyle);
			loading.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
			loading.setMessage(activity.getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected Boolean doInBackground(Object... pVoids) {
			try{
				JSONObject conexionJSON;
				conexionJSON = new JSONObject();
				conexionJSON.put("idUsuario",sesion.getIdUsuario());
				conexionJSON.put("usuarioLogueado",sesion.getUsuario());
				conexionJSON.put("contrasena",sesion.getContrasena());
				conexionJSON.put("idComunidad",sesion.getIdComunidad());
				conexionJSON.put("nombreJugador",nombreJugador);

				// The unfollow request sends only the credentials, community and player name.
				mensaje = (String) WSUtils.llamarWS("SeguimientosWS/dejarDeSeguirJugador", String.class, conexionJSON, activity.getApplicationContext());

				if (mensaje != null){
					
					return true;
				}
			}catch (Exception e){
				
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean pResultado){

			if (pResultado){	
				// As with the other tasks, only "ERROR" counts as a refusal.
				if (mensaje.equals("ERROR")){
					if (!activity.isFinishing() && loading != null && loading.isShowing()){				
						loading.dismiss();
					}
					new Notificacion().execute(activity,R.string.notificaciones_problema,"0","5");
				} else {
					// Mirrors the follow task: the counter drops by one, the name is removed and
					// the button goes back to the white follow label.
					sesion.setNumJugadoresSiguiendo(sesion.getNumJugadoresSiguiendo()-1);
					listadoSiguiendo.remove(nombreJugador);
					botonSeguir.setText(LansaDexUtils.obtenerTextoById(activity, "seguir_jugador"));
					botonSeguir.setTextColor(LansaDexUtils.obtenerColorById(activity, "blanco"));
				}
			} else {
				new Notificacion().execute(activity,R.string.problema_conexion,"0","5");
			}
			if (!activity.isFinishing() && loading != null && loading.isShowing()){				
				loading.dismiss();
			}
		}
	}
	
	/**
	 * CLASE DialogListenerPremiumSeguir
	 * Clase que gestiona el listener de premium al seguir un jugador
	 */
	public class DialogListenerPremiumSeguir implements Confirm.DialogListener{
		/**
		 * Accepting starts the follow task and PresupuestoWS together; nothing here orders the
		 * two.
		 */
		public void onDialogPositiveClick(DialogFragment dialog) {			
			new TareaAsincronaSeguir().execute();
			new PresupuestoWS().execute(activity);
		}
		/**
		 * Declining leaves everything unchanged.
		 */
		public void onDialogNegativeClick(DialogFragment dialog) {}
	}
	
	/**
	 * CLASE DialogListenerRescindir
	 * Clase que gestiona el listener de rescindir jugador
	 */
	public class DialogListenerRescindir implements Confirm.DialogListener{
		/**
		 * Accepting starts the release task and PresupuestoWS together, again with no order
		 * enforced between them.
		 */
		public void onDialogPositiveClick(DialogFragment dialog) {			
			new TareaAsincronaRescindir().execute();
			new PresupuestoWS().execute(activity);
		}
		public void onDialogNegativeClick(DialogFragment dialog) {}
	}
}
