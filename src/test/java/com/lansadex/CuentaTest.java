/*
 * Robolectric tests that drive the entry screen, IndexActivity, through account flows: e-mail
 * sign-up with checks on the client and on the server and then e-mail verification, Facebook and
 * Google logins answered through shadowed activity results, the language flags, the version
 * checks, the outbound links and the report of an uncaught exception. Each test starts the app
 * with the inherited helpers and acts on views by id. It then waits on a condition (dialog text,
 * toast text or current fragment) before asserting against the session or the JSON held in
 * servidor.datos. devolverPerfil answers the pending startActivityForResult, so it must follow the
 * click that started a social login.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansadex.servidor.Datos;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * La cuenta desde la pantalla de entrada: registro con e-mail, entrar con Facebook o Google (cuenta
 * conocida, cuenta nueva, asociar a una cuenta existente), versión de la app, enlaces e informe de fallos.
 */
public class CuentaTest extends PruebaLansaDex {

	@Test
	public void registrarseConEmailCreaLaCuentaQueNoEntraHastaVerificarElCorreo() {
		// Con el idioma ya elegido (el que se da a la cuenta nueva), entrar no recrea la pantalla
		arrancarApp().findViewById(R.id.idioma_es).performClick();
		// The flag click recreates the screen; esperarTareas lets that finish and indexActual
		// returns the new instance, because the one returned by arrancarApp is no longer shown.
		esperarTareas();
		IndexActivity index = indexActual();
		index.findViewById(R.id.login_registro).performClick();
		// The second e-mail field exists only in the sign-up form, so waiting for it ensures the
		// form is in the view tree before any field is typed into.
		esperar(() -> index.findViewById(R.id.email2) != null);

		escribir(index, R.id.nombre, "Elena");
		escribir(index, R.id.apellidos, "Gil Mora");
		escribir(index, R.id.nombre_usuario, "Alberto");
		escribir(index, R.id.contrasena1, "elena5");
		escribir(index, R.id.contrasena2, "elena6");
		escribir(index, R.id.email1, "elena@correo.example");
		escribir(index, R.id.email2, "elena@correo.example");
		((CheckBox) index.findViewById(R.id.condiciones)).setChecked(true);
		// The passwords elena5 and elena6 differ, so the form is rejected with the mismatch toast.
		pulsarYEsperarToast(index, R.id.registrarse, index.getString(R.string.registro_contrasenasnocoinciden));

		// El nombre de usuario en uso solo lo sabe el servidor
		escribir(index, R.id.contrasena2, "elena5");
		// With both passwords now equal, the form passes the local checks and is sent, and the
		// toast can only arrive with the reply, which is why pulsarYEsperarToast polls.
		pulsarYEsperarToast(index, R.id.registrarse, index.getString(R.string.registro_nombreusuarioenuso));

		escribir(index, R.id.nombre_usuario, "Elena");
		index.findViewById(R.id.registrarse).performClick();
		// Success is reported in a dialog; startsWith matches the creation message at the start,
		// whatever other text the dialog holds.
		esperar(() -> textoDialogo().startsWith(index.getString(R.string.registro_creado_correctamente)));
		JsonObject elena = servidor.datos.usuarioPorNombre("Elena");
		assertEquals("elena@correo.example", elena.get("email").getAsString());
		// The new account is stored with verificadoEmail 0, and that is what blocks the login
		// below.
		assertEquals(0, elena.get("verificadoEmail").getAsInt());

		// After sign-up the login form comes back; waiting for BtnEntrar keeps entrar from typing
		// into the sign-up layout.
		esperar(() -> index.findViewById(R.id.BtnEntrar) != null);
		entrar(index, "Elena", "elena5");
		esperar(() -> textoDialogo().startsWith(index.getString(R.string.registro_verifique_email)));
		// An empty user name in the session shows that the unverified login left nobody signed in.
		assertEquals("", index.getSesion().getUsuario());

		// Setting the flag in the server's JSON marks the account as verified, so the same
		// credentials get through on the next attempt.
		elena.addProperty("verificadoEmail", 1);
		entrar(index, "Elena", "elena5");
		// A successful login for this new account ends on the community list fragment inside
		// IndexActivity, not in MainActivity.
		esperar(() -> index.getSupportFragmentManager().findFragmentById(R.id.index) instanceof CargarComunidades);
		assertEquals("Elena", index.getSesion().getUsuario());
	}

