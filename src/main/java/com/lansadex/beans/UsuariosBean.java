/*
 * Holds one user's account, team, lineup, notification and premium data as plain mutable fields,
 * each read and written through its own getter and setter with no checks or conversion. The only
 * logic is validar, which looks at usuario and then contrasena and returns one of three status
 * strings. Callers fill the bean through setters and read it back later. No field depends on
 * another, so nothing keeps related values in step, such as the numbered player slots, the lineup
 * slots or the paired email and push preferences. validar reads only whatever usuario and
 * contrasena were last set to.
 */
package com.lansadex.beans;

import java.sql.Date;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String and the Date
 * null and every int and long at 0 until a setter runs.
 */
public class UsuariosBean{
	
	/**
	 * A constant 1L that the class reads only through the static getSerialVersionUID at the end.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * usuario and contrasena are the only fields validar inspects; the setters store them exactly
	 * as passed, with no trimming or length check.
	 */
	private String usuario;
	private String contrasena;
	private String rol;
	/**
	 * A java.sql.Date, which is mutable; the setter keeps the caller's object and the getter hands
	 * back that same object, so a change made through either reference shows up in the bean.
	 */
	private Date fecha_conexion;
	private String conectado;
	/**
	 * Defaults to 0 when no setter has run, so 0 and an unset value cannot be told apart from
	 * here.
	 */
	private long minutos_conexion;
	/**
	 * presupuesto and valorEquipo are Strings, while presupuestoFinal and pujaMaxima further down
	 * are ints; the bean does no parsing, so any arithmetic across them needs conversion by the
	 * caller.
	 */
	private String presupuesto;
	private String valorEquipo;
	/**
	 * Eleven player identifiers, each in its own field rather than an array, so code that walks
	 * them must call all eleven accessors by name, and another slot would need a new field plus a
	 * getter and setter pair.
	 */
	private String identificadorJugador1;
	private String identificadorJugador2;
	private String identificadorJugador3;
	private String identificadorJugador4;
	private String identificadorJugador5;
	private String identificadorJugador6;
	private String identificadorJugador7;
	private String identificadorJugador8;
	private String identificadorJugador9;
	private String identificadorJugador10;
	private String identificadorJugador11;
	/**
	 * sistema, identificador and puntosTotales are plain Strings; nothing here relates sistema to
	 * how many lineup slots are filled.
	 */
	private String sistema;
	private String identificador;
	private String puntosTotales;
	/**
	 * Lineup slots are declared from 11 down to 1, which has no effect on their accessors; they
	 * are set apart from the identificadorJugador slots, and the bean never checks that a lineup
	 * entry appears among them.
	 */
	private String jugadorAlineado11;
	private String jugadorAlineado10;
	private String jugadorAlineado9;
	private String jugadorAlineado8;
	private String jugadorAlineado7;
	private String jugadorAlineado6;
	private String jugadorAlineado5;
	private String jugadorAlineado4;
	private String jugadorAlineado3;
	private String jugadorAlineado2;
	private String jugadorAlineado1;
	/**
	 * ofertaRechazada, truequeRechazado and retoAceptado are ints that start at 0; this class
	 * gives no meaning to any particular value.
	 */
	private int ofertaRechazada;
	private String enNegativo;
	private String idioma;
	private String idUsuario;
	private String tipoUsuario;
	private String nombre;
	private String apellidos;
	private int truequeRechazado;
	/**
	 * One String per event type for email preferences; the bean stores whatever value it is given
	 * and never reads these itself.
	 */
	private String emailOfertaAbierta;
	private String emailOfertaAceptada;
	private String emailOfertaModificada;
	private String emailOfertaRechazada;
	private String emailRetoAbierto;
	private String emailRetoRechazado;
	private String emailTruequeAbierto;
	private String emailTruequeAceptado;
	private String emailTruequeModificado;
	private String emailTruequeRechazado;
	private String emailCesionAceptada;
	private String emailClausulaAceptada;
	private String emailPackAceptado;
	private String comunidadDefecto;
	private String mostrarEquipos;
	/**
	 * codigoVerificacion and verificadoEmail are stored but never compared here; any check of the
	 * code against user input happens outside this class.
	 */
	private int codigoVerificacion;
	private int verificadoEmail;
	private int retoAceptado;
	private String auxiliar;
	private String email;
	private int pujaMaxima;
	private int presupuestoFinal;
	/**
	 * Push preferences mirror the email ones event for event, but each is stored on its own, so
	 * one channel can be set while the other stays null.
	 */
	private String pushOfertaAbierta;
	private String pushOfertaAceptada;
	private String pushOfertaRechazada;
	private String pushOfertaModificada;
	private String pushTruequeAbierto;
	private String pushTruequeAceptado;
	private String pushTruequeRechazado;
	private String pushTruequeModificado;
	private String pushRetoAbierto;
	private String pushRetoRechazado;
	private String pushCesionAceptada;
	private String pushClausulaAceptada;
	private String pushPackAceptado;
	private String emailMensaje;
	private String pushMensaje;
	/**
	 * All tokens are held in a single String; any splitting into separate values is left to the
	 * caller.
	 */
	private String tokens;
	private String ccid;
	private String tipoCCID;
	/**
	 * A long with no unit fixed by this class; it stays 0 until setFechaPremium runs.
	 */
	private long fechaPremium;
	private String tipoPremium;
	private String ip;
	private String pais;
	
