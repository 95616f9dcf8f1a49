/*
 * Sustituto del servidor del juego: servicios SeguimientosWS/*. Los jugadores que sigue cada miembro son la
 * lista "seguimientos" del miembro, con sus nombres.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosSeguimientos {

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Nombres de los jugadores que sigue el miembro (lista "seguimientos" del miembro)
		servicios.put("SeguimientosWS/obtenerListadoSeguimientos", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			return Datos.lista(miembro, "seguimientos");
		});

		//Número de jugadores que sigue el miembro
		servicios.put("SeguimientosWS/obtenerCantidadSeguimientosUsuario", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			return miembro == null ? "ERROR" : String.valueOf(Datos.lista(miembro, "seguimientos").size());
		});

		//Jugadores de la liga por nombre (parte), posición, valor y puntos; un límite vacío no filtra
		servicios.put("SeguimientosWS/obtenerListadoJugadoresBusqueda", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonArray listado = new JsonArray();
			for (JsonObject jugador : Datos.filtrar(datos.raiz.getAsJsonArray("jugadores"), j -> texto(j, "liga").equals(texto(peticion, "liga"))
					&& texto(j, "nombre").toLowerCase().contains(texto(peticion, "nombre").toLowerCase())
					&& (texto(peticion, "posicion").equals("") || texto(j, "posicion").equals(texto(peticion, "posicion"))))) {
				JsonObject bean = datos.jugadorBean(comunidad, jugador);
				long valor = Datos.leerCantidad(texto(bean, "valorMercado"));
				long puntos = Long.parseLong(texto(bean, "puntos"));
				if (dentro(valor, texto(peticion, "valor_minimo"), texto(peticion, "valor_maximo"))
						&& dentro(puntos, texto(peticion, "puntos_minimo"), texto(peticion, "puntos_maximo"))) {
					listado.add(bean);
				}
			}
			return listado;
		});

		//Jugadores que sigue el miembro, con sus datos en la comunidad
		servicios.put("SeguimientosWS/obtenerListadoSeguimientosCompleto", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonArray listado = new JsonArray();
			for (JsonElement nombre : Datos.lista(miembro, "seguimientos")) {
				listado.add(datos.jugadorBean(comunidad, jugadorPorNombre(datos, texto(comunidad, "liga"), nombre.getAsString()).get(0)));
			}
			return listado;
		});

		//El miembro empieza a seguir al jugador de la liga con ese nombre
		servicios.put("SeguimientosWS/seguirJugador", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			String nombre = texto(peticion, "nombreJugador");
			if (miembro == null || jugadorPorNombre(datos, texto(peticion, "liga"), nombre).isEmpty()
					|| Datos.contiene(Datos.lista(miembro, "seguimientos"), nombre)) {
				return "ERROR";
			}
			Datos.lista(miembro, "seguimientos").add(nombre);
			return "RESULTADO_OK";
		});

		//El miembro deja de seguir al jugador con ese nombre
		servicios.put("SeguimientosWS/dejarDeSeguirJugador", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null || !Datos.lista(miembro, "seguimientos").remove(new JsonPrimitive(texto(peticion, "nombreJugador")))) {
				return "ERROR";
			}
			return "RESULTADO_OK";
		});
	}

	private static List<JsonObject> jugadorPorNombre(Datos datos, String liga, String nombre) {
		return Datos.filtrar(datos.raiz.getAsJsonArray("jugadores"), j -> texto(j, "liga").equals(liga) && texto(j, "nombre").equals(nombre));
	}

	/** Si la cantidad está entre los límites dados como texto ("1.000.000"); un límite vacío no cuenta. */
	private static boolean dentro(long cantidad, String minimo, String maximo) {
		return (minimo.trim().equals("") || cantidad >= Datos.leerCantidad(minimo))
				&& (maximo.trim().equals("") || cantidad <= Datos.leerCantidad(maximo));
	}
}
