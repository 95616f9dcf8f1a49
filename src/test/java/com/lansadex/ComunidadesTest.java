/*
 * Exercises the community flows from IndexActivity, for a user with no default community, and from
 * MainActivity, for a logged-in member: the list and invitations, creating, searching and joining,
 * and the administrator tools. Users without a default community come in through
 * entrarSinComunidad, which waits until the community list shows names, and abrirBuscar builds on
 * it to reach the search screen. Dialogs are driven through dialogoCon lookups: confirmar, elegir
 * and dialogoConTexto each poll until the wanted view exists before acting. filasVisibles reads
 * row contents and keeps only visible text views, so a column can hold fewer entries than the list
 * has rows. Flows that end by opening a community continue in the MainActivity returned by
 * abrirMain.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lansadex.utils.CRC32Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Comunidades: listado e invitaciones (98 y 23), crear (95 y 32), buscar y unirse (94 y 33) y la
 * administración (comenzar la liga, el enlace web y las sanciones y abonos de la sección 28).
 */
public class ComunidadesTest extends PruebaLansaDex {

	@Test
	public void elListadoMuestraLasComunidadesYLasInvitacionesConSusCifras() {
		// Diana has no default community, so logging in lands on the list with her one membership
		// and two invitations.
		IndexActivity index = entrarSinComunidad("Diana", "diana4");
		ListView listado = index.findViewById(R.id.listado_comunidades);
		// Liga de los Amigos is her community, and the other two are invitations, each with one
		// user.
		assertEquals(Arrays.asList("Liga de los Amigos", "Liga Nueva", "Liga Llena"), filasVisibles(listado, R.id.nombre));
		assertEquals(Arrays.asList("4 usuarios", "1 usuarios", "1 usuarios"), filasVisibles(listado, R.id.num_usuarios));
		assertEquals("Jornada 1 - Jornada 38", filasVisibles(listado, R.id.jornadas).get(0));
		assertEquals("Tope de jugadores: 20", filasVisibles(listado, R.id.limite_jugadores).get(0));
		assertEquals("Primera vuelta", filasVisibles(listado, R.id.tipo_liga).get(0));
		// Miembro: su presupuesto y sus jugadores; invitación: el sorteo y el presupuesto inicial
		assertEquals(Arrays.asList("4.200.000", "Con sorteo de jugadores", "Con sorteo de jugadores"), filasVisibles(listado, R.id.presupuesto));
		assertEquals(Arrays.asList("Número de jugadores:  13", "Presupuesto inicial: 50 millones", "Presupuesto inicial: 50 millones"),
				filasVisibles(listado, R.id.num_jugadores));

		// For a member reached from the overflow menu, the list shows only his own community and
		// adds lines for unread messages, open offers and open trades.
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirDesplegable(main);
		main.getMenuOverflow().findViewById(R.id.comunidades).performClick();
		esperar(() -> fragmentoActual(main) instanceof CargarComunidades && !filasVisibles(main.findViewById(R.id.listado_comunidades), R.id.nombre).isEmpty());
		ListView comunidades = main.findViewById(R.id.listado_comunidades);
		assertEquals(Arrays.asList("Liga de los Amigos"), filasVisibles(comunidades, R.id.nombre));
		// 12.500.000 is Alberto's budget, the same base from which the loan and sanction tests
		// subtract.
		assertEquals(Arrays.asList("12.500.000"), filasVisibles(comunidades, R.id.presupuesto));
		assertEquals(Arrays.asList("Tienes 2 mensajes sin leer"), filasVisibles(comunidades, R.id.mensajes));
		assertEquals(Arrays.asList("Tienes 2 ofertas abiertas"), filasVisibles(comunidades, R.id.ofertas));
		assertEquals(Arrays.asList("Tienes 2 trueques abiertos"), filasVisibles(comunidades, R.id.trueques));
	}

