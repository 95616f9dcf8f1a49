/*
 * An offer for a player between a sender and a receiver: its state and amount, and the player's
 * id, name, team, position, points, average, matches played and market value, all as strings. Only
 * estado, identificadorOferta and oferta can be changed after creation; every other field has a
 * getter only and stays as it was filled.
 */
package com.lansadex.beans;

public class OfertaBean {

	private String destinatario;
	private String emisor;
	private String equipo;
	private String estado;
	/**
	 * The injury state is a separate LesionBean object, not a string like the other fields.
	 */
	private LesionBean estadoLesion;
	private String identificadorJugador;
	private String identificadorOferta;
	private String nombreJugador;
	private String oferta;
	private String partidosJugados;
	private String posicion;
	private String puntos;
	private String puntosMedia;
	private String valorMercado;

	public String getDestinatario() {
		return destinatario;
	}

	public String getEmisor() {
		return emisor;
	}

	public String getEquipo() {
		return equipo;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public LesionBean getEstadoLesion() {
		return estadoLesion;
	}

	public String getIdentificadorJugador() {
		return identificadorJugador;
	}

	/**
	 * identificadorOferta can be set but not read back: the class has no getter for it.
	 */
	public void setIdentificadorOferta(String identificadorOferta) {
		this.identificadorOferta = identificadorOferta;
	}

	public String getNombreJugador() {
		return nombreJugador;
	}

	public String getOferta() {
		return oferta;
	}

	public void setOferta(String oferta) {
		this.oferta = oferta;
	}

	public String getPartidosJugados() {
		return partidosJugados;
	}

	public String getPosicion() {
		return posicion;
	}

	public String getPuntos() {
		return puntos;
	}

	public String getPuntosMedia() {
		return puntosMedia;
	}

	public String getValorMercado() {
		return valorMercado;
	}
}
