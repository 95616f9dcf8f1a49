/*
 * Drives the main screen of a logged-in session through its surrounding frame: the left menu, the
 * overflow panel, the action bar counters and the right drawer. Each test logs in through the
 * shared base class, opens one of these, and checks the views against the data held by the test
 * server. Loads are asynchronous, so text is read only after esperar sees it filled. Tests that
 * check a launched browser or activity first clear the application's queue of started activities,
 * so getNextStartedActivity returns only intents from the clicks under test.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.lansadex.utils.CRC32Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * El marco de MainActivity: menú izquierdo, desplegable (overflow), contadores de la barra, menú derecho,
 * cambio de comunidad, enlaces web y salir.
 */
public class MarcoPrincipalTest extends PruebaLansaDex {

	@Test
	public void elMenuIzquierdoAbreLaPantallaDeCadaSeccion() {
		// Logging in lands on the news section, and the left menu header names the selected
		// community.
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		assertEquals(CargarNoticias.class, fragmentoActual(main).getClass());
		assertEquals("Liga de los Amigos", ((TextView) main.getMenuIzquierdo().findViewById(R.id.nombre)).getText().toString());

		// Section indexes used here pair 1 with the standings fragment, 4 with the market, 10 with
		// teams and 0 with news.
		abrirSeccion(main, 1, "Liga");
		assertEquals(CargarClasificacion.class, fragmentoActual(main).getClass());

		abrirSeccion(main, 4, "Mercado");
		assertEquals(CargarMercado.class, fragmentoActual(main).getClass());

		abrirSeccion(main, 10, "Equipos");
		assertEquals(CargarEquipos.class, fragmentoActual(main).getClass());

		abrirSeccion(main, 0, "Noticias");
		assertEquals(CargarNoticias.class, fragmentoActual(main).getClass());
	}

	@Test
	public void elDesplegableMuestraPresupuestoYLosContadoresLosPendientes() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		// PresupuestoWS se lanza al cargar cada sección; la de onCreate puede acabar antes de que exista el menú de la barra
		abrirSeccion(main, 0, "Noticias");
		// The panel's figures arrive asynchronously, so the test waits until the player count is
		// filled before comparing any of them.
		abrirDesplegable(main);
		assertTrue(main.getMenuOverflow().isOpened());

		View capa = main.getMenuOverflow();
		esperar(() -> !texto(capa, R.id.overflow_num_jugadores).isEmpty());
		assertEquals("Bienvenido, Alberto", texto(capa, R.id.overflow_usuario));
		assertEquals("Liga de los Amigos", ((Spinner) capa.findViewById(R.id.overflow_comunidad)).getSelectedItem());
		// With no bids placed, budget, final budget and maximum bid all show the same 12.500.000,
		// with dots as thousands separators.
		assertEquals("12.500.000", texto(capa, R.id.overflow_presupuesto));
		assertEquals("12.500.000", texto(capa, R.id.overflow_presupuesto_final));
		assertEquals("12.500.000", texto(capa, R.id.overflow_puja_maxima));
		assertEquals("13", texto(capa, R.id.overflow_num_jugadores));
		assertEquals("44.500.000", texto(capa, R.id.overflow_valor_equipo));

