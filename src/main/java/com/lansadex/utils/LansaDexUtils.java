/*
 * Collects the app's shared screen and helper routines. Static navigation methods swap the
 * fragment shown in MainActivity or IndexActivity according to a numeric section code, keep
 * per-section history stacks in the session and report each screen to the analytics tracker.
 * Instance methods fill the reusable player, offer, loan and challenge overflow panels, show
 * dialogs and custom toasts, and animate layouts, wiring each button to a listener object that
 * carries out the operation. The remaining helpers resolve resources by name, read asset JSON,
 * expand per-round player scores into a list, record screen metrics, switch language, validate
 * email, compute the time-zone offset, fetch the public IP and format default prices. Most
 * resource and toast helpers catch exceptions and return a fallback value or show nothing instead
 * of throwing.
 */
package com.lansadex.utils;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lansadex.AsociarRedSocial;
import com.lansadex.BuildConfig;
import com.lansadex.CargarAdministracionComunidad;
import com.lansadex.CargarAlineacion;
import com.lansadex.CargarBuscarComunidad;
import com.lansadex.CargarCalendario;
import com.lansadex.CargarCesiones;
import com.lansadex.CargarClasificacion;
import com.lansadex.CargarComunidades;
import com.lansadex.CargarCopa;
import com.lansadex.CargarCrearComunidad;
import com.lansadex.CargarCrearTrueque;
import com.lansadex.CargarEquipoUsuario;
import com.lansadex.CargarEquipos;
import com.lansadex.CargarLesionados;
import com.lansadex.CargarMensajes;
import com.lansadex.CargarMercado;
import com.lansadex.CargarModificarTrueque;
import com.lansadex.CargarNoticias;
import com.lansadex.CargarOfertas;
import com.lansadex.CargarPanelUsuario;
import com.lansadex.CargarPonerEnCesion;
import com.lansadex.CargarPonerPack;
import com.lansadex.CargarPremium;
import com.lansadex.CargarPremiumMetodoPago;
import com.lansadex.CargarPuntos;
import com.lansadex.CargarPuntuaciones;
import com.lansadex.CargarRankings;
import com.lansadex.CargarRetos;
import com.lansadex.CargarSeguimiento;
import com.lansadex.CargarTrueques;
import com.lansadex.CargarWeb;
import com.lansadex.CrearCuentaRedSocialPager;
import com.lansadex.IndexActivity;
import com.lansadex.Login;
import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.RedactarMensaje;
import com.lansadex.Registro;
import com.lansadex.VerEquipo;
import com.lansadex.VerJugador;
import com.lansadex.VerMensajeEnviado;
import com.lansadex.VerMensajeRecibido;
import com.lansadex.adapters.AdaptadorCargarEquipoUsuario;
import com.lansadex.adapters.AdaptadorPonerEnCesion;
import com.lansadex.beans.CesionBean;
import com.lansadex.beans.DatoClaveValor;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.OfertaBean;
import com.lansadex.beans.PuntuacionJugadorBean;
import com.lansadex.beans.RetoBean;
import com.lansadex.dialogs.AlertaPremium;
import com.lansadex.dialogs.AlertaRegistro;
import com.lansadex.dialogs.Confirm;
import com.lansadex.dialogs.ConfirmTrueque;
import com.lansadex.dialogs.ConfirmarContrasena;
import com.lansadex.listeners.AceptarCesionListener;
import com.lansadex.listeners.AceptarOfertaClausulaListener;
import com.lansadex.listeners.AceptarOfertaListener;
import com.lansadex.listeners.AceptarRetoListener;
import com.lansadex.listeners.AlertaPremiumDialogListener;
import com.lansadex.listeners.CancelarOfertaDesdeOfertasListener;
import com.lansadex.listeners.CancelarOfertaListener;
import com.lansadex.listeners.CancelarRetoListener;
import com.lansadex.listeners.HacerOfertaListener;
import com.lansadex.listeners.ModificarClausulaListener;
import com.lansadex.listeners.ModificarOfertaDesdeOfertasListener;
import com.lansadex.listeners.ModificarOfertaListener;
import com.lansadex.listeners.PonerEnCesionListener;
import com.lansadex.listeners.PonerEnMercadoListener;
import com.lansadex.listeners.ProponerRetoListener;
import com.lansadex.listeners.QuitarClausulaListener;
import com.lansadex.listeners.QuitarDeCesionListener;
import com.lansadex.listeners.QuitarDeMercadoListener;
import com.lansadex.listeners.RechazarOfertaListener;
import com.lansadex.listeners.RechazarRetoListener;
import com.lansadex.listeners.VerEquipoListener;
import com.lansadex.listeners.VerJugadorListener;
import com.lansadex.listeners.VerUsuarioListener;
import com.lansadex.utils.expandable.ExpandCollapseAnimation;
import com.lansadex.utils.sliding.SlidingLayer;
import com.lansadex.ws.CambiarIdiomaWS;
import com.lansadex.ws.PresupuestoWS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Stack;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Mixes static helpers with instance methods. The instance methods keep no fields, so callers can
 * create a throwaway instance per call, as the overflow click handlers below do with new
 * LansaDexUtils().
 */
public class LansaDexUtils {

	/**
	 * Opens a section with no extra arguments. Every branch that reads datos falls back to its
	 * default when datos is null.
	 */
	public static void cargarSeccion(Activity context, int seccion ) {
		cargarSeccion(context, seccion, null);		
	}
	
