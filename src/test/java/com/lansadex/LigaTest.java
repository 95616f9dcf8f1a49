/*
 * Robolectric tests of the league screens in MainActivity after Alberto logs in: standings, player
 * rankings, a club's tabs, a player sheet, another user's squad with a bid, and the lists of
 * injured and suspended players. Each test moves by menu position, tab or row, waits for loading
 * with esperarTareas or esperar, and reads the texts shown in list rows through the inherited
 * filas, fila and texto helpers. lista waits until a ListView exists and has an adapter, which is
 * needed before its rows can be read.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * La liga: clasificaciones, rankings de jugadores, los equipos y su página, la ficha de un jugador, el equipo
 * de un usuario y los lesionados y sancionados.
 */
public class LigaTest extends PruebaLansaDex {

	@Test
	public void lasClasificacionesOrdenanPorSusPuntosYUnaFilaAbreElEquipoDelUsuario() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		// Section 1 of the navigation menu is the standings, as the cast below requires.
		abrirSeccion(main, 1);
		CargarClasificacion clasificacion = (CargarClasificacion) fragmentoActual(main);
		assertEquals("Jornada 3", texto(main.findViewById(R.id.contenido), R.id.texto_clasificacion_jornada));

		ListView general = lista(clasificacion.clasificacionGeneral.getView(), R.id.listado_clasificacion);
		// The general table sorts by total points, high to low: 192, 161, 152, 148.
		assertEquals(Arrays.asList("Begoña", "Alberto", "Carlos", "Diana"), filas(general, R.id.clasificacion_usuario));
		assertEquals(Arrays.asList("192", "161", "152", "148"), filas(general, R.id.clasificacion_puntuacion));
		// Team values are shown with dots as thousands separators; index 2 is Carlos's row.
		assertEquals("42.000.000", filas(general, R.id.clasificacion_valor_equipo).get(2));

		// Tapping the matchday header switches to that table, where Carlos, with 59, passes
		// Alberto, with 58.
		main.findViewById(R.id.texto_clasificacion_jornada).performClick();
		ListView jornada = lista(clasificacion.clasificacionJornada.getView(), R.id.listado_clasificacion);
		assertEquals(Arrays.asList("Begoña", "Carlos", "Alberto", "Diana"), filas(jornada, R.id.clasificacion_usuario));
		assertEquals(Arrays.asList("61", "59", "58", "38"), filas(jornada, R.id.clasificacion_puntuacion));

		main.findViewById(R.id.texto_clasificacion_mensual).performClick();
		ListView mensual = lista(clasificacion.clasificacionMensual.getView(), R.id.listado_clasificacion);
		// In the monthly table Diana's 111 puts her above Carlos's 104.
		assertEquals(Arrays.asList("Begoña", "Alberto", "Diana", "Carlos"), filas(mensual, R.id.clasificacion_usuario));
		assertEquals(Arrays.asList("132", "117", "111", "104"), filas(mensual, R.id.clasificacion_puntuacion));

