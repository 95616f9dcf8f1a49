/*
 * Drives the user panel and the premium notice through the real activities against the stub
 * server, checking both what the screen shows and what `servidor.datos` stored. Each test logs in
 * with `entrarEnMain`, opens the panel with `abrirAjustes`, edits or clicks views, then polls with
 * `esperar` until the screen or the server record settles. `confirmarContrasena` answers the
 * password dialog that every save here passes through. `urlAbierta` consumes one started-activity
 * intent per call, so its calls must match the launches in order.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lansadex.utils.CRC32Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * El panel de usuario (sección 31: idioma, contraseña, datos personales, avisos y privacidad) y el aviso
 * premium con la pantalla premium y sus enlaces de pago.
 */
public class AjustesTest extends PruebaLansaDex {

	@Test
	public void cambiarElIdiomaLoGuardaYElPanelVuelveEnEseIdioma() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		abrirAjustes(main).findViewById(R.id.idioma_en).performClick();

		// Changing the language recreates MainActivity, so the wait requires a new instance
		// (`mainActual() != main`) showing the panel with the user's name loaded before any label
		// is read; the English labels prove the reload used the new locale.
		esperar(() -> mainActual() != main && fragmentoActual(mainActual()) instanceof CargarPanelUsuario
				&& texto(mainActual(), R.id.nombre).equals("Alberto"));
		assertFalse(mainActual().isFinishing());
		assertEquals("Save details", texto(mainActual(), R.id.guardar_datos));
		assertEquals("Change password", texto(mainActual(), R.id.guardar_contrasena));
		// The server update is not tied to the redraw, so the stored language is polled; the
		// "idioma" preference is then checked as the local copy.
		esperar(() -> servidor.datos.usuarioPorNombre("Alberto").get("idioma").getAsString().equals("EN"));
		assertEquals("EN", RuntimeEnvironment.getApplication().getSharedPreferences("Preferencias", Context.MODE_PRIVATE).getString("idioma", ""));
	}

	@Test
	public void cambiarLaContrasenaPideLaActualYLuegoSoloEntraLaNueva() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		View panel = abrirAjustes(main);
		((EditText) panel.findViewById(R.id.contrasena1)).setText("nueva7");
		((EditText) panel.findViewById(R.id.contrasena2)).setText("nueva7");
		panel.findViewById(R.id.guardar_contrasena).performClick();

		// A wrong current password must be rejected with its notice while the server keeps
		// "alberto1", so the change only happens once the current password is confirmed.
		confirmarContrasena("alberto9");
		esperar(() -> textoNotificacion(main).equals(main.getString(R.string.registro_la_contrasena_antigua_es_incorrecta)));
		assertEquals("alberto1", servidor.datos.usuarioPorNombre("Alberto").get("contrasena").getAsString());

		confirmarContrasena("alberto1");
		esperar(() -> textoNotificacion(main).equals(main.getString(R.string.contrasena_modificada_correctamente)));
		assertEquals("nueva7", servidor.datos.usuarioPorNombre("Alberto").get("contrasena").getAsString());
		// La sesión sigue con la contraseña nueva
		assertEquals(new CRC32Utils().codificarContrasena("nueva7"), main.getSesion().getContrasena());
		// Reopening the panel after the change shows the session still loads user data, now with
		// the new encoded password.
		abrirAjustes(main);
		assertEquals("Alberto", texto(main, R.id.nombre));

		// A fresh login from IndexActivity: the old password gets the invalid-login toast, and
		// only the new one reaches MainActivity.
		IndexActivity index = arrancarApp();
		entrar(index, "Alberto", "alberto1");
		esperar(() -> index.getString(R.string.login_logininvalido2).equals(textoToast()));
		entrar(index, "Alberto", "nueva7");
		assertEquals("Alberto", abrirMain().getSesion().getUsuario());
	}

	@Test
	public void losDatosPersonalesSeGuardanYLaPrivacidadAbreSuPagina() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		View panel = abrirAjustes(main);
		assertEquals("Ruiz Campos", texto(main, R.id.apellidos));
		assertEquals("alberto@correo.example", texto(main, R.id.email));

		((EditText) panel.findViewById(R.id.nombre)).setText("Alberto José");
		((EditText) panel.findViewById(R.id.apellidos)).setText("Ruiz Lara");
		((EditText) panel.findViewById(R.id.email)).setText("aj@correo.example");
		panel.findViewById(R.id.guardar_datos).performClick();
		confirmarContrasena("alberto1");
		// The success notice is "nombre apellidos - email", the format `GuardarDatosUsuariosWS`
		// shows on RESULTADO_OK, so its exact text confirms all three fields were sent and
		// accepted.
		esperar(() -> textoNotificacion(main).equals("Alberto José Ruiz Lara - aj@correo.example"));

		JsonObject alberto = servidor.datos.usuarioPorNombre("Alberto");
		assertEquals("Ruiz Lara", alberto.get("apellidos").getAsString());
		abrirAjustes(main);
		assertEquals("Alberto José", texto(main, R.id.nombre));
		assertEquals("Ruiz Lara", texto(main, R.id.apellidos));
		assertEquals("aj@correo.example", texto(main, R.id.email));

		// The privacy link opens in the browser; `urlAbierta` asserts ACTION_VIEW, and the
		// expected address carries the language parameter ES.
		main.findViewById(R.id.mostrar_privacidad).performClick();
		assertEquals("https://www.futbol-manager.example/app/politicaPrivacidad.jsp?idioma=ES", urlAbierta());
	}

	@Test
	public void losAvisosPushYEmailSeGuardanYSeVenAlVolver() {
		MainActivity main = entrarEnMain("Alberto", "alberto1");
		View panel = abrirAjustes(main);
		CheckBox push1 = panel.findViewById(R.id.push1);
		CheckBox mail13 = panel.findViewById(R.id.mail13);
		assertTrue(push1.isChecked());
		assertFalse(mail13.isChecked());

		// Each click toggles one box and is saved with no save button: `push1` maps to
		// pushOfertaAbierta (now "0") and `mail13` to emailMensaje (now "1") in the server record.
		push1.performClick();
		mail13.performClick();
		JsonObject alberto = servidor.datos.usuarioPorNombre("Alberto");
		esperar(() -> alberto.get("pushOfertaAbierta").getAsString().equals("0") && alberto.get("emailMensaje").getAsString().equals("1"));

		// A newly opened panel must read these values back from the server; `push2` and `mail12`
		// show that neighbouring boxes kept their state.
		View otro = abrirAjustes(main);
		assertFalse(((CheckBox) otro.findViewById(R.id.push1)).isChecked());
		assertTrue(((CheckBox) otro.findViewById(R.id.push2)).isChecked());
		assertTrue(((CheckBox) otro.findViewById(R.id.mail13)).isChecked());
		assertFalse(((CheckBox) otro.findViewById(R.id.mail12)).isChecked());
	}

	@Test
	public void elAvisoPremiumLlevaALaWebOALaPantallaPremiumConLosPreciosYSusEnlacesDePago() {
		MainActivity main = entrarEnMain("Carlos", "carlos3");
		// The payment links embed the user name and the CRC32-encoded password as query
		// parameters, so the expected prefix is built the same way.
		String credenciales = "usuario=Carlos&contrasena=" + new CRC32Utils().codificarContrasena("carlos3");
		// La app da tipoPremium "1" al entrar; el usuario de los datos no es premium ("0") y no tiene tokens
		tomarCesionSinSerPremium(main);
		// `confirm_no`, labelled with `hazte_premium`, opens the portal login; `confirm_si`,
		// labelled TOKENS, opens CargarPremium.
		pulsarEnAvisoPremium(R.id.confirm_no, main.getString(R.string.hazte_premium));
		assertEquals("https://www.manager-portal.example/portal/login.do?" + credenciales + "&c=1", urlAbierta());

		tomarCesionSinSerPremium(main);
		pulsarEnAvisoPremium(R.id.confirm_si, "TOKENS");
		// Prices arrive from the server, so the wait is on the tokens price before the other three
		// are read.
		esperar(() -> fragmentoActual(main) instanceof CargarPremium && texto(main, R.id.precio_tokens).equals("1,99 €"));
		assertEquals("4,99 €", texto(main, R.id.precio_primera));
		assertEquals("4,99 €", texto(main, R.id.precio_segunda));
		assertEquals("9,99 €", texto(main, R.id.precio_completa));
		String pago = "https://www.manager-web.example/LansaDex/login.do?" + credenciales + "&c=1&t=";
		// Buttons map in order to t=1..4 (first half, second half, full season, tokens); each
		// click pops exactly one intent through `urlAbierta`.
		int[] botones = { R.id.boton_primera, R.id.boton_segunda, R.id.boton_completa, R.id.boton_tokens };
		for (int i = 0; i < botones.length; i++) {
			main.findViewById(botones[i]).performClick();
			assertEquals(pago + (i + 1), urlAbierta());
		}

		// Pasada la primera vuelta (tramo 3) los datos solo dejan comprar la segunda vuelta y los tokens
		servidor.datos.raiz.getAsJsonObject("precios").addProperty("tramoTemporada", "3");
		tomarCesionSinSerPremium(main);
		pulsarEnAvisoPremium(R.id.confirm_si, "TOKENS");
		esperar(() -> fragmentoActual(main) instanceof CargarPremium && texto(main, R.id.precio_tokens).equals("1,99 €"));
		// Options not on sale show "---" and launch nothing: the started-activity queue is
		// cleared, so a null peek after both clicks proves no browser opened.
		assertEquals("---", texto(main, R.id.boton_primera));
		assertEquals("---", texto(main, R.id.boton_completa));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.boton_primera).performClick();
		main.findViewById(R.id.boton_completa).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		main.findViewById(R.id.boton_segunda).performClick();
		assertEquals(pago + "2", urlAbierta());
	}

	/** Abre (otra vez) el panel de usuario desde el desplegable y espera a que muestre los datos del usuario */
	private View abrirAjustes(MainActivity main) {
		// The previous fragment is kept so the wait demands a new one; reopening from an already
		// open panel would otherwise pass at once.
		Fragment antes = fragmentoActual(main);
		// The overflow entry is an action view, so its inner button is clicked to show the popup
		// that holds "ajustes".
		main.getMenu().findItem(R.id.menu_overflow).getActionView().findViewById(R.id.boton_overflow).performClick();
		main.getMenuOverflow().findViewById(R.id.ajustes).performClick();
		esperar(() -> fragmentoActual(main) != antes && fragmentoActual(main) instanceof CargarPanelUsuario && fragmentoActual(main).getView() != null
				&& !texto(main, R.id.nombre).isEmpty());
		// Lets pending tasks finish after the wait, before the caller reads or edits the returned
		// view.
		esperarTareas();
		return fragmentoActual(main).getView();
	}

	/** Pulsa la primera cesión de otro usuario en Cesiones, sin ser premium, y pide tomarla */
	private void tomarCesionSinSerPremium(MainActivity main) {
		// Section 7 is Cesiones; the wait needs at least one row in the adapter before row 0 is
		// clicked.
		abrirSeccion(main, 7);
		esperar(() -> fragmentoActual(main) instanceof CargarCesiones && main.findViewById(R.id.listado_jugadores) != null
				&& ((ListView) main.findViewById(R.id.listado_jugadores)).getAdapter() != null
				&& ((ListView) main.findViewById(R.id.listado_jugadores)).getAdapter().getCount() > 0);
		esperarTareas();
		ListView activas = main.findViewById(R.id.listado_jugadores);
		// Clicking row 0 with a freshly built row view opens the player menu for that transfer.
		activas.performItemClick(activas.getAdapter().getView(0, null, activas), 0, 0);
		esperarTareas();
		// tipoPremium is lowered to "0" after the menu opens but before confirming, so the
		// confirmation takes the non-premium path and shows the premium notice.
		main.getSesion().setTipoPremium("0");
		main.getMenuOverflowJugador().findViewById(R.id.menu_overflow_jugador_boton_ok).performClick();
	}

	/** Pulsa un botón del aviso premium abierto, que lleva el texto dado */
	private void pulsarEnAvisoPremium(int boton, String textoBoton) {
		// The premium notice is found by a view it contains; the label is asserted before
		// clicking, so the wrong button fails loudly.
		esperar(() -> dialogoCon(R.id.confirm_neutral) != null);
		TextView vista = dialogoCon(R.id.confirm_neutral).findViewById(boton);
		assertEquals(textoBoton, vista.getText().toString());
		vista.performClick();
		esperarTareas();
	}

	/** Escribe la contraseña actual en el diálogo que la pide y pulsa aceptar */
	private void confirmarContrasena(String contrasena) {
		// Waits for the dialog holding `contrasena_actual`, types the password, accepts, then
		// drains tasks so the caller sees the server's answer.
		esperar(() -> dialogoCon(R.id.contrasena_actual) != null);
		Dialog dialogo = dialogoCon(R.id.contrasena_actual);
		((EditText) dialogo.findViewById(R.id.contrasena_actual)).setText(contrasena);
		dialogo.findViewById(R.id.aceptar).performClick();
		esperarTareas();
	}

	/** La dirección de la última actividad arrancada, que ha de ser el navegador */
	private static String urlAbierta() {
		// `getNextStartedActivity` removes the intent from the queue, so consecutive calls return
		// consecutive launches; with none pending the call fails.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static String texto(MainActivity main, int id) {
		// Reads through the current fragment's view, so a view with the same id in a replaced
		// fragment is never matched.
		return ((TextView) fragmentoActual(main).getView().findViewById(id)).getText().toString();
	}
}
