/*
 * Sustituto del servidor del juego: servicios PuntuacionesWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosPuntuaciones {

	private static final List<String> POSICIONES = Arrays.asList("Portero", "Defensa", "Centrocampista", "Delantero");

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Jugadores alineados de cada miembro con sus puntos de la jornada, de más a menos puntos del usuario
		servicios.put("PuntuacionesWS/cargarPuntuaciones", peticion -> {
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			if (comunidad == null) {
				return JsonNull.INSTANCE;
			}
			int jornada = jornada(datos, peticion);
			String tipoPuntuacion = texto(comunidad, "tipoPuntuacion");
			List<JsonObject> miembros = new ArrayList<JsonObject>();
			for (JsonElement elemento : comunidad.getAsJsonArray("miembros")) {
				miembros.add(elemento.getAsJsonObject());
			}
			miembros.sort(Comparator.comparingInt(m -> -total(datos, m, jornada, tipoPuntuacion)));

			JsonObject respuesta = new JsonObject();
			for (JsonObject miembro : miembros) {
				List<JsonObject> alineados = new ArrayList<JsonObject>();
				for (JsonElement identificador : alineacion(miembro, jornada)) {
					alineados.add(datos.jugador(identificador.getAsString()));
				}
				alineados.sort(Comparator.comparingInt(j -> POSICIONES.indexOf(texto(j, "posicion"))));
				JsonArray listado = new JsonArray();
				for (JsonObject jugador : alineados) {
					listado.add(jugadorJornada(datos, jugador, jornada, texto(miembro, "usuario")));
				}
				respuesta.add(texto(miembro, "usuario"), listado);
			}
			return respuesta;
		});

		//Tipo de puntuación de la comunidad ("A", "AB"...)
		servicios.put("PuntuacionesWS/obtenerTipoPuntuacion", peticion -> {
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			return comunidad == null ? "ERROR" : texto(comunidad, "tipoPuntuacion");
		});

		//Equipos de la jornada en el orden de sus partidos, cada uno con los jugadores que puntuaron (vacío si no ha jugado)
		servicios.put("PuntuacionesWS/cargarPuntos", peticion -> {
			String liga = texto(peticion, "liga");
			int jornada = jornada(datos, peticion);
			JsonObject respuesta = new JsonObject();
			for (JsonObject partido : datos.partidos(liga, jornada)) {
				for (String equipo : new String[] {texto(partido, "equipo1"), texto(partido, "equipo2")}) {
					JsonArray listado = new JsonArray();
					for (JsonObject jugador : Datos.filtrar(datos.raiz.getAsJsonArray("jugadores"), j -> texto(j, "liga").equals(liga)
							&& texto(j, "equipo").equals(equipo) && jugo(j, jornada))) {
						listado.add(jugadorJornada(datos, jugador, jornada, ""));
					}
					respuesta.add(equipo, listado);
				}
			}
			return respuesta;
		});
	}

	/** La jornada pedida; sin jornada, la última con algún partido jugado. */
	private static int jornada(Datos datos, JsonObject peticion) {
		if (!texto(peticion, "jornada").equals("")) {
			return Integer.parseInt(texto(peticion, "jornada"));
		}
		int ultima = 0;
		for (JsonObject partido : Datos.filtrar(datos.raiz.getAsJsonArray("partidos"), p -> texto(p, "liga").equals(texto(peticion, "liga")) && Datos.jugado(p))) {
			ultima = Math.max(ultima, partido.get("jornada").getAsInt());
		}
		return ultima;
	}

	/** El jugador tiene puntos en la jornada. */
	private static boolean jugo(JsonObject jugador, int jornada) {
		String puntos = texto(jugador, "jornada" + jornada);
		return !puntos.equals("") && !puntos.equals("-");
	}

	/** Un jugador con la forma de JugadorPlantillaWSBean y los puntos de esa jornada ("-" si no jugó). */
	private static JsonObject jugadorJornada(Datos datos, JsonObject jugador, int jornada, String propietario) {
		JsonObject bean = datos.jugadorPlantilla(jugador, propietario);
		String[][] campos = {{"puntos", ""}, {"puntosb", "b"}, {"puntosc", "c"}, {"puntosd", "d"}};
		for (String[] campo : campos) {
			String puntos = texto(jugador, "jornada" + jornada + campo[1]);
			bean.addProperty(campo[0], puntos.equals("") ? "-" : puntos);
		}
		return bean;
	}

	/** La alineación con la que puntúa el miembro en la jornada: la que quedó para ella al cambiarla, si no la actual. */
	private static JsonArray alineacion(JsonObject miembro, int jornada) {
		JsonObject jugadas = miembro.getAsJsonObject("alineacionesJugadas");
		return jugadas != null && jugadas.has(String.valueOf(jornada)) ? jugadas.getAsJsonArray(String.valueOf(jornada)) : miembro.getAsJsonArray("alineacion");
	}

	/** Antes de cambiar la alineación del miembro, cada jornada ya empezada se queda con la que tenía: la nueva cuenta desde la siguiente. */
	static void conservarJugadas(Datos datos, JsonObject comunidad, JsonObject miembro) {
		JsonObject jugadas = Datos.objeto(miembro, "alineacionesJugadas");
		for (int jornada = 1; jornada <= datos.liga(texto(comunidad, "liga")).get("jornadaActual").getAsInt(); jornada++) {
			if (!jugadas.has(String.valueOf(jornada))) {
				jugadas.add(String.valueOf(jornada), miembro.getAsJsonArray("alineacion").deepCopy());
			}
		}
	}

	/** Puntos del miembro en la jornada con las letras de su tipo de puntuación; cada hueco hasta 11 resta 4 por letra. */
	static int total(Datos datos, JsonObject miembro, int jornada, String tipoPuntuacion) {
		JsonArray alineacion = alineacion(miembro, jornada);
		int total = -4 * tipoPuntuacion.length() * (11 - alineacion.size());
		for (JsonElement identificador : alineacion) {
			JsonObject jugador = datos.jugador(identificador.getAsString());
			for (char letra : tipoPuntuacion.toLowerCase().toCharArray()) {
				String puntos = texto(jugador, "jornada" + jornada + (letra == 'a' ? "" : String.valueOf(letra)));
				if (!puntos.equals("") && !puntos.equals("-")) {
					total += Integer.parseInt(puntos);
				}
			}
		}
		return total;
	}
}
