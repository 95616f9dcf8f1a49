/*
 * Sustituto del servidor del juego: servicios EquiposWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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

		//Partidos de una jornada de la liga
		servicios.put("EquiposWS/cargarCalendario", peticion -> {
			JsonObject liga = datos.liga(texto(peticion, "liga"));
			if (liga == null) {
				return JsonNull.INSTANCE;
			}
			return calendario(datos, liga, texto(peticion, "liga"), Integer.parseInt(texto(peticion, "jornada")), texto(peticion, "timeZoneOffset"));
		});

		//Partidos de la primera jornada con partidos sin jugar (vacío si ya se jugaron todos)
		servicios.put("EquiposWS/cargarPartidosJornadaSiguiente", peticion -> {
			JsonObject liga = datos.liga(texto(peticion, "liga"));
			if (liga == null) {
				return JsonNull.INSTANCE;
			}
			return calendario(datos, liga, texto(peticion, "liga"), datos.jornadaSiguiente(texto(peticion, "liga")), texto(peticion, "timeZoneOffset"));
		});
	}

	/** Los partidos de una jornada con la forma de CalendarioBean. */
	static JsonArray calendario(Datos datos, JsonObject liga, String codigoLiga, int jornada, String timeZoneOffset) {
		JsonArray listado = new JsonArray();
		for (JsonObject partido : datos.partidos(codigoLiga, jornada)) {
			listado.add(calendarioBean(liga, partido, timeZoneOffset));
		}
		return listado;
	}

	/** Un partido con la forma de CalendarioBean: nombres y escudos de los equipos, resultado ("" sin jugar) y hora local. */
	static JsonObject calendarioBean(JsonObject liga, JsonObject partido, String timeZoneOffset) {
		JsonObject equipo1 = liga.getAsJsonObject("equipos").getAsJsonObject(texto(partido, "equipo1"));
		JsonObject equipo2 = liga.getAsJsonObject("equipos").getAsJsonObject(texto(partido, "equipo2"));
		LocalDateTime hora = Datos.horaLocal(partido, timeZoneOffset);

		JsonObject bean = new JsonObject();
		bean.addProperty("jornada", texto(partido, "jornada"));
		bean.addProperty("equipo1", texto(equipo1, "nombreEquipo"));
		bean.addProperty("equipo2", texto(equipo2, "nombreEquipo"));
		bean.addProperty("img1", texto(equipo1, "imagen"));
		bean.addProperty("img2", texto(equipo2, "imagen"));
		bean.addProperty("resultado1", texto(partido, "resultado1"));
		bean.addProperty("resultado2", texto(partido, "resultado2"));
		bean.addProperty("fecha", hora.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
		bean.addProperty("hora", hora.format(DateTimeFormatter.ofPattern("HH:mm")));
		bean.addProperty("enlace", texto(partido, "enlace"));
		return bean;
	}
}
