/*
 * Holds the process-wide session state for the app as a single Android Application object: the
 * logged-in user, the chosen community and its league settings, market, offer, loan and trade
 * lists with the adapters and views that show them, back-navigation stacks, screen metrics and ad
 * configuration. onCreate runs before any activity, fetches the GoogleAnalytics instance and
 * publishes the object as a static Context, and getDefaultTracker depends on that having happened.
 * resetearSesion clears the community-scoped half of the state while user identity, login data,
 * screen metrics and ad settings stay untouched. Nearly every other member is a plain getter or
 * setter that stores or returns the reference it is given, with no checks.
 */
package com.lansadex.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lansadex.R;
import com.lansadex.adapters.AdaptadorCargarMercadoClausulas;
import com.lansadex.adapters.AdaptadorCargarOfertasRealizadas;
import com.lansadex.adapters.AdaptadorCargarOfertasRecibidas;
import com.lansadex.adapters.AdaptadorCesionesActivas;
import com.lansadex.beans.CesionBean;
import com.lansadex.beans.DobleUsuarioBean;
import com.lansadex.beans.EquipoBean;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.OfertaBean;
import com.lansadex.beans.TruequeBean;
import com.lansadex.beans.UsuarioComunidadBean;
import com.smartadserver.android.library.ui.SASBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.apache.http.client.HttpClient;

/**
 * Android creates one instance of this class per process, before any activity starts. Fields
 * without a modifier are package-private, so classes in com.lansadex.utils can read and write them
 * directly and skip the accessors.
 */
public class Sesion extends Application{
	
	/**
	 * The user-identity fields from here through ccid are never touched by resetearSesion, so they
	 * survive switching communities and are only replaced through their setters.
	 */
	String idUsuario = "";
	String usuario = "";
	String contrasena = "";
	String contrasenaSinCodificar = "";
	String idioma = "";
	/**
	 * Starts as an empty string but resetearSesion sets it to "0", so code comparing it must
	 * expect either value.
	 */
	String tipoPremium = "";
	String tipoUsuario = "";
	String comunidadDefecto = "";
	String ccid = "";
	
	/**
	 * Unlike the other lists, this one starts as an empty list rather than null, and
	 * resetearSesion leaves it alone; its setter can still replace it with null.
	 */
	ArrayList<UsuarioComunidadBean> listadoComunidades = new ArrayList<UsuarioComunidadBean>();
	
	/**
	 * Reset to 0 by resetearSesion together with the community fields below.
	 */
	int seccionCargar = 0;
	String idComunidad = "";
	String nombreComunidad = "";
	String liga = "";
	String tipoPuntuacion = "";
	
	String jornadaActual = "";
	/**
	 * An int with no entry in resetearSesion, so it keeps its last value across a reset, unlike
	 * jornadaActual beside it.
	 */
	int jornadaPrimas = 0;
	String tipoLiga = "";
	String jornadaInicial = "";
	String jornadaFinal = "";
	String mostrarPrecios = "";
	String tipoPremiumComunidad = "";
	String comenzada = "";
	
	/**
	 * Default of 20, restored by resetearSesion so that each community starts from the same limit
	 * until a setter changes it.
	 */
	int topeJugadores = 20;
	
	String rol = "";
	String presupuesto = "";
	String valorEquipo = "";
	String identificador = "";
	/**
	 * pujaMaxima and presupuestoFinal are ints, while presupuesto and valorEquipo above are
	 * strings; all four are cleared by resetearSesion, to 0 or "" respectively.
	 */
	int pujaMaxima = 0;
	int presupuestoFinal = 0;
	
	int cantidadJugadores = 0;
	int numJugadoresEnVenta = 0;
	int numJugadoresEnCesion = 0;
	/**
	 * sistema and numJugadoresSiguiendo are not reset by resetearSesion, unlike the other counters
	 * in this group.
	 */
	String sistema = "";
	int numJugadoresSiguiendo = 0;
	
	/**
	 * Null until a setter supplies a map and null again after resetearSesion, so every reader must
	 * check for null before looking up a team.
	 */
	HashMap<String, EquipoBean> listadoEquipos = null;
	/**
	 * Each of these stacks is replaced with a fresh Stack by resetearSesion rather than cleared,
	 * so a caller that kept the old reference from a getter keeps seeing the old entries.
	 */
	Stack<String> pilaJugadores = new Stack<String>();
	Stack<String> pilaEquipos = new Stack<String>();
	Stack<String> pilaUsuarios = new Stack<String>();
	Stack<String> pilaMensajesEnviados = new Stack<String>();
	Stack<String> pilaMensajesRecibidos = new Stack<String>();
	Stack<String> pilaUsuariosTrueques = new Stack<String>();
	Stack<String> pilaWebs = new Stack<String>();
	/**
	 * Plain int reset to 0 by resetearSesion; nothing in this class gives its values a meaning.
	 */
	int seccion = 0;
	
	/**
	 * The four *Visto and usuarioTrueque identifiers are null when nothing is selected, which is
	 * also the state after resetearSesion.
	 */
	String equipoVisto = null;
	String jugadorVisto = null;
	String usuarioVisto = null;
	String usuarioTrueque = null;
	
	/**
	 * Each adapter, list and layout trio is stored and cleared together; resetearSesion nulls all
	 * three members of every trio, so code reading one of them after a reset must treat null as
	 * "screen not built".
	 */
	AdaptadorCargarMercadoClausulas adaptadorClausulas = null;
	ArrayList<JugadorBean> listadoJugadoresClausula = null;
	View layoutClausulas = null;
	
