/*
 * Holds one player's data as a mutable record. It carries identity and team strings, per-round
 * strings in six families of 38 numbered fields, market and percentage figures, int markers, two
 * timestamps and a list of ValorMercadoBean. Every field except estado and the serial constant is
 * public, so callers can bypass the accessors, which pass values in and out unchanged. The
 * exceptions are the two timestamp setters, which keep a String field and a java.sql.Date field in
 * step through a new FechaUtils. compareTo parses both players' puntos strings as ints, so every
 * bean in a list sorted with it needs puntos to be null or a whole number.
 */
package com.lansadex.beans;

import com.lansadex.utils.FechaUtils;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Comparable<Object> makes compareTo take any Object and cast it itself, so the compiler will not
 * reject a mixed list. A non-JugadorBean element only fails when a sort reaches it. Apart from the
 * two timestamp setters and compareTo, no method reads one field to produce another.
 */
public class JugadorBean  implements Comparable<Object>{
	/**
	 * Private and static; the only reader in this class is getSerialVersionUID at the bottom,
	 * which returns this constant 1L.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * String key of the player, set by all three argument-taking constructors. It is independent
	 * of the int id field further down; no method here relates the two or checks either for null.
	 */
	public String identificador;
	public String nombre;
	public String posicion;
	public String equipo;
	/**
	 * Kept as a String but read as an int by compareTo on both sides of every comparison. It must
	 * be null or a plain decimal integer such as "42" or "-3" whenever a list of these beans is
	 * sorted. Values such as "4.5", " 42" or "" make compareTo throw NumberFormatException.
	 */
	public String puntos;
	/**
	 * Only the seven-argument constructor and setValorMercado write this String; nothing in the
	 * class parses it, so any text is accepted and returned unchanged.
	 */
	public String valorMercado;
	public String propietario;
	
	/**
	 * First of 38 String fields jornada1 to jornada38, one per number. Each is stored exactly as
	 * given, with no parsing, range check or link to puntos, puntosMedia or partidosJugados. A
	 * change to one round therefore never updates a total here.
	 */
	public String jornada1;
	public String jornada2;
	public String jornada3;
	public String jornada4;
	public String jornada5;
	public String jornada6;
	public String jornada7;
	public String jornada8;
	public String jornada9;
	public String jornada10;
	public String jornada11;
	public String jornada12;
	public String jornada13;
	public String jornada14;
	public String jornada15;
	public String jornada16;
	public String jornada17;
	public String jornada18;
	public String jornada19;
	public String jornada20;
	public String jornada21;
	public String jornada22;
	public String jornada23;
	public String jornada24;
	public String jornada25;
	public String jornada26;
	public String jornada27;
	public String jornada28;
	public String jornada29;
	public String jornada30;
	public String jornada31;
	public String jornada32;
	public String jornada33;
	public String jornada34;
	public String jornada35;
	public String jornada36;
	public String jornada37;
	public String jornada38;
	/**
	 * Both are plain Strings filled by callers. The class never computes them from the jornadaN
	 * fields, so keeping them consistent with those rounds is the caller's job.
	 */
	public String puntosMedia;
	public String partidosJugados;
	/**
	 * Int markers default to 0 until set. The class gives none of them a fixed range and never
	 * reads them itself, so any int value is stored as passed.
	 */
	public int alineado;
	public int enVenta;
	/**
	 * horaEnVentaDB and horaEnVenta form a pair that setHoraEnVenta and setHoraEnVentaDB keep in
	 * step. Assigning either public field directly leaves the other one stale.
	 */
	public Date horaEnVentaDB;
	public String horaEnVenta;
	public int fichadoHoy;
	/**
	 * Second String/Date pair, kept in step by setHoraEnCesion and setHoraEnCesionDB in the same
	 * way as the venta pair. A direct field write breaks the pairing.
	 */
	public Date horaEnCesionDB;
	public String horaEnCesion;
	/**
	 * These ints and procedencia are stored independently. jornadaCesion is an int while the
	 * per-round fields are Strings, and nothing here relates it to any jornadaN field.
	 */
	public int cedido;
	public int enCesion;
	public String procedencia;
	public int jornadaCesion;
	/**
	 * Like the other int markers, mercadoInvernal, obligatorio and marcado default to 0 and are
	 * only written through their setters or directly.
	 */
	public int mercadoInvernal;
	public int obligatorio;
	public String liga;
	public String foto;
	public int marcado;
	/**
	 * Second family of 38 Strings, jornada1b to jornada38b, parallel in numbering to jornada1..38.
	 * No method links a jornadaNb value to its jornadaN counterpart.
	 */
	public String jornada1b;
	public String jornada2b;
	public String jornada3b;
	public String jornada4b;
	public String jornada5b;
	public String jornada6b;
	public String jornada7b;
	public String jornada8b;
	public String jornada9b;
	public String jornada10b;
	public String jornada11b;
	public String jornada12b;
	public String jornada13b;
	public String jornada14b;
	public String jornada15b;
	public String jornada16b;
	public String jornada17b;
	public String jornada18b;
	public String jornada19b;
	public String jornada20b;
	public String jornada21b;
	public String jornada22b;
	public String jornada23b;
	public String jornada24b;
	public String jornada25b;
	public String jornada26b;
	public String jornada27b;
	public String jornada28b;
	public String jornada29b;
	public String jornada30b;
	public String jornada31b;
	public String jornada32b;
	public String jornada33b;
	public String jornada34b;
	public String jornada35b;
	public String jornada36b;
	public String jornada37b;
	public String jornada38b;
	/**
	 * puntosb and clausula are plain Strings. Unlike puntos, puntosb is never parsed, so compareTo
	 * ignores it entirely.
	 */
	public String puntosb;
	public String clausula;
	
	/**
	 * Third family of 38 Strings, jornada1Media to jornada38Media. They are declared in string
	 * order, so 10 to 19 come before 1 and 2 before 20. The accessors further down follow the same
	 * order, which helps when searching for one.
	 */
	public String jornada10Media;
	public String jornada11Media;
	public String jornada12Media;
	public String jornada13Media;
	public String jornada14Media;
	public String jornada15Media;
	public String jornada16Media;
	public String jornada17Media;
	public String jornada18Media;
	public String jornada19Media;
	public String jornada1Media;
	public String jornada20Media;
	public String jornada21Media;
	public String jornada22Media;
	public String jornada23Media;
	public String jornada24Media;
	public String jornada25Media;
	public String jornada26Media;
	public String jornada27Media;
	public String jornada28Media;
	public String jornada29Media;
	public String jornada2Media;
	public String jornada30Media;
	public String jornada31Media;
	public String jornada32Media;
	public String jornada33Media;
	public String jornada34Media;
	public String jornada35Media;
	public String jornada36Media;
	public String jornada37Media;
	public String jornada38Media;
	public String jornada3Media;
	public String jornada4Media;
	public String jornada5Media;
	public String jornada6Media;
	public String jornada7Media;
	public String jornada8Media;
	public String jornada9Media;
	
