/*
 * Sustituto del servidor del juego: servicios EquiposWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.file.Paths;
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
	}
}
