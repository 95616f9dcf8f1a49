// Sustituto del SDK de inicio de sesión de Google (play-services-auth): la cuenta leída de los extras del resultado.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

	private String id;
	private String nombre;
	private String apellidos;
	private String email;

	GoogleSignInAccount(String id, String nombre, String apellidos, String email) {
		this.id = id;
		this.nombre = nombre;
		this.apellidos = apellidos;
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public String getGivenName() {
		return nombre;
	}

	public String getFamilyName() {
		return apellidos;
	}

	public String getEmail() {
		return email;
	}
}
