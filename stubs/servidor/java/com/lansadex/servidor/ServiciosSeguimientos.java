/*
 * Sustituto del servidor del juego: servicios SeguimientosWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

public class ServiciosSeguimientos {

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Nombres de los jugadores que sigue el miembro (lista "seguimientos" del miembro)
		servicios.put("SeguimientosWS/obtenerListadoSeguimientos", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			return Datos.lista(miembro, "seguimientos");
		});
	}
}
