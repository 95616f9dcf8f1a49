/*
 * Carries one row of per-temporada figures. The text fields are equipo, imagenIcono, media,
 * nombreJugador and temporada, and the int counters are jugados, puntos and onceIdeal; each sits
 * behind a getter and setter that only assigns or returns it.
 */
package com.lansadex.beans;

import java.io.Serializable;

public class JugadorTemporadasBean implements Serializable {
	/**
	 * A fixed serialization id; it holds the same value as the one declared in LesionBean.
	 */
	private static final long serialVersionUID = 2434472927324094077L;
	
	public String equipo;
	public String imagenIcono;
	public int jugados;
	/**
	 * media is kept as text while puntos and jugados are ints, so no average is computed from them
	 * here.
	 */
	public String media;
	public String nombreJugador;
	public int puntos;
	public String temporada;
	public int onceIdeal;
	
	public String getEquipo() {
		return equipo;
	}
	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}
	public String getImagenIcono() {
		return imagenIcono;
	}
	public void setImagenIcono(String imagenIcono) {
		this.imagenIcono = imagenIcono;
	}
	public int getJugados() {
		return jugados;
	}
	public void setJugados(int jugados) {
		this.jugados = jugados;
	}
	public String getMedia() {
		return media;
	}
	public void setMedia(String media) {
		this.media = media;
	}
	public String getNombreJugador() {
		return nombreJugador;
	}
	public void setNombreJugador(String nombreJugador) {
		this.nombreJugador = nombreJugador;
	}
	public int getPuntos() {
		return puntos;
	}
	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}
	public String getTemporada() {
		return temporada;
	}
	public void setTemporada(String temporada) {
		this.temporada = temporada;
	}
	public int getOnceIdeal() {
		return onceIdeal;
	}
	public void setOnceIdeal(int onceIdeal) {
		this.onceIdeal = onceIdeal;
	}
	
	
}
