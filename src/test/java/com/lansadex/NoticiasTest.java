/*
 * Tests the community news wall shown by section 0. It seeds posts straight into the test server's
 * stored news for community 1 and checks what the app wrote back. The wall is a
 * PullToRefreshListView whose inner ListView may hold header or footer rows besides news items, so
 * the local filas and marcado read NoticiaBean items from the adapter instead of counting
 * children. tocar opens the per-post options dialog, found as the fragment tagged loading, and
 * tirar simulates the pull gesture with raw touch events. The gift test goes through the full
 * login screen instead of the shared login helper.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansadex.beans.NoticiaBean;
import com.lansadex.dialogs.SeleccionarNoticia;
import com.lansadex.servidor.Datos;
import com.lansadex.utils.refresh.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * El muro de noticias de la comunidad (sección 0): leer, paginar, refrescar, publicar, editar, borrar y marcar,
 * el aviso del regalo y el de la alineación.
 */
public class NoticiasTest extends PruebaLansaDex {

	@Test
	public void elMuroPaginaAlFinalYRecargaAlTirar() {
		// Adding 25 posts to the 5 already stored gives 30. The list is newest first, so Crónica
		// 25 leads and the original five come last.
		JsonArray noticias = servidor.datos.comunidad("1").getAsJsonArray("noticias");
		for (int i = 1; i <= 25; i++)
			noticias.add(noticia(100 + i, "Carlos", "Crónica " + i));
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		ListView lista = lista(main);

		// Al abrir se ven las páginas 0 y 1: de la más nueva a la más antigua
		esperar(() -> filas(lista).size() == 20);
		// Two pages of 10 give 20 rows, ending with Crónica 6 at position 19.
		assertEquals("Crónica 25", filas(lista).get(0));
		assertEquals("Crónica 6", filas(lista).get(19));
		View primera = lista.getChildAt(1);
		assertEquals("Carlos", ((TextView) primera.findViewById(R.id.noticia_usuario)).getText().toString());
		assertEquals("10/09/2024 12:00", ((TextView) primera.findViewById(R.id.noticia_fecha)).getText().toString());

		// Scrolling to the last position loads the next page, bringing the rows to 30: Crónica 1
		// at index 24 and the oldest stored post at 29.
		lista.setSelection(lista.getCount() - 1);
		esperar(() -> filas(lista).size() == 30);
		assertEquals("Crónica 1", filas(lista).get(24));
		assertEquals("¡Bienvenidos a la <b>Liga de los Amigos</b>! La liga ha comenzado.", filas(lista).get(29));

		// De vuelta arriba, tirar trae lo nuevo (solo la página 0)
		lista.setSelection(0);
		esperarTareas();
		// A post added on the server after the list loaded appears only after the pull. The pull
		// reloads page 0 alone, so the list shrinks to 10 rows.
		noticias.add(noticia(200, "Diana", "Recién llegada"));
		tirar(main);
		esperar(() -> filas(lista).get(0).equals("Recién llegada"));
		assertEquals(10, filas(lista).size());
	}

	@Test
	public void publicarUnComentarioLoPoneArribaYSinTextoAvisa() {
		MainActivity main = entrarEnMain("Begoña", "begona2");
		ListView lista = lista(main);
		esperar(() -> !filas(lista).isEmpty());

		EditText responder = main.findViewById(R.id.responder);
		// Whitespace-only text counts as empty: the warning shows and the list keeps its 5 rows.
		responder.setText("   ");
		main.findViewById(R.id.enviar).performClick();
		esperarTareas();
		assertEquals("El mensaje no puede ir vacío", textoNotificacion(main));
		assertEquals(5, filas(lista).size());

		// A line break in the typed text comes back on the wall as <br/>. After sending, the input
		// is cleared and the stored post is attributed to its author.
		responder.setText("Hoy juego con cinco defensas\ny sin portero");
		main.findViewById(R.id.enviar).performClick();
		esperar(() -> filas(lista).size() == 6);
		assertEquals("Hoy juego con cinco defensas<br/>y sin portero", filas(lista).get(0));
		assertEquals("Begoña", ((TextView) lista.getChildAt(1).findViewById(R.id.noticia_usuario)).getText().toString());
		assertEquals("", responder.getText().toString());
		assertEquals("Begoña", Datos.texto(noticiaDelServidor("Hoy juego con cinco defensas<br/>y sin portero"), "usuario"));
		// Sin la rueda de carga al pie de la lista
		assertEquals(0, lista.getFooterViewsCount());
	}

