// Sustituto de Google Analytics (play-services-analytics): un tracker que no guarda ni envía nada.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	Tracker() {
	}

	public void setScreenName(String pantalla) {
	}

	public void send(Map<String, String> datos) {
	}
}
