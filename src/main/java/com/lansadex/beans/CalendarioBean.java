/*
 * One calendar fixture held as text: two teams with their images and results, date, time, round
 * and a link. Each field is a String with a getter only, so nothing in the class sets it and it
 * stays null unless filled by reflection, such as Gson's.
 */
package com.lansadex.beans;

public class CalendarioBean {

	private String enlace;
	private String equipo1;
	private String equipo2;
	private String fecha;
	private String hora;
	private String img1;
	private String img2;
	private String jornada;
	private String resultado1;
	private String resultado2;

	public String getEnlace() {
		return enlace;
	}

	public String getEquipo1() {
		return equipo1;
	}

	public String getEquipo2() {
		return equipo2;
	}

	public String getFecha() {
		return fecha;
	}

	public String getHora() {
		return hora;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public String getJornada() {
		return jornada;
	}

	public String getResultado1() {
		return resultado1;
	}

	public String getResultado2() {
		return resultado2;
	}
}
