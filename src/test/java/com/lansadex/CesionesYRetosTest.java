/*
 * Drives the loans and challenges screens of MainActivity as fixed test users and checks rows,
 * overlays and notifications against known data. Each test logs in with entrarEnMain, opens a list
 * through abrirCesionesActivas or abrirRetos, taps a row to bring up the player or user overlay,
 * and then presses its buttons. Every list is read only after lista has seen its fragment with a
 * filled adapter, so no list is read before its data arrives. Reopening a screen after an action
 * checks that the change survives a reload and was not only redrawn in the open list.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Cesiones (sección 7 y poner en cesión, 24) y retos (sección 8, y su contador en la barra).
 */
public class CesionesYRetosTest extends PruebaLansaDex {

	@Test
	public void tomarLaCesionDeOtroUsuarioTraeAlJugadorYPagaSuPrecio() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		ListView activas = abrirCesionesActivas(main);
		// Alberto sees four active loans, two from other users and two of his own.
		assertEquals(Arrays.asList("Adrián Pastrana", "Emilio Navalcán", "Olegario Sepúlveda", "Óscar Galisteo"), filas(activas, R.id.nombre_jugador));
		// In these rows the valor_mercado view holds the owner's name, not a value, so rows 2 and
		// 3 are Alberto's own loans.
		assertEquals(Arrays.asList("Begoña", "Carlos", "Alberto", "Alberto"), filas(activas, R.id.valor_mercado));
		assertEquals(Arrays.asList("700.000", "9.000.000", "500.000", "600.000"), filas(activas, R.id.oferta));

		// Row 0 belongs to Begoña, so the overlay offers to take it, and its price text must match
		// the 700.000 shown in the list.
		pulsarFila(activas, 0);
		View capa = main.getMenuOverflowJugador();
		assertEquals("700.000", texto(capa, R.id.menu_overflow_jugador_texto));
		capa.findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
		// Taking the loan asks for a Sí confirmation, after which the app goes back to the news
		// screen.
		confirmar();
		esperar(() -> fragmentoActual(main) instanceof CargarNoticias);

