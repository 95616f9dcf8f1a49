/*
 * Covers trades: accepting, rejecting and counter-offering received ones, cancelling sent ones,
 * and proposing new ones. The logged-in user's trade rows put the other member in usuario2, the
 * user's own outgoing player in jugador_usuario_11 and the other side's players in
 * jugador_usuario_21 and 22. Actions go through confirmation dialogs found by the start of their
 * text. Results are checked on the lists, on the overflow counters and by reopening section 6
 * through section 0, which reloads from the server data. One test edits that data after the lists
 * load, so the app sees stale trades.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lansadex.servidor.Datos;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Trueques (secciones 6, 17 y 18): aceptar, rechazar y contraofertar los recibidos, cancelar los enviados y
 * proponer uno nuevo eligiendo al usuario, sus jugadores, los propios y las cantidades.
 */
public class TruequesTest extends PruebaLansaDex {

	/**
	 * The received list has three trades, two open and one rejected. Row 0's dialog reads own
	 * player, then POR, then the other member's player plus an amount.
	 */
	@Test
	public void aceptarUnTruequeRecibidoIntercambiaLosJugadoresYLasCantidades() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 6);
		ListView recibidos = lista(main, R.id.cargar_trueques_recibidos_listado_trueques);
		assertEquals(Arrays.asList("Begoña", "Carlos", "Diana"), filas(recibidos, R.id.usuario2));
		assertEquals(Arrays.asList("Ciro Frechilla", "Severino Pastrana", "Horacio Ezcaray"), filas(recibidos, R.id.jugador_usuario_21));
		assertEquals(Arrays.asList("Mateo Olmedo", "Julián Olmedo", "Óscar Galisteo"), filas(recibidos, R.id.jugador_usuario_11));
		assertEquals(Arrays.asList("Abierto", "Abierto", "Rechazado"), filas(recibidos, R.id.estado));

		pulsarFila(recibidos, 0);
		// Accepting takes two confirmations: the trade summary first, then the accept prompt.
		pulsarEnDialogo("Has recibido el siguiente trueque de Begoña\n\nMateo Olmedo\nPOR\nCiro Frechilla + 1.000.000", R.id.confirm_si);
		pulsarEnDialogo("¿Aceptar el trueque?\n\nActualmente tienes 13", R.id.confirm_si);
		// After an accepted trade the app lands on news, and the overflow budget and team value
		// reflect the exchange.
		esperar(() -> fragmentoActual(main) instanceof CargarNoticias);
		esperarDesplegable(main, R.id.overflow_presupuesto, "13.500.000");
		assertEquals("43.000.000", texto(main.getMenuOverflow(), R.id.overflow_valor_equipo));

		abrirSeccion(main, 6);
		// Only the accepted trade changes state; the others keep theirs.
		assertEquals(Arrays.asList("Aceptado", "Abierto", "Rechazado"), filas(lista(main, R.id.cargar_trueques_recibidos_listado_trueques), R.id.estado));
		// Mateo Olmedo está ya en el equipo de Begoña
		main.getDrawerLayout().openDrawer(GravityCompat.END, false);
		main.getMenuDerecho().findViewById(R.id.usuarios).performClick();
		esperar(() -> filas(main.getMenuDerecho(), R.id.menu_der_usuario).contains("Begoña"));
		fila(main.getMenuDerecho(), filas(main.getMenuDerecho(), R.id.menu_der_usuario).indexOf("Begoña")).performClick();
		esperarTareas();
		List<String> plantilla = filas(lista(main, R.id.cargar_equipo_listado_jugadores), R.id.nombre_jugador);
		assertTrue(plantilla.contains("Mateo Olmedo"));
		assertFalse(plantilla.contains("Ciro Frechilla"));
	}

	@Test
	public void rechazarUnTruequeRecibidoLoMarcaYBajaElContador() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 6);
		// The trades counter equals the received trades still open: two Abierto rows give "2".
		assertEquals("2", contador(main, R.id.menu_trueques, R.id.action_bar_num_trueques));
		ListView recibidos = lista(main, R.id.cargar_trueques_recibidos_listado_trueques);

		pulsarFila(recibidos, 1);
		// On a received trade, confirm_no in the summary leads to the reject prompt.
		pulsarEnDialogo("Has recibido el siguiente trueque de Carlos", R.id.confirm_no);
		pulsarEnDialogo("¿Rechazar el trueque?", R.id.confirm_si);
		esperarAviso(main, "Trueque rechazado correctamente");
		assertEquals(Arrays.asList("Abierto", "Rechazado", "Rechazado"), filas(recibidos, R.id.estado));
		// Once the rejection is acknowledged, the counter falls from 2 to 1, matching the one open
		// trade left.
		esperar(() -> "1".equals(contador(main, R.id.menu_trueques, R.id.action_bar_num_trueques)));

		// Leaving for section 0 and coming back reloads, proving the rejection reached the server
		// data.
		abrirSeccion(main, 0);
		abrirSeccion(main, 6);
		assertEquals(Arrays.asList("Abierto", "Rechazado", "Rechazado"), filas(lista(main, R.id.cargar_trueques_recibidos_listado_trueques), R.id.estado));
	}

	@Test
	public void rechazarOCancelarUnTruequeQueYaNoEstaAbiertoAvisaYNoLoMarca() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 6);
		ListView recibidos = lista(main, R.id.cargar_trueques_recibidos_listado_trueques);
		// Carlos retira el suyo y rechaza el de Alberto después de cargarse las listas
		for (JsonObject trueque : Datos.filtrar(servidor.datos.raiz.getAsJsonArray("trueques"), t -> Datos.texto(t, "usuario1").equals("Carlos")
				|| Datos.texto(t, "usuario2").equals("Carlos")))
			trueque.addProperty("estado", Datos.texto(trueque, "usuario1").equals("Carlos") ? "Cancelado" : "Rechazado");

		pulsarFila(recibidos, 1);
		pulsarEnDialogo("Has recibido el siguiente trueque de Carlos", R.id.confirm_no);
		pulsarEnDialogo("¿Rechazar el trueque?", R.id.confirm_si);
		// Rejecting a trade that is no longer open shows the generic problem message and leaves
		// the row as Abierto.
		esperarAviso(main, main.getString(R.string.notificaciones_problema));
		assertEquals(Arrays.asList("Abierto", "Abierto", "Rechazado"), filas(recibidos, R.id.estado));

		// texto_enviadas switches to the sent list. There confirm_no in the summary cancels, and
		// it fails the same way on the already rejected trade.
		main.findViewById(R.id.texto_enviadas).performClick();
		ListView enviados = lista(main, R.id.cargar_trueques_realizados_listado_trueques);
		pulsarFila(enviados, 0);
		pulsarEnDialogo("Has propuesto el siguiente trueque a Carlos", R.id.confirm_no);
		esperarTareas();
		esperarAviso(main, main.getString(R.string.notificaciones_problema));
		assertEquals(Arrays.asList("Abierto"), filas(enviados, R.id.estado));
	}

	@Test
	public void unaContraofertaCambiaElTruequeRecibidoYPasaASerEnviado() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 6);
		pulsarFila(lista(main, R.id.cargar_trueques_recibidos_listado_trueques), 1);
		// confirm_neutral opens the modify screen for a counter-offer. The own amount arrives
		// prefilled with 500.000, and the wait covers its load.
		pulsarEnDialogo("Has recibido el siguiente trueque de Carlos", R.id.confirm_neutral);
		esperar(() -> fragmentoActual(main) instanceof CargarModificarTrueque);
		assertEquals("Carlos", texto(main, R.id.texto_usuario2));
		EditText cantidad = main.findViewById(R.id.cantidad_usuario1);
		esperar(() -> cantidad.getText().toString().equals("500.000"));

		// Alberto ya no da a Lisardo Grajal ni el dinero: solo a Julián Olmedo
		ListView mios = listaDe(main, CargarModificarTruequeUsuario1.class);
		// Clicking a selected own player deselects him, and clearing the amount leaves only one
		// outgoing player. The confirm text therefore ends right after POR with nothing on the own
		// side's amount.
		pulsarFila(mios, filas(mios, R.id.nombre_jugador).indexOf("Lisardo Grajal"));
		cantidad.setText("");
		main.findViewById(R.id.boton).performClick();
		pulsarEnDialogo("¿Seguro que deseas proponer el trueque?\n\nJulián Olmedo\nPOR\n", R.id.confirm_si);
		esperarAviso(main, "Trueque modificado correctamente");
		esperar(() -> fragmentoActual(main) instanceof CargarTrueques);

		ListView recibidos = lista(main, R.id.cargar_trueques_recibidos_listado_trueques);
		// The countered trade leaves the received list, the counter drops to 1, and the trade
		// appears first in the sent list, open, alongside the older one with the same member.
		assertEquals(Arrays.asList("Begoña", "Diana"), filas(recibidos, R.id.usuario2));
		esperar(() -> "1".equals(contador(main, R.id.menu_trueques, R.id.action_bar_num_trueques)));
		ListView enviados = lista(main, R.id.cargar_trueques_realizados_listado_trueques);
		assertEquals(Arrays.asList("Carlos", "Carlos"), filas(enviados, R.id.usuario2));
		assertEquals(Arrays.asList("Julián Olmedo", "Abierto"), Arrays.asList(filas(enviados, R.id.jugador_usuario_11).get(0), filas(enviados, R.id.estado).get(0)));
		// The two players the other side gives may come back in either slot, so the check does not
		// depend on their order.
		assertTrue(Arrays.asList("Severino Pastrana", "Ramiro Berlanga").containsAll(
				Arrays.asList(filas(enviados, R.id.jugador_usuario_21).get(0), filas(enviados, R.id.jugador_usuario_22).get(0))));
		// With no amount, the cantidad1 view of the new sent row is hidden.
		assertEquals(View.GONE, fila(enviados, 0).findViewById(R.id.cantidad1).getVisibility());
	}

	@Test
	public void cancelarUnTruequeEnviadoLoDejaCancelado() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 6);
		main.findViewById(R.id.texto_enviadas).performClick();
		ListView enviados = lista(main, R.id.cargar_trueques_realizados_listado_trueques);
		assertEquals(Arrays.asList("Carlos"), filas(enviados, R.id.usuario2));

		pulsarFila(enviados, 0);
		// On a sent trade, confirm_no in the summary cancels it, and reopening the section shows
		// Cancelado persisted.
		pulsarEnDialogo("Has propuesto el siguiente trueque a Carlos\n\nBenito Alcolea\nPOR\nCiro Esquivias", R.id.confirm_no);
		esperarAviso(main, "Trueque cancelado correctamente");
		assertEquals(Arrays.asList("Cancelado"), filas(enviados, R.id.estado));

		abrirSeccion(main, 0);
		abrirSeccion(main, 6);
		assertEquals(Arrays.asList("Cancelado"), filas(lista(main, R.id.cargar_trueques_realizados_listado_trueques), R.id.estado));
	}

	@Test
	public void proponerUnTruequePideJugadoresOCantidadEnCadaLadoYLlegaAlOtroUsuario() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		// El icono de trueque del equipo de un usuario abre el trueque con él
		main.getDrawerLayout().openDrawer(GravityCompat.END, false);
		esperar(() -> filas(main.getMenuDerecho(), R.id.menu_der_usuario).contains("Carlos"));
		fila(main.getMenuDerecho(), filas(main.getMenuDerecho(), R.id.menu_der_usuario).indexOf("Carlos")).performClick();
		// The trade icon in another member's squad view only becomes reachable once that squad has
		// loaded and the icon is shown.
		esperar(() -> main.findViewById(R.id.trueque) != null && main.findViewById(R.id.trueque).isShown());
		main.findViewById(R.id.trueque).performClick();
		esperarTareas();
		assertTrue(fragmentoActual(main) instanceof CargarCrearTrueque);
		assertEquals("Carlos", texto(main, R.id.texto_usuario2));

		// Desde la pestaña Nuevo de los trueques, con Begoña
		abrirSeccion(main, 6);
		main.findViewById(R.id.nuevo).performClick();
		ListView usuarios = lista(main, R.id.cargar_usuarios_listado);
		// The new-trade tab lists candidate members two per row, with usuario1 and usuario2 as the
		// halves.
		assertEquals(Arrays.asList("Begoña", "Diana"), filas(usuarios, R.id.usuario1));
		// La última fila, con solo Diana, en la vista reciclada de la primera: su hueco vacío no abre nada
		View reciclada = usuarios.getAdapter().getView(1, fila(usuarios, 0), usuarios);
		reciclada.findViewById(R.id.usuario2).performClick();
		esperarTareas();
		assertTrue(fragmentoActual(main) instanceof CargarTrueques);
		fila(usuarios, 0).findViewById(R.id.usuario1).performClick();
		esperarTareas();
		assertTrue(fragmentoActual(main) instanceof CargarCrearTrueque);
		assertEquals("Begoña", texto(main, R.id.texto_usuario2));

		// Validation runs one side at a time. An empty proposal is refused for the own side, and
		// once the own side has a player and 500.000 it is refused for the other side.
		main.findViewById(R.id.boton).performClick();
		esperarAviso(main, "Debes indicar una cantidad o algún jugador tuyo");
		ListView mios = listaDe(main, CargarCrearTruequeUsuario1.class);
		pulsarFila(mios, filas(mios, R.id.nombre_jugador).indexOf("Lisardo Grajal"));
		((EditText) main.findViewById(R.id.cantidad_usuario1)).setText("500.000");
		main.findViewById(R.id.boton).performClick();
		esperarAviso(main, "Debes indicar una cantidad o algún jugador del otro usuario");

		// texto_usuario2 switches to the other member's player tab so a player can be picked
		// there.
		main.findViewById(R.id.texto_usuario2).performClick();
		ListView suyos = listaDe(main, CargarCrearTruequeUsuario2.class);
		pulsarFila(suyos, filas(suyos, R.id.nombre_jugador).indexOf("Tomás Villacañas"));
		main.findViewById(R.id.boton).performClick();
		pulsarEnDialogo("¿Seguro que deseas proponer el trueque?\n\nLisardo Grajal + 500.000\nPOR\nTomás Villacañas", R.id.confirm_si);
		esperarAviso(main, "Trueque creado correctamente");
		esperar(() -> fragmentoActual(main) instanceof CargarTrueques);
		ListView enviados = lista(main, R.id.cargar_trueques_realizados_listado_trueques);
		// The new trade is appended after the existing sent one, with the amount shown in the
		// row's cantidad1.
		assertEquals(Arrays.asList("Carlos", "Begoña"), filas(enviados, R.id.usuario2));
		assertEquals(Arrays.asList("Benito Alcolea", "Lisardo Grajal"), filas(enviados, R.id.jugador_usuario_11));
		assertEquals("500.000", texto(fila(enviados, 1), R.id.cantidad1));
		assertEquals("Tomás Villacañas", texto(fila(enviados, 1), R.id.jugador_usuario_21));

		// Begoña lo tiene entre sus trueques recibidos
		MainActivity begona = entrarEnMain("Begoña", "begona2");
		abrirSeccion(begona, 6);
		assertEquals("1", contador(begona, R.id.menu_trueques, R.id.action_bar_num_trueques));
		ListView recibidos = lista(begona, R.id.cargar_trueques_recibidos_listado_trueques);
		assertEquals(Arrays.asList("Alberto"), filas(recibidos, R.id.usuario2));
		assertEquals(Arrays.asList("Lisardo Grajal"), filas(recibidos, R.id.jugador_usuario_21));
		assertEquals(Arrays.asList("Tomás Villacañas"), filas(recibidos, R.id.jugador_usuario_11));
	}

	@Test
	public void aceptarUnTruequeConUnJugadorQueYaNoTienesAvisaDeQueYaSeHaTramitado() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		// Julián Olmedo, que Carlos pide en su trueque, se va con la oferta de Carlos
		abrirSeccion(main, 5);
		ListView ofertas = lista(main, R.id.cargar_ofertas_recibidas_listado_jugadores);
		pulsarFila(ofertas, filas(ofertas, R.id.nombre_jugador).indexOf("Julián Olmedo"));
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
		pulsarEnDialogo("¿Aceptar la oferta de 4.000.000 euros por Julián Olmedo?", R.id.confirm_si);
		esperar(() -> filas(ofertas, R.id.arriba_der).get(1).equals("Aceptada"));

		abrirSeccion(main, 6);
		pulsarFila(lista(main, R.id.cargar_trueques_recibidos_listado_trueques), 1);
		pulsarEnDialogo("Has recibido el siguiente trueque de Carlos", R.id.confirm_si);
		pulsarEnDialogo("¿Aceptar el trueque?", R.id.confirm_si);
		// Accepting the trade now fails with the already-processed message and stays on
		// CargarTrueques. The squad count shows 12 and, after a reload, the trade is still
		// Abierto.
		esperarAviso(main, "Este trueque ya se ha tramitado");
		assertTrue(fragmentoActual(main) instanceof CargarTrueques);
		esperarDesplegable(main, R.id.overflow_num_jugadores, "12");

		abrirSeccion(main, 0);
		abrirSeccion(main, 6);
		assertEquals("Abierto", filas(lista(main, R.id.cargar_trueques_recibidos_listado_trueques), R.id.estado).get(1));
	}

	/** La lista de jugadores de una de las dos pestañas del trueque, una vez cargada */
	private ListView listaDe(MainActivity main, Class<? extends Fragment> clase) {
		// A one-element array lets the lambda store its result. Each check rescans the support
		// fragments, where a later match overwrites an earlier one, until the list exists and has
		// an adapter.
		ListView[] lista = new ListView[1];
		esperar(() -> {
			for (Fragment fragmento : main.getSupportFragmentManager().getFragments())
				if (clase.isInstance(fragmento) && fragmento.getView() != null)
					lista[0] = fragmento.getView().findViewById(R.id.cargar_equipo_listado_jugadores);
			return lista[0] != null && lista[0].getAdapter() != null;
		});
		return lista[0];
	}

	/** Espera el diálogo cuyo texto empieza así y pulsa uno de sus botones */
	private void pulsarEnDialogo(String inicio, int boton) {
		// Matching on the start of the text lets callers ignore the variable tail of a dialog. The
		// latest dialog must also be showing and contain the confirm text view.
		esperar(() -> {
			Dialog dialogo = ShadowDialog.getLatestDialog();
			return dialogo != null && dialogo.isShowing() && dialogo.findViewById(R.id.texto_confirm) != null
					&& texto(dialogo.getWindow().getDecorView(), R.id.texto_confirm).startsWith(inicio);
		});
		ShadowDialog.getLatestDialog().findViewById(boton).performClick();
	}

	private static String texto(MainActivity main, int id) {
		// The cast has no null check, so the id must be present in the current layout.
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
