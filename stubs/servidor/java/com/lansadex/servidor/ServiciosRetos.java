/*
 * Sustituto del servidor del juego: servicios RetosWS/*. Los retos están en la lista "retos" de datos.json:
 * jugador1 reta a jugador2 por la cantidad "reto"; abierto hasta que jugador2 lo acepta o lo rechaza.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosRetos {

	/** Los retos de la comunidad que cumplen la condición. */
	private static List<JsonObject> retos(Datos datos, String idComunidad, Predicate<JsonObject> condicion) {
		return Datos.filtrar(datos.raiz.getAsJsonArray("retos"), r -> texto(r, "idComunidad").equals(idComunidad) && condicion.test(r));
	}

	/** Retos abiertos que ha recibido el usuario en la comunidad (el contador de la barra). */
	static int pendientes(Datos datos, String idComunidad, String usuario) {
		return retos(datos, idComunidad, r -> texto(r, "estado").equals("Abierto") && texto(r, "jugador2").equals(usuario)).size();
	}

	/** Puntos del miembro: los de los jugadores de su plantilla con la puntuación de la comunidad. */
	private static int puntos(Datos datos, JsonObject comunidad, JsonObject miembro) {
		int puntos = 0;
		for (JsonObject jugador : datos.plantilla(miembro)) {
			puntos += ServiciosCesiones.puntos(datos, jugador, texto(comunidad, "tipoPuntuacion"));
		}
		return puntos;
	}

	/** El reto con la forma de RetoBean; puntosEmisor son los puntos de quien reta. */
	private static JsonObject retoBean(Datos datos, JsonObject reto) {
		JsonObject comunidad = datos.comunidad(texto(reto, "idComunidad"));
		JsonObject bean = new JsonObject();
		for (String clave : new String[] {"identificador", "jugador1", "jugador2", "jornada"}) {
			if (reto.has(clave)) {
				bean.addProperty(clave, texto(reto, clave));
			}
		}
		bean.addProperty("reto", Datos.formatear(reto.get("reto").getAsLong()));
		bean.addProperty("puntosEmisor", String.valueOf(puntos(datos, comunidad, Datos.miembro(comunidad, texto(reto, "jugador1")))));
		return bean;
	}

	/** El reto abierto de la comunidad con ese identificador que cumple la condición, o null. */
	private static JsonObject retoAbierto(Datos datos, JsonObject peticion, Predicate<JsonObject> condicion) {
		List<JsonObject> lista = retos(datos, texto(peticion, "idComunidad"), r -> texto(r, "estado").equals("Abierto")
				&& texto(r, "identificador").equals(texto(peticion, "identificadorReto")) && condicion.test(r));
		return lista.isEmpty() ? null : lista.get(0);
	}

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Miembros de la comunidad con sus puntos (clave = usuario, valor = puntos)
		servicios.put("RetosWS/obtenerUsuariosRetables", peticion -> {
			if (datos.miembroLogueado(peticion) == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonArray listado = new JsonArray();
			for (JsonElement elemento : comunidad.getAsJsonArray("miembros")) {
				JsonObject dato = new JsonObject();
				dato.addProperty("clave", texto(elemento.getAsJsonObject(), "usuario"));
				dato.addProperty("valor", String.valueOf(puntos(datos, comunidad, elemento.getAsJsonObject())));
				listado.add(dato);
			}
			return listado;
		});

		//Retos abiertos que ha propuesto el usuario, por usuario retado
		servicios.put("RetosWS/obtenerRetosRealizadosAbiertos", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			JsonObject mapa = new JsonObject();
			if (miembro != null) {
				for (JsonObject reto : retos(datos, texto(peticion, "idComunidad"), r -> texto(r, "estado").equals("Abierto")
						&& texto(r, "jugador1").equals(texto(miembro, "usuario")))) {
					mapa.add(texto(reto, "jugador2"), retoBean(datos, reto));
				}
			}
			return mapa;
		});

		//Retos abiertos que ha recibido el usuario
		servicios.put("RetosWS/obtenerRetosRecibidos", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray listado = new JsonArray();
			for (JsonObject reto : retos(datos, texto(peticion, "idComunidad"), r -> texto(r, "estado").equals("Abierto")
					&& texto(r, "jugador2").equals(texto(miembro, "usuario")))) {
				listado.add(retoBean(datos, reto));
			}
			return listado;
		});

		//Retos aceptados de la jornada dada en los que está el usuario
		servicios.put("RetosWS/obtenerRetosAceptados", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			String usuario = texto(miembro, "usuario");
			JsonArray listado = new JsonArray();
			for (JsonObject reto : retos(datos, texto(peticion, "idComunidad"), r -> texto(r, "estado").equals("Aceptado")
					&& texto(r, "jornada").equals(texto(peticion, "jornadaActual"))
					&& (texto(r, "jugador1").equals(usuario) || texto(r, "jugador2").equals(usuario)))) {
				listado.add(retoBean(datos, reto));
			}
			return listado;
		});

		//Propone un reto de 300.000 a 2.000.000 a otro miembro sin otro abierto con él; devuelve su identificador
		servicios.put("RetosWS/proponerReto", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			String idComunidad = texto(peticion, "idComunidad");
			String usuario = texto(miembro, "usuario");
			String retado = texto(peticion, "usuarioRetado");
			if (retado.equals(usuario) || Datos.miembro(datos.comunidad(idComunidad), retado) == null
					|| !retos(datos, idComunidad, r -> texto(r, "estado").equals("Abierto") && texto(r, "jugador1").equals(usuario)
							&& texto(r, "jugador2").equals(retado)).isEmpty()) {
				return "RESULTADO_NO_PERMITIDO";
			}
			long cantidad = Datos.leerCantidad(texto(peticion, "reto"));
			if (cantidad > 2000000L) {
				return "RESULTADO_MAXIMO_1";
			}
			if (cantidad < 300000L) {
				return "RESULTADO_MAXIMO_2";
			}
			JsonArray lista = datos.raiz.getAsJsonArray("retos");
			int siguiente = 1;
			for (JsonObject reto : Datos.filtrar(lista, r -> true)) {
				siguiente = Math.max(siguiente, Integer.parseInt(texto(reto, "identificador")) + 1);
			}
			JsonObject reto = new JsonObject();
			reto.addProperty("identificador", String.valueOf(siguiente));
			reto.addProperty("idComunidad", Integer.parseInt(idComunidad));
			reto.addProperty("jugador1", usuario);
			reto.addProperty("jugador2", retado);
			reto.addProperty("reto", cantidad);
			reto.addProperty("estado", "Abierto");
			lista.add(reto);
			return String.valueOf(siguiente);
		});

		//Cancela un reto abierto que propuso el usuario
		servicios.put("RetosWS/cancelarReto", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			JsonObject reto = miembro == null ? null : retoAbierto(datos, peticion, r -> texto(r, "jugador1").equals(texto(miembro, "usuario")));
			if (reto == null) {
				return "ERROR";
			}
			datos.raiz.getAsJsonArray("retos").remove(reto);
			return "RESULTADO_OK";
		});

		//Acepta un reto recibido: queda aceptado para la jornada actual de la liga
		servicios.put("RetosWS/aceptarReto", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			JsonObject reto = miembro == null ? null : retoAbierto(datos, peticion, r -> texto(r, "jugador2").equals(texto(miembro, "usuario"))
					&& texto(r, "jugador1").equals(texto(peticion, "usuarioQueReta")));
			if (reto == null) {
				return "ERROR";
			}
			reto.addProperty("estado", "Aceptado");
			reto.add("jornada", datos.liga(texto(datos.comunidad(texto(peticion, "idComunidad")), "liga")).get("jornadaActual"));
			return "RESULTADO_OK";
		});

		//Rechaza un reto recibido: deja de estar abierto para los dos
		servicios.put("RetosWS/rechazarReto", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			JsonObject reto = miembro == null ? null : retoAbierto(datos, peticion, r -> texto(r, "jugador2").equals(texto(miembro, "usuario")));
			if (reto == null) {
				return "ERROR";
			}
			reto.addProperty("estado", "Rechazado");
			return "RESULTADO_OK";
		});
	}
}
