package com.lansadex.beans;

/**
 * The Class ComunidadBean.
 */
@SuppressWarnings("serial")
public class ComunidadBean {

	/** The id comunidad. */
	private int idComunidad;

	/** The nombre comunidad. */
	private String nombreComunidad;

	/** The tipo liga. */
	private String tipoLiga;

	/** The tipo premium comunidad. */
	private String tipoPremiumComunidad;

	/** The tipo puntuacion. */
	private String tipoPuntuacion;

	/** The jornada inicial. */
	private String jornadaInicial;

	/** The jornada final. */
	private String jornadaFinal;

	/** The primas clasificacion. */
	private String primasClasificacion;

	/** The primas clasificacion mes. */
	private String primasClasificacionMes;

	/** The num mensajes. */
	private int numMensajes;

	/** The num ofertas. */
	private int numOfertas;

	/** The num trueques. */
	private int numTrueques;

	/** The num usuarios. */
	private int numUsuarios;

	/** The presupuesto. */
	private String presupuesto;

	/** The en negativo. */
	private boolean enNegativo;

	/** The prestamos. */
	private int prestamos;

	/** The num jugadores. */
	private int numJugadores;

	/** The liga. */
	private String liga;

	/** The maximo usuarios. */
	private String maximoUsuarios;

	/** The privada. */
	private String privada;

	/** The contrasena. */
	private String contrasena;

	/** The tipo sorteo. */
	private String tipoSorteo;

	/** The cerrada. */
	private String cerrada;

	/** The comenzada. */
	private String comenzada;

	/** The copa sorteada. */
	private String copaSorteada;

	/** The dias finalizada. */
	private int diasFinalizada;

	/** The num jugadores mercado. */
	private int numJugadoresMercado;

	/** The mostrar precios. */
	private int mostrarPrecios;
	
	/** The amanecer positivo. */
	private int amanecerPositivo;
	
	/** The primas once ideal. */
	private int primasOnceIdeal;
	
	/** The tope jugadores. */
	private int topeJugadores;
	
	/** The sancion mas de20. */
	private int sancionMasDe20;
	
	/** The permitir acceso. */
	private boolean permitirAcceso;	

	/**
	 * Gets the prestamos.
	 * 
	 * @return the prestamos
	 */
	public int getPrestamos() {
		// This bean only carries settings and counters. No method checks one field against
		// another; for example, numUsuarios is an int and is never compared with maximoUsuarios,
		// which is text.
		return prestamos;
	}

	/**
	 * Sets the prestamos.
	 * 
	 * @param prestamos
	 *            the prestamos to set
	 */
	public void setPrestamos(int prestamos) {
		// Takes any int, negative or zero included, with no bound applied.
		this.prestamos = prestamos;
	}

	/**
	 * Gets the contrasena.
	 * 
	 * @return the contrasena
	 */
	public String getContrasena() {
		return contrasena;
	}

	/**
	 * Sets the contrasena.
	 * 
	 * @param contrasena
	 *            the contrasena to set
	 */
	public void setContrasena(String contrasena) {
		// Stored exactly as passed, and the getter returns the same reference. This class does not
		// change the value.
		this.contrasena = contrasena;
	}

	/**
	 * Gets the tipo liga.
	 * 
	 * @return the tipo liga
	 */
	public String getTipoLiga() {
		return tipoLiga;
	}

	/**
	 * Sets the tipo liga.
	 * 
	 * @param tipoLiga
	 *            the new tipo liga
	 */
	public void setTipoLiga(String tipoLiga) {
		this.tipoLiga = tipoLiga;
	}

	/**
	 * Gets the id comunidad.
	 * 
	 * @return the idComunidad
	 */
	public int getIdComunidad() {
		return idComunidad;
	}

	/**
	 * Sets the id comunidad.
	 * 
	 * @param idComunidad
	 *            the idComunidad to set
	 */
	public void setIdComunidad(int idComunidad) {
		this.idComunidad = idComunidad;
	}

	/**
	 * Gets the nombre comunidad.
	 * 
	 * @return the nombreComunidad
	 */
	public String getNombreComunidad() {
		return nombreComunidad;
	}

	/**
	 * Sets the nombre comunidad.
	 * 
	 * @param nombreComunidad
	 *            the nombreComunidad to set
	 */
	public void setNombreComunidad(String nombreComunidad) {
		this.nombreComunidad = nombreComunidad;
	}