	@Test
	public void aceptarUnaInvitacionAbreLaComunidad() {
		IndexActivity index = entrarSinComunidad("Diana", "diana4");
		// The invitation row is found by name, and the confirmation text must name that community
		// exactly.
		pulsarFila(index.findViewById(R.id.listado_comunidades), "Liga Nueva");
		assertTrue(dialogoConTexto("Te han invitado a una comunidad.\n\n¿Quieres aceptar la invitación a la comunidad Liga Nueva?"));
		confirmar(true);

		// Accepting makes Liga Nueva the session community and opens news; the overflow spinner
		// then holds two entries with Liga Nueva selected.
		MainActivity main = abrirMain();
		assertEquals("Liga Nueva", main.getSesion().getNombreComunidad());
		assertTrue(fragmentoActual(main) instanceof CargarNoticias);
		Spinner comunidades = main.getMenuOverflow().findViewById(R.id.overflow_comunidad);
		assertEquals("Liga Nueva", comunidades.getSelectedItem());
		assertEquals(2, comunidades.getCount());
	}

	@Test
	public void unaComunidadCompletaNoAdmiteLaInvitacionYRechazarlaQuitaSuFila() {
		IndexActivity index = entrarSinComunidad("Diana", "diana4");
		ListView listado = index.findViewById(R.id.listado_comunidades);
		// Accepting Liga Llena fails with a toast because it is full, and the invitation stays, so
		// tapping it again and answering No rejects it.
		pulsarFila(listado, "Liga Llena");
		confirmar(true);
		esperar(() -> "La comunidad está completa".equals(textoToast()));

		pulsarFila(listado, "Liga Llena");
		confirmar(false);
		// Waits until the row is gone from the open list, then checks the other two are untouched.
		esperar(() -> !filasVisibles(listado, R.id.nombre).contains("Liga Llena"));
		assertEquals(Arrays.asList("Liga de los Amigos", "Liga Nueva"), filasVisibles(listado, R.id.nombre));

		// El servidor ya no tiene la invitación: el listado recargado tampoco la muestra
		IndexActivity otra = entrarSinComunidad("Diana", "diana4");
		assertEquals(Arrays.asList("Liga de los Amigos", "Liga Nueva"), filasVisibles(otra.findViewById(R.id.listado_comunidades), R.id.nombre));
	}

	@Test
	public void crearUnaComunidadLaAbreEnNoticias() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirDesplegable(main);
		main.getMenuOverflow().findViewById(R.id.comunidades).performClick();
		esperar(() -> fragmentoActual(main) instanceof CargarComunidades);
		// crear_comunidad on the communities screen opens the creation form, and esperarTareas
		// lets it finish loading before fields are filled.
		fragmentoActual(main).getView().findViewById(R.id.crear_comunidad).performClick();
		esperar(() -> fragmentoActual(main) instanceof CargarCrearComunidad);
		esperarTareas();
		View formulario = fragmentoActual(main).getView();
		((EditText) formulario.findViewById(R.id.nombre_comunidad)).setText("Liga de la Oficina");
		// capa_tipo_liga opens a chooser, and its first option sets the type label to Premium
		// primera vuelta.
		formulario.findViewById(R.id.capa_tipo_liga).performClick();
		elegir(R.id.capa_texto1);
		assertEquals("Premium primera vuelta", ((TextView) formulario.findViewById(R.id.tipo_liga)).getText().toString());
		formulario.findViewById(R.id.crear_comunidad).performClick();
		// Creating asks for confirmation, after which the new community opens in a fresh
		// MainActivity.
		confirmar(true);

