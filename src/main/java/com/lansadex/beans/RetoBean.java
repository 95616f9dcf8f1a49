/*
 * A challenge between jugador1 and jugador2 in a round, with an id, the sender's points and the
 * reto text. identificador, both players and reto have setters; jornada and puntosEmisor are
 * read-only here and stay null unless filled by reflection.
 */
package com.lansadex.beans;

public class RetoBean {

	private String identificador;
	private String jornada;
	private String jugador1;
	private String jugador2;
	private String puntosEmisor;
	private String reto;

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public String getJornada() {
		return jornada;
	}

	public String getJugador1() {
		return jugador1;
	}

	public void setJugador1(String jugador1) {
		this.jugador1 = jugador1;
	}

	public String getJugador2() {
		return jugador2;
	}

	public void setJugador2(String jugador2) {
		this.jugador2 = jugador2;
	}

	public String getPuntosEmisor() {
		return puntosEmisor;
	}

	public String getReto() {
		return reto;
	}

	public void setReto(String reto) {
		this.reto = reto;
	}
}
