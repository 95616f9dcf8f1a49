/*
 * Exercises push handling on Robolectric: device registration at login, the notification a push
 * produces, and what tapping it opens. Logging in with remember me or with the social login
 * registers the device token in the server data. recibirPush sends a push broadcast and idles the
 * main looper so the receiver starts GCMIntentService, runs that service by hand, and returns the
 * single notification it posts. tocar fires the notification's PendingIntent and launches
 * IndexActivity with the resulting intent. The vibration and sound flags set in the user panel are
 * checked both in SharedPreferences and on the posted notification.
 */
package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Notificaciones push: el registro del dispositivo al entrar, la notificación de un push, tocarla para
 * abrir su comunidad en su sección, y la vibración y el sonido que se eligen en el panel de usuario.
 */
public class PushTest extends PruebaLansaDex {

	@Test
	public void entrarRecordandoLaContrasenaOConUnaRedSocialRegistraElDispositivo() {
		// The token is read up front so each server registration and the stored registration_id
		// can be compared with it.
		String token = FirebaseInstanceId.getInstance().getToken();
		IndexActivity index = arrancarApp();
		entrar(index, "Alberto", "alberto1");
		abrirMain();
		// Sin recordarme no se registra
		assertEquals(0, registros().size());

		// With remember me, one registration arrives carrying the user and the token, and the
		// token is also saved as registration_id.
		entrarRecordando("Alberto", "alberto1");
		esperar(() -> registros().size() == 1);
		assertEquals("Alberto", registros().get(0).getAsJsonObject().get("usuario").getAsString());
		assertEquals(token, registros().get(0).getAsJsonObject().get("idGCM").getAsString());
		assertEquals(token, preferencias().getString("registration_id", ""));

		// The social login registers as well, adding a second entry with the same token, since it
		// is the same device.
		entrarConGoogleComoBegona();
		esperar(() -> registros().size() == 2);
		assertEquals("Begoña", registros().get(1).getAsJsonObject().get("usuario").getAsString());
		assertEquals(token, registros().get(1).getAsJsonObject().get("idGCM").getAsString());
	}

	@Test
	public void unPushMuestraSuNotificacionYTocarlaAbreSuComunidadEnSuSeccion() throws Exception {
		entrarRecordando("Alberto", "alberto1");
		// Section "5" routes to CargarOfertas. The title, text and summary come from the asunto,
		// cuerpoReducido and nombreComunidad extras; the longer cuerpo is not the text.
		Notification notificacion = recibirPush("Alberto", "1", "5");
		assertEquals("Nueva oferta", notificacion.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Begoña te ofrece 1.000.000", notificacion.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Liga de los Amigos", notificacion.extras.getString(Notification.EXTRA_SUMMARY_TEXT));

		// Tapping goes back through IndexActivity, and the session must end up with the user and
		// community named in the push.
		MainActivity main = tocar(notificacion);
		assertEquals("Alberto", main.getSesion().getUsuario());
		assertEquals("Liga de los Amigos", main.getSesion().getNombreComunidad());
		esperar(() -> fragmentoActual(main) instanceof CargarOfertas);
	}

	@Test
	public void trasEntrarConGoogleTocarUnPushAbreSuComunidadComoElla() throws Exception {
		entrarConGoogleComoBegona();

		MainActivity main = tocar(recibirPush("Begoña", "1", "5"));
		assertEquals("Begoña", main.getSesion().getUsuario());
		assertEquals("Liga de los Amigos", main.getSesion().getNombreComunidad());
		esperar(() -> fragmentoActual(main) instanceof CargarOfertas);
	}

	@Test
	public void laVibracionYElSonidoDelPanelSeGuardanYLosUsaElPush() throws Exception {
		MainActivity main = entrarRecordando("Alberto", "alberto1");
		// With default preferences the notification gets both a vibration pattern and a sound.
		Notification conTodo = recibirPush("Alberto", "1", "0");
		assertNotNull(conTodo.vibrate);
		assertNotNull(conTodo.sound);

		// The overflow opens through the button inside the menu item's action view. The wait also
		// requires the vibration box to be checked, so the next click turns it off.
		main.getMenu().findItem(R.id.menu_overflow).getActionView().findViewById(R.id.boton_overflow).performClick();
		main.getMenuOverflow().findViewById(R.id.ajustes).performClick();
		esperar(() -> fragmentoActual(main) instanceof CargarPanelUsuario && ((CheckBox) main.findViewById(R.id.vibracion)).isChecked());
		main.findViewById(R.id.vibracion).performClick();
		// The flags are stored as the strings "0" and "1", and the next push follows them at once.
		assertEquals("0", preferencias().getString("NOTIFICACION_VIBRAR", ""));
		Notification sinVibrar = recibirPush("Alberto", "1", "0");
		assertNull(sinVibrar.vibrate);
		assertNotNull(sinVibrar.sound);

		// Turning vibration back on and sound off swaps which of the two notification fields is
		// null.
		main.findViewById(R.id.vibracion).performClick();
		main.findViewById(R.id.sonido).performClick();
		assertEquals("1", preferencias().getString("NOTIFICACION_VIBRAR", ""));
		assertEquals("0", preferencias().getString("NOTIFICACION_SONIDO", ""));
		Notification sinSonido = recibirPush("Alberto", "1", "0");
		assertNotNull(sinSonido.vibrate);
		assertNull(sinSonido.sound);
	}

