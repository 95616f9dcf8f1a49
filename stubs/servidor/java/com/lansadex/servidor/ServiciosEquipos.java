/*
 * Sustituto del servidor del juego: servicios EquiposWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosEquipos {

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Equipos de la liga por clave "equipo1".."equipo20"; null si la liga no existe
		servicios.put("EquiposWS/obtenerListadoEquipos", peticion -> {
			JsonObject liga = datos.liga(texto(peticion, "liga"));
			if (liga == null) {
				return JsonNull.INSTANCE;
			}
			return liga.getAsJsonObject("equipos");
		});
	}
}