		// The new community gets id 6 and league type 1 from the first option; Alberto, as
		// creator, sees the start button and begins with 50.000.000.
		MainActivity nueva = abrirMain();
		assertEquals("Liga de la Oficina", nueva.getSesion().getNombreComunidad());
		assertEquals("6", nueva.getSesion().getIdComunidad());
		assertEquals("1", nueva.getSesion().getTipoLiga());
		assertTrue(fragmentoActual(nueva) instanceof CargarNoticias);
		// Alberto la administra y aún no ha comenzado
		assertTrue(nueva.findViewById(R.id.boton_comenzar).isShown());
		assertEquals("50.000.000", nueva.getSesion().getPresupuesto());
	}

	@Test
	public void crearUnaComunidadPorDefectoLaAbreEnNoticias() {
		IndexActivity index = entrarSinComunidad("Diana", "diana4");
		index.findViewById(R.id.crear_comunidad).performClick();
		esperar(() -> index.getSupportFragmentManager().findFragmentById(R.id.index) instanceof CargarCrearComunidad);
		esperarTareas();
		// The default option skips the form, and its confirmation names the Spanish league; the
		// result is Comunidad 6 with Diana as administrator.
		index.findViewById(R.id.crear_comunidad_defecto).performClick();
		assertTrue(dialogoConTexto("¿Crear una comunidad con la configuración por defecto de la Liga española?"));
		confirmar(true);

		MainActivity main = abrirMain();
		assertEquals("Comunidad 6", main.getSesion().getNombreComunidad());
		assertEquals("administrador", main.getSesion().getRol());
		assertTrue(fragmentoActual(main) instanceof CargarNoticias);
	}

	@Test
	public void unaLigaBloqueadaOUnNombreQueYaExisteNoCreanLaComunidad() {
		IndexActivity index = entrarSinComunidad("Diana", "diana4");
		index.findViewById(R.id.crear_comunidad).performClick();
		esperar(() -> index.getSupportFragmentManager().findFragmentById(R.id.index) instanceof CargarCrearComunidad);
		esperarTareas();

		// icono_en picks a league that is not available, answered by a toast while the form stays
		// open.
		index.findViewById(R.id.icono_en).performClick();
		assertEquals("La liga de este país no está disponible en este momento", textoToast());

		((EditText) index.findViewById(R.id.nombre_comunidad)).setText("liga nueva");
		// The lowercase name still clashes with Liga Nueva, so the duplicate check ignores case,
		// and after the toast the creation form is still the current fragment.
		index.findViewById(R.id.crear_comunidad).performClick();
		confirmar(true);
		esperar(() -> "Ya existe una comunidad con ese nombre".equals(textoToast()));
		assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.index) instanceof CargarCrearComunidad);
	}

	@Test
	public void unirseAUnaComunidadPrivadaConSuContrasena() {
		IndexActivity index = abrirBuscar("Diana", "diana4");
		((EditText) index.findViewById(R.id.nombre_comunidad)).setText("Liga Privada");
		((EditText) index.findViewById(R.id.contrasena)).setText("otra");
		// A private community needs both its name and its password; the wrong password gives the
		// same not-found toast as an unknown name.
		index.findViewById(R.id.unirse_comunidad_privada).performClick();
		confirmar(true);
		esperar(() -> "No existe ninguna comunidad con esos datos".equals(textoToast()));

		((EditText) index.findViewById(R.id.contrasena)).setText("clave4");
		index.findViewById(R.id.unirse_comunidad_privada).performClick();
		confirmar(true);
		MainActivity main = abrirMain();
		// No progress dialog may still be showing once the joined community is open.
		assertFalse(sigueCargando());
		assertEquals("Liga Privada", main.getSesion().getNombreComunidad());
		// Joining Liga Privada sets the session budget to that community's 35.000.000.
		assertEquals("35.000.000", main.getSesion().getPresupuesto());
		assertTrue(fragmentoActual(main) instanceof CargarNoticias);
	}

	@Test
	public void buscarComunidadesPublicasYUnirseAUnaDeLaLista() {
		IndexActivity index = abrirBuscar("Diana", "diana4");
		// tab2 switches to the public search, and searching before a league type is chosen finds
		// nothing.
		index.findViewById(R.id.tab2).performClick();
		esperarTareas();
		index.findViewById(R.id.buscar_comunidad).performClick();
		esperar(() -> "No existe ninguna comunidad con esos datos".equals(textoToast()));

		// Picking the first league type and searching again adds a results fragment, whose list
		// holds the four public communities.
		index.findViewById(R.id.capa_tipo_liga).performClick();
		elegir(R.id.capa_texto1);
		index.findViewById(R.id.buscar_comunidad).performClick();
		esperar(() -> index.getSupportFragmentManager().findFragmentById(R.id.cargar_buscar_comunidad_resultados) != null);
		esperarTareas();
		ListView resultados = index.getSupportFragmentManager().findFragmentById(R.id.cargar_buscar_comunidad_resultados)
				.getView().findViewById(R.id.listado_comunidades);
		assertEquals(Arrays.asList("Liga de los Amigos", "Liga del Barrio", "Liga Nueva", "Liga Llena"), filasVisibles(resultados, R.id.nombre));

		// Joining a community she already belongs to is refused by toast, while Liga del Barrio
		// admits her with the plain usuario role.
		pulsarFila(resultados, "Liga de los Amigos");
		confirmar(true);
		esperar(() -> "Ya perteneces a esta comunidad".equals(textoToast()));

		pulsarFila(resultados, "Liga del Barrio");
		confirmar(true);
		MainActivity main = abrirMain();
		assertFalse(sigueCargando());
		assertEquals("Liga del Barrio", main.getSesion().getNombreComunidad());
		assertEquals("usuario", main.getSesion().getRol());
	}

	@Test
	public void trasGirarLaPantallaBuscarComunidadesPublicasMuestraLosResultados() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirDesplegable(main);
		main.getMenuOverflow().findViewById(R.id.comunidades).performClick();
		esperar(() -> fragmentoActual(main) instanceof CargarComunidades);
		fragmentoActual(main).getView().findViewById(R.id.buscar_comunidad).performClick();
		esperarTareas();
		main.findViewById(R.id.tab2).performClick();
		esperarTareas();
		// recreate rebuilds the activity as a configuration change would, so the test continues on
		// the new instance from mainActual.
		main.recreate();
		esperarTareas();
		MainActivity girada = mainActual();
		girada.findViewById(R.id.capa_tipo_liga).performClick();
		elegir(R.id.capa_texto1);
		girada.findViewById(R.id.buscar_comunidad).performClick();
		esperar(() -> girada.getSupportFragmentManager().findFragmentById(R.id.cargar_buscar_comunidad_resultados) != null);
		esperarTareas();
		// After the search on the rebuilt activity, the pager must be on index 2.
		assertEquals(2, ((ViewPager) girada.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void unirseAUnaComunidadAlAzarDeLaLiga() {
		IndexActivity index = abrirBuscar("Diana", "diana4");
		index.findViewById(R.id.tab2).performClick();
		esperarTareas();
		// The random option needs only a confirmation naming the Spanish league.
		index.findViewById(R.id.unirse_comunidad_defecto).performClick();
		assertTrue(dialogoConTexto("¿Quieres unirte a una comunidad al azar de la Liga española?"));
		confirmar(true);

		// Las públicas de la liga con sitio de las que no es miembro (Liga Llena está completa)
		MainActivity main = abrirMain();
		assertFalse(sigueCargando());
		String comunidad = main.getSesion().getNombreComunidad();
		// The message shows the community actually chosen when it is outside the two allowed.
		assertTrue(comunidad, Arrays.asList("Liga del Barrio", "Liga Nueva").contains(comunidad));
		assertTrue(fragmentoActual(main) instanceof CargarNoticias);
		Spinner comunidades = main.getMenuOverflow().findViewById(R.id.overflow_comunidad);
		assertEquals(comunidad, comunidades.getSelectedItem());
	}

	@Test
	public void elAdministradorAbreLaAdministracionWebYComienzaLaLiga() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		abrirDesplegable(main);
		main.getMenuOverflow().findViewById(R.id.comunidades).performClick();
		esperar(() -> fragmentoActual(main) instanceof CargarComunidades && !filasVisibles(main.findViewById(R.id.listado_comunidades), R.id.nombre).isEmpty());
		// Carlos is administrator of Liga Nueva, which has not started yet, so its news shows the
		// not-started view.
		pulsarFila(main.findViewById(R.id.listado_comunidades), "Liga Nueva");
		MainActivity nueva = abrirMain();
		assertEquals("Liga Nueva", nueva.getSesion().getNombreComunidad());
		assertTrue(nueva.findViewById(R.id.no_comenzada).isShown());

		// Clearing the started-activity queue makes getNextStartedActivity return the intent fired
		// by the administration button, not one left from earlier steps.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		nueva.findViewById(R.id.boton_administracion).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The button opens a VIEW intent whose query carries the user name and the password
		// encoded by CRC32Utils.codificarContrasena, compared exactly with its c and idc
		// parameters.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.app.example/portal/login.do?usuario=Carlos&contrasena="
				+ new CRC32Utils().codificarContrasena("carlos3") + "&c=2&idc=3", intent.getDataString());

		// Starting the league sets comenzada to 1 in the session and reloads news, where the
		// not-started view is no longer shown.
		nueva.findViewById(R.id.boton_comenzar).performClick();
		esperar(() -> "1".equals(nueva.getSesion().getComenzada()) && fragmentoActual(nueva) instanceof CargarNoticias && fragmentoActual(nueva).getView() != null);
		assertFalse(fragmentoActual(nueva).getView().findViewById(R.id.no_comenzada).isShown());
	}

	@Test
	public void elAdministradorImponeUnaSancionYElAbonoTieneUnLimite() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirDesplegable(main);
		main.getMenuOverflow().findViewById(R.id.primas).performClick();
		// The primas menu entry opens the administration screen, and the wait also needs its user
		// list to have an adapter.
		esperar(() -> fragmentoActual(main) instanceof CargarAdministracionComunidad && ((ListView) main.findViewById(R.id.listado)).getAdapter() != null);
		ListView usuarios = main.findViewById(R.id.listado);
		View fila1 = usuarios.getAdapter().getView(0, null, usuarios);
		View fila2 = usuarios.getAdapter().getView(1, null, usuarios);
		assertEquals(Arrays.asList("Alberto", "Begoña", "Carlos", "Diana", "Todos"), Arrays.asList(
				texto(fila1, R.id.usuario1), texto(fila1, R.id.usuario2), texto(fila1, R.id.usuario3), texto(fila2, R.id.usuario1), texto(fila2, R.id.usuario2)));

		// Tapping usuario1 and usuario2 of the first row selects Alberto and Begoña, and pena
		// picks a sanction rather than a bonus.
		fila1.findViewById(R.id.usuario1).performClick();
		fila1.findViewById(R.id.usuario2).performClick();
		main.findViewById(R.id.pena).performClick();
		((EditText) main.findViewById(R.id.cantidad)).setText("1.000.000");
		((EditText) main.findViewById(R.id.concepto)).setText("Alineación indebida");
		main.findViewById(R.id.enviar).performClick();
		confirmar(true);
		esperar(() -> "Sanción impuesta correctamente".equals(textoNotificacion(main)));
		// El presupuesto del administrador, uno de los sancionados, baja en el desplegable
		esperar(() -> "11.500.000".equals(texto(main.getMenuOverflow(), R.id.overflow_presupuesto)));

		// abono switches to a bonus, and 30.000.001 is above the allowed maximum.
		main.findViewById(R.id.abono).performClick();
		((EditText) main.findViewById(R.id.cantidad)).setText("30.000.001");
		main.findViewById(R.id.enviar).performClick();
		esperar(() -> "No puedes dar más de la cantidad máxima".equals(textoNotificacion(main)));
		// No Sí dialog means the limit is checked before any confirmation is asked.
		assertTrue(dialogoCon(R.id.confirm_si) == null);
	}

	/** Entra con un usuario sin comunidad por defecto y espera el listado de comunidades (98) */
	private IndexActivity entrarSinComunidad(String usuario, String contrasena) {
		// Con el idioma ya elegido, entrar no recrea la pantalla
		arrancarApp().findViewById(R.id.idioma_es).performClick();
		esperarTareas();
		// The current IndexActivity is fetched again after the language click and esperarTareas,
		// and the login runs on that instance.
		IndexActivity index = indexActual();
		entrar(index, usuario, contrasena);
		// Ready only when the list fragment is current and at least one community name is visible.
		esperar(() -> index.getSupportFragmentManager().findFragmentById(R.id.index) instanceof CargarComunidades
				&& !filasVisibles(index.findViewById(R.id.listado_comunidades), R.id.nombre).isEmpty());
		return index;
	}

	/** Desde el listado (98) abre Buscar comunidad (94) */
	private IndexActivity abrirBuscar(String usuario, String contrasena) {
		IndexActivity index = entrarSinComunidad(usuario, contrasena);
		index.findViewById(R.id.buscar_comunidad).performClick();
		esperar(() -> index.getSupportFragmentManager().findFragmentById(R.id.index) instanceof CargarBuscarComunidad);
		esperarTareas();
		return index;
	}

	/** Pulsa la fila de la comunidad con ese nombre */
	private void pulsarFila(ListView lista, String nombre) {
		// performItemClick counts header views, so the header count is added to the name's index
		// among visible names; the name must be present and every data row must show a visible
		// nombre for the indices to line up.
		int posicion = lista.getHeaderViewsCount() + filasVisibles(lista, R.id.nombre).indexOf(nombre);
		lista.performItemClick(null, posicion, 0);
	}

	/** Pulsa Sí o No en el diálogo de confirmación abierto */
	private void confirmar(boolean si) {
		esperar(() -> dialogoCon(R.id.confirm_si) != null);
		// The dialog is found by its Sí button, then Sí or No is clicked on that same dialog.
		dialogoCon(R.id.confirm_si).findViewById(si ? R.id.confirm_si : R.id.confirm_no).performClick();
	}

	/** Elige una opción del diálogo de selección abierto */
	private void elegir(int opcion) {
		// Waits for a dialog that holds the option's view before clicking it.
		esperar(() -> dialogoCon(opcion) != null);
		dialogoCon(opcion).findViewById(opcion).performClick();
	}

	/**
	 * The whole confirmation text is compared exactly after the dialog appears; a different text
	 * returns false and leaves the assertion to the caller.
	 */
	private boolean dialogoConTexto(String texto) {
		esperar(() -> dialogoCon(R.id.texto_confirm) != null);
		return texto.equals(((TextView) dialogoCon(R.id.texto_confirm).findViewById(R.id.texto_confirm)).getText().toString());
	}

	/** Texto de la vista id en cada fila visible de la lista (sin cabeceras ni pies) */
	private static List<String> filasVisibles(ListView lista, int id) {
		List<String> filas = new ArrayList<>();
		ListAdapter adaptador = lista.getAdapter();
		// Starts after the headers and stops before the footers, and a list with no adapter yields
		// an empty result.
		for (int i = lista.getHeaderViewsCount(); adaptador != null && i < adaptador.getCount() - lista.getFooterViewsCount(); i++) {
			// Each row is built fresh with a null convertView, so rows off screen are read too.
			TextView vista = adaptador.getView(i, null, lista).findViewById(id);
			// Views that are GONE or INVISIBLE are skipped.
			if (vista != null && vista.getVisibility() == View.VISIBLE)
				filas.add(vista.getText().toString());
		}
		return filas;
	}

	/** Si sigue a la vista el diálogo de espera de alguna pantalla */
	private static boolean sigueCargando() {
		// True if any shown ProgressDialog is still showing.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
	}
}
