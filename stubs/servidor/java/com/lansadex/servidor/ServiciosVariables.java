/*
 * Sustituto del servidor del juego: servicios VariablesWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosVariables {

	/** Si la petición trae usuario y contraseña, la contraseña debe ser la suya. */
	private static boolean credencialesValidas(Datos datos, JsonObject peticion) {
		return !peticion.has("usuarioLogueado") || !peticion.has("contrasena") || datos.usuarioLogueado(peticion) != null;
	}

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Banners: el bloque "banners" de los datos ("1" enciende un hueco)
		servicios.put("VariablesWS/obtenerBanners", peticion -> datos.raiz.getAsJsonObject("banners"));

		//Última versión publicada de la app
		servicios.put("VariablesWS/obtenerAppVersion", peticion -> texto(datos.raiz, "appVersion"));

		//Bloqueo de cada liga para crear y buscar comunidades: "0" libre, "1"-"3" limitan el tramo, "4" bloqueada
		servicios.put("VariablesWS/obtenerLigaBloqueos", peticion -> datos.raiz.getAsJsonObject("ligaBloqueos"));

		//Fecha de la última actualización de lesionados y sancionados de la liga; null si la liga no existe
		servicios.put("VariablesWS/obtenerFechaLesionados", peticion -> {
			JsonObject liga = datos.liga(texto(peticion, "liga"));
			return liga == null ? JsonNull.INSTANCE : texto(liga, "fechaLesionados");
		});

		//"1" si la jornada siguiente ya tiene algún partido jugado (adelantado), "0" si no
		servicios.put("VariablesWS/comprobarSiExisteJornadaAdelantada", peticion -> {
			String liga = texto(peticion, "liga");
			return datos.partidos(liga, datos.jornadaSiguiente(liga)).stream().anyMatch(Datos::jugado) ? "1" : "0";
		});

		//Guarda el informe de un error de la app
		servicios.put("VariablesWS/guardarExcepcion", peticion -> {
			if (!credencialesValidas(datos, peticion)) {
				return "ERROR";
			}
			datos.raiz.getAsJsonArray("excepciones").add(peticion);
			return "RESULTADO_OK";
		});

		//Guarda una impresión de banner (idBanner y, con comunidad abierta, quién la vio)
		servicios.put("VariablesWS/guardarBannerImpresion", peticion -> {
			if (!credencialesValidas(datos, peticion)) {
				return "ERROR";
			}
			datos.raiz.getAsJsonArray("impresionesBanner").add(peticion);
			return "RESULTADO_OK";
		});
	}
}
