package com.lansadex.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Contexto con el idioma elegido por el usuario ("ES", "EN", "FR", "DE", "IT", "PT").
 */
public class ContextWrapperLansaDex extends ContextWrapper {

	public ContextWrapperLansaDex(Context base) {
		super(base);
	}

	public static Context cambiarIdioma(Context base, String idioma) {
		Locale locale = new Locale(idioma.toLowerCase(Locale.ROOT));
		Configuration configuracion = new Configuration(base.getResources().getConfiguration());
		configuracion.setLocale(locale);

		return new ContextWrapperLansaDex(base.createConfigurationContext(configuracion));
	}
}