		// Row 3 of the monthly table is Carlos, so his team opens, with 13 players.
		pulsarFila(mensual, 3);
		assertTrue(fragmentoActual(main) instanceof CargarEquipoUsuario);
		assertEquals("Carlos", texto(main.findViewById(R.id.contenido), R.id.cargar_equipo_nombre_usuario));
		ListView plantilla = lista(main.findViewById(R.id.contenido), R.id.cargar_equipo_listado_jugadores);
		assertEquals(13, filas(plantilla, R.id.nombre_jugador).size());
		assertEquals("Nicanor Mombeltrán", filas(plantilla, R.id.nombre_jugador).get(0));
	}

	@Test
	public void losRankingsOrdenanCadaPosicionPorPuntosMediaYValorYUnaFilaAbreElJugador() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		// The rankings are reached from the overflow menu, not from the section list.
		main.getMenuOverflow().findViewById(R.id.rankings).performClick();
		esperarTareas();
		// tab1 holds the goalkeepers, sorted first by points; the bottom-right text of a row is
		// the owner.
		ListView porteros = lista(((CargarRankings) fragmentoActual(main)).tab1.getView(), R.id.cargar_rankings_listado);
		assertEquals(Arrays.asList("Ciro Frechilla", "Horacio Hervás", "Leandro Navalcán"), filas(porteros, R.id.nombre_jugador).subList(0, 3));
		assertEquals(Arrays.asList("25", "21", "17"), filas(porteros, R.id.puntuacion).subList(0, 3));
		assertEquals("Begoña", filas(porteros, R.id.abajo_der).get(0));

		// tab2_aux re-sorts the same goalkeeper list by average, so Dámaso Loeches moves to the
		// top with 8.5.
		main.findViewById(R.id.tab2_aux).performClick();
		esperarTareas();
		porteros = lista(((CargarRankings) fragmentoActual(main)).tab1.getView(), R.id.cargar_rankings_listado);
		assertEquals(Arrays.asList("Dámaso Loeches", "Ciro Frechilla", "Horacio Hervás"), filas(porteros, R.id.nombre_jugador).subList(0, 3));
		assertEquals(Arrays.asList("8.5", "8.3", "7.0"), filas(porteros, R.id.puntuacion).subList(0, 3));

		// tab3_aux sorts by value, and tab4 then shows the forwards, whose bottom-left text is the
		// market value, with two at 7.500.000 at the top.
		main.findViewById(R.id.tab3_aux).performClick();
		esperarTareas();
		main.findViewById(R.id.tab4).performClick();
		esperarTareas();
		ListView delanteros = lista(((CargarRankings) fragmentoActual(main)).tab4.getView(), R.id.cargar_rankings_listado);
		assertEquals(Arrays.asList("Emilio Sigüenza", "Olegario Medinaceli", "Horacio Ezcaray"), filas(delanteros, R.id.nombre_jugador).subList(0, 3));
		assertEquals(Arrays.asList("7.500.000", "7.500.000", "6.000.000"), filas(delanteros, R.id.abajo_izq).subList(0, 3));

		pulsarFila(delanteros, 0);
		assertTrue(fragmentoActual(main) instanceof VerJugador);
		// The sheet fills its name only after loading, hence the wait before comparing it with the
		// tapped row.
		esperar(() -> !texto(main.findViewById(R.id.contenido), R.id.ver_jugador_nombre).isEmpty());
		assertEquals(filas(delanteros, R.id.nombre_jugador).get(0), texto(main.findViewById(R.id.contenido), R.id.ver_jugador_nombre));
	}

	@Test
	public void unEquipoMuestraSuPlantillaPosibleAlineacionNoticiasYCalendario() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		// Section 10 lists the clubs; cargar_equipos_1 opens equipo1.
		abrirSeccion(main, 10);
		main.findViewById(R.id.cargar_equipos_1).performClick();
		esperarTareas();
		VerEquipo equipo = (VerEquipo) fragmentoActual(main);

		ListView plantilla = lista(equipo.tab1.getView(), R.id.listado_ver_equipo);
		assertEquals(Arrays.asList("Patricio Grajal", "Teodoro Dosbarrios", "Tomás Jarandilla", "Gonzalo Cuéllar", "Cosme Alcolea", "Germán Grajal", "Norberto Quintanar"),
				filas(plantilla, R.id.ver_equipo_nombre_jugador));
		// Row 3 shows the name, owner, value, points and average in that order.
		assertEquals(Arrays.asList("Gonzalo Cuéllar", "Carlos", "7.500.000", "19", "6.3"), textos(fila(plantilla, 3)));

		main.findViewById(R.id.texto_ver_equipo_alineacion).performClick();
		esperarTareas();
		WebView web = equipo.tab2.getView().findViewById(R.id.posible_alineacion);
		// The lineup tab is a WebView loading the site's page, with the club and league in the
		// query.
		assertEquals("https://www.fantasy-site.example/app/posibleAlineacion.do?mobile=1&equipo=equipo1&liga=ES", shadowOf(web).getLastLoadedUrl());

		main.findViewById(R.id.texto_ver_equipo_noticias).performClick();
		esperarTareas();
		ListView noticias = lista(equipo.tab3.getView(), R.id.listado_ver_equipo);
		assertEquals(Arrays.asList("El Real Valdeluna renueva a su capitán", "15/09/2024", "Gonzalo Cuéllar firma hasta 2027 con el club."), textos(fila(noticias, 0)));
		assertEquals("Norberto Quintanar, baja dos semanas", filas(noticias, R.id.ver_equipo_noticia).get(1));
		// La imagen de la noticia es el fichero que nombran los datos del sustituto
		View noticia = fila(noticias, 1);
		// The news image is loaded asynchronously, so the frame is tapped only once a drawable is
		// set.
		esperar(() -> ((ImageView) noticia.findViewById(R.id.ver_equipo_noticia_imagen)).getDrawable() != null);
		noticia.findViewById(R.id.noticia_marco).performClick();
		// Tapping the news frame must start a view intent for that item's link.
		Intent enlace = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, enlace.getAction());
		assertEquals("https://noticias.example/equipo1/lesion", enlace.getDataString());

		main.findViewById(R.id.texto_ver_equipo_calendario).performClick();
		esperarTareas();
		ListView calendario = lista(equipo.tab4.getView(), R.id.listado);
		assertEquals(Arrays.asList("Real Valdeluna", "Sporting Valdeoro", "Real Valdeluna", "CF Brezales"), filas(calendario, R.id.equipo1));
		assertEquals(Arrays.asList("Racing Pinarejo", "Real Valdeluna", "UD Monteclaro", "Real Valdeluna"), filas(calendario, R.id.equipo2));
		// The first match ended 3-1, read from the two score fields of row 0.
		assertEquals(Arrays.asList("3", "1"), Arrays.asList(filas(calendario, R.id.resultado1).get(0), filas(calendario, R.id.resultado2).get(0)));
		// El partido sin jugar muestra su jornada, fecha y hora (la del huso del dispositivo), y un partido abre su enlace
		List<String> sinJugar = textos(fila(calendario, 3));
		assertEquals(Arrays.asList("Jornada 4", "CF Brezales", "14/09/2024"), sinJugar.subList(0, 3));
		// Index 3 of the row's texts is not compared, so the device-dependent hour cannot affect
		// the test.
		assertEquals("Real Valdeluna", sinJugar.get(4));
		// Tapping a match opens its link inside the app, in CargarWeb.
		pulsarFila(calendario, 0);
		assertTrue(fragmentoActual(main) instanceof CargarWeb);
	}

	@Test
	public void laFichaDeUnJugadorMuestraSusDatosPuntosYTemporadasYAbreSuPropietarioYSuEquipo() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 10);
		main.findViewById(R.id.cargar_equipos_1).performClick();
		esperarTareas();
		// Row 3 of the squad is Gonzalo Cuéllar, owned by Carlos.
		abrirFichaDesdeLista(main, lista(((VerEquipo) fragmentoActual(main)).tab1.getView(), R.id.listado_ver_equipo), 3);

		View ficha = main.findViewById(R.id.contenido);
		assertEquals("Gonzalo Cuéllar", texto(ficha, R.id.ver_jugador_nombre));
		assertEquals("Centrocampista", texto(ficha, R.id.ver_jugador_posicion));
		assertEquals("Carlos", texto(ficha, R.id.ver_jugador_propietario));
		// Value, points, matches played and average: 19 points over 3 matches gives 6.33, shown as
		// 6.3.
		assertEquals(Arrays.asList("7.500.000", "19", "3", "6.3"), Arrays.asList(texto(ficha, R.id.ver_jugador_valor_mercado),
				texto(ficha, R.id.ver_jugador_puntos), texto(ficha, R.id.ver_jugador_jugados), texto(ficha, R.id.ver_jugador_media)));
		ListView puntos = ficha.findViewById(R.id.ver_jugador_puntuaciones);
		assertEquals(Arrays.asList("1", "2", "3"), filas(puntos, R.id.ver_jugador_jornada));
		// The per-matchday points 5, 4 and 10 add up to the 19 total above.
		assertEquals(Arrays.asList("5", "4", "10"), filas(puntos, R.id.ver_jugador_puntos_media));

		ficha.findViewById(R.id.ver_historial).performClick();
		esperarTareas();
		// The season history opens in a dialog, so its list is read from the latest dialog, which
		// is then dismissed before going on.
		ListView temporadas = ShadowDialog.getLatestDialog().findViewById(R.id.ver_jugador_temporadas);
		assertEquals(Arrays.asList("2022/23", "2023/24"), filas(temporadas, R.id.ver_jugador_temp_temporada));
		assertEquals(Arrays.asList("142", "171"), filas(temporadas, R.id.ver_jugador_temp_puntos));
		ShadowDialog.getLatestDialog().dismiss();

		// The owner's name links to that user's team.
		ficha.findViewById(R.id.ver_jugador_propietario).performClick();
		esperarTareas();
		assertTrue(fragmentoActual(main) instanceof CargarEquipoUsuario);
		assertEquals("Carlos", texto(main.findViewById(R.id.contenido), R.id.cargar_equipo_nombre_usuario));

		// In Carlos's squad the same player is row 7; from his sheet the club link opens equipo1,
		// where he is again row 3.
		abrirFichaDesdeLista(main, lista(main.findViewById(R.id.contenido), R.id.cargar_equipo_listado_jugadores), 7);
		assertEquals("Gonzalo Cuéllar", texto(main.findViewById(R.id.contenido), R.id.ver_jugador_nombre));
		main.findViewById(R.id.ver_jugador_equipo).performClick();
		esperarTareas();
		assertEquals("equipo1", ((VerEquipo) fragmentoActual(main)).equipo);
		assertEquals("Gonzalo Cuéllar", filas(lista(((VerEquipo) fragmentoActual(main)).tab1.getView(), R.id.listado_ver_equipo), R.id.ver_equipo_nombre_jugador).get(3));
	}

	@Test
	public void elEquipoDeOtroUsuarioListaSusJugadoresYAdmiteUnaPujaPorUno() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirEquipoDesdeMenuDerecho(main, "Begoña");
		assertEquals("Begoña", texto(main.findViewById(R.id.contenido), R.id.cargar_equipo_nombre_usuario));
		ListView plantilla = lista(main.findViewById(R.id.contenido), R.id.cargar_equipo_listado_jugadores);
		assertEquals(13, filas(plantilla, R.id.nombre_jugador).size());
		assertEquals("Leandro Íscar", filas(plantilla, R.id.nombre_jugador).get(10));
		// The message and trade buttons are visible on another user's team.
		assertTrue(main.findViewById(R.id.mensaje).isShown());
		assertTrue(main.findViewById(R.id.trueque).isShown());

		// Row 10 is Leandro Íscar; tapping it opens the player pop-up, where the bid is typed and
		// confirmed.
		pulsarFila(plantilla, 10);
		assertEquals("Begoña", texto(main.getMenuOverflowJugador(), R.id.menu_overflow_jugador_propietario));
		((EditText) main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_oferta)).setText("1.500.000");
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
		esperarAviso(main, "Oferta realizada correctamente");
		// The accepted bid appears at once in that player's oferta column.
		assertEquals("1.500.000", filas(plantilla, R.id.oferta).get(10));

		// Al volver a su equipo la puja sigue en la fila del jugador
		abrirSeccion(main, 0);
		abrirEquipoDesdeMenuDerecho(main, "Begoña");
		List<String> ofertas = filas(lista(main.findViewById(R.id.contenido), R.id.cargar_equipo_listado_jugadores), R.id.oferta);
		assertEquals("1.500.000", ofertas.get(10));
		assertEquals(12, Collections.frequency(ofertas, ""));
	}

	@Test
	public void lesionadosYSancionadosConLaListaDeUnEquipoDesdeSuEscudoYLaDescripcionDeUnaLesion() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		main.getMenuOverflow().findViewById(R.id.lesionados).performClick();
		esperarTareas();
		CargarLesionados lesionados = (CargarLesionados) fragmentoActual(main);
		// The screen is ready once the last-update date shows; tab0 holds the suspended players.
		esperar(() -> texto(main.findViewById(R.id.contenido), R.id.fecha).equals("Última actualización: 16/09/2024 09:30"));
		ListView sancionados = lista(lesionados.tab0.getView(), R.id.listado_jugadores);
		assertEquals(Arrays.asList("Ismael Brihuega", "Félix Dosbarrios"), filas(sancionados, R.id.nombre_jugador));
		assertEquals("Sancionado: un partido por expulsión", filas(sancionados, R.id.descripcion).get(0));

		// Los equipos van de dos en dos; Real Valdeluna tiene un lesionado
		ListView equipos = lista(lesionados.tab1.getView(), R.id.cargar_usuarios_listado);
		assertEquals(Arrays.asList("Real Valdeluna", "Unión Ríoclaro"), filas(equipos, R.id.usuario1).subList(0, 2));
		assertEquals(Arrays.asList("Atlético Peñaverde", "CD Montesol"), filas(equipos, R.id.usuario2).subList(0, 2));
		// layout_equipo1 is the left-hand club of row 0, Real Valdeluna, and opens its injured
		// list in the cargar_lesionados_equipo fragment.
		fila(equipos, 0).findViewById(R.id.layout_equipo1).performClick();
		esperarTareas();
		ListView lesionadosEquipo = lista(main.getSupportFragmentManager().findFragmentById(R.id.cargar_lesionados_equipo).getView(), R.id.listado_jugadores);
		assertEquals(Arrays.asList("Norberto Quintanar"), filas(lesionadosEquipo, R.id.nombre_jugador));
		assertEquals(Arrays.asList("Lesión muscular, baja de dos semanas"), filas(lesionadosEquipo, R.id.descripcion));

		// Su escudo abre el equipo, y en la plantilla el icono de la lesión da su descripción
		fila(lesionadosEquipo, 0).findViewById(R.id.equipo).performClick();
		esperarTareas();
		VerEquipo equipo = (VerEquipo) fragmentoActual(main);
		// The crest opens the same club that cargar_equipos_1 opens in the other tests.
		assertEquals("equipo1", equipo.equipo);
		// Row 6 of the squad is Norberto Quintanar; his injury icon shows the same description as
		// the injured list.
		fila(lista(equipo.tab1.getView(), R.id.listado_ver_equipo), 6).findViewById(R.id.lesion).performClick();
		esperarAviso(main, "Lesión muscular, baja de dos semanas");
	}

	/** Abre el equipo de un usuario desde la lista de usuarios del menú derecho */
	private void abrirEquipoDesdeMenuDerecho(MainActivity main, String usuario) {
		ListView menuDerecho = main.getMenuDerecho();
		// The end drawer is opened without animation, the wait covers the loading of the users
		// list, and the row is then found by the user's name.
		main.getDrawerLayout().openDrawer(GravityCompat.END, false);
		esperar(() -> filas(menuDerecho, R.id.menu_der_usuario).contains(usuario));
		fila(menuDerecho, filas(menuDerecho, R.id.menu_der_usuario).indexOf(usuario)).performClick();
		esperarTareas();
		assertTrue(fragmentoActual(main) instanceof CargarEquipoUsuario);
	}

	/** Pulsa un jugador de la lista y el nombre en su ventana, que abre su ficha */
	private void abrirFichaDesdeLista(MainActivity main, ListView lista, int posicion) {
		// A player row first opens the pop-up menu; its name entry is what leads to VerJugador.
		pulsarFila(lista, posicion);
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_nombre).performClick();
		esperarTareas();
		assertTrue(fragmentoActual(main) instanceof VerJugador);
		esperar(() -> !texto(main.findViewById(R.id.contenido), R.id.ver_jugador_nombre).isEmpty());
	}

	/** La lista id de la vista, una vez cargada */
	private ListView lista(View vista, int id) {
		// Both the list and its adapter must exist before rows can be read; a list without an
		// adapter has not loaded yet.
		esperar(() -> vista.findViewById(id) != null && ((ListView) vista.findViewById(id)).getAdapter() != null);
		return vista.findViewById(id);
	}
}
