package com.lansadex.beans;

import com.lansadex.utils.FechaUtils;

import java.sql.Date;

/**
 * fecha and fechaDB are two forms of one date. Each setter rewrites the other field, so they stay
 * in step only when the setters are used.
 */
@SuppressWarnings("serial")
public class ErrorBean {

	private String navegador;

	/** The fecha. */
	private String fecha;

	/** The fecha db. */
	private Date fechaDB;

	/** The clase. */
	private String clase;

	/** The comunidad. */
	private String comunidad;

	/** The exception. */
	private String exception;

	/** The identificador. */
	private String identificador;

	/** The nombre comunidad. */
	private String nombreComunidad;

	/** The tipo. */
	private String tipo;

	/**
	 * Gets the fecha.
	 * 
	 * @return the fecha
	 */
	public String getFecha() {
		return fecha;
	}

	/**
	 * Sets the fecha.
	 * 
	 * @param fecha
	 *            the fecha to set
	 */
	public void setFecha(String fecha) {
		// Writing the text also parses it into fechaDB through FechaUtils, so callers need to set
		// only one of the two.
		this.fecha = fecha;

		FechaUtils fechaUtils = new FechaUtils();
		this.fechaDB = fechaUtils.convertToDB(fecha);
	}

	/**
	 * Gets the fecha db.
	 * 
	 * @return the fecha db
	 */
	public Date getFechaDB() {
		return fechaDB;
	}

	/**
	 * Sets the fecha db.
	 * 
	 * @param fechaDB
	 *            the new fecha db
	 */
	public void setFechaDB(Date fechaDB) {
		// Reverse of setFecha: fecha is rebuilt from the date with the hour included. Whichever of
		// the two setters runs last decides both fields.
		this.fechaDB = fechaDB;

		FechaUtils fechaUtils = new FechaUtils();
		this.fecha = fechaUtils.convertToViewWithHour(fechaDB);
	}

	/**
	 * Gets the clase.
	 * 
	 * @return the clase
	 */
	public String getClase() {
		return clase;
	}

	/**
	 * Sets the clase.
	 * 
	 * @param clase
	 *            the clase to set
	 */
	public void setClase(String clase) {
		this.clase = clase;
	}

	/**
	 * Gets the comunidad.
	 * 
	 * @return the comunidad
	 */
	public String getComunidad() {
		return comunidad;
	}

	/**
	 * Sets the comunidad.
	 * 
	 * @param comunidad
	 *            the comunidad to set
	 */
	public void setComunidad(String comunidad) {
		// comunidad and nombreComunidad are separate fields. Setting one leaves the other as it
		// was.
		this.comunidad = comunidad;
	}

	/**
	 * Gets the exception.
	 * 
	 * @return the exception
	 */
	public String getException() {
		return exception;
	}

	/**
	 * Sets the exception.
	 * 
	 * @param exception
	 *            the exception to set
	 */
	public void setException(String exception) {
		this.exception = exception;
	}

	/**
	 * Gets the identificador.
	 * 
	 * @return the identificador
	 */
	public String getIdentificador() {
		return identificador;
	}

	/**
	 * Sets the identificador.
	 * 
	 * @param identificador
	 *            the identificador to set
	 */
	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	/**
	 * Gets the nombre comunidad.
	 * 
	 * @return the nombre comunidad
	 */
	public String getNombreComunidad() {
		return nombreComunidad;
	}

	/**
	 * Sets the nombre comunidad.
	 * 
	 * @param nombreComunidad
	 *            the new nombre comunidad
	 */
	public void setNombreComunidad(String nombreComunidad) {
		this.nombreComunidad = nombreComunidad;
	}

	/**
	 * Gets the tipo.
	 * 
	 * @return the tipo
	 */
	public String getTipo() {
		return tipo;
	}

	/**
	 * Sets the tipo.
	 * 
	 * @param tipo
	 *            the new tipo
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * Gets the navegador.
	 * 
	 * @return the navegador
	 */
	public String getNavegador() {
		return navegador;
	}

	/**
	 * Sets the navegador.
	 * 
	 * @param navegador
	 *            the new navegador
	 */
	public void setNavegador(String navegador) {
		// Stored as given, null included. No other field depends on it.
		this.navegador = navegador;
	}

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Gets the serial version uid.
	 * 
	 * @return the serialversionuid
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
