package com.lansadex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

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
			entrar(index, usuario, contrasena);
			mostrar(abrirMain(), "arranque-main");
		}
	}

	private void mostrar(Activity activity, String nombre) throws Exception {
		View raiz = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		for (String texto : textos(raiz))
			System.out.println(texto);

		Bitmap imagen = Bitmap.createBitmap(Math.max(raiz.getWidth(), 1), Math.max(raiz.getHeight(), 1), Bitmap.Config.ARGB_8888);
		raiz.draw(new Canvas(imagen));
		File fichero = new File("target", nombre + ".png");
		try (FileOutputStream salida = new FileOutputStream(fichero)) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("(imagen: " + fichero.getPath() + ")");
	}
}