	/**
	 * Gets the tipo premium comunidad.
	 * 
	 * @return the tipo premium comunidad
	 */
	public String getTipoPremiumComunidad() {
		return tipoPremiumComunidad;
	}

	/**
	 * Sets the tipo premium comunidad.
	 * 
	 * @param tipoPremiumComunidad
	 *            the new tipo premium comunidad
	 */
	public void setTipoPremiumComunidad(String tipoPremiumComunidad) {
		this.tipoPremiumComunidad = tipoPremiumComunidad;
	}

	/**
	 * Gets the tipo puntuacion.
	 * 
	 * @return the tipo puntuacion
	 */
	public String getTipoPuntuacion() {
		return tipoPuntuacion;
	}

	/**
	 * Sets the tipo puntuacion.
	 * 
	 * @param tipoPuntuacion
	 *            the new tipo puntuacion
	 */
	public void setTipoPuntuacion(String tipoPuntuacion) {
		this.tipoPuntuacion = tipoPuntuacion;
	}

	/**
	 * Gets the jornada inicial.
	 * 
	 * @return the jornadaInicial
	 */
	public String getJornadaInicial() {
		return jornadaInicial;
	}

	/**
	 * Sets the jornada inicial.
	 * 
	 * @param jornadaInicial
	 *            the jornadaInicial to set
	 */
	public void setJornadaInicial(String jornadaInicial) {
		// jornadaInicial and jornadaFinal are both text. Nothing here checks that either is a
		// number or that the first does not come after the last.
		this.jornadaInicial = jornadaInicial;
	}

	/**
	 * Gets the jornada final.
	 * 
	 * @return the jornadaFinal
	 */
	public String getJornadaFinal() {
		return jornadaFinal;
	}

	/**
	 * Sets the jornada final.
	 * 
	 * @param jornadaFinal
	 *            the jornadaFinal to set
	 */
	public void setJornadaFinal(String jornadaFinal) {
		this.jornadaFinal = jornadaFinal;
	}

	/**
	 * Gets the primas clasificacion.
	 * 
	 * @return the primasClasificacion
	 */
	public String getPrimasClasificacion() {
		return primasClasificacion;
	}

	/**
	 * Sets the primas clasificacion.
	 * 
	 * @param primasClasificacion
	 *            the primasClasificacion to set
	 */
	public void setPrimasClasificacion(String primasClasificacion) {
		// Held as text, while primasOnceIdeal is an int. No conversion between the two happens in
		// this class.
		this.primasClasificacion = primasClasificacion;
	}

	/**
	 * Gets the primas clasificacion mes.
	 * 
	 * @return the primas clasificacion mes
	 */
	public String getPrimasClasificacionMes() {
		return primasClasificacionMes;
	}

	/**
	 * Sets the primas clasificacion mes.
	 * 
	 * @param primasClasificacionMes
	 *            the new primas clasificacion mes
	 */
	public void setPrimasClasificacionMes(String primasClasificacionMes) {
		this.primasClasificacionMes = primasClasificacionMes;
	}

	/**
	 * Gets the num mensajes.
	 * 
	 * @return the numMensajes
	 */
	public int getNumMensajes() {
		return numMensajes;
	}

	/**
	 * Sets the num mensajes.
	 * 
	 * @param numMensajes
	 *            the numMensajes to set
	 */
	public void setNumMensajes(int numMensajes) {
		// The num counters are plain ints that callers set. Nothing here increments them or keeps
		// them in step with any list.
		this.numMensajes = numMensajes;
	}

	/**
	 * Gets the num ofertas.
	 * 
	 * @return the numOfertas
	 */
	public int getNumOfertas() {
		return numOfertas;
	}

	/**
	 * Sets the num ofertas.
	 * 
	 * @param numOfertas
	 *            the numOfertas to set
	 */
	public void setNumOfertas(int numOfertas) {
		this.numOfertas = numOfertas;
	}

	/**
	 * Gets the num trueques.
	 * 
	 * @return the numTrueques
	 */
	public int getNumTrueques() {
		return numTrueques;
	}

