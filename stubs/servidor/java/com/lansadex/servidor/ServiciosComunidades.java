/*
 * Sustituto del servidor del juego: servicios ComunidadesWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosComunidades {

	/** Claves de datos.json que no son campos de ComunidadBean. */
	private static final String[] CLAVES_INTERNAS = {"miembros", "invitados", "noticias", "mercado"};

	/** La comunidad con la forma de ComunidadBean, sin sus listas internas. */
	static JsonObject comunidadBean(JsonObject comunidad) {
		JsonObject bean = comunidad.deepCopy();
		for (String clave : CLAVES_INTERNAS) {
			bean.remove(clave);
		}
		bean.addProperty("numUsuarios", comunidad.getAsJsonArray("miembros").size());
		bean.addProperty("numMensajes", 0);
		bean.addProperty("numOfertas", 0);
		bean.addProperty("numTrueques", 0);
		return bean;
	}

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Comunidades de las que el usuario es miembro (desplegable de MainActivity)
		servicios.put("ComunidadesWS/obtenerListadoComunidadesUsuario", peticion -> {
			JsonObject usuario = datos.usuarioPorId(texto(peticion, "idUsuario"));
			JsonArray listado = new JsonArray();
			if (usuario == null) {
				return listado;
			}
			for (JsonObject comunidad : datos.comunidadesDeUsuario(texto(usuario, "usuario"))) {
				JsonObject bean = new JsonObject();
				bean.add("idComunidad", comunidad.get("idComunidad"));
				bean.addProperty("nombreComunidad", texto(comunidad, "nombreComunidad"));
				listado.add(bean);
			}
			return listado;
		});

		//Listado de comunidades: comenzada "1" = es miembro, "0" = tiene una invitación pendiente
		servicios.put("ComunidadesWS/obtenerListadoComunidades", peticion -> {
			JsonObject usuario = datos.usuarioLogueado(peticion);
			if (usuario == null) {
				return JsonNull.INSTANCE;
			}
			String nombre = texto(usuario, "usuario");
			JsonArray listado = new JsonArray();
			for (JsonElement elemento : datos.raiz.getAsJsonArray("comunidades")) {
				JsonObject comunidad = elemento.getAsJsonObject();
				JsonObject miembro = Datos.miembro(comunidad, nombre);
				if (miembro != null) {
					JsonObject bean = comunidadBean(comunidad);
					bean.addProperty("comenzada", "1");
					bean.addProperty("presupuesto", Datos.formatear(miembro.get("presupuesto").getAsLong()));
					bean.addProperty("numJugadores", miembro.getAsJsonArray("plantilla").size());
					listado.add(bean);
				} else if (Datos.contiene(comunidad.getAsJsonArray("invitados"), nombre)) {
					JsonObject bean = comunidadBean(comunidad);
					bean.addProperty("comenzada", "0");
					listado.add(bean);
				}
			}
			return listado;
		});

		//Datos de una comunidad; permitirAcceso false si el usuario no es miembro
		servicios.put("ComunidadesWS/obtenerComunidad", peticion -> {
			JsonObject usuario = datos.usuarioLogueado(peticion);
			if (usuario == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			if (comunidad == null || Datos.miembro(comunidad, texto(usuario, "usuario")) == null) {
				JsonObject bean = new JsonObject();
				bean.addProperty("idComunidad", comunidad == null ? 0 : comunidad.get("idComunidad").getAsInt());
				bean.addProperty("comenzada", comunidad == null ? "0" : texto(comunidad, "comenzada"));
				bean.addProperty("permitirAcceso", false);
				return bean;
			}
			JsonObject bean = comunidadBean(comunidad);
			bean.addProperty("permitirAcceso", true);
			return bean;
		});

		//El administrador marca la comunidad como comenzada
		servicios.put("ComunidadesWS/comenzarLiga", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null || !texto(miembro, "rol").equals("administrador")) {
				return "ERROR";
			}
			datos.comunidad(texto(peticion, "idComunidad")).addProperty("comenzada", "1");
			return "RESULTADO_OK";
		});
	}
}
