/*
 * Sustituto del servidor del juego: servicios NoticiasWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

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
		});
	}
}