	/**
	 * Sets the num trueques.
	 * 
	 * @param numTrueques
	 *            the numTrueques to set
	 */
	public void setNumTrueques(int numTrueques) {
		this.numTrueques = numTrueques;
	}

	/**
	 * Gets the num usuarios.
	 * 
	 * @return the numUsuarios
	 */
	public int getNumUsuarios() {
		return numUsuarios;
	}

	/**
	 * Sets the num usuarios.
	 * 
	 * @param numUsuarios
	 *            the numUsuarios to set
	 */
	public void setNumUsuarios(int numUsuarios) {
		// Accepts any int. The value is not checked against maximoUsuarios or numJugadores.
		this.numUsuarios = numUsuarios;
	}

	/**
	 * Gets the presupuesto.
	 * 
	 * @return the presupuesto
	 */
	public String getPresupuesto() {
		return presupuesto;
	}

	/**
	 * Sets the presupuesto.
	 * 
	 * @param presupuesto
	 *            the presupuesto to set
	 */
	public void setPresupuesto(String presupuesto) {
		// presupuesto is kept as text, so any arithmetic needs the caller to parse it first. A
		// null or non-numeric value is stored without complaint.
		this.presupuesto = presupuesto;
	}

	/**
	 * Checks if is en negativo.
	 * 
	 * @return the enNegativo
	 */
	public boolean isEnNegativo() {
		return enNegativo;
	}

	/**
	 * Sets the en negativo.
	 * 
	 * @param enNegativo
	 *            the enNegativo to set
	 */
	public void setEnNegativo(boolean enNegativo) {
		// Independent of presupuesto: setting either one leaves the other unchanged.
		this.enNegativo = enNegativo;
	}

	/**
	 * Gets the num jugadores.
	 * 
	 * @return the numJugadores
	 */
	public int getNumJugadores() {
		return numJugadores;
	}

	/**
	 * Sets the num jugadores.
	 * 
	 * @param numJugadores
	 *            the numJugadores to set
	 */
	public void setNumJugadores(int numJugadores) {
		this.numJugadores = numJugadores;
	}

	/**
	 * @return the liga
	 */
	public String getLiga() {
		return liga;
	}

	/**
	 * @param liga
	 *            the liga to set
	 */
	public void setLiga(String liga) {
		this.liga = liga;
	}

	/**
	 * @return the maximoUsuarios
	 */
	public String getMaximoUsuarios() {
		return maximoUsuarios;
	}

	/**
	 * @param maximoUsuarios
	 *            the maximoUsuarios to set
	 */
	public void setMaximoUsuarios(String maximoUsuarios) {
		// Text, unlike the int numUsuarios, so comparing the two needs a parse by the caller.
		this.maximoUsuarios = maximoUsuarios;
	}

	/**
	 * @return the privada
	 */
	public String getPrivada() {
		return privada;
	}

	/**
	 * @param privada
	 *            the privada to set
	 */
	public void setPrivada(String privada) {
		// Kept as a String, not a boolean like enNegativo, so any text, including null, is stored
		// as given.
		this.privada = privada;
	}

	/**
	 * Gets the tipo sorteo.
	 * 
	 * @return the tipoSorteo
	 */
	public String getTipoSorteo() {
		return tipoSorteo;
	}

	/**
	 * Sets the tipo sorteo.
	 * 
	 * @param tipoSorteo
	 *            the tipoSorteo to set
	 */
	public void setTipoSorteo(String tipoSorteo) {
		this.tipoSorteo = tipoSorteo;
	}

	/**
	 * Gets the cerrada.
	 * 
	 * @return the cerrada
	 */
	public String getCerrada() {
		return cerrada;
	}

	/**
	 * Sets the cerrada.
	 * 
	 * @param cerrada
	 *            the cerrada to set
	 */
	public void setCerrada(String cerrada) {
		// cerrada, comenzada and copaSorteada are String flags too. Their setters accept any text
		// and do not affect one another.
		this.cerrada = cerrada;
	}

	/**
	 * Gets the comenzada.
	 * 
	 * @return the comenzada
	 */
	public String getComenzada() {
		return comenzada;
	}

	/**
	 * Sets the comenzada.
	 * 
	 * @param comenzada
	 *            the comenzada to set
	 */
	public void setComenzada(String comenzada) {
		this.comenzada = comenzada;
	}

