/*
 * Sustituto del servidor del juego: servicios RankingsWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosRankings {

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Jugadores de la liga en una posición, de mayor a menor por puntos (tipoRanking 1), media (2) o valor (3);
		//en el de media los puntos que se muestran son la media
		servicios.put("RankingsWS/cargarRankings", peticion -> {
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			if (comunidad == null) {
				return JsonNull.INSTANCE;
			}
			String tipoRanking = texto(peticion, "tipoRanking");
			List<JsonObject> jugadores = new ArrayList<JsonObject>();
			for (JsonObject jugador : Datos.filtrar(datos.raiz.getAsJsonArray("jugadores"),
					j -> texto(j, "liga").equals(texto(peticion, "liga")) && texto(j, "posicion").equals(texto(peticion, "posicion")))) {
				JsonObject bean = datos.jugadorBean(comunidad, jugador);
				if (tipoRanking.equals("2")) {
					bean.addProperty("puntos", texto(bean, "puntosMedia"));
				}
				jugadores.add(bean);
			}
			jugadores.sort(Comparator.comparingDouble((JsonObject j) -> tipoRanking.equals("3")
					? -Datos.leerCantidad(texto(j, "valorMercado")) : -Double.parseDouble(texto(j, "puntos"))));
			JsonArray listado = new JsonArray();
			jugadores.forEach(listado::add);
			return listado;
		});
	}
}