	@Test
	public void elPushDeUnUsuarioQueNoEsElRecordadoAvisaYVuelveALaEntrada() throws Exception {
		entrarRecordando("Alberto", "alberto1");
		// The push names a different user from the remembered one.
		Notification notificacion = recibirPush("Begoña", "2", "0");

		notificacion.contentIntent.send();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		IndexActivity index = lanzar(IndexActivity.class, intent);
		// IndexActivity shows the connection-problem toast and then starts a new IndexActivity
		// with no usuario extra, so it does not log in automatically.
		esperar(() -> index.getString(R.string.problema_conexion).equals(textoToast()));
		Intent entrada = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), entrada.getComponent().getClassName());
		assertNull(entrada.getStringExtra("usuario"));
	}

	/** Entra con Recordarme marcado y devuelve la MainActivity de la comunidad por defecto */
	private MainActivity entrarRecordando(String usuario, String contrasena) {
		IndexActivity index = arrancarApp();
		// The trailing true is the remember-me flag passed to entrar.
		entrar(index, usuario, contrasena, true);
		return abrirMain();
	}

	/**
	 * Entrega un push al receptor del manifiesto, deja que GCMIntentService atienda el intent que este le
	 * pasa y devuelve la notificación que publica.
	 */
	private Notification recibirPush(String usuario, String idComunidad, String seccion) {
		Application app = RuntimeEnvironment.getApplication();
		// The action and the package category are what the manifest receiver listens for. usuario,
		// idComunidad and seccion decide where a tap leads, and the rest are display texts.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.lansadex")
				.putExtra("usuario", usuario).putExtra("idComunidad", idComunidad).putExtra("seccion", seccion)
				.putExtra("asunto", "Nueva oferta").putExtra("cuerpoReducido", "Begoña te ofrece 1.000.000")
				.putExtra("cuerpo", "Begoña te ofrece 1.000.000 por Adrián Pastrana").putExtra("nombreComunidad", "Liga de los Amigos");
		NotificationManager gestor = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Las anteriores se quitan: el id de cada notificación es al azar y uno repetido la sustituye
		gestor.cancelAll();
		app.sendBroadcast(push);
		// Idling the main looper delivers the broadcast, after which the receiver should have
		// asked to start exactly one service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent alServicio = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), alServicio.getComponent().getClassName());
		// Robolectric records started services without running them, so the captured intent is
		// handed to a built IntentService and handled synchronously.
		Robolectric.buildIntentService(GCMIntentService.class, alServicio).create().handleIntent();
		List<Notification> notificaciones = shadowOf(gestor).getAllNotifications();
		assertEquals(1, notificaciones.size());
		return notificaciones.get(0);
	}

	/** Toca la notificación: su intent abre IndexActivity, que vuelve a entrar y abre la comunidad */
	private MainActivity tocar(Notification notificacion) throws PendingIntent.CanceledException {
		// Sending the PendingIntent only records the activity start, which is then read and
		// launched by hand.
		notificacion.contentIntent.send();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), intent.getComponent().getClassName());
		lanzar(IndexActivity.class, intent);
		return abrirMain();
	}

	private JsonArray registros() {
		// The server data keeps every push registration in the root's registrosPush array.
		return servidor.datos.raiz.getAsJsonArray("registrosPush");
	}

	private static android.content.SharedPreferences preferencias() {
		// The Preferencias file holds registration_id and the NOTIFICACION_VIBRAR and
		// NOTIFICACION_SONIDO flags that the tests read.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
	}

	/** Begoña entra con su cuenta de Google desde una pantalla de entrada nueva */
	private void entrarConGoogleComoBegona() {
		IndexActivity index = arrancarApp();
		index.findViewById(R.id.login_google).performClick();
		// The social login button starts an activity for result. The test answers it with
		// RESULT_OK and profile extras, as if the sign-in had succeeded.
		Intent peticion = shadowOf(index).peekNextStartedActivityForResult().intent;
		shadowOf(index).receiveResult(peticion, Activity.RESULT_OK, new Intent().putExtra("id", "g-2002")
				.putExtra("nombre", "Begoña").putExtra("apellidos", "Soto Vega").putExtra("email", "begona@correo.example"));
		abrirMain();
	}
}
