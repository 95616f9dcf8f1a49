package com.lansadex.utils;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Codifica la contraseña con CRC32 antes de enviarla al servidor.
 */
public class CRC32Utils {

	/**
	 * CRC32 de la contraseña en UTF-8, como número decimal
	 */
	public String codificarContrasena(String contrasena) {
		CRC32 crc = new CRC32();
		crc.update(contrasena.getBytes(StandardCharsets.UTF_8));
		return String.valueOf(crc.getValue());
	}
}
