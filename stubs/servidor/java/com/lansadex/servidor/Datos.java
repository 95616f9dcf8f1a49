/*
 * Datos del sustituto del servidor del juego: el contenido de datos.json en memoria y las pequeñas
 * ayudas que usan los servicios (comprobar la contraseña, leer un usuario, filtrar listas, formatear importes).
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.CRC32;

public class Datos {

	public final JsonObject raiz;

	private Datos(JsonObject raiz) {
		this.raiz = raiz;
	}

	/** Carga una copia nueva de datos.json: la propiedad "datos" si existe, si no stubs/servidor/datos.json. */
	public static Datos cargar() throws IOException {
		Path fichero = Paths.get(System.getProperty("datos", "stubs/servidor/datos.json"));
		String contenido = new String(Files.readAllBytes(fichero), StandardCharsets.UTF_8);
		return new Datos(JsonParser.parseString(contenido).getAsJsonObject());
	}

	/** Valor de una clave de la petición como texto; una clave que falta o es null vale "". */
	public static String texto(JsonObject objeto, String clave) {
		JsonElement valor = objeto.get(clave);
		if (valor == null || valor.isJsonNull()) {
			return "";
		}
		return valor.getAsString();
	}

	/** La contraseña como la codifica la app: el CRC32 de sus bytes UTF-8 en decimal. */
	public static String codificarContrasena(String contrasena) {
		CRC32 crc = new CRC32();
		crc.update(contrasena.getBytes(StandardCharsets.UTF_8));
		return String.valueOf(crc.getValue());
	}

	/** Se acepta la contraseña sin codificar o codificada. */
	public static boolean contrasenaValida(JsonObject usuario, String contrasena) {
		String guardada = texto(usuario, "contrasena");
		return !contrasena.equals("") && (contrasena.equals(guardada) || contrasena.equals(codificarContrasena(guardada)));
	}

	/** Importe con puntos de millar, como lo muestra la app: 1500000 = "1.500.000". */
	public static String formatear(long cantidad) {
		return String.format(java.util.Locale.ROOT, "%,d", cantidad).replace(',', '.');
	}

	/** Importe de un texto formateado: "1.500.000" = 1500000. */
	public static long leerCantidad(String texto) {
		String limpio = texto.replace(".", "").replace(",", "").trim();
		return limpio.equals("") ? 0 : Long.parseLong(limpio);
	}

	public static List<JsonObject> filtrar(JsonArray lista, Predicate<JsonObject> condicion) {
		List<JsonObject> resultado = new ArrayList<JsonObject>();
		for (JsonElement elemento : lista) {
			if (condicion.test(elemento.getAsJsonObject())) {
				resultado.add(elemento.getAsJsonObject());
			}
		}
		return resultado;
	}

	public static boolean contiene(JsonArray lista, String valor) {
		for (JsonElement elemento : lista) {
			if (elemento.getAsString().equals(valor)) {
				return true;
			}
		}
		return false;
	}

	public JsonObject usuarioPorNombre(String nombre) {
		List<JsonObject> lista = filtrar(raiz.getAsJsonArray("usuarios"), u -> texto(u, "usuario").equals(nombre));
		return lista.isEmpty() ? null : lista.get(0);
	}

	public JsonObject usuarioPorId(String idUsuario) {
		List<JsonObject> lista = filtrar(raiz.getAsJsonArray("usuarios"), u -> texto(u, "idUsuario").equals(idUsuario));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * El usuario que hace la llamada: usuarioLogueado con su contrasena (y su idUsuario si viene).
	 * Devuelve null si no existe o la contraseña no es la suya.
	 */
	public JsonObject usuarioLogueado(JsonObject peticion) {
		JsonObject usuario = usuarioPorNombre(texto(peticion, "usuarioLogueado"));
		if (usuario == null || !contrasenaValida(usuario, texto(peticion, "contrasena"))) {
			return null;
		}
		if (peticion.has("idUsuario") && !texto(peticion, "idUsuario").equals(texto(usuario, "idUsuario"))) {
			return null;
		}
		return usuario;
	}

	public JsonObject comunidad(String idComunidad) {
		List<JsonObject> lista = filtrar(raiz.getAsJsonArray("comunidades"), c -> texto(c, "idComunidad").equals(idComunidad));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/** Los datos del usuario dentro de la comunidad (rol, presupuesto, plantilla...), o null si no es miembro. */
	public static JsonObject miembro(JsonObject comunidad, String usuario) {
		List<JsonObject> lista = filtrar(comunidad.getAsJsonArray("miembros"), m -> texto(m, "usuario").equals(usuario));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/** Las comunidades de las que el usuario es miembro. */
	public List<JsonObject> comunidadesDeUsuario(String usuario) {
		return filtrar(raiz.getAsJsonArray("comunidades"), c -> miembro(c, usuario) != null);
	}

	/**
	 * El miembro que hace una llamada std4 (idUsuario, usuarioLogueado, contrasena, idComunidad),
	 * o null si la contraseña no vale o no pertenece a la comunidad.
	 */
	public JsonObject miembroLogueado(JsonObject peticion) {
		JsonObject usuario = usuarioLogueado(peticion);
		JsonObject comunidad = comunidad(texto(peticion, "idComunidad"));
		if (usuario == null || comunidad == null) {
			return null;
		}
		return miembro(comunidad, texto(usuario, "usuario"));
	}

	public JsonObject liga(String liga) {
		return raiz.getAsJsonObject("ligas").getAsJsonObject(liga);
	}

	public JsonObject jugador(String identificador) {
		List<JsonObject> lista = filtrar(raiz.getAsJsonArray("jugadores"), j -> texto(j, "identificador").equals(identificador));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/** Los jugadores de la plantilla de un miembro. */
	public List<JsonObject> plantilla(JsonObject miembro) {
		List<JsonObject> resultado = new ArrayList<JsonObject>();
		for (JsonElement identificador : miembro.getAsJsonArray("plantilla")) {
			resultado.add(jugador(identificador.getAsString()));
		}
		return resultado;
	}

	/** La plantilla de nombreUsuario en la comunidad de la petición con la forma de JugadorBean, o null si no es miembro. */
	public JsonArray equipoUsuario(JsonObject peticion) {
		JsonObject comunidad = comunidad(texto(peticion, "idComunidad"));
		JsonObject miembro = comunidad == null ? null : miembro(comunidad, texto(peticion, "nombreUsuario"));
		if (miembro == null) {
			return null;
		}
		JsonArray listado = new JsonArray();
		for (JsonObject jugador : plantilla(miembro)) {
			listado.add(jugadorBean(comunidad, jugador));
		}
		return listado;
	}

	/** Suma del valor de mercado de la plantilla. */
	public long valorEquipo(JsonObject miembro) {
		long valor = 0;
		for (JsonObject jugador : plantilla(miembro)) {
			valor += leerCantidad(texto(jugador, "valorMercado"));
		}
		return valor;
	}

	/** Suma de los puntos de las jornadas 1..hasta con el sufijo dado ("", "b", "c", "d"); "-" no suma. */
	public static int puntos(JsonObject jugador, String sufijo, int hasta) {
		int puntos = 0;
		for (int jornada = 1; jornada <= hasta; jornada++) {
			String valor = texto(jugador, "jornada" + jornada + sufijo);
			if (!valor.equals("") && !valor.equals("-")) {
				puntos += Integer.parseInt(valor);
			}
		}
		return puntos;
	}

	/** Jornadas en las que el jugador tiene puntos. */
	public static int partidosJugados(JsonObject jugador, int hasta) {
		int partidos = 0;
		for (int jornada = 1; jornada <= hasta; jornada++) {
			String valor = texto(jugador, "jornada" + jornada);
			if (!valor.equals("") && !valor.equals("-")) {
				partidos++;
			}
		}
		return partidos;
	}

	/** La lista de la clave dada en el objeto; si falta, se crea vacía. */
	public static JsonArray lista(JsonObject objeto, String clave) {
		if (!objeto.has(clave)) {
			objeto.add(clave, new JsonArray());
		}
		return objeto.getAsJsonArray(clave);
	}

	/** El objeto de la clave dada; si falta, se crea vacío. */
	public static JsonObject objeto(JsonObject objeto, String clave) {
		if (!objeto.has(clave)) {
			objeto.add(clave, new JsonObject());
		}
		return objeto.getAsJsonObject(clave);
	}

	/** El miembro de la comunidad que tiene al jugador en su plantilla, o null si es del Manager. */
	public static JsonObject propietario(JsonObject comunidad, String identificador) {
		List<JsonObject> lista = filtrar(comunidad.getAsJsonArray("miembros"), m -> contiene(lista(m, "plantilla"), identificador));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/** Las ofertas (lista "ofertas") de una comunidad que cumplen la condición. */
	public List<JsonObject> ofertas(JsonObject comunidad, Predicate<JsonObject> condicion) {
		String idComunidad = texto(comunidad, "idComunidad");
		return filtrar(lista(raiz, "ofertas"), o -> texto(o, "idComunidad").equals(idComunidad) && condicion.test(o));
	}

	/** Los mensajes (lista "mensajes") de una comunidad que cumplen la condición, del más nuevo al más antiguo. */
	public List<JsonObject> mensajes(String idComunidad, Predicate<JsonObject> condicion) {
		List<JsonObject> resultado = filtrar(lista(raiz, "mensajes"), m -> texto(m, "idComunidad").equals(idComunidad) && condicion.test(m));
		resultado.sort((a, b) -> Integer.parseInt(texto(b, "idMensaje")) - Integer.parseInt(texto(a, "idMensaje")));
		return resultado;
	}

	/** El usuario recibe el mensaje si va a su nombre, o a todos ("Todos") y no lo escribió él. */
	public static boolean esReceptor(JsonObject mensaje, String usuario) {
		String receptor = texto(mensaje, "receptor");
		return receptor.equals(usuario) || (receptor.equals("Todos") && !texto(mensaje, "emisor").equals(usuario));
	}

	/** Mensajes recibidos en la comunidad que el usuario no ha leído (no está en su lista "leidoPor"). */
	public int mensajesSinLeer(String idComunidad, String usuario) {
		return mensajes(idComunidad, m -> esReceptor(m, usuario) && !contiene(lista(m, "leidoPor"), usuario)).size();
	}

	/** Presupuesto que le queda al miembro descontadas sus ofertas abiertas: su puja máxima. */
	public long presupuestoFinal(JsonObject comunidad, JsonObject miembro) {
		long presupuesto = miembro.get("presupuesto").getAsLong();
		for (JsonObject oferta : ofertas(comunidad, o -> texto(o, "emisor").equals(texto(miembro, "usuario")) && texto(o, "estado").equals("Abierta"))) {
			presupuesto -= oferta.get("oferta").getAsLong();
		}
		return presupuesto;
	}

	/**
	 * Un jugador con la forma de JugadorBean dentro de una comunidad: su propietario ("Manager" si no es de
	 * ningún miembro), si está en venta (en el mercado del Manager o puesto por su dueño), su cláusula y si su
	 * dueño lo tiene cedido por otro o puesto en cesión.
	 */
	public JsonObject jugadorBean(JsonObject comunidad, JsonObject jugador) {
		String identificador = texto(jugador, "identificador");
		JsonObject miembro = propietario(comunidad, identificador);
		JsonObject bean = jugadorPlantilla(jugador, miembro == null ? "Manager" : texto(miembro, "usuario"));
		boolean enVenta = miembro == null ? contiene(lista(comunidad, "mercado"), identificador) : contiene(lista(miembro, "enVenta"), identificador);
		bean.addProperty("enVenta", enVenta ? 1 : 0);
		if (miembro != null && objeto(miembro, "clausulas").has(identificador)) {
			bean.addProperty("clausula", formatear(objeto(miembro, "clausulas").get(identificador).getAsLong()));
		}
		bean.addProperty("fichadoHoy", 0);
		String usuario = miembro == null ? "" : texto(miembro, "usuario");
		bean.addProperty("cedido", ServiciosCesiones.cedido(this, texto(comunidad, "idComunidad"), usuario, identificador) ? 1 : 0);
		bean.addProperty("enCesion", ServiciosCesiones.cesionAbierta(this, texto(comunidad, "idComunidad"), usuario, identificador) == null ? 0 : 1);
		return bean;
	}

	/** Un jugador con la forma de JugadorPlantillaWSBean (puntos de la puntuación "A" y sus variantes b, c, d). */
	public JsonObject jugadorPlantilla(JsonObject jugador, String propietario) {
		int hasta = liga(texto(jugador, "liga")).get("jornadaPrimas").getAsInt();
		int puntos = puntos(jugador, "", hasta);
		int partidos = partidosJugados(jugador, hasta);

		JsonObject bean = new JsonObject();
		bean.addProperty("identificador", texto(jugador, "identificador"));
		bean.addProperty("id", Integer.parseInt(texto(jugador, "identificador")));
		bean.addProperty("nombre", texto(jugador, "nombre"));
		bean.addProperty("posicion", texto(jugador, "posicion"));
		bean.addProperty("equipo", texto(jugador, "equipo"));
		bean.addProperty("propietario", propietario);
		bean.addProperty("valorMercado", texto(jugador, "valorMercado"));
		bean.addProperty("puntos", String.valueOf(puntos));
		bean.addProperty("puntosb", String.valueOf(puntos(jugador, "b", hasta)));
		bean.addProperty("puntosc", String.valueOf(puntos(jugador, "c", hasta)));
		bean.addProperty("puntosd", String.valueOf(puntos(jugador, "d", hasta)));
		bean.addProperty("partidosJugados", String.valueOf(partidos));
		bean.addProperty("puntosMedia", partidos == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", (double) puntos / partidos));
		bean.add("estado", jugador.get("estado"));
		return bean;
	}

	/** Los partidos de una jornada de la liga, en el orden de los datos. */
	public List<JsonObject> partidos(String liga, int jornada) {
		return filtrar(raiz.getAsJsonArray("partidos"), p -> texto(p, "liga").equals(liga) && p.get("jornada").getAsInt() == jornada);
	}

	/** Un partido está jugado si tiene resultado. */
	public static boolean jugado(JsonObject partido) {
		return !texto(partido, "resultado1").equals("");
	}

	/** La primera jornada de la liga con algún partido sin jugar; 0 si están todos jugados. */
	public int jornadaSiguiente(String liga) {
		int siguiente = 0;
		for (JsonObject partido : filtrar(raiz.getAsJsonArray("partidos"), p -> texto(p, "liga").equals(liga) && !jugado(p))) {
			int jornada = partido.get("jornada").getAsInt();
			if (siguiente == 0 || jornada < siguiente) {
				siguiente = jornada;
			}
		}
		return siguiente;
	}

	/**
	 * Fecha y hora del partido en la hora del usuario: los datos están en UTC y timeZoneOffset son los
	 * minutos que hay que restar, como lo manda la app ("-120" = UTC+2).
	 */
	public static LocalDateTime horaLocal(JsonObject partido, String timeZoneOffset) {
		LocalDateTime utc = LocalDateTime.parse(texto(partido, "fecha") + " " + texto(partido, "hora"), DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
		return utc.minusMinutes(timeZoneOffset.equals("") ? 0 : Long.parseLong(timeZoneOffset));
	}
}
