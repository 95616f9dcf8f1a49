/*
 * Sustituto del servidor del juego: servicios MensajesWS/* (lista "mensajes" de datos.json: comunidad, emisor,
 * receptor o "Todos", asunto, cuerpo, fecha, quién lo ha leído y, en una respuesta, el mensaje al que contesta).
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosMensajes {

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Bandeja de entrada: los mensajes al usuario o a todos; leido "0" = no lo ha leído
		servicios.put("MensajesWS/cargarMensajesRecibidos", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			String usuario = texto(miembro, "usuario");
			JsonArray listado = new JsonArray();
			for (JsonObject mensaje : datos.mensajes(texto(peticion, "idComunidad"), m -> Datos.esReceptor(m, usuario))) {
				JsonObject bean = bean(mensaje, usuario);
				bean.add("emisor", mensaje.get("emisor"));
				listado.add(bean);
			}
			return listado;
		});

		//Mensajes que ha escrito el usuario, con su receptor en lugar del emisor
		servicios.put("MensajesWS/cargarMensajesEnviados", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray listado = new JsonArray();
			for (JsonObject mensaje : datos.mensajes(texto(peticion, "idComunidad"), m -> texto(m, "emisor").equals(texto(miembro, "usuario")))) {
				JsonObject bean = bean(mensaje, texto(miembro, "usuario"));
				bean.add("receptor", mensaje.get("receptor"));
				listado.add(bean);
			}
			return listado;
		});

		//Un mensaje recibido con el cuerpo al que contesta; leido es el de antes de abrirlo, y queda leído
		servicios.put("MensajesWS/verMensajeRecibido", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			JsonObject mensaje = miembro == null ? null : mensaje(datos, peticion, m -> Datos.esReceptor(m, texto(miembro, "usuario")));
			if (mensaje == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject bean = completo(datos, mensaje, texto(miembro, "usuario"));
			if (!Datos.contiene(Datos.lista(mensaje, "leidoPor"), texto(miembro, "usuario"))) {
				Datos.lista(mensaje, "leidoPor").add(texto(miembro, "usuario"));
			}
			return bean;
		});

		//Un mensaje que ha escrito el usuario
		servicios.put("MensajesWS/verMensajeEnviado", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			JsonObject mensaje = miembro == null ? null : mensaje(datos, peticion, m -> texto(m, "emisor").equals(texto(miembro, "usuario")));
			return mensaje == null ? JsonNull.INSTANCE : completo(datos, mensaje, texto(miembro, "usuario"));
		});

		//Escribe a un miembro de la comunidad o a todos ("Todos"); con idMensaje contesta al emisor de ese mensaje recibido
		servicios.put("MensajesWS/enviarMensaje", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			String emisor = texto(miembro, "usuario");
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			String receptor = texto(peticion, "receptor");
			String asunto = texto(peticion, "asunto");
			JsonObject original = null;
			if (!texto(peticion, "idMensaje").equals("")) {
				original = mensaje(datos, peticion, m -> Datos.esReceptor(m, emisor));
				if (original == null) {
					return "ERROR";
				}
				receptor = texto(original, "emisor");
				asunto = texto(original, "asunto");
			}
			if (!receptor.equals("Todos") && (receptor.equals(emisor) || Datos.miembro(comunidad, receptor) == null)) {
				return "ERROR";
			}

			int id = 0;
			for (JsonElement otro : Datos.lista(datos.raiz, "mensajes")) {
				id = Math.max(id, Integer.parseInt(texto(otro.getAsJsonObject(), "idMensaje")));
			}
			JsonObject mensaje = new JsonObject();
			mensaje.addProperty("idMensaje", String.valueOf(id + 1));
			mensaje.add("idComunidad", comunidad.get("idComunidad"));
			mensaje.addProperty("emisor", emisor);
			mensaje.addProperty("receptor", receptor);
			mensaje.addProperty("asunto", asunto);
			mensaje.addProperty("cuerpo", texto(peticion, "cuerpo"));
			mensaje.addProperty("fecha", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
			mensaje.add("leidoPor", new JsonArray());
			if (original != null) {
				mensaje.addProperty("respondeA", texto(original, "idMensaje"));
			}
			Datos.lista(datos.raiz, "mensajes").add(mensaje);
			return "RESULTADO_OK";
		});
	}

	/** El mensaje idMensaje de la comunidad de la petición que cumple la condición, o null. */
	private static JsonObject mensaje(Datos datos, JsonObject peticion, Predicate<JsonObject> condicion) {
		List<JsonObject> lista = datos.mensajes(texto(peticion, "idComunidad"), m -> texto(m, "idMensaje").equals(texto(peticion, "idMensaje")) && condicion.test(m));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * Un mensaje con la forma de MensajesBean para una fila de las listas: estado 0 con asunto, 1 sin asunto,
	 * 2 y 3 lo mismo enviado a todos; leido según lo haya leído el usuario (los suyos cuentan como leídos).
	 */
	private static JsonObject bean(JsonObject mensaje, String usuario) {
		JsonObject bean = new JsonObject();
		bean.add("idMensaje", mensaje.get("idMensaje"));
		bean.add("asunto", mensaje.get("asunto"));
		bean.addProperty("estado", (texto(mensaje, "asunto").equals("") ? 1 : 0) + (texto(mensaje, "receptor").equals("Todos") ? 2 : 0));
		bean.add("fecha", mensaje.get("fecha"));
		boolean leido = texto(mensaje, "emisor").equals(usuario) || Datos.contiene(Datos.lista(mensaje, "leidoPor"), usuario);
		bean.addProperty("leido", leido ? "1" : "0");
		return bean;
	}

	/** El mensaje entero: emisor, receptor, cuerpo y el cuerpo del mensaje al que contesta ("" si no contesta a ninguno). */
	private static JsonObject completo(Datos datos, JsonObject mensaje, String usuario) {
		JsonObject bean = bean(mensaje, usuario);
		bean.add("emisor", mensaje.get("emisor"));
		bean.add("receptor", mensaje.get("receptor"));
		bean.add("cuerpo", mensaje.get("cuerpo"));
		List<JsonObject> anterior = Datos.filtrar(Datos.lista(datos.raiz, "mensajes"), m -> texto(m, "idMensaje").equals(texto(mensaje, "respondeA")));
		bean.addProperty("cuerpoAnterior", anterior.isEmpty() ? "" : texto(anterior.get(0), "cuerpo"));
		return bean;
	}
}