	/**
	 * Main navigation entry for MainActivity. It resolves the session, closes the keyboard,
	 * drawers and overflow layers, starts a budget refresh, builds the fragment for the section
	 * code, swaps it into R.id.contenido and reports the title to analytics. The context must be a
	 * MainActivity, otherwise the cast on the first line throws ClassCastException. Codes 14 and
	 * 15, and any value outside the listed cases, reach the default branch and show news.
	 */
	public static void cargarSeccion(Activity context, int seccion , Bundle datos) {
    	MainActivity ctx = (MainActivity) context;
    	// Analytics title used when no branch overrides it. Every listed case assigns its own
    	// title, so only the default branch keeps this value.
    	String titulo = "Noticias";
    	Fragment fragment = null;
    	Sesion sesion = ctx.getSesion();
    	
    	// First recovery attempt when the activity has lost its session reference. The Application
    	// object is cast to Sesion and stored back on the activity, so later getSesion() calls in
    	// this method return it.
    	if(sesion == null){
    		ctx.setSesion((Sesion) ctx.getApplication());
    		sesion = (Sesion) ctx.getApplication();
    	}
  
    	// Second attempt through the application context. Any exception here, such as a failed
    	// cast, makes the activity call salir() instead of continuing.
    	if(sesion == null){
    		try {
				ctx.setSesion((Sesion) ctx.getApplicationContext());
				sesion = (Sesion) ctx.getApplicationContext();
			} catch (Exception e) {
				ctx.salir();
			}
    	}
    	
    	// Only a non-null session reaches the navigation work below. Otherwise the activity exits
    	// and no fragment is replaced.
    	if(sesion == null){
    		ctx.salir();
    	} else {
    		// The soft keyboard is hidden before the switch so it does not stay over the new
    		// fragment.
    		cerrarTeclado(ctx);
    		
    		// Closes the notifications panel when the activity has created one.
    		if(ctx.notificaciones!=null){
    			ctx.notificaciones.close();
    		}	    
    		
    		/** Sin comunidad o sin un tipo premium válido se fuerza la salida */
    		if(sesion==null 
    				|| sesion.getIdComunidad() == null 
    				|| sesion.getIdComunidad().equals("")
    				|| sesion.getTipoPremium() == null
					|| (!sesion.getTipoPremium().equals("1") && sesion.getTipoPremiumComunidad().equals("1"))) {
    			// Reached when the community id is null or empty, when the user's premium type is
    			// null, or when the user's own premium type is not "1" while the community's
    			// premium type is "1". In all these cases forzarSalir() is called on the activity.
    			ctx.forzarSalir();
    		}
    		
    		// Refreshes the banner through BannersUtils before the new section is built.
    		BannersUtils.cargarBanner11(ctx);
	    	
	    	/** marcamos la sección en el menú y cerramos los paneles */
	    	ctx.menuIzquierdo.setItemChecked((seccion+1), true);
	    	// The menu item checked just above sits at list position seccion+1, one past the
	    	// section code; for example, section 4 (Mercado) checks position 5. Both side drawers
	    	// are then closed so the new content is visible.
	    	ctx.drawerLayout.closeDrawer(ctx.menuIzquierdo);
	    	ctx.drawerLayout.closeDrawer(ctx.menuDerecho);

	    	// All three overflow layers and the notifications layer are closed, so no panel from
	    	// the previous section stays open over the new one.
	    	ctx.menuOverflow.closeLayer(true);
	    	ctx.menuOverflowJugador.closeLayer(true);
	    	ctx.menuOverflowUsuario.closeLayer(true);
	    	ctx.notificaciones.closeLayer(true);
	    	
	    	// Starts PresupuestoWS with the activity as its argument on every navigation,
	    	// whichever section is chosen.
	    	new PresupuestoWS().execute(ctx);

	    	// Most branches set the analytics title, store it as the session class and build the
	    	// fragment. Branches with a history stack push the new key when datos carries one,
	    	// reopen the stack's top entry when it does not, and fall back to news when the stack
	    	// is empty.
	    	switch (seccion) {
				// Section 0 is news, which is also the fallback target for many other branches and
				// for the default.
				case 0:
					titulo = "Noticias";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarNoticias(ctx);
					
					break;
				case 1:
					titulo = "Liga";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarClasificacion(ctx);
					
					break;
				case 2:
					titulo = "Copa";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarCopa(ctx);
					
					break;
				// Section 3 forwards an optional "sistema" string to the lineup fragment. When
				// datos or the key is missing, the fragment receives null.
				case 3:
					titulo = "Alineación";
					ctx.getSesion().setClase(titulo);
					
					if(datos!=null 
							&& datos.getString("sistema")!=null
							){
						fragment = new CargarAlineacion(ctx, datos.getString("sistema"));
					}else{
						fragment = new CargarAlineacion(ctx, null);
					}
					break;
				case 4:
					titulo = "Mercado";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarMercado(ctx);
					
					break;
				case 5:
					titulo = "Ofertas";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarOfertas(ctx);

					break;
				case 6:
					titulo = "Trueques";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarTrueques(ctx);
					
					break;
				case 7:
					titulo = "Cesiones";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarCesiones(ctx);
					
					break;
				case 8:
					titulo = "Retos";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarRetos(ctx);
					
					break;
				// Section 9 passes the "jornada" value when present and an empty string otherwise,
				// so the fragment never receives null here, unlike in section 30.
				case 9:
					titulo = "Puntuaciones";
					ctx.getSesion().setClase(titulo);
					if(datos!=null 
							&& datos.getString("jornada")!=null
							){
						fragment = new CargarPuntuaciones(ctx, datos.getString("jornada"));
					}else{
						fragment = new CargarPuntuaciones(ctx, "");
					}
					
					break;
				case 10:
					titulo = "Equipos";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarEquipos(ctx);
					
					break;
				case 11:
					// Sections 11 and 12 hand a login address, built from session fields and a
					// numeric c parameter, to an external viewer through ACTION_VIEW. Section 11
					// also appends the community id.
					ctx.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://www.manager-web.example/LansaDex/login.do?usuario=" + sesion.getUsuario() + "&contrasena=" + sesion.getContrasena() + "&c=7&idc=" + sesion.getIdComunidad())));
					
					// After the external view is launched, the in-app content falls back to news
					// so the content area is not left empty.
					titulo = "Noticias";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarNoticias(ctx);
					break;
				case 12:
					ctx.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://www.manager-web.example/LansaDex/login.do?usuario=" + sesion.getUsuario() + "&contrasena=" + sesion.getContrasena() + "&c=6")));
					
					titulo = "Noticias";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarNoticias(ctx);
					break;
				case 13:
					// Section 13 opens the rules page for the session's language externally and
					// likewise shows news in the app behind it.
					ctx.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://www.manager-web.example/LansaDex/cargarNormativa.do?idioma=" + sesion.getIdioma())));
					
					titulo = "Noticias";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarNoticias(ctx);
					break;					
				case 16:
					titulo = "Crear Pack";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarPonerPack(ctx);
					
					break;
				// Section 17 keeps a history of trueque partners in the session, so returning to
				// this section without datos reopens the last partner shown.
				case 17:
					Stack<String> pilaUsuariosTrueque  = null;
					titulo = "Crear Trueque";
					ctx.getSesion().setClase(titulo);
					
					pilaUsuariosTrueque = ctx.getSesion().getPilaUsuariosTrueques();
					// A supplied nombreUsuario is pushed before use, so the top of the stack
					// always names the partner shown last. Example: opening with "userA" and then
					// re-entering with no datos pops "userA", pushes it back and shows the same
					// partner again.
					if(datos!=null && datos.getString("nombreUsuario")!=null){
    					pilaUsuariosTrueque.push(datos.getString("nombreUsuario"));
  
						fragment = new CargarCrearTrueque(ctx, datos.getString("nombreUsuario"));
    				} else if (!pilaUsuariosTrueque.isEmpty()) {
        				// A pop followed by a push reads the top entry and leaves the stack
        				// unchanged, which has the same effect as peek().
        				final String nombreUsuario = pilaUsuariosTrueque.pop();
        				pilaUsuariosTrueque.push(nombreUsuario);
    					fragment = new CargarCrearTrueque(ctx, nombreUsuario);
    				} else {
    					// With no datos and an empty history there is nothing to reopen, so news
    					// is shown.
    					fragment = new CargarNoticias(ctx);
    				}
					
					break;
				// Section 18 needs "idTrueque"; "nombreUsuario" is passed as read and may be null.
				// Without the id, the list of trueques is shown instead.
				case 18:
					titulo = "Modificar Trueque";
					ctx.getSesion().setClase(titulo);
					if(datos!=null 
							&& datos.getString("idTrueque")!=null
							){
						fragment = new CargarModificarTrueque(ctx, datos.getString("idTrueque"), datos.getString("nombreUsuario"));
					}else{
						fragment = new CargarTrueques(ctx);
					}
					
					
					break;
				// Section 19 keeps received message ids in their own stack, separate from the sent
				// messages of section 20, so each viewer reopens its own last message.
				case 19:
					Stack<String> pilaMensajesRecibidos  = null;
					titulo = "Ver Mensaje Recibido";
					ctx.getSesion().setClase(titulo);
					pilaMensajesRecibidos = ctx.getSesion().getPilaMensajesRecibidos();
					// A new id from datos is pushed so that a later call without datos reopens
					// this same received message.
					if(datos!=null && datos.getString("idMensaje")!=null){
						pilaMensajesRecibidos.push(datos.getString("idMensaje"));
						fragment = new VerMensajeRecibido(ctx, datos.getString("idMensaje"));
					} else if (!pilaMensajesRecibidos.isEmpty()) {
        				final String idMensaje = pilaMensajesRecibidos.pop();
        				pilaMensajesRecibidos.push(idMensaje);
    					fragment = new VerMensajeRecibido(ctx, idMensaje);
    				} else {
    					fragment = new CargarNoticias(ctx);
    				}

					
					break;
				// Applies the same push, reopen and news-fallback pattern as section 19 to sent
				// message ids.
				case 20:
					Stack<String> pilaMensajesEnviados  = null;
					titulo = "Ver Mensaje Enviado";
					ctx.getSesion().setClase(titulo);
					pilaMensajesEnviados  = ctx.getSesion().getPilaMensajesEnviados();
					if(datos!=null && datos.getString("idMensaje")!=null){
						pilaMensajesEnviados.push(datos.getString("idMensaje"));
						fragment = new VerMensajeEnviado(ctx, datos.getString("idMensaje"));
					} else if (!pilaMensajesEnviados.isEmpty()) {
        				final String idMensaje = pilaMensajesEnviados.pop();
        				pilaMensajesEnviados.push(idMensaje);
    					fragment = new VerMensajeEnviado(ctx, idMensaje);
    				} else {
    					fragment = new CargarNoticias(ctx);
    				}
					
					break;
				// Section 21 composes a message to the given nombreUsuario. Without a recipient it
				// shows the message list instead of an empty composer.
				case 21:
					titulo = "Redactar Mensaje";
					ctx.getSesion().setClase(titulo);
					
					if(datos!=null 
							&& datos.getString("nombreUsuario")!=null
							){
						fragment = new RedactarMensaje(ctx, datos.getString("nombreUsuario"));
					}else{
						fragment = new CargarMensajes(ctx);
					}
					
					break;
				// Section 22 mirrors section 9: it takes the jornada from datos, or an empty
				// string when missing.
				case 22:
					titulo = "Puntos";
					ctx.getSesion().setClase(titulo);
					
					if(datos!=null 
							&& datos.getString("jornada")!=null
							){
						fragment = new CargarPuntos(ctx, datos.getString("jornada"));
					}else{
						fragment = new CargarPuntos(ctx, "");
					}
					
					break;
				// The number passed to CargarComunidades here, and to the creation and search
				// fragments below, is the section code itself (23, 32, 33).
				// cargarSeccionSinComunidad passes 98, 95 and 94 to the same fragments.
				case 23:
					titulo = "Panel de Comunidades";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarComunidades(ctx, ctx.getSesion(), 23);
					
					break;
				case 24:
					titulo = "Poner en Cesión";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarPonerEnCesion(ctx);
					
					break;
				// Sections 25, 26 and 27 share the rankings fragment and differ only in the type
				// string "1", "2" or "3", which matches the titles Puntos, Media and Valor.
				case 25:
					titulo = "Rankings Puntos";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarRankings(ctx, "1");
					
					break;
				case 26:
					titulo = "Rankings Media";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarRankings(ctx, "2");
					
					break;
				case 27:
					titulo = "Rankings Valor";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarRankings(ctx, "3");
					
					break;
				// Section 28 stores "Noticias" as the session class while its analytics title is
				// "Primas", so in this branch the two values differ.
				case 28:
					ctx.getSesion().setClase("Noticias");
					fragment = new CargarAdministracionComunidad(ctx);
					titulo = "Primas";
					
					break;
				case 29:
					titulo = "Lesionados";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarLesionados(ctx);
					
					break;
				// Section 30 defaults the round to "1" only when datos is null. A Bundle without
				// "jornada" gives null to the calendar fragment.
				case 30:
					titulo = "Calendario";
					ctx.getSesion().setClase(titulo);
					String jornada = "1";
					if(datos!=null){
						jornada = datos.getString("jornada");
					}
					
					fragment = new CargarCalendario(ctx, jornada);
					
					break;
				case 31:
					titulo = "Panel de Usuario";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarPanelUsuario(ctx);
					
					break;
				case 32:
					titulo = "Crear Comunidad";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarCrearComunidad(ctx, ctx.getSesion(), 32);
					
					break;
				case 33:
					titulo = "Buscar Comunidad";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarBuscarComunidad(ctx, 33);
					
					break;
				// Section 34 is the only listed branch that does not call setClase, so the session
				// keeps the previous section's class.
				case 34:
					titulo = "Premium";
					fragment = new CargarPremium(ctx);
					break;
				case 35:
					titulo = "Seguimiento";
					ctx.getSesion().setClase(titulo);
					fragment = new CargarSeguimiento(ctx);
					
					break;	
				// Section 36 keeps visited URLs in the session, so the in-app web fragment can be
				// reopened at the last address.
				case 36:
					Stack<String> pilaWebs  = null;
					titulo = "Web";
					ctx.getSesion().setClase(titulo);
					
					pilaWebs = ctx.getSesion().getPilaWebs();
					if(datos!=null 
							&& datos.getString("url")!=null
							){
						pilaWebs.push(datos.getString("url"));
						fragment = new CargarWeb(ctx, datos.getString("url"));
					} else if (!pilaWebs.isEmpty()) {
						final String url = pilaWebs.pop();
						pilaWebs.push(url);
						fragment = new CargarWeb(ctx, url);
					} else {
						fragment = new CargarNoticias(ctx);
					}
					
					break;
				case 37:
					titulo = "Mensajes";
					ctx.getSesion().setClase(titulo);
					
					fragment = new CargarMensajes(ctx);
					
					break;
				case 38:
					titulo = "PremiumMetodoPago";
					ctx.getSesion().setClase(titulo);
					
					fragment = new CargarPremiumMetodoPago(ctx);
					
					break;	
				// Sections 39, 40 and 41 repeat the stack pattern for teams, players and user
				// teams. Each uses its own session stack and Bundle key: equipo, nombreJugador and
				// nombreUsuario.
				case 39:
					Stack<String> pilaEquipos  = null;
					titulo = "Ver Equipo";
					ctx.getSesion().setClase(titulo);
					
					pilaEquipos = ctx.getSesion().getPilaEquipos();
					if(datos!=null 
							&& datos.getString("equipo")!=null
							){
						pilaEquipos.push(datos.getString("equipo"));
						fragment = new VerEquipo(ctx, datos.getString("equipo"));
					} else if (!pilaEquipos.isEmpty()) {
        				final String equipo = pilaEquipos.pop();
        				pilaEquipos.push(equipo);
						fragment = new VerEquipo(ctx, equipo);
        			} else {
        				fragment = new CargarNoticias(ctx);
        			}
					
					break;	
				case 40:
					Stack<String> pilaJugadores  = null;
					titulo = "Ver Jugador";
					ctx.getSesion().setClase(titulo);
					
					pilaJugadores = ctx.getSesion().getPilaJugadores();
					if(datos!=null 
							&& datos.getString("nombreJugador")!=null
							){
						pilaJugadores.push(datos.getString("nombreJugador"));
						fragment = new VerJugador(ctx, datos.getString("nombreJugador"));
					} else if (!pilaJugadores.isEmpty()) {
        				final String nombreJugador = pilaJugadores.pop();
        				pilaJugadores.push(nombreJugador);
						fragment = new VerJugador(ctx, nombreJugador);
        			} else {
        				fragment = new CargarNoticias(ctx);
        			}
					
					break;	
				case 41:
					// The user-team stack is separate from the trueque stack of section 17, even
					// though both are filled from "nombreUsuario".
					Stack<String> pilaUsuarios  = null;
					titulo = "Ver Equipo Usuario";
					ctx.getSesion().setClase(titulo);
					
					pilaUsuarios = ctx.getSesion().getPilaUsuarios();
					if(datos!=null 
							&& datos.getString("nombreUsuario")!=null
							){
						pilaUsuarios.push(datos.getString("nombreUsuario"));
						fragment = new CargarEquipoUsuario(ctx, datos.getString("nombreUsuario"));
					} else if (!pilaUsuarios.isEmpty()) {
        				final String nombreUsuario = pilaUsuarios.pop();
        				pilaUsuarios.push(nombreUsuario);
						fragment = new CargarEquipoUsuario(ctx, nombreUsuario);
        			} else {
        				fragment = new CargarNoticias(ctx);
        			}
					
					break;	
				// Codes 14 and 15, and any code not listed above, land here and show news; titulo
				// keeps its initial "Noticias".
				default:
					ctx.getSesion().setClase("Noticias");
					fragment = new CargarNoticias(ctx);
					break;
			}
	    	
	    	// Uses the support fragment manager, which matches the androidx Fragment built above.
	    	FragmentManager fragmentManager = ctx.getSupportFragmentManager(); 
			
	    	// The back-stack entry is named after the section number and committed in its own
	    	// transaction, before a second transaction replaces R.id.contenido.
	    	// commitAllowingStateLoss lets both run even after the activity has saved its state;
	    	// transactions committed that way can be lost if the activity state is later restored.
	    	fragmentManager.beginTransaction().addToBackStack(String.valueOf(seccion)).commitAllowingStateLoss();
	    	fragmentManager.beginTransaction().replace(R.id.contenido, fragment).commitAllowingStateLoss();
			                
	    	// The tracker comes from the session, and the screen name set on it stays in place for
	    	// the screen-view hit and the event hit sent right after.
	    	Tracker t = sesion.getDefaultTracker();
	    	t.setScreenName(titulo);
	    	t.send(new HitBuilders.ScreenViewBuilder().build());
	    	// Every navigation also sends an event with category "Action" and action "Share",
	    	// regardless of the section.
	    	t.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());
	    	
	    	LansaDexUtils.log("FIN: CargarSeccion - " + titulo);
    	} //FIN_ELSE if(sesion == null)
    }
    
    /**
     * Navigation for IndexActivity, used before a community is chosen. It maps its own codes to
     * fragments placed in R.id.index: 99 Login, 98 CargarComunidades, 96 Registro, 95
     * CargarCrearComunidad, 94 CargarBuscarComunidad, 93 CrearCuentaRedSocialPager, 92
     * AsociarRedSocial, 90 CargarPremium and 89 CargarPremiumMetodoPago. The context must be an
     * IndexActivity or the cast fails.
     */
    public static void cargarSeccionSinComunidad(Activity context, Sesion sesion, int seccion ) {
    	
    	IndexActivity ctx = (IndexActivity) context;
    	Fragment fragment = null;    	
    	// When no session is passed, the activity's session is set from the Application. The local
    	// sesion that is handed to the Login and community fragments below stays null.
    	if(sesion == null) ctx.setSesion((Sesion) ctx.getApplication());
    	
    	// Hides any open keyboard before the fragment is switched.
    	cerrarTeclado(context);
    	
    	switch (seccion) {
    	case 99:
    		fragment = new Login(ctx, sesion);
			
			break;
		case 95:
			// The creation and search fragments receive the Activity parameter rather than the
			// IndexActivity cast, with codes 95 and 94 instead of MainActivity's 32 and 33.
			fragment = new CargarCrearComunidad(context, sesion, 95);
	    	
			break;
		case 94:
			fragment = new CargarBuscarComunidad(context, 94);
	    	
		    break;			
		case 98:
			fragment = new CargarComunidades(ctx, sesion, 98);
			
			break;
		case 96:
			fragment = new Registro(ctx);
			
			break;
		case 90:
			fragment = new CargarPremium(context);
			
			break;
		case 89:
			fragment = new CargarPremiumMetodoPago(context);
			
			break;
		case 93:
			fragment = new CrearCuentaRedSocialPager(ctx);
			
			break;
		case 92:
			fragment = new AsociarRedSocial(ctx);
			
			break;			
		default:
			break;
		}
    	
    	FragmentManager fragmentManager = ctx.getSupportFragmentManager();   
    	
    	/** el login no se apila */
    	if(seccion!=99){
    		// The back-stack entry is committed in its own transaction before the replace, with
    		// the same state-loss tolerance as cargarSeccion.
    		fragmentManager.beginTransaction().addToBackStack(String.valueOf(seccion)).commitAllowingStateLoss();
    	}
    	// The chosen fragment replaces whatever is currently in the R.id.index container.
    	fragmentManager.beginTransaction().replace(R.id.index, fragment).commitAllowingStateLoss();
    }
	
	/**
	 * Método que muestra una alerta de confirmación
	 * 
	 * @param c actividad
	 * @param dialog listener del diálogo
	 * @param dialogo texto del diálogo
	 */
	public void mostrarConfirmacion(Activity c, Object dialog, String dialogo) {
		// The listener is typed as Object here and handed to the dialog before the dialog is
		// attached.
		Confirm loginFragment = new Confirm(c, dialogo);
		loginFragment.setDialogListener(dialog);
		FragmentTransaction ft = c.getFragmentManager().beginTransaction();
		// The dialog is added without a container under the tag "loading", which every dialog
		// helper in this class shares. It goes through the platform android.app fragment manager,
		// not the support manager used for sections.
		ft.add(loginFragment, "loading");
		// commitAllowingStateLoss avoids an exception when the dialog is requested after the
		// activity has saved its state.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Método que muestra una alerta Premium
	 * 
	 * @param c actividad
	 * @param dialog listener del diálogo
	 * @param dialogo texto del diálogo
	 */
	public void mostrarAlertaPremium(Activity c, Object dialog, String dialogo) {
		// Uses the same attach sequence as mostrarConfirmacion, with the premium alert dialog.
		AlertaPremium loginFragment = new AlertaPremium(c, dialogo);
		loginFragment.setDialogListener(dialog);
		FragmentTransaction ft = c.getFragmentManager().beginTransaction();
		ft.add(loginFragment, "loading");
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Método que muestra una alerta Premium con el botón para la sección crear/buscar comunidades
	 * 
	 * @param c actividad
	 * @param dialog listener del diálogo
	 * @param dialogo texto del diálogo
	 */
	public void mostrarAlertaPremiumConBotonComunidades(Activity c, Object dialog, String dialogo) {
		// The extra true argument selects the AlertaPremium constructor that, according to this
		// method's description, adds the communities button.
		AlertaPremium loginFragment = new AlertaPremium(c, dialogo, true);
		loginFragment.setDialogListener(dialog);
		FragmentTransaction ft = c.getFragmentManager().beginTransaction();
		ft.add(loginFragment, "loading");
		ft.commitAllowingStateLoss();
	}

	/**
	 * Método que muestra un diálogo con un mensaje
	 * 
	 * @param c actividad
	 * @param mensaje texto del diálogo
	 */
	public void mostrarDialog(Activity c, String mensaje) {
		// This is the only dialog helper without a listener: AlertaRegistro receives just the
		// message text.
		AlertaRegistro loginFragment = new AlertaRegistro(mensaje);
		FragmentTransaction ft = c.getFragmentManager().beginTransaction();
		ft.add(loginFragment, "loading");
		ft.commitAllowingStateLoss();
	}

	/**
	 * Método que muestra la confirmación de un trueque
	 * 
	 * @param c actividad
	 * @param dialog listener del diálogo
	 * @param dialogo texto del diálogo
	 * @param permitirTrueques si se permiten los trueques
	 */
	public void mostrarConfirmacionTrueque(Activity c, Object dialog, String dialogo, boolean permitirTrueques) {
		// permitirTrueques is forwarded unchanged to the dialog constructor; this method does not
		// read it.
		ConfirmTrueque loginFragment = new ConfirmTrueque(c, dialogo, permitirTrueques);
		loginFragment.setDialogListener(dialog);
		FragmentTransaction ft = c.getFragmentManager().beginTransaction();
		ft.add(loginFragment, "loading");
		ft.commitAllowingStateLoss();
	}

	/**
	 * Shows the password confirmation dialog with the given listener. Unlike the other dialog
	 * helpers, it takes no text; only the activity is passed to the dialog.
	 */
	public void mostrarPedirContrasena(Activity c, Object dialog) {
		ConfirmarContrasena loginFragment = new ConfirmarContrasena(c);
		loginFragment.setDialogListener(dialog);
		FragmentTransaction ft = c.getFragmentManager().beginTransaction();
		ft.add(loginFragment, "loading");
		ft.commitAllowingStateLoss();
	}

	/**
	 * Fills the shared player overflow panel used by list screens. It shows an injury or warning
	 * badge, team crest, name, position, owner, value and points, then an offer row for making,
	 * changing or cancelling a bid. Bids are looked up in the ofertas map by the player's
	 * identificador. ofertas may be null, in which case only a new bid can be made. The adapter a
	 * is handed to every offer listener.
	 */
	public void rellenarOverflowJugador(final MainActivity activity, final Sesion sesion, final JugadorBean jugador, final HashMap<String, OfertaBean> ofertas, SlidingLayer layer, final ArrayAdapter<JugadorBean> a) {
		// The general overflow menu is closed first so only the player panel stays open.
		activity.menuOverflow.closeLayer(true);
		
		final ImageView lesion = (ImageView) layer.findViewById(R.id.lesion);
		// The badge is hidden at the start of each fill, so a badge set for a previously shown
		// player does not remain; it becomes visible only in the branches below.
		lesion.setVisibility(View.GONE);
		// Leagues coded "BR" never show the badge.
		if (!sesion.getLiga().equals("BR")) {
			
			String tipoPremium = sesion.getTipoPremium();
			// Premium type "1" sees the player's actual status. Any other value, including null,
			// gets the locked badge that opens the premium alert.
			if (tipoPremium != null && tipoPremium.equals("1")) {
				if (jugador.getEstado() != null && jugador.getEstado().getLesionado()!=0) {
					lesion.setVisibility(View.VISIBLE);
					// The drawable name is built from the injury code; for example, code 3
					// resolves drawable "lesionado3". An unknown name yields null, which clears
					// the image.
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado" + jugador.getEstado().getLesionado()));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The description is read from the player's estado when the badge is
							// tapped, not when the panel is filled.
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", jugador.getEstado().getLesionadoDesc());
						}
					});
				} else if (jugador.getEstado() != null && jugador.getEstado().getApercibido()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado8"));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", "Apercibido de amonestación (4 tarjetas amarillas)");
						}
					});	
				}
			} else {
				// Non-premium users see drawable "lesionado10" whatever the player's status.
				lesion.setVisibility(View.VISIBLE);
				lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado10"));
				lesion.setOnClickListener(new View.OnClickListener() {										
					@Override
					public void onClick(View arg0) {
						// The alert text joins three string resources with blank lines between
						// them and removes every "- " from the first. A missing resource
						// contributes an empty string.
						String texto = obtenerTextoById(activity, "premium_premium9").replaceAll("- ", "");
						texto += "\n\n" + obtenerTextoById(activity, "premium_restringido1");
						texto += "\n\n" + obtenerTextoById(activity, "tokens_validacion_premium_aviso5");
						new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), texto);
					}
				});
			}
		}
		
		final ImageView equipo = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_equipo); 
		final TextView nombre = (TextView) layer.findViewById(R.id.menu_overflow_jugador_nombre);
		final TextView posicion = (TextView) layer.findViewById(R.id.menu_overflow_jugador_posicion);
		final TextView propietario = (TextView) layer.findViewById(R.id.menu_overflow_jugador_propietario);
		final TextView valorMercado = (TextView) layer.findViewById(R.id.menu_overflow_jugador_valor_mercado);
		final TextView puntos = (TextView) layer.findViewById(R.id.menu_overflow_jugador_puntos);
		final TextView jugados = (TextView) layer.findViewById(R.id.menu_overflow_jugador_jugados);
		final TextView media = (TextView) layer.findViewById(R.id.menu_overflow_jugador_media);
		
		View v = (View) layer.findViewById(R.id.menu_overflow_jugador_barra_posicion);
		// The lowercased position code names both the colour-bar drawable and, below, the position
		// string resource.
		v.setBackgroundDrawable(obtenerDrawableById(activity, jugador.getPosicion().toLowerCase()));

		// Players with team "Sin Equipo" get a cancel icon and no listener. Any other team name
		// must exist in the session's team list, because its entry is dereferenced without a
		// check.
		if (!jugador.getEquipo().equals("Sin Equipo")) {
			String imagenEquipo = sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
			
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			
			// The team name is set as content description right before VerEquipoListener is
			// attached. The same pairing is used below for the name, position and owner views.
			equipo.setContentDescription(jugador.getEquipo());
			equipo.setOnClickListener(new VerEquipoListener(activity));
		} else {
			equipo.setImageDrawable(obtenerDrawableById(activity, "ic_action_cancel"));
		}
		
		nombre.setText(jugador.getNombre());
		nombre.setContentDescription(jugador.getNombre());
		nombre.setOnClickListener(new VerJugadorListener(activity));
		
		posicion.setText(obtenerTextoById(activity, jugador.getPosicion().toLowerCase()));
		posicion.setContentDescription(jugador.getNombre());
		posicion.setOnClickListener(new VerJugadorListener(activity));
		
		propietario.setText(jugador.getPropietario());
		propietario.setTextColor(obtenerColorById(activity, "negro"));
		
		// The owner "Manager" gets no click listener in this method; any other owner's label is
		// made tappable with the owner name as content description.
		if (!jugador.getPropietario().equals("Manager")) {
			propietario.setContentDescription(jugador.getPropietario());
			propietario.setOnClickListener(new VerUsuarioListener(activity));
		}
		
		// Value, points, games and average are shown exactly as the strings the bean holds.
		valorMercado.setText(jugador.getValorMercado());
		puntos.setText(jugador.getPuntos());
		jugados.setText(jugador.getPartidosJugados());
		media.setText(jugador.getPuntosMedia());
		
		/** Criterio de la oferta */
		layer.findViewById(R.id.menu_overflow_jugador_oferta_layout).setVisibility(View.VISIBLE);
		final EditText oferta = (EditText) layer.findViewById(R.id.menu_overflow_jugador_oferta);
		final ImageView botonOk = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_ok);
		final ImageView botonCancelar = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_cancelar);
		final TextView texto = (TextView) layer.findViewById(R.id.menu_overflow_jugador_texto);
		
		// The offer row has these states, in priority order: signed today, then on loan (both show
		// a message and hide the input and buttons), then an existing bid in ofertas, then no bid.
		if (jugador.getFichadoHoy() == 1) {
			oferta.setVisibility(View.GONE);
			botonOk.setVisibility(View.GONE);
			botonCancelar.setVisibility(View.GONE);
			texto.setVisibility(View.VISIBLE);
    		texto.setText(obtenerTextoById(activity, "fichado_hoy"));
    	} else if (jugador.getCedido() == 1) {
    		oferta.setVisibility(View.GONE);
			botonOk.setVisibility(View.GONE);
			botonCancelar.setVisibility(View.GONE);
			texto.setVisibility(View.VISIBLE);
    		texto.setText(obtenerTextoById(activity, "cedido"));
    	} else {
			if (ofertas != null) {
				// A bid is found by the player's identificador. A match pre-fills the amount and
				// enables both modify (OK) and cancel.
				OfertaBean ofertaJugador = ofertas.get(jugador.getIdentificador());
		    	
		    	if (ofertaJugador != null) {
		    		oferta.setText(ofertaJugador.getOferta());
		    		oferta.setVisibility(View.VISIBLE);
					botonOk.setVisibility(View.VISIBLE);
					botonCancelar.setVisibility(View.VISIBLE);
					texto.setVisibility(View.GONE);
					
					botonCancelar.setOnClickListener(new CancelarOfertaListener(activity, oferta, jugador.getIdentificador(), ofertas, a));
					botonOk.setOnClickListener(new ModificarOfertaListener(activity, oferta, jugador, ofertas, a));
		    	} else {
		    		// No bid yet: the field is empty with the "sin_oferta" hint, and only OK is
		    		// shown, which creates a bid through HacerOfertaListener.
		    		oferta.setHint(obtenerTextoById(activity, "sin_oferta"));
		    		oferta.setText("");
		    		oferta.setVisibility(View.VISIBLE);
					botonOk.setVisibility(View.VISIBLE);
					botonCancelar.setVisibility(View.GONE);
					texto.setVisibility(View.GONE);
					
		    		botonOk.setOnClickListener(new HacerOfertaListener(activity, oferta, jugador, ofertas, a));
		    	}
			} else {
				// A null ofertas map is handled like an empty one: a new bid can be made, and the
				// same null map is passed on to the listener.
				oferta.setHint(obtenerTextoById(activity, "sin_oferta"));
	    		oferta.setText("");
	    		oferta.setVisibility(View.VISIBLE);
				botonOk.setVisibility(View.VISIBLE);
				botonCancelar.setVisibility(View.GONE);
				texto.setVisibility(View.GONE);
				
	    		botonOk.setOnClickListener(new HacerOfertaListener(activity, oferta, jugador, ofertas, a));
			}
		} /** Fin - Criterio de la oferta */
		
	}
	
	
	
