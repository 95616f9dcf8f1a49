/*
 * Exercises the lineup screen against the stub server. Helpers find the player box the screen
 * places as first child of each position container, read the name inside it, and fetch the dialog
 * a given DialogFragment shows. Tests open section 3 by title, wait until the slots fill from the
 * server, act, and compare the screen with the member record in `servidor.datos`. One test marks
 * every match as played before login to get a locked lineup. Another checks that saving does not
 * alter scores of played matchdays.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansadex.dialogs.SeleccionarJugadorAlineacion;
import com.lansadex.dialogs.SeleccionarSistema;
import com.lansadex.servidor.Datos;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;

/**
 * Alineación (sección 3): elegir jugador para un hueco, cambiar el sistema, guardar (y sin guardar cuando está
 * bloqueada), y los partidos de la jornada siguiente con su cuenta atrás.
 */
public class AlineacionTest extends PruebaLansaDex {

	@Test
	public void cambiarElSistemaYElegirUnDelanteroSeGuardaYSeVeAlRecargar() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 3, "Alineación");
		// Slots fill only after the server answer, so the wait is on a known forward before
		// anything else is read.
		esperar(() -> nombre(main, R.id.delantero2).equals("Óscar Galisteo"));
		assertEquals("Sistema: 4-4-2", texto(main, R.id.sistema));
		assertEquals("Guardar", texto(main, R.id.guardar));
		assertEquals("Ramiro Medinaceli", nombre(main, R.id.delantero1));

		// Going from 4-4-2 to 4-3-3 keeps the existing forwards and adds an empty third forward
		// slot, which reads "" through `nombre`.
		main.findViewById(R.id.sistema).performClick();
		View sistema433 = dialogo(main, SeleccionarSistema.class).findViewById(R.id.sistema3);
		assertEquals("4-3-3", sistema433.getContentDescription());
		sistema433.performClick();
		esperar(() -> texto(main, R.id.sistema).equals("Sistema: 4-3-3") && nombre(main, R.id.delantero2).equals("Óscar Galisteo"));
		assertEquals("", nombre(main, R.id.delantero3));

		hueco(main, R.id.delantero3).performClick();
		// Exactly one free player fits a forward slot; clicking that player fills the slot on
		// screen without saving.
		ListView libres = dialogo(main, SeleccionarJugadorAlineacion.class).findViewById(R.id.cargar_alineacion_usuario_listado_libres);
		assertEquals(1, libres.getCount());
		libres.performItemClick(libres.getAdapter().getView(0, null, libres), 0, 0);
		assertEquals("Olegario Sepúlveda", nombre(main, R.id.delantero3));

		main.findViewById(R.id.guardar).performClick();
		esperar(() -> textoNotificacion(main).startsWith("Alineación guardada"));
		// The notice reports the system and the filled slots, here 11/11 once the third forward is
		// set.
		assertEquals("Alineación guardada correctamente.\n\n4-3-3: 11/11", textoNotificacion(main));
		esperar(() -> nombre(main, R.id.delantero3).equals("Olegario Sepúlveda"));
		// `Datos.miembro` picks Alberto in community "1"; the stored lineup must hold 11 entries
		// under the new system.
		JsonObject guardado = Datos.miembro(servidor.datos.comunidad("1"), "Alberto");
		assertEquals("4-3-3", guardado.get("sistema").getAsString());
		assertEquals(11, guardado.getAsJsonArray("alineacion").size());
		assertEquals("Sistema: 4-3-3", texto(main, R.id.sistema));
		assertEquals(Arrays.asList("Salvador Villacañas", "Mateo Olmedo", "Benito Brihuega"),
				Arrays.asList(nombre(main, R.id.centrocampista1), nombre(main, R.id.centrocampista2), nombre(main, R.id.centrocampista3)));

		// Otra vez desde el menú: lo guardado viene del servidor
		abrirSeccion(main, 0, "Noticias");
		// Going through Noticias and back forces a reload from the server rather than reusing the
		// screen's own state.
		abrirSeccion(main, 3, "Alineación");
		esperar(() -> nombre(main, R.id.delantero3).equals("Olegario Sepúlveda"));
		assertEquals("Sistema: 4-3-3", texto(main, R.id.sistema));
	}

	@Test
	public void girarLaPantallaConLosLibresAbiertosLlevaAEntrarDeNuevo() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 3, "Alineación");
		esperar(() -> nombre(main, R.id.delantero2).equals("Óscar Galisteo"));
		hueco(main, R.id.delantero1).performClick();
		dialogo(main, SeleccionarJugadorAlineacion.class);

		// Recreating while the free-player dialog is open does not restore the screen: the new
		// instance sends the user to IndexActivity with `sesion_caducada` "1".
		main.recreate();
		esperarTareas();
		Intent entrada = Shadows.shadowOf(mainActual()).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), entrada.getComponent().getClassName());
		assertEquals("1", entrada.getStringExtra("sesion_caducada"));
	}

	@Test
	public void conLaAlineacionBloqueadaNoHayGuardarYSinLibresDeEsaPosicionSeAvisa() {
		// Todos los partidos jugados: no queda jornada que alinear y el servidor bloquea la alineación
		for (JsonElement partido : servidor.datos.raiz.getAsJsonArray("partidos")) {
			// With a 1-1 result on every match none is left to line up, and the server locks the
			// lineup.
			partido.getAsJsonObject().addProperty("resultado1", "1");
			partido.getAsJsonObject().addProperty("resultado2", "1");
		}
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 3, "Alineación");
		esperar(() -> nombre(main, R.id.defensa1).equals("Fermín Olmedo"));
		// When locked, the save button has empty text and no click listener.
		assertEquals("", texto(main, R.id.guardar));
		assertFalse(main.findViewById(R.id.guardar).hasOnClickListeners());

		hueco(main, R.id.defensa1).performClick();
		// A slot with no free players for its position shows a notice instead of the dialog and
		// keeps its player.
		esperar(() -> textoNotificacion(main).equals("No tienes jugadores libres para esta posición"));
		assertTrue(main.getFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SeleccionarJugadorAlineacion));
		assertEquals("Fermín Olmedo", nombre(main, R.id.defensa1));
	}

	@Test
	public void guardarLaAlineacionNoCambiaLosPuntosNiLaClasificacionDeLasJornadasJugadas() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		abrirSeccion(main, 3, "Alineación");
		esperar(() -> !nombre(main, R.id.delantero2).isEmpty());
		main.findViewById(R.id.sistema).performClick();
		dialogo(main, SeleccionarSistema.class).findViewById(R.id.sistema3).performClick();
		esperar(() -> texto(main, R.id.sistema).equals("Sistema: 4-3-3") && main.findViewById(R.id.guardar).hasOnClickListeners());
		main.findViewById(R.id.guardar).performClick();
		// Carlos fills only 10 of 11 slots under 4-3-3, and the save still succeeds.
		esperarAviso(main, "Alineación guardada correctamente.\n\n4-3-3: 10/11");

		// La jornada 3 sigue con la alineación con la que se jugó: Carlos, segundo con 59
		abrirSeccion(main, 9, "Puntuaciones");
		// Matchday 3 keeps the lineup it was played with: Carlos 59 and Diana 38 must not change
		// after the save.
		ListView puntuaciones = lista(main, R.id.cargar_usuarios_listado);
		esperar(() -> !filas(puntuaciones, R.id.usuario2).isEmpty());
		assertEquals(Arrays.asList("Carlos", "Diana"), filas(puntuaciones, R.id.usuario2));
		assertEquals(Arrays.asList("59", "38"), filas(puntuaciones, R.id.puntos2));
		// Section 1 is the general classification; its totals must stay the same.
		abrirSeccion(main, 1);
		ListView general = lista(main, R.id.listado_clasificacion);
		assertEquals(Arrays.asList("192", "161", "152", "148"), filas(general, R.id.clasificacion_puntuacion));
	}

	@Test
	public void losPartidosDeLaJornadaSiguienteConSuCuentaAtrasYCadaUnoAbreSuPagina() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 3, "Alineación");
		// The header names the next matchday, 4, before the list is opened.
		assertEquals("Partidos jornada 4", texto(main, R.id.texto_partidos));
		main.findViewById(R.id.texto_partidos).performClick();

		ListView partidos = main.findViewById(R.id.listado);
		esperar(() -> partidos.getVisibility() == View.VISIBLE && main.findViewById(R.id.widget).getVisibility() == View.VISIBLE);
		// Footer rows are excluded from the count, leaving the 10 matches.
		assertEquals(10, partidos.getCount() - partidos.getFooterViewsCount());
		View fila = partidos.getAdapter().getView(0, null, partidos);
		assertEquals(Arrays.asList("CF Brezales", "Real Valdeluna"), Arrays.asList(texto(fila, R.id.equipo1), texto(fila, R.id.equipo2)));
		assertEquals("14/09/2024", texto(fila, R.id.fecha));
		// The countdown text changes with time, so only its matchday, weekday and date prefix is
		// checked.
		assertTrue(texto(main, R.id.fecha).startsWith("Jornada 4 - Sábado\n14/09/2024 - "));

		// Clicking a match loads its results page in the `pagina_web` WebView rather than an
		// external browser.
		partidos.performItemClick(fila, 0, 0);
		esperarTareas();
		WebView web = main.findViewById(R.id.pagina_web);
		assertEquals("https://www.resultados.example/es/2024/jornada-4/equipo17-equipo1", Shadows.shadowOf(web).getLastLoadedUrl());
	}

	/** El cuadro de un hueco del campo (el jugador que la pantalla pone dentro de su contenedor) */
	private static View hueco(MainActivity main, int contenedor) {
		// Null while the screen has not put a player into the container, which `nombre` turns into
		// "".
		return ((ViewGroup) main.findViewById(contenedor)).getChildAt(0);
	}

	/** El jugador de un hueco; "" mientras la pantalla no lo ha puesto */
	private static String nombre(MainActivity main, int contenedor) {
		return hueco(main, contenedor) == null ? "" : texto(hueco(main, contenedor), R.id.nombre);
	}

	private static String texto(MainActivity main, int id) {
		// Searches the whole window, so views inside any visible fragment are found.
		return texto(main.getWindow().getDecorView(), id);
	}

	/** El diálogo que muestra ahora un DialogFragment de la clase dada */
	private Dialog dialogo(MainActivity main, Class<? extends DialogFragment> clase) {
		// Tasks are drained first so the dialog fragment is attached; `get()` throws if none of
		// the given class is present.
		esperarTareas();
		return main.getFragmentManager().getFragments().stream().filter(clase::isInstance)
				.map(f -> ((DialogFragment) f).getDialog()).findFirst().get();
	}
}
