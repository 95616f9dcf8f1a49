/*
 * Drives the main activity through four screens and checks the texts they render against the
 * server data: the community's scores per round, the real players' points per match, the fixture
 * calendar and the cup. Each test logs in, opens a screen by section number or from the overflow
 * menu, and wraps its reads in esperar conditions. The private helpers flatten a ListView into the
 * texts of every row by asking its adapter for each position. They also click a row half or a
 * round cell by its content description. The last helper finds a view inside a given fragment
 * class, because the cup fragments share view ids.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Puntuaciones de la comunidad por jornada (sección 9), puntos de los jugadores reales por partido (22),
 * calendario (30) y copa (2).
 */
public class PuntuacionesTest extends PruebaLansaDex {

	/**
	 * The expected list starts with the header texts, a round label with no number and the share
	 * button. Then each member adds a name and a total, in this data from 61 down to 38.
	 */
	@Test
	public void lasPuntuacionesDeLaJornadaLosJugadoresDeUnUsuarioOtraJornadaYCompartir() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 9, "Puntuaciones");
		// Sin jornada se ve la última jugada (la 3); primero los jugadores del propio usuario
		esperar(() -> texto(main, R.id.puntuacion_total).equals("58"));
		assertEquals("Alberto", texto(main, R.id.usuario));

		ListView usuarios = main.findViewById(R.id.cargar_usuarios_listado);
		assertEquals(Arrays.asList("Jornada ", "Compartir", "Begoña", "61", "Carlos", "59", "Alberto", "58", "Diana", "38"), filas(usuarios));

		// Diana alineó 10: el hueco sale con -4
		pulsar(usuarios, "Diana");
		// Clicking a member's half of a row replaces the header name and total with that member's,
		// and loads that member's lineup into the player list.
		esperar(() -> texto(main, R.id.usuario).equals("Diana"));
		assertEquals("38", texto(main, R.id.puntuacion_total));
		// containsAll ignores order, so this only proves that a dashed row and a -4 appear
		// somewhere in the player list.
		assertTrue(jugadores(main).containsAll(Arrays.asList("-----------", "-4")));

		// Clearing the queue makes the next read return the intent fired by the share click, not
		// one left over from logging in.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		usuarios.findViewById(R.id.compartir).performClick();
		// Sharing wraps an ACTION_SEND intent in a chooser, so the inner intent is read from
		// EXTRA_INTENT. Its text must carry the share path with the u and c parameters, followed
		// by a space.
		Intent selector = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent compartir = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, compartir.getAction());
		assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).contains("/app/compartir.do?u=Alberto&c=1 "));

		// Row 0 of the adapter is the header, and clicking a fresh copy of it opens the round
		// picker that elegirJornada expects to find as a DialogFragment.
		usuarios.getAdapter().getView(0, null, usuarios).performClick();
		elegirJornada(main, "2");
		esperar(() -> textos(main.findViewById(R.id.cargar_usuarios_listado)).contains("Jornada 2"));
		// After round 2 is picked, the header goes back to the logged-in user, now with that
		// round's total.
		esperar(() -> texto(main, R.id.puntuacion_total).equals("59"));
		assertEquals("Alberto", texto(main, R.id.usuario));
	}

	/**
	 * The points screen reuses the cargar_usuarios_listado list: a header row, then one row per
	 * match with a half for each team.
	 */
	@Test
	public void losPuntosDeCadaPartidoPorEquipoYOtraJornada() {
		// La jornada 4 ha empezado, aún sin partidos jugados: se puede elegir
		servidor.datos.liga("ES").addProperty("jornadaActual", 4);
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirDesplegable(main);
		// The points entry sits in the overflow menu, and esperarTareas lets its load run before
		// the list is read.
		main.getMenuOverflow().findViewById(R.id.puntos).performClick();
		esperarTareas();
		ListView partidos = main.findViewById(R.id.cargar_usuarios_listado);
		// A count above 2 means the header and at least one match row have arrived. Only the first
		// five texts, the header plus two matches, are compared.
		esperar(() -> partidos.getCount() > 2);
		assertEquals(Arrays.asList("Jornada ", "Real Valdeluna", "UD Monteclaro", "CF Brezales", "Sporting Valdeoro"), filas(partidos).subList(0, 5));

		// In this list the team halves carry keys such as equipo1 as content descriptions, where
		// the scores list used user names.
		pulsar(partidos, "equipo1");
		esperar(() -> texto(main, R.id.usuario).equals("Real Valdeluna"));
		assertEquals("36", texto(main, R.id.puntuacion_total));
		assertTrue(jugadores(main).containsAll(Arrays.asList("Gonzalo Cuéllar", "10", "Norberto Quintanar", "11")));

		// La jornada 4 no se ha jugado: los equipos salen sin jugadores y no se pueden abrir
		partidos.getAdapter().getView(0, null, partidos).performClick();
		elegirJornada(main, "4");
		esperar(() -> textos(main.findViewById(R.id.cargar_usuarios_listado)).contains("Jornada 4"));
		ListView jornada4 = main.findViewById(R.id.cargar_usuarios_listado);
		// Position 1 is the first match of round 4. The view is built fresh from the adapter, so
		// hasOnClickListeners reflects what getView sets up for an unplayed match.
		View fila = jornada4.getAdapter().getView(1, null, jornada4);
		assertEquals(Arrays.asList("CF Brezales", "Real Valdeluna"), textos(fila));
		assertFalse(fila.findViewById(R.id.layout_equipo1).hasOnClickListeners());
	}

	/**
	 * The calendar fills the listado list. Index 0 of its flattened texts is the round header, so
	 * subList(1, 6) is the first match: home team, home goals, dash, away goals, away team.
	 */
	@Test
	public void elCalendarioPasaALaJornadaAnteriorYALaSiguiente() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirDesplegable(main);
		main.getMenuOverflow().findViewById(R.id.calendario).performClick();
		esperar(() -> textos(main.findViewById(R.id.listado)).contains("Jornada 3"));
		List<String> jornada3 = filas(main.findViewById(R.id.listado));
		assertEquals(Arrays.asList("Real Valdeluna", "2", "-", "0", "UD Monteclaro"), jornada3.subList(1, 6));

		main.findViewById(R.id.siguiente).performClick();
		esperar(() -> textos(main.findViewById(R.id.listado)).contains("Jornada 4"));
		// Sin jugar, la fecha y la hora (la hora depende del huso del dispositivo)
		List<String> jornada4 = filas(main.findViewById(R.id.listado));
		// For an unplayed match the goal slots hold the date and then the time, so index 3 is
		// skipped and the away team is read at index 4.
		assertEquals(Arrays.asList("CF Brezales", "14/09/2024"), jornada4.subList(1, 3));
		assertEquals("Real Valdeluna", jornada4.get(4));

		main.findViewById(R.id.anterior).performClick();
		esperar(() -> textos(main.findViewById(R.id.listado)).contains("Jornada 3"));
		// Going forward and back must rebuild exactly the same round 3 rows.
		assertEquals(jornada3, filas(main.findViewById(R.id.listado)));
	}

	/**
	 * The three cup tabs are fragments that reuse the same view ids, so every lookup goes through
	 * vista with the fragment class.
	 */
	@Test
	public void laCopaMuestraGruposPartidosDeGrupoYEliminatorias() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirSeccion(main, 2, "Copa");

		esperar(() -> textos(vista(main, CargarCopaGrupos.class, R.id.grupo_a)).size() > 1);
		assertEquals(Arrays.asList("Grupo A", "1", "Alberto", "2", "1", "1", "0", "+1", "4", "2", "Carlos", "2", "0", "1", "1", "-1", "1"),
				textos(vista(main, CargarCopaGrupos.class, R.id.grupo_a)));
		// A group with no rows flattens to its title alone.
		assertEquals(Arrays.asList("Grupo C"), textos(vista(main, CargarCopaGrupos.class, R.id.grupo_c)));

		// tab2 shows group matches: a round label, two members with a score between them, then two
		// more numbers per match.
		main.findViewById(R.id.tab2).performClick();
		esperar(() -> textos(vista(main, CargarCopaGruposPartidos.class, R.id.grupo_b)).size() > 1);
		assertEquals(Arrays.asList("Grupo B", "J. 1", "Begoña", "2", "-", "0", "Diana", "60", "37", "J. 2", "Diana", "3", "-", "3", "Begoña", "73", "71"),
				textos(vista(main, CargarCopaGruposPartidos.class, R.id.grupo_b)));

		main.findViewById(R.id.tab3).performClick();
		// tab3 shows the knockouts. Only the first 14 texts of the semifinals are checked, and an
		// unstarted round lists its members with no score.
		esperar(() -> textos(vista(main, CargarCopaEliminatorias.class, R.id.semifinales)).size() > 1);
		// La J. 4 no ha empezado: sin resultado
		assertEquals(Arrays.asList("Semifinales", "J. 3", "Alberto", "2", "-", "0", "Diana", "58", "38", "J. 4", "Diana", "Alberto", "J. 3", "Begoña"),
				textos(vista(main, CargarCopaEliminatorias.class, R.id.semifinales)).subList(0, 14));
		// Sin participantes todavía
		assertEquals(Arrays.asList("Final", "J. 5", "-", "-"), textos(vista(main, CargarCopaEliminatorias.class, R.id.finalisima)));
	}

	/** Elige una jornada en el diálogo de jornadas abierto */
	private void elegirJornada(MainActivity main, String jornada) {
		// Pending tasks run first so the dialog exists. The picker is a platform DialogFragment,
		// so it is looked up on getFragmentManager, not the support manager. findViewsWithText
		// matches a case-insensitive substring, so "2" could also match "12"; the equals filter
		// keeps the exact cell. get() fails the test if none matches.
		esperarTareas();
		DialogFragment dialogo = (DialogFragment) main.getFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).findFirst().get();
		ArrayList<View> celdas = new ArrayList<>();
		dialogo.getDialog().getWindow().getDecorView().findViewsWithText(celdas, jornada, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		celdas.stream().filter(c -> jornada.equals(c.getContentDescription())).findFirst().get().performClick();
		esperarTareas();
	}

	/** Pulsa en una lista la mitad de fila que lleva esa descripción (el usuario o la clave del equipo) */
	private void pulsar(ListView lista, String descripcion) {
		// The same substring search and exact filter as in elegirJornada, run on the list's own
		// view tree, so only rows currently laid out can be found.
		ArrayList<View> mitades = new ArrayList<>();
		lista.findViewsWithText(mitades, descripcion, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		mitades.stream().filter(m -> descripcion.equals(m.getContentDescription())).findFirst().get().performClick();
		esperarTareas();
	}

	/** Los textos de todas las filas de una lista, cabecera incluida */
	private static List<String> filas(ListView lista) {
		// getView with a null convertView inflates a new row each time, so the texts come from
		// fresh views for every position up to getCount, header included, rather than from the
		// rows on screen.
		List<String> resultado = new ArrayList<>();
		for (int i = 0; i < lista.getCount(); i++)
			resultado.addAll(textos(lista.getAdapter().getView(i, null, lista)));
		return resultado;
	}

	/** Las filas de la lista de jugadores que se ve (la de la cabecera con el total) */
	private static List<String> jugadores(MainActivity main) {
		// Climbs from the total view up the parents to the first ListView, the one whose header
		// holds the total. The total view must sit inside one.
		View vista = main.findViewById(R.id.puntuacion_total);
		while (!(vista instanceof ListView))
			vista = (View) vista.getParent();
		return filas((ListView) vista);
	}

	private static String texto(MainActivity main, int id) {
		// Returns an empty string when the id is not in the layout yet, so esperar conditions can
		// be checked before the view is inflated.
		TextView vista = main.findViewById(id);
		return vista == null ? "" : vista.getText().toString();
	}

	/** Una vista dentro del fragmento de la clase dada (los de la copa repiten ids), también entre los hijos */
	private static View vista(MainActivity main, Class<? extends Fragment> clase, int id) {
		return vista(main.getSupportFragmentManager(), clase, id);
	}

	/**
	 * Depth-first search through each fragment and then its children. The first fragment of the
	 * class that has a view answers, even if it lacks the id. It returns null when no such
	 * fragment exists yet.
	 */
	private static View vista(FragmentManager gestor, Class<? extends Fragment> clase, int id) {
		for (Fragment fragmento : gestor.getFragments()) {
			if (clase.isInstance(fragmento) && fragmento.getView() != null)
				return fragmento.getView().findViewById(id);
			View vista = vista(fragmento.getChildFragmentManager(), clase, id);
			if (vista != null)
				return vista;
		}
		return null;
	}
}
