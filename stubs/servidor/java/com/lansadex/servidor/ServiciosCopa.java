/*
 * Sustituto del servidor del juego: servicios CopaWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosCopa {

	private static final String[] GRUPOS = {"A", "B", "C", "D"};
	private static final String[] ELIMINATORIAS = {"Q11", "Q12", "Q21", "Q22", "Q31", "Q32", "Q41", "Q42", "S11", "S12", "S21", "S22", "T", "F"};

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Clasificación de cada grupo calculada con los partidos jugados: 3 puntos la victoria y 1 el empate
		servicios.put("CopaWS/cargarCopaGrupos", peticion -> {
			if (datos.miembroLogueado(peticion) == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject copa = copa(datos, texto(peticion, "idComunidad"));
			JsonObject respuesta = new JsonObject();
			for (String grupo : GRUPOS) {
				List<JsonObject> clasificacion = new ArrayList<JsonObject>();
				for (JsonElement usuario : copa.getAsJsonObject("grupos").getAsJsonArray(grupo)) {
					clasificacion.add(fila(copa, grupo, usuario.getAsString()));
				}
				clasificacion.sort(Comparator.comparingInt((JsonObject f) -> -f.get("puntos").getAsInt())
						.thenComparingInt(f -> -f.get("golaverage").getAsInt()));
				JsonArray listado = new JsonArray();
				clasificacion.forEach(listado::add);
				respuesta.add(grupo, listado);
			}
			return respuesta;
		});

		//Partidos de cada grupo
		servicios.put("CopaWS/cargarCopaPartidosGrupo", peticion -> {
			if (datos.miembroLogueado(peticion) == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject copa = copa(datos, texto(peticion, "idComunidad"));
			JsonObject respuesta = new JsonObject();
			for (String grupo : GRUPOS) {
				JsonArray listado = new JsonArray();
				for (JsonObject partido : partidos(copa, grupo)) {
					listado.add(partidoBean(partido));
				}
				respuesta.add(grupo, listado);
			}
			return respuesta;
		});

		//Cruces de cuartos, semifinales, tercer puesto y final; un cruce sin partido va vacío ("-")
		servicios.put("CopaWS/cargarCopaPartidosEliminatorias", peticion -> {
			if (datos.miembroLogueado(peticion) == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject copa = copa(datos, texto(peticion, "idComunidad"));
			JsonObject respuesta = new JsonObject();
			for (String cruce : ELIMINATORIAS) {
				List<JsonObject> partidos = partidos(copa, cruce);
				JsonObject partido = new JsonObject();
				partido.addProperty("cuando", 0);
				partido.addProperty("jugador1", "-");
				partido.addProperty("jugador2", "-");
				respuesta.add(cruce, partidoBean(partidos.isEmpty() ? partido : partidos.get(0)));
			}
			return respuesta;
		});
	}

	/** La copa de la comunidad; sin copa sorteada, una vacía. */
	private static JsonObject copa(Datos datos, String idComunidad) {
		for (JsonObject copa : Datos.filtrar(datos.raiz.getAsJsonArray("copas"), c -> texto(c, "idComunidad").equals(idComunidad))) {
			return copa;
		}
		JsonObject grupos = new JsonObject();
		for (String grupo : GRUPOS) {
			grupos.add(grupo, new JsonArray());
		}
		JsonObject copa = new JsonObject();
		copa.add("grupos", grupos);
		copa.add("partidos", new JsonArray());
		return copa;
	}

	/** Los partidos de una fase ("A".."D" o un cruce), por jornada. */
	private static List<JsonObject> partidos(JsonObject copa, String fase) {
		List<JsonObject> partidos = Datos.filtrar(copa.getAsJsonArray("partidos"), p -> texto(p, "fase").equals(fase));
		partidos.sort(Comparator.comparingInt(p -> p.get("cuando").getAsInt()));
		return partidos;
	}

	/** Un partido con la forma de CopaPartidosBean; sin jugar, sin puntuación ("-") ni goles. */
	private static JsonObject partidoBean(JsonObject partido) {
		JsonObject bean = new JsonObject();
		bean.add("cuando", partido.get("cuando"));
		bean.addProperty("jugador1", texto(partido, "jugador1"));
		bean.addProperty("jugador2", texto(partido, "jugador2"));
		bean.addProperty("puntuacion1", partido.has("goles1") ? texto(partido, "puntuacion1") : "-");
		bean.addProperty("puntuacion2", partido.has("goles1") ? texto(partido, "puntuacion2") : "-");
		bean.addProperty("goles1", partido.has("goles1") ? partido.get("goles1").getAsInt() : 0);
		bean.addProperty("goles2", partido.has("goles1") ? partido.get("goles2").getAsInt() : 0);
		return bean;
	}

	/** Fila de la clasificación (CopaBean) de un usuario con sus partidos jugados del grupo. */
	private static JsonObject fila(JsonObject copa, String grupo, String usuario) {
		int jugados = 0, ganados = 0, empatados = 0, perdidos = 0, golaverage = 0;
		for (JsonObject partido : partidos(copa, grupo)) {
			boolean local = texto(partido, "jugador1").equals(usuario);
			if (!partido.has("goles1") || (!local && !texto(partido, "jugador2").equals(usuario))) {
				continue;
			}
			int diferencia = (partido.get("goles1").getAsInt() - partido.get("goles2").getAsInt()) * (local ? 1 : -1);
			jugados++;
			golaverage += diferencia;
			if (diferencia > 0) {
				ganados++;
			} else if (diferencia == 0) {
				empatados++;
			} else {
				perdidos++;
			}
		}
		JsonObject fila = new JsonObject();
		fila.addProperty("grupo", grupo);
		fila.addProperty("nombre", usuario);
		fila.addProperty("puntos", 3 * ganados + empatados);
		fila.addProperty("jugados", jugados);
		fila.addProperty("ganados", ganados);
		fila.addProperty("empatados", empatados);
		fila.addProperty("perdidos", perdidos);
		fila.addProperty("golaverage", golaverage);
		return fila;
	}
}
