/*
 * Sustituto del servidor del juego: servicios UsuariosWS/*.
 */
package com.lansadex.servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.lansadex.servidor.Datos.texto;

public class ServiciosUsuarios {

	public static void registrar(Map<String, ServidorLansaDex.Servicio> servicios, Datos datos) {

		//Login: el campo usuario hace de estado cuando la app es más antigua que la mínima o el usuario o la contraseña no son correctos
		servicios.put("UsuariosWS/obtenerUsuarioByNameParaLogin", peticion -> {
			JsonObject usuario = datos.usuarioPorNombre(texto(peticion, "usuarioString").trim());
			JsonObject bean = new JsonObject();
			if (appAntigua(datos, peticion)) {
				bean.addProperty("usuario", "USUARIO_ACTUALIZAR_APP");
				return bean;
			}
			if (usuario == null || !Datos.contrasenaValida(usuario, texto(peticion, "contrasena"))) {
				bean.addProperty("usuario", "USUARIO_CONTRASENA_INCORRECTA");
				return bean;
			}
			bean = usuario.deepCopy();
			bean.remove("contrasena");
			bean.addProperty("tipoPremium", "0");
			return bean;
		});

		//Precios del premium: el usuario nunca es premium
		servicios.put("UsuariosWS/obtenerPrecios", peticion -> {
			JsonObject precios = datos.raiz.getAsJsonObject("precios").deepCopy();
			precios.addProperty("tipoPremium", "0");
			return precios;
		});

		//Datos del usuario dentro de la comunidad: auxiliar = jornada actual, verificadoEmail = jornada de primas
		servicios.put("UsuariosWS/obtenerUsuarioComunidad", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject usuario = datos.usuarioPorNombre(texto(miembro, "usuario"));
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			JsonObject liga = datos.liga(texto(comunidad, "liga"));
			long presupuesto = miembro.get("presupuesto").getAsLong();

			JsonObject bean = new JsonObject();
			bean.addProperty("usuario", texto(usuario, "usuario"));
			bean.addProperty("idUsuario", texto(usuario, "idUsuario"));
			bean.addProperty("identificador", texto(usuario, "idUsuario"));
			bean.addProperty("rol", texto(miembro, "rol"));
			bean.addProperty("presupuesto", Datos.formatear(presupuesto));
			bean.addProperty("valorEquipo", Datos.formatear(datos.valorEquipo(miembro)));
			bean.addProperty("pujaMaxima", datos.presupuestoFinal(comunidad, miembro));
			bean.addProperty("presupuestoFinal", datos.presupuestoFinal(comunidad, miembro));
			bean.addProperty("auxiliar", texto(liga, "jornadaActual"));
			bean.addProperty("verificadoEmail", liga.get("jornadaPrimas").getAsInt());
			bean.addProperty("sistema", texto(miembro, "sistema"));
			bean.addProperty("tokens", texto(usuario, "tokens"));
			bean.addProperty("tipoPremium", "0");
			return bean;
		});

