package com.lansadex.beans;

/**
 * Player row whose figures, including puntos, are all carried as strings. compareTo orders players
 * by puntos, highest first.
 */
public class JugadorPlantillaWSBean implements Comparable<Object>{
	public String identificador;
	public String nombre;
	public String posicion;
	public String propietario;
	public String valorMercado;
	public String equipo;
	public String puntos;
	public String puntosMedia;
	public String partidosJugados;
	public String puntosb;
	public String puntosc;
	public String puntosd;
	public String puntose;
	public int id;
	/**
	 * Package-private unlike the other fields, so outside the package it is reachable only through
	 * getEstado and setEstado.
	 */
	LesionBean estado;
	/**
	 * @return the identificador
	 */
	public String getIdentificador() {
		return identificador;
	}
	/**
	 * @param identificador the identificador to set
	 */
	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre;
	}
	/**
	 * @param nombre the nombre to set
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	/**
	 * @return the posicion
	 */
	public String getPosicion() {
		return posicion;
	}
	/**
	 * @param posicion the posicion to set
	 */
	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}
	/**
	 * @return the valorMercado
	 */
	public String getValorMercado() {
		return valorMercado;
	}
	/**
	 * @param valorMercado the valorMercado to set
	 */
	public void setValorMercado(String valorMercado) {
		this.valorMercado = valorMercado;
	}
	/**
	 * @return the equipo
	 */
	public String getEquipo() {
		return equipo;
	}
	/**
	 * @param equipo the equipo to set
	 */
	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}
	/**
	 * @return the puntos
	 */
	public String getPuntos() {
		return puntos;
	}
	/**
	 * @param puntos the puntos to set
	 */
	public void setPuntos(String puntos) {
		this.puntos = puntos;
	}
	/**
	 * @return the puntosMedia
	 */
	public String getPuntosMedia() {
		return puntosMedia;
	}
	/**
	 * @param puntosMedia the puntosMedia to set
	 */
	public void setPuntosMedia(String puntosMedia) {
		this.puntosMedia = puntosMedia;
	}
	/**
	 * @return the partidosJugados
	 */
	public String getPartidosJugados() {
		return partidosJugados;
	}
	/**
	 * @param partidosJugados the partidosJugados to set
	 */
	public void setPartidosJugados(String partidosJugados) {
		this.partidosJugados = partidosJugados;
	}
	/**
	 * @return the puntosb
	 */
	public String getPuntosb() {
		return puntosb;
	}
	/**
	 * @param puntosb the puntosb to set
	 */
	public void setPuntosb(String puntosb) {
		this.puntosb = puntosb;
	}
	/**
	 * @return the puntosc
	 */
	public String getPuntosc() {
		return puntosc;
	}
	/**
	 * @param puntosc the puntosc to set
	 */
	public void setPuntosc(String puntosc) {
		this.puntosc = puntosc;
	}
	/**
	 * @return the puntosd
	 */
	public String getPuntosd() {
		return puntosd;
	}
	/**
	 * @param puntosd the puntosd to set
	 */
	public void setPuntosd(String puntosd) {
		this.puntosd = puntosd;
	}
	/**
	 * @return the puntose
	 */
	public String getPuntose() {
		return puntose;
	}
	/**
	 * @param puntose the puntose to set
	 */
	public void setPuntose(String puntose) {
		this.puntose = puntose;
	}
	/**
	 * @return the propietario
	 */
	public String getPropietario() {
		return propietario;
	}
	/**
	 * @param propietario the propietario to set
	 */
	public void setPropietario(String propietario) {
		this.propietario = propietario;
	}
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the estado
	 */
	public LesionBean getEstado() {
		return estado;
	}
	/**
	 * @param estado the estado to set
	 */
	public void setEstado(LesionBean estado) {
		this.estado = estado;
	}
	
	/**
	 * Returns 1 when this player has fewer points, so an ascending sort puts higher scores first.
	 * Example: this "5" against another "12" gives 1, so this one sorts after.
	 */
	@Override
	public int compareTo(Object o) {
		// The argument must be a JugadorPlantillaWSBean, or the cast throws ClassCastException. A
		// null argument passes the cast and counts as 0 points.
		JugadorPlantillaWSBean dbf = (JugadorPlantillaWSBean) o;
		int x1=0,x2=0;
		// A null puntos on either side counts as 0. Text that is not an integer makes new Integer
		// throw NumberFormatException.
		if(dbf!=null && dbf.getPuntos()!=null)
			x1 = new Integer(dbf.getPuntos()).intValue();
		if(this.getPuntos()!=null)
			x2 = new Integer(this.getPuntos()).intValue();
		if ( x2 < x1) {
			  return 1;
		} else if ( x2 == x1) {
			return 0;
		} else {
			return -1;
		} 	
	}

}