	@Test
	public void trasGirarLaPantallaElAvisoDeVerificarElCorreoSigue() {
		// Diana is made unverified before the app starts, so her correct password gets the
		// verify-your-email dialog.
		servidor.datos.usuarioPorNombre("Diana").addProperty("verificadoEmail", 0);
		arrancarApp().findViewById(R.id.idioma_es).performClick();
		esperarTareas();
		IndexActivity index = indexActual();
		entrar(index, "Diana", "diana4");
		esperar(() -> textoDialogo().startsWith(index.getString(R.string.registro_verifique_email)));

		// recreate destroys and rebuilds the activity; the latest dialog must still carry the
		// warning text afterwards.
		index.recreate();
		esperarTareas();
		assertTrue(textoDialogo().startsWith(index.getString(R.string.registro_verifique_email)));
	}

	@Test
	public void facebookConUnaCuentaConocidaEntraComoConContrasena() {
		IndexActivity index = arrancarApp();
		index.findViewById(R.id.login_facebook).performClick();
		// The Facebook id fb-1001 belongs to a known account, so the result leads straight to
		// MainActivity in that user's default community.
		devolverPerfil(index, "fb-1001", "Alberto", "Ruiz Campos", "alberto@correo.example");

		MainActivity main = abrirMain();
		assertEquals("Alberto", main.getSesion().getUsuario());
		assertEquals("Liga de los Amigos", main.getSesion().getNombreComunidad());
	}

	@Test
	public void googleConUnEmailNuevoCreaLaCuentaYEntra() {
		// Con el idioma ya elegido (el que se da a la cuenta nueva), entrar no recrea la pantalla
		arrancarApp().findViewById(R.id.idioma_es).performClick();
		esperarTareas();
		IndexActivity index = indexActual();
		index.findViewById(R.id.login_google).performClick();
		// No account has this e-mail, so the app shows the new-account form, with its condiciones
		// checkbox, and a dialog asking for a user name.
		devolverPerfil(index, "g-9009", "Elena", "Gil Mora", "elena@correo.example");
		esperar(() -> index.findViewById(R.id.condiciones) != null);
		assertTrue(textoDialogo().startsWith(index.getString(R.string.login_insertarnombreusuario2)));
		// The dialog is dismissed before the form beneath it is used.
		cerrarDialogo();

		escribir(index, R.id.nombre_usuario, "Elena");
		// Submitting without the conditions checkbox ticked is rejected with the
		// mandatory-conditions toast.
		pulsarYEsperarToast(index, R.id.registrarse, index.getString(R.string.registro_condicionesobligatorio));

		((CheckBox) index.findViewById(R.id.condiciones)).setChecked(true);
		index.findViewById(R.id.registrarse).performClick();
		// Sin comunidad por defecto, la lista de comunidades
		esperar(() -> index.getSupportFragmentManager().findFragmentById(R.id.index) instanceof CargarComunidades);
		assertEquals("Elena", index.getSesion().getUsuario());
		// The Google id from the result is saved on the new account.
		assertEquals("g-9009", servidor.datos.usuarioPorNombre("Elena").get("idGoogle").getAsString());
	}

	@Test
	public void googleConElEmailDeUnaCuentaLaAsociaConSuContrasena() {
		IndexActivity index = arrancarApp();
		index.findViewById(R.id.login_google).performClick();
		devolverPerfil(index, "g-3003", "Carlos", "Prieto Lana", "carlos@correo.example");
		// Carlos's e-mail matches an existing account, so the app opens AsociarRedSocial and asks
		// for that account's password; the dialog text names the network after the login_asociar1
		// text.
		esperar(() -> index.getSupportFragmentManager().findFragmentById(R.id.index) instanceof AsociarRedSocial);
		assertTrue(textoDialogo().startsWith(index.getString(R.string.login_asociar1) + " Google"));
		cerrarDialogo();

		escribir(index, R.id.contrasena, "otra");
		// A wrong password is refused with the login_asociar6 toast, and the account's idGoogle
		// stays empty.
		pulsarYEsperarToast(index, R.id.registrarse, index.getString(R.string.login_asociar6));
		assertEquals("", Datos.texto(servidor.datos.usuarioPorNombre("Carlos"), "idGoogle"));

		escribir(index, R.id.contrasena, "carlos3");
		index.findViewById(R.id.registrarse).performClick();
		// With the right password the Google id is stored on Carlos's account and he enters
		// MainActivity as himself.
		MainActivity main = abrirMain();
		assertEquals("Carlos", main.getSesion().getUsuario());
		assertEquals("g-3003", servidor.datos.usuarioPorNombre("Carlos").get("idGoogle").getAsString());
	}

