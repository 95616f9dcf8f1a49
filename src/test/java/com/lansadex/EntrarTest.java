/*
 * Robolectric tests of logging in from IndexActivity: a wrong password and empty fields, landing
 * in the default community's news, a single login from Enter on the password field, picking a
 * community when the account has no default, and the remember-me checkbox filling the form on the
 * next start. They use the inherited helpers to start the app, fill the form and wait on toasts,
 * fragments or MainActivity.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EntrarTest extends PruebaLansaDex {

	@Test
	public void unaContrasenaMalaOUnCampoVacioNoDejanEntrar() {
		IndexActivity index = arrancarApp();

		entrar(index, "Alberto", "otra");
		// A wrong password needs the server's answer, so its toast is awaited; the empty-field
		// cases below are asserted at once because the form rejects them before any request is
		// sent.
		esperar(() -> index.getString(R.string.login_logininvalido2).equals(textoToast()));

		entrar(index, "", "alberto1");
		assertEquals(index.getString(R.string.login_usuarioobligatorio), textoToast());

		entrar(index, "Alberto", "");
		assertEquals(index.getString(R.string.login_contrasenaobligatoria), textoToast());
	}

	@Test
	public void entrarAbreLaComunidadPorDefectoEnNoticias() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");

		assertEquals(CargarNoticias.class, fragmentoActual(main).getClass());
		// The news items load after the fragment appears, so their text is polled for.
		esperar(() -> textos(main.findViewById(R.id.contenido)).contains("Recordad que el mercado cierra cada noche. ¡Suerte a todos!"));
		assertEquals("Liga de los Amigos", main.getSesion().getNombreComunidad());
	}

	@Test
	public void introEnLaContrasenaEntraUnaSolaVez() {
		IndexActivity index = arrancarApp();
		((EditText) index.findViewById(R.id.usuario)).setText("Alberto");
		EditText contrasena = index.findViewById(R.id.contrasena);
		contrasena.setText("alberto1");
		// Un teclado físico entrega el Intro pulsado y luego soltado
		contrasena.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		contrasena.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		abrirMain();
		esperarTareas();

		// Ninguna segunda entrada abre otra MainActivity
		int mains = 0;
		// getNextStartedActivity removes each intent it returns, so the loop empties the recorded
		// starts left after abrirMain and counts those for MainActivity; zero shows that the
		// key-up did not log in a second time.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			if (esMain(intent))
				mains++;
		assertEquals(0, mains);
	}

	@Test
	public void sinComunidadPorDefectoSeEligeDeLaLista() {
		// Con el idioma ya elegido, entrar no recrea la pantalla
		arrancarApp().findViewById(R.id.idioma_es).performClick();
		esperarTareas();
		IndexActivity index = indexActual();
		entrar(index, "Diana", "diana4");
		esperar(() -> index.getSupportFragmentManager().findFragmentById(R.id.index) instanceof CargarComunidades
				&& textos(index.findViewById(R.id.listado_comunidades)).contains("Liga de los Amigos"));

		ListView listado = index.findViewById(R.id.listado_comunidades);
		// Position 1 is the second row of the list; the assert below confirms it is Liga de los
		// Amigos.
		listado.performItemClick(null, 1, 0);
		MainActivity main = abrirMain();
		assertEquals("Liga de los Amigos", main.getSesion().getNombreComunidad());
		assertEquals(CargarNoticias.class, fragmentoActual(main).getClass());
	}

	@Test
	public void recordarmeRellenaElFormularioEnElSiguienteArranque() {
		IndexActivity index = arrancarApp();
		// The fourth argument ticks the remember-me checkbox before logging in, so the next start
		// finds the form filled in.
		entrar(index, "Alberto", "alberto1", true);
		abrirMain();

		index = arrancarApp();
		assertEquals("Alberto", ((EditText) index.findViewById(R.id.usuario)).getText().toString());
		assertEquals("alberto1", ((EditText) index.findViewById(R.id.contrasena)).getText().toString());
		assertTrue(((CheckBox) index.findViewById(R.id.checkRecordarme)).isChecked());

		// Logging in with the box unticked clears what was saved, so the third start shows an
		// empty form.
		entrar(index, "Alberto", "alberto1", false);
		abrirMain();

		index = arrancarApp();
		assertEquals("", ((EditText) index.findViewById(R.id.usuario)).getText().toString());
		assertEquals("", ((EditText) index.findViewById(R.id.contrasena)).getText().toString());
	}
}
