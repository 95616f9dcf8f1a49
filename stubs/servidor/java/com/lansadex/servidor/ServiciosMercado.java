/*
 * Sustituto del servidor del juego: servicios MercadoWS/* (mercado del Manager, pujas, cláusulas, ventas y packs).
 * Las ofertas están en la lista "ofertas" de datos.json y los packs en "packs", las dos con su idComunidad; el
 * mercado del Manager en la lista "mercado" de cada comunidad; lo que cada miembro tiene en venta en su lista
 * "enVenta" y sus cláusulas en "clausulas" (identificador del jugador: importe). Los trueques están en la lista
 * "trueques": usuario1 los propone dando sus "jugadores1" y "cantidad1", usuario2 los recibe y daría "jugadores2" y
 * "cantidad2".
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.lansadex.servidor.Datos.lista;
import static com.lansadex.servidor.Datos.objeto;
import static com.lansadex.servidor.Datos.texto;

public class ServiciosMercado {

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Jugadores que el Manager tiene en el mercado de la comunidad
		servicios.put("MercadoWS/cargarMercadoManager", peticion -> {
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			if (comunidad == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray listado = new JsonArray();
			for (JsonElement identificador : lista(comunidad, "mercado")) {
				listado.add(datos.jugadorBean(comunidad, datos.jugador(identificador.getAsString())));
			}
			return listado;
		});

		//Ofertas abiertas del usuario a los jugadores de nombreUsuario ("Manager" = los del mercado), por jugador
		servicios.put("MercadoWS/obtenerListadoOfertasRealizadasUsuario",
				peticion -> ofertasPorJugador(datos, peticion, o -> texto(o, "destinatario").equals(texto(peticion, "nombreUsuario"))));

		//Todas las ofertas abiertas del usuario, por jugador
		servicios.put("MercadoWS/obtenerListadoOfertasRealizadas", peticion -> ofertasPorJugador(datos, peticion, o -> true));

		//Nueva oferta por un jugador del mercado o de otro miembro; devuelve el identificador de la oferta
		servicios.put("MercadoWS/hacerOferta", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			String identificador = texto(peticion, "identificadorJugador");
			if (miembro == null || datos.jugador(identificador) == null) {
				return "ERROR";
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonObject propietario = Datos.propietario(comunidad, identificador);
			if (propietario == miembro || (propietario == null && !Datos.contiene(lista(comunidad, "mercado"), identificador))) {
				return "RESULTADO_NO_PERMITIDO";
			}
			if (ofertaAbierta(datos, comunidad, miembro, identificador) != null) {
				return "ERROR";
			}
			long cantidad = Datos.leerCantidad(texto(peticion, "oferta"));
			if (cantidad > datos.presupuestoFinal(comunidad, miembro)) {
				return "RESULTADO_SUPERA_LIMITE";
			}
			JsonObject oferta = new JsonObject();
			oferta.addProperty("identificador", siguienteId(lista(datos.raiz, "ofertas"), "identificador"));
			oferta.add("idComunidad", comunidad.get("idComunidad"));
			oferta.addProperty("emisor", texto(miembro, "usuario"));
			oferta.addProperty("destinatario", propietario == null ? "Manager" : texto(propietario, "usuario"));
			oferta.addProperty("identificadorJugador", identificador);
			oferta.addProperty("oferta", cantidad);
			oferta.addProperty("estado", "Abierta");
			lista(datos.raiz, "ofertas").add(oferta);
			return texto(oferta, "identificador");
		});

		//Cambia el importe de la oferta abierta del usuario por el jugador
		servicios.put("MercadoWS/modificarOferta", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonObject oferta = ofertaAbierta(datos, comunidad, miembro, texto(peticion, "identificadorJugador"));
			if (oferta == null) {
				return "ERROR";
			}
			long cantidad = Datos.leerCantidad(texto(peticion, "oferta"));
			if (cantidad > datos.presupuestoFinal(comunidad, miembro) + oferta.get("oferta").getAsLong()) {
				return "RESULTADO_SUPERA_LIMITE";
			}
			oferta.addProperty("oferta", cantidad);
			return "RESULTADO_OK";
		});

		//Retira la oferta abierta del usuario por el jugador (queda como "Cancelada")
		servicios.put("MercadoWS/cancelarOferta", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			JsonObject oferta = miembro == null ? null
					: ofertaAbierta(datos, datos.comunidad(texto(peticion, "idComunidad")), miembro, texto(peticion, "identificadorJugador"));
			if (oferta == null) {
				return "ERROR";
			}
			oferta.addProperty("estado", "Cancelada");
			return "RESULTADO_OK";
		});

		//Jugadores que los miembros tienen en venta con cláusula
		servicios.put("MercadoWS/cargarMercadoClausulas", peticion -> {
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			if (comunidad == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray listado = new JsonArray();
			for (JsonElement elemento : comunidad.getAsJsonArray("miembros")) {
				for (JsonElement identificador : lista(elemento.getAsJsonObject(), "enVenta")) {
					if (objeto(elemento.getAsJsonObject(), "clausulas").has(identificador.getAsString())) {
						listado.add(datos.jugadorBean(comunidad, datos.jugador(identificador.getAsString())));
					}
				}
			}
			return listado;
		});

		//Paga la cláusula de un jugador de otro miembro: el jugador pasa a la plantilla del usuario
		servicios.put("MercadoWS/aceptarOfertaClausula", peticion -> {
			JsonObject comprador = datos.miembroLogueado(peticion);
			if (comprador == null) {
				return "ERROR";
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonObject vendedor = Datos.miembro(comunidad, texto(peticion, "propietario"));
			String identificador = texto(peticion, "identificadorJugador");
			if (vendedor == null || vendedor == comprador || !objeto(vendedor, "clausulas").has(identificador)) {
				return "RESULTADO_YA_TRAMITADO";
			}
			long clausula = objeto(vendedor, "clausulas").get(identificador).getAsLong();
			if (clausula > datos.presupuestoFinal(comunidad, comprador)) {
				return "RESULTADO_SUPERA_LIMITE";
			}
			pagar(comprador, vendedor, clausula);
			sacar(datos, comunidad, vendedor, identificador);
			lista(comprador, "plantilla").add(identificador);
			return "RESULTADO_OK";
		});

		//Cambia la cláusula de un jugador propio en venta
		servicios.put("MercadoWS/modificarClausula", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			String identificador = texto(peticion, "identificadorJugador");
			if (miembro == null || !Datos.contiene(lista(miembro, "enVenta"), identificador)) {
				return "ERROR";
			}
			objeto(miembro, "clausulas").addProperty(identificador, Datos.leerCantidad(texto(peticion, "clausula")));
			return "RESULTADO_OK";
		});

		//Quita la cláusula de un jugador propio (sigue en venta sin ella)
		servicios.put("MercadoWS/quitarClausula", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null || objeto(miembro, "clausulas").remove(texto(peticion, "identificadorJugador")) == null) {
				return "ERROR";
			}
			return "RESULTADO_OK";
		});

		//Quita las cláusulas de todos los jugadores del usuario
		servicios.put("MercadoWS/quitarTodasLasClausulas", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			miembro.add("clausulas", new JsonObject());
			return "RESULTADO_OK";
		});

		//Pone en venta un jugador propio, con cláusula o sin ella ("-1")
		servicios.put("MercadoWS/ponerEnMercado", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			String identificador = texto(peticion, "identificadorJugador");
			if (miembro == null || !Datos.contiene(lista(miembro, "plantilla"), identificador)) {
				return "ERROR";
			}
			if (!Datos.contiene(lista(miembro, "enVenta"), identificador)) {
				lista(miembro, "enVenta").add(identificador);
			}
			if (texto(peticion, "clausula").equals("-1")) {
				objeto(miembro, "clausulas").remove(identificador);
			} else {
				objeto(miembro, "clausulas").addProperty(identificador, Datos.leerCantidad(texto(peticion, "clausula")));
			}
			return "RESULTADO_OK";
		});

		//Quita de la venta un jugador propio, con su cláusula
		servicios.put("MercadoWS/quitarDeMercado", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			String identificador = texto(peticion, "identificadorJugador");
			if (miembro == null || !lista(miembro, "enVenta").remove(new JsonPrimitive(identificador))) {
				return "ERROR";
			}
			objeto(miembro, "clausulas").remove(identificador);
			return "RESULTADO_OK";
		});

		//Número de jugadores que nombreUsuario tiene en venta
		servicios.put("MercadoWS/obtenerNumeroJugadoresEnVenta", peticion -> {
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonObject miembro = datos.miembroLogueado(peticion) == null ? null : Datos.miembro(comunidad, texto(peticion, "nombreUsuario"));
			if (miembro == null) {
				return "ERROR";
			}
			return String.valueOf(lista(miembro, "enVenta").size());
		});

		//Rescinde el contrato de un jugador propio: sale de la plantilla y vuelve al mercado del Manager
		servicios.put("MercadoWS/rescindirContrato", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			String identificador = texto(peticion, "identificadorJugador");
			if (miembro == null || !Datos.contiene(lista(miembro, "plantilla"), identificador)) {
				return "ERROR";
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			sacar(datos, comunidad, miembro, identificador);
			lista(comunidad, "mercado").add(identificador);
			return "RESULTADO_OK";
		});

		//Packs en venta en la comunidad
		servicios.put("MercadoWS/cargarMercadoPacks", peticion -> {
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			if (comunidad == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray listado = new JsonArray();
			for (JsonObject pack : packs(datos, comunidad, p -> true)) {
				JsonObject bean = new JsonObject();
				bean.addProperty("id", texto(pack, "id"));
				bean.addProperty("emisor", texto(pack, "emisor"));
				long valor = 0;
				JsonArray jugadores = pack.getAsJsonArray("jugadores");
				for (int i = 0; i < jugadores.size(); i++) {
					JsonObject jugador = datos.jugador(jugadores.get(i).getAsString());
					bean.addProperty("nombre" + (i + 1), texto(jugador, "nombre"));
					valor += Datos.leerCantidad(texto(jugador, "valorMercado"));
				}
				bean.addProperty("valorMercado", Datos.formatear(valor));
				bean.addProperty("precio", Datos.formatear(pack.get("precio").getAsLong()));
				listado.add(bean);
			}
			return listado;
		});

		//Jugadores del usuario para elegir los del pack (enVenta 0 = sin elegir)
		servicios.put("MercadoWS/obtenerJugadoresUsuarioCrearPack", peticion -> {
			JsonArray listado = datos.equipoUsuario(peticion);
			if (listado == null) {
				return JsonNull.INSTANCE;
			}
			for (JsonElement bean : listado) {
				bean.getAsJsonObject().addProperty("enVenta", 0);
			}
			return listado;
		});

		//Pone en venta un pack de 2 a 5 jugadores propios ("id1; id2; ") por el precio dado
		servicios.put("MercadoWS/ponerPackEnMercado", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonArray jugadores = new JsonArray();
			for (String identificador : texto(peticion, "listadoJugadores").split(";")) {
				if (!identificador.trim().equals("")) {
					jugadores.add(identificador.trim());
				}
			}
			if (jugadores.size() < 2 || jugadores.size() > 5) {
				return "ERROR";
			}
			for (JsonElement identificador : jugadores) {
				if (!Datos.contiene(lista(miembro, "plantilla"), identificador.getAsString())) {
					return "ERROR";
				}
				if (!packs(datos, comunidad, p -> p.getAsJsonArray("jugadores").contains(identificador)).isEmpty()) {
					return "RESULTADO_REPETIDO";
				}
			}
			JsonObject pack = new JsonObject();
			pack.addProperty("id", siguienteId(lista(datos.raiz, "packs"), "id"));
			pack.add("idComunidad", comunidad.get("idComunidad"));
			pack.addProperty("emisor", texto(miembro, "usuario"));
			pack.add("jugadores", jugadores);
			pack.addProperty("precio", Datos.leerCantidad(texto(peticion, "precio")));
			lista(datos.raiz, "packs").add(pack);
			return "RESULTADO_OK";
		});

		//Compra un pack de otro miembro: sus jugadores pasan a la plantilla del usuario por el precio del pack
		servicios.put("MercadoWS/aceptarPack", peticion -> {
			JsonObject comprador = datos.miembroLogueado(peticion);
			if (comprador == null) {
				return "ERROR";
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			List<JsonObject> encontrados = packs(datos, comunidad, p -> texto(p, "id").equals(texto(peticion, "idPack")));
			if (encontrados.isEmpty()) {
				return "RESULTADO_YA_TRAMITADO";
			}
			JsonObject pack = encontrados.get(0);
			JsonObject vendedor = Datos.miembro(comunidad, texto(pack, "emisor"));
			if (vendedor == comprador) {
				return "ERROR";
			}
			if (pack.get("precio").getAsLong() > datos.presupuestoFinal(comunidad, comprador)) {
				return "RESULTADO_SUPERA_LIMITE";
			}
			pagar(comprador, vendedor, pack.get("precio").getAsLong());
			for (JsonElement identificador : pack.getAsJsonArray("jugadores").deepCopy()) {
				sacar(datos, comunidad, vendedor, identificador.getAsString());
				lista(comprador, "plantilla").add(identificador);
			}
			return "RESULTADO_OK";
		});

		//Retira del mercado un pack propio
		servicios.put("MercadoWS/quitarPackDeMercado", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			List<JsonObject> encontrados = packs(datos, datos.comunidad(texto(peticion, "idComunidad")),
					p -> texto(p, "id").equals(texto(peticion, "idPack")) && texto(p, "emisor").equals(texto(miembro, "usuario")));
			if (encontrados.isEmpty()) {
				return "ERROR";
			}
			lista(datos.raiz, "packs").remove(encontrados.get(0));
			return "RESULTADO_OK";
		});

		//Ofertas que otros usuarios han hecho por los jugadores del usuario
		servicios.put("MercadoWS/cargarOfertasRecibidas", peticion -> listadoOfertas(datos, peticion, "destinatario"));

		//Ofertas que ha hecho el usuario
		servicios.put("MercadoWS/cargarOfertasRealizadas", peticion -> listadoOfertas(datos, peticion, "emisor"));

		//Acepta la oferta abierta del emisor por un jugador del usuario: el jugador pasa al emisor, que paga la oferta
		servicios.put("MercadoWS/aceptarOferta", peticion -> {
			JsonObject vendedor = datos.miembroLogueado(peticion);
			JsonObject oferta = vendedor == null ? null : ofertaRecibida(datos, peticion, vendedor);
			String identificador = texto(peticion, "identificadorJugador");
			if (oferta == null || !Datos.contiene(lista(vendedor, "plantilla"), identificador)) {
				return "ERROR";
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonObject comprador = Datos.miembro(comunidad, texto(oferta, "emisor"));
			pagar(comprador, vendedor, oferta.get("oferta").getAsLong());
			sacar(datos, comunidad, vendedor, identificador);
			lista(comprador, "plantilla").add(identificador);
			oferta.addProperty("estado", "Aceptada");
			return "RESULTADO_OK";
		});

		//Rechaza la oferta abierta del emisor por un jugador del usuario
		servicios.put("MercadoWS/rechazarOferta", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			JsonObject oferta = miembro == null ? null : ofertaRecibida(datos, peticion, miembro);
			if (oferta == null) {
				return "ERROR";
			}
			oferta.addProperty("estado", "Rechazada");
			return "RESULTADO_OK";
		});

		//Rechaza todas las ofertas abiertas que ha recibido el usuario
		servicios.put("MercadoWS/rechazarTodasLasOfertas", peticion -> cambiarOfertasAbiertas(datos, peticion, "destinatario", "Rechazada"));

		//Cancela todas las ofertas abiertas que ha hecho el usuario
		servicios.put("MercadoWS/cancelarTodasLasOfertas", peticion -> cambiarOfertasAbiertas(datos, peticion, "emisor", "Cancelada"));

		//Jugadores de nombreUsuario, menos los que tiene cedidos, para elegir los de un trueque (enVenta 0 = sin elegir)
		servicios.put("MercadoWS/obtenerListadoJugadoresSinCedidos", peticion -> {
			JsonArray equipo = datos.miembroLogueado(peticion) == null ? null : datos.equipoUsuario(peticion);
			if (equipo == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray listado = new JsonArray();
			for (JsonElement bean : equipo) {
				bean.getAsJsonObject().addProperty("enVenta", 0);
				if (bean.getAsJsonObject().get("cedido").getAsInt() == 0) {
					listado.add(bean);
				}
			}
			return listado;
		});

		//Propone un trueque a nombreUsuario, o con idTrueque lo cambia (contraoferta): el usuario pasa a proponerlo
		servicios.put("MercadoWS/crearModificarTrueque", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonObject otro = Datos.miembro(comunidad, texto(peticion, "nombreUsuario"));
			JsonArray jugadores1 = jugadoresTrueque(peticion, "id1");
			JsonArray jugadores2 = jugadoresTrueque(peticion, "id2");
			long cantidad1 = Datos.leerCantidad(texto(peticion, "cantidad1"));
			long cantidad2 = Datos.leerCantidad(texto(peticion, "cantidad2"));
			if (otro == null || otro == miembro || (jugadores1.size() == 0 && cantidad1 == 0) || (jugadores2.size() == 0 && cantidad2 == 0)) {
				return "ERROR";
			}
			if (!tiene(miembro, jugadores1) || !tiene(otro, jugadores2)) {
				return "RESULTADO_NO_PERMITIDO";
			}
			if (cantidad1 > datos.presupuestoFinal(comunidad, miembro)) {
				return "RESULTADO_SUPERA_LIMITE";
			}
			JsonObject trueque;
			if (texto(peticion, "idTrueque").equals("")) {
				trueque = new JsonObject();
				trueque.addProperty("identificador", siguienteId(lista(datos.raiz, "trueques"), "identificador"));
				trueque.add("idComunidad", comunidad.get("idComunidad"));
				lista(datos.raiz, "trueques").add(trueque);
			} else {
				trueque = trueque(datos, comunidad, texto(peticion, "idTrueque"), miembro);
				String nombre = texto(otro, "usuario");
				if (trueque == null || !texto(trueque, "estado").equals("Abierto")
						|| !(texto(trueque, "usuario1").equals(nombre) || texto(trueque, "usuario2").equals(nombre))) {
					return "ERROR";
				}
			}
			trueque.addProperty("usuario1", texto(miembro, "usuario"));
			trueque.addProperty("usuario2", texto(otro, "usuario"));
			trueque.add("jugadores1", jugadores1);
			trueque.addProperty("cantidad1", cantidad1);
			trueque.add("jugadores2", jugadores2);
			trueque.addProperty("cantidad2", cantidad2);
			trueque.addProperty("estado", "Abierto");
			return "RESULTADO_OK";
		});

		//Un trueque del usuario (lo propuso o lo recibió), para cambiarlo
		servicios.put("MercadoWS/obtenerTrueque", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			JsonObject trueque = miembro == null ? null
					: trueque(datos, datos.comunidad(texto(peticion, "idComunidad")), texto(peticion, "identificador"), miembro);
			return trueque == null ? JsonNull.INSTANCE : truequeBean(datos, trueque);
		});

		//Trueques que ha propuesto el usuario
		servicios.put("MercadoWS/cargarTruequesRealizados", peticion -> listadoTrueques(datos, peticion, "usuario1"));

		//Trueques que ha recibido el usuario
		servicios.put("MercadoWS/cargarTruequesRecibidos", peticion -> listadoTrueques(datos, peticion, "usuario2"));

		//Acepta un trueque recibido: los jugadores de cada lado pasan al otro y cada uno paga su cantidad
		servicios.put("MercadoWS/aceptarTrueque", peticion -> {
			JsonObject receptor = datos.miembroLogueado(peticion);
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonObject trueque = receptor == null ? null : trueque(datos, comunidad, texto(peticion, "idTrueque"), receptor);
			if (trueque == null || !texto(trueque, "usuario2").equals(texto(receptor, "usuario"))) {
				return "ERROR";
			}
			JsonObject proponente = Datos.miembro(comunidad, texto(trueque, "usuario1"));
			if (!texto(trueque, "estado").equals("Abierto") || !tiene(proponente, trueque.getAsJsonArray("jugadores1"))
					|| !tiene(receptor, trueque.getAsJsonArray("jugadores2"))) {
				return "RESULTADO_YA_TRAMITADO";
			}
			if (trueque.get("cantidad2").getAsLong() > datos.presupuestoFinal(comunidad, receptor)) {
				return "RESULTADO_SUPERA_LIMITE";
			}
			for (JsonElement identificador : trueque.getAsJsonArray("jugadores1")) {
				sacar(datos, comunidad, proponente, identificador.getAsString());
				lista(receptor, "plantilla").add(identificador);
			}
			for (JsonElement identificador : trueque.getAsJsonArray("jugadores2")) {
				sacar(datos, comunidad, receptor, identificador.getAsString());
				lista(proponente, "plantilla").add(identificador);
			}
			pagar(proponente, receptor, trueque.get("cantidad1").getAsLong());
			pagar(receptor, proponente, trueque.get("cantidad2").getAsLong());
			trueque.addProperty("estado", "Aceptado");
			return "RESULTADO_OK";
		});

		//Rechaza un trueque abierto que ha recibido el usuario
		servicios.put("MercadoWS/rechazarTrueque", peticion -> responderTrueque(datos, peticion, "identificador", "usuario2", "Rechazado"));

		//Cancela un trueque abierto que ha propuesto el usuario
		servicios.put("MercadoWS/cancelarTrueque", peticion -> responderTrueque(datos, peticion, "idTrueque", "usuario1", "Cancelado"));
	}

	/** Las ofertas abiertas del usuario que cumplen la condición, como mapa identificadorJugador: OfertaBean. */
	private static Object ofertasPorJugador(Datos datos, JsonObject peticion, Predicate<JsonObject> condicion) {
		JsonObject miembro = datos.miembroLogueado(peticion);
		if (miembro == null) {
			return JsonNull.INSTANCE;
		}
		JsonObject mapa = new JsonObject();
		for (JsonObject oferta : datos.ofertas(datos.comunidad(texto(peticion, "idComunidad")),
				o -> texto(o, "emisor").equals(texto(miembro, "usuario")) && texto(o, "estado").equals("Abierta") && condicion.test(o))) {
			mapa.add(texto(oferta, "identificadorJugador"), ofertaBean(datos, oferta));
		}
		return mapa;
	}

	/** Las ofertas de la comunidad en las que el usuario es el campo dado (emisor o destinatario). */
	private static Object listadoOfertas(Datos datos, JsonObject peticion, String campo) {
		JsonObject miembro = datos.miembroLogueado(peticion);
		if (miembro == null) {
			return JsonNull.INSTANCE;
		}
		JsonArray listado = new JsonArray();
		for (JsonObject oferta : datos.ofertas(datos.comunidad(texto(peticion, "idComunidad")), o -> texto(o, campo).equals(texto(miembro, "usuario")))) {
			listado.add(ofertaBean(datos, oferta));
		}
		return listado;
	}

	/** La oferta abierta que el emisor de la petición ha hecho al miembro por el jugador, o null. */
	private static JsonObject ofertaRecibida(Datos datos, JsonObject peticion, JsonObject miembro) {
		List<JsonObject> lista = datos.ofertas(datos.comunidad(texto(peticion, "idComunidad")), o -> texto(o, "destinatario").equals(texto(miembro, "usuario"))
				&& texto(o, "emisor").equals(texto(peticion, "emisor")) && texto(o, "identificadorJugador").equals(texto(peticion, "identificadorJugador"))
				&& texto(o, "estado").equals("Abierta"));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/** Pasa al estado dado las ofertas abiertas en las que el usuario es el campo dado (emisor o destinatario). */
	private static String cambiarOfertasAbiertas(Datos datos, JsonObject peticion, String campo, String estado) {
		JsonObject miembro = datos.miembroLogueado(peticion);
		if (miembro == null) {
			return "ERROR";
		}
		for (JsonObject oferta : datos.ofertas(datos.comunidad(texto(peticion, "idComunidad")),
				o -> texto(o, campo).equals(texto(miembro, "usuario")) && texto(o, "estado").equals("Abierta"))) {
			oferta.addProperty("estado", estado);
		}
		return "RESULTADO_OK";
	}

	/** Ofertas abiertas que ha recibido el usuario: las que esperan su respuesta. */
	static int ofertasPendientes(Datos datos, JsonObject comunidad, String usuario) {
		return datos.ofertas(comunidad, o -> texto(o, "destinatario").equals(usuario) && texto(o, "estado").equals("Abierta")).size();
	}

	/** Trueques abiertos que ha recibido el usuario: los que esperan su respuesta. */
	static int truequesPendientes(Datos datos, JsonObject comunidad, String usuario) {
		return trueques(datos, comunidad, t -> texto(t, "usuario2").equals(usuario) && texto(t, "estado").equals("Abierto")).size();
	}

	/** Los trueques de la comunidad que cumplen la condición. */
	private static List<JsonObject> trueques(Datos datos, JsonObject comunidad, Predicate<JsonObject> condicion) {
		return Datos.filtrar(lista(datos.raiz, "trueques"), t -> texto(t, "idComunidad").equals(texto(comunidad, "idComunidad")) && condicion.test(t));
	}

	/** El trueque de la comunidad con ese identificador en el que el miembro es una de las partes, o null. */
	private static JsonObject trueque(Datos datos, JsonObject comunidad, String identificador, JsonObject miembro) {
		String usuario = texto(miembro, "usuario");
		List<JsonObject> lista = trueques(datos, comunidad, t -> texto(t, "identificador").equals(identificador)
				&& (texto(t, "usuario1").equals(usuario) || texto(t, "usuario2").equals(usuario)));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/** Los trueques de la comunidad en los que el usuario es el campo dado (usuario1 o usuario2). */
	private static Object listadoTrueques(Datos datos, JsonObject peticion, String campo) {
		JsonObject miembro = datos.miembroLogueado(peticion);
		if (miembro == null) {
			return JsonNull.INSTANCE;
		}
		JsonArray listado = new JsonArray();
		for (JsonObject trueque : trueques(datos, datos.comunidad(texto(peticion, "idComunidad")), t -> texto(t, campo).equals(texto(miembro, "usuario")))) {
			listado.add(truequeBean(datos, trueque));
		}
		return listado;
	}

	/** Pasa al estado dado el trueque abierto de la clave dada en el que el usuario es el campo dado. */
	private static String responderTrueque(Datos datos, JsonObject peticion, String clave, String campo, String estado) {
		JsonObject miembro = datos.miembroLogueado(peticion);
		JsonObject trueque = miembro == null ? null : trueque(datos, datos.comunidad(texto(peticion, "idComunidad")), texto(peticion, clave), miembro);
		if (trueque == null || !texto(trueque, campo).equals(texto(miembro, "usuario")) || !texto(trueque, "estado").equals("Abierto")) {
			return "ERROR";
		}
		trueque.addProperty("estado", estado);
		return "RESULTADO_OK";
	}

	/** Un trueque con la forma de TruequeBean: hasta tres jugadores por lado (a, b, c) y las cantidades. */
	private static JsonObject truequeBean(Datos datos, JsonObject trueque) {
		JsonObject bean = new JsonObject();
		for (String campo : new String[] {"identificador", "usuario1", "usuario2", "estado"}) {
			bean.addProperty(campo, texto(trueque, campo));
		}
		for (String lado : new String[] {"1", "2"}) {
			JsonArray jugadores = trueque.getAsJsonArray("jugadores" + lado);
			for (int i = 0; i < jugadores.size(); i++) {
				String letra = String.valueOf((char) ('a' + i));
				bean.addProperty("identificador" + lado + letra, jugadores.get(i).getAsString());
				bean.addProperty("nombre" + lado + letra, texto(datos.jugador(jugadores.get(i).getAsString()), "nombre"));
			}
			bean.addProperty("cantidad" + lado, Datos.formatear(trueque.get("cantidad" + lado).getAsLong()));
		}
		return bean;
	}

	/** Los identificadores de jugador de un lado del trueque en la petición (prefijo id1 o id2, letras a, b, c). */
	private static JsonArray jugadoresTrueque(JsonObject peticion, String prefijo) {
		JsonArray jugadores = new JsonArray();
		for (String letra : new String[] {"a", "b", "c"}) {
			if (!texto(peticion, prefijo + letra).equals("")) {
				jugadores.add(texto(peticion, prefijo + letra));
			}
		}
		return jugadores;
	}

	/** Si todos los jugadores están en la plantilla del miembro. */
	private static boolean tiene(JsonObject miembro, JsonArray jugadores) {
		for (JsonElement identificador : jugadores) {
			if (!Datos.contiene(lista(miembro, "plantilla"), identificador.getAsString())) {
				return false;
			}
		}
		return true;
	}

	/** Una oferta con la forma de OfertaBean: la oferta y los datos del jugador. */
	static JsonObject ofertaBean(Datos datos, JsonObject oferta) {
		JsonObject jugador = datos.jugadorPlantilla(datos.jugador(texto(oferta, "identificadorJugador")), texto(oferta, "destinatario"));
		JsonObject bean = new JsonObject();
		bean.addProperty("identificadorOferta", texto(oferta, "identificador"));
		bean.addProperty("identificadorJugador", texto(oferta, "identificadorJugador"));
		bean.addProperty("emisor", texto(oferta, "emisor"));
		bean.addProperty("destinatario", texto(oferta, "destinatario"));
		bean.addProperty("oferta", Datos.formatear(oferta.get("oferta").getAsLong()));
		bean.addProperty("estado", texto(oferta, "estado"));
		bean.addProperty("nombreJugador", texto(jugador, "nombre"));
		for (String campo : new String[] {"posicion", "equipo", "valorMercado", "puntos", "puntosMedia", "partidosJugados"}) {
			bean.add(campo, jugador.get(campo));
		}
		bean.add("estadoLesion", jugador.get("estado"));
		return bean;
	}

	/** La oferta abierta del miembro por el jugador, o null. */
	private static JsonObject ofertaAbierta(Datos datos, JsonObject comunidad, JsonObject miembro, String identificador) {
		List<JsonObject> lista = datos.ofertas(comunidad, o -> texto(o, "emisor").equals(texto(miembro, "usuario"))
				&& texto(o, "identificadorJugador").equals(identificador) && texto(o, "estado").equals("Abierta"));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/** Los packs de la comunidad que cumplen la condición. */
	private static List<JsonObject> packs(Datos datos, JsonObject comunidad, Predicate<JsonObject> condicion) {
		return Datos.filtrar(lista(datos.raiz, "packs"), p -> texto(p, "idComunidad").equals(texto(comunidad, "idComunidad")) && condicion.test(p));
	}

	/** El comprador paga la cantidad al vendedor. */
	static void pagar(JsonObject comprador, JsonObject vendedor, long cantidad) {
		comprador.addProperty("presupuesto", comprador.get("presupuesto").getAsLong() - cantidad);
		vendedor.addProperty("presupuesto", vendedor.get("presupuesto").getAsLong() + cantidad);
	}

	/** Saca al jugador de la plantilla, la alineación y la venta del miembro, y de los packs en que esté. */
	static void sacar(Datos datos, JsonObject comunidad, JsonObject miembro, String identificador) {
		JsonPrimitive id = new JsonPrimitive(identificador);
		ServiciosPuntuaciones.conservarJugadas(datos, comunidad, miembro);
		lista(miembro, "plantilla").remove(id);
		lista(miembro, "alineacion").remove(id);
		lista(miembro, "enVenta").remove(id);
		objeto(miembro, "clausulas").remove(identificador);
		for (JsonObject pack : packs(datos, comunidad, p -> p.getAsJsonArray("jugadores").contains(id))) {
			lista(datos.raiz, "packs").remove(pack);
		}
	}

	/** El siguiente identificador numérico de la lista, como texto. */
	private static String siguienteId(JsonArray lista, String clave) {
		long maximo = 0;
		for (JsonElement elemento : lista) {
			maximo = Math.max(maximo, Long.parseLong(texto(elemento.getAsJsonObject(), clave)));
		}
		return String.valueOf(maximo + 1);
	}
}