		//Presupuesto, puja máxima y contadores del menú (todas las claves siempre presentes)
		servicios.put("UsuariosWS/obtenerPujaMaximaYPresupuestoFinal", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject usuario = datos.usuarioPorNombre(texto(miembro, "usuario"));
			long presupuesto = miembro.get("presupuesto").getAsLong();

			JsonObject respuesta = new JsonObject();
			respuesta.addProperty("presupuesto", Datos.formatear(presupuesto));
			respuesta.addProperty("valorEquipo", Datos.formatear(datos.valorEquipo(miembro)));
			//La puja máxima y el presupuesto final descuentan las ofertas abiertas del miembro
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			respuesta.addProperty("pujaMaxima", datos.presupuestoFinal(comunidad, miembro));
			respuesta.addProperty("presupuestoFinal", datos.presupuestoFinal(comunidad, miembro));
			respuesta.addProperty("cantidadJugadores", miembro.getAsJsonArray("plantilla").size());
			respuesta.addProperty("tokens", (int) Float.parseFloat(texto(usuario, "tokens")));
			//Contadores de lo que espera la respuesta del miembro, calculados de los datos
			respuesta.addProperty("numeroMensajes", datos.mensajesSinLeer(texto(peticion, "idComunidad"), texto(miembro, "usuario")));
			respuesta.addProperty("numeroOfertas", ServiciosMercado.ofertasPendientes(datos, comunidad, texto(miembro, "usuario")));
			respuesta.addProperty("numeroTrueques", ServiciosMercado.truequesPendientes(datos, comunidad, texto(miembro, "usuario")));
			respuesta.addProperty("numeroRetos", ServiciosRetos.pendientes(datos, texto(peticion, "idComunidad"), texto(miembro, "usuario")));
			return respuesta;
		});

		//Marca al usuario como conectado en la comunidad y le entrega una vez su regalo pendiente ("regalo" del miembro) sumándolo al presupuesto; "0" = sin regalo
		servicios.put("UsuariosWS/actualizarEstado", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "0";
			}
			miembro.addProperty("conectado", "1");
			long regalo = miembro.has("regalo") ? miembro.get("regalo").getAsLong() : 0;
			if (regalo == 0) {
				return "0";
			}
			miembro.remove("regalo");
			miembro.addProperty("presupuesto", miembro.get("presupuesto").getAsLong() + regalo);
			return Datos.formatear(regalo);
		});

		//Marca al usuario como desconectado en la comunidad
		servicios.put("UsuariosWS/finalizarSesion", peticion -> {
			JsonObject miembro = datos.miembroLogueado(peticion);
			if (miembro == null) {
				return "ERROR";
			}
			miembro.addProperty("conectado", "0");
			return "RESULTADO_OK";
		});

		//Usuarios de la comunidad para el menú derecho
		servicios.put("UsuariosWS/obtenerListadoUsuariosMenuDerecho", peticion -> {
			if (datos.miembroLogueado(peticion) == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray listado = new JsonArray();
			for (com.google.gson.JsonElement elemento : datos.comunidad(texto(peticion, "idComunidad")).getAsJsonArray("miembros")) {
				JsonObject miembro = elemento.getAsJsonObject();
				JsonObject bean = new JsonObject();
				bean.addProperty("usuario", texto(miembro, "usuario"));
				bean.addProperty("idUsuario", texto(datos.usuarioPorNombre(texto(miembro, "usuario")), "idUsuario"));
				bean.addProperty("rol", texto(miembro, "rol"));
				bean.addProperty("conectado", texto(miembro, "conectado"));
				listado.add(bean);
			}
			return listado;
		});

		//Plantilla de un usuario de la comunidad con lo que tiene en venta y sus cláusulas (sin credenciales)
		servicios.put("UsuariosWS/cargarEquipoUsuario", peticion -> {
			JsonArray equipo = datos.equipoUsuario(peticion);
			return equipo == null ? JsonNull.INSTANCE : equipo;
		});

		//Fecha del primer partido de la jornada siguiente, si está entre la jornada inicial y la final de la comunidad
		servicios.put("UsuariosWS/obtenerCuentaAtras", peticion -> {
			int jornada = datos.jornadaSiguiente(texto(peticion, "liga"));
			JsonObject respuesta = new JsonObject();
			if (jornada == 0 || jornada < Integer.parseInt(texto(peticion, "jornadaInicial")) || jornada > Integer.parseInt(texto(peticion, "jornadaFinal"))) {
				respuesta.addProperty("mostrarCuentaAtras", "0");
				return respuesta;
			}
			java.time.LocalDateTime primero = null;
			for (JsonObject partido : datos.partidos(texto(peticion, "liga"), jornada)) {
				java.time.LocalDateTime hora = Datos.horaLocal(partido, texto(peticion, "timeZoneOffset"));
				if (primero == null || hora.isBefore(primero)) {
					primero = hora;
				}
			}
			respuesta.addProperty("mostrarCuentaAtras", "1");
			respuesta.addProperty("dia", String.format("%02d", primero.getDayOfMonth()));
			respuesta.addProperty("mes", String.format("%02d", primero.getMonthValue()));
			respuesta.addProperty("anio", String.valueOf(primero.getYear()));
			respuesta.addProperty("hora", String.format("%02d", primero.getHour()));
			respuesta.addProperty("minutos", String.format("%02d", primero.getMinute()));
			//Día de la semana: 1 = lunes ... 7 = domingo
			respuesta.addProperty("guardar_dia", String.valueOf(primero.getDayOfWeek().getValue()));
			return respuesta;
		});

		//Guarda nombre, apellidos y email del usuario
		servicios.put("UsuariosWS/guardarDatosUsuario", peticion -> {
			JsonObject usuario = datos.usuarioLogueado(peticion);
			if (usuario == null) {
				return "ERROR";
			}
			usuario.addProperty("nombre", texto(peticion, "nombre"));
			usuario.addProperty("apellidos", texto(peticion, "apellidos"));
			usuario.addProperty("email", texto(peticion, "email"));
			return "RESULTADO_OK";
		});

		//Datos completos del usuario para el panel de usuario (sin su contraseña), con los avisos push y e-mail
		servicios.put("UsuariosWS/obtenerUsuarioCompleto", peticion -> {
			JsonObject usuario = datos.usuarioPorNombre(texto(peticion, "usuarioString"));
			if (usuario == null || !Datos.contrasenaValida(usuario, texto(peticion, "contrasena"))) {
				return JsonNull.INSTANCE;
			}
			JsonObject bean = usuario.deepCopy();
			bean.remove("contrasena");
			bean.addProperty("tipoPremium", "0");
			return bean;
		});

		//Guarda el idioma del usuario, el que le devuelve el login
		servicios.put("UsuariosWS/cambiarIdioma", peticion -> {
			JsonObject usuario = datos.usuarioLogueado(peticion);
			if (usuario == null || texto(peticion, "idioma").equals("")) {
				return "ERROR";
			}
			usuario.addProperty("idioma", texto(peticion, "idioma").toUpperCase());
			return "RESULTADO_OK";
		});

		//Cambia la contraseña del usuario por la nueva (sin codificar)
		servicios.put("UsuariosWS/cambiarContrasena", peticion -> {
			JsonObject usuario = datos.usuarioLogueado(peticion);
			if (usuario == null || texto(peticion, "contrasenaNueva").equals("")) {
				return "ERROR";
			}
			usuario.addProperty("contrasena", texto(peticion, "contrasenaNueva"));
			return "RESULTADO_OK";
		});

		//Enciende ("1") o apaga ("0") un aviso push o e-mail del usuario (la app no manda su contraseña)
		servicios.put("UsuariosWS/cambiarNotificacion", peticion -> {
			JsonObject usuario = datos.usuarioPorNombre(texto(peticion, "usuarioLogueado"));
			String variable = texto(peticion, "variable");
			String valor = texto(peticion, "valor");
			if (usuario == null || !variable.matches("(push|email)[A-Z]\\w*") || !usuario.has(variable)
					|| !(valor.equals("0") || valor.equals("1"))) {
				return "ERROR";
			}
			usuario.addProperty(variable, valor);
			return "RESULTADO_OK";
		});

		//Registro con e-mail: crea la cuenta sin verificar si el nombre de usuario y el e-mail están libres
		servicios.put("UsuariosWS/validarRegistro", peticion -> {
			String email = texto(peticion, "email1");
			String enUso = registroEnUso(datos, texto(peticion, "nombreUsuario"), email);
			if (enUso != null) {
				return enUso;
			}
			crearUsuario(datos, peticion, email, texto(peticion, "contrasena1"));
			return "RESULTADO_OK";
		});

		//Login con red social: la cuenta con ese id de la red; si no, CONECTAR si el e-mail es de una cuenta, REGISTRAR si no
		servicios.put("UsuariosWS/obtenerUsuarioByNameParaLoginRedSocial", peticion -> {
			String campo = campoRedSocial(texto(peticion, "tipo"));
			JsonObject bean = new JsonObject();
			if (campo == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject usuario = usuarioPor(datos, campo, texto(peticion, "id"));
			if (appAntigua(datos, peticion)) {
				bean.addProperty("usuario", "USUARIO_ACTUALIZAR_APP");
			} else if (usuario != null) {
				//La app guarda la contraseña que recibe como la codificada de la sesión
				bean = usuario.deepCopy();
				bean.addProperty("contrasena", Datos.codificarContrasena(texto(usuario, "contrasena")));
				bean.addProperty("tipoPremium", "0");
			} else if (usuarioPor(datos, "email", texto(peticion, "email")) != null) {
				bean.addProperty("usuario", "USUARIO_CONECTAR_RED_SOCIAL");
			} else {
				bean.addProperty("usuario", "USUARIO_REGISTRAR_RED_SOCIAL");
			}
			return bean;
		});

		//Registro con red social: crea la cuenta (e-mail ya verificado por la red) con el id de la red y una contraseña al azar
		servicios.put("UsuariosWS/validarRegistroRedSocial", peticion -> {
			String campo = campoRedSocial(texto(peticion, "tipo"));
			if (campo == null) {
				return "ERROR";
			}
			String enUso = registroEnUso(datos, texto(peticion, "nombreUsuario"), texto(peticion, "email"));
			if (enUso != null) {
				return enUso;
			}
			JsonObject usuario = crearUsuario(datos, peticion, texto(peticion, "email"), java.util.UUID.randomUUID().toString().substring(0, 8));
			usuario.addProperty("verificadoEmail", 1);
			usuario.addProperty(campo, texto(peticion, "id"));
			return "RESULTADO_OK";
		});

		//Asocia la red social a la cuenta de ese e-mail si la contraseña es la suya (RESULTADO_MAXIMO_1 si no)
		servicios.put("UsuariosWS/asociarRedSocial", peticion -> {
			String campo = campoRedSocial(texto(peticion, "tipo"));
			JsonObject usuario = usuarioPor(datos, "email", texto(peticion, "email"));
			if (campo == null || usuario == null || texto(peticion, "id").equals("")) {
				return "ERROR";
			}
			if (!Datos.contrasenaValida(usuario, texto(peticion, "contrasena"))) {
				return "RESULTADO_MAXIMO_1";
			}
			usuario.addProperty(campo, texto(peticion, "id"));
			return "RESULTADO_OK";
		});

		//Nombres de los usuarios de la comunidad (pantalla de sanciones y abonos)
		servicios.put("UsuariosWS/obtenerListadoUsuariosNombres", peticion -> {
			if (datos.miembroLogueado(peticion) == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray listado = new JsonArray();
			for (com.google.gson.JsonElement elemento : datos.comunidad(texto(peticion, "idComunidad")).getAsJsonArray("miembros")) {
				listado.add(texto(elemento.getAsJsonObject(), "usuario"));
			}
			return listado;
		});

		//Los otros usuarios de la comunidad, para elegir a quién escribir o proponer un trueque (ninguno es premium)
		servicios.put("UsuariosWS/obtenerListadoUsuariosConPremium", peticion -> {
			JsonObject logueado = datos.miembroLogueado(peticion);
			if (logueado == null) {
				return JsonNull.INSTANCE;
			}
			JsonArray listado = new JsonArray();
			for (com.google.gson.JsonElement elemento : datos.comunidad(texto(peticion, "idComunidad")).getAsJsonArray("miembros")) {
				String nombre = texto(elemento.getAsJsonObject(), "usuario");
				if (!nombre.equals(texto(logueado, "usuario"))) {
					JsonObject bean = new JsonObject();
					bean.addProperty("usuario", nombre);
					bean.addProperty("tipoPremium", "0");
					listado.add(bean);
				}
			}
			return listado;
		});

		//El administrador quita (pena) o da (abono) la cantidad del presupuesto de los usuarios elegidos
		servicios.put("UsuariosWS/imponerPenaAbono", peticion -> {
			JsonObject administrador = datos.miembroLogueado(peticion);
			String tipo = texto(peticion, "tipo");
			long cantidad = Datos.leerCantidad(texto(peticion, "cantidad"));
			if (administrador == null || !texto(administrador, "rol").equals("administrador") || cantidad <= 0
					|| !(tipo.equals("pena") || tipo.equals("abono"))) {
				return "ERROR";
			}
			JsonObject comunidad = datos.comunidad(texto(peticion, "idComunidad"));
			int cambiados = 0;
			for (int i = 1; i <= 20; i++) {
				JsonObject miembro = Datos.miembro(comunidad, texto(peticion, "usuario" + i));
				if (miembro != null) {
					miembro.addProperty("presupuesto", miembro.get("presupuesto").getAsLong() + (tipo.equals("pena") ? -cantidad : cantidad));
					cambiados++;
				}
			}
			return cambiados > 0 ? "RESULTADO_OK" : "ERROR";
		});
	}

	/** La versión instalada que manda la app (307) es menor que la mínima de los datos ("3.0.7" = 307) */
	private static boolean appAntigua(Datos datos, JsonObject peticion) {
		int minima = Integer.parseInt(texto(datos.raiz, "appVersionMinima").replace(".", ""));
		return !peticion.has("appVersionInstalada") || peticion.get("appVersionInstalada").getAsInt() < minima;
	}

	/** El campo del usuario con su id en la red social: 1 Facebook, 2 Google, 3 Twitter, 4 Hotmail; null si no es ninguna */
	private static String campoRedSocial(String tipo) {
		switch (tipo) {
		case "1": return "idFacebook";
		case "2": return "idGoogle";
		case "3": return "idTwitter";
		case "4": return "idHotmail";
		default: return null;
		}
	}

	/** El primer usuario cuyo campo vale lo dado (sin distinguir mayúsculas), o null */
	private static JsonObject usuarioPor(Datos datos, String campo, String valor) {
		java.util.List<JsonObject> lista = Datos.filtrar(datos.raiz.getAsJsonArray("usuarios"), u -> !valor.equals("") && texto(u, campo).equalsIgnoreCase(valor));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/** Código de un registro que choca con otra cuenta: 14 nombre de usuario en uso, 9 e-mail en uso; null si no choca */
	private static String registroEnUso(Datos datos, String nombreUsuario, String email) {
		if (usuarioPor(datos, "usuario", nombreUsuario) != null) {
			return "RESULTADO_MAXIMO_14";
		}
		return usuarioPor(datos, "email", email) != null ? "RESULTADO_MAXIMO_9" : null;
	}

	/** Crea una cuenta con los valores de usuarioNuevo y los de la petición, con el siguiente idUsuario */
	private static JsonObject crearUsuario(Datos datos, JsonObject peticion, String email, String contrasena) {
		int id = 0;
		for (com.google.gson.JsonElement usuario : datos.raiz.getAsJsonArray("usuarios")) {
			id = Math.max(id, Integer.parseInt(texto(usuario.getAsJsonObject(), "idUsuario")));
		}
		JsonObject usuario = datos.raiz.getAsJsonObject("usuarioNuevo").deepCopy();
		usuario.remove("_descripcion");
		usuario.addProperty("idUsuario", String.valueOf(id + 1));
		usuario.addProperty("usuario", texto(peticion, "nombreUsuario"));
		usuario.addProperty("contrasena", contrasena);
		usuario.addProperty("nombre", texto(peticion, "nombre"));
		usuario.addProperty("apellidos", texto(peticion, "apellidos"));
		usuario.addProperty("email", email);
		usuario.addProperty("idioma", texto(peticion, "idioma"));
		usuario.addProperty("ccid", texto(peticion, "ccid"));
		usuario.addProperty("tipoCCID", texto(peticion, "tipoCCID"));
		datos.raiz.getAsJsonArray("usuarios").add(usuario);
		return usuario;
	}
}
