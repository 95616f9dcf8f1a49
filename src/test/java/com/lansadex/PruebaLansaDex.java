package com.lansadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.lansadex.servidor.ServidorLansaDex;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Base de las pruebas: arranca el servidor sustituto, apunta la app a él y entra por IndexActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaLansaDex {

	protected ServidorLansaDex servidor;
	private ActivityController<IndexActivity> controladorIndex;
	private final List<ActivityController<?>> controladores = new ArrayList<>();
	private Thread.UncaughtExceptionHandler manejadorOriginal;

	@Before
	public void arrancarServidor() throws Exception {
		manejadorOriginal = Thread.getDefaultUncaughtExceptionHandler();
		servidor = ServidorLansaDex.arrancar(0);
		RuntimeEnvironment.getApplication().getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit()
				.putString("url_ws", "http://127.0.0.1:" + servidor.getPuerto() + "/LansaDex/").commit();
	}

	/**
	 * Nada de la prueba sigue vivo en la siguiente: se esperan las tareas en segundo plano y lo que publican
	 * en el hilo principal, se destruyen las actividades (sus vistas dejan la ventana) y se para el servidor.
	 */
	@After
	public void pararServidor() {
		terminarTareas();
		for (ActivityController<?> controlador : controladores)
			if (!controlador.get().isDestroyed())
				controlador.close();
		terminarTareas();
		Thread.setDefaultUncaughtExceptionHandler(manejadorOriginal);
		servidor.parar();
	}

	private void terminarTareas() {
		ThreadPoolExecutor hilos = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		BooleanSupplier sinTareas = () -> hilos.getActiveCount() == 0 && hilos.getQueue().isEmpty();
		do {
			esperar(sinTareas);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!sinTareas.getAsBoolean());
	}

	/** Construye y muestra una actividad, que se destruye al acabar la prueba */
	protected <T extends Activity> T lanzar(Class<T> clase, Intent intent) {
		ActivityController<T> controlador = Robolectric.buildActivity(clase, intent).setup();
		controladores.add(controlador);
		return controlador.get();
	}

	/** Arranca la app como el lanzador del manifiesto */
	protected IndexActivity arrancarApp() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		controladorIndex = Robolectric.buildActivity(IndexActivity.class, intent).setup();
		controladores.add(controladorIndex);
		return controladorIndex.get();
	}

	/** La IndexActivity arrancada, también después de que la app la recree (cambio de idioma) */
	protected IndexActivity indexActual() {
		return controladorIndex.get();
	}

	/** La última MainActivity abierta, también después de que la app la recree (cambio de idioma) */
	protected MainActivity mainActual() {
		for (int i = controladores.size() - 1; i >= 0; i--)
			if (controladores.get(i).get() instanceof MainActivity)
				return (MainActivity) controladores.get(i).get();
		return null;
	}

	/** Escribe usuario y contraseña en el formulario de entrada y pulsa Entrar */
	protected void entrar(Activity activity, String usuario, String contrasena) {
		((EditText) activity.findViewById(R.id.usuario)).setText(usuario);
		((EditText) activity.findViewById(R.id.contrasena)).setText(contrasena);
		activity.findViewById(R.id.BtnEntrar).performClick();
	}

	/** Escribe usuario y contraseña, marca o no Recordarme y pulsa Entrar */
	protected void entrar(IndexActivity index, String usuario, String contrasena, boolean recordarme) {
		((EditText) index.findViewById(R.id.usuario)).setText(usuario);
		((EditText) index.findViewById(R.id.contrasena)).setText(contrasena);
		((CheckBox) index.findViewById(R.id.checkRecordarme)).setChecked(recordarme);
		index.findViewById(R.id.BtnEntrar).performClick();
	}

	/** Entra con un usuario y devuelve la MainActivity que abre su comunidad por defecto */
	protected MainActivity entrarEnMain(String usuario, String contrasena) {
		IndexActivity index = arrancarApp();
		entrar(index, usuario, contrasena);
		return abrirMain();
	}

	/** Construye la MainActivity que la app ha pedido arrancar y espera a que cargue */
	protected MainActivity abrirMain() {
		Intent[] intent = new Intent[1];
		esperar(() -> {
			Intent siguiente = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (esMain(siguiente))
				intent[0] = siguiente;
			return intent[0] != null;
		});
		MainActivity main = lanzar(MainActivity.class, intent[0]);
		esperarTareas();
		return main;
	}

	/** Si el intent arranca MainActivity */
	protected static boolean esMain(Intent intent) {
		return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(MainActivity.class.getName());
	}

	/** Ejecuta el hilo principal hasta que se cumple la condición (10 s como mucho) */
	protected void esperar(BooleanSupplier condicion) {
		long fin = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean())
				return;
			assertTrue("la condición no se cumple a tiempo", System.currentTimeMillis() < fin);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Deja terminar las tareas en segundo plano y lo que publican en el hilo principal, también las que esto lanza */
	protected void esperarTareas() {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		terminarTareas();
	}

	/** Texto del último toast (los de la app llevan su propia vista) */
	protected String textoToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null)
			return null;
		if (toast.getView() == null)
			return ShadowToast.getTextOfLatestToast();
		return String.join(" ", textos(toast.getView()));
	}

	/** Textos visibles bajo una vista */
	protected static List<String> textos(View vista) {
		List<String> lista = new ArrayList<>();
		recoger(vista, lista);
		return lista;
	}

	private static void recoger(View vista, List<String> lista) {
		if (vista == null || vista.getVisibility() != View.VISIBLE)
			return;
		if (vista instanceof TextView && ((TextView) vista).getText().length() > 0)
			lista.add(((TextView) vista).getText().toString());
		if (vista instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
				recoger(((ViewGroup) vista).getChildAt(i), lista);
	}

	/** El fragmento de la sección que se muestra */
	protected static Fragment fragmentoActual(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.contenido);
	}

	/** Abre una sección desde el menú izquierdo (la cabecera ocupa la posición 0) */
	protected void abrirSeccion(MainActivity main, int seccion) {
		main.getDrawerLayout().openDrawer(GravityCompat.START, false);
		ListView menu = main.getMenuIzquierdo();
		ListAdapter adaptador = menu.getAdapter();
		menu.performItemClick(adaptador.getView(seccion + 1, null, menu), seccion + 1, adaptador.getItemId(seccion + 1));
		esperarTareas();
	}

	/** Abre una sección desde el menú izquierdo, cuya opción ha de llevar ese título */
	protected void abrirSeccion(MainActivity main, int seccion, String titulo) {
		assertEquals(titulo, main.getMenuIzquierdo().getAdapter().getItem(seccion + 1));
		abrirSeccion(main, seccion);
	}

	/** Abre el desplegable con el botón de la barra */
	protected void abrirDesplegable(MainActivity main) {
		main.getMenu().findItem(R.id.menu_overflow).getActionView().findViewById(R.id.boton_overflow).performClick();
		esperarTareas();
	}

	/** La lista de la pantalla, una vez cargada */
	protected ListView lista(MainActivity main, int id) {
		esperar(() -> main.findViewById(id) != null && ((ListView) main.findViewById(id)).getAdapter() != null);
		return main.findViewById(id);
	}

	/** La vista de una fila de la lista, contada tras las cabeceras */
	protected static View fila(ListView lista, int posicion) {
		return lista.getAdapter().getView(lista.getHeaderViewsCount() + posicion, null, lista);
	}

	/** Pulsa una fila de la lista, contada tras las cabeceras */
	protected void pulsarFila(ListView lista, int posicion) {
		int indice = lista.getHeaderViewsCount() + posicion;
		lista.performItemClick(fila(lista, posicion), indice, lista.getAdapter().getItemId(indice));
		esperarTareas();
	}

	/** Pulsa "Sí" en el diálogo de confirmación */
	protected void confirmar(MainActivity main) {
		esperar(() -> main.getFragmentManager().findFragmentByTag("loading") != null);
		DialogFragment dialogo = (DialogFragment) main.getFragmentManager().findFragmentByTag("loading");
		dialogo.getDialog().findViewById(R.id.confirm_si).performClick();
	}

	/** El diálogo abierto que tiene esa vista, o null */
	protected static Dialog dialogoCon(int id) {
		for (Dialog dialogo : ShadowDialog.getShownDialogs())
			if (dialogo.isShowing() && dialogo.findViewById(id) != null)
				return dialogo;
		return null;
	}

	/** Espera a que el aviso de la app muestre ese texto */
	protected void esperarAviso(MainActivity main, String texto) {
		esperar(() -> texto.equals(textoNotificacion(main)));
	}

	/** Espera a que la vista id del desplegable muestre ese texto */
	protected void esperarDesplegable(MainActivity main, int id, String texto) {
		esperar(() -> texto.equals(texto(main.getMenuOverflow(), id)));
	}

	/** Texto del aviso de la app */
	protected static String textoNotificacion(MainActivity main) {
		return texto(main.getNotificaciones(), R.id.notificacion_texto);
	}

	/** Texto de la vista id bajo una vista */
	protected static String texto(View padre, int id) {
		return ((TextView) padre.findViewById(id)).getText().toString();
	}

	/** Texto del contador de la barra, o null si está oculto */
	protected static String contador(MainActivity main, int opcion, int id) {
		TextView contador = main.getMenu().findItem(opcion).getActionView().findViewById(id);
		return contador.getVisibility() == View.VISIBLE ? contador.getText().toString() : null;
	}

	/** Texto de la vista id en cada fila de la lista que la tiene (sin cabeceras ni banners) */
	protected static List<String> filas(ListView lista, int id) {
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
