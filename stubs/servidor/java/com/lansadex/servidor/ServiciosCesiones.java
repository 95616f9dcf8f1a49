/*
 * Sustituto del servidor del juego: servicios CesionesWS/*. Las cesiones están en la lista "cesiones" de
 * datos.json; aceptar una pasa el jugador a la plantilla de quien la acepta y el precio a quien la puso.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosCesiones {

	/** Letras de tipoPuntuacion y el sufijo de sus puntos en los datos del jugador. */
	private static final String LETRAS = "ABCD";
	private static final String[] SUFIJOS = {"", "b", "c", "d"};

	/** Puntos del jugador hasta la jornada de primas con la puntuación de la comunidad ("AB" = A más B). */
	static int puntos(Datos datos, JsonObject jugador, String tipoPuntuacion) {
		int hasta = datos.liga(texto(jugador, "liga")).get("jornadaPrimas").getAsInt();
		int puntos = 0;
		for (int i = 0; i < SUFIJOS.length; i++) {
			if (tipoPuntuacion.indexOf(LETRAS.charAt(i)) >= 0) {
				puntos += Datos.puntos(jugador, SUFIJOS[i], hasta);
			}
		}
		return puntos;
	}

	/** Un jugador con la forma de JugadorBean y los puntos de la puntuación dada. */
	static JsonObject jugadorConPuntos(Datos datos, JsonObject jugador, String propietario, String tipoPuntuacion) {
		JsonObject bean = datos.jugadorPlantilla(jugador, propietario);
		int puntos = puntos(datos, jugador, tipoPuntuacion);
		int partidos = Integer.parseInt(texto(bean, "partidosJugados"));
		bean.addProperty("puntos", String.valueOf(puntos));
		bean.addProperty("puntosMedia", partidos == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", (double) puntos / partidos));
		return bean;
	}

	/** Las cesiones de la comunidad que cumplen la condición. */
	private static List<JsonObject> cesiones(Datos datos, String idComunidad, Predicate<JsonObject> condicion) {
		return Datos.filtrar(datos.raiz.getAsJsonArray("cesiones"), c -> texto(c, "idComunidad").equals(idComunidad) && condicion.test(c));
	}

	/** La cesión con la forma de CesionBean. */
	private static JsonObject cesionBean(Datos datos, JsonObject cesion, String tipoPuntuacion) {
		JsonObject jugador = jugadorConPuntos(datos, datos.jugador(texto(cesion, "identificadorJugador")), texto(cesion, "emisor"), tipoPuntuacion);
		JsonObject bean = new JsonObject();
		for (String clave : new String[] {"identificador", "identificadorJugador", "emisor", "receptor", "estado", "jornada"}) {
			if (cesion.has(clave)) {
				bean.add(clave, cesion.get(clave));
			}
		}
		bean.addProperty("precio", Datos.formatear(cesion.get("precio").getAsLong()));
		bean.add("idJugador", jugador.get("id"));
		bean.add("nombreJugador", jugador.get("nombre"));
		for (String clave : new String[] {"equipo", "posicion", "valorMercado", "puntos", "puntosMedia", "partidosJugados"}) {
			bean.add(clave, jugador.get(clave));
		}
		bean.add("estadoLesion", jugador.get("estado"));
		return bean;
	}

	/** La cesión abierta del emisor para ese jugador, o null. */
	static JsonObject cesionAbierta(Datos datos, String idComunidad, String emisor, String identificadorJugador) {
		List<JsonObject> lista = cesiones(datos, idComunidad, c -> texto(c, "estado").equals("Abierta")
				&& texto(c, "emisor").equals(emisor) && texto(c, "identificadorJugador").equals(identificadorJugador));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/** Si el usuario tiene al jugador porque aceptó su cesión. */
	static boolean cedido(Datos datos, String idComunidad, String usuario, String identificadorJugador) {
		return !cesiones(datos, idComunidad, c -> texto(c, "estado").equals("Aceptada") && texto(c, "receptor").equals(usuario)
				&& texto(c, "identificadorJugador").equals(identificadorJugador)).isEmpty();
	}

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Cesiones abiertas de la comunidad
		servicios.put("CesionesWS/obtenerCesionesActivas", peticion -> {
			JsonArray listado = new JsonArray();
			for (JsonObject cesion : cesiones(datos, texto(peticion, "idComunidad"), c -> texto(c, "estado").equals("Abierta"))) {
				listado.add(cesionBean(datos, cesion, texto(peticion, "tipoPuntuacion")));
			}
			return listado;
		});

		//Cesiones aceptadas de la comunidad en la jornada dada
		servicios.put("CesionesWS/obtenerCesionesAceptadas", peticion -> {
			JsonArray listado = new JsonArray();
			for (JsonObject cesion : cesiones(datos, texto(peticion, "idComunidad"), c -> texto(c, "estado").equals("Aceptada")
					&& texto(c, "jornada").equals(texto(peticion, "jornada")))) {
				listado.add(cesionBean(datos, cesion, texto(peticion, "tipoPuntuacion")));
			}
			return listado;
		});

		//Plantilla del usuario: enCesion 1 con el precio como cláusula si la tiene en cesión, cedido 1 si le llegó cedido
		servicios.put("CesionesWS/obtenerJugadoresUsuarioPonerEnCesion", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			String idComunidad = texto(peticion, "idComunidad");
			String usuario = texto(miembro, "usuario");
			JsonArray listado = new JsonArray();
			for (JsonObject jugador : datos.plantilla(miembro)) {
				String identificador = texto(jugador, "identificador");
				JsonObject bean = jugadorConPuntos(datos, jugador, usuario, texto(peticion, "tipoPuntuacion"));
				JsonObject cesion = cesionAbierta(datos, idComunidad, usuario, identificador);
				bean.addProperty("enCesion", cesion == null ? 0 : 1);
				if (cesion != null) {
					bean.addProperty("clausula", Datos.formatear(cesion.get("precio").getAsLong()));
				}
				bean.addProperty("cedido", cedido(datos, idComunidad, usuario, identificador) ? 1 : 0);
				listado.add(bean);
			}
			return listado;
		});

		//Pone en cesión un jugador de la plantilla del usuario que no lo esté ya, por 10.000.000 como mucho
		servicios.put("CesionesWS/ponerEnCesion", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			String idComunidad = texto(peticion, "idComunidad");
			String identificador = texto(peticion, "identificadorJugador");
			if (miembro == null || !Datos.contiene(miembro.getAsJsonArray("plantilla"), identificador)
					|| cesionAbierta(datos, idComunidad, texto(miembro, "usuario"), identificador) != null) {
				return "RESULTADO_NO_PERMITIDO";
			}
			long precio = Datos.leerCantidad(texto(peticion, "precio"));
			if (precio > 10000000L) {
				return "RESULTADO_NO_PERMITIDO_2";
			}
			JsonArray lista = datos.raiz.getAsJsonArray("cesiones");
			int siguiente = 1;
			for (JsonObject cesion : Datos.filtrar(lista, c -> true)) {
				siguiente = Math.max(siguiente, Integer.parseInt(texto(cesion, "identificador")) + 1);
			}
			JsonObject cesion = new JsonObject();
			cesion.addProperty("identificador", String.valueOf(siguiente));
			cesion.addProperty("idComunidad", Integer.parseInt(idComunidad));
			cesion.addProperty("identificadorJugador", identificador);
			cesion.addProperty("emisor", texto(miembro, "usuario"));
			cesion.addProperty("receptor", "");
			cesion.addProperty("precio", precio);
			cesion.addProperty("estado", "Abierta");
			lista.add(cesion);
			return "RESULTADO_OK";
		});

		//Quita de cesión un jugador del usuario
		servicios.put("CesionesWS/quitarDeCesion", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			JsonObject cesion = miembro == null ? null
					: cesionAbierta(datos, texto(peticion, "idComunidad"), texto(miembro, "usuario"), texto(peticion, "identificadorJugador"));
			if (cesion == null) {
				return "ERROR";
			}
			datos.raiz.getAsJsonArray("cesiones").remove(cesion);
			return "RESULTADO_OK";
		});

		//Quita todas las cesiones abiertas del usuario en la comunidad
		servicios.put("CesionesWS/quitarTodosDeCesion", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			for (JsonObject cesion : cesiones(datos, texto(peticion, "idComunidad"), c -> texto(c, "estado").equals("Abierta")
					&& texto(c, "emisor").equals(texto(miembro, "usuario")))) {
				datos.raiz.getAsJsonArray("cesiones").remove(cesion);
			}
			return "RESULTADO_OK";
		});

		//Acepta la cesión de otro usuario: el jugador pasa a la plantilla del usuario y el precio a quien la puso
		servicios.put("CesionesWS/aceptarCesion", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			String idComunidad = texto(peticion, "idComunidad");
			String usuario = texto(miembro, "usuario");
			JsonObject comunidad = datos.comunidad(idComunidad);
			//La cesión sigue abierta, no es del usuario y su emisor aún tiene al jugador
			List<JsonObject> lista = cesiones(datos, idComunidad, c -> texto(c, "identificador").equals(texto(peticion, "identificadorCesion"))
					&& texto(c, "estado").equals("Abierta") && !texto(c, "emisor").equals(usuario)
					&& Datos.contiene(Datos.miembro(comunidad, texto(c, "emisor")).getAsJsonArray("plantilla"), texto(c, "identificadorJugador")));
			if (lista.isEmpty()) {
				return "RESULTADO_YA_TRAMITADO";
			}
			JsonObject cesion = lista.get(0);
			long precio = cesion.get("precio").getAsLong();
			if (precio > miembro.get("presupuesto").getAsLong()) {
				return "RESULTADO_SUPERA_LIMITE";
			}
			JsonObject emisor = Datos.miembro(comunidad, texto(cesion, "emisor"));
			JsonPrimitive jugador = new JsonPrimitive(texto(cesion, "identificadorJugador"));
			ServiciosPuntuaciones.conservarJugadas(datos, comunidad, emisor);
			emisor.getAsJsonArray("plantilla").remove(jugador);
			emisor.getAsJsonArray("alineacion").remove(jugador);
			miembro.getAsJsonArray("plantilla").add(jugador);
			emisor.addProperty("presupuesto", emisor.get("presupuesto").getAsLong() + precio);
			miembro.addProperty("presupuesto", miembro.get("presupuesto").getAsLong() - precio);
			cesion.addProperty("estado", "Aceptada");
			cesion.addProperty("receptor", usuario);
			cesion.add("jornada", datos.liga(texto(comunidad, "liga")).get("jornadaActual"));
			return "RESULTADO_OK";
		});
	}
}
