/*
 * Exercises messaging end to end against the test server. It covers the received, sent and users
 * tabs of CargarMensajes, reading a message in VerMensajeRecibido or VerMensajeEnviado, composing
 * in RedactarMensaje, and the unread counter in the action bar. The tests share two entry points,
 * abrirMensajes and pestana; both wait for pending tasks and return an already loaded list. Unread
 * state is read from each row's background drawable, and the texts of the open message are looked
 * up only inside the content container. One test logs in a second user in the same run to see what
 * the first one sent.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mensajes (37): recibidos y abrir uno (19), contestar y escribir a un usuario o a todos (21), enviados y
 * abrir uno (20), el icono de mensaje en el equipo de otro usuario (41) y el contador de la barra.
 */
public class MensajesTest extends PruebaLansaDex {

	@Test
	public void laBandejaDistingueLosNoLeidosYAbrirUnoLoMarcaLeidoYBajaElContador() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		ListView recibidos = abrirMensajes(main);
		// Two of the four received messages are unread, so the counter settles at 2 once the inbox
		// has loaded.
		esperar(() -> "2".equals(contador(main, R.id.menu_mensajes, R.id.action_bar_num_mensajes)));
		assertEquals(Arrays.asList("Carlos", "Begoña", "Carlos", "LansaDex"), filas(recibidos, R.id.usuario));
		assertEquals(Arrays.asList("Enviado a todos: Quedada para ver el partido", "¿Me vendes a tu portero?", "Cambio de delanteros",
				"Bienvenido a la Liga de los Amigos"), filas(recibidos, R.id.asunto));
		// Rows are newest first; the unread ones are the rows whose background was built from
		// fondo_noticias_marcadas.
		assertEquals(Arrays.asList(true, true, false, false), noLeidos(recibidos));

		// Opening the second row marks it read. The counter drops from 2 to 1, and only the first
		// row is left unread when the inbox is reopened.
		pulsarFila(recibidos, 1);
		esperar(() -> fragmentoActual(main) instanceof VerMensajeRecibido && main.findViewById(R.id.mensaje1).isShown());
		assertEquals("¿Me vendes a tu portero?", texto(main, R.id.asunto));
		assertEquals("Begoña", texto(main, R.id.usuario1));
		assertEquals("Te ofrezco un buen precio por él.", texto(main, R.id.cuerpo1));
		assertTrue(main.findViewById(R.id.respuesta).isShown());
		esperar(() -> "1".equals(contador(main, R.id.menu_mensajes, R.id.action_bar_num_mensajes)));

