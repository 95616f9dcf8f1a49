// Sustituto de Google Analytics (play-services-analytics): cada builder devuelve un mapa con sus datos.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The maps use this stub's own keys (tipo, categoria, accion), not the library's &-prefixed hit
 * parameters.
 */
public class HitBuilders {

	public static class ScreenViewBuilder {

		public Map<String, String> build() {
			Map<String, String> datos = new HashMap<String, String>();
			datos.put("tipo", "screenview");
			return datos;
		}
	}

	public static class EventBuilder {

		private Map<String, String> datos = new HashMap<String, String>();

		public EventBuilder() {
			datos.put("tipo", "event");
		}

		public EventBuilder setCategory(String categoria) {
			datos.put("categoria", categoria);
			return this;
		}

		public EventBuilder setAction(String accion) {
			datos.put("accion", accion);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(datos);
		}
	}
}