	/**
	 * The c and d families, 38 Strings each, are declared interleaved by number, again in string
	 * order. As with the other families, each is an independent value with no validation.
	 */
	public String jornada10c;
	public String jornada10d;
	public String jornada11c;
	public String jornada11d;
	public String jornada12c;
	public String jornada12d;
	public String jornada13c;
	public String jornada13d;
	public String jornada14c;
	public String jornada14d;
	public String jornada15c;
	public String jornada15d;
	public String jornada16c;
	public String jornada16d;
	public String jornada17c;
	public String jornada17d;
	public String jornada18c;
	public String jornada18d;
	public String jornada19c;
	public String jornada19d;
	public String jornada1c;
	public String jornada1d;
	public String jornada20c;
	public String jornada20d;
	public String jornada21c;
	public String jornada21d;
	public String jornada22c;
	public String jornada22d;
	public String jornada23c;
	public String jornada23d;
	public String jornada24c;
	public String jornada24d;
	public String jornada25c;
	public String jornada25d;
	public String jornada26c;
	public String jornada26d;
	public String jornada27c;
	public String jornada27d;
	public String jornada28c;
	public String jornada28d;
	public String jornada29c;
	public String jornada29d;
	public String jornada2c;
	public String jornada2d;
	public String jornada30c;
	public String jornada30d;
	public String jornada31c;
	public String jornada31d;
	public String jornada32c;
	public String jornada32d;
	public String jornada33c;
	public String jornada33d;
	public String jornada34c;
	public String jornada34d;
	public String jornada35c;
	public String jornada35d;
	public String jornada36c;
	public String jornada36d;
	public String jornada37c;
	public String jornada37d;
	public String jornada38c;
	public String jornada38d;
	public String jornada3c;
	public String jornada3d;
	public String jornada4c;
	public String jornada4d;
	public String jornada5c;
	public String jornada5d;
	public String jornada6c;
	public String jornada6d;
	public String jornada7c;
	public String jornada7d;
	public String jornada8c;
	public String jornada8d;
	public String jornada9c;
	public String jornada9d;
	/**
	 * Three more point totals kept as Strings. None of them is parsed or compared, and setPuntosd
	 * is declared away from getPuntosd, after the e-family accessors.
	 */
	public String puntosc;
	public String puntosd;
	public String puntose;
	/**
	 * Sixth family of 38 Strings, jornada1e to jornada38e, in string order. Like the others,
	 * nothing in the class reads or sums them.
	 */
	public String jornada10e;
	public String jornada11e;
	public String jornada12e;
	public String jornada13e;
	public String jornada14e;
	public String jornada15e;
	public String jornada16e;
	public String jornada17e;
	public String jornada18e;
	public String jornada19e;
	public String jornada1e;
	public String jornada20e;
	public String jornada21e;
	public String jornada22e;
	public String jornada23e;
	public String jornada24e;
	public String jornada25e;
	public String jornada26e;
	public String jornada27e;
	public String jornada28e;
	public String jornada29e;
	public String jornada2e;
	public String jornada30e;
	public String jornada31e;
	public String jornada32e;
	public String jornada33e;
	public String jornada34e;
	public String jornada35e;
	public String jornada36e;
	public String jornada37e;
	public String jornada38e;
	public String jornada3e;
	public String jornada4e;
	public String jornada5e;
	public String jornada6e;
	public String jornada7e;
	public String jornada8e;
	public String jornada9e;
	
	/**
	 * Two String bounds stored as given. No method compares them with each other or with any point
	 * field, so baremoAlto may hold a value below baremoBajo.
	 */
	public String baremoAlto;
	public String baremoBajo;
	
	/**
	 * Each percentage and subidaBajada figure exists twice, as a String and as an int. They have
	 * separate setters and no conversion between them, so writing one form leaves the other at its
	 * old value. Callers must set both to keep them matched.
	 */
	public int porcentajeAyerInt;
	public String porcentajeAyer;
	public String porcentajeMes;
	public int porcentajeMesInt;
	public String porcentajeSemana;
	public int porcentajeSemanaInt;
	public String subidaBajadaAyer;
	public int subidaBajadaAyerInt;
	public String subidaBajadaMes;
	public int subidaBajadaMesInt;
	public String subidaBajadaSemana;
	public int subidaBajadaSemanaInt;

	/**
	 * Int id, separate from the String identificador. It defaults to 0, and neither compareTo nor
	 * any other method here uses it.
	 */
	public int id;
	/**
	 * Null until setListadoValoresMercado runs, since no constructor creates a list. Callers
	 * should check for null before iterating.
	 */
	public ArrayList<ValorMercadoBean> listadoValoresMercado;
	/**
	 * Package-private, unlike the rest. Outside com.lansadex.beans it is reachable only through
	 * getEstado and setEstado.
	 */
	LesionBean estado;
	/**
	 * Int counters defaulting to 0. puntosAtrasados is an int while puntos is a String, and the
	 * class never adds or compares them.
	 */
	public int numPartidosAhora;
	public int numPartidosAtrasados;
	public int puntosAtrasados;
	
	/**
	 * Sets five identity and score fields. Every other field keeps its default: Strings and the
	 * Date and list fields null, ints 0. Any code that reads other fields straight after this
	 * constructor gets those defaults.
	 */
	public JugadorBean(String identificador, String nombre, String posicion,
			String equipo, String puntos) {
		// Calls Object's no-argument constructor, which the compiler would insert anyway; removing
		// it changes nothing.
		super();

		this.identificador = identificador;
		this.nombre = nombre;
		this.posicion = posicion;
		this.equipo = equipo;
		this.puntos = puntos;
	}
	/**
	 * Puntos is the last argument here but the fifth in the five-argument constructor. All seven
	 * parameters are Strings, so passing arguments in the other constructor's order compiles and
	 * silently stores values in the wrong fields.
	 */
	public JugadorBean(String identificador, String nombre, String posicion,
			String equipo, String valorMercado, String propietario, String puntos) {
		super();
		this.identificador = identificador;
		this.nombre = nombre;
		this.posicion = posicion;
		this.equipo = equipo;
		this.valorMercado = valorMercado;
		this.propietario = propietario;
		this.puntos = puntos;
	}
	/**
	 * Sets only identificador, nombre and posicion. equipo, puntos and all other fields stay null
	 * or 0, so compareTo treats a bean built this way as having 0 points.
	 */
	public JugadorBean(String identificador, String nombre, String posicion) {
		super();
		this.identificador=identificador;
		this.nombre=nombre;
		this.posicion=posicion;
	}
	/**
	 * Leaves every field at its default, so the bean only becomes usable once its setters or
	 * public fields are filled. A sort then counts its null puntos as 0.
	 */
	public JugadorBean() {
	}
	
	/**
	 * Returns whatever the last setHoraEnVenta, setHoraEnVentaDB or direct field write stored.
	 * That may be null on a fresh bean.
	 */
	public String getHoraEnVenta() {
		return horaEnVenta;
	}
	/**
	 * Writes the String first, then derives the Date from it. After this call both fields describe
	 * the same moment as far as FechaUtils.convertToDB defines the conversion.
	 */
	public void setHoraEnVenta(String horaEnVenta) {
		this.horaEnVenta = horaEnVenta;
		// A new FechaUtils is built on every call; the conversion result, whatever it returns for
		// the given String, replaces horaEnVentaDB outright.
		horaEnVentaDB = new FechaUtils().convertToDB(horaEnVenta);
	}
	public Date getHoraEnVentaDB() {
		return horaEnVentaDB;
	}
	/**
	 * Mirror of setHoraEnVenta: the Date is stored and the String is regenerated from it.
	 * Whichever setter runs last decides both fields.
	 */
	public void setHoraEnVentaDB(Date horaEnVentaDB) {
		this.horaEnVentaDB = horaEnVentaDB;
		// convertToView's result overwrites any String set earlier, so a hand-formatted
		// horaEnVenta is lost once a Date is set.
		horaEnVenta = new FechaUtils().convertToView(horaEnVentaDB);
	}
	/**
	 * Plain read of the public field; a direct assignment to identificador is visible here
	 * immediately, since no copy is kept.
	 */
	public String getIdentificador(){
		return identificador;
	}
	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getPosicion() {
		return posicion;
	}
	/**
	 * Returns the raw int; the class applies no meaning or range, so callers decide which values
	 * they treat as set.
	 */
	public int getEnVenta() {
		return enVenta;
	}
	public void setEnVenta(int enVenta) {
		this.enVenta = enVenta;
	}
	/**
	 * Returns the String exactly as stored. Numeric handling of the market value is left entirely
	 * to callers.
	 */
	public String getValorMercado() {
		return valorMercado;
	}

	public void setValorMercado(String valorMercado) {
		this.valorMercado = valorMercado;
	}
	
	public String getPropietario() {
		return propietario;
	}

	public void setPropietario(String propietario) {
		this.propietario = propietario;
	}

