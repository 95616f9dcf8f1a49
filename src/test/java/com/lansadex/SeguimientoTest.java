/*
 * Covers player tracking: searching by position with value and points bounds, following a result,
 * listing and unfollowing followed players, the cap of 20 and an empty search. Each test opens the
 * tracking fragment from the overflow menu and fills the search form inside tab1's result list.
 * Rows are read back by view id, and the followed players are checked directly in the member's
 * seguimientos array in community 1 of the server data.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.lansadex.servidor.Datos;

import org.junit.Test;

import java.util.Arrays;

/**
 * El seguimiento de jugadores: buscarlos por posición, valor y puntos, seguirlos, verlos en la lista de los
 * que se siguen y dejar de seguirlos, con el límite de 20.
 */
public class SeguimientoTest extends PruebaLansaDex {

	@Test
	public void buscarSeguirVerLaListaYDejarDeSeguir() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		CargarSeguimiento seguimiento = abrirSeguimiento(main);
		// Forwards valued between 4 and 7 million with at least 20 points. The amounts are typed
		// with dot thousand separators, as the form shows them.
		ListView resultados = buscar(main, seguimiento, R.id.delantero, "4.000.000", "7.000.000", "20");
		assertEquals(Arrays.asList("Leandro Valdemoro", "Damián Illana"), filas(resultados, R.id.nombre_jugador));
		assertEquals(Arrays.asList("4.500.000", "5.200.000"), filas(resultados, R.id.arriba_der));
		assertEquals(Arrays.asList("21", "21"), filas(resultados, R.id.puntuacion));

		// Clicking a result follows that player. The wait checks the server array, not the screen.
		pulsarFila(resultados, 1);
		esperar(() -> seguidos("Alberto").contains(new JsonPrimitive("Damián Illana")));

		main.findViewById(R.id.tab2).performClick();
		View siguiendo = seguimiento.tab2.getView();
		// The followed tab shows the new player only after actualizar is pressed; it is listed
		// third, after the two already followed.
		siguiendo.findViewById(R.id.actualizar).performClick();
		esperarTareas();
		ListView lista = siguiendo.findViewById(R.id.cargar_seguimiento_listado);
		assertEquals(Arrays.asList("Leandro Valdemoro", "Horacio Ezcaray", "Damián Illana"), filas(lista, R.id.nombre_jugador));

		// Clicking a followed row unfollows it. The list drops to two rows at once, and the
		// refresh that follows confirms the server also lost it.
		pulsarFila(lista, 1);
		esperar(() -> filas(lista, R.id.nombre_jugador).size() == 2);
		siguiendo.findViewById(R.id.actualizar).performClick();
		esperarTareas();
		assertEquals(Arrays.asList("Leandro Valdemoro", "Damián Illana"),
				filas(siguiendo.findViewById(R.id.cargar_seguimiento_listado), R.id.nombre_jugador));
	}

	@Test
	public void conVeinteSeguidosElVigesimoPrimeroDaSuAviso() {
		MainActivity main = entrarEnMain("Begoña", "begona2");
		CargarSeguimiento seguimiento = abrirSeguimiento(main);
		// Empty bounds search every forward. This member already follows 20 players, so following
		// the first result must be refused and the array must stay at 20.
		ListView resultados = buscar(main, seguimiento, R.id.delantero, "", "", "");
		pulsarFila(resultados, 0);
		esperarAviso(main, "No puedes seguir a más de 20 jugadores");
		assertEquals(20, seguidos("Begoña").size());
		assertFalse(seguidos("Begoña").contains(new JsonPrimitive(filas(resultados, R.id.nombre_jugador).get(0))));
	}

	@Test
	public void unaBusquedaSinJugadoresLoAvisa() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		CargarSeguimiento seguimiento = abrirSeguimiento(main);
		// Goalkeepers up to 1 million with at least 30 points match nobody here, so a warning
		// shows and the list has no rows.
		ListView resultados = buscar(main, seguimiento, R.id.portero, "", "1.000.000", "30");
		esperarAviso(main, "No existe ningún jugador con esos datos");
		assertEquals(0, filas(resultados, R.id.nombre_jugador).size());
	}

	/** Los jugadores que el miembro sigue según el sustituto */
	private JsonArray seguidos(String usuario) {
		return Datos.miembro(servidor.datos.comunidad("1"), usuario).getAsJsonArray("seguimientos");
	}

	/** Abre el seguimiento desde el desplegable */
	private CargarSeguimiento abrirSeguimiento(MainActivity main) {
		main.getMenuOverflow().findViewById(R.id.seguimiento).performClick();
		esperarTareas();
		return (CargarSeguimiento) fragmentoActual(main);
	}

	/** Elige la posición en su diálogo, escribe los límites y pulsa Buscar jugadores */
	private ListView buscar(MainActivity main, CargarSeguimiento seguimiento, int posicion, String valorMinimo, String valorMaximo, String puntosMinimo) {
		// The search fields and button are looked up in the result list's own view tree, where the
		// form sits.
		ListView lista = seguimiento.tab1.getView().findViewById(R.id.cargar_seguimiento_listado_busqueda);
		lista.findViewById(R.id.marco_posicion).performClick();
		// The position picker is a platform DialogFragment tagged "loading", and posicion is the
		// id of one of its buttons.
		esperar(() -> main.getFragmentManager().findFragmentByTag("loading") != null);
		DialogFragment dialogo = (DialogFragment) main.getFragmentManager().findFragmentByTag("loading");
		dialogo.getDialog().findViewById(posicion).performClick();
		((EditText) lista.findViewById(R.id.valor_minimo)).setText(valorMinimo);
		((EditText) lista.findViewById(R.id.valor_maximo)).setText(valorMaximo);
		((EditText) lista.findViewById(R.id.puntos_minimo)).setText(puntosMinimo);
		lista.findViewById(R.id.buscar_jugadores).performClick();
		esperarTareas();
		return lista;
	}
}
