/*
 * Sustituto del servidor del juego: servicios JugadorWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;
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

		//Ficha de un jugador por su nombre: sus datos, sus puntos por jornada y su situación en la comunidad
		servicios.put("JugadorWS/verJugadorDatos", peticion -> {
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			List<JsonObject> encontrados = Datos.filtrar(datos.raiz.getAsJsonArray("jugadores"),
					j -> texto(j, "nombre").equals(texto(peticion, "nombreJugador")) && texto(j, "liga").equals(texto(peticion, "liga")));
			if (comunidad == null || encontrados.isEmpty()) {
				return JsonNull.INSTANCE;
			}
			JsonObject bean = encontrados.get(0).deepCopy();
			bean.remove("temporadas");
			for (Map.Entry<String, JsonElement> campo : datos.jugadorBean(comunidad, encontrados.get(0)).entrySet()) {
				bean.add(campo.getKey(), campo.getValue());
			}
			//Los puntos de cada jornada jugada con la puntuación de la comunidad: la media redondeada de sus letras
			String tipoPuntuacion = texto(peticion, "tipoPuntuacion");
			for (int jornada = 1; jornada <= datos.liga(texto(peticion, "liga")).get("jornadaActual").getAsInt(); jornada++) {
				int suma = 0;
				for (char letra : tipoPuntuacion.toCharArray()) {
					String puntos = texto(bean, "jornada" + jornada + (letra == 'A' ? "" : String.valueOf(letra).toLowerCase()));
					suma += puntos.equals("") || puntos.equals("-") ? 0 : Integer.parseInt(puntos);
				}
				String jugada = texto(bean, "jornada" + jornada);
				if (!jugada.equals("") && !jugada.equals("-") && !tipoPuntuacion.isEmpty()) {
					bean.addProperty("jornada" + jornada + "Media", String.valueOf(Math.round((double) suma / tipoPuntuacion.length())));
				}
			}
			return bean;
		});

		//Temporadas anteriores de un jugador por su nombre (las que tenga en los datos)
		servicios.put("JugadorWS/obtenerJugadorTemporadasAnteriores", peticion -> {
			List<JsonObject> encontrados = Datos.filtrar(datos.raiz.getAsJsonArray("jugadores"), j -> texto(j, "nombre").equals(texto(peticion, "nombreJugador")));
			return encontrados.isEmpty() ? new JsonArray() : Datos.lista(encontrados.get(0), "temporadas");
		});

		//Jugadores sancionados de la liga (los que tienen "sancionado" a 1)
		servicios.put("JugadorWS/obtenerListadoSancionados", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonArray listado = new JsonArray();
			for (JsonObject jugador : Datos.filtrar(datos.raiz.getAsJsonArray("jugadores"),
					j -> texto(j, "liga").equals(texto(peticion, "liga")) && texto(j, "sancionado").equals("1"))) {
				listado.add(datos.jugadorBean(comunidad, jugador));
			}
			return listado;
		});

		//Lesionados y apercibidos de la liga por equipo, en el orden de los equipos; un equipo sin ninguno lleva la lista vacía
		servicios.put("JugadorWS/obtenerListadoLesionadosEquipo", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			JsonObject liga = datos.liga(texto(peticion, "liga"));
			if (miembro == null || liga == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonObject equipos = new JsonObject();
			for (String equipo : liga.getAsJsonObject("equipos").keySet()) {
				JsonArray listado = new JsonArray();
				for (JsonObject jugador : Datos.filtrar(datos.raiz.getAsJsonArray("jugadores"), j -> texto(j, "liga").equals(texto(peticion, "liga"))
						&& texto(j, "equipo").equals(equipo) && (j.getAsJsonObject("estado").get("lesionado").getAsInt() != 0
						|| j.getAsJsonObject("estado").get("apercibido").getAsInt() != 0))) {
					listado.add(datos.jugadorBean(comunidad, jugador));
				}
				equipos.add(equipo, listado);
			}
			return equipos;
		});

		//Jugadores de la plantilla por posición; alineado = 1 los de la alineación guardada, en su orden
		servicios.put("JugadorWS/obtenerJugadoresUsuarioAlineablesPorPosicion", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject respuesta = new JsonObject();
			String[][] posiciones = {{"Portero", "listadoPorteros"}, {"Defensa", "listadoDefensas"},
					{"Centrocampista", "listadoCentrocampistas"}, {"Delantero", "listadoDelanteros"}};
			JsonArray alineacion = miembro.getAsJsonArray("alineacion");
			for (String[] posicion : posiciones) {
				JsonArray listado = new JsonArray();
				for (JsonElement identificador : alineacion) {
					incluirSiEsDe(listado, datos.jugador(identificador.getAsString()), posicion[0], 1, datos, miembro);
				}
				for (JsonObject jugador : datos.plantilla(miembro)) {
					if (!Datos.contiene(alineacion, texto(jugador, "identificador"))) {
						incluirSiEsDe(listado, jugador, posicion[0], 0, datos, miembro);
					}
				}
				respuesta.add(posicion[1], listado);
			}
			return respuesta;
		});

		//La alineación se bloquea cuando no queda ninguna jornada por jugar en la liga
		servicios.put("JugadorWS/comprobarSiAlineacionBloqueada", peticion ->
				datos.jornadaSiguiente(texto(peticion, "liga")) == 0 ? "1" : "0");

		//Guarda el sistema y los jugadores alineados (jugador1..jugador11, vacíos los huecos); deben ser de la plantilla
		servicios.put("JugadorWS/guardarAlineacion", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			String sistema = texto(peticion, "sistema");
			if (miembro == null || !sistema.matches("\\d-\\d-\\d")) {
				return "ERROR";
			}
			JsonArray alineacion = new JsonArray();
			for (int i = 1; i <= 11; i++) {
				String identificador = texto(peticion, "jugador" + i);
				if (identificador.equals("")) {
					continue;
				}
				if (!Datos.contiene(miembro.getAsJsonArray("plantilla"), identificador) || Datos.contiene(alineacion, identificador)) {
					return "ERROR";
				}
				alineacion.add(identificador);
			}
			ServiciosPuntuaciones.conservarJugadas(datos, datos.comunidad(texto(peticion, "idComunidad")), miembro);
			miembro.addProperty("sistema", sistema);
			miembro.add("alineacion", alineacion);
			return sistema + ": " + alineacion.size() + "/11";
		});
	}

	/** Incluye el jugador en el listado si juega en esa posición, con la forma de JugadorBean y su marca de alineado. */
	private static void incluirSiEsDe(JsonArray listado, JsonObject jugador, String posicion, int alineado, Datos datos, JsonObject miembro) {
		if (texto(jugador, "posicion").equals(posicion)) {
			JsonObject bean = datos.jugadorPlantilla(jugador, texto(miembro, "usuario"));
			bean.addProperty("alineado", alineado);
			listado.add(bean);
		}
	}
}