	@Test
	public void elAutorEditaYBorraSuNoticiaYElAdministradorMarcaOtra() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		ListView lista = lista(main);
		esperar(() -> !filas(lista).isEmpty());

		// Su noticia: editar, borrar y (por ser administrador) marcar
		Dialog dialogo = tocar(main, "Recordad que el mercado cierra cada noche. ¡Suerte a todos!");
		assertTrue(dialogo.findViewById(R.id.editar).isShown());
		assertTrue(dialogo.findViewById(R.id.eliminar).isShown());
		assertEquals("Marcar noticia", ((TextView) dialogo.findViewById(R.id.texto_marcar)).getText().toString());
		// Editing loads the post's text into the reply box, and the next send updates that post in
		// place. The count stays at 5 and the stored post gets a non-empty modification date.
		dialogo.findViewById(R.id.editar).performClick();
		EditText responder = main.findViewById(R.id.responder);
		assertEquals("Recordad que el mercado cierra cada noche. ¡Suerte a todos!", responder.getText().toString());
		responder.setText("El mercado cierra a las 8");
		main.findViewById(R.id.enviar).performClick();
		esperar(() -> filas(lista).contains("El mercado cierra a las 8"));
		assertEquals(5, filas(lista).size());
		assertTrue(Datos.texto(noticiaDelServidor("El mercado cierra a las 8"), "fechaModificacion").length() > 0);
		// Lo siguiente que escribe es una noticia nueva, no otra edición de la misma
		responder.setText("Y abre a las 9");
		main.findViewById(R.id.enviar).performClick();
		esperar(() -> filas(lista).contains("Y abre a las 9"));
		assertTrue(filas(lista).contains("El mercado cierra a las 8"));

		// Deleting the edited post brings the count from 6 back to 5 and removes it from the
		// server's stored news.
		tocar(main, "El mercado cierra a las 8").findViewById(R.id.eliminar).performClick();
		esperar(() -> filas(lista).size() == 5);
		assertFalse(filas(lista).contains("El mercado cierra a las 8"));
		assertNull(noticiaDelServidor("El mercado cierra a las 8"));

