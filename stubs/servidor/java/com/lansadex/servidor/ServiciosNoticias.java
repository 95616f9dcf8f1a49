/*
 * Sustituto del servidor del juego: servicios NoticiasWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosNoticias {

	/** Noticias por página. */
	static final int TAMANO_PAGINA = 10;

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Muro de la comunidad, de la más nueva a la más antigua, por páginas
		servicios.put("NoticiasWS/cargarNoticias", peticion -> {
			if (datos.miembroLogueado(peticion) == null) {
				return JsonNull.INSTANCE;
			}
			return pagina(datos, peticion);
		});

		//Publica una noticia (identificador "") o cambia el texto de una del autor; devuelve la página 0
		servicios.put("NoticiasWS/editarNoticia", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray noticias = datos.comunidad(texto(peticion, "idComunidad")).getAsJsonArray("noticias");
			String fecha = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
			if (texto(peticion, "identificador").equals("")) {
				JsonObject noticia = new JsonObject();
				noticia.addProperty("identificador", siguienteIdentificador(datos));
				noticia.addProperty("usuario", texto(miembro, "usuario"));
				noticia.addProperty("noticia", texto(peticion, "cuerpoNoticia"));
				noticia.addProperty("fechaCreacion", fecha);
				noticia.addProperty("fechaModificacion", "");
				noticia.addProperty("marcado", 0);
				noticia.addProperty("idioma", texto(peticion, "idioma"));
				noticias.add(noticia);
			} else {
				JsonObject noticia = noticia(noticias, texto(peticion, "identificador"));
				if (noticia == null || !texto(noticia, "usuario").equals(texto(miembro, "usuario"))) {
					return JsonNull.INSTANCE;
				}
				noticia.addProperty("noticia", texto(peticion, "cuerpoNoticia"));
				noticia.addProperty("fechaModificacion", fecha);
			}
			return pagina(datos, peticion);
		});

		//Borra una noticia del autor
		servicios.put("NoticiasWS/eliminarNoticia", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			JsonArray noticias = datos.comunidad(texto(peticion, "idComunidad")).getAsJsonArray("noticias");
			JsonObject noticia = noticia(noticias, texto(peticion, "identificador"));
			if (noticia == null || !texto(noticia, "usuario").equals(texto(miembro, "usuario"))) {
				return "ERROR";
			}
			noticias.remove(noticia);
			return "RESULTADO_OK";
		});

		//El administrador marca una noticia, o la desmarca si ya lo estaba
		servicios.put("NoticiasWS/marcarNoticia", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null || !texto(miembro, "rol").equals("administrador")) {
				return "ERROR";
			}
			JsonArray noticias = datos.comunidad(texto(peticion, "idComunidad")).getAsJsonArray("noticias");
			JsonObject noticia = noticia(noticias, texto(peticion, "identificador"));
			if (noticia == null) {
				return "ERROR";
			}
			noticia.addProperty("marcado", noticia.get("marcado").getAsInt() == 1 ? 0 : 1);
			return "RESULTADO_OK";
		});
	}

	/** La página pedida del muro de la comunidad, de la más nueva a la más antigua. */
	private static JsonArray pagina(Datos datos, JsonObject peticion) {
		List<JsonObject> noticias = new ArrayList<JsonObject>();
		for (JsonElement elemento : datos.comunidad(texto(peticion, "idComunidad")).getAsJsonArray("noticias")) {
			noticias.add(elemento.getAsJsonObject());
		}
		noticias.sort((a, b) -> b.get("identificador").getAsInt() - a.get("identificador").getAsInt());

		String pagina = texto(peticion, "pagina");
		int desde = (pagina.equals("") ? 0 : Integer.parseInt(pagina)) * TAMANO_PAGINA;
		JsonArray listado = new JsonArray();
		for (int i = desde; i < noticias.size() && i < desde + TAMANO_PAGINA; i++) {
			listado.add(noticias.get(i));
		}
		return listado;
	}

	/** La noticia con ese identificador, o null. */
	private static JsonObject noticia(JsonArray noticias, String identificador) {
		for (JsonElement elemento : noticias) {
			if (texto(elemento.getAsJsonObject(), "identificador").equals(identificador)) {
				return elemento.getAsJsonObject();
			}
		}
		return null;
	}

	/** Un identificador mayor que el de cualquier noticia de cualquier comunidad. */
	private static int siguienteIdentificador(Datos datos) {
		int mayor = 0;
		for (JsonElement comunidad : datos.raiz.getAsJsonArray("comunidades")) {
			for (JsonElement noticia : comunidad.getAsJsonObject().getAsJsonArray("noticias")) {
				mayor = Math.max(mayor, noticia.getAsJsonObject().get("identificador").getAsInt());
			}
		}
		return mayor + 1;
	}
}
