// Sustituto del SDK Smart AdServer Display: la configuración no guarda nada.
package com.smartadserver.android.library.util;

import android.content.Context;

public class SASConfiguration {

	private static final SASConfiguration instancia = new SASConfiguration();

	public static SASConfiguration getSharedInstance() {
		return instancia;
	}

	public void configure(Context context, int idSitio) {
	}
}
