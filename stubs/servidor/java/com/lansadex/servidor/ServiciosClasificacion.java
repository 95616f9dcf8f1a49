/*
 * Sustituto del servidor del juego: servicios ClasificacionWS/* (clasificación general, de la jornada y del mes).
 * Los puntos de cada miembro en una jornada son los de sus puntuaciones (ServiciosPuntuaciones.total).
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

public class ServiciosClasificacion {

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Clasificación general: los puntos de todas las jornadas jugadas
		servicios.put("ClasificacionWS/cargarClasificacionGeneral", peticion -> clasificacion(datos, peticion, 1, false));

		//Clasificación de la última jornada jugada de la liga (jornadaPrimas)
		servicios.put("ClasificacionWS/cargarClasificacionJornada", peticion -> clasificacion(datos, peticion, 0, true));

		//Clasificación del mes: las jornadas desde la primera del mes de la liga (jornadaInicioMes)
		servicios.put("ClasificacionWS/cargarClasificacionMensual", peticion -> {
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			return comunidad == null ? JsonNull.INSTANCE
					: clasificacion(datos, peticion, datos.liga(texto(comunidad, "liga")).get("jornadaInicioMes").getAsInt(), false);
		});
	}

	/**
	 * Miembros de la comunidad ordenados por sus puntos de las jornadas desde..jornadaPrimas (solo la última si
	 * soloUltima), como DatoClaveValor: clave = usuario, valor = puntos, auxiliar = valor del equipo.
	 */
	private static JsonElement clasificacion(Datos datos, JsonObject peticion, int desde, boolean soloUltima) {
		JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
		if (comunidad == null) {
			return JsonNull.INSTANCE;
		}
		int hasta = datos.liga(texto(comunidad, "liga")).get("jornadaPrimas").getAsInt();
		List<JsonObject> filas = new ArrayList<JsonObject>();
		for (JsonElement elemento : comunidad.getAsJsonArray("miembros")) {
			JsonObject miembro = elemento.getAsJsonObject();
			int puntos = 0;
			for (int jornada = soloUltima ? hasta : desde; jornada <= hasta; jornada++) {
				puntos += ServiciosPuntuaciones.total(datos, miembro, jornada, texto(comunidad, "tipoPuntuacion"));
			}
			JsonObject fila = new JsonObject();
			fila.addProperty("clave", texto(miembro, "usuario"));
			fila.addProperty("valor", String.valueOf(puntos));
			fila.addProperty("auxiliar", Datos.formatear(datos.valorEquipo(miembro)));
			filas.add(fila);
		}
		filas.sort(Comparator.comparingInt((JsonObject f) -> -Integer.parseInt(texto(f, "valor"))));
		JsonArray listado = new JsonArray();
		filas.forEach(listado::add);
		return listado;
	}
}