	// VALIDAR QUE EL USUARIO Y LA CONTRASENA CUMPLEN CON LO MINIMO NECESARIO
	public String validar(){
		// This starting value is always overwritten by one of the three branches below, so the
		// method never returns an empty string.
		String resultado = "";
		// The null test runs before length(), so a null username returns instead of throwing. The
		// username is checked first, so with usuario "" and contrasena null the result is
		// "errorUsuario" and the password is never looked at.
		if(usuario == null || usuario.length() < 1){
			resultado = "errorUsuario";
		} else{
			// Reached only when the username has at least one character; for example, usuario
			// "ana" with contrasena "" gives "errorContrasena".
			if(contrasena == null || contrasena.length() < 1){
				resultado = "errorContrasena";
			} else{
				// Length of at least one is the only test for both fields, so a username or
				// password of a single space counts as correct.
				resultado = "correcto";
			}				
		}
		return resultado;
	}
	
	/**
	 * Returns the password as stored, with no masking; any caller of the getter sees the raw
	 * value.
	 */
	public String getContrasena() {
		return contrasena;
	}
	public void setContrasena(String contrasena) {
		this.contrasena = contrasena;
	}
	public String getUsuario() {
		return usuario;
	}
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	public String getRol() {
		return rol;
	}
	/**
	 * retoAceptado's accessors sit between getRol and setRol; order of methods has no effect on
	 * behaviour.
	 */
	public int getRetoAceptado() {
		return retoAceptado;
	}

	public void setRetoAceptado(int retoAceptado) {
		this.retoAceptado = retoAceptado;
	}

	public void setRol(String rol) {
		this.rol = rol;
	}

