/*
 * A community the user belongs to, with its id and name as read-only strings.
 */
package com.lansadex.beans;

public class UsuarioComunidadBean {

	private String idComunidad;
	private String nombreComunidad;

	public String getIdComunidad() {
		return idComunidad;
	}

	public String getNombreComunidad() {
		return nombreComunidad;
	}
}
