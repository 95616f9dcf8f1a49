/*
 * Sustituto sencillo del servidor del juego (no es el juego): un servidor HTTP que carga
 * stubs/servidor/datos.json en memoria y contesta a los servicios "<Grupo>WS/<metodo>" que llama la app
 * con los datos de ese fichero. No calcula puntuaciones ni cierra mercados, y ningún usuario es premium.
 */
package com.lansadex.servidor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ServidorLansaDex {

	/** Un servicio recibe el JSON de la petición y devuelve un String (texto plano), un JsonElement o null. */
	public interface Servicio {
		Object atender(JsonObject peticion);
	}

	private final HttpServer servidor;
	private final Map<String, Servicio> servicios = new HashMap<String, Servicio>();
	/** Los datos en memoria, para ver lo que han guardado los servicios */
	public final Datos datos;

	private ServidorLansaDex(int puerto, Datos datos) throws IOException {
		this.datos = datos;
		//Cada grupo de servicios registra los suyos con la clave "GrupoWS/metodo"
		ServiciosUsuarios.registrar(servicios, datos);
		ServiciosComunidades.registrar(servicios, datos);
		ServiciosEquipos.registrar(servicios, datos);
		ServiciosJugador.registrar(servicios, datos);
		ServiciosNoticias.registrar(servicios, datos);
		ServiciosVariables.registrar(servicios, datos);
		ServiciosMercado.registrar(servicios, datos);
		ServiciosSeguimientos.registrar(servicios, datos);
		ServiciosMensajes.registrar(servicios, datos);
		ServiciosCesiones.registrar(servicios, datos);
		ServiciosRetos.registrar(servicios, datos);
		ServiciosPush.registrar(servicios, datos);
		ServiciosPuntuaciones.registrar(servicios, datos);
		ServiciosCopa.registrar(servicios, datos);
		ServiciosClasificacion.registrar(servicios, datos);
		ServiciosRankings.registrar(servicios, datos);

		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
	}

	/** Arranca el servidor en 127.0.0.1 con una copia nueva de los datos (puerto 0 = cualquier puerto libre). */
	public static ServidorLansaDex arrancar(int puerto) throws IOException {
		return new ServidorLansaDex(puerto, Datos.cargar());
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	public void parar() {
		servidor.stop(0);
	}

	private void atender(HttpExchange intercambio) throws IOException {
		try {
			//El servicio son los dos últimos segmentos de la ruta: <Grupo>WS/<metodo>
			String[] partes = intercambio.getRequestURI().getPath().split("/");
			String clave = partes.length >= 2 ? partes[partes.length - 2] + "/" + partes[partes.length - 1] : "";
			Servicio servicio = servicios.get(clave);
			if (servicio == null) {
				responder(intercambio, 404, "text/plain", "Servicio desconocido: " + clave);
				return;
			}

			JsonObject peticion = leerPeticion(intercambio.getRequestBody());
			Object respuesta = servicio.atender(peticion);

			if (respuesta instanceof String) {
				responder(intercambio, 200, "text/plain", (String) respuesta);
			} else {
				responder(intercambio, 200, "application/json", new Gson().toJson((JsonElement) respuesta));
			}
		} catch (Exception e) {
			e.printStackTrace();
			responder(intercambio, 500, "text/plain", "ERROR");
		}
	}

	private static JsonObject leerPeticion(InputStream entrada) throws IOException {
		String cuerpo = new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
		try {
			JsonElement elemento = JsonParser.parseString(cuerpo);
			if (elemento != null && elemento.isJsonObject()) {
				return elemento.getAsJsonObject();
			}
		} catch (Exception e) {
			//Un cuerpo vacío o que no es JSON cuenta como una petición sin claves
		}
		return new JsonObject();
	}

	private static void responder(HttpExchange intercambio, int codigo, String tipo, String texto) throws IOException {
		byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", tipo + "; charset=UTF-8");
		//Una longitud -1 indica una respuesta sin cuerpo
		intercambio.sendResponseHeaders(codigo, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ServidorLansaDex servidor = arrancar(puerto);
		System.out.println("Servidor LansaDex en http://127.0.0.1:" + servidor.getPuerto() + "/LansaDex/");
	}
}