		// Alberto starts with 13 players and a 12.500.000 budget, so taking the loan gives 14
		// players and 12.500.000 − 700.000 = 11.800.000.
		esperar(() -> texto(main.getMenuOverflow(), R.id.overflow_num_jugadores).equals("14"));
		assertEquals("11.800.000", texto(main.getMenuOverflow(), R.id.overflow_presupuesto));
		// The taken loan leaves the active list and the other three keep their order.
		assertEquals(Arrays.asList("Emilio Navalcán", "Olegario Sepúlveda", "Óscar Galisteo"), filas(abrirCesionesActivas(main), R.id.nombre_jugador));
	}

	@Test
	public void lasCesionesAceptadasSonLasDeLaJornada() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		abrirCesionesActivas(main);
		// texto_tab2 switches to the accepted tab, and lista then waits for
		// CargarCesionesAceptadas to fill.
		fragmentoActual(main).getView().findViewById(R.id.texto_tab2).performClick();
		ListView aceptadas = lista(main, CargarCesionesAceptadas.class, R.id.listado_jugadores);

		assertEquals(Arrays.asList("Norberto Quintanar"), filas(aceptadas, R.id.nombre_jugador));
		// Accepted rows show the giver and the receiver joined by an arrow with two spaces on each
		// side.
		assertEquals(Arrays.asList("Diana  →  Carlos"), filas(aceptadas, R.id.valor_mercado));
		assertEquals(Arrays.asList("Aceptada"), filas(aceptadas, R.id.arriba_der));
		assertEquals(Arrays.asList("300.000"), filas(aceptadas, R.id.oferta));
	}

	@Test
	public void quitarMiCesionLaBorraDeLaLista() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		ListView activas = abrirCesionesActivas(main);

		// Row 2 is Alberto's own loan of Olegario Sepúlveda, so the take button is hidden and the
		// cancel button removes the loan instead.
		pulsarFila(activas, 2);
		View capa = main.getMenuOverflowJugador();
		assertEquals(View.GONE, capa.findViewById(R.id.menu_overflow_jugador_boton_ok).getVisibility());
		capa.findViewById(R.id.menu_overflow_jugador_boton_cancelar).performClick();
		esperar(() -> textoNotificacion(main).equals("Cesión eliminada correctamente"));

		List<String> quedan = Arrays.asList("Adrián Pastrana", "Emilio Navalcán", "Óscar Galisteo");
		// The list already on screen is updated in place, and reopening Cesiones shows the same
		// three.
		assertEquals(quedan, filas(activas, R.id.nombre_jugador));
		assertEquals(quedan, filas(abrirCesionesActivas(main), R.id.nombre_jugador));
	}

	@Test
	public void quitarTodasMisCesionesDejaLasDeLosDemas() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		ListView activas = abrirCesionesActivas(main);

		// quitar_cesiones removes all of the user's loans at once; Alberto owned rows 2 and 3, so
		// only Begoña's and Carlos's remain.
		fragmentoActual(main).getView().findViewById(R.id.quitar_cesiones).performClick();
		esperar(() -> textoNotificacion(main).equals("Todas las cesiones quitadas correctamente"));

		List<String> quedan = Arrays.asList("Adrián Pastrana", "Emilio Navalcán");
		assertEquals(quedan, filas(activas, R.id.nombre_jugador));
		assertEquals(quedan, filas(abrirCesionesActivas(main), R.id.nombre_jugador));
	}

	@Test
	public void ponerJugadoresEnCesionConSuPrecioMinimoYHastaTres() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirCesionesActivas(main);
		// ceder_jugadores opens the squad list used to put players on loan.
		fragmentoActual(main).getView().findViewById(R.id.ceder_jugadores).performClick();
		ListView plantilla = lista(main, CargarPonerEnCesion.class, R.id.cargar_equipo_listado_jugadores);
		// Alberto has 13 players, and the last one's suggested price is 500.000.
		assertEquals(13, filas(plantilla, R.id.nombre_jugador).size());
		assertEquals("500.000", filas(plantilla, R.id.oferta).get(12));

		// Óscar Villacañas vale 2.200.000: el mínimo es 500.000, el precio que propone la app
		pulsarFila(plantilla, 1);
		View capa = main.getMenuOverflowJugador();
		EditText precio = capa.findViewById(R.id.menu_overflow_jugador_oferta);
		assertEquals("500.000", precio.getText().toString());
		// A price under the minimum is refused with a notification while the overlay stays open,
		// so the same EditText is reused for the next try.
		precio.setText("400.000");
		capa.findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
		esperar(() -> textoNotificacion(main).equals("El precio mínimo de cesión de este jugador es de 500.000 euros"));

		precio.setText("550.000");
		capa.findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
		// The accepted price is written into row 1 of the squad list.
		esperar(() -> filas(plantilla, R.id.oferta).get(1).equals("550.000"));

		// Alberto already had two loans, Olegario Sepúlveda and Óscar Galisteo, and Villacañas
		// makes three, so tapping a fourth player is refused at once.
		pulsarFila(plantilla, 0);
		esperar(() -> textoNotificacion(main).equals("No puedes poner más jugadores en cesión"));

		assertTrue(filas(abrirCesionesActivas(main), R.id.nombre_jugador).contains("Óscar Villacañas"));
	}

	@Test
	public void unaCesionQueSuperaElPresupuestoNoSePideAlServidor() {
		MainActivity main = entrarEnMain("Begoña", "begona2");
		ListView activas = abrirCesionesActivas(main);

		// Row 1 is Carlos's 9.000.000 loan of Emilio Navalcán, which Begoña's budget cannot cover.
		pulsarFila(activas, 1);
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
		esperar(() -> textoNotificacion(main).equals("La cesión supera tu límite de presupuesto"));
		// No fragment tagged loading means no request was started, and the reloaded list still
		// holds all four loans.
		assertNull(main.getFragmentManager().findFragmentByTag("loading"));
		assertEquals(4, filas(abrirCesionesActivas(main), R.id.nombre_jugador).size());
	}

	@Test
	public void proponerUnRetoEntre300000Y2000000() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		// Tab 0 lists every user with the challenge Alberto has proposed to each; only Diana has
		// one, of 800.000, and the other rows show an empty amount.
		ListView proponer = abrirRetos(main, 0, CargarRetosProponer.class, R.id.cargar_retos_proponer_listado);
		assertEquals(Arrays.asList("Alberto", "Begoña", "Carlos", "Diana"), filas(proponer, R.id.usuario));
		assertEquals(Arrays.asList("", "", "", "800.000"), filas(proponer, R.id.reto));

		pulsarFila(proponer, 2);
		View capa = main.getMenuOverflowUsuario();
		EditText cantidad = capa.findViewById(R.id.oferta);
		// Amounts below 300.000 or above 2.000.000 are refused by notification without a
		// confirmation, so only 500.000 reaches confirmar.
		cantidad.setText("100.000");
		capa.findViewById(R.id.boton_ok).performClick();
		esperar(() -> textoNotificacion(main).equals("No están permitidos los retos de menos de 300.000 euros"));
		cantidad.setText("2.500.000");
		capa.findViewById(R.id.boton_ok).performClick();
		esperar(() -> textoNotificacion(main).equals("No están permitidos los retos de más de 2.000.000 euros"));

		cantidad.setText("500.000");
		capa.findViewById(R.id.boton_ok).performClick();
		confirmar();
		esperar(() -> textoNotificacion(main).equals("Reto propuesto correctamente"));
		// Row 2 is Carlos, and his new amount shows both in the open list and after reopening
		// Retos.
		assertEquals("500.000", filas(proponer, R.id.reto).get(2));
		assertEquals("500.000", filas(abrirRetos(main, 0, CargarRetosProponer.class, R.id.cargar_retos_proponer_listado), R.id.reto).get(2));
	}

	@Test
	public void cancelarMiReto() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		ListView proponer = abrirRetos(main, 0, CargarRetosProponer.class, R.id.cargar_retos_proponer_listado);

		// Row 3 is Diana's existing 800.000 challenge, so the overlay shows that amount and its
		// cancel button withdraws it, leaving an empty amount.
		pulsarFila(proponer, 3);
		View capa = main.getMenuOverflowUsuario();
		assertEquals("800.000", texto(capa, R.id.texto));
		capa.findViewById(R.id.boton_cancelar).performClick();
		esperar(() -> textoNotificacion(main).equals("Reto cancelado correctamente"));

		assertEquals("", filas(proponer, R.id.reto).get(3));
		assertEquals("", filas(abrirRetos(main, 0, CargarRetosProponer.class, R.id.cargar_retos_proponer_listado), R.id.reto).get(3));
	}

	@Test
	public void aceptarUnRetoRecibidoLoPasaAAceptados() {
		MainActivity main = entrarEnMain("Begoña", "begona2");
		// Tab 1 holds the challenges received: Begoña has Carlos's 600.000 and Diana's 1.000.000.
		ListView recibidos = abrirRetos(main, 1, CargarRetosRecibidos.class, R.id.cargar_retos_recibidos_listado);
		assertEquals(Arrays.asList("Carlos", "Diana"), filas(recibidos, R.id.usuario));
		assertEquals(Arrays.asList("600.000", "1.000.000"), filas(recibidos, R.id.reto));

		pulsarFila(recibidos, 0);
		main.getMenuOverflowUsuario().findViewById(R.id.boton_ok).performClick();
		confirmar();
		esperar(() -> fragmentoActual(main) instanceof CargarNoticias);
		// The bar counter counts pending received challenges: Begoña had two and accepts one,
		// leaving 1.
		esperar(() -> "1".equals(contador(main, R.id.menu_retos, R.id.action_bar_num_retos)));

		ListView aceptados = abrirRetos(main, 2, CargarRetosAceptados.class, R.id.cargar_retos_aceptados_listado);
		// The accepted tab lists the new Carlos vs Begoña challenge first, then the existing
		// Begoña vs Carlos one of 1.500.000.
		assertEquals(Arrays.asList("Carlos  vs  Begoña", "Begoña  vs  Carlos"), filas(aceptados, R.id.usuario));
		assertEquals(Arrays.asList("600.000", "1.500.000"), filas(aceptados, R.id.reto));
	}

	@Test
	public void rechazarUnRetoRecibido() {
		MainActivity main = entrarEnMain("Begoña", "begona2");
		ListView recibidos = abrirRetos(main, 1, CargarRetosRecibidos.class, R.id.cargar_retos_recibidos_listado);

		// Row 1 is Diana's challenge, and rejecting it leaves only Carlos's, both on screen and
		// after a reload.
		pulsarFila(recibidos, 1);
		main.getMenuOverflowUsuario().findViewById(R.id.boton_cancelar).performClick();
		esperar(() -> textoNotificacion(main).equals("Reto rechazado correctamente"));

		assertEquals(Arrays.asList("Carlos"), filas(recibidos, R.id.usuario));
		assertEquals(Arrays.asList("Carlos"), filas(abrirRetos(main, 1, CargarRetosRecibidos.class, R.id.cargar_retos_recibidos_listado), R.id.usuario));
	}

	@Test
	public void losRetosAceptadosSonLosDeLaJornadaActual() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		ListView aceptados = abrirRetos(main, 2, CargarRetosAceptados.class, R.id.cargar_retos_aceptados_listado);

		// Carlos sees only the Begoña challenge, tagged with its round, Jornada 3.
		assertEquals(Arrays.asList("Begoña  vs  Carlos"), filas(aceptados, R.id.usuario));
		assertEquals(Arrays.asList("Jornada 3"), filas(aceptados, R.id.jornada));
		assertEquals(Arrays.asList("1.500.000"), filas(aceptados, R.id.reto));
	}

	@Test
	public void elContadorDeRetosCuentaLosRecibidosPendientes() {
		MainActivity main = entrarEnMain("Begoña", "begona2");
		abrirRetos(main, 0, CargarRetosProponer.class, R.id.cargar_retos_proponer_listado);
		// The expected 2 is Begoña's two pending received challenges, Carlos's and Diana's.
		esperar(() -> "2".equals(contador(main, R.id.menu_retos, R.id.action_bar_num_retos)));
	}

	/** Abre Cesiones desde el menú izquierdo y devuelve la lista de la pestaña Activas */
	private ListView abrirCesionesActivas(MainActivity main) {
		abrirSeccion(main, 7, "Cesiones");
		return lista(main, CargarCesionesActivas.class, R.id.listado_jugadores);
	}

	/** Abre Retos con el botón de la barra, pasa a la pestaña dada y devuelve su lista */
	private <T extends Fragment> ListView abrirRetos(MainActivity main, int pestana, Class<T> clase, int idLista) {
		// Retos is reached through the button inside the action view of the menu_retos item in the
		// options menu.
		main.getMenu().findItem(R.id.menu_retos).getActionView().findViewById(R.id.boton_cargar_retos).performClick();
		esperar(() -> fragmentoActual(main) instanceof CargarRetos);
		// pestana indexes tab1 to tab3, so only 0, 1 and 2 are valid; any other value throws
		// ArrayIndexOutOfBoundsException.
		int[] pestanas = {R.id.tab1, R.id.tab2, R.id.tab3};
		fragmentoActual(main).getView().findViewById(pestanas[pestana]).performClick();
		return lista(main, clase, idLista);
	}

	/** La lista de la pantalla de esa clase, cuando ya tiene sus filas */
	private <T extends Fragment> ListView lista(MainActivity main, Class<T> clase, int idLista) {
		// A one-element array carries the found view out of the lambda, which can only capture
		// effectively final variables.
		ListView[] lista = new ListView[1];
		esperar(() -> {
			// Each poll scans every attached fragment, and the last one of the wanted class that
			// has a view supplies the list.
			for (Fragment fragmento : main.getSupportFragmentManager().getFragments())
				if (clase.isInstance(fragmento) && fragmento.getView() != null)
					lista[0] = fragmento.getView().findViewById(idLista);
			// Ready only when the adapter has more entries than footer views, so a list showing
			// just its footer still counts as empty.
			return lista[0] != null && lista[0].getAdapter() != null && lista[0].getAdapter().getCount() > lista[0].getFooterViewsCount();
		});
		return lista[0];
	}

	/** Pulsa Sí en la confirmación que se está mostrando */
	private void confirmar() {
		// Waits until the most recent dialog holds the Sí button, since it may not be shown yet
		// when the previous click returns.
		esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_si) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_si).performClick();
	}
}
