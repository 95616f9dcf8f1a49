/*
 * Starts the app at its launcher screen and checks that each login field, button, remember-me box,
 * sign-in option and language switch is present and shown, and that the window's texts include the
 * remember-me label and both provider names.
 */
package com.lansadex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.List;

public class ArranqueTest extends PruebaLansaDex {

	@Test
	public void elLanzadorMuestraElFormularioDeEntrada() {
		IndexActivity index = arrancarApp();
		esperarTareas();

		for (int id : new int[] { R.id.usuario, R.id.contrasena, R.id.BtnEntrar, R.id.checkRecordarme, R.id.login_registro,
				R.id.login_facebook, R.id.login_google, R.id.idioma_es, R.id.idioma_en }) {
			View vista = index.findViewById(id);
			assertNotNull(vista);
			assertTrue(vista.isShown());
		}
		List<String> textos = textos(index.getWindow().getDecorView());
		assertTrue(textos.toString(), textos.contains("Recordarme"));
		assertTrue(textos.toString(), textos.contains("Facebook"));
		assertTrue(textos.toString(), textos.contains("Google"));
	}
}
