/*
 * Carries one record's values between layers as mostly public String and int fields, and no setter
 * validates its input. The date is held twice, as display text and as a java.sql.Date, and each
 * date setter rebuilds the other form through FechaUtils, so whichever setter ran last decides
 * both. Instances sort by puntos, read as an integer, highest first.
 */
package com.lansadex.beans;

import com.lansadex.utils.FechaUtils;

import java.sql.Date;

@SuppressWarnings("serial")
public class CesionBean implements Comparable<Object> {

	public String emisor;
	public String estado;
	public String fecha;
	public Date fechaDB;
	public String identificador;
	public String identificadorJugador;
	public int jornada;
	public String nombreJugador;
	public String precio;
	public String receptor;
	public String valorMercado;
	public String equipo;
	public String posicion;
	public String puntos;
	public String puntosMedia;
	public String partidosJugados;
	public int idJugador;
	/**
	 * Package-private, unlike the other fields, so outside the package it is reachable only
	 * through its accessors.
	 */
	LesionBean estadoLesion;



	public String getEmisor() {
		return emisor;
	}

	public void setEmisor(String emisor) {
		this.emisor = emisor;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;

		// Writing the text form recomputes fechaDB with convertToDB, keeping the two date fields
		// in step; assigning the public fields directly skips this conversion.
		FechaUtils fechaUtils = new FechaUtils();
		this.fechaDB = fechaUtils.convertToDB(fecha);
	}

	public Date getFechaDB() {
		return fechaDB;
	}

	public void setFechaDB(Date fechaDB) {
		this.fechaDB = fechaDB;

		// Mirror of setFecha: fecha is rebuilt from the given Date through convertToViewWithHour,
		// overwriting any text set earlier.
		FechaUtils fechaUtils = new FechaUtils();
		this.fecha = fechaUtils.convertToViewWithHour(fechaDB);
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public String getIdentificadorJugador() {
		return identificadorJugador;
	}

	public void setIdentificadorJugador(String identificadorJugador) {
		this.identificadorJugador = identificadorJugador;
	}

	public int getJornada() {
		return jornada;
	}

	public void setJornada(int jornada) {
		this.jornada = jornada;
	}

	public String getNombreJugador() {
		return nombreJugador;
	}

	public void setNombreJugador(String nombreJugador) {
		this.nombreJugador = nombreJugador;
	}

	public String getPrecio() {
		return precio;
	}

	public void setPrecio(String precio) {
		this.precio = precio;
	}

	public String getReceptor() {
		return receptor;
	}

	public void setReceptor(String receptor) {
		this.receptor = receptor;
	}

	public String getValorMercado() {
		return valorMercado;
	}

	public void setValorMercado(String valorMercado) {
		this.valorMercado = valorMercado;
	}

	public String getEquipo() {

		return this.equipo;
	}

	public void setEquipo(String equipo) {
		this.equipo = equipo;

	}

	public String getPosicion() {
		return posicion;
	}

	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}

	public String getPuntos() {
		return puntos;
	}

	public void setPuntos(String puntos) {
		this.puntos = puntos;
	}

	public String getPuntosMedia() {
		return puntosMedia;
	}

	public void setPuntosMedia(String puntosMedia) {
		this.puntosMedia = puntosMedia;
	}

	public String getPartidosJugados() {
		return partidosJugados;
	}

	public void setPartidosJugados(String partidosJugados) {
		this.partidosJugados = partidosJugados;
	}

	public int getIdJugador() {
		return idJugador;
	}

	public void setIdJugador(int idJugador) {
		this.idJugador = idJugador;
	}

	public LesionBean getEstadoLesion() {
		return estadoLesion;
	}

	public void setEstadoLesion(LesionBean estadoLesion) {
		this.estadoLesion = estadoLesion;
	}

	/**
	 * Orders by descending puntos. The argument must be a CesionBean or the cast throws
	 * ClassCastException, and a puntos string that is not a whole number makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public int compareTo(Object obj) {
		CesionBean p = (CesionBean) obj;

		int val1 = 0, val2 = 0;

		// A null argument or a null puntos counts as 0 instead of failing, so such beans sort
		// after any positive score.
		if (p != null && p.getPuntos() != null) {
			val1 = Integer.valueOf(p.getPuntos());
		}

		if (this.getPuntos() != null) {
			val2 = Integer.valueOf(this.getPuntos());
		}
		// val2 is this bean's score and val1 the other's; for this = "12" and other = "30", 12 <
		// 30 returns 1, placing this bean after the other.
		if (val2 < val1) {
			return 1;
		} else if (val2 == val1) {
			return 0;
		} else {
			return -1;
		}

	}

	private static final long serialVersionUID = 1L;

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