	@Test
	public void unInicioDeSesionCanceladoOFallidoNoConecta() {
		IndexActivity index = arrancarApp();
		index.findViewById(R.id.login_google).performClick();
		// A null id makes devolverPerfil answer RESULT_CANCELED with no extras, which the app
		// reports with the cannot-connect toast naming Google.
		devolverPerfil(index, null, null, null, null);
		esperar(() -> (index.getString(R.string.login_imposibleconecta) + " Google").equals(textoToast()));
		// After the failure the Google button still shows the botonentrarcon caption.
		assertEquals(index.getString(R.string.botonentrarcon), ((TextView) index.findViewById(R.id.login_google_texto1)).getText().toString());

		// Facebook devuelve un resultado sin perfil
		index.findViewById(R.id.login_facebook).performClick();
		// The request started by the Facebook click is answered with RESULT_OK but an empty
		// Intent, so the result carries no profile to read.
		Intent peticion = shadowOf(index).peekNextStartedActivityForResult().intent;
		shadowOf(index).receiveResult(peticion, Activity.RESULT_OK, new Intent());
		esperar(() -> (index.getString(R.string.login_imposibleconecta) + " Facebook").equals(textoToast()));
	}

	@Test
	public void lasBanderasMuestranSuIconoYVuelvenAAbrirLaPantallaEnSuIdioma() {
		IndexActivity index = arrancarApp();
		// Each pair holds a flag view id and the drawable it must show; Portuguese is checked
		// against icono_br.
		int[][] banderas = { { R.id.idioma_es, R.drawable.icono_es }, { R.id.idioma_en, R.drawable.icono_en },
				{ R.id.idioma_fr, R.drawable.icono_fr }, { R.id.idioma_de, R.drawable.icono_de },
				{ R.id.idioma_it, R.drawable.icono_it }, { R.id.idioma_pt, R.drawable.icono_br } };
		for (int[] bandera : banderas)
			assertEquals(bandera[1], shadowOf(((ImageView) index.findViewById(bandera[0])).getDrawable()).getCreatedFromResId());
		assertEquals("Entrar", ((TextView) index.findViewById(R.id.BtnEntrar)).getText().toString());

		// Tapping a flag recreates the screen, so the English texts are read from the new instance
		// returned by indexActual.
		index.findViewById(R.id.idioma_en).performClick();
		esperarTareas();
		IndexActivity ingles = indexActual();
		assertEquals("Log in", ((TextView) ingles.findViewById(R.id.BtnEntrar)).getText().toString());
		assertEquals("Username", ((EditText) ingles.findViewById(R.id.usuario)).getHint().toString());
	}

	@Test
	public void unaVersionNuevaOfreceActualizarYUnaObligatoriaNoDejaEntrar() {
		// An appVersion of 3.1.0 on the server makes the update button appear and hides the
		// social-login row.
		servidor.datos.raiz.addProperty("appVersion", "3.1.0");
		IndexActivity index = arrancarApp();
		View actualizar = index.findViewById(R.id.actualizar_app);
		esperar(() -> actualizar.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, index.findViewById(R.id.redes_sociales).getVisibility());
		actualizar.performClick();
		assertEquals(TIENDA, urlAbierta());

		servidor.datos.raiz.addProperty("appVersionMinima", "3.1.0");
		// Clearing the recorded starts means the store intent checked after the login cannot be
		// the one left by the earlier click on the update button.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Once appVersionMinima reaches the same version, a correct login is refused with the
		// mandatory-update toast and the store page opens.
		entrar(index, "Alberto", "alberto1");
		esperar(() -> index.getString(R.string.actualizacion_obligatoria).equals(textoToast()));
		assertEquals(TIENDA, urlAbierta());
	}

	@Test
	public void losEnlacesDeLaEntradaAbrenElNavegador() {
		IndexActivity index = arrancarApp();
		// Each link is checked by tapping it and reading the URL of the view intent it starts.
		assertEquals(WEB + "/app/regenerarContrasena.jsp?idioma=ES", pulsarEnlace(index, R.id.no_puedes_entrar));
		assertEquals("https://twitter.com/exampleleague", pulsarEnlace(index, R.id.twitter));
		assertEquals("http://www.facebook.com/ExampleLeague", pulsarEnlace(index, R.id.facebook));
		assertEquals("https://plus.google.com/+ExampleLeague/posts", pulsarEnlace(index, R.id.googleplus));
		assertEquals(WEB, pulsarEnlace(index, R.id.url_lpmanager));
		assertEquals(WEB, pulsarEnlace(index, R.id.logo));

		index.findViewById(R.id.login_registro).performClick();
		esperar(() -> index.findViewById(R.id.condiciones_link) != null);
		// Only the prefix is compared, so the language value appended to the conditions link is
		// not fixed here.
		assertTrue(pulsarEnlace(index, R.id.condiciones_link).startsWith(WEB + "/app/condicionesUso.jsp?idioma="));
	}