		assertEquals(Arrays.asList(true, false, false, false), noLeidos(abrirMensajes(main)));
	}

	@Test
	public void contestarYEscribirATodosLlegaAEnviadosYAlBuzonDelReceptor() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		pulsarFila(abrirMensajes(main), 2);
		// The third message belongs to a thread, so its view also shows, in the second slot, an
		// earlier message by the logged-in user.
		esperar(() -> fragmentoActual(main) instanceof VerMensajeRecibido && main.findViewById(R.id.mensaje2).isShown());
		assertEquals("Alberto", texto(main, R.id.usuario2));
		assertEquals("¿Te interesa cambiar un delantero por un defensa?", texto(main, R.id.cuerpo2));
		((EditText) main.findViewById(R.id.cuerpo_respuesta)).setText("Te la mando esta noche");
		main.findViewById(R.id.enviar).performClick();
		esperarAviso(main, "Mensaje enviado correctamente");

		// Nuevo: "Todos" es el último de la lista de usuarios, de dos en dos
		ListView usuarios = pestana(main, R.id.tab3, R.id.cargar_usuarios_listado);
		assertEquals(Arrays.asList("Begoña", "Diana"), filas(usuarios, R.id.usuario1));
		assertEquals(Arrays.asList("Carlos", "Todos"), filas(usuarios, R.id.usuario2));
		// Asks the adapter for the row at position 1 and clicks the second user in the view it
		// returns.
		usuarios.getAdapter().getView(1, null, usuarios).findViewById(R.id.usuario2).performClick();
		esperarTareas();
		assertTrue(fragmentoActual(main) instanceof RedactarMensaje);
		assertEquals("Todos", texto(main, R.id.receptor));
		// A send with an empty body is rejected. The later send has a body but no subject, which
		// the lists show as (Sin asunto) after the everyone prefix.
		main.findViewById(R.id.enviar).performClick();
		esperarAviso(main, "El mensaje no puede ir vacío");
		((EditText) main.findViewById(R.id.cuerpo)).setText("¿Jugamos un amistoso?");
		main.findViewById(R.id.enviar).performClick();
		esperarAviso(main, "Mensaje enviado correctamente");

		ListView enviados = pestana(main, R.id.tab2, R.id.cargar_mensajes_enviados_listado);
		// The sent list is newest first: the broadcast, then the reply, then an older message with
		// the same subject.
		assertEquals(Arrays.asList("Todos", "Carlos", "Carlos"), filas(enviados, R.id.usuario));
		assertEquals(Arrays.asList("Enviado a todos: (Sin asunto)", "Cambio de delanteros", "Cambio de delanteros"), filas(enviados, R.id.asunto));

		// Logging in as the recipient in the same run shows both new messages at the top, unread,
		// with a counter of 2.
		MainActivity carlos = entrarEnMain("Carlos", "carlos3");
		ListView recibidos = abrirMensajes(carlos);
		assertEquals(Arrays.asList("Alberto", "Alberto", "Alberto"), filas(recibidos, R.id.usuario));
		assertEquals(Arrays.asList("Enviado a todos: (Sin asunto)", "Cambio de delanteros", "Cambio de delanteros"), filas(recibidos, R.id.asunto));
		assertEquals(Arrays.asList(true, true, false), noLeidos(recibidos));
		esperar(() -> "2".equals(contador(carlos, R.id.menu_mensajes, R.id.action_bar_num_mensajes)));
	}

	@Test
	public void losEnviadosSeListanYAbrirUnoMuestraAQuienContesta() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		abrirMensajes(main);
		ListView enviados = pestana(main, R.id.tab2, R.id.cargar_mensajes_enviados_listado);
		assertEquals(Arrays.asList("Todos", "Alberto"), filas(enviados, R.id.usuario));
		assertEquals(Arrays.asList("Enviado a todos: Quedada para ver el partido", "Cambio de delanteros"), filas(enviados, R.id.asunto));

		pulsarFila(enviados, 1);
		esperar(() -> fragmentoActual(main) instanceof VerMensajeEnviado && main.findViewById(R.id.mensaje1).isShown());
		assertEquals("Cambio de delanteros", texto(main, R.id.asunto));
		assertEquals("Carlos", texto(main, R.id.usuario1));
		assertEquals("Vale, mándame una propuesta de trueque.", texto(main, R.id.cuerpo1));
		assertEquals("Alberto", texto(main, R.id.usuario2));
		assertEquals("¿Te interesa cambiar un delantero por un defensa?", texto(main, R.id.cuerpo2));
		assertEquals(View.GONE, main.findViewById(R.id.respuesta).getVisibility());
	}

	@Test
	public void elIconoDeMensajeDelEquipoDeOtroUsuarioAbreLaRedaccionParaEl() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		main.getDrawerLayout().openDrawer(GravityCompat.END, false);
		ListView menuDerecho = main.getMenuDerecho();
		esperar(() -> filas(menuDerecho, R.id.menu_der_usuario).contains("Begoña"));
		// The adapter's positions include the drawer's header views, so the header count is added
		// to the index among user rows.
		int posicion = menuDerecho.getHeaderViewsCount() + filas(menuDerecho, R.id.menu_der_usuario).indexOf("Begoña");
		menuDerecho.getAdapter().getView(posicion, null, menuDerecho).performClick();
		esperar(() -> fragmentoActual(main) instanceof CargarEquipoUsuario && main.findViewById(R.id.mensaje).isShown());

		main.findViewById(R.id.mensaje).performClick();
		esperarTareas();
		assertTrue(fragmentoActual(main) instanceof RedactarMensaje);
		assertEquals("Begoña", texto(main, R.id.receptor));
	}

	@Test
	public void elContadorCuentaLosNoLeidosDelUsuarioEnCadaComunidad() {
		MainActivity main = entrarEnMain("Begoña", "begona2");
		abrirMensajes(main);
		esperar(() -> "1".equals(contador(main, R.id.menu_mensajes, R.id.action_bar_num_mensajes)));

		// The communities list is reached from the overflow panel's communities entry and loads
		// asynchronously, hence the wait on both the view and its rows.
		main.getMenu().findItem(R.id.menu_overflow).getActionView().findViewById(R.id.boton_overflow).performClick();
		main.getMenuOverflow().findViewById(R.id.comunidades).performClick();
		esperar(() -> main.findViewById(R.id.listado_comunidades) != null && !filas(main.findViewById(R.id.listado_comunidades), R.id.nombre).isEmpty());
		ListView comunidades = main.findViewById(R.id.listado_comunidades);
		assertEquals(Arrays.asList("Liga de los Amigos", "Liga del Barrio", "Liga Privada"), filas(comunidades, R.id.nombre));
		// La línea de mensajes solo se ve con alguno sin leer
		List<String> mensajes = new ArrayList<>();
		// Each row is built through the adapter at header count plus i. Joining the texts of its
		// mensajes view gives an empty string when that line shows nothing.
		for (int i = 0; i < 3; i++)
			mensajes.add(String.join("", textos(comunidades.getAdapter().getView(comunidades.getHeaderViewsCount() + i, null, comunidades).findViewById(R.id.mensajes))));
		assertEquals(Arrays.asList("Tienes 1 mensaje sin leer", "", ""), mensajes);
	}

	@Test
	public void sinConexionElMensajeNoSeEnviaYSeAvisa() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirMensajes(main);
		ListView usuarios = pestana(main, R.id.tab3, R.id.cargar_usuarios_listado);
		usuarios.getAdapter().getView(0, null, usuarios).findViewById(R.id.usuario1).performClick();
		esperarTareas();
		((EditText) main.findViewById(R.id.asunto)).setText("Hola");
		((EditText) main.findViewById(R.id.cuerpo)).setText("¿Hablamos?");

		// Stopping the test server makes the send fail. The error warning is shown and the
		// composer stays open with the typed body kept.
		servidor.parar();
		main.findViewById(R.id.enviar).performClick();
		esperarAviso(main, "Ha habido un problema. Inténtalo de nuevo.");
		assertTrue(fragmentoActual(main) instanceof RedactarMensaje);
		assertEquals("¿Hablamos?", texto(main, R.id.cuerpo));
	}

	/** Pulsa el icono de mensajes de la barra y devuelve la lista de recibidos, ya cargada */
	private ListView abrirMensajes(MainActivity main) {
		// Clicks the button inside the messages item's action view; the received tab is the one
		// shown first.
		main.getMenu().findItem(R.id.menu_mensajes).getActionView().findViewById(R.id.boton_cargar_mensajes).performClick();
		esperarTareas();
		return lista(main, R.id.cargar_mensajes_recibidos_listado);
	}

	/** Pulsa una pestaña de Mensajes y devuelve su lista, ya cargada */
	private ListView pestana(MainActivity main, int pestana, int listado) {
		// Waits for the messages fragment first, since the tab ids exist only once it is in place.
		esperar(() -> fragmentoActual(main) instanceof CargarMensajes);
		main.findViewById(pestana).performClick();
		esperarTareas();
		return lista(main, listado);
	}

	/** Si cada fila tiene el fondo de los no leídos */
	private static List<Boolean> noLeidos(ListView lista) {
		List<Boolean> noLeidos = new ArrayList<>();
		// Iterates only over data rows, from the header count up to the count minus the footers.
		for (int i = lista.getHeaderViewsCount(); i < lista.getAdapter().getCount() - lista.getFooterViewsCount(); i++)
			noLeidos.add(shadowOf(lista.getAdapter().getView(i, null, lista).getBackground()).getCreatedFromResId() == R.drawable.fondo_noticias_marcadas);
		return noLeidos;
	}

	private static String texto(MainActivity main, int id) {
		// Searches only inside the content container, where the open fragment's views live, so ids
		// such as asunto or usuario1 resolve there.
		return texto(main.findViewById(R.id.contenido), id);
	}
}