	/**
	 * Gets the copa sorteada.
	 * 
	 * @return the copa sorteada
	 */
	public String getCopaSorteada() {
		return copaSorteada;
	}

	/**
	 * Sets the copa sorteada.
	 * 
	 * @param copaSorteada
	 *            the new copa sorteada
	 */
	public void setCopaSorteada(String copaSorteada) {
		this.copaSorteada = copaSorteada;
	}

	/**
	 * @return the diasFinalizada
	 */
	public int getDiasFinalizada() {
		return diasFinalizada;
	}

	/**
	 * @param diasFinalizada
	 *            the diasFinalizada to set
	 */
	public void setDiasFinalizada(int diasFinalizada) {
		// Stored as given. A negative value is not rejected.
		this.diasFinalizada = diasFinalizada;
	}

	/**
	 * Gets the num jugadores mercado.
	 * 
	 * @return the num jugadores mercado
	 */
	public int getNumJugadoresMercado() {
		return numJugadoresMercado;
	}

	/**
	 * Sets the num jugadores mercado.
	 * 
	 * @param numJugadoresMercado
	 *            the new num jugadores mercado
	 */
	public void setNumJugadoresMercado(int numJugadoresMercado) {
		this.numJugadoresMercado = numJugadoresMercado;
	}

	/**
	 * Gets the mostrar precios.
	 * 
	 * @return the mostrar precios
	 */
	public int getMostrarPrecios() {
		return mostrarPrecios;
	}

	/**
	 * Sets the mostrar precios.
	 * 
	 * @param mostrarPrecios
	 *            the new mostrar precios
	 */
	public void setMostrarPrecios(int mostrarPrecios) {
		// An int rather than a boolean. The setter takes any value, so which numbers mean what is
		// not fixed in this class.
		this.mostrarPrecios = mostrarPrecios;
	}

	/**
	 * Gets the amanecer positivo.
	 * 
	 * @return the amanecer positivo
	 */
	public int getAmanecerPositivo() {
		return amanecerPositivo;
	}

	/**
	 * Sets the amanecer positivo.
	 * 
	 * @param amanecerPositivo
	 *            the new amanecer positivo
	 */
	public void setAmanecerPositivo(int amanecerPositivo) {
		// Same shape as mostrarPrecios: an int setting with no range check.
		this.amanecerPositivo = amanecerPositivo;
	}
	
	/**
	 * Gets the primas once ideal.
	 * 
	 * @return the primas once ideal
	 */
	public int getPrimasOnceIdeal() {
		return primasOnceIdeal;
	}

	/**
	 * Sets the primas once ideal.
	 * 
	 * @param primasOnceIdeal
	 *            the new primas once ideal
	 */
	public void setPrimasOnceIdeal(int primasOnceIdeal) {
		this.primasOnceIdeal = primasOnceIdeal;
	}

	/**
	 * Gets the tope jugadores.
	 * 
	 * @return the tope jugadores
	 */
	public int getTopeJugadores() {
		return topeJugadores;
	}

	/**
	 * Sets the tope jugadores.
	 * 
	 * @param topeJugadores
	 *            the new tope jugadores
	 */
	public void setTopeJugadores(int topeJugadores) {
		// Not compared against numJugadores or numJugadoresMercado here. The value is simply
		// stored.
		this.topeJugadores = topeJugadores;
	}
	
	/**
	 * Gets the sancion mas de20.
	 * 
	 * @return the sancion mas de20
	 */
	public int getSancionMasDe20() {
		return sancionMasDe20;
	}

	/**
	 * Sets the sancion mas de20.
	 * 
	 * @param sancionMasDe20
	 *            the new sancion mas de20
	 */
	public void setSancionMasDe20(int sancionMasDe20) {
		this.sancionMasDe20 = sancionMasDe20;
	}

	/**
	 * Gets the permitir acceso.
	 * 
	 * @return the permitir acceso
	 */
	public boolean isPermitirAcceso() {
		// Defaults to false until set, as does enNegativo. The int fields default to 0 and the
		// String fields to null.
		return permitirAcceso;
	}

	/**
	 * Sets the permitir acceso.
	 * 
	 * @param permitirAcceso
	 *            the new permitir acceso
	 */
	public void setPermitirAcceso(boolean permitirAcceso) {
		this.permitirAcceso = permitirAcceso;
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
