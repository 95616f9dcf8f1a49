// Sustituto del SDK de inicio de sesión de Google (play-services-auth): el Intent no abre ninguna pantalla de Google.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

	/** Acción del Intent que la actividad arranca con startActivityForResult(intent, RC_SIGN_IN). */
	static final String ACCION_LOGIN_GOOGLE = "com.lansadex.stubs.LOGIN_GOOGLE";

	GoogleSignInClient() {
	}

	public Intent getSignInIntent() {
		return new Intent(ACCION_LOGIN_GOOGLE);
	}
}
