package com.lansadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Arranque de la app bajo Robolectric (su anfitrión aquí), con el servidor sustituto:
 * mvn -q -Parrancar test [-Dusuario=... -Dcontrasena=...]
 * Escribe lo que muestra cada pantalla en la salida y un PNG en target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arrancar extends PruebaLansaDex {

	@Test
	public void arrancar() throws Exception {
		IndexActivity index = arrancarApp();
		esperarTareas();
		mostrar(index, "arranque-login");

		String usuario = System.getProperty("usuario");
		String contrasena = System.getProperty("contrasena");
		if (usuario != null && contrasena != null) {
			// Con el idioma de los usuarios (ES) ya elegido, entrar no recrea la pantalla
			index.findViewById(R.id.idioma_es).performClick();
			esperarTareas();
			entrar(indexActual(), usuario, contrasena);
			// La entrada lleva a MainActivity, a la lista de comunidades (sin comunidad por defecto) o deja el formulario con su aviso
			esperar(() -> esMain(shadowOf(indexActual().getApplication()).peekNextStartedActivity()) || textoToast() != null
					|| indexActual().findViewById(R.id.listado_comunidades) != null
					&& !filas(indexActual().findViewById(R.id.listado_comunidades), R.id.nombre).isEmpty());
			if (esMain(shadowOf(indexActual().getApplication()).peekNextStartedActivity()))
				mostrar(abrirMain(), "arranque-main");
			else
				mostrar(indexActual(), textoToast() != null ? "arranque-login" : "arranque-comunidades");
		}
	}

	private void mostrar(Activity activity, String nombre) throws Exception {
		View raiz = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		for (String texto : textos(raiz))
			System.out.println(texto);

		Bitmap imagen = Bitmap.createBitmap(Math.max(raiz.getWidth(), 1), Math.max(raiz.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas lienzo = new Canvas(imagen);
		raiz.draw(lienzo);
		// El toast de la app (la entrada rechazada) se pinta abajo, como en la pantalla
		View aviso = ShadowToast.getLatestToast() != null ? ShadowToast.getLatestToast().getView() : null;
		if (aviso != null) {
			System.out.println("(aviso) " + textoToast());
			aviso.measure(View.MeasureSpec.makeMeasureSpec(raiz.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
			aviso.layout(0, 0, aviso.getMeasuredWidth(), aviso.getMeasuredHeight());
			lienzo.translate((raiz.getWidth() - aviso.getMeasuredWidth()) / 2f, raiz.getHeight() - aviso.getMeasuredHeight() * 3);
			aviso.draw(lienzo);
		}
		File fichero = new File("target", nombre + ".png");
		try (FileOutputStream salida = new FileOutputStream(fichero)) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("(imagen: " + fichero.getPath() + ")");
	}
}