// VERSION SOLO PARA VER EQUIPO PLANTILLA. Para que en el caso del usuario sea el dueño, puede sacarlo del mercado, darle valor de clausula, etc.
	
	
	public void rellenarOverflowJugadorVerEquipoPlantilla(final MainActivity activity, final Sesion sesion, final JugadorBean jugador, final HashMap<String, OfertaBean> ofertas, SlidingLayer layer, final ArrayAdapter<JugadorBean> a) {
		// Variant of rellenarOverflowJugador for a team squad view. The badge and header are
		// filled the same way, but the offer row depends on ownership. For the session user's own
		// player it lets the user list the player, change the clause or delist. For a "Manager"
		// player not on sale it hides the row. For anyone else it behaves like the bid row, and in
		// that case ofertas must be non-null, because it is read without a check.
		activity.menuOverflow.closeLayer(true);
		
		final ImageView lesion = (ImageView) layer.findViewById(R.id.lesion);
		lesion.setVisibility(View.GONE);
		// Badge rules are the same as in rellenarOverflowJugador: hidden for "BR" leagues, real
		// status for premium "1", locked badge otherwise.
		if (!sesion.getLiga().equals("BR")) {
			
			String tipoPremium = sesion.getTipoPremium();
			if (tipoPremium != null && tipoPremium.equals("1")) {
				if (jugador.getEstado() != null && jugador.getEstado().getLesionado()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado" + jugador.getEstado().getLesionado()));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", jugador.getEstado().getLesionadoDesc());
						}
					});
				} else if (jugador.getEstado() != null && jugador.getEstado().getApercibido()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado8"));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", "Apercibido de amonestación (4 tarjetas amarillas)");
						}
					});	
				}
			} else {
				lesion.setVisibility(View.VISIBLE);
				lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado10"));
				lesion.setOnClickListener(new View.OnClickListener() {										
					@Override
					public void onClick(View arg0) {
						String texto = obtenerTextoById(activity, "premium_premium9").replaceAll("- ", "");
						texto += "\n\n" + obtenerTextoById(activity, "premium_restringido1");
						texto += "\n\n" + obtenerTextoById(activity, "tokens_validacion_premium_aviso5");
						new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), texto);
					}
				});
			}
		}
		
		final ImageView equipo = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_equipo); 
		final TextView nombre = (TextView) layer.findViewById(R.id.menu_overflow_jugador_nombre);
		final TextView posicion = (TextView) layer.findViewById(R.id.menu_overflow_jugador_posicion);
		final TextView propietario = (TextView) layer.findViewById(R.id.menu_overflow_jugador_propietario);
		final TextView valorMercado = (TextView) layer.findViewById(R.id.menu_overflow_jugador_valor_mercado);
		final TextView puntos = (TextView) layer.findViewById(R.id.menu_overflow_jugador_puntos);
		final TextView jugados = (TextView) layer.findViewById(R.id.menu_overflow_jugador_jugados);
		final TextView media = (TextView) layer.findViewById(R.id.menu_overflow_jugador_media);
		
		// Fetched up front because the whole offer row may be hidden further down.
		View oferta_layout = layer.findViewById(R.id.menu_overflow_jugador_oferta_layout);
		
		View v = (View) layer.findViewById(R.id.menu_overflow_jugador_barra_posicion);
		v.setBackgroundDrawable(obtenerDrawableById(activity, jugador.getPosicion().toLowerCase()));

		// As in the other panels, a team name other than "Sin Equipo" must be present in the
		// session's team list.
		if (!jugador.getEquipo().equals("Sin Equipo")) {
			String imagenEquipo = sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
			
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			
			equipo.setContentDescription(jugador.getEquipo());
			equipo.setOnClickListener(new VerEquipoListener(activity));
		} else {
			equipo.setImageDrawable(obtenerDrawableById(activity, "ic_action_cancel"));
		}
		
		nombre.setText(jugador.getNombre());
		nombre.setContentDescription(jugador.getNombre());
		nombre.setOnClickListener(new VerJugadorListener(activity));
		
		posicion.setText(obtenerTextoById(activity, jugador.getPosicion().toLowerCase()));
		posicion.setContentDescription(jugador.getNombre());
		posicion.setOnClickListener(new VerJugadorListener(activity));
		
		propietario.setText(jugador.getPropietario());
		propietario.setTextColor(obtenerColorById(activity, "negro"));
		
		if (!jugador.getPropietario().equals("Manager")) {
			propietario.setContentDescription(jugador.getPropietario());
			propietario.setOnClickListener(new VerUsuarioListener(activity));
		}
		
		valorMercado.setText(jugador.getValorMercado());
		puntos.setText(jugador.getPuntos());
		jugados.setText(jugador.getPartidosJugados());
		media.setText(jugador.getPuntosMedia());
		
		/** Criterio de la oferta */
		/** 1º APARTADO SI ESTÁ EN VENTA */
		if (jugador.getPropietario().equals("Manager") && jugador.getEnVenta()==0) {
			// A "Manager" player with enVenta 0 has nothing to bid on, so the entire offer row is
			// hidden and no listeners are set.
			oferta_layout.setVisibility(View.GONE);
		} else {
			oferta_layout.setVisibility(View.VISIBLE);
			
			final EditText oferta = (EditText) layer.findViewById(R.id.menu_overflow_jugador_oferta);
			final ImageView botonOk = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_ok);
			final ImageView botonCancelar = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_cancelar);
			final TextView texto = (TextView) layer.findViewById(R.id.menu_overflow_jugador_texto);
			
			// The signed-today and loan checks run before the ownership check, so they block even
			// the owner's own controls.
			if (jugador.getFichadoHoy() == 1) {
				oferta.setVisibility(View.GONE);
				botonOk.setVisibility(View.GONE);
				botonCancelar.setVisibility(View.GONE);
				texto.setVisibility(View.VISIBLE);
	    		texto.setText(obtenerTextoById(activity, "fichado_hoy"));
	    	} else if (jugador.getCedido() == 1) {
	    		oferta.setVisibility(View.GONE);
				botonOk.setVisibility(View.GONE);
				botonCancelar.setVisibility(View.GONE);
				texto.setVisibility(View.VISIBLE);
	    		texto.setText(obtenerTextoById(activity, "cedido"));
	    	} else if (jugador.getPropietario().equals(sesion.getUsuario())) {
	    		
	    		/** 2º APARTADO SI ESTÁ EN VENTA */
	    		if (jugador.getEnVenta() == 1) {
	    			
	    			// On sale: the field shows the clause when one is set, while a null clause
	    			// leaves the field empty with the "en_venta" hint. OK changes the clause and
	    			// cancel removes the player from the market.
	    			if (jugador.getClausula() != null) {
	    				oferta.setText(jugador.getClausula());
					} else {
						oferta.setText("");
			    		oferta.setHint(obtenerTextoById(activity, "en_venta"));
					}
	    			
					oferta.setVisibility(View.VISIBLE);
					botonOk.setVisibility(View.VISIBLE);
					botonCancelar.setVisibility(View.VISIBLE);
					texto.setVisibility(View.GONE);
	    			
	    			botonCancelar.setOnClickListener(new QuitarDeMercadoListener(activity, oferta, jugador, a));
		    		botonOk.setOnClickListener(new ModificarClausulaListener(activity, oferta, jugador, a));
	    			
	    		} else {
	    			
	    			// Not on sale: the field starts empty with the "clausula" hint, and OK lists
	    			// the player with the entered amount, passing the player's propietario as
	    			// owner.
	    			oferta.setHint(obtenerTextoById(activity, "clausula"));
					oferta.setText("");
					oferta.setVisibility(View.VISIBLE);
					botonOk.setVisibility(View.VISIBLE);
					botonCancelar.setVisibility(View.GONE);
					texto.setVisibility(View.GONE);
					
		    		botonOk.setOnClickListener(new PonerEnMercadoListener(activity, oferta, jugador, jugador.getPropietario(), a));
	    		
	    		}
	    		
	    		
	    	} else {
	    		
				// Another user's player: a bid found in ofertas by identificador enables modify
				// and cancel; without one, only a new bid is possible.
				OfertaBean ofertaJugador = ofertas.get(jugador.getIdentificador());
		    	
		    	if (ofertaJugador != null) {
		    		oferta.setText(ofertaJugador.getOferta());
		    		oferta.setVisibility(View.VISIBLE);
					botonOk.setVisibility(View.VISIBLE);
					botonCancelar.setVisibility(View.VISIBLE);
					texto.setVisibility(View.GONE);
					
					botonCancelar.setOnClickListener(new CancelarOfertaListener(activity, oferta, jugador.getIdentificador(), ofertas, a));
					botonOk.setOnClickListener(new ModificarOfertaListener(activity, oferta, jugador, ofertas, a));
		    	} else {
		    		oferta.setHint(obtenerTextoById(activity, "sin_oferta"));
		    		oferta.setText("");
		    		oferta.setVisibility(View.VISIBLE);
					botonOk.setVisibility(View.VISIBLE);
					botonCancelar.setVisibility(View.GONE);
					texto.setVisibility(View.GONE);
					
		    		botonOk.setOnClickListener(new HacerOfertaListener(activity, oferta, jugador, ofertas, a));
		    	}
	    	}
		} /** Fin - Criterio de la oferta */
		
	}
	
	
	/**
	 * Overflow panel for the clauses list. The header is filled as in the other player panels,
	 * then the offer row depends on whether the session user owns the player. The owner can edit
	 * or remove the clause; anyone else sees the clause as text and a single OK button that
	 * accepts it. ofertados and view are passed only to the clause-removal listener.
	 */
	public void rellenarOverflowJugadorClausulas(final MainActivity activity, final Sesion sesion, final JugadorBean jugador, final ArrayList<JugadorBean> ofertados, SlidingLayer layer, final ArrayAdapter<JugadorBean> a, View view) {
		activity.menuOverflow.closeLayer(true);
		
		final ImageView lesion = (ImageView) layer.findViewById(R.id.lesion);
		lesion.setVisibility(View.GONE);
		// Badge rules are the same as in the other player panels.
		if (!sesion.getLiga().equals("BR")) {
			
			String tipoPremium = sesion.getTipoPremium();
			if (tipoPremium != null && tipoPremium.equals("1")) {
				if (jugador.getEstado() != null && jugador.getEstado().getLesionado()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado" + jugador.getEstado().getLesionado()));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", jugador.getEstado().getLesionadoDesc());
						}
					});
				} else if (jugador.getEstado() != null && jugador.getEstado().getApercibido()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado8"));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", "Apercibido de amonestación (4 tarjetas amarillas)");
						}
					});	
				}
			} else {
				lesion.setVisibility(View.VISIBLE);
				lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado10"));
				lesion.setOnClickListener(new View.OnClickListener() {										
					@Override
					public void onClick(View arg0) {
						String texto = obtenerTextoById(activity, "premium_premium9").replaceAll("- ", "");
						texto += "\n\n" + obtenerTextoById(activity, "premium_restringido1");
						texto += "\n\n" + obtenerTextoById(activity, "tokens_validacion_premium_aviso5");
						new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), texto);
					}
				});
			}
		}
		
		final ImageView equipo = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_equipo); 
		final TextView nombre = (TextView) layer.findViewById(R.id.menu_overflow_jugador_nombre);
		final TextView posicion = (TextView) layer.findViewById(R.id.menu_overflow_jugador_posicion);
		final TextView propietario = (TextView) layer.findViewById(R.id.menu_overflow_jugador_propietario);
		final TextView valorMercado = (TextView) layer.findViewById(R.id.menu_overflow_jugador_valor_mercado);
		final TextView puntos = (TextView) layer.findViewById(R.id.menu_overflow_jugador_puntos);
		final TextView jugados = (TextView) layer.findViewById(R.id.menu_overflow_jugador_jugados);
		final TextView media = (TextView) layer.findViewById(R.id.menu_overflow_jugador_media);
		
		View v = (View) layer.findViewById(R.id.menu_overflow_jugador_barra_posicion);
		v.setBackgroundDrawable(obtenerDrawableById(activity, jugador.getPosicion().toLowerCase()));

		if (!jugador.getEquipo().equals("Sin Equipo")) {
			String imagenEquipo = sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
			
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			
			equipo.setContentDescription(jugador.getEquipo());
			equipo.setOnClickListener(new VerEquipoListener(activity));
		} else {
			equipo.setImageDrawable(obtenerDrawableById(activity, "ic_action_cancel"));
		}
		
		nombre.setText(jugador.getNombre());
		nombre.setContentDescription(jugador.getNombre());
		nombre.setOnClickListener(new VerJugadorListener(activity));
		
		posicion.setText(obtenerTextoById(activity, jugador.getPosicion().toLowerCase()));
		posicion.setContentDescription(jugador.getNombre());
		posicion.setOnClickListener(new VerJugadorListener(activity));
		
		propietario.setText(jugador.getPropietario());
		propietario.setTextColor(obtenerColorById(activity, "negro"));
		
		if (!jugador.getPropietario().equals("Manager")) {
			propietario.setContentDescription(jugador.getPropietario());
			propietario.setOnClickListener(new VerUsuarioListener(activity));
		}
		
		valorMercado.setText(jugador.getValorMercado());
		puntos.setText(jugador.getPuntos());
		jugados.setText(jugador.getPartidosJugados());
		media.setText(jugador.getPuntosMedia());
		
		/** Criterio de la oferta */
		layer.findViewById(R.id.menu_overflow_jugador_oferta_layout).setVisibility(View.VISIBLE);
		final EditText oferta = (EditText) layer.findViewById(R.id.menu_overflow_jugador_oferta);
		final ImageView botonOk = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_ok);
		final ImageView botonCancelar = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_cancelar);
		final TextView texto = (TextView) layer.findViewById(R.id.menu_overflow_jugador_texto);
		
		// Ownership is an exact string match between the player's propietario and the session user
		// name.
		if (jugador.getPropietario().equals(sesion.getUsuario())) {
			oferta.setText(jugador.getClausula());
			oferta.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.VISIBLE);
			botonCancelar.setVisibility(View.VISIBLE);
			texto.setVisibility(View.GONE);
			
			botonCancelar.setOnClickListener(new QuitarClausulaListener(activity, ofertados, jugador, a, view));
    		botonOk.setOnClickListener(new ModificarClausulaListener(activity, oferta, jugador, a));
		} else {
			// For non-owners the clause is also written into the hidden field, which is the view
			// handed to AceptarOfertaClausulaListener.
			texto.setText(jugador.getClausula());
			texto.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.VISIBLE);
			botonCancelar.setVisibility(View.GONE);
			
			oferta.setText(jugador.getClausula());
			oferta.setVisibility(View.GONE);
			
			botonOk.setOnClickListener(new AceptarOfertaClausulaListener(activity, oferta, jugador, a));
		}
		/** Fin - Criterio de la oferta */
		
	}
	
	
	/**
	 * Overflow panel for a loan offer (CesionBean). The header is the same as in the player
	 * panels, but the owner line shows the emisor and is always tappable, and the offer row shows
	 * the loan price as text. The emisor sees only a cancel button that withdraws the loan; other
	 * users see only OK, which accepts it.
	 */
	public void rellenarOverflowJugadorCesiones(final MainActivity activity, final Sesion sesion, final CesionBean jugador, final ArrayList<CesionBean> ofertadas, SlidingLayer layer, final ArrayAdapter<CesionBean> a, View view) {
		activity.menuOverflow.closeLayer(true);
		
		final ImageView lesion = (ImageView) layer.findViewById(R.id.lesion);
		lesion.setVisibility(View.GONE);
		if (!sesion.getLiga().equals("BR")) {
			
			String tipoPremium = sesion.getTipoPremium();
			if (tipoPremium != null && tipoPremium.equals("1")) {
				// Loan beans expose status through getEstadoLesion(). The injury tap passes "0" as
				// the third Notificacion argument, where the player panels pass "1".
				if (jugador.getEstadoLesion() != null && jugador.getEstadoLesion().getLesionado()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado" + jugador.getEstadoLesion().getLesionado()));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "0", "3", jugador.getEstadoLesion().getLesionadoDesc());
						}
					});
				} else if (jugador.getEstadoLesion() != null && jugador.getEstadoLesion().getApercibido()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado8"));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", "Apercibido de amonestación (4 tarjetas amarillas)");
						}
					});	
				}
			} else {
				lesion.setVisibility(View.VISIBLE);
				lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado10"));
				lesion.setOnClickListener(new View.OnClickListener() {										
					@Override
					public void onClick(View arg0) {
						String texto = obtenerTextoById(activity, "premium_premium9").replaceAll("- ", "");
						texto += "\n\n" + obtenerTextoById(activity, "premium_restringido1");
						texto += "\n\n" + obtenerTextoById(activity, "tokens_validacion_premium_aviso5");
						new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), texto);
					}
				});
			}
		}
		
		final ImageView equipo = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_equipo); 
		final TextView nombre = (TextView) layer.findViewById(R.id.menu_overflow_jugador_nombre);
		final TextView posicion = (TextView) layer.findViewById(R.id.menu_overflow_jugador_posicion);
		final TextView propietario = (TextView) layer.findViewById(R.id.menu_overflow_jugador_propietario);
		final TextView valorMercado = (TextView) layer.findViewById(R.id.menu_overflow_jugador_valor_mercado);
		final TextView puntos = (TextView) layer.findViewById(R.id.menu_overflow_jugador_puntos);
		final TextView jugados = (TextView) layer.findViewById(R.id.menu_overflow_jugador_jugados);
		final TextView media = (TextView) layer.findViewById(R.id.menu_overflow_jugador_media);
		
		View v = (View) layer.findViewById(R.id.menu_overflow_jugador_barra_posicion);
		v.setBackgroundDrawable(obtenerDrawableById(activity, jugador.getPosicion().toLowerCase()));

		// The team lookup applies to loan beans too, so the team must be in the session list
		// unless it is "Sin Equipo".
		if (!jugador.getEquipo().equals("Sin Equipo")) {
			String imagenEquipo = sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
			
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			
			equipo.setContentDescription(jugador.getEquipo());
			equipo.setOnClickListener(new VerEquipoListener(activity));
		} else {
			equipo.setImageDrawable(obtenerDrawableById(activity, "ic_action_cancel"));
		}
		
		// CesionBean supplies the player name through getNombreJugador() instead of getNombre().
		nombre.setText(jugador.getNombreJugador());
		nombre.setContentDescription(jugador.getNombreJugador());
		nombre.setOnClickListener(new VerJugadorListener(activity));
		
		posicion.setText(obtenerTextoById(activity, jugador.getPosicion().toLowerCase()));
		posicion.setContentDescription(jugador.getNombreJugador());
		posicion.setOnClickListener(new VerJugadorListener(activity));
		
		propietario.setText(jugador.getEmisor());
		propietario.setTextColor(obtenerColorById(activity, "negro"));
		
		// The emisor label is made tappable with no "Manager" check, unlike the player panels.
		propietario.setContentDescription(jugador.getEmisor());
		propietario.setOnClickListener(new VerUsuarioListener(activity));
		
		valorMercado.setText(jugador.getValorMercado());
		puntos.setText(jugador.getPuntos());
		jugados.setText(jugador.getPartidosJugados());
		media.setText(jugador.getPuntosMedia());
		
		/** Criterio de la oferta */
		layer.findViewById(R.id.menu_overflow_jugador_oferta_layout).setVisibility(View.VISIBLE);
		final EditText oferta = (EditText) layer.findViewById(R.id.menu_overflow_jugador_oferta);
		final ImageView botonOk = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_ok);
		final ImageView botonCancelar = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_cancelar);
		final TextView texto = (TextView) layer.findViewById(R.id.menu_overflow_jugador_texto);
		
		// Ownership is decided by comparing the emisor with the session user.
		if (jugador.getEmisor().equals(sesion.getUsuario())) {
			// The price is shown as text for both sides; only the visible buttons differ.
			texto.setText(jugador.getPrecio());
			texto.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.GONE);
			botonCancelar.setVisibility(View.VISIBLE);
			oferta.setVisibility(View.GONE);
			
    		botonCancelar.setOnClickListener(new QuitarDeCesionListener(activity, jugador, ofertadas, a));
		} else {
			texto.setText(jugador.getPrecio());
			texto.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.VISIBLE);
			botonCancelar.setVisibility(View.GONE);
			oferta.setVisibility(View.GONE);
			
			// AceptarCesionListener receives only the activity and the bean, not the list or the
			// adapter.
			botonOk.setOnClickListener(new AceptarCesionListener(activity, jugador));
		}
		/** Fin - Criterio de la oferta */
		
	}
	
	
	/**
	 * Overflow panel for players in a user's own team view. The header is filled as usual, then
	 * the offer row lets the user list the player, change the clause or delist it. There is no
	 * ownership check here; the user argument is passed to PonerEnMercadoListener as the owner
	 * name.
	 */
	public void rellenarOverflowJugadorUsuario(final MainActivity activity, final Sesion sesion, final JugadorBean jugador, final String user, SlidingLayer layer, final AdaptadorCargarEquipoUsuario a) {
		activity.menuOverflow.closeLayer(true);		
		
		final ImageView lesion = (ImageView) layer.findViewById(R.id.lesion);
		lesion.setVisibility(View.GONE);
		// Badge rules are the same as in the other player panels.
		if (!sesion.getLiga().equals("BR")) {
			
			String tipoPremium = sesion.getTipoPremium();
			if (tipoPremium != null && tipoPremium.equals("1")) {
				if (jugador.getEstado() != null && jugador.getEstado().getLesionado()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado" + jugador.getEstado().getLesionado()));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", jugador.getEstado().getLesionadoDesc());
						}
					});
				} else if (jugador.getEstado() != null && jugador.getEstado().getApercibido()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado8"));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", "Apercibido de amonestación (4 tarjetas amarillas)");
						}
					});	
				}
			} else {
				lesion.setVisibility(View.VISIBLE);
				lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado10"));
				lesion.setOnClickListener(new View.OnClickListener() {										
					@Override
					public void onClick(View arg0) {
						String texto = obtenerTextoById(activity, "premium_premium9").replaceAll("- ", "");
						texto += "\n\n" + obtenerTextoById(activity, "premium_restringido1");
						texto += "\n\n" + obtenerTextoById(activity, "tokens_validacion_premium_aviso5");
						new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), texto);
					}
				});
			}
		}
		
		final ImageView equipo = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_equipo); 
		final TextView nombre = (TextView) layer.findViewById(R.id.menu_overflow_jugador_nombre);
		final TextView posicion = (TextView) layer.findViewById(R.id.menu_overflow_jugador_posicion);
		final TextView propietario = (TextView) layer.findViewById(R.id.menu_overflow_jugador_propietario);
		final TextView valorMercado = (TextView) layer.findViewById(R.id.menu_overflow_jugador_valor_mercado);
		final TextView puntos = (TextView) layer.findViewById(R.id.menu_overflow_jugador_puntos);
		final TextView jugados = (TextView) layer.findViewById(R.id.menu_overflow_jugador_jugados);
		final TextView media = (TextView) layer.findViewById(R.id.menu_overflow_jugador_media);
		
		View v = (View) layer.findViewById(R.id.menu_overflow_jugador_barra_posicion);
		v.setBackgroundDrawable(obtenerDrawableById(activity, jugador.getPosicion().toLowerCase()));

		if (!jugador.getEquipo().equals("Sin Equipo")) {
			String imagenEquipo = sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
			
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			
			equipo.setContentDescription(jugador.getEquipo());
			equipo.setOnClickListener(new VerEquipoListener(activity));
		} else {
			equipo.setImageDrawable(obtenerDrawableById(activity, "ic_action_cancel"));
		}
		
		nombre.setText(jugador.getNombre());
		nombre.setContentDescription(jugador.getNombre());
		nombre.setOnClickListener(new VerJugadorListener(activity));
		
		posicion.setText(obtenerTextoById(activity, jugador.getPosicion().toLowerCase()));
		posicion.setContentDescription(jugador.getNombre());
		posicion.setOnClickListener(new VerJugadorListener(activity));
		
		propietario.setText(jugador.getPropietario());
		propietario.setTextColor(obtenerColorById(activity, "negro"));
		
		if (!jugador.getPropietario().equals("Manager")) {
			propietario.setContentDescription(jugador.getNombre());
			propietario.setOnClickListener(new VerJugadorListener(activity));
		}
		
		valorMercado.setText(jugador.getValorMercado());
		puntos.setText(jugador.getPuntos());
		jugados.setText(jugador.getPartidosJugados());
		media.setText(jugador.getPuntosMedia());
		
		/** Criterio de la oferta */
		layer.findViewById(R.id.menu_overflow_jugador_oferta_layout).setVisibility(View.VISIBLE);
		final EditText oferta = (EditText) layer.findViewById(R.id.menu_overflow_jugador_oferta);
		final ImageView botonOk = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_ok);
		final ImageView botonCancelar = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_cancelar);
		final TextView texto = (TextView) layer.findViewById(R.id.menu_overflow_jugador_texto);
		
		// Same priority as the squad variant: signed today, then on loan, then on sale, then not
		// listed.
		if (jugador.getFichadoHoy() == 1) {
			oferta.setVisibility(View.GONE);
			botonOk.setVisibility(View.GONE);
			botonCancelar.setVisibility(View.GONE);
			texto.setVisibility(View.VISIBLE);
    		texto.setText(obtenerTextoById(activity, "fichado_hoy"));
    	} else if (jugador.getCedido() == 1) {
    		oferta.setVisibility(View.GONE);
			botonOk.setVisibility(View.GONE);
			botonCancelar.setVisibility(View.GONE);
			texto.setVisibility(View.VISIBLE);
    		texto.setText(obtenerTextoById(activity, "cedido"));
    	} else if (jugador.getEnVenta() == 1) {
			
			// A null clause on a listed player shows the "en_venta" hint instead of an amount.
			if (jugador.getClausula() != null) {
				oferta.setText(jugador.getClausula());
			} else {
				oferta.setText("");
	    		oferta.setHint(obtenerTextoById(activity, "en_venta"));
			}
			
			oferta.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.VISIBLE);
			botonCancelar.setVisibility(View.VISIBLE);
			texto.setVisibility(View.GONE);
			
			botonCancelar.setOnClickListener(new QuitarDeMercadoListener(activity, oferta, jugador, a));
    		botonOk.setOnClickListener(new ModificarClausulaListener(activity, oferta, jugador, a));
			
		} else {
			// Not listed: the field starts empty under the "clausula" hint, and OK lists the
			// player.
			oferta.setHint(obtenerTextoById(activity, "clausula"));
    		oferta.setText("");
    		oferta.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.VISIBLE);
			botonCancelar.setVisibility(View.GONE);
			texto.setVisibility(View.GONE);
			
    		// The user argument, not the bean's propietario, is passed as the owner.
    		botonOk.setOnClickListener(new PonerEnMercadoListener(activity, oferta, jugador, user, a));
			
		}
    	
		/** Fin - Criterio de la oferta */
		
	}
	
	
	/**
	 * Overflow panel for choosing players to loan out. The owner line always shows the session
	 * user. The offer row lets a player be put on loan with a suggested fee or, if it is already
	 * offered, withdrawn. Both listeners receive the AdaptadorPonerEnCesion adapter.
	 */
	public void rellenarOverflowJugadorPonerEnCesion(final MainActivity activity, final Sesion sesion, final JugadorBean jugador, SlidingLayer layer, final AdaptadorPonerEnCesion a) {
		activity.menuOverflow.closeLayer(true);
		
		final ImageView lesion = (ImageView) layer.findViewById(R.id.lesion);
		lesion.setVisibility(View.GONE);
		// Badge rules are the same as in the other player panels.
		if (!sesion.getLiga().equals("BR")) {
			
			String tipoPremium = sesion.getTipoPremium();
			if (tipoPremium != null && tipoPremium.equals("1")) {
				if (jugador.getEstado() != null && jugador.getEstado().getLesionado()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado" + jugador.getEstado().getLesionado()));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", jugador.getEstado().getLesionadoDesc());
						}
					});
				} else if (jugador.getEstado() != null && jugador.getEstado().getApercibido()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado8"));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", "Apercibido de amonestación (4 tarjetas amarillas)");
						}
					});	
				}
			} else {
				lesion.setVisibility(View.VISIBLE);
				lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado10"));
				lesion.setOnClickListener(new View.OnClickListener() {										
					@Override
					public void onClick(View arg0) {
						String texto = obtenerTextoById(activity, "premium_premium9").replaceAll("- ", "");
						texto += "\n\n" + obtenerTextoById(activity, "premium_restringido1");
						texto += "\n\n" + obtenerTextoById(activity, "tokens_validacion_premium_aviso5");
						new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), texto);
					}
				});
			}
		}
		
		final ImageView equipo = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_equipo); 
		final TextView nombre = (TextView) layer.findViewById(R.id.menu_overflow_jugador_nombre);
		final TextView posicion = (TextView) layer.findViewById(R.id.menu_overflow_jugador_posicion);
		final TextView propietario = (TextView) layer.findViewById(R.id.menu_overflow_jugador_propietario);
		final TextView valorMercado = (TextView) layer.findViewById(R.id.menu_overflow_jugador_valor_mercado);
		final TextView puntos = (TextView) layer.findViewById(R.id.menu_overflow_jugador_puntos);
		final TextView jugados = (TextView) layer.findViewById(R.id.menu_overflow_jugador_jugados);
		final TextView media = (TextView) layer.findViewById(R.id.menu_overflow_jugador_media);
		
		View v = (View) layer.findViewById(R.id.menu_overflow_jugador_barra_posicion);
		v.setBackgroundDrawable(obtenerDrawableById(activity, jugador.getPosicion().toLowerCase()));

		if (!jugador.getEquipo().equals("Sin Equipo")) {
			String imagenEquipo = sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
			
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			
			equipo.setContentDescription(jugador.getEquipo());
			equipo.setOnClickListener(new VerEquipoListener(activity));
		} else {
			equipo.setImageDrawable(obtenerDrawableById(activity, "ic_action_cancel"));
		}
		
		nombre.setText(jugador.getNombre());
		nombre.setContentDescription(jugador.getNombre());
		nombre.setOnClickListener(new VerJugadorListener(activity));
		
		posicion.setText(obtenerTextoById(activity, jugador.getPosicion().toLowerCase()));
		posicion.setContentDescription(jugador.getNombre());
		posicion.setOnClickListener(new VerJugadorListener(activity));
		
		// The owner shown is always the session user, with no click listener.
		propietario.setText(sesion.getUsuario());
		propietario.setTextColor(obtenerColorById(activity, "negro"));
		
		valorMercado.setText(jugador.getValorMercado());
		puntos.setText(jugador.getPuntos());
		jugados.setText(jugador.getPartidosJugados());
		media.setText(jugador.getPuntosMedia());
		
		/** Criterio de la oferta */
		layer.findViewById(R.id.menu_overflow_jugador_oferta_layout).setVisibility(View.VISIBLE);
		final EditText oferta = (EditText) layer.findViewById(R.id.menu_overflow_jugador_oferta);
		final ImageView botonOk = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_ok);
		final ImageView botonCancelar = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_cancelar);
		final TextView texto = (TextView) layer.findViewById(R.id.menu_overflow_jugador_texto);
		
		if (jugador.getFichadoHoy() == 1) {
			oferta.setVisibility(View.GONE);
			botonOk.setVisibility(View.GONE);
			botonCancelar.setVisibility(View.GONE);
			texto.setVisibility(View.VISIBLE);
    		texto.setText(obtenerTextoById(activity, "fichado_hoy"));
    	} else if (jugador.getCedido() == 1) {
    		oferta.setVisibility(View.GONE);
			botonOk.setVisibility(View.GONE);
			botonCancelar.setVisibility(View.GONE);
			texto.setVisibility(View.VISIBLE);
    		texto.setText(obtenerTextoById(activity, "cedido"));
    	} else if (jugador.getEnCesion() == 1) {
			texto.setText(jugador.getClausula());
			oferta.setVisibility(View.GONE);
			botonOk.setVisibility(View.GONE);
			botonCancelar.setVisibility(View.VISIBLE);
			texto.setVisibility(View.VISIBLE);
			
    		// This QuitarDeCesionListener constructor takes the poner-en-cesion adapter and no
    		// list, a different parameter set from the loans panel.
    		botonCancelar.setOnClickListener(new QuitarDeCesionListener(activity, jugador, a));
		} else {
			// Not yet offered: the input and OK are shown, and the field is pre-filled below with
			// a fee band derived from the market value.
			oferta.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.VISIBLE);
			botonCancelar.setVisibility(View.GONE);
			texto.setVisibility(View.GONE);
			
    		botonOk.setOnClickListener(new PonerEnCesionListener(activity, oferta, jugador, a));				
    		
    		/** precio de cesión propuesto según el valor de mercado */
    		int PUJA = Integer.parseInt(jugador.getValorMercado().replace('.', ' ').replace(',', ' ').replaceAll("\\s+",""));
    		// The market value parsed just above is stripped of dots, commas and whitespace before
    		// parsing; for example, "12.500.000" becomes 12500000, which falls in the 10M–15M band
    		// and suggests "1.500.000". Each band includes its lower bound: below 1,000,000
    		// suggests "300.000" and 25,000,000 or more suggests "2.400.000". A value above
    		// Integer.MAX_VALUE, or one with other characters, makes parseInt throw
    		// NumberFormatException, which this method does not catch.
    		if (PUJA< 1000000) {
    			oferta.setText("300.000");
    		} else if (PUJA >= 1000000 && PUJA < 2000000) {
    			oferta.setText("400.000");
    		} else if (PUJA >= 2000000 && PUJA < 4000000) {
    			oferta.setText("500.000");
    		} else if (PUJA >= 4000000 && PUJA < 6000000) {
    			oferta.setText("700.000");
    		} else if (PUJA >= 6000000 && PUJA < 8000000) {
    			oferta.setText("900.000");
    		} else if (PUJA >= 8000000 && PUJA < 10000000) {
    			oferta.setText("1.200.000");
    		} else if (PUJA >= 10000000 && PUJA < 15000000) {
    			oferta.setText("1.500.000");
    		} else if (PUJA >= 15000000 && PUJA < 20000000) {
    			oferta.setText("1.800.000");
    		} else if (PUJA >= 20000000 && PUJA < 25000000) {
    			oferta.setText("2.100.000");
    		} else if (PUJA >= 25000000) {
    			oferta.setText("2.400.000");
    		}
    		
		}
		/** Fin - Criterio de la oferta */
		
	}
	
	/**
	 * Overflow panel for an offer the user received. The header comes from the OfertaBean, and the
	 * owner line shows the emisor in the "azul" colour. An "Abierta" offer shows the amount with
	 * accept and reject; any other state shows the string resource named by the lowercased state
	 * and no buttons.
	 */
	public void rellenarOverflowOfertaRecibida(final MainActivity activity, final Sesion sesion, final OfertaBean oferta, SlidingLayer layer, final ArrayAdapter<OfertaBean> a) {
		activity.menuOverflow.closeLayer(true);
		
		final ImageView lesion = (ImageView) layer.findViewById(R.id.lesion);
		lesion.setVisibility(View.GONE);
		// Badge rules follow the loan panel, including the "0" argument for the injury tap.
		if (!sesion.getLiga().equals("BR")) {
			
			String tipoPremium = sesion.getTipoPremium();
			if (tipoPremium != null && tipoPremium.equals("1")) {
				if (oferta.getEstadoLesion() != null && oferta.getEstadoLesion().getLesionado()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado" + oferta.getEstadoLesion().getLesionado()));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "0", "3", oferta.getEstadoLesion().getLesionadoDesc());
						}
					});
				} else if (oferta.getEstadoLesion() != null && oferta.getEstadoLesion().getApercibido()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado8"));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", "Apercibido de amonestación (4 tarjetas amarillas)");
						}
					});	
				}
			} else {
				lesion.setVisibility(View.VISIBLE);
				lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado10"));
				lesion.setOnClickListener(new View.OnClickListener() {										
					@Override
					public void onClick(View arg0) {
						String texto = obtenerTextoById(activity, "premium_premium9").replaceAll("- ", "");
						texto += "\n\n" + obtenerTextoById(activity, "premium_restringido1");
						texto += "\n\n" + obtenerTextoById(activity, "tokens_validacion_premium_aviso5");
						new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), texto);
					}
				});
			}
		}
		
		final ImageView equipo = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_equipo); 
		final TextView nombre = (TextView) layer.findViewById(R.id.menu_overflow_jugador_nombre);
		final TextView posicion = (TextView) layer.findViewById(R.id.menu_overflow_jugador_posicion);
		final TextView propietario = (TextView) layer.findViewById(R.id.menu_overflow_jugador_propietario);
		final TextView valorMercado = (TextView) layer.findViewById(R.id.menu_overflow_jugador_valor_mercado);
		final TextView puntos = (TextView) layer.findViewById(R.id.menu_overflow_jugador_puntos);
		final TextView jugados = (TextView) layer.findViewById(R.id.menu_overflow_jugador_jugados);
		final TextView media = (TextView) layer.findViewById(R.id.menu_overflow_jugador_media);
		
		View v = (View) layer.findViewById(R.id.menu_overflow_jugador_barra_posicion);
		v.setBackgroundDrawable(obtenerDrawableById(activity, oferta.getPosicion().toLowerCase()));

		if (!oferta.getEquipo().equals("Sin Equipo")) {
			String imagenEquipo = sesion.getListadoEquipos().get(oferta.getEquipo()).getImagen();
			
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			
			equipo.setContentDescription(oferta.getEquipo());
			equipo.setOnClickListener(new VerEquipoListener(activity));
		} else {
			equipo.setImageDrawable(obtenerDrawableById(activity, "ic_action_cancel"));
		}
		
		nombre.setText(oferta.getNombreJugador());
		nombre.setContentDescription(oferta.getNombreJugador());
		nombre.setOnClickListener(new VerJugadorListener(activity));
		
		posicion.setText(obtenerTextoById(activity, oferta.getPosicion().toLowerCase()));
		posicion.setContentDescription(oferta.getNombreJugador());
		posicion.setOnClickListener(new VerJugadorListener(activity));
		
		propietario.setText(oferta.getEmisor());
		// The bidder is shown in blue here, while the panel for offers the user made shows the
		// recipient in black.
		propietario.setTextColor(obtenerColorById(activity, "azul"));
		
		if (!oferta.getEmisor().equals("Manager")) {
			propietario.setContentDescription(oferta.getEmisor());
			propietario.setOnClickListener(new VerUsuarioListener(activity));
		}
		
		valorMercado.setText(oferta.getValorMercado());
		puntos.setText(oferta.getPuntos());
		jugados.setText(oferta.getPartidosJugados());
		media.setText(oferta.getPuntosMedia());
		
		/** Criterio de la oferta */
		layer.findViewById(R.id.menu_overflow_jugador_oferta_layout).setVisibility(View.VISIBLE);
		final EditText puja = (EditText) layer.findViewById(R.id.menu_overflow_jugador_oferta);
		final ImageView botonOk = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_ok);
		final ImageView botonCancelar = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_cancelar);
		final TextView texto = (TextView) layer.findViewById(R.id.menu_overflow_jugador_texto);
		
    	// Only the exact state "Abierta" can be acted on; every other state is display-only.
    	if (oferta.getEstado().equals("Abierta")) {
    		texto.setText(oferta.getOferta());
    		texto.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.VISIBLE);
			botonCancelar.setVisibility(View.VISIBLE);
			puja.setVisibility(View.GONE);
			
    		// Both the reject and accept listeners receive the offer bean and the adapter.
    		botonCancelar.setOnClickListener(new RechazarOfertaListener(activity, oferta, a));
    		botonOk.setOnClickListener(new AceptarOfertaListener(activity, oferta, a));
    	} else {
    		// The lowercased state is the resource name, so a state with no matching string
    		// resource shows empty text.
    		texto.setText(obtenerTextoById(activity, oferta.getEstado().toLowerCase()));
    		texto.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.GONE);
			botonCancelar.setVisibility(View.GONE);
			puja.setVisibility(View.GONE);
    	}
		/** Fin - Criterio de la oferta */
		
	}
	
	/**
	 * Overflow panel for an offer the user made. The owner line shows the destinatario. An
	 * "Abierta" offer is shown as an editable amount with modify and cancel, and the modify
	 * listener also receives the ofertadas list. Closed offers show only their state text.
	 */
	public void rellenarOverflowOfertaRealizada(final MainActivity activity, final Sesion sesion, final OfertaBean oferta, SlidingLayer layer, final ArrayAdapter<OfertaBean> a, final ArrayList<OfertaBean> ofertadas) {
		activity.menuOverflow.closeLayer(true);
		
		final ImageView lesion = (ImageView) layer.findViewById(R.id.lesion);
		lesion.setVisibility(View.GONE);
		// Badge rules are the same as in the received-offer panel.
		if (!sesion.getLiga().equals("BR")) {
			
			String tipoPremium = sesion.getTipoPremium();
			if (tipoPremium != null && tipoPremium.equals("1")) {
				if (oferta.getEstadoLesion() != null && oferta.getEstadoLesion().getLesionado()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado" + oferta.getEstadoLesion().getLesionado()));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "0", "3", oferta.getEstadoLesion().getLesionadoDesc());
						}
					});
				} else if (oferta.getEstadoLesion() != null && oferta.getEstadoLesion().getApercibido()!=0) {
					lesion.setVisibility(View.VISIBLE);
					lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado8"));
					lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new Notificacion().execute(activity, Integer.valueOf(-1), "1", "3", "Apercibido de amonestación (4 tarjetas amarillas)");
						}
					});	
				}
			} else {
				lesion.setVisibility(View.VISIBLE);
				lesion.setImageDrawable(obtenerDrawableById(activity, "lesionado10"));
				lesion.setOnClickListener(new View.OnClickListener() {										
					@Override
					public void onClick(View arg0) {
						String texto = obtenerTextoById(activity, "premium_premium9").replaceAll("- ", "");
						texto += "\n\n" + obtenerTextoById(activity, "premium_restringido1");
						texto += "\n\n" + obtenerTextoById(activity, "tokens_validacion_premium_aviso5");
						new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), texto);
					}
				});
			}
		}
		
		final ImageView equipo = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_equipo); 
		final TextView nombre = (TextView) layer.findViewById(R.id.menu_overflow_jugador_nombre);
		final TextView posicion = (TextView) layer.findViewById(R.id.menu_overflow_jugador_posicion);
		final TextView propietario = (TextView) layer.findViewById(R.id.menu_overflow_jugador_propietario);
		final TextView valorMercado = (TextView) layer.findViewById(R.id.menu_overflow_jugador_valor_mercado);
		final TextView puntos = (TextView) layer.findViewById(R.id.menu_overflow_jugador_puntos);
		final TextView jugados = (TextView) layer.findViewById(R.id.menu_overflow_jugador_jugados);
		final TextView media = (TextView) layer.findViewById(R.id.menu_overflow_jugador_media);
		
		View v = (View) layer.findViewById(R.id.menu_overflow_jugador_barra_posicion);
		v.setBackgroundDrawable(obtenerDrawableById(activity, oferta.getPosicion().toLowerCase()));

		if (!oferta.getEquipo().equals("Sin Equipo")) {
			String imagenEquipo = sesion.getListadoEquipos().get(oferta.getEquipo()).getImagen();
			
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			equipo.setImageDrawable(obtenerDrawableById(activity, imagenEquipo));
			
			equipo.setContentDescription(oferta.getEquipo());
			equipo.setOnClickListener(new VerEquipoListener(activity));
		} else {
			equipo.setImageDrawable(obtenerDrawableById(activity, "ic_action_cancel"));
		}
		
		nombre.setText(oferta.getNombreJugador());
		nombre.setContentDescription(oferta.getNombreJugador());
		nombre.setOnClickListener(new VerJugadorListener(activity));
		
		posicion.setText(obtenerTextoById(activity, oferta.getPosicion().toLowerCase()));
		posicion.setContentDescription(oferta.getNombreJugador());
		posicion.setOnClickListener(new VerJugadorListener(activity));
		
		propietario.setText(oferta.getDestinatario());
		propietario.setTextColor(obtenerColorById(activity, "negro"));
		
		if (!oferta.getDestinatario().equals("Manager")) {
			propietario.setContentDescription(oferta.getDestinatario());
			propietario.setOnClickListener(new VerUsuarioListener(activity));
		}
		
		valorMercado.setText(oferta.getValorMercado());
		puntos.setText(oferta.getPuntos());
		jugados.setText(oferta.getPartidosJugados());
		media.setText(oferta.getPuntosMedia());
		
		/** Criterio de la oferta */
		layer.findViewById(R.id.menu_overflow_jugador_oferta_layout).setVisibility(View.VISIBLE);
		final EditText puja = (EditText) layer.findViewById(R.id.menu_overflow_jugador_oferta);
		final ImageView botonOk = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_ok);
		final ImageView botonCancelar = (ImageView) layer.findViewById(R.id.menu_overflow_jugador_boton_cancelar);
		final TextView texto = (TextView) layer.findViewById(R.id.menu_overflow_jugador_texto);
		
    	// Unlike the received-offer panel, the amount goes into the editable field so it can be
    	// changed in place.
    	if (oferta.getEstado().equals("Abierta")) {
    		puja.setText(oferta.getOferta());
			puja.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.VISIBLE);
			botonCancelar.setVisibility(View.VISIBLE);
			texto.setVisibility(View.GONE);
			
    		// Cancel and modify use the DesdeOfertas listeners, which are distinct from the ones
    		// wired in the player panels.
    		botonCancelar.setOnClickListener(new CancelarOfertaDesdeOfertasListener(activity, oferta, a));
    		botonOk.setOnClickListener(new ModificarOfertaDesdeOfertasListener(activity, puja, oferta, ofertadas, a));
    	} else {
    		texto.setText(obtenerTextoById(activity, oferta.getEstado().toLowerCase()));
    		texto.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.GONE);
			botonCancelar.setVisibility(View.GONE);
			puja.setVisibility(View.GONE);
    	}
		/** Fin - Criterio de la oferta */
		
	}
	
	/**
	 * Toggles a layout with a 200 ms ExpandCollapseAnimation: a GONE layout is expanded (mode 0),
	 * and any other visibility, INVISIBLE included, is collapsed (mode 1). Returns true when an
	 * expansion was started, so callers can track the new state. This method does not set the
	 * visibility itself.
	 */
	public boolean expandirContraerLayout(View layout, MainActivity activity) {
		boolean expandir = false;
		int v = layout.getVisibility();
		ExpandCollapseAnimation expandAni;

		if (v == View.GONE) {
		    /** Expandir */
			expandAni =  new ExpandCollapseAnimation(layout, 200, 0, activity);
			expandir = true;
		} else {
		    /** contraer */
			expandAni =  new ExpandCollapseAnimation(layout, 200, 1, activity);
			expandir = false;
		}
		
		layout.startAnimation(expandAni);
		
		return expandir;
	}
	
	
	/**
	 * Fills the panel for proposing a reto to another user. The DatoClaveValor key is the user
	 * name and its value is that user's points. If retos already holds a reto for that user, its
	 * text is shown with only cancel; otherwise an empty field and OK allow proposing a new one.
	 */
	public void rellenarOverflowUsuarioRetosProponer(final MainActivity activity, final Sesion sesion, final DatoClaveValor jugador, HashMap<String, RetoBean> retos, SlidingLayer layer, final ArrayAdapter<DatoClaveValor> a) {
		activity.menuOverflow.closeLayer(true);
		
		final TextView usuario = (TextView) layer.findViewById(R.id.usuario);
		final TextView puntuacion = (TextView) layer.findViewById(R.id.puntuacion);
		
		usuario.setText(jugador.getClave());
		usuario.setContentDescription(jugador.getClave());
		usuario.setOnClickListener(new VerUsuarioListener(activity));
		
		// The points label is the value, a space, then the "java_darprimas_puntos" string; for
		// example, value 57 gives "57 " followed by that text.
		puntuacion.setText(jugador.getValor() + " " + LansaDexUtils.obtenerTextoById(activity, "java_darprimas_puntos"));
		puntuacion.setContentDescription(jugador.getClave());
		puntuacion.setOnClickListener(new VerUsuarioListener(activity));
		
		final EditText oferta = (EditText) layer.findViewById(R.id.oferta);
		final ImageView botonOk = (ImageView) layer.findViewById(R.id.boton_ok);
		final ImageView botonCancelar = (ImageView) layer.findViewById(R.id.boton_cancelar);
		final TextView texto = (TextView) layer.findViewById(R.id.texto);
		
		// The lookup is by the user name, the DatoClaveValor key, so at most one reto per user is
		// shown.
		RetoBean r = retos.get(jugador.getClave());
		
		if (r != null) {
			// An existing reto is shown as read-only text and can only be cancelled.
			texto.setText(r.getReto());
    		texto.setVisibility(View.VISIBLE);
			botonOk.setVisibility(View.GONE);
			botonCancelar.setVisibility(View.VISIBLE);
			oferta.setVisibility(View.GONE);
			
    		botonCancelar.setOnClickListener(new CancelarRetoListener(activity, r, retos, a));
		} else {
			// Setting null empties whatever the field held for a previous user.
			oferta.setText(null);
			oferta.setVisibility(View.VISIBLE);
			botonCancelar.setVisibility(View.GONE);
			botonOk.setVisibility(View.VISIBLE);
			texto.setVisibility(View.GONE);
			
			// ProponerRetoListener receives the user name, the input field, the retos map and the
			// adapter.
			botonOk.setOnClickListener(new ProponerRetoListener(activity, jugador.getClave(), oferta, retos, a));	
		}
		
	}
	
	/**
	 * Fills the panel for a reto received from another user. jugador1 is shown as the sender with
	 * their points, the reto text is read-only, and both accept and reject are offered. The
	 * ofertadas list, adapter b and view go only to the reject listener.
	 */
	public void rellenarOverflowUsuarioRetosRecibidos(final MainActivity activity, final Sesion sesion, final RetoBean reto, final ArrayList<RetoBean> ofertadas, SlidingLayer layer, final ArrayAdapter<RetoBean> b, View view) {
		activity.menuOverflow.closeLayer(true);
		
		final TextView usuario = (TextView) layer.findViewById(R.id.usuario);
		final TextView puntuacion = (TextView) layer.findViewById(R.id.puntuacion);
		
		usuario.setText(reto.getJugador1());
		usuario.setContentDescription(reto.getJugador1());
		usuario.setOnClickListener(new VerUsuarioListener(activity));
		
		puntuacion.setText(reto.getPuntosEmisor() + " " + LansaDexUtils.obtenerTextoById(activity, "java_darprimas_puntos"));
		puntuacion.setContentDescription(reto.getJugador1());
		puntuacion.setOnClickListener(new VerUsuarioListener(activity));
		
		final EditText oferta = (EditText) layer.findViewById(R.id.oferta);
		final ImageView botonOk = (ImageView) layer.findViewById(R.id.boton_ok);
		final ImageView botonCancelar = (ImageView) layer.findViewById(R.id.boton_cancelar);
		final TextView texto = (TextView) layer.findViewById(R.id.texto);
		
		texto.setText(reto.getReto());
		texto.setVisibility(View.VISIBLE);
		botonOk.setVisibility(View.VISIBLE);
		botonCancelar.setVisibility(View.VISIBLE);
		oferta.setVisibility(View.GONE);
		
		botonCancelar.setOnClickListener(new RechazarRetoListener(activity, reto, ofertadas, b, view));
		botonOk.setOnClickListener(new AceptarRetoListener(activity, reto));
	}		
	
	public void contraerLayout(View layout, MainActivity activity) {
		/** 1 = contraer */
		ExpandCollapseAnimation contraer = new ExpandCollapseAnimation(layout, 300, 1, activity);
		// Collapses with a 300 ms animation, longer than the 200 ms toggle in
		// expandirContraerLayout.
		layout.startAnimation(contraer);
	}
	
	public void expandirLayout(View layout, MainActivity activity) {
		/** 0 = expandir */
		ExpandCollapseAnimation expandir = new ExpandCollapseAnimation(layout, 300, 0, activity);
		// Expands with the same 300 ms duration as contraerLayout.
		layout.startAnimation(expandir);
	}
	
	/**
	 * Método que cierra el teclado activo
	 * 
	 * @param c
	 */
	public static void cerrarTeclado(Activity c) {
		// Uses the focused view's window token. With no focus, a new unattached View is created so
		// the call still has a view to take a token from.
		InputMethodManager keyboard = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = c.getCurrentFocus();
		if (view == null) 
			view = new View(c);
		keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Toggles the soft keyboard with SHOW_FORCED only when the session has a non-null teclado
	 * value and there is a focused view with a window token. Any exception is swallowed. Because
	 * this is a toggle, a keyboard that is already showing gets hidden.
	 */
	public static void abrirTeclado(MainActivity c) {
		try {
			if (c != null && c.getSesion() != null && c.getSesion().getTeclado() != null 
					&& c.getCurrentFocus() != null && c.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager keyboard = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}	
		} catch(Exception e){}
	}

	/**
	 * Shows an error toast using the custom notificacion_error layout, placed 250 px above the
	 * vertical centre. This overload takes a string resource id, so an int that is not a valid id
	 * throws inside the try, and nothing is shown.
	 */
	public void mostrarToastError(Activity c, int mensaje, int duracion) {
		try{
			Toast toast = new Toast(c.getApplicationContext());
			
			// The parent passed to inflate is looked up in the current activity; when it is absent
			// it is null, and the layout is inflated without a parent.
			View layout = c.getLayoutInflater().inflate(R.layout.notificacion_error, (ViewGroup) c.findViewById(R.id.notificacionLayoutError));
			TextView txtNotificacionError = (TextView) layout.findViewById(R.id.txtNotificacionError);
			txtNotificacionError.setText(mensaje);
			toast.setDuration(duracion);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, -250);
			toast.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * String overload of the error toast; apart from the text type it is identical to the int
	 * version.
	 */
	public void mostrarToastError(Activity c, String mensaje, int duracion) {
		try {
			Toast toast = new Toast(c.getApplicationContext());
	        
			View layout = c.getLayoutInflater().inflate(R.layout.notificacion_error, (ViewGroup) c.findViewById(R.id.notificacionLayoutError));
			TextView txtNotificacionError = (TextView) layout.findViewById(R.id.txtNotificacionError);
			txtNotificacionError.setText(mensaje);
			toast.setDuration(duracion);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, -250);
			toast.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Success toast using the notificacion_ok layout, with the same placement as the error toasts.
	 * This overload takes a string resource id.
	 */
	public void mostrarToastOK(Activity c, int mensaje, int duracion) {
		try {
			Toast toast = new Toast(c.getApplicationContext());
			
			View layout = c.getLayoutInflater().inflate(R.layout.notificacion_ok, (ViewGroup) c.findViewById(R.id.notificacionLayoutOK));
			TextView txtNotificacionOK = (TextView) layout.findViewById(R.id.txtNotificacionOK);
			txtNotificacionOK.setText(mensaje);
			toast.setDuration(duracion);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, -250);
			toast.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * String overload of the success toast.
	 */
	public void mostrarToastOK(Activity c, String mensaje, int duracion) {
		try{
			Toast toast = new Toast(c.getApplicationContext());
		        
			View layout = c.getLayoutInflater().inflate(R.layout.notificacion_ok, (ViewGroup) c.findViewById(R.id.notificacionLayoutOK));
			TextView txtNotificacionOK = (TextView) layout.findViewById(R.id.txtNotificacionOK);
			txtNotificacionOK.setText(mensaje);
			toast.setDuration(duracion);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, -250);
			toast.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Login error toast: the same layout as mostrarToastError, but offset 250 px below the centre
	 * instead of above it.
	 */
	public void mostrarToastLoginError(Activity c, int mensaje, int duracion) {			
		try{
			Toast toast = new Toast(c.getApplicationContext());
			
			View layout = c.getLayoutInflater().inflate(R.layout.notificacion_error, (ViewGroup) c.findViewById(R.id.notificacionLayoutError));
			TextView txtNotificacionError = (TextView) layout.findViewById(R.id.txtNotificacionError);
			txtNotificacionError.setText(mensaje);
			toast.setDuration(duracion);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 250);
			toast.show();
		}catch(Exception e){
		}		
	}
	
	/**
	 * String overload of the login error toast, with the same placement below the centre.
	 */
	public void mostrarToastLoginError(Activity c, String mensaje, int duracion) {			
		try{
			Toast toast = new Toast(c.getApplicationContext());
			
			View layout = c.getLayoutInflater().inflate(R.layout.notificacion_error, (ViewGroup) c.findViewById(R.id.notificacionLayoutError));
			TextView txtNotificacionError = (TextView) layout.findViewById(R.id.txtNotificacionError);
			txtNotificacionError.setText(mensaje);
			toast.setDuration(duracion);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 250);
			toast.show();
		}catch(Exception e){
		}		
	}
		
	
	/**
	 * Método que recibe el nombre de un drawable y lo devuelve
	 * 
	 * @param c
	 * @param textoDrawable
	 */
	public static Drawable obtenerDrawableById(Activity c, String textoDrawable) {
		// Resolves a drawable by resource name, such as "lesionado3". getIdentifier returns 0 for
		// an unknown name, getDrawable then throws, and null is returned, which clears the target
		// when passed to setImageDrawable.
		Drawable imagen = null;
		
		try{
			imagen = c.getResources().getDrawable(c.getResources().getIdentifier(textoDrawable, "drawable", c.getPackageName()));
		} catch(Exception e){
		}
		
		return imagen; 
	}
	
	public static String obtenerTextoById(Activity c, String textoString) {
		// Returns "" when the name has no string resource, so callers can concatenate the result
		// without null checks.
		String texto = "";  
		
		try{
			texto = c.getResources().getString(c.getResources().getIdentifier(textoString, "string", c.getPackageName()));
		} catch(Exception e){
		}	
		
		return texto; 
	}
	
	public static int obtenerColorById(Activity c, String textoColor) {
		// Resolves a colour by resource name. On any failure, the initial value is returned
		// unchanged.
		int color = R.color.negro;
		
		try{
			int idColor = c.getResources().getIdentifier(textoColor, "color", c.getPackageName());
			color = c.getResources().getColor(idColor);
		} catch(Exception e){
		}		
		
		return color;
	}
	
	/**
	 * Forwards to the two-argument overload with no exception attached.
	 */
	public static void log(String mensaje){
		log(mensaje, null);
	}
	
	public static void log(String mensaje, Exception error){
			
	}
	
	/**
	 * Reads a whole asset file into a byte array sized by available() and decodes it with the
	 * platform default charset. Throws IOException when the asset cannot be opened.
	 */
	public static String getAssetJSONFile(String filename, Context context) throws IOException {
        AssetManager manager = context.getAssets();
        InputStream file = manager.open(filename);
        byte[] formArray = new byte[file.available()];
        file.read(formArray);
        file.close();

        return new String(formArray);
    }
	
    /**
     * Parses an asset file as a JSON object. A missing file or invalid JSON returns null instead
     * of throwing, so callers must check for null.
     */
    public static JSONObject obtenerJSON(String json, Context context) {
    	JSONObject j = null;
    	
	    try {
	    	String jsonLocation = getAssetJSONFile(json, context);
	        j = new JSONObject(jsonLocation);
	    } catch (Exception ex) {
	    }
	    
	    return j;
	}
    
    /**
     * Expands a player's per-round fields into one PuntuacionJugadorBean per round, from 1 to
     * maxJornadas. Each bean holds the round number plus the A, B, C, D and average scores, with
     * null or empty values replaced by "-". A maxJornadas of 0 or less returns an empty list, and
     * rounds above 38 still add a bean that carries only the round number.
     */
    public ArrayList<PuntuacionJugadorBean> obtenerListadoPuntuacionesJugador(JugadorBean jugador, int maxJornadas){
    	ArrayList<PuntuacionJugadorBean> listado = new ArrayList<PuntuacionJugadorBean>();
    	PuntuacionJugadorBean puntuacion = null;
    	
    	for(int i=1; i<=maxJornadas; i++){
    		// A fresh bean is created for each round so list entries never share state.
    		puntuacion = new PuntuacionJugadorBean();
    		puntuacion.setJornada(String.valueOf(i));
    		
    		// The switch maps round i to that round's getter set; for example, round 2 reads
    		// getJornada2, getJornada2b, getJornada2c, getJornada2d and getJornada2Media.
    		switch (i) {
    			case 1:
    				
    				// An empty string is treated like null and shown as "-": getJornada1()
    				// returning "" gives A = "-", while "7" is copied as "7".
    				if (jugador.getJornada1() == null || jugador.getJornada1().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada1());
    				}   				
    				if (jugador.getJornada1b() == null || jugador.getJornada1b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada1b());
    				}    				
    				if (jugador.getJornada1c() == null || jugador.getJornada1c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada1c());
    				}    				
    				if (jugador.getJornada1d() == null || jugador.getJornada1d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada1d());
    				}   				
    				// The average follows the same rule as the four scores: a missing value
    				// becomes "-", not zero.
    				if (jugador.getJornada1Media() == null || jugador.getJornada1Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada1Media());
    				}    				
					break;
				case 2:
					
					if (jugador.getJornada2() == null || jugador.getJornada2().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada2());
    				}    				
    				if (jugador.getJornada2b() == null || jugador.getJornada2b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada2b());
    				}    				
    				if (jugador.getJornada2c() == null || jugador.getJornada2c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada2c());
    				}    				
    				if (jugador.getJornada2d() == null || jugador.getJornada2d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada2d());
    				}    				
    				if (jugador.getJornada2Media() == null || jugador.getJornada2Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada2Media());
    				}
					break;
				case 3:
					
					if (jugador.getJornada3() == null || jugador.getJornada3().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada3());
    				}    				
    				if (jugador.getJornada3b() == null || jugador.getJornada3b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada3b());
    				}    				
    				if (jugador.getJornada3c() == null || jugador.getJornada3c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada3c());
    				}    				
    				if (jugador.getJornada3d() == null || jugador.getJornada3d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada3d());
    				}    				
    				if (jugador.getJornada3Media() == null || jugador.getJornada3Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada3Media());
    				}
					break;
				case 4:
					
					if (jugador.getJornada4() == null || jugador.getJornada4().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada4());
    				}    				
    				if (jugador.getJornada4b() == null || jugador.getJornada4b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada4b());
    				}    				
    				if (jugador.getJornada4c() == null || jugador.getJornada4c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada4c());
    				}    				
    				if (jugador.getJornada4d() == null || jugador.getJornada4d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada4d());
    				}    				
    				if (jugador.getJornada4Media() == null || jugador.getJornada4Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada4Media());
    				}
					break;
				case 5:
					
					if (jugador.getJornada5() == null || jugador.getJornada5().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada5());
    				}    				
    				if (jugador.getJornada5b() == null || jugador.getJornada5b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada5b());
    				}    				
    				if (jugador.getJornada5c() == null || jugador.getJornada5c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada5c());
    				}    				
    				if (jugador.getJornada5d() == null || jugador.getJornada5d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada5d());
    				}    				
    				if (jugador.getJornada5Media() == null || jugador.getJornada5Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada5Media());
    				}
					break;
				case 6:
					
					if (jugador.getJornada6() == null || jugador.getJornada6().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada6());
    				}    				
    				if (jugador.getJornada6b() == null || jugador.getJornada6b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada6b());
    				}    				
    				if (jugador.getJornada6c() == null || jugador.getJornada6c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada6c());
    				}    				
    				if (jugador.getJornada6d() == null || jugador.getJornada6d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada6d());
    				}    				
    				if (jugador.getJornada6Media() == null || jugador.getJornada6Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada6Media());
    				}
					break;
				case 7:
					
					if (jugador.getJornada7() == null || jugador.getJornada7().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada7());
    				}    				
    				if (jugador.getJornada7b() == null || jugador.getJornada7b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada7b());
    				}    				
    				if (jugador.getJornada7c() == null || jugador.getJornada7c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada7c());
    				}    				
    				if (jugador.getJornada7d() == null || jugador.getJornada7d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada7d());
    				}    				
    				if (jugador.getJornada7Media() == null || jugador.getJornada7Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada7Media());
    				}
					break;
				case 8:
					
					if (jugador.getJornada8() == null || jugador.getJornada8().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada8());
    				}    				
    				if (jugador.getJornada8b() == null || jugador.getJornada8b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada8b());
    				}    				
    				if (jugador.getJornada8c() == null || jugador.getJornada8c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada8c());
    				}    				
    				if (jugador.getJornada8d() == null || jugador.getJornada8d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada8d());
    				}    				
    				if (jugador.getJornada8Media() == null || jugador.getJornada8Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada8Media());
    				}
					break;
				case 9:
					
					if (jugador.getJornada9() == null || jugador.getJornada9().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada9());
    				}    				
    				if (jugador.getJornada9b() == null || jugador.getJornada9b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada9b());
    				}    				
    				if (jugador.getJornada9c() == null || jugador.getJornada9c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada9c());
    				}    				
    				if (jugador.getJornada9d() == null || jugador.getJornada9d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada9d());
    				}    				
    				if (jugador.getJornada9Media() == null || jugador.getJornada9Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada9Media());
    				}
					break;
				// From round 10 the getter names carry two digits, such as getJornada10b and
				// getJornada10Media; the dash rule is unchanged.
				case 10:
					
					if (jugador.getJornada10() == null || jugador.getJornada10().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada10());
    				}    				
    				if (jugador.getJornada10b() == null || jugador.getJornada10b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada10b());
    				}    				
    				if (jugador.getJornada10c() == null || jugador.getJornada10c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada10c());
    				}    				
    				if (jugador.getJornada10d() == null || jugador.getJornada10d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada10d());
    				}    				
    				if (jugador.getJornada10Media() == null || jugador.getJornada10Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada10Media());
    				}
					break;
				case 11:
					
					if (jugador.getJornada11() == null || jugador.getJornada11().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada11());
    				}    				
    				if (jugador.getJornada11b() == null || jugador.getJornada11b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada11b());
    				}    				
    				if (jugador.getJornada11c() == null || jugador.getJornada11c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada11c());
    				}    				
    				if (jugador.getJornada11d() == null || jugador.getJornada11d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada11d());
    				}    				
    				if (jugador.getJornada11Media() == null || jugador.getJornada11Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada11Media());
    				}
					break;
				case 12:
					
					if (jugador.getJornada12() == null || jugador.getJornada12().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada12());
    				}    				
    				if (jugador.getJornada12b() == null || jugador.getJornada12b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada12b());
    				}    				
    				if (jugador.getJornada12c() == null || jugador.getJornada12c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada12c());
    				}    				
    				if (jugador.getJornada12d() == null || jugador.getJornada12d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada12d());
    				}    				
    				if (jugador.getJornada12Media() == null || jugador.getJornada12Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada12Media());
    				}
					break;
				case 13:
					
					if (jugador.getJornada13() == null || jugador.getJornada13().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada13());
    				}    				
    				if (jugador.getJornada13b() == null || jugador.getJornada13b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada13b());
    				}    				
    				if (jugador.getJornada13c() == null || jugador.getJornada13c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada13c());
    				}    				
    				if (jugador.getJornada13d() == null || jugador.getJornada13d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada13d());
    				}    				
    				if (jugador.getJornada13Media() == null || jugador.getJornada13Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada13Media());
    				}
					break;
				case 14:
					
					if (jugador.getJornada14() == null || jugador.getJornada14().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada14());
    				}    				
    				if (jugador.getJornada14b() == null || jugador.getJornada14b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada14b());
    				}    				
    				if (jugador.getJornada14c() == null || jugador.getJornada14c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada14c());
    				}    				
    				if (jugador.getJornada14d() == null || jugador.getJornada14d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada14d());
    				}    				
    				if (jugador.getJornada14Media() == null || jugador.getJornada14Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada14Media());
    				}
					break;
				case 15:
					
					if (jugador.getJornada15() == null || jugador.getJornada15().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada15());
    				}    				
    				if (jugador.getJornada15b() == null || jugador.getJornada15b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada15b());
    				}    				
    				if (jugador.getJornada15c() == null || jugador.getJornada15c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada15c());
    				}    				
    				if (jugador.getJornada15d() == null || jugador.getJornada15d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada15d());
    				}    				
    				if (jugador.getJornada15Media() == null || jugador.getJornada15Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada15Media());
    				}
					break;
				case 16:
					
					if (jugador.getJornada16() == null || jugador.getJornada16().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada16());
    				}    				
    				if (jugador.getJornada16b() == null || jugador.getJornada16b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada16b());
    				}    				
    				if (jugador.getJornada16c() == null || jugador.getJornada16c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada16c());
    				}    				
    				if (jugador.getJornada16d() == null || jugador.getJornada16d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada16d());
    				}    				
    				if (jugador.getJornada16Media() == null || jugador.getJornada16Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada16Media());
    				}
					break;
				case 17:
					
					if (jugador.getJornada17() == null || jugador.getJornada17().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada17());
    				}    				
    				if (jugador.getJornada17b() == null || jugador.getJornada17b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada17b());
    				}    				
    				if (jugador.getJornada17c() == null || jugador.getJornada17c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada17c());
    				}    				
    				if (jugador.getJornada17d() == null || jugador.getJornada17d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada17d());
    				}    				
    				if (jugador.getJornada17Media() == null || jugador.getJornada17Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada17Media());
    				}
					break;
				case 18:
					
					if (jugador.getJornada18() == null || jugador.getJornada18().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada18());
    				}    				
    				if (jugador.getJornada18b() == null || jugador.getJornada18b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada18b());
    				}    				
    				if (jugador.getJornada18c() == null || jugador.getJornada18c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada18c());
    				}    				
    				if (jugador.getJornada18d() == null || jugador.getJornada18d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada18d());
    				}    				
    				if (jugador.getJornada18Media() == null || jugador.getJornada18Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada18Media());
    				}
					break;
				case 19:
					
					if (jugador.getJornada19() == null || jugador.getJornada19().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada19());
    				}    				
    				if (jugador.getJornada19b() == null || jugador.getJornada19b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada19b());
    				}    				
    				if (jugador.getJornada19c() == null || jugador.getJornada19c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada19c());
    				}    				
    				if (jugador.getJornada19d() == null || jugador.getJornada19d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada19d());
    				}    				
    				if (jugador.getJornada19Media() == null || jugador.getJornada19Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada19Media());
    				}
					break;
				case 20:
					
					if (jugador.getJornada20() == null || jugador.getJornada20().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada20());
    				}    				
    				if (jugador.getJornada20b() == null || jugador.getJornada20b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada20b());
    				}    				
    				if (jugador.getJornada20c() == null || jugador.getJornada20c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada20c());
    				}    				
    				if (jugador.getJornada20d() == null || jugador.getJornada20d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada20d());
    				}    				
    				if (jugador.getJornada20Media() == null || jugador.getJornada20Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada20Media());
    				}
					break;
				case 21:
					
					if (jugador.getJornada21() == null || jugador.getJornada21().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada21());
    				}    				
    				if (jugador.getJornada21b() == null || jugador.getJornada21b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada21b());
    				}    				
    				if (jugador.getJornada21c() == null || jugador.getJornada21c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada21c());
    				}    				
    				if (jugador.getJornada21d() == null || jugador.getJornada21d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada21d());
    				}    				
    				if (jugador.getJornada21Media() == null || jugador.getJornada21Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada21Media());
    				}
					break;
				case 22:
					
					if (jugador.getJornada22() == null || jugador.getJornada22().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada22());
    				}    				
    				if (jugador.getJornada22b() == null || jugador.getJornada22b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada22b());
    				}    				
    				if (jugador.getJornada22c() == null || jugador.getJornada22c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada22c());
    				}    				
    				if (jugador.getJornada22d() == null || jugador.getJornada22d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada22d());
    				}    				
    				if (jugador.getJornada22Media() == null || jugador.getJornada22Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada22Media());
    				}
					break;
				case 23:
					
					if (jugador.getJornada23() == null || jugador.getJornada23().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada23());
    				}    				
    				if (jugador.getJornada23b() == null || jugador.getJornada23b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada23b());
    				}    				
    				if (jugador.getJornada23c() == null || jugador.getJornada23c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada23c());
    				}    				
    				if (jugador.getJornada23d() == null || jugador.getJornada23d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada23d());
    				}    				
    				if (jugador.getJornada23Media() == null || jugador.getJornada23Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada23Media());
    				}
					break;
				case 24:
					
					if (jugador.getJornada24() == null || jugador.getJornada24().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada24());
    				}    				
    				if (jugador.getJornada24b() == null || jugador.getJornada24b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada24b());
    				}    				
    				if (jugador.getJornada24c() == null || jugador.getJornada24c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada24c());
    				}    				
    				if (jugador.getJornada24d() == null || jugador.getJornada24d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada24d());
    				}    				
    				if (jugador.getJornada24Media() == null || jugador.getJornada24Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada24Media());
    				}
					break;
				case 25:
					
					if (jugador.getJornada25() == null || jugador.getJornada25().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada25());
    				}    				
    				if (jugador.getJornada25b() == null || jugador.getJornada25b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada25b());
    				}    				
    				if (jugador.getJornada25c() == null || jugador.getJornada25c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada25c());
    				}    				
    				if (jugador.getJornada25d() == null || jugador.getJornada25d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada25d());
    				}    				
    				if (jugador.getJornada25Media() == null || jugador.getJornada25Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada25Media());
    				}
					break;
				case 26:
					
					if (jugador.getJornada26() == null || jugador.getJornada26().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada26());
    				}    				
    				if (jugador.getJornada26b() == null || jugador.getJornada26b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada26b());
    				}    				
    				if (jugador.getJornada26c() == null || jugador.getJornada26c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada26c());
    				}    				
    				if (jugador.getJornada26d() == null || jugador.getJornada26d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada26d());
    				}    				
    				if (jugador.getJornada26Media() == null || jugador.getJornada26Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada26Media());
    				}
					break;
				case 27:
					
					if (jugador.getJornada27() == null || jugador.getJornada27().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada27());
    				}    				
    				if (jugador.getJornada27b() == null || jugador.getJornada27b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada27b());
    				}    				
    				if (jugador.getJornada27c() == null || jugador.getJornada27c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada27c());
    				}    				
    				if (jugador.getJornada27d() == null || jugador.getJornada27d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada27d());
    				}    				
    				if (jugador.getJornada27Media() == null || jugador.getJornada27Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada27Media());
    				}
					break;
				case 28:
					
					if (jugador.getJornada28() == null || jugador.getJornada28().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada28());
    				}    				
    				if (jugador.getJornada28b() == null || jugador.getJornada28b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada28b());
    				}    				
    				if (jugador.getJornada28c() == null || jugador.getJornada28c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada28c());
    				}    				
    				if (jugador.getJornada28d() == null || jugador.getJornada28d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada28d());
    				}    				
    				if (jugador.getJornada28Media() == null || jugador.getJornada28Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada28Media());
    				}
					break;
				case 29:
					
					if (jugador.getJornada29() == null || jugador.getJornada29().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada29());
    				}    				
    				if (jugador.getJornada29b() == null || jugador.getJornada29b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada29b());
    				}    				
    				if (jugador.getJornada29c() == null || jugador.getJornada29c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada29c());
    				}    				
    				if (jugador.getJornada29d() == null || jugador.getJornada29d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada29d());
    				}    				
    				if (jugador.getJornada29Media() == null || jugador.getJornada29Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada29Media());
    				}
					break;
				case 30:
					
					if (jugador.getJornada30() == null || jugador.getJornada30().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada30());
    				}    				
    				if (jugador.getJornada30b() == null || jugador.getJornada30b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada30b());
    				}    				
    				if (jugador.getJornada30c() == null || jugador.getJornada30c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada30c());
    				}    				
    				if (jugador.getJornada30d() == null || jugador.getJornada30d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada30d());
    				}    				
    				if (jugador.getJornada30Media() == null || jugador.getJornada30Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada30Media());
    				}
					break;
				case 31:
					
					if (jugador.getJornada31() == null || jugador.getJornada31().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada31());
    				}    				
    				if (jugador.getJornada31b() == null || jugador.getJornada31b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada31b());
    				}    				
    				if (jugador.getJornada31c() == null || jugador.getJornada31c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada31c());
    				}    				
    				if (jugador.getJornada31d() == null || jugador.getJornada31d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada31d());
    				}    				
    				if (jugador.getJornada31Media() == null || jugador.getJornada31Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada31Media());
    				}
					break;
				case 32:
					
					if (jugador.getJornada32() == null || jugador.getJornada32().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada32());
    				}    				
    				if (jugador.getJornada32b() == null || jugador.getJornada32b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada32b());
    				}    				
    				if (jugador.getJornada32c() == null || jugador.getJornada32c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada32c());
    				}    				
    				if (jugador.getJornada32d() == null || jugador.getJornada32d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada32d());
    				}    				
    				if (jugador.getJornada32Media() == null || jugador.getJornada32Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada32Media());
    				}
					break;
				case 33:
					
					if (jugador.getJornada33() == null || jugador.getJornada33().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada33());
    				}    				
    				if (jugador.getJornada33b() == null || jugador.getJornada33b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada33b());
    				}    				
    				if (jugador.getJornada33c() == null || jugador.getJornada33c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada33c());
    				}    				
    				if (jugador.getJornada33d() == null || jugador.getJornada33d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada33d());
    				}    				
    				if (jugador.getJornada33Media() == null || jugador.getJornada33Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada33Media());
    				}
					break;
				case 34:
					
					if (jugador.getJornada34() == null || jugador.getJornada34().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada34());
    				}    				
    				if (jugador.getJornada34b() == null || jugador.getJornada34b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada34b());
    				}    				
    				if (jugador.getJornada34c() == null || jugador.getJornada34c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada34c());
    				}    				
    				if (jugador.getJornada34d() == null || jugador.getJornada34d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada34d());
    				}    				
    				if (jugador.getJornada34Media() == null || jugador.getJornada34Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada34Media());
    				}
					break;
				case 35:
					
					if (jugador.getJornada35() == null || jugador.getJornada35().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada35());
    				}    				
    				if (jugador.getJornada35b() == null || jugador.getJornada35b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada35b());
    				}    				
    				if (jugador.getJornada35c() == null || jugador.getJornada35c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada35c());
    				}    				
    				if (jugador.getJornada35d() == null || jugador.getJornada35d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada35d());
    				}    				
    				if (jugador.getJornada35Media() == null || jugador.getJornada35Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada35Media());
    				}
					break;
				case 36:
					
					if (jugador.getJornada36() == null || jugador.getJornada36().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada36());
    				}    				
    				if (jugador.getJornada36b() == null || jugador.getJornada36b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada36b());
    				}    				
    				if (jugador.getJornada36c() == null || jugador.getJornada36c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada36c());
    				}    				
    				if (jugador.getJornada36d() == null || jugador.getJornada36d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada36d());
    				}    				
    				if (jugador.getJornada36Media() == null || jugador.getJornada36Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada36Media());
    				}
					break;
				case 37:
					
					if (jugador.getJornada37() == null || jugador.getJornada37().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada37());
    				}    				
    				if (jugador.getJornada37b() == null || jugador.getJornada37b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada37b());
    				}    				
    				if (jugador.getJornada37c() == null || jugador.getJornada37c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada37c());
    				}    				
    				if (jugador.getJornada37d() == null || jugador.getJornada37d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada37d());
    				}    				
    				if (jugador.getJornada37Media() == null || jugador.getJornada37Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada37Media());
    				}
					break;
				// Round 38 is the last round with getters; any higher round falls through to the
				// default branch.
				case 38:
					
					if (jugador.getJornada38() == null || jugador.getJornada38().equals("")) {
    					puntuacion.setA("-");
    				} else {
    					puntuacion.setA(jugador.getJornada38());
    				}    				
    				if (jugador.getJornada38b() == null || jugador.getJornada38b().equals("")) {
    					puntuacion.setB("-");
    				} else {
    					puntuacion.setB(jugador.getJornada38b());
    				}    				
    				if (jugador.getJornada38c() == null || jugador.getJornada38c().equals("")) {
    					puntuacion.setC("-");
    				} else {
    					puntuacion.setC(jugador.getJornada38c());
    				}    				
    				if (jugador.getJornada38d() == null || jugador.getJornada38d().equals("")) {
    					puntuacion.setD("-");
    				} else {
    					puntuacion.setD(jugador.getJornada38d());
    				}    				
    				if (jugador.getJornada38Media() == null || jugador.getJornada38Media().equals("")) {
    					puntuacion.setMedia("-");
    				} else {
    					puntuacion.setMedia(jugador.getJornada38Media());
    				}
					break;

				// Rounds beyond 38 have no getters, so their bean keeps only the round number,
				// with A–D and the average left unset.
				default:
					break;
    		
			}
    		// Every round, handled or not, adds exactly one entry, so the list size equals
    		// maxJornadas whenever it is positive.
    		listado.add(puntuacion);    		
    	}
    	return listado;
    }
    
    /**
     * Stores screen size and density in the session. Widths and heights in dp are pixels divided
     * by density, and the pixel values are recomputed from those dp values. Example: 1080 x 1920
     * px at density 3.0 gives 360 x 640 dp, and back 1080 x 1920 px; the int cast truncates any
     * fractional part.
     */
    @SuppressWarnings("deprecation")
	public void cargarDatosDispositivo(Activity act, Sesion ses){
    	/** Obtenemos los datos del Display del dispositivo */
		Display display = act.getWindowManager().getDefaultDisplay();
		
		// getMetrics fills this object with the display's size in pixels; the display calls are
		// deprecated, hence the warning suppression on the method.
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		// Density is read from the resources' metrics rather than from the display metrics just
		// filled.
		float density = act.getResources().getDisplayMetrics().density;
		float dpHeight = metrics.heightPixels / density;
		float dpWidth = metrics.widthPixels / density;
		// The pixel width is rebuilt from the dp width instead of reusing widthPixels directly;
		// the height is treated the same way below.
		int pixels = (int)(density * dpWidth);
		
		ses.setDensity(density);
		ses.setWidthDP(dpWidth);
		ses.setHeightDP(dpHeight);
		ses.setWidthPixel(pixels);
		ses.setHeightPixel((int)(density * dpHeight));
    }    
    
    /**
	 * Método para cambiar el idioma de la aplicación; solo admite ES, EN, DE, IT, FR y PT
	 * 
	 * @param activity
	 * @param idioma
	 */
	public static void cambiarIdiomaUsuario(MainActivity activity, String idioma) {
		
		// Accepts only ES, EN, DE, IT, FR and PT, in any letter case; any other code does nothing,
		// and a null code throws. The code is stored as passed, so "en" stays lowercase in both
		// the preferences and the session.
		if (idioma.toLowerCase().equalsIgnoreCase("ES")
				|| idioma.toLowerCase().equalsIgnoreCase("EN")
				|| idioma.toLowerCase().equalsIgnoreCase("DE")
				|| idioma.toLowerCase().equalsIgnoreCase("IT")
				|| idioma.toLowerCase().equalsIgnoreCase("FR")
				|| idioma.toLowerCase().equalsIgnoreCase("PT")) {

			// Persisted first in the private "Preferencias" file under the key "idioma".
			SharedPreferences preferencias = activity.getSharedPreferences(
					"Preferencias", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferencias.edit();
			editor.putString("idioma",
					idioma);
			// commit() writes synchronously, so the value is saved before the activity is
			// recreated.
			editor.commit();

			// The in-memory session is updated as well, so code reading it before the next load
			// sees the new language.
			activity.getSesion().setIdioma(idioma);

			// CambiarIdiomaWS is started with the new language before the activity is rebuilt.
			new CambiarIdiomaWS(activity, idioma).execute();

			// recreate() rebuilds the activity after the preference and session have been updated.
			activity.recreate();
		}
	}
	
	public static boolean emailCorrecto(String email) {
		Pattern pattern = Pattern
				.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		Matcher matcher = pattern.matcher(email);

		return matcher.matches();
	}
	
	/**
	 * Returns the default time zone's current offset in minutes with the sign reversed, the same
	 * convention as JavaScript's Date.getTimezoneOffset. Example: UTC+2 gives 7200000 ms, which
	 * divided by -60000 is -120 and is returned as "-120"; UTC-5 gives "300".
	 */
	public static String obtenerTimeZoneOffset(){
		int timeZoneOffset = 0;
		
		TimeZone timeZone = TimeZone.getDefault();
		long ahora = GregorianCalendar.getInstance(timeZone).getTimeInMillis();
		// getOffset at the current instant includes daylight saving, so the result can change
		// across the year for the same zone.
		timeZoneOffset = timeZone.getOffset(ahora) / -60000;
		
		return String.valueOf(timeZoneOffset);
	}
	
	/**
	 * Fetches the public IP from a JSON echo service by reading the first response line, parsing
	 * it and taking "ip". Any failure, including an empty body, a non-JSON reply or network use on
	 * the main thread, yields "". The call blocks on the network, so it has to run off the UI
	 * thread to return a value. The result is also stored in the session when one is given.
	 */
	public static String obtenerIP(Sesion sesion){
	      String ip = "";
	      String ipPublic;
	      
	      HttpURLConnection conn = null;
	      BufferedReader in = null;
    	  try {
              URL url = new URL("http://jsonip.com");
              conn = (HttpURLConnection) url.openConnection();
              conn.setRequestMethod("GET");
              in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
              // Only the first line of the body is read; the whole JSON object is expected on that
              // line.
              String inputLine = in.readLine();
              if(inputLine!=null){
            	  JSONObject jsonObject = new JSONObject(inputLine);
            	  ipPublic = jsonObject.getString("ip");
              }else{
            	  ipPublic = "" ;
              }
              // The reader is closed here and again in finally; closing an already closed
              // BufferedReader has no effect.
              in.close();
          } catch (Exception e) {
        	  ipPublic = "" ;
          } finally {
        	  if (in != null) {
        		  try { in.close(); } catch (IOException e) {}
        	  }
        	  if (conn != null) {
        		  conn.disconnect();
        	  }
          }
	      
	      // ipPublic is assigned on every path above, so ip takes its value, which is "" after a
	      // failure.
	      if(ipPublic != null){
	    	  ip = ipPublic;
	      }
	      if(sesion!=null){
	    	  sesion.setIp(ip);
	      }
	      
	      return ip;
	}
	
	/**
	 * Método que transforma el idioma para Paypal
	 *	
	 * @param  idioma
	 * @return idioma
	 */
	public static String obtenerIdiomaPaypal(String idioma){
		// Lowercases the language code, so "ES" becomes "es"; a null code throws.
		return idioma.toLowerCase();
	}
	
    /**
     * Opens an external view on the premium purchase address, built from session fields with the
     * selected premium type as parameter t. It does not wait for or read any result.
     */
    public static void cargarPremiumMetodosPago(Activity context, Sesion sesion){
    	String tipoPremiumSeleccionado = sesion.getTipoPremiumSeleccionado();
    	context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.manager-web.example/LansaDex/login.do?usuario=" + sesion.getUsuario() + "&contrasena=" + sesion.getContrasena() + "&c=1&t=" + tipoPremiumSeleccionado)));
    }
    
    /**
     * Builds default prices under ten keys: precio1 to precio5 hold String.valueOf of each
     * constant, and precioFormat1 to precioFormat5 hold the formateaPrecio text. For a price of
     * 4.99, the two entries would be "4.99" and "4,99 €".
     */
    public static HashMap<String, String> obtenerPreciosDefecto(){
    	HashMap<String, String> preciosDefecto = new HashMap<String, String>();
    	preciosDefecto.put("precio1", String.valueOf(Constantes.PRECIO_1));
    	preciosDefecto.put("precio2", String.valueOf(Constantes.PRECIO_2));
    	preciosDefecto.put("precio3", String.valueOf(Constantes.PRECIO_3));
    	preciosDefecto.put("precio4", String.valueOf(Constantes.PRECIO_4));
    	preciosDefecto.put("precio5", String.valueOf(Constantes.PRECIO_5));
    	preciosDefecto.put("precioFormat1", formateaPrecio(Constantes.PRECIO_1));
    	preciosDefecto.put("precioFormat2", formateaPrecio(Constantes.PRECIO_2));
    	preciosDefecto.put("precioFormat3", formateaPrecio(Constantes.PRECIO_3));
    	preciosDefecto.put("precioFormat4", formateaPrecio(Constantes.PRECIO_4));
    	preciosDefecto.put("precioFormat5", formateaPrecio(Constantes.PRECIO_5));
    	
    	return preciosDefecto;
    }
    
	/**
	 * Turns a float into a comma-decimal price with a euro suffix. A single non-zero decimal is
	 * padded to two places, and a zero fraction is dropped. Examples: 5.5 gives "5,50 €", 3.0
	 * gives "3 €", and 4.99 gives "4,99 €".
	 */
	private static String formateaPrecio(Float precio){
		String precioPayPal = String.valueOf(precio);
		String precio2Decimales = "";

		// The dot position is found before the comma swap but still marks the separator
		// afterwards, because replace keeps the string length; it is used to cut off or read the
		// fraction.
		int indexOfPunto = precioPayPal.indexOf(".");

		if(indexOfPunto == -1) {
			precio2Decimales = precioPayPal + " €";
		} else {
			precio2Decimales = precioPayPal.replace('.', ',');
			String digDec = precio2Decimales.substring(indexOfPunto + 1, precio2Decimales.length());
			// Fraction "5" gets a trailing "0", fractions "0" and "00" are cut at the separator,
			// and any other fraction is kept as is.
			if(digDec.length() == 1 && !digDec.equals("0")) {
				precio2Decimales += "0 €";
			} else if(digDec.length() == 1 && digDec.equals("0")) {
				precio2Decimales = precio2Decimales.substring(0, indexOfPunto) + " €";
			} else if(digDec.length() == 2 && digDec.equals("00")) {
				precio2Decimales = precio2Decimales.substring(0, indexOfPunto) + " €";
			} else {
				precio2Decimales += " €";
			}
		}

		return precio2Decimales;
	}
	
	/**
	 * Picks the default scoring letters from the premium type and language code. Premium "1" gives
	 * ABCD for ES, AB for EN, IT, DE and FR, and A for BR. Any other premium type gives AB for ES
	 * and A for EN, IT, DE, FR and BR. Any other code, PT included, keeps the initial "AB". Null
	 * arguments throw.
	 */
	public static String obtenerPuntuacionDefecto(String idioma, String tipoPremium){
    	String puntuacionDefecto = "AB";
    	
    	if (tipoPremium.equals("1")) {
			if (idioma.equals("ES")) {
				puntuacionDefecto = "ABCD";
			} else if (idioma.equals("EN") || idioma.equals("IT") || idioma.equals("DE") || idioma.equals("FR")) {
				puntuacionDefecto = "AB";
			} else if (idioma.equals("BR")) {
				puntuacionDefecto = "A";
			}			
		} else {
			if (idioma.equals("ES")) {
				puntuacionDefecto = "AB";
			} else if (idioma.equals("EN") || idioma.equals("IT") || idioma.equals("DE") || idioma.equals("FR")) {
				puntuacionDefecto = "A";
			} else if (idioma.equals("BR")) {
				puntuacionDefecto = "A";
			}			
		}
    			
    	return puntuacionDefecto;
    }
	
	/**
	 * Returns true when the given timestamp in milliseconds is earlier than the current system
	 * time; for example, 0 returns true.
	 */
	public static boolean esPremiumDePago(long premiumDePago) {
		return premiumDePago < System.currentTimeMillis();
	}
	
	/**
	 * Returns the versionCode compiled into BuildConfig, so it reflects the build rather than a
	 * value queried at runtime.
	 */
	public static int obtenerVersionAPPInstalada() {
		return BuildConfig.VERSION_CODE;
	}

}