	AdaptadorCesionesActivas adaptadorCesiones = null;
	ArrayList<CesionBean> listadoJugadoresCesion = null;
	View layoutCesiones = null;
	
	AdaptadorCargarOfertasRecibidas adaptadorOfertasRecibidas = null;
	ArrayList<OfertaBean> listadoOfertasRecibidas = null;
	View layoutOfertasRecibidas = null;
	
	AdaptadorCargarOfertasRealizadas adaptadorOfertasRealizadas = null;
	ArrayList<OfertaBean> listadoOfertasRealizadas = null;
	View layoutOfertasRealizadas = null;
	
	/**
	 * Both lists are null until set and return to null on reset.
	 */
	ArrayList<DobleUsuarioBean> listadoUsuariosConPremiumTrueques = null;
	ArrayList<DobleUsuarioBean> listadoUsuariosConPremiumMensajes = null;
	
	/**
	 * Two parallel trade sides: each map and its matching count belong to one participant, and
	 * resetearSesion clears both maps to null and both counts to 0.
	 */
	HashMap<String, String> listadoTruequeUsuario1 = null;
	HashMap<String, String> listadoTruequeUsuario2 = null;
	int cantidadJugadoresTruequeUsuario1 = 0;
	int cantidadJugadoresTruequeUsuario2 = 0;

	/**
	 * References to live input fields; resetearSesion nulls them so a later screen cannot write
	 * into a stale view.
	 */
	EditText cantidadTrueque1 = null;
	EditText cantidadTrueque2 = null;
	
	/**
	 * Null when there is no trade being edited. Cleared on reset. Volatile because the player tabs of
	 * CargarModificarTrueque wait on a background thread until it is set.
	 */
	volatile TruequeBean truequeModificar = null;
	
	/**
	 * Not included in resetearSesion, so the last list set here stays available after a community
	 * reset.
	 */
	ArrayList<JugadorBean> alineados = null;
	
	/**
	 * Kept across resets; only setAdView replaces it.
	 */
	AdView adView;
	
	/**
	 * Private, like teclado and httpClient, so these three are reachable only through their
	 * accessors; none of them is cleared by resetearSesion.
	 */
	private	Activity loginActivity = null;
	private InputMethodManager teclado = null;
	private HttpClient httpClient;
	
	String idiomaLogin = "";
	
	/**
	 * Screen metrics are stored exactly as a caller passes them in; this class performs no
	 * conversion between dp and pixels.
	 */
	float density;
	float widthDP;
	float heightDP;
	int widthPixel;
	int heightPixel;
	
	/**ANALYTICS**/
	private static GoogleAnalytics sAnalytics;
	/**
	 * Static and created lazily on first request; stays null until getDefaultTracker runs once.
	 */
	private static Tracker sTracker;
	
    /**
     * Runs once per process on the main thread, before any other component is created.
     */
    @Override
    public void onCreate() {
    	// The superclass call must run first, as the Application lifecycle requires.
    	super.onCreate();
    	// Must be set before getDefaultTracker is called; that method dereferences sAnalytics
    	// without a null check.
    	sAnalytics = GoogleAnalytics.getInstance(this);
    	
    	// Publishes this Application as the static context returned by getContext, so getContext
    	// yields null only if called before this line runs or after setContext has stored null.
    	context = this;
    }

    /**
     * Synchronized so that two threads asking at the same time cannot both see null and each
     * create a tracker; the first call builds it from the global_tracker XML resource and every
     * later call returns that same object.
     */
    synchronized public Tracker getDefaultTracker() {
    	if(sTracker == null) {
    		sTracker = sAnalytics.newTracker(R.xml.global_tracker);
    	}
    	return sTracker;
    }
	
	/**
	 * Clears everything tied to the current community and its screens: league settings, budget and
	 * player counters, navigation stacks, the selection identifiers, the clause, loan and offer
	 * trios, and all trade state. User identity, credentials, idioma, listadoComunidades, screen
	 * metrics, ad fields, alineados and jornadaPrimas are left as they were. It does not notify
	 * any adapter or view, so screens still holding the old objects keep displaying them.
	 */
	public void resetearSesion(){
		
		seccionCargar = 0;
		
		jornadaActual = "";
		idComunidad = "";
		nombreComunidad = "";
		liga = "";
		tipoPuntuacion = "";
		tipoLiga = "";
		jornadaInicial = "";
		jornadaFinal = "";
		mostrarPrecios = "";
		
		// Restores the same default of 20 used in the field initializer.
		topeJugadores = 20;
		
		// Both premium markers go back to "0" rather than to their initial empty string.
		tipoPremium = "0";
		tipoPremiumComunidad = "0";
		comenzada = "";
		
		rol = "";
		presupuesto = "";
		valorEquipo = "";
		identificador = "";
		pujaMaxima = 0;
		presupuestoFinal = 0;
		cantidadJugadores = 0;
		numJugadoresEnVenta = 0;
		numJugadoresEnCesion = 0;
		
		listadoEquipos = null;
		// New instances instead of clear(), so stacks handed out earlier are detached from the
		// session rather than emptied.
		pilaJugadores = new Stack<String>();
		pilaEquipos = new Stack<String>();
		pilaUsuarios = new Stack<String>();
		pilaMensajesRecibidos = new Stack<String>();
		pilaMensajesEnviados = new Stack<String>();
		pilaUsuariosTrueques = new Stack<String>();
		pilaWebs = new Stack<String>();
		seccion = 0;
		
		equipoVisto = null;
		jugadorVisto = null;
		usuarioVisto = null;
		usuarioTrueque = null;
		
		adaptadorClausulas = null;
		listadoJugadoresClausula = null;
		layoutClausulas = null;
		
		adaptadorCesiones = null;
		listadoJugadoresCesion = null;
		layoutCesiones = null;
		
		adaptadorOfertasRecibidas = null;
		listadoOfertasRecibidas = null;
		layoutOfertasRecibidas = null;
		
		adaptadorOfertasRealizadas = null;
		listadoOfertasRealizadas = null;
		layoutOfertasRealizadas = null;
		
		listadoUsuariosConPremiumTrueques = null;
		listadoUsuariosConPremiumMensajes = null;
		
		listadoTruequeUsuario1 = null;
		listadoTruequeUsuario2 = null;
		cantidadJugadoresTruequeUsuario1 = 0;
		cantidadJugadoresTruequeUsuario2 = 0;

		cantidadTrueque1 = null;
		cantidadTrueque2 = null;
		
		// Because this field is volatile, clearing it becomes visible to the background thread
		// that waits for a trade to edit.
		truequeModificar = null;
	}
	
