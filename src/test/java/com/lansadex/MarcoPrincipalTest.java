package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.lansadex.utils.CRC32Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * El marco de MainActivity: menú izquierdo, desplegable (overflow), contadores de la barra, menú derecho,
 * cambio de comunidad, enlaces web y salir.
 */
public class MarcoPrincipalTest extends PruebaLansaDex {

	@Test
	public void elMenuIzquierdoAbreLaPantallaDeCadaSeccion() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		assertEquals(CargarNoticias.class, fragmentoActual(main).getClass());
		assertEquals("Liga de los Amigos", ((TextView) main.getMenuIzquierdo().findViewById(R.id.nombre)).getText().toString());

		pulsarMenuIzquierdo(main, 1, "Liga");
		assertEquals(CargarClasificacion.class, fragmentoActual(main).getClass());

		pulsarMenuIzquierdo(main, 4, "Mercado");
		assertEquals(CargarMercado.class, fragmentoActual(main).getClass());

		pulsarMenuIzquierdo(main, 10, "Equipos");
		assertEquals(CargarEquipos.class, fragmentoActual(main).getClass());

		pulsarMenuIzquierdo(main, 0, "Noticias");
		assertEquals(CargarNoticias.class, fragmentoActual(main).getClass());
	}

	@Test
	public void elDesplegableMuestraPresupuestoYLosContadoresLosPendientes() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		// PresupuestoWS se lanza al cargar cada sección; la de onCreate puede acabar antes de que exista el menú de la barra
		pulsarMenuIzquierdo(main, 0, "Noticias");
		abrirDesplegable(main);

		View capa = main.getMenuOverflow();
		esperar(() -> !texto(capa, R.id.overflow_num_jugadores).isEmpty());
		assertEquals("Bienvenido, Alberto", texto(capa, R.id.overflow_usuario));
		assertEquals("Liga de los Amigos", ((Spinner) capa.findViewById(R.id.overflow_comunidad)).getSelectedItem());
		assertEquals("12.500.000", texto(capa, R.id.overflow_presupuesto));
		assertEquals("12.500.000", texto(capa, R.id.overflow_presupuesto_final));
		assertEquals("12.500.000", texto(capa, R.id.overflow_puja_maxima));
		assertEquals("13", texto(capa, R.id.overflow_num_jugadores));
		assertEquals("44.500.000", texto(capa, R.id.overflow_valor_equipo));

		assertEquals("2", contador(main, R.id.menu_mensajes, R.id.action_bar_num_mensajes));
		assertEquals("2", contador(main, R.id.menu_ofertas, R.id.action_bar_num_ofertas));
		assertEquals("2", contador(main, R.id.menu_trueques, R.id.action_bar_num_trueques));
		assertNull(contador(main, R.id.menu_retos, R.id.action_bar_num_retos));
	}

	@Test
	public void elMenuDerechoListaLosUsuariosYLaPlantilla() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		ListView menuDerecho = main.getMenuDerecho();
		main.getDrawerLayout().openDrawer(GravityCompat.END, false);
		esperar(() -> !filas(menuDerecho, R.id.menu_der_usuario).isEmpty());

		assertEquals("Usuarios", texto(menuDerecho, R.id.usuarios));
		assertEquals(Arrays.asList("Alberto", "Begoña", "Carlos", "Diana"), filas(menuDerecho, R.id.menu_der_usuario));

		menuDerecho.findViewById(R.id.plantilla).performClick();
		esperar(() -> !filas(menuDerecho, R.id.menu_der_nombre_jugador).isEmpty());
		assertEquals("Plantilla", texto(menuDerecho, R.id.plantilla));
		List<String> plantilla = filas(menuDerecho, R.id.menu_der_nombre_jugador);
		assertEquals(13, plantilla.size());
		assertEquals(Arrays.asList("Rodrigo Cifuentes", "Óscar Villacañas"), plantilla.subList(0, 2));

		menuDerecho.findViewById(R.id.usuarios).performClick();
		esperar(() -> !filas(menuDerecho, R.id.menu_der_usuario).isEmpty());
		assertEquals("Usuarios", texto(menuDerecho, R.id.usuarios));
		assertEquals(Arrays.asList("Alberto", "Begoña", "Carlos", "Diana"), filas(menuDerecho, R.id.menu_der_usuario));
	}

	@Test
	public void cambiarDeComunidadDesdeElDesplegableAbreLaOtra() {
		MainActivity main = entrarEnMain("Begoña", "begona2");
		abrirDesplegable(main);
		Spinner comunidades = main.getMenuOverflow().findViewById(R.id.overflow_comunidad);

		int posicion = -1;
		for (int i = 0; i < comunidades.getCount(); i++)
			if (comunidades.getItemAtPosition(i).equals("Liga del Barrio"))
				posicion = i;
		comunidades.setSelection(posicion);

		MainActivity otra = abrirMain();
		assertTrue(main.isFinishing());
		assertEquals("2", otra.getSesion().getIdComunidad());
		assertEquals("Liga del Barrio", ((TextView) otra.getMenuIzquierdo().findViewById(R.id.nombre)).getText().toString());
		assertEquals("Liga del Barrio", ((Spinner) otra.getMenuOverflow().findViewById(R.id.overflow_comunidad)).getSelectedItem());
		assertEquals(CargarNoticias.class, fragmentoActual(otra).getClass());
		esperar(() -> textos(otra.findViewById(R.id.contenido)).contains("La Liga del Barrio ha comenzado."));
	}

	@Test
	public void losEnlacesWebAbrenElNavegador() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		String contrasena = new CRC32Utils().codificarContrasena("alberto1");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		pulsarMenuIzquierdo(main, 11, "Comunidad en la web");
		assertNavegador("https://www.manager-web.example/LansaDex/login.do?usuario=Alberto&contrasena=" + contrasena + "&c=7&idc=1");
		assertEquals(CargarNoticias.class, fragmentoActual(main).getClass());

		pulsarMenuIzquierdo(main, 12, "LansaDex Stars");
		assertNavegador("https://www.manager-web.example/LansaDex/login.do?usuario=Alberto&contrasena=" + contrasena + "&c=6");

		pulsarMenuIzquierdo(main, 13, "Normativa");
		assertNavegador("https://www.manager-web.example/LansaDex/cargarNormativa.do?idioma=ES");

		abrirDesplegable(main);
		main.getMenuOverflow().findViewById(R.id.foro).performClick();
		assertNavegador("https://www.fantasy-site.example/foro/index.php");

		assertEquals("Administrar comunidad", texto(main.getMenuOverflow(), R.id.administracion));
		main.getMenuOverflow().findViewById(R.id.administracion).performClick();
		assertNavegador("https://www.fantasy-site.example/app/login.do?usuario=Alberto&contrasena=" + contrasena + "&c=2&idc=1");
	}

	@Test
	public void laAdministracionSoloLaVeElAdministrador() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		abrirDesplegable(main);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		assertEquals("", texto(main.getMenuOverflow(), R.id.administracion));
		assertEquals(View.GONE, main.getMenuOverflow().findViewById(R.id.primas).getVisibility());
		main.getMenuOverflow().findViewById(R.id.administracion).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void salirVuelveAlFormularioDeEntrada() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirDesplegable(main);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		main.getMenuOverflow().findViewById(R.id.salir).performClick();
		assertTrue(main.isFinishing());

		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), intent.getComponent().getClassName());
		IndexActivity login = lanzar(IndexActivity.class, intent);
		esperarTareas();
		assertTrue(login.findViewById(R.id.usuario).isShown());
		assertTrue(login.findViewById(R.id.BtnEntrar).isShown());
		assertTrue(textos(login.getWindow().getDecorView()).contains("Recordarme"));
	}

	/** Pulsa la opción del menú izquierdo de una sección (la cabecera ocupa la posición 0) */
	private void pulsarMenuIzquierdo(MainActivity main, int seccion, String titulo) {
		main.getDrawerLayout().openDrawer(GravityCompat.START, false);
		ListView menu = main.getMenuIzquierdo();
		ListAdapter adaptador = menu.getAdapter();
		assertEquals(titulo, adaptador.getItem(seccion + 1));
		menu.performItemClick(adaptador.getView(seccion + 1, null, menu), seccion + 1, adaptador.getItemId(seccion + 1));
		esperarTareas();
	}

	private void abrirDesplegable(MainActivity main) {
		main.getMenu().findItem(R.id.menu_overflow).getActionView().findViewById(R.id.boton_overflow).performClick();
		esperarTareas();
		assertTrue(main.getMenuOverflow().isOpened());
	}

	private void assertNavegador(String url) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	private static Fragment fragmentoActual(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.contenido);
	}

	private static String texto(View padre, int id) {
		return ((TextView) padre.findViewById(id)).getText().toString();
	}

	/** Texto del contador de la barra, o null si está oculto */
	private static String contador(MainActivity main, int opcion, int id) {
		TextView contador = main.getMenu().findItem(opcion).getActionView().findViewById(id);
		return contador.getVisibility() == View.VISIBLE ? contador.getText().toString() : null;
	}

	/** Texto de la vista id en cada fila de la lista (sin cabeceras) */
	private static List<String> filas(ListView lista, int id) {
		List<String> filas = new ArrayList<>();
		ListAdapter adaptador = lista.getAdapter();
		for (int i = lista.getHeaderViewsCount(); adaptador != null && i < adaptador.getCount(); i++) {
			TextView vista = adaptador.getView(i, null, lista).findViewById(id);
			if (vista != null)
				filas.add(vista.getText().toString());
		}
		return filas;
	}
}
