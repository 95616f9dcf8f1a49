package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
		assertEquals(Arrays.asList("Óscar Villacañas", "Julián Olmedo", "Ramiro Medinaceli"), filas(recibidas, R.id.nombre_jugador));
		assertEquals(Arrays.asList("Begoña", "Carlos", "Diana"), filas(recibidas, R.id.valor_mercado));
		assertEquals(Arrays.asList("3.000.000", "4.000.000", "1.200.000"), filas(recibidas, R.id.oferta));
		assertEquals(Arrays.asList("2.200.000", "3.100.000", "Rechazada"), filas(recibidas, R.id.arriba_der));

		pulsarFila(recibidas, 0);
		assertEquals("3.000.000", texto(main.getMenuOverflowJugador(), R.id.menu_overflow_jugador_texto));
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
		confirmar(main);
		esperar(() -> filas(recibidas, R.id.arriba_der).get(0).equals("Aceptada"));
		esperarDesplegable(main, R.id.overflow_presupuesto, "15.500.000");
		assertEquals("12", texto(main.getMenuOverflow(), R.id.overflow_num_jugadores));

		// El jugador ya está en el equipo de Begoña
		pulsarFila(recibidas, 0);
		assertEquals("Aceptada", texto(main.getMenuOverflowJugador(), R.id.menu_overflow_jugador_texto));
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_propietario).performClick();
		esperarTareas();
		assertEquals("Begoña", texto(main.findViewById(R.id.contenido), R.id.cargar_equipo_nombre_usuario));
		assertTrue(filas(lista(main, R.id.cargar_equipo_listado_jugadores), R.id.nombre_jugador).contains("Óscar Villacañas"));
	}

	@Test
	public void rechazarUnaOfertaRecibidaLaMarcaYBajaElContador() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 5);
		assertEquals("2", contador(main, R.id.menu_ofertas, R.id.action_bar_num_ofertas));
		ListView recibidas = lista(main, R.id.cargar_ofertas_recibidas_listado_jugadores);

		pulsarFila(recibidas, 1);
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_cancelar).performClick();
		confirmar(main);
		esperar(() -> filas(recibidas, R.id.arriba_der).get(1).equals("Rechazada"));
		esperar(() -> "1".equals(contador(main, R.id.menu_ofertas, R.id.action_bar_num_ofertas)));

		abrirSeccion(main, 0);
		abrirSeccion(main, 5);
		assertEquals(Arrays.asList("2.200.000", "Rechazada", "Rechazada"),
				filas(lista(main, R.id.cargar_ofertas_recibidas_listado_jugadores), R.id.arriba_der));
	}

	@Test
	public void cambiarUnaOfertaEnviadaGuardaElImporteNuevo() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		abrirSeccion(main, 5);
		main.findViewById(R.id.texto_enviadas).performClick();
		ListView enviadas = lista(main, R.id.cargar_ofertas_realizadas_listado_jugadores);
		assertEquals(Arrays.asList("Julián Olmedo", "Olegario Cuéllar"), filas(enviadas, R.id.nombre_jugador));
		assertEquals(Arrays.asList("Alberto", "Begoña"), filas(enviadas, R.id.valor_mercado));

		pulsarFila(enviadas, 1);
		EditText importe = main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_oferta);
		assertEquals("1.500.000", importe.getText().toString());
		importe.setText("2.000.000");
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
		esperarAviso(main, "Oferta modificada correctamente");
		assertEquals("2.000.000", filas(enviadas, R.id.oferta).get(1));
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
		esperarDesplegable(main, R.id.overflow_puja_maxima, "15.750.000");

		abrirSeccion(main, 0);
		abrirSeccion(main, 5);
		assertEquals(Arrays.asList("Cancelada", "Cancelada"), filas(lista(main, R.id.cargar_ofertas_realizadas_listado_jugadores), R.id.arriba_der));
	}

	/** Abre una sección desde el menú izquierdo (la cabecera ocupa la posición 0) */
	private void abrirSeccion(MainActivity main, int seccion) {
		main.getDrawerLayout().openDrawer(GravityCompat.START, false);
		ListView menu = main.getMenuIzquierdo();
		ListAdapter adaptador = menu.getAdapter();
		menu.performItemClick(adaptador.getView(seccion + 1, null, menu), seccion + 1, adaptador.getItemId(seccion + 1));
		esperarTareas();
	}

	/** La lista de la pantalla, una vez cargada */
	private ListView lista(MainActivity main, int id) {
		esperar(() -> main.findViewById(id) != null && ((ListView) main.findViewById(id)).getAdapter() != null);
		return main.findViewById(id);
	}

	private void pulsarFila(ListView lista, int posicion) {
		int indice = lista.getHeaderViewsCount() + posicion;
		lista.performItemClick(lista.getAdapter().getView(indice, null, lista), indice, lista.getAdapter().getItemId(indice));
		esperarTareas();
	}

	/** Pulsa "Sí" en el diálogo de confirmación */
	private void confirmar(MainActivity main) {
		esperar(() -> main.getFragmentManager().findFragmentByTag("loading") != null);
		DialogFragment dialogo = (DialogFragment) main.getFragmentManager().findFragmentByTag("loading");
		dialogo.getDialog().findViewById(R.id.confirm_si).performClick();
	}

	private void esperarAviso(MainActivity main, String texto) {
		esperar(() -> texto.equals(texto(main.getNotificaciones(), R.id.notificacion_texto)));
	}

	private void esperarDesplegable(MainActivity main, int id, String texto) {
		esperar(() -> texto.equals(texto(main.getMenuOverflow(), id)));
	}

	private static String texto(View padre, int id) {
		return ((TextView) padre.findViewById(id)).getText().toString();
	}

	/** Texto del contador de la barra, o null si está oculto */
	private static String contador(MainActivity main, int opcion, int id) {
		TextView contador = main.getMenu().findItem(opcion).getActionView().findViewById(id);
		return contador.getVisibility() == View.VISIBLE ? contador.getText().toString() : null;
	}

	/** Texto de la vista id en cada fila de la lista (sin cabeceras ni banners) */
	private static List<String> filas(ListView lista, int id) {
		List<String> filas = new ArrayList<>();
		for (int i = lista.getHeaderViewsCount(); i < lista.getAdapter().getCount(); i++) {
			TextView vista = lista.getAdapter().getView(i, null, lista).findViewById(id);
			if (vista != null)
				filas.add(vista.getText().toString());
		}
		return filas;
	}
}