	/**
	 * setPosicion is declared here, away from getPosicion, but is a plain assignment like the
	 * other setters.
	 */
	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}
	
	/**
	 * The jornadaN accessors follow, in string order by number as the fields are. Every one is a
	 * direct read or write of its field with no checks.
	 */
	public String getJornada1() {
		return jornada1;
	}

	public void setJornada1(String jornada1) {
		this.jornada1 = jornada1;
	}

	public String getJornada10() {
		return jornada10;
	}

	public void setJornada10(String jornada10) {
		this.jornada10 = jornada10;
	}

	public String getJornada11() {
		return jornada11;
	}

	public void setJornada11(String jornada11) {
		this.jornada11 = jornada11;
	}

	public String getJornada12() {
		return jornada12;
	}

	public void setJornada12(String jornada12) {
		this.jornada12 = jornada12;
	}

	public String getJornada13() {
		return jornada13;
	}

	public void setJornada13(String jornada13) {
		this.jornada13 = jornada13;
	}

	public String getJornada14() {
		return jornada14;
	}

	public void setJornada14(String jornada14) {
		this.jornada14 = jornada14;
	}

	public String getJornada15() {
		return jornada15;
	}

	public void setJornada15(String jornada15) {
		this.jornada15 = jornada15;
	}

	public String getJornada16() {
		return jornada16;
	}

	public void setJornada16(String jornada16) {
		this.jornada16 = jornada16;
	}

	public String getJornada17() {
		return jornada17;
	}

	public void setJornada17(String jornada17) {
		this.jornada17 = jornada17;
	}

	public String getJornada18() {
		return jornada18;
	}

	public void setJornada18(String jornada18) {
		this.jornada18 = jornada18;
	}

	public String getJornada19() {
		return jornada19;
	}

	public void setJornada19(String jornada19) {
		this.jornada19 = jornada19;
	}

	public String getJornada2() {
		return jornada2;
	}

	public void setJornada2(String jornada2) {
		this.jornada2 = jornada2;
	}

	public String getJornada20() {
		return jornada20;
	}

	public void setJornada20(String jornada20) {
		this.jornada20 = jornada20;
	}

	public String getJornada21() {
		return jornada21;
	}

	public void setJornada21(String jornada21) {
		this.jornada21 = jornada21;
	}

	public String getJornada22() {
		return jornada22;
	}

	public void setJornada22(String jornada22) {
		this.jornada22 = jornada22;
	}

	public String getJornada23() {
		return jornada23;
	}

	public void setJornada23(String jornada23) {
		this.jornada23 = jornada23;
	}

	public String getJornada24() {
		return jornada24;
	}

	public void setJornada24(String jornada24) {
		this.jornada24 = jornada24;
	}

	public String getJornada25() {
		return jornada25;
	}

	public void setJornada25(String jornada25) {
		this.jornada25 = jornada25;
	}

	public String getJornada26() {
		return jornada26;
	}

	public void setJornada26(String jornada26) {
		this.jornada26 = jornada26;
	}

	public String getJornada27() {
		return jornada27;
	}

	public void setJornada27(String jornada27) {
		this.jornada27 = jornada27;
	}

	public String getJornada28() {
		return jornada28;
	}

	public void setJornada28(String jornada28) {
		this.jornada28 = jornada28;
	}

	public String getJornada29() {
		return jornada29;
	}

	public void setJornada29(String jornada29) {
		this.jornada29 = jornada29;
	}

	public String getJornada3() {
		return jornada3;
	}

	public void setJornada3(String jornada3) {
		this.jornada3 = jornada3;
	}

	public String getJornada30() {
		return jornada30;
	}

	public void setJornada30(String jornada30) {
		this.jornada30 = jornada30;
	}

	public String getJornada31() {
		return jornada31;
	}

	public void setJornada31(String jornada31) {
		this.jornada31 = jornada31;
	}

	public String getJornada32() {
		return jornada32;
	}

	public void setJornada32(String jornada32) {
		this.jornada32 = jornada32;
	}

	public String getJornada33() {
		return jornada33;
	}

	public void setJornada33(String jornada33) {
		this.jornada33 = jornada33;
	}

	public String getJornada4() {
		return jornada4;
	}

	public void setJornada4(String jornada4) {
		this.jornada4 = jornada4;
	}

	public String getJornada5() {
		return jornada5;
	}

	public void setJornada5(String jornada5) {
		this.jornada5 = jornada5;
	}

	public String getJornada6() {
		return jornada6;
	}

	public void setJornada6(String jornada6) {
		this.jornada6 = jornada6;
	}

	public String getJornada7() {
		return jornada7;
	}

	public void setJornada7(String jornada7) {
		this.jornada7 = jornada7;
	}

	public String getJornada8() {
		return jornada8;
	}

	public void setJornada8(String jornada8) {
		this.jornada8 = jornada8;
	}

	public String getJornada9() {
		return jornada9;
	}

	public void setJornada9(String jornada9) {
		this.jornada9 = jornada9;
	}

	/**
	 * Also read by compareTo on both sides of a comparison, so this getter's value decides sort
	 * position.
	 */
	public String getPuntos() {
		return puntos;
	}

	/**
	 * Any value stored here must parse with Integer.valueOf before this bean is sorted. For
	 * example "15" or "-2" work, but "15.5" makes compareTo throw NumberFormatException in the
	 * middle of the sort.
	 */
	public void setPuntos(String puntos) {
		this.puntos = puntos;
	}

	public String getJornada34() {
		return jornada34;
	}
	public void setJornada34(String jornada34) {
		this.jornada34 = jornada34;
	}
	public String getJornada35() {
		return jornada35;
	}
	public void setJornada35(String jornada35) {
		this.jornada35 = jornada35;
	}
	public String getJornada36() {
		return jornada36;
	}

	public void setJornada36(String jornada36) {
		this.jornada36 = jornada36;
	}

	public String getJornada37() {
		return jornada37;
	}

	public void setJornada37(String jornada37) {
		this.jornada37 = jornada37;
	}

	public String getJornada38() {
		return jornada38;
	}

	public void setJornada38(String jornada38) {
		this.jornada38 = jornada38;
	}

	/**
	 * Stores the String as given; setting a new per-round value does not refresh it, nor does this
	 * setter change any round.
	 */
	public String getPuntosMedia() {
		return puntosMedia;
	}

	public void setPuntosMedia(String puntosMedia) {
		this.puntosMedia = puntosMedia;
	}

	public String getPartidosJugados() {
		return partidosJugados;
	}

	/**
	 * Like puntosMedia, this count is a caller-supplied String and is not derived from how many
	 * jornadaN fields hold values.
	 */
	public void setPartidosJugados(String partidosJugados) {
		this.partidosJugados = partidosJugados;
	}

	public String getEquipo() {
		return equipo;
	}

	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}
	
	/**
	 * Int marker accessors, direct reads and writes with no range check.
	 */
	public int getAlineado() {
		return alineado;
	}
	public void setAlineado(int alineado) {
		this.alineado = alineado;
	}
	public int getFichadoHoy() {
		return fichadoHoy;
	}
	public void setFichadoHoy(int fichadoHoy) {
		this.fichadoHoy = fichadoHoy;
	}
	/**
	 * Returns the String half of the cesion pair, whichever setter or direct write touched it
	 * last.
	 */
	public String getHoraEnCesion() {
		return horaEnCesion;
	}
	/**
	 * Same pattern as setHoraEnVenta: the String is stored, then FechaUtils.convertToDB derives
	 * horaEnCesionDB from it on a fresh FechaUtils instance.
	 */
	public void setHoraEnCesion(String horaEnCesion) {
		this.horaEnCesion = horaEnCesion;
		horaEnCesionDB = new FechaUtils().convertToDB(horaEnCesion);
	}
	public Date getHoraEnCesionDB() {
		return horaEnCesionDB;
	}
	/**
	 * Date-first counterpart: horaEnCesion is rebuilt through convertToView, discarding any String
	 * stored before.
	 */
	public void setHoraEnCesionDB(Date horaEnCesionDB) {
		this.horaEnCesionDB = horaEnCesionDB;
		horaEnCesion = new FechaUtils().convertToView(horaEnCesionDB);
	}
	public int getCedido() {
		return cedido;
	}
	public void setCedido(int cedido) {
		this.cedido = cedido;
	}
	public int getEnCesion() {
		return enCesion;
	}
	public void setEnCesion(int enCesion) {
		this.enCesion = enCesion;
	}
	/**
	 * jornadaCesion is a plain int with no check that it lies between 1 and 38 or matches any
	 * jornadaN field.
	 */
	public int getJornadaCesion() {
		return jornadaCesion;
	}
	public void setJornadaCesion(int jornadaCesion) {
		this.jornadaCesion = jornadaCesion;
	}
	public String getProcedencia() {
		return procedencia;
	}
	public void setProcedencia(String procedencia) {
		this.procedencia = procedencia;
	}
	/**
	 * The b-family accessors start here, in string order by number, each a direct field read or
	 * write.
	 */
	public String getJornada10b() {
		return jornada10b;
	}
	public void setJornada10b(String jornada10b) {
		this.jornada10b = jornada10b;
	}
	public String getJornada11b() {
		return jornada11b;
	}
	public void setJornada11b(String jornada11b) {
		this.jornada11b = jornada11b;
	}
	public String getJornada12b() {
		return jornada12b;
	}
	public void setJornada12b(String jornada12b) {
		this.jornada12b = jornada12b;
	}
	public String getJornada13b() {
		return jornada13b;
	}
	public void setJornada13b(String jornada13b) {
		this.jornada13b = jornada13b;
	}
	public String getJornada14b() {
		return jornada14b;
	}
	public void setJornada14b(String jornada14b) {
		this.jornada14b = jornada14b;
	}
	public String getJornada15b() {
		return jornada15b;
	}
	public void setJornada15b(String jornada15b) {
		this.jornada15b = jornada15b;
	}
	public String getJornada16b() {
		return jornada16b;
	}
	public void setJornada16b(String jornada16b) {
		this.jornada16b = jornada16b;
	}
	public String getJornada17b() {
		return jornada17b;
	}
	public void setJornada17b(String jornada17b) {
		this.jornada17b = jornada17b;
	}
	public String getJornada18b() {
		return jornada18b;
	}
	public void setJornada18b(String jornada18b) {
		this.jornada18b = jornada18b;
	}
	public String getJornada19b() {
		return jornada19b;
	}
	public void setJornada19b(String jornada19b) {
		this.jornada19b = jornada19b;
	}
	public String getJornada1b() {
		return jornada1b;
	}
	public void setJornada1b(String jornada1b) {
		this.jornada1b = jornada1b;
	}
	public String getJornada20b() {
		return jornada20b;
	}
	public void setJornada20b(String jornada20b) {
		this.jornada20b = jornada20b;
	}
	public String getJornada21b() {
		return jornada21b;
	}
	public void setJornada21b(String jornada21b) {
		this.jornada21b = jornada21b;
	}
	public String getJornada22b() {
		return jornada22b;
	}
	public void setJornada22b(String jornada22b) {
		this.jornada22b = jornada22b;
	}
	public String getJornada23b() {
		return jornada23b;
	}
	public void setJornada23b(String jornada23b) {
		this.jornada23b = jornada23b;
	}
	public String getJornada24b() {
		return jornada24b;
	}
	public void setJornada24b(String jornada24b) {
		this.jornada24b = jornada24b;
	}
	public String getJornada25b() {
		return jornada25b;
	}
	public void setJornada25b(String jornada25b) {
		this.jornada25b = jornada25b;
	}
	public String getJornada26b() {
		return jornada26b;
	}
	public void setJornada26b(String jornada26b) {
		this.jornada26b = jornada26b;
	}
	public String getJornada27b() {
		return jornada27b;
	}
	public void setJornada27b(String jornada27b) {
		this.jornada27b = jornada27b;
	}
	public String getJornada28b() {
		return jornada28b;
	}
	public void setJornada28b(String jornada28b) {
		this.jornada28b = jornada28b;
	}
	public String getJornada29b() {
		return jornada29b;
	}
	public void setJornada29b(String jornada29b) {
		this.jornada29b = jornada29b;
	}
	public String getJornada2b() {
		return jornada2b;
	}
	public void setJornada2b(String jornada2b) {
		this.jornada2b = jornada2b;
	}
	public String getJornada30b() {
		return jornada30b;
	}
	public void setJornada30b(String jornada30b) {
		this.jornada30b = jornada30b;
	}
	public String getJornada31b() {
		return jornada31b;
	}
	public void setJornada31b(String jornada31b) {
		this.jornada31b = jornada31b;
	}
	public String getJornada32b() {
		return jornada32b;
	}
	public void setJornada32b(String jornada32b) {
		this.jornada32b = jornada32b;
	}
	public String getJornada33b() {
		return jornada33b;
	}
	public void setJornada33b(String jornada33b) {
		this.jornada33b = jornada33b;
	}
	public String getJornada34b() {
		return jornada34b;
	}
	public void setJornada34b(String jornada34b) {
		this.jornada34b = jornada34b;
	}
	public String getJornada35b() {
		return jornada35b;
	}
	public void setJornada35b(String jornada35b) {
		this.jornada35b = jornada35b;
	}
	public String getJornada36b() {
		return jornada36b;
	}
	public void setJornada36b(String jornada36b) {
		this.jornada36b = jornada36b;
	}
	public String getJornada37b() {
		return jornada37b;
	}
	public void setJornada37b(String jornada37b) {
		this.jornada37b = jornada37b;
	}
	public String getJornada38b() {
		return jornada38b;
	}
	public void setJornada38b(String jornada38b) {
		this.jornada38b = jornada38b;
	}
	public String getJornada3b() {
		return jornada3b;
	}
	public void setJornada3b(String jornada3b) {
		this.jornada3b = jornada3b;
	}
	public String getJornada4b() {
		return jornada4b;
	}
	public void setJornada4b(String jornada4b) {
		this.jornada4b = jornada4b;
	}
	public String getJornada5b() {
		return jornada5b;
	}
	public void setJornada5b(String jornada5b) {
		this.jornada5b = jornada5b;
	}
	public String getJornada6b() {
		return jornada6b;
	}
	public void setJornada6b(String jornada6b) {
		this.jornada6b = jornada6b;
	}
	public String getJornada7b() {
		return jornada7b;
	}
	public void setJornada7b(String jornada7b) {
		this.jornada7b = jornada7b;
	}
	public String getJornada8b() {
		return jornada8b;
	}
	public void setJornada8b(String jornada8b) {
		this.jornada8b = jornada8b;
	}
	public String getJornada9b() {
		return jornada9b;
	}
	public void setJornada9b(String jornada9b) {
		this.jornada9b = jornada9b;
	}
	/**
	 * puntosb accessors; the value is not parsed anywhere in this class, so sorting does not
	 * depend on it.
	 */
	public String getPuntosb() {
		return puntosb;
	}
	public void setPuntosb(String puntosb) {
		this.puntosb = puntosb;
	}
	/**
	 * clausula is returned and stored as any String, with no numeric parsing.
	 */
	public String getClausula() {
		return clausula;
	}
	public void setClausula(String clausula) {
		this.clausula = clausula;
	}
	/**
	 * Media-family accessors, in string order, each a direct field read or write.
	 */
	public String getJornada10Media() {
		return jornada10Media;
	}
	public void setJornada10Media(String jornada10Media) {
		this.jornada10Media = jornada10Media;
	}
	public String getJornada11Media() {
		return jornada11Media;
	}
	public void setJornada11Media(String jornada11Media) {
		this.jornada11Media = jornada11Media;
	}
	public String getJornada12Media() {
		return jornada12Media;
	}
	public void setJornada12Media(String jornada12Media) {
		this.jornada12Media = jornada12Media;
	}
	public String getJornada13Media() {
		return jornada13Media;
	}
	public void setJornada13Media(String jornada13Media) {
		this.jornada13Media = jornada13Media;
	}
	public String getJornada14Media() {
		return jornada14Media;
	}
	public void setJornada14Media(String jornada14Media) {
		this.jornada14Media = jornada14Media;
	}
	public String getJornada15Media() {
		return jornada15Media;
	}
	public void setJornada15Media(String jornada15Media) {
		this.jornada15Media = jornada15Media;
	}
	public String getJornada16Media() {
		return jornada16Media;
	}
	public void setJornada16Media(String jornada16Media) {
		this.jornada16Media = jornada16Media;
	}
	public String getJornada17Media() {
		return jornada17Media;
	}
	public void setJornada17Media(String jornada17Media) {
		this.jornada17Media = jornada17Media;
	}
	public String getJornada18Media() {
		return jornada18Media;
	}
	public void setJornada18Media(String jornada18Media) {
		this.jornada18Media = jornada18Media;
	}
	public String getJornada19Media() {
		return jornada19Media;
	}
	public void setJornada19Media(String jornada19Media) {
		this.jornada19Media = jornada19Media;
	}
	public String getJornada1Media() {
		return jornada1Media;
	}
	public void setJornada1Media(String jornada1Media) {
		this.jornada1Media = jornada1Media;
	}
	public String getJornada20Media() {
		return jornada20Media;
	}
	public void setJornada20Media(String jornada20Media) {
		this.jornada20Media = jornada20Media;
	}
	public String getJornada21Media() {
		return jornada21Media;
	}
	public void setJornada21Media(String jornada21Media) {
		this.jornada21Media = jornada21Media;
	}
	public String getJornada22Media() {
		return jornada22Media;
	}
	public void setJornada22Media(String jornada22Media) {
		this.jornada22Media = jornada22Media;
	}
	public String getJornada23Media() {
		return jornada23Media;
	}
	public void setJornada23Media(String jornada23Media) {
		this.jornada23Media = jornada23Media;
	}
	public String getJornada24Media() {
		return jornada24Media;
	}
	public void setJornada24Media(String jornada24Media) {
		this.jornada24Media = jornada24Media;
	}
	public String getJornada25Media() {
		return jornada25Media;
	}
	public void setJornada25Media(String jornada25Media) {
		this.jornada25Media = jornada25Media;
	}
	public String getJornada26Media() {
		return jornada26Media;
	}
	public void setJornada26Media(String jornada26Media) {
		this.jornada26Media = jornada26Media;
	}
	public String getJornada27Media() {
		return jornada27Media;
	}
	public void setJornada27Media(String jornada27Media) {
		this.jornada27Media = jornada27Media;
	}
	public String getJornada28Media() {
		return jornada28Media;
	}
	public void setJornada28Media(String jornada28Media) {
		this.jornada28Media = jornada28Media;
	}
	public String getJornada29Media() {
		return jornada29Media;
	}
	public void setJornada29Media(String jornada29Media) {
		this.jornada29Media = jornada29Media;
	}
	public String getJornada2Media() {
		return jornada2Media;
	}
	public void setJornada2Media(String jornada2Media) {
		this.jornada2Media = jornada2Media;
	}
	public String getJornada30Media() {
		return jornada30Media;
	}
	public void setJornada30Media(String jornada30Media) {
		this.jornada30Media = jornada30Media;
	}
	public String getJornada31Media() {
		return jornada31Media;
	}
	public void setJornada31Media(String jornada31Media) {
		this.jornada31Media = jornada31Media;
	}
	public String getJornada32Media() {
		return jornada32Media;
	}
	public void setJornada32Media(String jornada32Media) {
		this.jornada32Media = jornada32Media;
	}
	public String getJornada33Media() {
		return jornada33Media;
	}
	public void setJornada33Media(String jornada33Media) {
		this.jornada33Media = jornada33Media;
	}
	public String getJornada34Media() {
		return jornada34Media;
	}
	public void setJornada34Media(String jornada34Media) {
		this.jornada34Media = jornada34Media;
	}
	public String getJornada35Media() {
		return jornada35Media;
	}
	public void setJornada35Media(String jornada35Media) {
		this.jornada35Media = jornada35Media;
	}
	public String getJornada36Media() {
		return jornada36Media;
	}
	public void setJornada36Media(String jornada36Media) {
		this.jornada36Media = jornada36Media;
	}
	public String getJornada37Media() {
		return jornada37Media;
	}
	public void setJornada37Media(String jornada37Media) {
		this.jornada37Media = jornada37Media;
	}
	public String getJornada38Media() {
		return jornada38Media;
	}
	public void setJornada38Media(String jornada38Media) {
		this.jornada38Media = jornada38Media;
	}
	public String getJornada3Media() {
		return jornada3Media;
	}
	public void setJornada3Media(String jornada3Media) {
		this.jornada3Media = jornada3Media;
	}
	public String getJornada4Media() {
		return jornada4Media;
	}
	public void setJornada4Media(String jornada4Media) {
		this.jornada4Media = jornada4Media;
	}
	public String getJornada5Media() {
		return jornada5Media;
	}
	public void setJornada5Media(String jornada5Media) {
		this.jornada5Media = jornada5Media;
	}
	public String getJornada6Media() {
		return jornada6Media;
	}
	public void setJornada6Media(String jornada6Media) {
		this.jornada6Media = jornada6Media;
	}
	public String getJornada7Media() {
		return jornada7Media;
	}
	public void setJornada7Media(String jornada7Media) {
		this.jornada7Media = jornada7Media;
	}
	public String getJornada8Media() {
		return jornada8Media;
	}
	public void setJornada8Media(String jornada8Media) {
		this.jornada8Media = jornada8Media;
	}
	public String getJornada9Media() {
		return jornada9Media;
	}
	public void setJornada9Media(String jornada9Media) {
		this.jornada9Media = jornada9Media;
	}
	/**
	 * The c- and d-family accessors alternate by number, c before d, mirroring the field
	 * declarations.
	 */
	public String getJornada10c() {
		return jornada10c;
	}
	public void setJornada10c(String jornada10c) {
		this.jornada10c = jornada10c;
	}
	public String getJornada10d() {
		return jornada10d;
	}
	public void setJornada10d(String jornada10d) {
		this.jornada10d = jornada10d;
	}
	public String getJornada11c() {
		return jornada11c;
	}
	public void setJornada11c(String jornada11c) {
		this.jornada11c = jornada11c;
	}
	public String getJornada11d() {
		return jornada11d;
	}
	public void setJornada11d(String jornada11d) {
		this.jornada11d = jornada11d;
	}
	public String getJornada12c() {
		return jornada12c;
	}
	public void setJornada12c(String jornada12c) {
		this.jornada12c = jornada12c;
	}
	public String getJornada12d() {
		return jornada12d;
	}
	public void setJornada12d(String jornada12d) {
		this.jornada12d = jornada12d;
	}
	public String getJornada13c() {
		return jornada13c;
	}
	public void setJornada13c(String jornada13c) {
		this.jornada13c = jornada13c;
	}
	public String getJornada13d() {
		return jornada13d;
	}
	public void setJornada13d(String jornada13d) {
		this.jornada13d = jornada13d;
	}
	public String getJornada14c() {
		return jornada14c;
	}
	public void setJornada14c(String jornada14c) {
		this.jornada14c = jornada14c;
	}
	public String getJornada14d() {
		return jornada14d;
	}
	public void setJornada14d(String jornada14d) {
		this.jornada14d = jornada14d;
	}
	public String getJornada15c() {
		return jornada15c;
	}
	public void setJornada15c(String jornada15c) {
		this.jornada15c = jornada15c;
	}
	public String getJornada15d() {
		return jornada15d;
	}
	public void setJornada15d(String jornada15d) {
		this.jornada15d = jornada15d;
	}
	public String getJornada16c() {
		return jornada16c;
	}
	public void setJornada16c(String jornada16c) {
		this.jornada16c = jornada16c;
	}
	public String getJornada16d() {
		return jornada16d;
	}
	public void setJornada16d(String jornada16d) {
		this.jornada16d = jornada16d;
	}
	public String getJornada17c() {
		return jornada17c;
	}
	public void setJornada17c(String jornada17c) {
		this.jornada17c = jornada17c;
	}
	public String getJornada17d() {
		return jornada17d;
	}
	public void setJornada17d(String jornada17d) {
		this.jornada17d = jornada17d;
	}
	public String getJornada18c() {
		return jornada18c;
	}
	public void setJornada18c(String jornada18c) {
		this.jornada18c = jornada18c;
	}
	public String getJornada18d() {
		return jornada18d;
	}
	public void setJornada18d(String jornada18d) {
		this.jornada18d = jornada18d;
	}
	public String getJornada19c() {
		return jornada19c;
	}
	public void setJornada19c(String jornada19c) {
		this.jornada19c = jornada19c;
	}
	public String getJornada19d() {
		return jornada19d;
	}
	public void setJornada19d(String jornada19d) {
		this.jornada19d = jornada19d;
	}
	public String getJornada1c() {
		return jornada1c;
	}
	public void setJornada1c(String jornada1c) {
		this.jornada1c = jornada1c;
	}
	public String getJornada1d() {
		return jornada1d;
	}
	public void setJornada1d(String jornada1d) {
		this.jornada1d = jornada1d;
	}
	public String getJornada20c() {
		return jornada20c;
	}
	public void setJornada20c(String jornada20c) {
		this.jornada20c = jornada20c;
	}
	public String getJornada20d() {
		return jornada20d;
	}
	public void setJornada20d(String jornada20d) {
		this.jornada20d = jornada20d;
	}
	public String getJornada21c() {
		return jornada21c;
	}
	public void setJornada21c(String jornada21c) {
		this.jornada21c = jornada21c;
	}
	public String getJornada21d() {
		return jornada21d;
	}
	public void setJornada21d(String jornada21d) {
		this.jornada21d = jornada21d;
	}
	public String getJornada22c() {
		return jornada22c;
	}
	public void setJornada22c(String jornada22c) {
		this.jornada22c = jornada22c;
	}
	public String getJornada22d() {
		return jornada22d;
	}
	public void setJornada22d(String jornada22d) {
		this.jornada22d = jornada22d;
	}
	public String getJornada23c() {
		return jornada23c;
	}
	public void setJornada23c(String jornada23c) {
		this.jornada23c = jornada23c;
	}
	public String getJornada23d() {
		return jornada23d;
	}
	public void setJornada23d(String jornada23d) {
		this.jornada23d = jornada23d;
	}
	public String getJornada24c() {
		return jornada24c;
	}
	public void setJornada24c(String jornada24c) {
		this.jornada24c = jornada24c;
	}
	public String getJornada24d() {
		return jornada24d;
	}
	public void setJornada24d(String jornada24d) {
		this.jornada24d = jornada24d;
	}
	public String getJornada25c() {
		return jornada25c;
	}
	public void setJornada25c(String jornada25c) {
		this.jornada25c = jornada25c;
	}
	public String getJornada25d() {
		return jornada25d;
	}
	public void setJornada25d(String jornada25d) {
		this.jornada25d = jornada25d;
	}
	public String getJornada26c() {
		return jornada26c;
	}
	public void setJornada26c(String jornada26c) {
		this.jornada26c = jornada26c;
	}
	public String getJornada26d() {
		return jornada26d;
	}
	public void setJornada26d(String jornada26d) {
		this.jornada26d = jornada26d;
	}
	public String getJornada27c() {
		return jornada27c;
	}
	public void setJornada27c(String jornada27c) {
		this.jornada27c = jornada27c;
	}
	public String getJornada27d() {
		return jornada27d;
	}
	public void setJornada27d(String jornada27d) {
		this.jornada27d = jornada27d;
	}
	public String getJornada28c() {
		return jornada28c;
	}
	public void setJornada28c(String jornada28c) {
		this.jornada28c = jornada28c;
	}
	public String getJornada28d() {
		return jornada28d;
	}
	public void setJornada28d(String jornada28d) {
		this.jornada28d = jornada28d;
	}
	public String getJornada29c() {
		return jornada29c;
	}
	public void setJornada29c(String jornada29c) {
		this.jornada29c = jornada29c;
	}
	public String getJornada29d() {
		return jornada29d;
	}
	public void setJornada29d(String jornada29d) {
		this.jornada29d = jornada29d;
	}
	public String getJornada2c() {
		return jornada2c;
	}
	public void setJornada2c(String jornada2c) {
		this.jornada2c = jornada2c;
	}
	public String getJornada2d() {
		return jornada2d;
	}
	public void setJornada2d(String jornada2d) {
		this.jornada2d = jornada2d;
	}
	public String getJornada30c() {
		return jornada30c;
	}
	public void setJornada30c(String jornada30c) {
		this.jornada30c = jornada30c;
	}
	public String getJornada30d() {
		return jornada30d;
	}
	public void setJornada30d(String jornada30d) {
		this.jornada30d = jornada30d;
	}
	public String getJornada31c() {
		return jornada31c;
	}
	public void setJornada31c(String jornada31c) {
		this.jornada31c = jornada31c;
	}
	public String getJornada31d() {
		return jornada31d;
	}
	public void setJornada31d(String jornada31d) {
		this.jornada31d = jornada31d;
	}
	public String getJornada32c() {
		return jornada32c;
	}
	public void setJornada32c(String jornada32c) {
		this.jornada32c = jornada32c;
	}
	public String getJornada32d() {
		return jornada32d;
	}
	public void setJornada32d(String jornada32d) {
		this.jornada32d = jornada32d;
	}
	public String getJornada33c() {
		return jornada33c;
	}
	public void setJornada33c(String jornada33c) {
		this.jornada33c = jornada33c;
	}
	public String getJornada33d() {
		return jornada33d;
	}
	public void setJornada33d(String jornada33d) {
		this.jornada33d = jornada33d;
	}
	public String getJornada34c() {
		return jornada34c;
	}
	public void setJornada34c(String jornada34c) {
		this.jornada34c = jornada34c;
	}
	public String getJornada34d() {
		return jornada34d;
	}
	public void setJornada34d(String jornada34d) {
		this.jornada34d = jornada34d;
	}
	public String getJornada35c() {
		return jornada35c;
	}
	public void setJornada35c(String jornada35c) {
		this.jornada35c = jornada35c;
	}
	public String getJornada35d() {
		return jornada35d;
	}
	public void setJornada35d(String jornada35d) {
		this.jornada35d = jornada35d;
	}
	public String getJornada36c() {
		return jornada36c;
	}
	public void setJornada36c(String jornada36c) {
		this.jornada36c = jornada36c;
	}
	public String getJornada36d() {
		return jornada36d;
	}
	public void setJornada36d(String jornada36d) {
		this.jornada36d = jornada36d;
	}
	public String getJornada37c() {
		return jornada37c;
	}
	public void setJornada37c(String jornada37c) {
		this.jornada37c = jornada37c;
	}
	public String getJornada37d() {
		return jornada37d;
	}
	public void setJornada37d(String jornada37d) {
		this.jornada37d = jornada37d;
	}
	public String getJornada38c() {
		return jornada38c;
	}
	public void setJornada38c(String jornada38c) {
		this.jornada38c = jornada38c;
	}
	public String getJornada38d() {
		return jornada38d;
	}
	public void setJornada38d(String jornada38d) {
		this.jornada38d = jornada38d;
	}
	public String getJornada3c() {
		return jornada3c;
	}
	public void setJornada3c(String jornada3c) {
		this.jornada3c = jornada3c;
	}
	public String getJornada3d() {
		return jornada3d;
	}
	public void setJornada3d(String jornada3d) {
		this.jornada3d = jornada3d;
	}
	public String getJornada4c() {
		return jornada4c;
	}
	public void setJornada4c(String jornada4c) {
		this.jornada4c = jornada4c;
	}
	public String getJornada4d() {
		return jornada4d;
	}
	public void setJornada4d(String jornada4d) {
		this.jornada4d = jornada4d;
	}
	public String getJornada5c() {
		return jornada5c;
	}
	public void setJornada5c(String jornada5c) {
		this.jornada5c = jornada5c;
	}
	public String getJornada5d() {
		return jornada5d;
	}
	public void setJornada5d(String jornada5d) {
		this.jornada5d = jornada5d;
	}
	public String getJornada6c() {
		return jornada6c;
	}
	public void setJornada6c(String jornada6c) {
		this.jornada6c = jornada6c;
	}
	public String getJornada6d() {
		return jornada6d;
	}
	public void setJornada6d(String jornada6d) {
		this.jornada6d = jornada6d;
	}
	public String getJornada7c() {
		return jornada7c;
	}
	public void setJornada7c(String jornada7c) {
		this.jornada7c = jornada7c;
	}
	public String getJornada7d() {
		return jornada7d;
	}
	public void setJornada7d(String jornada7d) {
		this.jornada7d = jornada7d;
	}
	public String getJornada8c() {
		return jornada8c;
	}
	public void setJornada8c(String jornada8c) {
		this.jornada8c = jornada8c;
	}
	public String getJornada8d() {
		return jornada8d;
	}
	public void setJornada8d(String jornada8d) {
		this.jornada8d = jornada8d;
	}
	public String getJornada9c() {
		return jornada9c;
	}
	public void setJornada9c(String jornada9c) {
		this.jornada9c = jornada9c;
	}
	public String getJornada9d() {
		return jornada9d;
	}
	public void setJornada9d(String jornada9d) {
		this.jornada9d = jornada9d;
	}
	public String getPuntosc() {
		return puntosc;
	}
	public void setPuntosc(String puntosc) {
		this.puntosc = puntosc;
	}
	/**
	 * getPuntosd is declared here, but its setter setPuntosd comes after the e-family accessors.
	 */
	public String getPuntosd() {
		return puntosd;
	}
	/**
	 * e-family accessors follow, in string order by number, each a direct field read or write.
	 */
	public String getJornada10e() {
		return jornada10e;
	}
	public void setJornada10e(String jornada10e) {
		this.jornada10e = jornada10e;
	}
	public String getJornada11e() {
		return jornada11e;
	}
	public void setJornada11e(String jornada11e) {
		this.jornada11e = jornada11e;
	}
	public String getJornada12e() {
		return jornada12e;
	}
	public void setJornada12e(String jornada12e) {
		this.jornada12e = jornada12e;
	}
	public String getJornada13e() {
		return jornada13e;
	}
	public void setJornada13e(String jornada13e) {
		this.jornada13e = jornada13e;
	}
	public String getJornada14e() {
		return jornada14e;
	}
	public void setJornada14e(String jornada14e) {
		this.jornada14e = jornada14e;
	}
	public String getJornada15e() {
		return jornada15e;
	}
	public void setJornada15e(String jornada15e) {
		this.jornada15e = jornada15e;
	}
	public String getJornada16e() {
		return jornada16e;
	}
	public void setJornada16e(String jornada16e) {
		this.jornada16e = jornada16e;
	}
	public String getJornada17e() {
		return jornada17e;
	}
	public void setJornada17e(String jornada17e) {
		this.jornada17e = jornada17e;
	}
	public String getJornada18e() {
		return jornada18e;
	}
	public void setJornada18e(String jornada18e) {
		this.jornada18e = jornada18e;
	}
	public String getJornada19e() {
		return jornada19e;
	}
	public void setJornada19e(String jornada19e) {
		this.jornada19e = jornada19e;
	}
	public String getJornada1e() {
		return jornada1e;
	}
	public void setJornada1e(String jornada1e) {
		this.jornada1e = jornada1e;
	}
	public String getJornada20e() {
		return jornada20e;
	}
	public void setJornada20e(String jornada20e) {
		this.jornada20e = jornada20e;
	}
	public String getJornada21e() {
		return jornada21e;
	}
	public void setJornada21e(String jornada21e) {
		this.jornada21e = jornada21e;
	}
	public String getJornada22e() {
		return jornada22e;
	}
	public void setJornada22e(String jornada22e) {
		this.jornada22e = jornada22e;
	}
	public String getJornada23e() {
		return jornada23e;
	}
	public void setJornada23e(String jornada23e) {
		this.jornada23e = jornada23e;
	}
	public String getJornada24e() {
		return jornada24e;
	}
	public void setJornada24e(String jornada24e) {
		this.jornada24e = jornada24e;
	}
	public String getJornada25e() {
		return jornada25e;
	}
	public void setJornada25e(String jornada25e) {
		this.jornada25e = jornada25e;
	}
	public String getJornada26e() {
		return jornada26e;
	}
	public void setJornada26e(String jornada26e) {
		this.jornada26e = jornada26e;
	}
	public String getJornada27e() {
		return jornada27e;
	}
	public void setJornada27e(String jornada27e) {
		this.jornada27e = jornada27e;
	}
	public String getJornada28e() {
		return jornada28e;
	}
	public void setJornada28e(String jornada28e) {
		this.jornada28e = jornada28e;
	}
	public String getJornada29e() {
		return jornada29e;
	}
	public void setJornada29e(String jornada29e) {
		this.jornada29e = jornada29e;
	}
	public String getJornada2e() {
		return jornada2e;
	}
	public void setJornada2e(String jornada2e) {
		this.jornada2e = jornada2e;
	}
	public String getJornada30e() {
		return jornada30e;
	}
	public void setJornada30e(String jornada30e) {
		this.jornada30e = jornada30e;
	}
	public String getJornada31e() {
		return jornada31e;
	}
	public void setJornada31e(String jornada31e) {
		this.jornada31e = jornada31e;
	}
	public String getJornada32e() {
		return jornada32e;
	}
	public void setJornada32e(String jornada32e) {
		this.jornada32e = jornada32e;
	}
	public String getJornada33e() {
		return jornada33e;
	}
	public void setJornada33e(String jornada33e) {
		this.jornada33e = jornada33e;
	}
	public String getJornada34e() {
		return jornada34e;
	}
	public void setJornada34e(String jornada34e) {
		this.jornada34e = jornada34e;
	}
	public String getJornada35e() {
		return jornada35e;
	}
	public void setJornada35e(String jornada35e) {
		this.jornada35e = jornada35e;
	}
	public String getJornada36e() {
		return jornada36e;
	}
	public void setJornada36e(String jornada36e) {
		this.jornada36e = jornada36e;
	}
	public String getJornada37e() {
		return jornada37e;
	}
	public void setJornada37e(String jornada37e) {
		this.jornada37e = jornada37e;
	}
	public String getJornada38e() {
		return jornada38e;
	}
	public void setJornada38e(String jornada38e) {
		this.jornada38e = jornada38e;
	}
	public String getJornada3e() {
		return jornada3e;
	}
	public void setJornada3e(String jornada3e) {
		this.jornada3e = jornada3e;
	}
	public String getJornada4e() {
		return jornada4e;
	}
	public void setJornada4e(String jornada4e) {
		this.jornada4e = jornada4e;
	}
	public String getJornada5e() {
		return jornada5e;
	}
	public void setJornada5e(String jornada5e) {
		this.jornada5e = jornada5e;
	}
	public String getJornada6e() {
		return jornada6e;
	}
	public void setJornada6e(String jornada6e) {
		this.jornada6e = jornada6e;
	}
	public String getJornada7e() {
		return jornada7e;
	}
	public void setJornada7e(String jornada7e) {
		this.jornada7e = jornada7e;
	}
	public String getJornada8e() {
		return jornada8e;
	}
	public void setJornada8e(String jornada8e) {
		this.jornada8e = jornada8e;
	}
	public String getJornada9e() {
		return jornada9e;
	}
	public void setJornada9e(String jornada9e) {
		this.jornada9e = jornada9e;
	}
	/**
	 * Setter for puntosd, declared apart from getPuntosd; it is a plain assignment.
	 */
	public void setPuntosd(String puntosd) {
		this.puntosd = puntosd;
	}
	public String getFoto() {
		return foto;
	}
	public void setFoto(String foto) {
		this.foto = foto;
	}
	public int getMarcado() {
		return marcado;
	}
	public void setMarcado(int marcado) {
		this.marcado = marcado;
	}
	/**
	 * The two baremo bounds are stored independently; setting one never checks or adjusts the
	 * other.
	 */
	public String getBaremoAlto() {
		return baremoAlto;
	}
	public void setBaremoAlto(String baremoAlto) {
		this.baremoAlto = baremoAlto;
	}
	public String getBaremoBajo() {
		return baremoBajo;
	}
	public void setBaremoBajo(String baremoBajo) {
		this.baremoBajo = baremoBajo;
	}
	public int getMercadoInvernal() {
		return mercadoInvernal;
	}
	public void setMercadoInvernal(int mercadoInvernal) {
		this.mercadoInvernal = mercadoInvernal;
	}
	/**
	 * These int counters are plain reads and writes; none is updated when puntos or any round
	 * field changes.
	 */
	public int getNumPartidosAhora() {
		return numPartidosAhora;
	}
	public void setNumPartidosAhora(int numPartidosAhora) {
		this.numPartidosAhora = numPartidosAhora;
	}
	public int getNumPartidosAtrasados() {
		return numPartidosAtrasados;
	}
	public void setNumPartidosAtrasados(int numPartidosAtrasados) {
		this.numPartidosAtrasados = numPartidosAtrasados;
	}
	public int getPuntosAtrasados() {
		return puntosAtrasados;
	}
	public void setPuntosAtrasados(int puntosAtrasados) {
		this.puntosAtrasados = puntosAtrasados;
	}
	public String getLiga() {
		return liga;
	}
	public void setLiga(String liga) {
		this.liga = liga;
	}
	/**
	 * obligatorio is an int marker like the others, defaulting to 0 with no range enforced.
	 */
	public int getObligatorio() {
		return obligatorio;
	}
	public void setObligatorio(int obligatorio) {
		this.obligatorio = obligatorio;
	}
	public String getPuntose() {
		return puntose;
	}
	public void setPuntose(String puntose) {
		this.puntose = puntose;
	}
	/**
	 * The String and int forms of each percentage have separate accessors. For example,
	 * setPorcentajeAyer("5") leaves porcentajeAyerInt unchanged, so callers must set both forms.
	 */
	public String getPorcentajeAyer() {
		return porcentajeAyer;
	}
	public void setPorcentajeAyer(String porcentajeAyer) {
		this.porcentajeAyer = porcentajeAyer;
	}
	public int getPorcentajeAyerInt() {
		return porcentajeAyerInt;
	}
	public void setPorcentajeAyerInt(int porcentajeAyerInt) {
		this.porcentajeAyerInt = porcentajeAyerInt;
	}
	public String getPorcentajeMes() {
		return porcentajeMes;
	}
	public void setPorcentajeMes(String porcentajeMes) {
		this.porcentajeMes = porcentajeMes;
	}
	public int getPorcentajeMesInt() {
		return porcentajeMesInt;
	}
	public void setPorcentajeMesInt(int porcentajeMesInt) {
		this.porcentajeMesInt = porcentajeMesInt;
	}
	public String getPorcentajeSemana() {
		return porcentajeSemana;
	}
	public void setPorcentajeSemana(String porcentajeSemana) {
		this.porcentajeSemana = porcentajeSemana;
	}
	public int getPorcentajeSemanaInt() {
		return porcentajeSemanaInt;
	}
	public void setPorcentajeSemanaInt(int porcentajeSemanaInt) {
		this.porcentajeSemanaInt = porcentajeSemanaInt;
	}
	/**
	 * The same split applies to the subidaBajada figures: setting the String never updates the
	 * matching int, and the int setter never touches the String.
	 */
	public String getSubidaBajadaAyer() {
		return subidaBajadaAyer;
	}
	public void setSubidaBajadaAyer(String subidaBajadaAyer) {
		this.subidaBajadaAyer = subidaBajadaAyer;
	}
	public int getSubidaBajadaAyerInt() {
		return subidaBajadaAyerInt;
	}
	public void setSubidaBajadaAyerInt(int subidaBajadaAyerInt) {
		this.subidaBajadaAyerInt = subidaBajadaAyerInt;
	}
	public String getSubidaBajadaMes() {
		return subidaBajadaMes;
	}
	public void setSubidaBajadaMes(String subidaBajadaMes) {
		this.subidaBajadaMes = subidaBajadaMes;
	}
	public int getSubidaBajadaMesInt() {
		return subidaBajadaMesInt;
	}
	public void setSubidaBajadaMesInt(int subidaBajadaMesInt) {
		this.subidaBajadaMesInt = subidaBajadaMesInt;
	}
	public String getSubidaBajadaSemana() {
		return subidaBajadaSemana;
	}
	public void setSubidaBajadaSemana(String subidaBajadaSemana) {
		this.subidaBajadaSemana = subidaBajadaSemana;
	}
	public int getSubidaBajadaSemanaInt() {
		return subidaBajadaSemanaInt;
	}
	public void setSubidaBajadaSemanaInt(int subidaBajadaSemanaInt) {
		this.subidaBajadaSemanaInt = subidaBajadaSemanaInt;
	}
	/**
	 * Returns the stored reference itself, so changes a caller makes to the list are seen by this
	 * bean and by every other holder of that list.
	 */
	public ArrayList<ValorMercadoBean> getListadoValoresMercado() {
		return listadoValoresMercado;
	}
	/**
	 * Keeps the list passed in by reference rather than copying it; passing null makes the getter
	 * return null again.
	 */
	public void setListadoValoresMercado(
			ArrayList<ValorMercadoBean> listadoValoresMercado) {
		this.listadoValoresMercado = listadoValoresMercado;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Public accessors for the package-private estado, the only route to it from outside
	 * com.lansadex.beans.
	 */
	public LesionBean getEstado() {
		return estado;
	}
	public void setEstado(LesionBean estado) {
		this.estado = estado;
	}
	// Orders players by points, highest first
	@Override
	public int compareTo(Object jb) {
		// Points of the argument. They stay 0 when jb is null or its puntos is null, so a null
		// argument sorts like a player on 0 points instead of throwing.
		int puntosAComparar=0;
		// The cast happens before the puntos null check, so an argument that is not a JugadorBean
		// throws ClassCastException here.
		if (jb!=null && ((JugadorBean)jb).getPuntos()!=null){
			// Integer.valueOf accepts only an optional sign and decimal digits, with no trimming.
			// "15" gives 15 and "-3" gives -3, but " 15", "15.0" or "" throw NumberFormatException
			// out of compareTo and abort the sort.
			puntosAComparar=Integer.valueOf( (((JugadorBean)jb).getPuntos())).intValue();}
		
		// This player's points, by the same rule: null puntos counts as 0, and an unparseable
		// string throws.
		int puntosComparador=0;
		if (getPuntos()!=null)
		{puntosComparador=Integer.valueOf(getPuntos()).intValue();}
		
		// Reversing the usual sign gives descending order. If this player has "8" and the other
		// "20", 8 < 20 returns 1 and this player sorts later. Swapped, 20 > 8 falls to the else
		// and returns -1, so the 20-point player comes first.
		if (puntosComparador<puntosAComparar) return 1;
            // Equal points return 0, including two null puntos or a null against "0".
            // Collections.sort and List.sort are stable, so such players keep their incoming
            // order. A TreeSet using this ordering would keep only one of them.
            if(puntosComparador==puntosAComparar) return 0;
            else return -1;   
	}
	/**
	 * Static accessor returning the private constant 1L; it does not depend on any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
