// Sustituto del SDK de inicio de sesión de Google (play-services-auth): las opciones no cambian nada.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

	GoogleSignInOptions() {
	}

	public static class Builder {

		public Builder(GoogleSignInOptions opciones) {
		}

		public Builder requestIdToken(String idCliente) {
			return this;
		}

		public Builder requestEmail() {
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions();
		}
	}
}