		// La de otro: solo marcar
		dialogo = tocar(main, "Este año la liga es mía. Avisados quedáis.");
		assertFalse(dialogo.findViewById(R.id.editar).isShown());
		assertFalse(dialogo.findViewById(R.id.eliminar).isShown());
		// Another member's post offers only marking, available here because the logged-in user is
		// the administrator.
		dialogo.findViewById(R.id.marcar).performClick();
		// Marcar recarga la sección: se espera a la lista nueva, con la noticia ya marcada
		esperar(() -> marcado(main, "Este año la liga es mía. Avisados quedáis.") == 1);
		assertEquals(1, noticiaDelServidor("Este año la liga es mía. Avisados quedáis.").get("marcado").getAsInt());
		// Once the post is marked, the same dialog offers Desmarcar noticia instead.
		assertEquals("Desmarcar noticia", ((TextView) tocar(main, "Este año la liga es mía. Avisados quedáis.").findViewById(R.id.texto_marcar)).getText().toString());
	}

	@Test
	public void elRegaloDelServidorSeAvisaUnaVezYTambienLaAlineacionIncompleta() {
		JsonObject diana = Datos.miembro(servidor.datos.comunidad("1"), "Diana");
		// A pending gift of 250.000 is set on this member before login. Afterwards the gift entry
		// is gone and the budget reads 4.450.000, so the gift is applied once.
		diana.addProperty("regalo", 250000);
		// Con el idioma ya elegido, entrar no recrea la pantalla
		arrancarApp().findViewById(R.id.idioma_es).performClick();
		esperarTareas();
		IndexActivity index = indexActual();
		entrar(index, "Diana", "diana4");
		esperar(() -> textos(index.findViewById(R.id.listado_comunidades)).contains("Liga de los Amigos"));
		((ListView) index.findViewById(R.id.listado_comunidades)).performItemClick(null, 1, 0);
		MainActivity main = abrirMain();
		esperar(() -> main.findViewById(R.id.capa_regalo).isShown());

		// Both gift texts are the app's own strings with #REGALO# replaced by the formatted
		// amount.
		assertEquals(main.getString(R.string.conexion_regalo1).replace("#REGALO#", "250.000"), ((TextView) main.findViewById(R.id.regalo_texto_1)).getText().toString());
		assertEquals(main.getString(R.string.conexion_regalo2).replace("#REGALO#", "250.000"), ((TextView) main.findViewById(R.id.regalo_texto_2)).getText().toString());
		assertEquals(4450000, diana.get("presupuesto").getAsLong());
		assertFalse(diana.has("regalo"));
		// The lineup warning follows the gift notice on the same login.
		esperarAviso(main, "Solo tienes 10 jugadores alineados. Revisa tu alineación.");
	}

	/** Toca la noticia de ese texto y devuelve el diálogo que se abre */
	private Dialog tocar(MainActivity main, String texto) {
		ListView lista = lista(main);
		// The adapter's positions include the header rows, so the header count is added to the
		// post's index among news items.
		int posicion = lista.getHeaderViewsCount() + filas(lista).indexOf(texto);
		lista.performItemClick(null, posicion, 0);
		esperarTareas();
		SeleccionarNoticia dialogo = (SeleccionarNoticia) main.getFragmentManager().findFragmentByTag("loading");
		// Fails if the options dialog is not showing, so callers can use the returned dialog
		// directly.
		assertTrue(dialogo.getDialog().isShowing());
		return dialogo.getDialog();
	}

	/** Arrastra el muro hacia abajo desde arriba y lo suelta */
	private void tirar(MainActivity main) {
		View muro = main.findViewById(R.id.listado_noticias);
		long t = SystemClock.uptimeMillis();
		// Presses at y 10, moves to 60 and then 300, and releases, with event times 50 ms apart
		// from one start time.
		muro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		muro.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
		muro.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
		muro.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	private JsonObject noticiaDelServidor(String texto) {
		// Scans community 1's stored news for an exact text match and returns null when there is
		// none, which the delete check relies on.
		for (JsonElement noticia : servidor.datos.comunidad("1").getAsJsonArray("noticias"))
			if (Datos.texto(noticia.getAsJsonObject(), "noticia").equals(texto))
				return noticia.getAsJsonObject();
		return null;
	}

	/**
	 * Builds a post in the shape the test server stores, with an empty modification date and a
	 * mark of 0.
	 */
	private static JsonObject noticia(int identificador, String usuario, String texto) {
		JsonObject noticia = new JsonObject();
		noticia.addProperty("identificador", identificador);
		noticia.addProperty("usuario", usuario);
		noticia.addProperty("noticia", texto);
		noticia.addProperty("fechaCreacion", "10/09/2024 12:00");
		noticia.addProperty("fechaModificacion", "");
		noticia.addProperty("marcado", 0);
		noticia.addProperty("idioma", "ES");
		return noticia;
	}

	private static ListView lista(MainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.listado_noticias)).getRefreshableView();
	}

	/** Marca de la noticia con ese texto en la lista que se muestra (-1 si no está) */
	private static int marcado(MainActivity main, String texto) {
		PullToRefreshListView vista = main.findViewById(R.id.listado_noticias);
		// Returns -1 while the wall view or its adapter does not exist yet, as happens while
		// marking reloads the section.
		ListAdapter adaptador = vista == null ? null : vista.getRefreshableView().getAdapter();
		for (int i = 0; adaptador != null && i < adaptador.getCount(); i++)
			if (adaptador.getItem(i) instanceof NoticiaBean && ((NoticiaBean) adaptador.getItem(i)).getNoticia().equals(texto))
				return ((NoticiaBean) adaptador.getItem(i)).getMarcado();
		return -1;
	}

	/** Texto de cada noticia de la lista, sin cabecera ni pies */
	private static List<String> filas(ListView lista) {
		List<String> filas = new ArrayList<>();
		// Items that are not NoticiaBean are skipped, so indexes count posts only.
		for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++)
			if (lista.getAdapter().getItem(i) instanceof NoticiaBean)
				filas.add(((NoticiaBean) lista.getAdapter().getItem(i)).getNoticia());
		return filas;
	}
}
