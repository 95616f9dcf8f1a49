/*
 * Tests that each bean's date text survives a round trip through its DB date and comes back
 * reformatted for display, and that unreadable text gives no DB date.
 */
package com.lansadex.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Reglas de las fechas de los beans, que las pantallas muestran.
 */
public class FechasBeansTest {

	@Test
	public void laFechaDeUnaNoticiaPasaDelTextoALaFechaYVuelveConHora() {
		NoticiaBean noticia = new NoticiaBean();
		noticia.setFechaCreacion("05/03/2026 18:30");
		// Setting the DB value back makes the getter build its text from the parsed date, which is
		// where the added separator comes from.
		noticia.setFechaCreacionDB(noticia.getFechaCreacionDB());
		assertEquals("05/03/2026 - 18:30", noticia.getFechaCreacion());

		JugadorBean jugador = new JugadorBean();
		jugador.setHoraEnVenta("05/03/2026 18:30");
		jugador.setHoraEnVentaDB(jugador.getHoraEnVentaDB());
		assertEquals("05/03/2026", jugador.getHoraEnVenta());
	}

	@Test
	public void unaFechaIlegibleNoDaFecha() {
		CesionBean cesion = new CesionBean();
		cesion.setFecha("mañana");
		assertNull(cesion.getFechaDB());
	}
}
