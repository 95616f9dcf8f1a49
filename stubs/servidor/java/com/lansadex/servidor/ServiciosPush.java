/*
 * Sustituto del servidor del juego: servicios PushWS/*. Los dispositivos registrados para recibir push
 * (usuario y token) se guardan en la lista "registrosPush" de datos.json; el sustituto no envía ningún push.
 */
package com.lansadex.servidor;

import com.google.gson.JsonObject;

import java.util.Map;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosPush {

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Registra el token del dispositivo para el usuario (una vez cada pareja usuario y token)
		servicios.put("PushWS/registrarGCM", peticion -> {
			String usuario = texto(peticion, "usuario");
			String idGCM = texto(peticion, "idGCM");
			if (datos.usuarioPorNombre(usuario) == null || idGCM.equals("")) {
				return "ERROR";
			}
			if (Datos.filtrar(Datos.lista(datos.raiz, "registrosPush"), r -> texto(r, "usuario").equals(usuario) && texto(r, "idGCM").equals(idGCM)).isEmpty()) {
				JsonObject registro = new JsonObject();
				registro.addProperty("usuario", usuario);
				registro.addProperty("idGCM", idGCM);
				Datos.lista(datos.raiz, "registrosPush").add(registro);
			}
			return "RESULTADO_OK";
		});
	}
}
