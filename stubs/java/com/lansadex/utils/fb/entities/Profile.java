// Sustituto de la librería de login simplificado de Facebook: el perfil leído de los extras del resultado.
package com.lansadex.utils.fb.entities;

public class Profile {

	private String id;
	private String nombre;
	private String apellidos;
	private String email;

	public Profile(String id, String nombre, String apellidos, String email) {
		this.id = id;
		this.nombre = nombre;
		this.apellidos = apellidos;
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return nombre;
	}

	public String getLastName() {
		return apellidos;
	}

	public String getEmail() {
		return email;
	}

	/** Los campos pedidos; el sustituto siempre devuelve los cuatro. */
	public static class Properties {

		Properties() {
		}

		public static class Builder {

			public Builder add(String propiedad) {
				return this;
			}

			public Properties build() {
				return new Properties();
			}
		}
	}
}