	public String getConectado() {
		return conectado;
	}
	public void setConectado(String conectado) {
		this.conectado = conectado;
	}
	/**
	 * Hands back the stored Date object itself rather than a copy.
	 */
	public Date getFecha_conexion() {
		return fecha_conexion;
	}
	/**
	 * Stores the caller's Date object; changing it afterwards also changes the value held here.
	 */
	public void setFecha_conexion(Date fecha_conexion) {
		this.fecha_conexion = fecha_conexion;
	}
	public long getMinutos_conexion() {
		return minutos_conexion;
	}
	public void setMinutos_conexion(long minutos_conexion) {
		this.minutos_conexion = minutos_conexion;
	}
	public String getPresupuesto() {
		return presupuesto;
	}
	public void setPresupuesto(String presupuesto) {
		this.presupuesto = presupuesto;
	}
	public String getValorEquipo() {
		return valorEquipo;
	}
	public void setValorEquipo(String valorEquipo) {
		this.valorEquipo = valorEquipo;
	}
	/**
	 * Accessors run in order 1, 10, 11, then 2 to 9; each reads or writes only its own numbered
	 * field.
	 */
	public String getIdentificadorJugador1() {
		return identificadorJugador1;
	}
	public void setIdentificadorJugador1(String identificadorJugador1) {
		this.identificadorJugador1 = identificadorJugador1;
	}
	public String getIdentificadorJugador10() {
		return identificadorJugador10;
	}
	public void setIdentificadorJugador10(String identificadorJugador10) {
		this.identificadorJugador10 = identificadorJugador10;
	}
	public String getIdentificadorJugador11() {
		return identificadorJugador11;
	}
	public void setIdentificadorJugador11(String identificadorJugador11) {
		this.identificadorJugador11 = identificadorJugador11;
	}
	public String getIdentificadorJugador2() {
		return identificadorJugador2;
	}
	public void setIdentificadorJugador2(String identificadorJugador2) {
		this.identificadorJugador2 = identificadorJugador2;
	}
	public String getIdentificadorJugador3() {
		return identificadorJugador3;
	}
	public void setIdentificadorJugador3(String identificadorJugador3) {
		this.identificadorJugador3 = identificadorJugador3;
	}
	public String getIdentificadorJugador4() {
		return identificadorJugador4;
	}
	public void setIdentificadorJugador4(String identificadorJugador4) {
		this.identificadorJugador4 = identificadorJugador4;
	}
	public String getIdentificadorJugador5() {
		return identificadorJugador5;
	}
	public void setIdentificadorJugador5(String identificadorJugador5) {
		this.identificadorJugador5 = identificadorJugador5;
	}
	public String getIdentificadorJugador6() {
		return identificadorJugador6;
	}
	public void setIdentificadorJugador6(String identificadorJugador6) {
		this.identificadorJugador6 = identificadorJugador6;
	}
	public String getIdentificadorJugador7() {
		return identificadorJugador7;
	}
	public void setIdentificadorJugador7(String identificadorJugador7) {
		this.identificadorJugador7 = identificadorJugador7;
	}
	public String getIdentificadorJugador8() {
		return identificadorJugador8;
	}
	public void setIdentificadorJugador8(String identificadorJugador8) {
		this.identificadorJugador8 = identificadorJugador8;
	}
	public String getIdentificadorJugador9() {
		return identificadorJugador9;
	}
	public void setIdentificadorJugador9(String identificadorJugador9) {
		this.identificadorJugador9 = identificadorJugador9;
	}
	/**
	 * Lineup accessors use the same 1, 10, 11, 2 to 9 order and, like the player slots, touch only
	 * their own field.
	 */
	public String getJugadorAlineado1() {
		return jugadorAlineado1;
	}
	public void setJugadorAlineado1(String jugadorAlineado1) {
		this.jugadorAlineado1 = jugadorAlineado1;
	}
	public String getJugadorAlineado10() {
		return jugadorAlineado10;
	}
	public void setJugadorAlineado10(String jugadorAlineado10) {
		this.jugadorAlineado10 = jugadorAlineado10;
	}
	public String getJugadorAlineado11() {
		return jugadorAlineado11;
	}
	public void setJugadorAlineado11(String jugadorAlineado11) {
		this.jugadorAlineado11 = jugadorAlineado11;
	}
	public String getJugadorAlineado2() {
		return jugadorAlineado2;
	}
	public void setJugadorAlineado2(String jugadorAlineado2) {
		this.jugadorAlineado2 = jugadorAlineado2;
	}
	public String getJugadorAlineado3() {
		return jugadorAlineado3;
	}
	public void setJugadorAlineado3(String jugadorAlineado3) {
		this.jugadorAlineado3 = jugadorAlineado3;
	}
	public String getJugadorAlineado4() {
		return jugadorAlineado4;
	}
	public void setJugadorAlineado4(String jugadorAlineado4) {
		this.jugadorAlineado4 = jugadorAlineado4;
	}
	public String getJugadorAlineado5() {
		return jugadorAlineado5;
	}
	public void setJugadorAlineado5(String jugadorAlineado5) {
		this.jugadorAlineado5 = jugadorAlineado5;
	}
	public String getJugadorAlineado6() {
		return jugadorAlineado6;
	}
	public void setJugadorAlineado6(String jugadorAlineado6) {
		this.jugadorAlineado6 = jugadorAlineado6;
	}
	public String getJugadorAlineado7() {
		return jugadorAlineado7;
	}
	public void setJugadorAlineado7(String jugadorAlineado7) {
		this.jugadorAlineado7 = jugadorAlineado7;
	}
	public String getJugadorAlineado8() {
		return jugadorAlineado8;
	}
	public void setJugadorAlineado8(String jugadorAlineado8) {
		this.jugadorAlineado8 = jugadorAlineado8;
	}
	public String getJugadorAlineado9() {
		return jugadorAlineado9;
	}
	public void setJugadorAlineado9(String jugadorAlineado9) {
		this.jugadorAlineado9 = jugadorAlineado9;
	}
	public String getSistema() {
		return sistema;
	}
	public void setSistema(String sistema) {
		this.sistema = sistema;
	}
	public String getIdentificador() {
		return identificador;
	}
	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}
	public String getPuntosTotales() {
		return puntosTotales;
	}
	public void setPuntosTotales(String puntosTotales) {
		this.puntosTotales = puntosTotales;
	}
	/**
	 * Unlike most flags in this class, this one is an int, so callers compare numbers rather than
	 * strings.
	 */
	public int getOfertaRechazada() {
		return ofertaRechazada;
	}
	public void setOfertaRechazada(int ofertaRechazada) {
		this.ofertaRechazada = ofertaRechazada;
	}
	public String getEnNegativo() {
		return enNegativo;
	}
	public void setEnNegativo(String enNegativo) {
		this.enNegativo = enNegativo;
	}
	public String getIdioma() {
		return idioma;
	}
	public void setIdioma(String idioma) {
		this.idioma = idioma;
	}
	public String getIdUsuario() {
		return idUsuario;
	}
	public void setIdUsuario(String idUsuario) {
		this.idUsuario = idUsuario;
	}
	public String getTipoUsuario() {
		return tipoUsuario;
	}
	public void setTipoUsuario(String tipoUsuario) {
		this.tipoUsuario = tipoUsuario;
	}
	public String getApellidos() {
		return apellidos;
	}
	public void setApellidos(String apellidos) {
		this.apellidos = apellidos;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public int getTruequeRechazado() {
		return truequeRechazado;
	}
	public void setTruequeRechazado(int truequeRechazado) {
		this.truequeRechazado = truequeRechazado;
	}
	public String getEmailOfertaAbierta() {
		return emailOfertaAbierta;
	}
	public void setEmailOfertaAbierta(String emailOfertaAbierta) {
		this.emailOfertaAbierta = emailOfertaAbierta;
	}
	public String getEmailOfertaAceptada() {
		return emailOfertaAceptada;
	}
	public void setEmailOfertaAceptada(String emailOfertaAceptada) {
		this.emailOfertaAceptada = emailOfertaAceptada;
	}
	public String getEmailOfertaModificada() {
		return emailOfertaModificada;
	}
	public void setEmailOfertaModificada(String emailOfertaModificada) {
		this.emailOfertaModificada = emailOfertaModificada;
	}
	public String getEmailOfertaRechazada() {
		return emailOfertaRechazada;
	}
	public void setEmailOfertaRechazada(String emailOfertaRechazada) {
		this.emailOfertaRechazada = emailOfertaRechazada;
	}
	public String getEmailRetoAbierto() {
		return emailRetoAbierto;
	}
	public void setEmailRetoAbierto(String emailRetoAbierto) {
		this.emailRetoAbierto = emailRetoAbierto;
	}
	public String getEmailRetoRechazado() {
		return emailRetoRechazado;
	}
	public void setEmailRetoRechazado(String emailRetoRechazado) {
		this.emailRetoRechazado = emailRetoRechazado;
	}
	public String getEmailTruequeAbierto() {
		return emailTruequeAbierto;
	}
	public void setEmailTruequeAbierto(String emailTruequeAbierto) {
		this.emailTruequeAbierto = emailTruequeAbierto;
	}
	public String getEmailTruequeAceptado() {
		return emailTruequeAceptado;
	}
	public void setEmailTruequeAceptado(String emailTruequeAceptado) {
		this.emailTruequeAceptado = emailTruequeAceptado;
	}
	public String getEmailTruequeModificado() {
		return emailTruequeModificado;
	}
	public void setEmailTruequeModificado(String emailTruequeModificado) {
		this.emailTruequeModificado = emailTruequeModificado;
	}
	public String getEmailTruequeRechazado() {
		return emailTruequeRechazado;
	}
	public void setEmailTruequeRechazado(String emailTruequeRechazado) {
		this.emailTruequeRechazado = emailTruequeRechazado;
	}
	public String getEmailCesionAceptada() {
		return emailCesionAceptada;
	}
	public void setEmailCesionAceptada(String emailCesionAceptada) {
		this.emailCesionAceptada = emailCesionAceptada;
	}
	public String getEmailClausulaAceptada() {
		return emailClausulaAceptada;
	}
	public void setEmailClausulaAceptada(String emailClausulaAceptada) {
		this.emailClausulaAceptada = emailClausulaAceptada;
	}
	public String getEmailPackAceptado() {
		return emailPackAceptado;
	}
	public void setEmailPackAceptado(String emailPackAceptado) {
		this.emailPackAceptado = emailPackAceptado;
	}
	public String getComunidadDefecto() {
		return comunidadDefecto;
	}
	public void setComunidadDefecto(String comunidadDefecto) {
		this.comunidadDefecto = comunidadDefecto;
	}
	public String getMostrarEquipos() {
		return mostrarEquipos;
	}
	public void setMostrarEquipos(String mostrarEquipos) {
		this.mostrarEquipos = mostrarEquipos;
	}
	/**
	 * Stored as an int; a code read from text must be parsed before it is passed in, and a leading
	 * zero is not kept.
	 */
	public int getCodigoVerificacion() {
		return codigoVerificacion;
	}
	public void setCodigoVerificacion(int codigoVerificacion) {
		this.codigoVerificacion = codigoVerificacion;
	}
	public int getVerificadoEmail() {
		return verificadoEmail;
	}
	public void setVerificadoEmail(int verificadoEmail) {
		this.verificadoEmail = verificadoEmail;
	}
	public String getAuxiliar() {
		return auxiliar;
	}
	public void setAuxiliar(String auxiliar) {
		this.auxiliar = auxiliar;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getPujaMaxima() {
		return pujaMaxima;
	}
	public void setPujaMaxima(int pujaMaxima) {
		this.pujaMaxima = pujaMaxima;
	}
	public int getPresupuestoFinal() {
		return presupuestoFinal;
	}
	public void setPresupuestoFinal(int presupuestoFinal) {
		this.presupuestoFinal = presupuestoFinal;
	}
	public String getPushOfertaAbierta() {
		return pushOfertaAbierta;
	}
	public void setPushOfertaAbierta(String pushOfertaAbierta) {
		this.pushOfertaAbierta = pushOfertaAbierta;
	}
	public String getPushOfertaAceptada() {
		return pushOfertaAceptada;
	}
	public void setPushOfertaAceptada(String pushOfertaAceptada) {
		this.pushOfertaAceptada = pushOfertaAceptada;
	}
	public String getPushOfertaRechazada() {
		return pushOfertaRechazada;
	}
	public void setPushOfertaRechazada(String pushOfertaRechazada) {
		this.pushOfertaRechazada = pushOfertaRechazada;
	}
	public String getPushOfertaModificada() {
		return pushOfertaModificada;
	}
	public void setPushOfertaModificada(String pushOfertaModificada) {
		this.pushOfertaModificada = pushOfertaModificada;
	}
	public String getPushTruequeAbierto() {
		return pushTruequeAbierto;
	}
	public void setPushTruequeAbierto(String pushTruequeAbierto) {
		this.pushTruequeAbierto = pushTruequeAbierto;
	}
	public String getPushTruequeAceptado() {
		return pushTruequeAceptado;
	}
	public void setPushTruequeAceptado(String pushTruequeAceptado) {
		this.pushTruequeAceptado = pushTruequeAceptado;
	}
	public String getPushTruequeRechazado() {
		return pushTruequeRechazado;
	}
	public void setPushTruequeRechazado(String pushTruequeRechazado) {
		this.pushTruequeRechazado = pushTruequeRechazado;
	}
	public String getPushTruequeModificado() {
		return pushTruequeModificado;
	}
	public void setPushTruequeModificado(String pushTruequeModificado) {
		this.pushTruequeModificado = pushTruequeModificado;
	}
	public String getPushRetoAbierto() {
		return pushRetoAbierto;
	}
	public void setPushRetoAbierto(String pushRetoAbierto) {
		this.pushRetoAbierto = pushRetoAbierto;
	}
	public String getPushRetoRechazado() {
		return pushRetoRechazado;
	}
	public void setPushRetoRechazado(String pushRetoRechazado) {
		this.pushRetoRechazado = pushRetoRechazado;
	}
	public String getPushCesionAceptada() {
		return pushCesionAceptada;
	}
	public void setPushCesionAceptada(String pushCesionAceptada) {
		this.pushCesionAceptada = pushCesionAceptada;
	}
	public String getPushClausulaAceptada() {
		return pushClausulaAceptada;
	}
	public void setPushClausulaAceptada(String pushClausulaAceptada) {
		this.pushClausulaAceptada = pushClausulaAceptada;
	}
	public String getPushPackAceptado() {
		return pushPackAceptado;
	}
	public void setPushPackAceptado(String pushPackAceptado) {
		this.pushPackAceptado = pushPackAceptado;
	}
	public String getEmailMensaje() {
		return emailMensaje;
	}
	public void setEmailMensaje(String emailMensaje) {
		this.emailMensaje = emailMensaje;
	}
	public String getPushMensaje() {
		return pushMensaje;
	}
	public void setPushMensaje(String pushMensaje) {
		this.pushMensaje = pushMensaje;
	}
	public String getTokens() {
		return tokens;
	}
	public void setTokens(String tokens) {
		this.tokens = tokens;
	}
	public String getCcid() {
		return ccid;
	}
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}
	public String getTipoCCID() {
		return tipoCCID;
	}
	public void setTipoCCID(String tipoCCID) {
		this.tipoCCID = tipoCCID;
	}
	/**
	 * Returns the raw long exactly as set, with no conversion to a date type.
	 */
	public long getFechaPremium() {
		return fechaPremium;
	}
	public void setFechaPremium(long fechaPremium) {
		this.fechaPremium = fechaPremium;
	}
	public String getTipoPremium() {
		return tipoPremium;
	}
	public void setTipoPremium(String tipoPremium) {
		this.tipoPremium = tipoPremium;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPais() {
		return pais;
	}
	public void setPais(String pais) {
		this.pais = pais;
	}
	/**
	 * Static, so it can be read without an instance; it always returns the constant 1L.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
