/*
 * Sustituto del servidor del juego: servicios EquiposWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.file.Paths;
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

		//Plantilla de un equipo de la liga ("equipo1".."equipo20"), con el propietario de cada jugador en la comunidad
		servicios.put("EquiposWS/verEquipo", peticion -> {
			if (datos.miembroLogueado(peticion) == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonArray listado = new JsonArray();
			for (JsonObject jugador : Datos.filtrar(datos.raiz.getAsJsonArray("jugadores"),
					j -> texto(j, "liga").equals(texto(peticion, "liga")) && texto(j, "equipo").equals(texto(peticion, "equipo")))) {
				listado.add(datos.jugadorBean(comunidad, jugador));
			}
			return listado;
		});

		//Noticias del rss de un equipo (lista "noticiasEquipos"); la imagen de cada una es un fichero junto a datos.json
		servicios.put("EquiposWS/cargarNoticiasEquipo", peticion -> {
			JsonArray listado = new JsonArray();
			for (JsonObject noticia : Datos.filtrar(Datos.lista(datos.raiz, "noticiasEquipos"), n -> texto(n, "rss").equals(texto(peticion, "rssEquipo")))) {
				JsonObject bean = noticia.deepCopy();
				bean.addProperty("url", Paths.get(System.getProperty("datos", "stubs/servidor/datos.json")).toAbsolutePath()
						.resolveSibling(texto(noticia, "imagen")).toUri().toString());
				listado.add(bean);
			}
			return listado;
		});

		//Partidos de un equipo de la liga ("equipo1".."equipo20") en todas las jornadas
		servicios.put("EquiposWS/cargarCalendarioEquipo", peticion -> {
			JsonObject liga = datos.liga(texto(peticion, "liga"));
			if (liga == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray listado = new JsonArray();
			for (JsonObject partido : Datos.filtrar(datos.raiz.getAsJsonArray("partidos"), p -> texto(p, "liga").equals(texto(peticion, "liga"))
					&& (texto(p, "equipo1").equals(texto(peticion, "equipo")) || texto(p, "equipo2").equals(texto(peticion, "equipo"))))) {
				listado.add(calendarioBean(liga, partido, texto(peticion, "timeZoneOffset")));
			}
			return listado;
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
