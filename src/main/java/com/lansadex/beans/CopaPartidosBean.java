/*
 * One cup match between two players: cuando and the goals are ints, and the names and scores are
 * strings. It has getters only, so unset ints read 0 and unset strings read null.
 */
package com.lansadex.beans;

public class CopaPartidosBean {

	private int cuando;
	private int goles1;
	private int goles2;
	private String jugador1;
	private String jugador2;
	private String puntuacion1;
	private String puntuacion2;

	public int getCuando() {
		return cuando;
	}

	public int getGoles1() {
		return goles1;
	}

	public int getGoles2() {
		return goles2;
	}

	public String getJugador1() {
		return jugador1;
	}

	public String getJugador2() {
		return jugador2;
	}

	public String getPuntuacion1() {
		return puntuacion1;
	}

	public String getPuntuacion2() {
		return puntuacion2;
	}
}
