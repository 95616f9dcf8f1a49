// Sustituto de Google Analytics (play-services-analytics): no envía nada.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics instancia = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instancia;
	}

	public Tracker newTracker(int idConfiguracion) {
		return new Tracker();
	}
}
