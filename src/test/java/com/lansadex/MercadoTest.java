/*
 * Covers the market section, left menu index 4, and its sub-screens: market-owned players with
 * bidding, clauses, packs, and selling or releasing the user's own players. Each test makes a
 * change through the player card or a confirm dialog and waits for the app's warning text. It then
 * checks the figures in the overflow panel, and the lists after leaving to the news and coming
 * back, so what is checked is what the server stored. The logged-in user starts with a budget of
 * 12.500.000, 13 players and a team value of 44.500.000.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

/**
 * El mercado: el del Manager y las pujas, las cláusulas, los packs, vender los jugadores propios y rescindir
 * un contrato, con las cifras del desplegable al día después de cada operación que las cambia.
 */
public class MercadoTest extends PruebaLansaDex {

	@Test
	public void elMercadoDelManagerListaSusJugadoresYAbreLaFichaDeUno() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 4);
		assertEquals(Arrays.asList("Patricio Grajal", "Leandro Valdemoro", "Pascual Frechilla", "Valentín Hervás", "Salvador Orgaz", "Ulises Sepúlveda"),
				filas(lista(main, R.id.cargar_mercado_manager_listado_jugadores), R.id.nombre_jugador));

		// Tapping a row opens the player card rather than a new fragment. A player without a bid
		// shows the Sin oferta hint and no cancel button.
		pulsarFila(lista(main, R.id.cargar_mercado_manager_listado_jugadores), 1);
		View ficha = main.getMenuOverflowJugador();
		assertTrue(main.getMenuOverflowJugador().isOpened());
		assertEquals("Leandro Valdemoro", texto(ficha, R.id.menu_overflow_jugador_nombre));
		assertEquals("Manager", texto(ficha, R.id.menu_overflow_jugador_propietario));
		assertEquals("4.500.000", texto(ficha, R.id.menu_overflow_jugador_valor_mercado));
		assertEquals("Sin oferta", ((EditText) ficha.findViewById(R.id.menu_overflow_jugador_oferta)).getHint().toString());
		assertEquals(View.GONE, ficha.findViewById(R.id.menu_overflow_jugador_boton_cancelar).getVisibility());
	}

	@Test
	public void pujarCambiarYRetirarLaOfertaMuevenLaPujaMaxima() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 4);
		ListView lista = lista(main, R.id.cargar_mercado_manager_listado_jugadores);

		pulsarFila(lista, 1);
		// Bidding 5.000.000 from a 12.500.000 budget leaves a maximum bid of 7.500.000 in the
		// overflow panel, and the row's bid column shows the amount.
		escribirEnFichaYPulsar(main, "5.000.000", R.id.menu_overflow_jugador_boton_ok);
		esperarAviso(main, "Oferta realizada correctamente");
		esperarDesplegable(main, R.id.overflow_puja_maxima, "7.500.000");
		assertEquals("5.000.000", filas(lista, R.id.oferta).get(1));

		pulsarFila(lista, 1);
		// The card reopens with the current bid filled in. Changing it to 6.000.000 recomputes the
		// maximum bid as 12.500.000 − 6.000.000 = 6.500.000, replacing the old bid rather than
		// adding to it.
		assertEquals("5.000.000", texto(main.getMenuOverflowJugador(), R.id.menu_overflow_jugador_oferta));
		escribirEnFichaYPulsar(main, "6.000.000", R.id.menu_overflow_jugador_boton_ok);
		esperarAviso(main, "Oferta modificada correctamente");
		esperarDesplegable(main, R.id.overflow_puja_maxima, "6.500.000");

		// Al volver al mercado la oferta guardada es la nueva
		abrirSeccion(main, 0);
		abrirSeccion(main, 4);
		lista = lista(main, R.id.cargar_mercado_manager_listado_jugadores);
		assertEquals(Arrays.asList("", "6.000.000", "", "", "", ""), filas(lista, R.id.oferta));

		pulsarFila(lista, 1);
		// Withdrawing the bid restores the full 12.500.000 as maximum bid, and a reload shows no
		// bid on any of the six players.
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_cancelar).performClick();
		esperarAviso(main, "Oferta cancelada correctamente");
		esperarDesplegable(main, R.id.overflow_puja_maxima, "12.500.000");
		abrirSeccion(main, 0);
		abrirSeccion(main, 4);
		assertEquals(Arrays.asList("", "", "", "", "", ""), filas(lista(main, R.id.cargar_mercado_manager_listado_jugadores), R.id.oferta));
	}

	@Test
	public void lasPujasSeCompruebanAntesDeLlamarAlServidor() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 4);
		ListView lista = lista(main, R.id.cargar_mercado_manager_listado_jugadores);
		pulsarFila(lista, 0);

		// Each amount breaks a different rule. 7.000.000 is below this player's market value and
		// 13.000.000 is over the 12.500.000 budget. 150.000.000 is also over budget but gets the
		// 100.000.000 cap message.
		escribirEnFichaYPulsar(main, "7.000.000", R.id.menu_overflow_jugador_boton_ok);
		esperarAviso(main, "La oferta debe ser mayor que el valor de mercado del jugador");
		escribirEnFichaYPulsar(main, "13.000.000", R.id.menu_overflow_jugador_boton_ok);
		esperarAviso(main, "La oferta supera tu límite de presupuesto");
		escribirEnFichaYPulsar(main, "150.000.000", R.id.menu_overflow_jugador_boton_ok);
		esperarAviso(main, "No están permitidas las ofertas de más de 100.000.000 euros");

		// Reloading the market shows that none of the rejected bids was stored.
		abrirSeccion(main, 0);
		abrirSeccion(main, 4);
		assertEquals("", filas(lista(main, R.id.cargar_mercado_manager_listado_jugadores), R.id.oferta).get(0));
	}

	@Test
	public void pagarLaClausulaDeOtroTraeAlJugadorYCambiaElPresupuesto() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 4);
		main.findViewById(R.id.texto_mercado_clausulas).performClick();
		ListView lista = lista(main, R.id.cargar_mercado_clausulas_listado_jugadores);
		assertEquals(Arrays.asList("Benito Brihuega", "Salvador Villacañas", "Germán Esquivias", "Emilio Navalcán"), filas(lista, R.id.nombre_jugador));
		// In the clauses list the valor_mercado column holds the owner's name; the first two rows
		// belong to the logged-in user.
		assertEquals(Arrays.asList("Alberto", "Alberto", "Begoña", "Carlos"), filas(lista, R.id.valor_mercado));

		pulsarFila(lista, 2);
		// Another member's player shows its clause price, 7.000.000, and paying it goes through a
		// confirm dialog.
		assertEquals("7.000.000", texto(main.getMenuOverflowJugador(), R.id.menu_overflow_jugador_texto));
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
		confirmar(main);

		// After the purchase the app returns to the news. The budget drops to 12.500.000 −
		// 7.000.000 = 5.500.000, players go from 13 to 14, and team value rises from 44.500.000 to
		// 50.500.000.
		esperar(() -> fragmentoActual(main) instanceof CargarNoticias);
		esperarDesplegable(main, R.id.overflow_presupuesto, "5.500.000");
		assertEquals("14", texto(main.getMenuOverflow(), R.id.overflow_num_jugadores));
		assertEquals("50.500.000", texto(main.getMenuOverflow(), R.id.overflow_valor_equipo));

		abrirSeccion(main, 4);
		main.findViewById(R.id.texto_mercado_clausulas).performClick();
		assertEquals(Arrays.asList("Benito Brihuega", "Salvador Villacañas", "Emilio Navalcán"),
				filas(lista(main, R.id.cargar_mercado_clausulas_listado_jugadores), R.id.nombre_jugador));
	}

	@Test
	public void cambiarQuitarYQuitarTodasMisClausulas() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 4);
		main.findViewById(R.id.texto_mercado_clausulas).performClick();
		ListView lista = lista(main, R.id.cargar_mercado_clausulas_listado_jugadores);

		pulsarFila(lista, 0);
		// The card opens with the player's current clause; saving 10.000.000 replaces it.
		assertEquals("9.000.000", texto(main.getMenuOverflowJugador(), R.id.menu_overflow_jugador_oferta));
		escribirEnFichaYPulsar(main, "10.000.000", R.id.menu_overflow_jugador_boton_ok);
		esperarAviso(main, "Cláusula modificada correctamente");

		pulsarFila(lista, 1);
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_cancelar).performClick();
		// Cancelling a clause takes the player off this list, shrinking it from 4 to 3 rows
		// without a reload.
		esperar(() -> filas(lista, R.id.nombre_jugador).size() == 3);

		abrirSeccion(main, 0);
		abrirSeccion(main, 4);
		main.findViewById(R.id.texto_mercado_clausulas).performClick();
		ListView recargada = lista(main, R.id.cargar_mercado_clausulas_listado_jugadores);
		assertEquals(Arrays.asList("Benito Brihuega", "Germán Esquivias", "Emilio Navalcán"), filas(recargada, R.id.nombre_jugador));
		assertEquals("10.000.000", filas(recargada, R.id.oferta).get(0));

		// Removing all clauses drops the logged-in user's remaining row from the shown list at
		// once, and a reload shows the server stored the same result.
		main.findViewById(R.id.quitar_clausulas).performClick();
		esperarAviso(main, "Todas las cláusulas quitadas correctamente");
		assertEquals(Arrays.asList("Germán Esquivias", "Emilio Navalcán"), filas(recargada, R.id.nombre_jugador));
		abrirSeccion(main, 0);
		abrirSeccion(main, 4);
		main.findViewById(R.id.texto_mercado_clausulas).performClick();
		assertEquals(Arrays.asList("Germán Esquivias", "Emilio Navalcán"),
				filas(lista(main, R.id.cargar_mercado_clausulas_listado_jugadores), R.id.nombre_jugador));
	}

	@Test
	public void retirarMiPackYComprarElDeOtro() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 4);
		main.findViewById(R.id.texto_mercado_packs).performClick();
		ListView lista = lista(main, R.id.cargar_mercado_packs_listado_packs);
		// Each pack row joins two player names; valor_mercado holds the pack's market value and
		// precio its asking price.
		assertEquals(Arrays.asList("Tomás Dosbarrios  +  Nicanor Mombeltrán", "Rodrigo Cifuentes  +  Olegario Sepúlveda"), filas(lista, R.id.pack));
		assertEquals(Arrays.asList("1.400.000", "3.600.000"), filas(lista, R.id.valor_mercado));
		assertEquals(Arrays.asList("1.500.000", "4.000.000"), filas(lista, R.id.precio));

		// The second pack is the user's own, so its button withdraws it and the list drops to one
		// row.
		fila(lista, 1).findViewById(R.id.boton).performClick();
		esperar(() -> filas(lista, R.id.pack).size() == 1);

		// Buying the remaining pack costs its 1.500.000 price. The budget goes from 12.500.000 to
		// 11.000.000, players from 13 to 15, and team value rises by its 1.400.000 market value to
		// 45.900.000.
		fila(lista, 0).findViewById(R.id.boton).performClick();
		confirmar(main);
		esperar(() -> fragmentoActual(main) instanceof CargarNoticias);
		esperarDesplegable(main, R.id.overflow_presupuesto, "11.000.000");
		assertEquals("15", texto(main.getMenuOverflow(), R.id.overflow_num_jugadores));
		assertEquals("45.900.000", texto(main.getMenuOverflow(), R.id.overflow_valor_equipo));

		abrirSeccion(main, 4);
		main.findViewById(R.id.texto_mercado_packs).performClick();
		// With both packs gone, the list stays hidden and the no-players view shows once loading
		// ends.
		esperar(() -> main.findViewById(R.id.cargar_mercado_packs_cargando).getVisibility() == View.GONE);
		assertEquals(View.GONE, main.findViewById(R.id.cargar_mercado_packs_listado_packs).getVisibility());
		assertTrue(main.findViewById(R.id.cargar_mercado_packs_sin_jugadores).isShown());
	}

	@Test
	public void crearUnPackPideDosJugadoresYLoPoneEnElMercado() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 4);
		main.findViewById(R.id.vender_packs).performClick();
		esperarTareas();
		assertTrue(fragmentoActual(main) instanceof CargarPonerPack);
		ListView lista = lista(main, R.id.cargar_equipo_listado_jugadores);

		// A single selected player is rejected. Selecting a second makes valor_pack show
		// 3.000.000, and that amount is then used as the price.
		pulsarFila(lista, 1);
		main.findViewById(R.id.boton_crear_pack).performClick();
		esperarAviso(main, "Debes seleccionar al menos 2 jugadores");

		pulsarFila(lista, 2);
		assertEquals("3.000.000", ((TextView) main.findViewById(R.id.valor_pack)).getText().toString());
		((EditText) main.findViewById(R.id.precio)).setText("3.000.000");
		main.findViewById(R.id.boton_crear_pack).performClick();
		esperarAviso(main, "Pack creado correctamente");

		esperar(() -> fragmentoActual(main) instanceof CargarMercado);
		main.findViewById(R.id.texto_mercado_packs).performClick();
		ListView packs = lista(main, R.id.cargar_mercado_packs_listado_packs);
		// The new pack appears last in the market list, after the two that were already there.
		assertEquals(Arrays.asList("Tomás Dosbarrios  +  Nicanor Mombeltrán", "Rodrigo Cifuentes  +  Olegario Sepúlveda", "Óscar Villacañas  +  Fermín Olmedo"),
				filas(packs, R.id.pack));
		assertEquals("3.000.000", filas(packs, R.id.precio).get(2));
	}

	@Test
	public void venderMisJugadoresConYSinClausulaHastaSeis() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 4);
		main.findViewById(R.id.vender_jugadores).performClick();
		ListView lista = lista(main, R.id.cargar_equipo_listado_jugadores);
		assertEquals("Alberto", ((TextView) main.findViewById(R.id.cargar_equipo_nombre_usuario)).getText().toString());
		// In the oferta column an empty value means not for sale, dashes mean for sale with no
		// clause, and an amount is the clause. Five players start for sale.
		assertEquals(Arrays.asList("", "", "-----------", "-----------", "", "", "8.000.000", "", "9.000.000", "", "-----------", "", ""),
				filas(lista, R.id.oferta));

		// Óscar Villacañas, en venta con cláusula: es el sexto
		pulsarFila(lista, 1);
		assertEquals("Cláusula", ((EditText) main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_oferta)).getHint().toString());
		escribirEnFichaYPulsar(main, "3.000.000", R.id.menu_overflow_jugador_boton_ok);
		// The list updates in place with the new clause, without a reload.
		esperar(() -> filas(lista, R.id.oferta).get(1).equals("3.000.000"));

		// El séptimo no se puede poner en venta
		pulsarFila(lista, 4);
		esperarAviso(main, "No puedes poner más jugadores en venta");
		// With six players on sale, the card for a seventh never opens.
		assertFalse(main.getMenuOverflowJugador().isOpened());

		// Fermín Olmedo sale de la venta y Julián Olmedo entra sin cláusula
		pulsarFila(lista, 2);
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_cancelar).performClick();
		esperar(() -> filas(lista, R.id.oferta).get(2).equals(""));
		pulsarFila(lista, 4);
		// An empty field puts the player on sale without a clause, shown as dashes.
		escribirEnFichaYPulsar(main, "", R.id.menu_overflow_jugador_boton_ok);
		esperar(() -> filas(lista, R.id.oferta).get(4).equals("-----------"));

		abrirSeccion(main, 0);
		abrirSeccion(main, 4);
		main.findViewById(R.id.vender_jugadores).performClick();
		// After a reload, rows 1 and 4 hold their new state and row 2 is back to empty, still six
		// players for sale.
		assertEquals(Arrays.asList("", "3.000.000", "", "-----------", "-----------", "", "8.000.000", "", "9.000.000", "", "-----------", "", ""),
				filas(lista(main, R.id.cargar_equipo_listado_jugadores), R.id.oferta));
	}

	@Test
	public void rescindirUnJugadorPropioLoDevuelveAlMercado() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 4);
		main.findViewById(R.id.vender_jugadores).performClick();
		// Row 11 is the player to release. Tapping the card's name opens the full player view,
		// where the rescind button appears once it has loaded.
		pulsarFila(lista(main, R.id.cargar_equipo_listado_jugadores), 11);
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_nombre).performClick();
		esperarTareas();
		assertTrue(fragmentoActual(main) instanceof VerJugador);
		esperar(() -> main.findViewById(R.id.rescindir_contrato) != null && main.findViewById(R.id.rescindir_contrato).isShown());
		assertEquals("Óscar Galisteo", ((TextView) main.findViewById(R.id.ver_jugador_nombre)).getText().toString());
		assertEquals("Alberto", ((TextView) main.findViewById(R.id.ver_jugador_propietario)).getText().toString());

		main.findViewById(R.id.rescindir_contrato).performClick();
		confirmar(main);
		esperar(() -> fragmentoActual(main) instanceof CargarNoticias);
		// Releasing the player returns to the news with players going from 13 to 12 and team value
		// from 44.500.000 to 40.700.000. The player then reappears among the Manager's market
		// players.
		esperarDesplegable(main, R.id.overflow_num_jugadores, "12");
		assertEquals("40.700.000", texto(main.getMenuOverflow(), R.id.overflow_valor_equipo));

		abrirSeccion(main, 4);
		assertTrue(filas(lista(main, R.id.cargar_mercado_manager_listado_jugadores), R.id.nombre_jugador).contains("Óscar Galisteo"));
	}

	/** Escribe en el campo de la ficha del jugador y pulsa uno de sus botones */
	private void escribirEnFichaYPulsar(MainActivity main, String texto, int boton) {
		((EditText) main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_oferta)).setText(texto);
		main.getMenuOverflowJugador().findViewById(boton).performClick();
	}
}
