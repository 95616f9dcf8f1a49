/*
 * Drives the offers section, entry 5 of the side menu, against the local server set up by
 * PruebaLansaDex. Alberto acts on the offers he has received and Carlos on the offers he has sent.
 * Each test taps a row or a bulk button and confirms when a dialog appears. It then polls until
 * the row label, the app notice, the bar counter or the dropdown figure changes, because server
 * replies arrive on background tasks. Most tests end by leaving for section 0 and coming back, so
 * the final check reads the list reloaded from the server.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.lansadex.servidor.Datos;

import org.junit.Test;

import java.util.Arrays;

/**
 * Ofertas (sección 5): aceptar y rechazar las recibidas, cambiar y cancelar las enviadas, rechazarlas o
 * cancelarlas todas, con el contador de la barra y las cifras del desplegable al día.
 */
public class OfertasTest extends PruebaLansaDex {

	@Test
	public void aceptarUnaOfertaRecibidaDaElJugadorAlQuePujaYCobraLaOferta() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 5);
		ListView recibidas = lista(main, R.id.cargar_ofertas_recibidas_listado_jugadores);
		// In this list the valor_mercado view carries the bidder's name. The arriba_der view
		// carries either a figure or the offer state, and the third offer is already Rechazada at
		// the start.
		assertEquals(Arrays.asList("Óscar Villacañas", "Julián Olmedo", "Ramiro Medinaceli"), filas(recibidas, R.id.nombre_jugador));
		assertEquals(Arrays.asList("Begoña", "Carlos", "Diana"), filas(recibidas, R.id.valor_mercado));
		assertEquals(Arrays.asList("3.000.000", "4.000.000", "1.200.000"), filas(recibidas, R.id.oferta));
		assertEquals(Arrays.asList("2.200.000", "3.100.000", "Rechazada"), filas(recibidas, R.id.arriba_der));

		pulsarFila(recibidas, 0);
		// While the offer is open, the player menu text shows the offered amount; once settled it
		// shows the state instead, as checked further down.
		assertEquals("3.000.000", texto(main.getMenuOverflowJugador(), R.id.menu_overflow_jugador_texto));
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
		confirmar(main);
		// Polled rather than asserted, because the row changes only after the server call
		// finishes.
		esperar(() -> filas(recibidas, R.id.arriba_der).get(0).equals("Aceptada"));
		esperarDesplegable(main, R.id.overflow_presupuesto, "15.500.000");
		assertEquals("12", texto(main.getMenuOverflow(), R.id.overflow_num_jugadores));

		// El jugador ya está en el equipo de Begoña
		pulsarFila(recibidas, 0);
		assertEquals("Aceptada", texto(main.getMenuOverflowJugador(), R.id.menu_overflow_jugador_texto));
		// The owner button opens that user's team section. The test waits for it to load before
		// reading the team name and players.
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_propietario).performClick();
		esperarTareas();
		assertEquals("Begoña", texto(main.findViewById(R.id.contenido), R.id.cargar_equipo_nombre_usuario));
		assertTrue(filas(lista(main, R.id.cargar_equipo_listado_jugadores), R.id.nombre_jugador).contains("Óscar Villacañas"));
	}

	@Test
	public void rechazarUnaOfertaRecibidaLaMarcaYBajaElContador() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 5);
		// The counter follows the open received offers: two of three rows are not Rechazada at the
		// start. It drops to 1 after this rejection, and contador returns null once none remain.
		assertEquals("2", contador(main, R.id.menu_ofertas, R.id.action_bar_num_ofertas));
		ListView recibidas = lista(main, R.id.cargar_ofertas_recibidas_listado_jugadores);

		pulsarFila(recibidas, 1);
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_cancelar).performClick();
		confirmar(main);
		esperar(() -> filas(recibidas, R.id.arriba_der).get(1).equals("Rechazada"));
		esperar(() -> "1".equals(contador(main, R.id.menu_ofertas, R.id.action_bar_num_ofertas)));

		// Leaving for another section and returning rebuilds the list from the server, which
		// proves the state was stored and not only drawn.
		abrirSeccion(main, 0);
		abrirSeccion(main, 5);
		assertEquals(Arrays.asList("2.200.000", "Rechazada", "Rechazada"),
				filas(lista(main, R.id.cargar_ofertas_recibidas_listado_jugadores), R.id.arriba_der));
	}

	@Test
	public void rechazarUnaOfertaQueYaNoEstaAbiertaAvisaYNoLaMarca() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 5);
		ListView recibidas = lista(main, R.id.cargar_ofertas_recibidas_listado_jugadores);
		// Carlos retira su oferta después de cargarse la lista
		servidor.datos.ofertas(servidor.datos.comunidad("1"), o -> Datos.texto(o, "identificador").equals("2")).get(0)
				.addProperty("estado", "Cancelada");

		pulsarFila(recibidas, 1);
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_cancelar).performClick();
		confirmar(main);
		// The offer was cancelled on the server after the list loaded, so the rejection fails. The
		// app shows the generic connection notice and the row keeps its old figure.
		esperarAviso(main, main.getString(R.string.problema_conexion));
		assertEquals("3.100.000", filas(recibidas, R.id.arriba_der).get(1));
	}

	@Test
	public void cambiarUnaOfertaEnviadaGuardaElImporteNuevo() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		abrirSeccion(main, 5);
		// This tab switches the section from received to sent offers.
		main.findViewById(R.id.texto_enviadas).performClick();
		ListView enviadas = lista(main, R.id.cargar_ofertas_realizadas_listado_jugadores);
		assertEquals(Arrays.asList("Julián Olmedo", "Olegario Cuéllar"), filas(enviadas, R.id.nombre_jugador));
		// For sent offers, valor_mercado holds the owner the offer was made to.
		assertEquals(Arrays.asList("Alberto", "Begoña"), filas(enviadas, R.id.valor_mercado));

		pulsarFila(enviadas, 1);
		EditText importe = main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_oferta);
		// The amount field opens prefilled with the current offer in the app's dotted format.
		assertEquals("1.500.000", importe.getText().toString());
		importe.setText("2.000.000");
		// Sent-offer changes go through without the confirmation dialog that received-offer
		// actions need.
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
		esperarAviso(main, "Oferta modificada correctamente");
		assertEquals("2.000.000", filas(enviadas, R.id.oferta).get(1));
		// The maximum bid moves by the money committed in offers. With offers of 4.000.000 and
		// 1.500.000 open, the values in this file all fit a figure of 10.250.000. Raising
		// 1.500.000 to 2.000.000 takes off 500.000, giving 9.750.000.
		esperarDesplegable(main, R.id.overflow_puja_maxima, "9.750.000");

		abrirSeccion(main, 0);
		abrirSeccion(main, 5);
		assertEquals(Arrays.asList("4.000.000", "2.000.000"), filas(lista(main, R.id.cargar_ofertas_realizadas_listado_jugadores), R.id.oferta));
	}

	@Test
	public void cancelarUnaOfertaEnviadaLaDejaCancelada() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		abrirSeccion(main, 5);
		main.findViewById(R.id.texto_enviadas).performClick();
		ListView enviadas = lista(main, R.id.cargar_ofertas_realizadas_listado_jugadores);

		pulsarFila(enviadas, 0);
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_cancelar).performClick();
		esperarAviso(main, "Oferta cancelada correctamente");
		assertEquals("Cancelada", filas(enviadas, R.id.arriba_der).get(0));
		// Freeing the 4.000.000 offer gives 10.250.000 + 4.000.000 = 14.250.000.
		esperarDesplegable(main, R.id.overflow_puja_maxima, "14.250.000");

		abrirSeccion(main, 0);
		abrirSeccion(main, 5);
		assertEquals(Arrays.asList("Cancelada", "1.000.000"), filas(lista(main, R.id.cargar_ofertas_realizadas_listado_jugadores), R.id.arriba_der));
	}

	@Test
	public void rechazarTodasLasOfertasRecibidasQuitaElContador() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 5);
		ListView recibidas = lista(main, R.id.cargar_ofertas_recibidas_listado_jugadores);

		main.findViewById(R.id.rechazar_todas).performClick();
		confirmar(main);
		esperarAviso(main, "Ofertas rechazadas correctamente");
		assertEquals(Arrays.asList("Rechazada", "Rechazada", "Rechazada"), filas(recibidas, R.id.arriba_der));
		// Once no received offer is open, the bar counter is hidden rather than showing 0.
		esperar(() -> contador(main, R.id.menu_ofertas, R.id.action_bar_num_ofertas) == null);

		abrirSeccion(main, 0);
		abrirSeccion(main, 5);
		assertEquals(Arrays.asList("Rechazada", "Rechazada", "Rechazada"),
				filas(lista(main, R.id.cargar_ofertas_recibidas_listado_jugadores), R.id.arriba_der));
	}

	@Test
	public void cancelarTodasLasOfertasEnviadasDevuelveLaPujaMaxima() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		abrirSeccion(main, 5);
		main.findViewById(R.id.texto_enviadas).performClick();
		ListView enviadas = lista(main, R.id.cargar_ofertas_realizadas_listado_jugadores);

		main.findViewById(R.id.cancelar_todas).performClick();
		confirmar(main);
		esperarAviso(main, "Ofertas canceladas correctamente");
		assertEquals(Arrays.asList("Cancelada", "Cancelada"), filas(enviadas, R.id.arriba_der));
		// Freeing both offers, 4.000.000 + 1.500.000, gives 10.250.000 + 5.500.000 = 15.750.000.
		esperarDesplegable(main, R.id.overflow_puja_maxima, "15.750.000");

		abrirSeccion(main, 0);
		abrirSeccion(main, 5);
		assertEquals(Arrays.asList("Cancelada", "Cancelada"), filas(lista(main, R.id.cargar_ofertas_realizadas_listado_jugadores), R.id.arriba_der));
	}
}
