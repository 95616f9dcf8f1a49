/*
 * Sustituto del servidor del juego: servicios JugadorWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosJugador {

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Número de jugadores alineados por el usuario en la comunidad
		servicios.put("JugadorWS/obtenerNumJugadoresAlineados", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			return String.valueOf(miembro.getAsJsonArray("alineacion").size());
		});

		//Plantilla del usuario en la comunidad
		servicios.put("JugadorWS/obtenerPlantilla", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray listado = new JsonArray();
			for (JsonObject jugador : datos.plantilla(miembro)) {
				listado.add(datos.jugadorPlantilla(jugador, texto(miembro, "usuario")));
			}
			return listado;
		});
	}
}
