package com.lansadex.beans;

import com.lansadex.utils.FechaUtils;

import java.sql.Date;

/**
 * The amounts cantidad, comision, cantidadFinal and coste are text, and nothing here derives one
 * from another. cantidadFinal has to be set by the caller.
 */
public class PrestamoBean {
	private static final long serialVersionUID = 1L;
	/**
	 * identificador is text here, unlike the int identifiers of some other beans.
	 */
	public String identificador;
	public String emisor;
	public String receptor;
	public String estado;
	/**
	 * fecha and fechaDB stay in sync only through setFecha and setFechaDB. Both fields are public,
	 * so assigning either one directly leaves the other unchanged.
	 */
	public String fecha;
	public Date fechaDB;
	public int jornada;
	public String cantidad;
	public String comision;
	public String cantidadFinal;
	public String coste;
	/**
	 * @return the emisor
	 */
	public String getEmisor() {
		return emisor;
	}
	/**
	 * @param emisor the emisor to set
	 */
	public void setEmisor(String emisor) {
		this.emisor = emisor;
	}
	/**
	 * @return the estado
	 */
	public String getEstado() {
		return estado;
	}
	/**
	 * @param estado the estado to set
	 */
	public void setEstado(String estado) {
		this.estado = estado;
	}
	/**
	 * @return the fecha
	 */
	public String getFecha() {
		return fecha;
	}
	/**
	 * @param fecha the fecha to set
	 */
	public void setFecha(String fecha) {
		this.fecha = fecha;
		// Each call replaces fechaDB with the value parsed from the new text.
		fechaDB = new FechaUtils().convertToDB(fecha);
	}
	/**
	 * @return the fechaDB
	 */
	public Date getFechaDB() {
		return fechaDB;
	}
	/**
	 * @param fechaDB the fechaDB to set
	 */
	public void setFechaDB(Date fechaDB) {
		this.fechaDB = fechaDB;
		// The text is rebuilt from the DB date with convertToViewWithHour, so it follows that
		// format rather than whatever was last passed to setFecha.
		fecha = new FechaUtils().convertToViewWithHour(fechaDB);
	}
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
	 * @return the jornada
	 */
	public int getJornada() {
		return jornada;
	}
	/**
	 * @param jornada the jornada to set
	 */
	public void setJornada(int jornada) {
		this.jornada = jornada;
	}
	/**
	 * @return the receptor
	 */
	public String getReceptor() {
		return receptor;
	}
	/**
	 * @param receptor the receptor to set
	 */
	public void setReceptor(String receptor) {
		this.receptor = receptor;
	}
	/**
	 * @return the cantidad
	 */
	public String getCantidad() {
		return cantidad;
	}
	/**
	 * @param cantidad the cantidad to set
	 */
	public void setCantidad(String cantidad) {
		this.cantidad = cantidad;
	}
	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Returns the same constant as getSerialVersionUID.
		return serialVersionUID;
	}
	/**
	 * @return the comision
	 */
	public String getComision() {
		return comision;
	}
	/**
	 * @param comision the comision to set
	 */
	public void setComision(String comision) {
		this.comision = comision;
	}
	/**
	 * @return the cantidadFinal
	 */
	public String getCantidadFinal() {
		return cantidadFinal;
	}
	/**
	 * @param cantidadFinal the cantidadFinal to set
	 */
	public void setCantidadFinal(String cantidadFinal) {
		this.cantidadFinal = cantidadFinal;
	}
	/**
	 * @return the coste
	 */
	public String getCoste() {
		return coste;
	}
	/**
	 * @param coste the coste to set
	 */
	public void setCoste(String coste) {
		this.coste = coste;
	}
	
	
}