	public String getIdUsuario(){
		
		return idUsuario;
		
	}
	
	public void setIdUsuario(String idUsu){
		
		idUsuario = idUsu;
		
	}
	
	public String getUsuario(){
		
		return usuario;
		
	}
	
	public void setUsuario(String usu){
		
		usuario = usu;
		
	}
	
	public String getIdComunidad(){
		
		return idComunidad;
		
	}
	
	public void setIdComunidad(String id){
		
		idComunidad = id;
		
	}
	
	public String getIdioma(){
		
		return idioma;
		
	}
	
	public void setIdioma(String idio){
		
		idioma = idio;
		
	}
	
	public String getComunidadDefecto(){
		
		return comunidadDefecto;
		
	}
	
	public void setComunidadDefecto(String com){
		
		comunidadDefecto = com;
		
	}
	
	public String getNombreComunidad(){
		
		return nombreComunidad;
		
	}
	
	public void setNombreComunidad(String com){
		
		nombreComunidad = com;
		
	}
	
	public String getLiga(){
		
		return liga;
		
	}
	
	public void setLiga(String lig){
		
		liga = lig;
		
	}
	
	public String getTipoPuntuacion(){
		
		return tipoPuntuacion;
		
	}
	
	public void setTipoPuntuacion(String tipo){
		
		tipoPuntuacion = tipo;
		
	}
	
	public String getJornadaActual(){
		
		return jornadaActual;
		
	}
	
	public void setJornadaActual(String jornada){
		
		jornadaActual = jornada;
		
	}
	
	public String getTipoLiga(){
		
		return tipoLiga;
		
	}
	
	public void setTipoLiga(String tipo){
		
		tipoLiga = tipo;
		
	}
	
	public String getRol(){
		
		return rol;
		
	}
	
	public void setRol(String rol1){
		
		rol = rol1;
		
	}
	
	public String getPresupuesto(){
		
		return presupuesto;
		
	}
	
	public void setPresupuesto(String presupuesto1){
		
		presupuesto = presupuesto1;
		
	}
	
	public String getValorEquipo(){
		
		return valorEquipo;
		
	}
	
	public void setValorEquipo(String valor){
		
		valorEquipo = valor;
		
	}
	
	public String getJornadaInicial(){
		
		return jornadaInicial;
		
	}
	
	public void setJornadaInicial(String jornada){
		
		jornadaInicial = jornada;
		
	}
	
	public String getJornadaFinal(){
		
		return jornadaFinal;
		
	}
	
	public void setJornadaFinal(String jornada){
		
		jornadaFinal = jornada;
		
	}
	
	public String getMostrarPrecios(){
		
		return mostrarPrecios;
		
	}
	
	public void setMostrarPrecios(String mostrarPrecios1){
		
		mostrarPrecios = mostrarPrecios1;
		
	}
	
	public int getTopeJugadores(){
		
		return topeJugadores;
		
	}
	
	public void setTopeJugadores(int topeJugadores1){
		
		topeJugadores = topeJugadores1;
		
	}
	
	/**
	 * Returns the stored list itself, so additions or removals by the caller change the session's
	 * copy.
	 */
	public ArrayList<UsuarioComunidadBean> getListadoComunidades(){
	
		return listadoComunidades;
		
	}
	
	/**
	 * Stores the given reference as is; passing null makes later getListadoComunidades calls
	 * return null.
	 */
	public void setListadoComunidades(ArrayList<UsuarioComunidadBean> listado){
		
		listadoComunidades = listado;
		
	}

	/**
	 * Keeps a strong reference to an Activity for as long as the process lives, until it is
	 * replaced by the setter.
	 */
	public Activity getLoginActivity() {
		return loginActivity;
	}

