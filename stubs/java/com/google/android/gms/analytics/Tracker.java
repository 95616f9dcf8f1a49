// Sustituto de Google Analytics (play-services-analytics): un tracker que no envía nada; guarda lo que recibe para que una prueba lo vea.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	/** Cada envío recibido, con la pantalla puesta en ese momento en la clave "pantalla". */
	public final List<Map<String, String>> enviados = new ArrayList<Map<String, String>>();

	private String pantalla;

	Tracker() {
	}

	public void setScreenName(String pantalla) {
		this.pantalla = pantalla;
	}

	public void send(Map<String, String> datos) {
		Map<String, String> envio = new HashMap<String, String>(datos);
		envio.put("pantalla", pantalla);
		enviados.add(envio);
	}
}