		// Each action bar counter is read from its menu item's action view. Messages, offers and
		// swaps each show 2, while the challenges counter is expected to have no value at all.
		assertEquals("2", contador(main, R.id.menu_mensajes, R.id.action_bar_num_mensajes));
		assertEquals("2", contador(main, R.id.menu_ofertas, R.id.action_bar_num_ofertas));
		assertEquals("2", contador(main, R.id.menu_trueques, R.id.action_bar_num_trueques));
		assertNull(contador(main, R.id.menu_retos, R.id.action_bar_num_retos));
	}

	@Test
	public void elMenuDerechoListaLosUsuariosYLaPlantilla() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		ListView menuDerecho = main.getMenuDerecho();
		// The right drawer is opened without animation, then the test waits for its user rows,
		// since they load after the drawer opens.
		main.getDrawerLayout().openDrawer(GravityCompat.END, false);
		esperar(() -> !filas(menuDerecho, R.id.menu_der_usuario).isEmpty());

		assertEquals("Usuarios", texto(menuDerecho, R.id.usuarios));
		assertEquals(Arrays.asList("Alberto", "Begoña", "Carlos", "Diana"), filas(menuDerecho, R.id.menu_der_usuario));

		// Clicking the squad header swaps the same list's rows to the logged-in user's 13 players,
		// and clicking the users header swaps them back.
		menuDerecho.findViewById(R.id.plantilla).performClick();
		esperar(() -> !filas(menuDerecho, R.id.menu_der_nombre_jugador).isEmpty());
		assertEquals("Plantilla", texto(menuDerecho, R.id.plantilla));
		List<String> plantilla = filas(menuDerecho, R.id.menu_der_nombre_jugador);
		assertEquals(13, plantilla.size());
		assertEquals(Arrays.asList("Rodrigo Cifuentes", "Óscar Villacañas"), plantilla.subList(0, 2));

		menuDerecho.findViewById(R.id.usuarios).performClick();
		esperar(() -> !filas(menuDerecho, R.id.menu_der_usuario).isEmpty());
		assertEquals("Usuarios", texto(menuDerecho, R.id.usuarios));
		assertEquals(Arrays.asList("Alberto", "Begoña", "Carlos", "Diana"), filas(menuDerecho, R.id.menu_der_usuario));
	}

	@Test
	public void cambiarDeComunidadDesdeElDesplegableAbreLaOtra() {
		MainActivity main = entrarEnMain("Begoña", "begona2");
		abrirDesplegable(main);
		assertTrue(main.getMenuOverflow().isOpened());
		Spinner comunidades = main.getMenuOverflow().findViewById(R.id.overflow_comunidad);

		// The spinner position of the target community is found by scanning its items; it stays -1
		// if the name is missing.
		int posicion = -1;
		for (int i = 0; i < comunidades.getCount(); i++)
			if (comunidades.getItemAtPosition(i).equals("Liga del Barrio"))
				posicion = i;
		// Selecting another community finishes this activity and starts a new MainActivity with
		// the chosen community id, which abrirMain then picks up.
		comunidades.setSelection(posicion);

		MainActivity otra = abrirMain();
		assertTrue(main.isFinishing());
		assertEquals("2", otra.getSesion().getIdComunidad());
		assertEquals("Liga del Barrio", ((TextView) otra.getMenuIzquierdo().findViewById(R.id.nombre)).getText().toString());
		assertEquals("Liga del Barrio", ((Spinner) otra.getMenuOverflow().findViewById(R.id.overflow_comunidad)).getSelectedItem());
		assertEquals(CargarNoticias.class, fragmentoActual(otra).getClass());
		// The new screen's news must come from the chosen community, so the test waits for one of
		// its posts to appear in the content area.
		esperar(() -> textos(otra.findViewById(R.id.contenido)).contains("La Liga del Barrio ha comenzado."));
	}

	@Test
	public void losEnlacesWebAbrenElNavegador() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		// The expected links carry the password encoded the same way the app encodes it, so it is
		// computed here rather than written out.
		String contrasena = new CRC32Utils().codificarContrasena("alberto1");
		// Clears intents queued by the login so that assertNavegador reads only the browser
		// intents started below.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		abrirSeccion(main, 11, "Comunidad en la web");
		assertNavegador("https://www.manager-web.example/LansaDex/login.do?usuario=Alberto&contrasena=" + contrasena + "&c=7&idc=1");
		// Web sections open the browser and leave the current fragment unchanged, still the news.
		assertEquals(CargarNoticias.class, fragmentoActual(main).getClass());

		abrirSeccion(main, 12, "LansaDex Stars");
		assertNavegador("https://www.manager-web.example/LansaDex/login.do?usuario=Alberto&contrasena=" + contrasena + "&c=6");

		abrirSeccion(main, 13, "Normativa");
		assertNavegador("https://www.manager-web.example/LansaDex/cargarNormativa.do?idioma=ES");

		abrirDesplegable(main);
		assertTrue(main.getMenuOverflow().isOpened());
		main.getMenuOverflow().findViewById(R.id.foro).performClick();
		assertNavegador("https://www.fantasy-site.example/foro/index.php");

		assertEquals("Administrar comunidad", texto(main.getMenuOverflow(), R.id.administracion));
		main.getMenuOverflow().findViewById(R.id.administracion).performClick();
		assertNavegador("https://www.fantasy-site.example/app/login.do?usuario=Alberto&contrasena=" + contrasena + "&c=2&idc=1");
	}

	@Test
	public void laAdministracionSoloLaVeElAdministrador() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		abrirDesplegable(main);
		assertTrue(main.getMenuOverflow().isOpened());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// For a member who is not the administrator, the administration label is empty and the
		// primas entry is hidden. Clicking the label starts no activity.
		assertEquals("", texto(main.getMenuOverflow(), R.id.administracion));
		assertEquals(View.GONE, main.getMenuOverflow().findViewById(R.id.primas).getVisibility());
		main.getMenuOverflow().findViewById(R.id.administracion).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void salirVuelveAlFormularioDeEntrada() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirDesplegable(main);
		assertTrue(main.getMenuOverflow().isOpened());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		main.getMenuOverflow().findViewById(R.id.salir).performClick();
		// Leaving finishes the main screen and queues an intent for IndexActivity. That activity
		// is launched here to confirm the login form, with its remember option, is shown.
		assertTrue(main.isFinishing());

		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), intent.getComponent().getClassName());
		IndexActivity login = lanzar(IndexActivity.class, intent);
		esperarTareas();
		assertTrue(login.findViewById(R.id.usuario).isShown());
		assertTrue(login.findViewById(R.id.BtnEntrar).isShown());
		assertTrue(textos(login.getWindow().getDecorView()).contains("Recordarme"));
	}

	private void assertNavegador(String url) {
		// Consumes the next queued started intent, so consecutive calls check consecutive launches
		// in order; it fails if none was started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}
}