	@Test
	public void unFalloSinCapturarSeInformaYLaAppVuelveAEmpezar() throws Exception {
		arrancarApp();
		// The first report comes from the entry screen, and its clase field is Login.
		fallar(new IllegalStateException("fallo en la entrada"));
		JsonObject informe = informe(0);
		assertEquals("Login", informe.get("clase").getAsString());
		assertTrue(informe.get("excepcion").getAsString().contains("fallo en la entrada"));
		// After reporting, the handler starts IndexActivity again, and launching that intent shows
		// the error toast.
		Intent reinicio = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), reinicio.getComponent().getClassName());
		IndexActivity index = lanzar(IndexActivity.class, reinicio);
		assertEquals(index.getString(R.string.notificaciones_error), textoToast());

		entrar(index, "Alberto", "alberto1");
		abrirMain();
		fallar(new IllegalStateException("fallo en la comunidad"));
		// Once the user is inside a community, the second report also carries that community's id
		// and name.
		informe = informe(1);
		assertEquals("1", informe.get("idComunidad").getAsString());
		assertEquals("Liga de los Amigos", informe.get("nombreComunidad").getAsString());
		assertTrue(informe.get("excepcion").getAsString().contains("fallo en la comunidad"));
		reinicio = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), reinicio.getComponent().getClassName());
		index = lanzar(IndexActivity.class, reinicio);
		assertEquals(index.getString(R.string.notificaciones_error), textoToast());
	}

	/** Lanza la excepción sin capturar en un hilo, que la pasa al manejador que ha puesto la app */
	private static void fallar(RuntimeException excepcion) throws InterruptedException {
		// Throwing on a separate thread sends the exception to the uncaught-exception handler
		// instead of failing the test.
		Thread hilo = new Thread(() -> {
			throw excepcion;
		});
		hilo.start();
		// join returns only after the thread has died, and the handler runs on that thread before
		// it dies, so the handler has finished when join returns.
		hilo.join();
	}

	/** El informe de fallo número n que guarda el servidor, cuando llega */
	private JsonObject informe(int n) {
		// Reports arrive asynchronously, so the wait holds until the excepciones array has more
		// than n entries. n counts from zero, so informe(1) needs two reports.
		esperar(() -> servidor.datos.raiz.getAsJsonArray("excepciones").size() > n);
		return servidor.datos.raiz.getAsJsonArray("excepciones").get(n).getAsJsonObject();
	}

	/**
	 * Store page of the com.lansadex package, opened both by the update button and by a mandatory
	 * update.
	 */
	private static final String TIENDA = "https://play.google.com/store/apps/details?id=com.lansadex";
	private static final String WEB = "https://www.fantasy-league.example";

	/** Pulsa una vista y devuelve la dirección que abre en el navegador */
	private String pulsarEnlace(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return urlAbierta();
	}

	/** La dirección de la última actividad arrancada, que ha de ser el navegador */
	private String urlAbierta() {
		// The assert fails when the latest start is not an ACTION_VIEW intent, so any launch other
		// than the browser is caught here.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/** Texto del último diálogo abierto, o "" */
	private String textoDialogo() {
		Dialog dialogo = ShadowDialog.getLatestDialog();
		// With no dialog, or one without a window, the method returns "", so polling callers keep
		// waiting instead of throwing.
		if (dialogo == null || dialogo.getWindow() == null)
			return "";
		// Every text in the dialog's view tree is joined with single spaces, so a message can be
		// matched with startsWith whatever follows it.
		return String.join(" ", textos(dialogo.getWindow().getDecorView()));
	}

	/** Pulsa Aceptar en el último diálogo, como el usuario antes de seguir */
	private void cerrarDialogo() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no).performClick();
		// Lets the dismissal and any work it triggers run before the test goes on.
		esperarTareas();
	}

	private static void escribir(Activity activity, int id, String texto) {
		((EditText) activity.findViewById(id)).setText(texto);
	}

	private void pulsarYEsperarToast(Activity activity, int id, String toast) {
		activity.findViewById(id).performClick();
		// The toast is polled for, not asserted at once, because it may only appear after a server
		// reply.
		esperar(() -> toast.equals(textoToast()));
	}

	/** Contesta al inicio de sesión que la app ha pedido con el perfil de la red (sin id = cancelado) */
	private void devolverPerfil(IndexActivity index, String id, String nombre, String apellidos, String email) {
		// This must follow a click that started an activity for result; the pending request is the
		// intent the reply answers.
		Intent peticion = shadowOf(index).peekNextStartedActivityForResult().intent;
		Intent resultado = new Intent();
		if (id != null)
			resultado.putExtra("id", id).putExtra("nombre", nombre).putExtra("apellidos", apellidos).putExtra("email", email);
		// Replying to that exact request routes the result back to the activity's handler for it.
		shadowOf(index).receiveResult(peticion, id == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, resultado);
	}
}
