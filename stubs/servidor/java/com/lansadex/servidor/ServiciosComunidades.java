/*
 * Sustituto del servidor del juego: servicios ComunidadesWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.Random;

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
					bean.addProperty("numMensajes", datos.mensajesSinLeer(texto(comunidad, "idComunidad"), nombre));
					bean.addProperty("numOfertas", ServiciosMercado.ofertasPendientes(datos, comunidad, nombre));
					bean.addProperty("numTrueques", ServiciosMercado.truequesPendientes(datos, comunidad, nombre));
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

		//Acepta una invitación: el usuario pasa de invitado a miembro
		servicios.put("ComunidadesWS/aceptarInvitacionComunidad", peticion -> {
			JsonObject usuario = datos.usuarioLogueado(peticion);
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			if (usuario == null || comunidad == null) {
				return "ERROR";
			}
			String nombre = texto(usuario, "usuario");
			if (Datos.miembro(comunidad, nombre) != null) {
				return "RESULTADO_USUARIO_YA_PERTENECE";
			} else if (!Datos.contiene(comunidad.getAsJsonArray("invitados"), nombre)) {
				return "RESULTADO_SIN_INVITACION";
			} else if (llena(comunidad)) {
				return "RESULTADO_COMUNIDAD_COMPLETA";
			}
			unir(comunidad, nombre);
			return "RESULTADO_INVITACION_OK";
		});

		//Rechaza una invitación: el usuario deja de estar invitado
		servicios.put("ComunidadesWS/rechazarInvitacionComunidad", peticion -> {
			JsonObject usuario = datos.usuarioLogueado(peticion);
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			if (usuario == null || comunidad == null || !comunidad.getAsJsonArray("invitados").remove(new JsonPrimitive(texto(usuario, "usuario")))) {
				return "ERROR";
			}
			return "RESULTADO_OK";
		});

		//Crea una comunidad con las opciones elegidas; devuelve su id o el código del dato que no vale
		servicios.put("ComunidadesWS/crearComunidad", peticion -> {
			JsonObject usuario = usuarioSinContrasena(datos, peticion);
			if (usuario == null) {
				return "ERROR";
			}
			String nombre = texto(peticion, "nombreComunidad").trim();
			boolean privada = texto(peticion, "comunidadPrivada").equals("1");
			String contrasena1 = texto(peticion, "contrasena1");
			if (ligaBloqueada(datos, texto(peticion, "liga"))) {
				return "RESULTADO_MAXIMO_1";
			} else if (nombre.equals("")) {
				return "RESULTADO_MAXIMO_3";
			} else if (comunidadPorNombre(datos, nombre) != null) {
				return "RESULTADO_MAXIMO_4";
			} else if (privada && contrasena1.equals("")) {
				return "RESULTADO_MAXIMO_5";
			} else if (privada && texto(peticion, "contrasena2").equals("")) {
				return "RESULTADO_MAXIMO_6";
			} else if (privada && !contrasena1.equals(texto(peticion, "contrasena2"))) {
				return "RESULTADO_MAXIMO_7";
			}
			return crear(datos, usuario, nombre, texto(peticion, "liga"), texto(peticion, "duracionTemporada"),
					texto(peticion, "tipoPuntuacion"), texto(peticion, "tipoSorteo"), privada ? contrasena1 : "");
		});

		//Crea una comunidad pública de la liga con las opciones por defecto (liga completa, puntuación A, con sorteo)
		servicios.put("ComunidadesWS/crearComunidadDefecto", peticion -> {
			JsonObject usuario = usuarioSinContrasena(datos, peticion);
			if (usuario == null) {
				return "ERROR";
			} else if (ligaBloqueada(datos, texto(peticion, "liga"))) {
				return "RESULTADO_MAXIMO_1";
			}
			return crear(datos, usuario, "", texto(peticion, "liga"), "3", "A", "1", "");
		});

		//Comunidades públicas de la liga, el tramo de temporada y el sorteo pedidos, con puntuaciones de las pedidas
		servicios.put("ComunidadesWS/buscarComunidades", peticion -> {
			if (datos.usuarioPorId(texto(peticion, "idUsuario")) == null) {
				return JsonNull.INSTANCE;
			}
			String puntuaciones = texto(peticion, "tipoPuntuacion");
			JsonArray listado = new JsonArray();
			for (JsonElement elemento : datos.raiz.getAsJsonArray("comunidades")) {
				JsonObject comunidad = elemento.getAsJsonObject();
				if (texto(comunidad, "privada").equals("0") && texto(comunidad, "liga").equals(texto(peticion, "liga"))
						&& texto(comunidad, "tipoLiga").equals(texto(peticion, "duracionTemporada"))
						&& texto(comunidad, "tipoSorteo").equals(texto(peticion, "tipoSorteo"))
						&& texto(comunidad, "tipoPuntuacion").chars().allMatch(letra -> puntuaciones.indexOf(letra) >= 0)) {
					listado.add(comunidadBean(comunidad));
				}
			}
			return listado;
		});

		//Une al usuario a una comunidad pública elegida; devuelve su id o el código de error
		servicios.put("ComunidadesWS/unirseComunidadPublica", peticion -> {
			JsonObject usuario = usuarioSinContrasena(datos, peticion);
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			if (usuario == null) {
				return "ERROR";
			} else if (comunidad == null) {
				return "RESULTADO_MAXIMO_3";
			} else if (texto(comunidad, "privada").equals("1")) {
				return "RESULTADO_MAXIMO_5";
			}
			return unirse(comunidad, texto(usuario, "usuario"));
		});

		//Une al usuario a la comunidad privada de ese nombre y contraseña; devuelve su id o el código de error
		servicios.put("ComunidadesWS/unirseComunidadPrivada", peticion -> {
			JsonObject usuario = usuarioSinContrasena(datos, peticion);
			JsonObject comunidad = comunidadPorNombre(datos, texto(peticion, "nombreComunidad").trim());
			if (usuario == null) {
				return "ERROR";
			} else if (comunidad == null || !texto(comunidad, "privada").equals("1")
					|| !texto(comunidad, "contrasena").equals(texto(peticion, "contrasenaComunidad"))) {
				return "RESULTADO_MAXIMO_3";
			}
			return unirse(comunidad, texto(usuario, "usuario"));
		});

		//Une al usuario a una comunidad pública al azar de la liga, de las que no es miembro y tienen sitio
		servicios.put("ComunidadesWS/unirseComunidadAzar", peticion -> {
			JsonObject usuario = usuarioSinContrasena(datos, peticion);
			if (usuario == null) {
				return "ERROR";
			}
			String nombre = texto(usuario, "usuario");
			List<JsonObject> libres = Datos.filtrar(datos.raiz.getAsJsonArray("comunidades"), c -> texto(c, "privada").equals("0")
					&& texto(c, "liga").equals(texto(peticion, "liga")) && texto(c, "cerrada").equals("0")
					&& !llena(c) && Datos.miembro(c, nombre) == null);
			if (libres.isEmpty()) {
				return "RESULTADO_MAXIMO_3";
			}
			return unirse(libres.get(new Random().nextInt(libres.size())), nombre);
		});
	}

	/** El usuario de una llamada que no lleva contraseña: idUsuario y usuarioLogueado deben ser del mismo usuario. */
	private static JsonObject usuarioSinContrasena(Datos datos, JsonObject peticion) {
		JsonObject usuario = datos.usuarioPorId(texto(peticion, "idUsuario"));
		return usuario != null && texto(usuario, "usuario").equals(texto(peticion, "usuarioLogueado")) ? usuario : null;
	}

	private static JsonObject comunidadPorNombre(Datos datos, String nombre) {
		List<JsonObject> lista = Datos.filtrar(datos.raiz.getAsJsonArray("comunidades"), c -> texto(c, "nombreComunidad").equalsIgnoreCase(nombre));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/** Una liga sin datos o con bloqueo "4" en ligaBloqueos no admite comunidades nuevas. */
	private static boolean ligaBloqueada(Datos datos, String liga) {
		return datos.liga(liga) == null || texto(datos.raiz.getAsJsonObject("ligaBloqueos"), liga).equals("4");
	}

	private static boolean llena(JsonObject comunidad) {
		return comunidad.getAsJsonArray("miembros").size() >= Integer.parseInt(texto(comunidad, "maximoUsuarios"));
	}

	/** Presupuesto inicial de un miembro nuevo: el que la app muestra en las comunidades sin comenzar. */
	private static long presupuestoInicial(JsonObject comunidad) {
		boolean sorteo = texto(comunidad, "tipoSorteo").equals("1");
		if (texto(comunidad, "tipoLiga").equals("3")) {
			return sorteo ? 35000000 : 60000000;
		}
		return sorteo ? 50000000 : 75000000;
	}

	/** Añade el usuario a los miembros, con la forma de los de datos.json y sin jugadores, y lo quita de los invitados. */
	private static void unir(JsonObject comunidad, String usuario) {
		JsonObject miembro = new JsonObject();
		miembro.addProperty("usuario", usuario);
		miembro.addProperty("rol", comunidad.getAsJsonArray("miembros").size() == 0 ? "administrador" : "usuario");
		miembro.addProperty("presupuesto", presupuestoInicial(comunidad));
		miembro.addProperty("sistema", "4-4-2");
		miembro.add("plantilla", new JsonArray());
		miembro.add("alineacion", new JsonArray());
		miembro.addProperty("conectado", "0");
		comunidad.getAsJsonArray("miembros").add(miembro);
		comunidad.getAsJsonArray("invitados").remove(new JsonPrimitive(usuario));
	}

	/** Une al usuario si no es miembro, hay sitio y no está cerrada: devuelve el id de la comunidad o el código de error. */
	private static String unirse(JsonObject comunidad, String usuario) {
		if (Datos.miembro(comunidad, usuario) != null) {
			return "RESULTADO_MAXIMO_1";
		} else if (llena(comunidad)) {
			return "RESULTADO_MAXIMO_2";
		} else if (texto(comunidad, "cerrada").equals("1")) {
			return "RESULTADO_MAXIMO_6";
		}
		unir(comunidad, usuario);
		return texto(comunidad, "idComunidad");
	}

	/**
	 * Crea una comunidad sin comenzar, con la forma de las de datos.json y el usuario de administrador
	 * (sin nombre se llama "Comunidad <id>"). Las jornadas van de la siguiente a la actual de la liga al final del tramo:
	 * 1 = primera vuelta (1-19), 2 = segunda (20-38), 3 = liga completa. Devuelve el id, o el código si
	 * el tramo ya ha acabado.
	 */
	private static String crear(Datos datos, JsonObject usuario, String nombre, String liga, String tipoLiga, String tipoPuntuacion, String tipoSorteo, String contrasena) {
		int inicio = Math.max(tipoLiga.equals("2") ? 20 : 1, datos.liga(liga).get("jornadaActual").getAsInt() + 1);
		int fin = tipoLiga.equals("1") ? 19 : 38;
		if (inicio > fin) {
			return "RESULTADO_MAXIMO_2";
		}
		int id = 0;
		for (JsonElement elemento : datos.raiz.getAsJsonArray("comunidades")) {
			id = Math.max(id, elemento.getAsJsonObject().get("idComunidad").getAsInt());
		}
		id++;

		JsonObject comunidad = new JsonObject();
		comunidad.addProperty("idComunidad", id);
		comunidad.addProperty("nombreComunidad", nombre.equals("") ? "Comunidad " + id : nombre);
		comunidad.addProperty("liga", liga);
		comunidad.addProperty("tipoLiga", tipoLiga);
		//Sin reglas premium: ninguna comunidad es premium
		comunidad.addProperty("tipoPremiumComunidad", "0");
		comunidad.addProperty("tipoPuntuacion", tipoPuntuacion);
		comunidad.addProperty("jornadaInicial", String.valueOf(inicio));
		comunidad.addProperty("jornadaFinal", String.valueOf(fin));
		comunidad.addProperty("primasClasificacion", "0");
		comunidad.addProperty("primasClasificacionMes", "0");
		comunidad.addProperty("maximoUsuarios", "20");
		comunidad.addProperty("privada", contrasena.equals("") ? "0" : "1");
		comunidad.addProperty("contrasena", contrasena);
		comunidad.addProperty("tipoSorteo", tipoSorteo);
		comunidad.addProperty("cerrada", "0");
		comunidad.addProperty("comenzada", "0");
		comunidad.addProperty("copaSorteada", "0");
		comunidad.addProperty("diasFinalizada", 0);
		comunidad.addProperty("mostrarPrecios", 1);
		comunidad.addProperty("amanecerPositivo", 0);
		comunidad.addProperty("primasOnceIdeal", 0);
		comunidad.addProperty("topeJugadores", 20);
		comunidad.addProperty("sancionMasDe20", 0);
		comunidad.addProperty("prestamos", 0);
		comunidad.add("miembros", new JsonArray());
		comunidad.add("invitados", new JsonArray());
		comunidad.add("noticias", new JsonArray());
		unir(comunidad, texto(usuario, "usuario"));
		datos.raiz.getAsJsonArray("comunidades").add(comunidad);
		return String.valueOf(id);
	}
}