	public void setLoginActivity(Activity loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	public String getTipoUsuario(){
		
		return tipoUsuario;
		
	}
	
	public void setTipoUsuario(String idUsu){
		
		tipoUsuario = idUsu;
		
	}
	
	/**
	 * Returns whatever InputMethodManager a caller stored; null until setTeclado is called.
	 */
	public InputMethodManager getTeclado() {
		return teclado;
	}

	public void setTeclado(InputMethodManager teclado) {
		this.teclado = teclado;
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public String getContrasena() {
		return contrasena;
	}

	public void setContrasena(String contrasena) {
		this.contrasena = contrasena;
	}
	
	/**
	 * May return null before the map is set or after resetearSesion.
	 */
	public HashMap<String, EquipoBean> getListadoEquipos() {
		return listadoEquipos;
	}

	public void setListadoEquipos(HashMap<String, EquipoBean> listadoEquipos) {
		this.listadoEquipos = listadoEquipos;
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

	public int getCantidadJugadores() {
		return cantidadJugadores;
	}

	public void setCantidadJugadores(int cantidadJugadores) {
		this.cantidadJugadores = cantidadJugadores;
	}

	public String getEquipoVisto() {
		return equipoVisto;
	}

	public void setEquipoVisto(String equipoVisto) {
		this.equipoVisto = equipoVisto;
	}

	public String getJugadorVisto() {
		return jugadorVisto;
	}

	public void setJugadorVisto(String jugadorVisto) {
		this.jugadorVisto = jugadorVisto;
	}

	/**
	 * Returns the live stack; pushes and pops by the caller act on session state directly until
	 * the next reset swaps in a new stack.
	 */
	public Stack<String> getPilaJugadores() {
		return pilaJugadores;
	}

	public void setPilaJugadores(Stack<String> pilaJugadores) {
		this.pilaJugadores = pilaJugadores;
	}

	public int getSeccion() {
		return seccion;
	}

	public void setSeccion(int seccion) {
		this.seccion = seccion;
	}

	public Stack<String> getPilaEquipos() {
		return pilaEquipos;
	}

	public void setPilaEquipos(Stack<String> pilaEquipos) {
		this.pilaEquipos = pilaEquipos;
	}

	public Stack<String> getPilaUsuarios() {
		return pilaUsuarios;
	}

	public void setPilaUsuarios(Stack<String> pilaUsuarios) {
		this.pilaUsuarios = pilaUsuarios;
	}

	public String getUsuarioVisto() {
		return usuarioVisto;
	}

	public void setUsuarioVisto(String usuarioVisto) {
		this.usuarioVisto = usuarioVisto;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public float getWidthDP() {
		return widthDP;
	}

	public void setWidthDP(float widthDP) {
		this.widthDP = widthDP;
	}

	public float getHeightDP() {
		return heightDP;
	}

	public void setHeightDP(float heightDP) {
		this.heightDP = heightDP;
	}

	public int getWidthPixel() {
		return widthPixel;
	}

	public void setWidthPixel(int widthPixel) {
		this.widthPixel = widthPixel;
	}

	public int getHeightPixel() {
		return heightPixel;
	}

	public void setHeightPixel(int heightPixel) {
		this.heightPixel = heightPixel;
	}
	
	public int getNumJugadoresEnVenta() {
		return numJugadoresEnVenta;
	}

	public void setNumJugadoresEnVenta(int numJugadoresEnVenta) {
		this.numJugadoresEnVenta = numJugadoresEnVenta;
	}

	public AdaptadorCargarMercadoClausulas getAdaptadorClausulas() {
		return adaptadorClausulas;
	}

	/**
	 * Stored alongside its list and layout; resetearSesion clears all three, so these setters must
	 * be called again after a reset.
	 */
	public void setAdaptadorClausulas(AdaptadorCargarMercadoClausulas adaptadorClausulas) {
		this.adaptadorClausulas = adaptadorClausulas;
	}

	public ArrayList<JugadorBean> getListadoJugadoresClausula() {
		return listadoJugadoresClausula;
	}

	public void setListadoJugadoresClausula(
			ArrayList<JugadorBean> listadoJugadoresClausula) {
		this.listadoJugadoresClausula = listadoJugadoresClausula;
	}

	public View getLayoutClausulas() {
		return layoutClausulas;
	}

	public void setLayoutClausulas(View layoutClausulas) {
		this.layoutClausulas = layoutClausulas;
	}

	public ArrayList<OfertaBean> getListadoOfertasRecibidas() {
		return listadoOfertasRecibidas;
	}

	public void setListadoOfertasRecibidas(
			ArrayList<OfertaBean> listadoOfertasRecibidas) {
		this.listadoOfertasRecibidas = listadoOfertasRecibidas;
	}

	public View getLayoutOfertasRecibidas() {
		return layoutOfertasRecibidas;
	}

	public void setLayoutOfertasRecibidas(View layoutOfertasRecibidas) {
		this.layoutOfertasRecibidas = layoutOfertasRecibidas;
	}

	public AdaptadorCargarOfertasRecibidas getAdaptadorOfertasRecibidas() {
		return adaptadorOfertasRecibidas;
	}

	public void setAdaptadorOfertasRecibidas(
			AdaptadorCargarOfertasRecibidas adaptadorOfertasRecibidas) {
		this.adaptadorOfertasRecibidas = adaptadorOfertasRecibidas;
	}

	public AdaptadorCargarOfertasRealizadas getAdaptadorOfertasRealizadas() {
		return adaptadorOfertasRealizadas;
	}

	public void setAdaptadorOfertasRealizadas(
			AdaptadorCargarOfertasRealizadas adaptadorOfertasRealizadas) {
		this.adaptadorOfertasRealizadas = adaptadorOfertasRealizadas;
	}

	public ArrayList<OfertaBean> getListadoOfertasRealizadas() {
		return listadoOfertasRealizadas;
	}

	public void setListadoOfertasRealizadas(
			ArrayList<OfertaBean> listadoOfertasRealizadas) {
		this.listadoOfertasRealizadas = listadoOfertasRealizadas;
	}

	public View getLayoutOfertasRealizadas() {
		return layoutOfertasRealizadas;
	}

	public void setLayoutOfertasRealizadas(View layoutOfertasRealizadas) {
		this.layoutOfertasRealizadas = layoutOfertasRealizadas;
	}

	public ArrayList<DobleUsuarioBean> getListadoUsuariosConPremiumTrueques() {
		return listadoUsuariosConPremiumTrueques;
	}

	public void setListadoUsuariosConPremiumTrueques(
			ArrayList<DobleUsuarioBean> listadoUsuariosConPremiumTrueques) {
		this.listadoUsuariosConPremiumTrueques = listadoUsuariosConPremiumTrueques;
	}

	public ArrayList<DobleUsuarioBean> getListadoUsuariosConPremiumMensajes() {
		return listadoUsuariosConPremiumMensajes;
	}

	public void setListadoUsuariosConPremiumMensajes(
			ArrayList<DobleUsuarioBean> listadoUsuariosConPremiumMensajes) {
		this.listadoUsuariosConPremiumMensajes = listadoUsuariosConPremiumMensajes;
	}

	public Stack<String> getPilaUsuariosTrueques() {
		return pilaUsuariosTrueques;
	}

	public void setPilaUsuariosTrueques(Stack<String> pilaUsuariosTrueques) {
		this.pilaUsuariosTrueques = pilaUsuariosTrueques;
	}

	public String getUsuarioTrueque() {
		return usuarioTrueque;
	}

	public void setUsuarioTrueque(String usuarioTrueque) {
		this.usuarioTrueque = usuarioTrueque;
	}

	public int getCantidadJugadoresTruequeUsuario1() {
		return cantidadJugadoresTruequeUsuario1;
	}

	public void setCantidadJugadoresTruequeUsuario1(
			int cantidadJugadoresTruequeUsuario1) {
		this.cantidadJugadoresTruequeUsuario1 = cantidadJugadoresTruequeUsuario1;
	}

	public int getCantidadJugadoresTruequeUsuario2() {
		return cantidadJugadoresTruequeUsuario2;
	}

	public void setCantidadJugadoresTruequeUsuario2(
			int cantidadJugadoresTruequeUsuario2) {
		this.cantidadJugadoresTruequeUsuario2 = cantidadJugadoresTruequeUsuario2;
	}

	/**
	 * Returns the stored map itself, or null when no trade is in progress or after a reset.
	 */
	public HashMap<String, String> getListadoTruequeUsuario1() {
		return listadoTruequeUsuario1;
	}

	public void setListadoTruequeUsuario1(
			HashMap<String, String> listadoTruequeUsuario1) {
		this.listadoTruequeUsuario1 = listadoTruequeUsuario1;
	}

	public HashMap<String, String> getListadoTruequeUsuario2() {
		return listadoTruequeUsuario2;
	}

	public void setListadoTruequeUsuario2(
			HashMap<String, String> listadoTruequeUsuario2) {
		this.listadoTruequeUsuario2 = listadoTruequeUsuario2;
	}

	public EditText getCantidadTrueque1() {
		return cantidadTrueque1;
	}

	public void setCantidadTrueque1(EditText cantidadTrueque1) {
		this.cantidadTrueque1 = cantidadTrueque1;
	}

	public EditText getCantidadTrueque2() {
		return cantidadTrueque2;
	}

	public void setCantidadTrueque2(EditText cantidadTrueque2) {
		this.cantidadTrueque2 = cantidadTrueque2;
	}

	/**
	 * Volatile read, so a background thread polling this getter sees a trade set on another thread
	 * without extra locking.
	 */
	public TruequeBean getTruequeModificar() {
		return truequeModificar;
	}

	/**
	 * Setting a non-null trade here is what the waiting player tabs look for before proceeding.
	 */
	public void setTruequeModificar(TruequeBean truequeModificar) {
		this.truequeModificar = truequeModificar;
	}

	public String getSistema() {
		return sistema;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	public ArrayList<JugadorBean> getAlineados() {
		return alineados;
	}

	public void setAlineados(ArrayList<JugadorBean> alineados) {
		this.alineados = alineados;
	}
	
	public AdView getAdView() {
		return adView;
	}

	public void setAdView(AdView adView) {
		this.adView = adView;
	}

	public Stack<String> getPilaMensajesEnviados() {
		return pilaMensajesEnviados;
	}

	public void setPilaMensajesEnviados(Stack<String> pilaMensajesEnviados) {
		this.pilaMensajesEnviados = pilaMensajesEnviados;
	}

	public Stack<String> getPilaWebs() {
		return pilaWebs;
	}

	public void setPilaWebs(Stack<String> pilaWebs) {
		this.pilaWebs = pilaWebs;
	}

	public Stack<String> getPilaMensajesRecibidos() {
		return pilaMensajesRecibidos;
	}

	public void setPilaMensajesRecibidos(Stack<String> pilaMensajesRecibidos) {
		this.pilaMensajesRecibidos = pilaMensajesRecibidos;
	}

	public int getNumJugadoresEnCesion() {
		return numJugadoresEnCesion;
	}

	public void setNumJugadoresEnCesion(int numJugadoresEnCesion) {
		this.numJugadoresEnCesion = numJugadoresEnCesion;
	}

	public ArrayList<CesionBean> getListadoJugadoresCesion() {
		return listadoJugadoresCesion;
	}

	public void setListadoJugadoresCesion(ArrayList<CesionBean> listadoJugadoresCesion) {
		this.listadoJugadoresCesion = listadoJugadoresCesion;
	}

	public AdaptadorCesionesActivas getAdaptadorCesiones() {
		return adaptadorCesiones;
	}

	public void setAdaptadorCesiones(AdaptadorCesionesActivas adaptadorCesiones) {
		this.adaptadorCesiones = adaptadorCesiones;
	}

	public View getLayoutCesiones() {
		return layoutCesiones;
	}

	public void setLayoutCesiones(View layoutCesiones) {
		this.layoutCesiones = layoutCesiones;
	}

	public String getIdiomaLogin() {
		return idiomaLogin;
	}

	public void setIdiomaLogin(String idiomaLogin) {
		this.idiomaLogin = idiomaLogin;
	}

	/**
	 * Backed by a field declared near the end of the class with no initializer, so it reads 0
	 * until set; resetearSesion does not change it.
	 */
	public int getNumJugadoresAlineados() {
		return numJugadoresAlineados;
	}

	public void setNumJugadoresAlineados(int numJugadoresAlineados) {
		this.numJugadoresAlineados = numJugadoresAlineados;
	}

	public int getSeccionCargar() {
		return seccionCargar;
	}

	public void setSeccionCargar(int seccionCargar) {
		this.seccionCargar = seccionCargar;
	}

	/**
	 * Returns "" before the first reset and "0" after one unless a setter has stored something
	 * else.
	 */
	public String getTipoPremium() {
		return tipoPremium;
	}

	public void setTipoPremium(String tipoPremium) {
		this.tipoPremium = tipoPremium;
	}

	public String getContrasenaSinCodificar() {
		return contrasenaSinCodificar;
	}

	public void setContrasenaSinCodificar(String contrasenaSinCodificar) {
		this.contrasenaSinCodificar = contrasenaSinCodificar;
	}

	public int getJornadaPrimas() {
		return jornadaPrimas;
	}

	public void setJornadaPrimas(int jornadaPrimas) {
		this.jornadaPrimas = jornadaPrimas;
	}

	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}
	

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getApellidos() {
		return apellidos;
	}

	public void setApellidos(String apellidos) {
		this.apellidos = apellidos;
	}

	public String getIdFacebook() {
		return idFacebook;
	}

	public void setIdFacebook(String idFacebook) {
		this.idFacebook = idFacebook;
	}

	public String getIdGoogle() {
		return idGoogle;
	}

	public void setIdGoogle(String idGoogle) {
		this.idGoogle = idGoogle;
	}

	public String getIdTwitter() {
		return idTwitter;
	}

	public void setIdTwitter(String idTwitter) {
		this.idTwitter = idTwitter;
	}

	public String getIdHotmail() {
		return idHotmail;
	}

	public void setIdHotmail(String idHotmail) {
		this.idHotmail = idHotmail;
	}

	public int getTipoRedSocial() {
		return tipoRedSocial;
	}

	public void setTipoRedSocial(int tipoRedSocial) {
		this.tipoRedSocial = tipoRedSocial;
	}
	
	public TextView getLogin_facebook_texto1() {
		return login_facebook_texto1;
	}

	public void setLogin_facebook_texto1(TextView login_facebook_texto1) {
		this.login_facebook_texto1 = login_facebook_texto1;
	}

	public TextView getLogin_google_texto1() {
		return login_google_texto1;
	}

	public void setLogin_google_texto1(TextView login_google_texto1) {
		this.login_google_texto1 = login_google_texto1;
	}
	
	public TextView getLogin_facebook_texto2() {
		return login_facebook_texto2;
	}

	public void setLogin_facebook_texto2(TextView login_facebook_texto2) {
		this.login_facebook_texto2 = login_facebook_texto2;
	}

	public TextView getLogin_google_texto2() {
		return login_google_texto2;
	}

	public void setLogin_google_texto2(TextView login_google_texto2) {
		this.login_google_texto2 = login_google_texto2;
	}

	/**
	 * Int field with no initializer, so 0 until set; not touched by resetearSesion.
	 */
	public int getTokens() {
		return tokens;
	}

	public void setTokens(int tokens) {
		this.tokens = tokens;
	}

	/**
	 * Static, so it can be called without an instance; returns null if called before onCreate has
	 * run.
	 */
	public static Context getContext() {
        return context;
    }
	
	public String getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}

	public int getNumJugadoresSiguiendo() {
		return numJugadoresSiguiendo;
	}

	public void setNumJugadoresSiguiendo(int numJugadoresSiguiendo) {
		this.numJugadoresSiguiendo = numJugadoresSiguiendo;
	}
	
	public String getTipoPremiumComunidad() {
		return tipoPremiumComunidad;
	}

	public void setTipoPremiumComunidad(String tipoPremiumComunidad) {
		this.tipoPremiumComunidad = tipoPremiumComunidad;
	}

	public String getTipoPremiumSeleccionado() {
		return tipoPremiumSeleccionado;
	}

	public void setTipoPremiumSeleccionado(String tipoPremiumSeleccionado) {
		this.tipoPremiumSeleccionado = tipoPremiumSeleccionado;
	}

	public String getPrecio() {
		return precio;
	}

	public void setPrecio(String precio) {
		this.precio = precio;
	}

	public String getPrecioFormateado() {
		return precioFormateado;
	}

	public void setPrecioFormateado(String precioFormateado) {
		this.precioFormateado = precioFormateado;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public HashMap<String, String> getDatosPrecios() {
		return datosPrecios;
	}

	public void setDatosPrecios(HashMap<String, String> datosPrecios) {
		this.datosPrecios = datosPrecios;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getIdiomaChat() {
		return idiomaChat;
	}

	public void setIdiomaChat(String idiomaChat) {
		this.idiomaChat = idiomaChat;
	}

	public String getNumChat() {
		return numChat;
	}

	public void setNumChat(String numChat) {
		this.numChat = numChat;
	}

	/**
	 * Long field separate from the string tipoPremium and tipoPremiumComunidad; no code here keeps
	 * them consistent with each other.
	 */
	public long getPremium() {
		return premium;
	}

	public void setPremium(long premium) {
		this.premium = premium;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	/**
	 * Returns null until setHttpClient is called; the client is kept across resetearSesion.
	 */
	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	public String getComenzada() {
		return comenzada;
	}

	public void setComenzada(String comenzada) {
		this.comenzada = comenzada;
	}
	
	/**
	 * Null until a caller stores an interstitial; not cleared on reset.
	 */
	public InterstitialAd getInterstitial() {
		return interstitial;
	}
	public void setInterstitial(InterstitialAd interstitial) {
		this.interstitial = interstitial;
	}

	public SASBannerView getmBannerView() {
		return mBannerView;
	}

	public void setmBannerView(SASBannerView mBannerView) {
		this.mBannerView = mBannerView;
	}

	/**
	 * Replaces the static context that onCreate set, for every caller of getContext in the
	 * process.
	 */
	public static void setContext(Context context) {
		Sesion.context = context;
	}

	public RelativeLayout getPublicidadLayout() {
		return publicidadLayout;
	}

	public void setPublicidadLayout(RelativeLayout publicidadLayout) {
		this.publicidadLayout = publicidadLayout;
	}
	
	/**
	 * Holds a WebView reference set by a caller; null by default and not touched by
	 * resetearSesion.
	 */
	public WebView getAdsHTML() {
		return adsHTML;
	}

	public void setAdsHTML(WebView adsHTML) {
		this.adsHTML = adsHTML;
	}

	/**
	 * The interstitial and banner identifier accessors below store each slot's site, page and
	 * format ids as separate strings with no validation.
	 */
	public String getInterstitial2SiteId() {
		return interstitial2SiteId;
	}

	public void setInterstitial2SiteId(String interstitial2SiteId) {
		this.interstitial2SiteId = interstitial2SiteId;
	}

	public String getInterstitial2PageId() {
		return interstitial2PageId;
	}

	public void setInterstitial2PageId(String interstitial2PageId) {
		this.interstitial2PageId = interstitial2PageId;
	}

	public String getInterstitial2FormatId() {
		return interstitial2FormatId;
	}

	public void setInterstitial2FormatId(String interstitial2FormatId) {
		this.interstitial2FormatId = interstitial2FormatId;
	}

	public String getInterstitial1SiteId() {
		return interstitial1SiteId;
	}

	public void setInterstitial1SiteId(String interstitial1SiteId) {
		this.interstitial1SiteId = interstitial1SiteId;
	}

	public String getInterstitial1PageId() {
		return interstitial1PageId;
	}

	public void setInterstitial1PageId(String interstitial1PageId) {
		this.interstitial1PageId = interstitial1PageId;
	}

	public String getInterstitial1FormatId() {
		return interstitial1FormatId;
	}

	public void setInterstitial1FormatId(String interstitial1FormatId) {
		this.interstitial1FormatId = interstitial1FormatId;
	}
	
	public String getInterstitial1() {
		return interstitial1;
	}

	public void setInterstitial1(String interstitial1) {
		this.interstitial1 = interstitial1;
	}

	public String getInterstitial2() {
		return interstitial2;
	}

	public void setInterstitial2(String interstitial2) {
		this.interstitial2 = interstitial2;
	}

	/**
	 * banner11, banner12, banner21, banner22 and banner41 each come with a site, page and format
	 * id trio, while banner13 and banner23 instead pair with a JavaScript string.
	 */
	public String getBanner11() {
		return banner11;
	}

	public void setBanner11(String banner11) {
		this.banner11 = banner11;
	}

	public String getBanner11SiteId() {
		return banner11SiteId;
	}

	public void setBanner11SiteId(String banner11SiteId) {
		this.banner11SiteId = banner11SiteId;
	}

	public String getBanner11PageId() {
		return banner11PageId;
	}

	public void setBanner11PageId(String banner11PageId) {
		this.banner11PageId = banner11PageId;
	}

	public String getBanner11FormatId() {
		return banner11FormatId;
	}

	public void setBanner11FormatId(String banner11FormatId) {
		this.banner11FormatId = banner11FormatId;
	}

	public String getBanner12() {
		return banner12;
	}

	public void setBanner12(String banner12) {
		this.banner12 = banner12;
	}

	public String getBanner12SiteId() {
		return banner12SiteId;
	}

	public void setBanner12SiteId(String banner12SiteId) {
		this.banner12SiteId = banner12SiteId;
	}

	public String getBanner12PageId() {
		return banner12PageId;
	}

	public void setBanner12PageId(String banner12PageId) {
		this.banner12PageId = banner12PageId;
	}

	public String getBanner12FormatId() {
		return banner12FormatId;
	}

	public void setBanner12FormatId(String banner12FormatId) {
		this.banner12FormatId = banner12FormatId;
	}
	
	/**
	 * No site, page or format ids exist for this slot; its companion field is banner13JavaScript.
	 */
	public String getBanner13() {
		return banner13;
	}

	public void setBanner13(String banner13) {
		this.banner13 = banner13;
	}

	public String getBanner21() {
		return banner21;
	}

	public void setBanner21(String banner21) {
		this.banner21 = banner21;
	}

	public String getBanner21SiteId() {
		return banner21SiteId;
	}

	public void setBanner21SiteId(String banner21SiteId) {
		this.banner21SiteId = banner21SiteId;
	}

	public String getBanner21PageId() {
		return banner21PageId;
	}

	public void setBanner21PageId(String banner21PageId) {
		this.banner21PageId = banner21PageId;
	}

	public String getBanner21FormatId() {
		return banner21FormatId;
	}

	public void setBanner21FormatId(String banner21FormatId) {
		this.banner21FormatId = banner21FormatId;
	}

	public String getBanner22() {
		return banner22;
	}

	public void setBanner22(String banner22) {
		this.banner22 = banner22;
	}

	public String getBanner22SiteId() {
		return banner22SiteId;
	}

	public void setBanner22SiteId(String banner22SiteId) {
		this.banner22SiteId = banner22SiteId;
	}

	public String getBanner22PageId() {
		return banner22PageId;
	}

	public void setBanner22PageId(String banner22PageId) {
		this.banner22PageId = banner22PageId;
	}

	public String getBanner22FormatId() {
		return banner22FormatId;
	}

	public void setBanner22FormatId(String banner22FormatId) {
		this.banner22FormatId = banner22FormatId;
	}
	
	public String getBanner23() {
		return banner23;
	}

	public void setBanner23(String banner23) {
		this.banner23 = banner23;
	}
	
	/**
	 * Stored as an opaque string; this class never reads or runs it.
	 */
	public String getBanner13JavaScript() {
		return banner13JavaScript;
	}

	public void setBanner13JavaScript(String banner13JavaScript) {
		this.banner13JavaScript = banner13JavaScript;
	}

	public String getBanner23JavaScript() {
		return banner23JavaScript;
	}

	public void setBanner23JavaScript(String banner23JavaScript) {
		this.banner23JavaScript = banner23JavaScript;
	}

	public String getBanner41() {
		return banner41;
	}

	public void setBanner41(String banner41) {
		this.banner41 = banner41;
	}

	public String getBanner41SiteId() {
		return banner41SiteId;
	}

	public void setBanner41SiteId(String banner41SiteId) {
		this.banner41SiteId = banner41SiteId;
	}

	public String getBanner41PageId() {
		return banner41PageId;
	}

	public void setBanner41PageId(String banner41PageId) {
		this.banner41PageId = banner41PageId;
	}

	public String getBanner41FormatId() {
		return banner41FormatId;
	}

	public void setBanner41FormatId(String banner41FormatId) {
		this.banner41FormatId = banner41FormatId;
	}

	/**
	 * These fields are declared after the methods that use them, which Java allows; with no
	 * initializers, ints start at 0, the long at 0 and references at null, and resetearSesion
	 * touches none of them.
	 */
	int numJugadoresAlineados;
	int tipoRedSocial;
	String clase;
	String email;
	String nombre;
	String apellidos;
	String idiomaChat;
	String idFacebook;
	String idGoogle;
	String idTwitter;
	String idHotmail;	
	TextView login_facebook_texto1;
	TextView login_google_texto1;
	TextView login_facebook_texto2;
	TextView login_google_texto2;
	String tipoPremiumSeleccionado;
	String precio;
	String precioFormateado;
	String ip;
	String timeZoneOffset;
	String numChat;
	long premium;
	String pais;
	
	int tokens;
	
	/**
	 * Static so getContext and setContext can work without an instance; set by onCreate.
	 */
	private static Context context;
	
	/**
	 * Null until setDatosPrecios stores a map.
	 */
	HashMap<String, String> datosPrecios;
	
	/**
	 * These ad objects and views live for the whole process once set, because nothing in this
	 * class clears them.
	 */
	InterstitialAd interstitial;
	
	SASBannerView mBannerView;
	
	RelativeLayout publicidadLayout;
	WebView adsHTML;
	
	/**
	 * The ad slot strings and their id trios below default to null, so readers must treat null as
	 * "not configured".
	 */
	String interstitial1;
	String interstitial2;
	
	/**
	 * banner13 and banner23 have JavaScript companions instead of id trios; the other five slots
	 * each have a trio declared further down.
	 */
	String banner11;
	String banner12;
	String banner13;
	String banner21;
	String banner22;
	String banner23;
	String banner41;
	String banner13JavaScript;
	String banner23JavaScript;
	
	/**
	 * Each block of three belongs to the slot named in its prefix and is read and written only
	 * through its own getter and setter pair.
	 */
	String interstitial1SiteId;
	String interstitial1PageId;
	String interstitial1FormatId;
	
	String interstitial2SiteId;
	String interstitial2PageId;
	String interstitial2FormatId;
	
	String banner11SiteId;
	String banner11PageId;
	String banner11FormatId;
	
	String banner12SiteId;
	String banner12PageId;
	String banner12FormatId;
	
	String banner21SiteId;
	String banner21PageId;
	String banner21FormatId;
	
	String banner22SiteId;
	String banner22PageId;
	String banner22FormatId;
	
	/**
	 * banner41 is the last slot with an id trio; like the others it defaults to null and persists
	 * across resetearSesion.
	 */
	String banner41SiteId;
	String banner41PageId;
	String banner41FormatId;
		
}
