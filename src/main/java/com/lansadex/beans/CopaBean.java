package com.lansadex.beans;

/**
 * Sorting a list of these ranks entries by compareTo below. golaverageString is kept apart from
 * golaverage and is never consulted there.
 */
@SuppressWarnings("serial")
public class CopaBean implements Comparable<Object> {

	/** The empatados. */
	private int empatados;

	/** The ganados. */
	private int ganados;

	/** The gol average. */
	private int golaverage;

	/** The grupo. */
	private String grupo;

	/** The jugados. */
	private int jugados;

	/** The nombre. */
	private String nombre;

	/** The numero. */
	private int numero;

	/** The perdidos. */
	private int perdidos;

	/** The puntos. */
	private int puntos;

	/** The golaverage string. */
	private String golaverageString;

	/** The clasificacion general. */
	private int clasificacionGeneral;

	/** The valor equipo. */
	private int valorEquipo;

	/**
	 * Gets the empatados.
	 * 
	 * @return the empatados
	 */
	public int getEmpatados() {
		return empatados;
	}

	/**
	 * Sets the empatados.
	 * 
	 * @param empatados
	 *            the empatados to set
	 */
	public void setEmpatados(int empatados) {
		this.empatados = empatados;
	}

	/**
	 * Gets the ganados.
	 * 
	 * @return the ganados
	 */
	public int getGanados() {
		return ganados;
	}

	/**
	 * Sets the ganados.
	 * 
	 * @param ganados
	 *            the ganados to set
	 */
	public void setGanados(int ganados) {
		this.ganados = ganados;
	}

	/**
	 * Gets the gol average.
	 * 
	 * @return the gol average
	 */
	public int getGolaverage() {
		return golaverage;
	}

	/**
	 * Sets the gol average.
	 * 
	 * @param golaverage
	 *            the new gol average
	 */
	public void setGolaverage(int golaverage) {
		this.golaverage = golaverage;
	}

	/**
	 * Gets the grupo.
	 * 
	 * @return the grupo
	 */
	public String getGrupo() {
		return grupo;
	}

	/**
	 * Sets the grupo.
	 * 
	 * @param grupo
	 *            the new grupo
	 */
	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	/**
	 * Gets the jugados.
	 * 
	 * @return the jugados
	 */
	public int getJugados() {
		return jugados;
	}

	/**
	 * Sets the jugados.
	 * 
	 * @param jugados
	 *            the new jugados
	 */
	public void setJugados(int jugados) {
		this.jugados = jugados;
	}

	/**
	 * Gets the nombre.
	 * 
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * Sets the nombre.
	 * 
	 * @param nombre
	 *            the new nombre
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * Gets the numero.
	 * 
	 * @return the numero
	 */
	public int getNumero() {
		return numero;
	}

	/**
	 * Sets the numero.
	 * 
	 * @param numero
	 *            the new numero
	 */
	public void setNumero(int numero) {
		this.numero = numero;
	}

	/**
	 * Gets the perdidos.
	 * 
	 * @return the perdidos
	 */
	public int getPerdidos() {
		return perdidos;
	}

	/**
	 * Sets the perdidos.
	 * 
	 * @param perdidos
	 *            the new perdidos
	 */
	public void setPerdidos(int perdidos) {
		this.perdidos = perdidos;
	}

	/**
	 * Gets the puntos.
	 * 
	 * @return the puntos
	 */
	public int getPuntos() {
		return puntos;
	}

	/**
	 * Sets the puntos.
	 * 
	 * @param puntos
	 *            the new puntos
	 */
	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}

	/**
	 * Gets the golaverage string.
	 * 
	 * @return the golaverage string
	 */
	public String getGolaverageString() {
		return golaverageString;
	}

	/**
	 * Sets the golaverage string.
	 * 
	 * @param golaverageString
	 *            the new golaverage string
	 */
	public void setGolaverageString(String golaverageString) {
		// Independent of golaverage: setting one does not update the other.
		this.golaverageString = golaverageString;
	}

	/**
	 * Gets the clasificacion general.
	 * 
	 * @return the clasificacion general
	 */
	public int getClasificacionGeneral() {
		return clasificacionGeneral;
	}

	/**
	 * Sets the clasificacion general.
	 * 
	 * @param clasificacionGeneral
	 *            the new clasificacion general
	 */
	public void setClasificacionGeneral(int clasificacionGeneral) {
		this.clasificacionGeneral = clasificacionGeneral;
	}

	/**
	 * Gets the valor equipo.
	 * 
	 * @return the valor equipo
	 */
	public int getValorEquipo() {
		return valorEquipo;
	}

	/**
	 * Sets the valor equipo.
	 * 
	 * @param valorEquipo
	 *            the new valor equipo
	 */
	public void setValorEquipo(int valorEquipo) {
		this.valorEquipo = valorEquipo;
	}

	/**
	 * Ranking keys, in order: puntos highest first, then golaverage highest first, then
	 * valorEquipo lowest first, then clasificacionGeneral lowest first. Returns 0 only when all
	 * four match. Example: two entries with 9 puntos and golaverage 4, and valorEquipo 100 and
	 * 150: the one with 100 comes first.
	 */
	@Override
	public int compareTo(Object obj) {
		int retorno = 0;

		// Throws ClassCastException for any other type. A null argument throws
		// NullPointerException on the first getter call.
		CopaBean tMOld = (CopaBean) obj;

		if (getPuntos() < tMOld.getPuntos()) {
			retorno = 1;

		} else if (getPuntos() == tMOld.getPuntos()) {
			if (getGolaverage() < tMOld.getGolaverage()) {
				retorno = 1;

			} else if (getGolaverage() == tMOld.getGolaverage()) {
				// Unlike the two keys above, a larger value here ranks lower.
				if (getValorEquipo() > tMOld.getValorEquipo()) {
					retorno = 1;

				} else if (getValorEquipo() == tMOld.getValorEquipo()) {
					if (getClasificacionGeneral() > tMOld
							.getClasificacionGeneral()) {
						retorno = 1;

					} else if (getClasificacionGeneral() == tMOld
							.getClasificacionGeneral()) {
						retorno = 0;

					} else {
						retorno = -1;
					}

				} else {
					retorno = -1;
				}

			} else {
				retorno = -1;
			}
		} else {
			retorno = -1;
		}
		return retorno;
	}

	/**
	 * The Constant serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
