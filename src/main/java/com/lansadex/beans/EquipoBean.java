/*
 * A team's name, image and rss text; CargarComunidadWS receives these beans inside a map filled by
 * Gson.
 */
package com.lansadex.beans;

public class EquipoBean {

	private String imagen;
	private String nombreEquipo;
	private String rss;

	public String getImagen() {
		return imagen;
	}

	public String getNombreEquipo() {
		return nombreEquipo;
	}

	public String getRss() {
		return rss;
	}
}
