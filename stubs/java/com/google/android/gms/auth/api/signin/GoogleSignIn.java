// Sustituto del SDK de inicio de sesión de Google (play-services-auth): no hay red ni Google Play services.
// La cuenta llega en los extras del Intent de resultado que recibe onActivityResult:
// "id", "nombre" (nombre de pila), "apellidos" y "email". Sin extras = inicio de sesión fallido o cancelado.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions opciones) {
		return new GoogleSignInClient();
	}

	/**
	 * Lee la cuenta de los extras del resultado. Sin extras la tarea lleva una ApiException
	 * (12501: cancelado), que getResult lanza.
	 */
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null || data.getExtras() == null || data.getExtras().isEmpty()) {
			return new Task<GoogleSignInAccount>(null, new ApiException("12501: inicio de sesión cancelado"));
		}
		GoogleSignInAccount cuenta = new GoogleSignInAccount(data.getStringExtra("id"),
				data.getStringExtra("nombre"), data.getStringExtra("apellidos"), data.getStringExtra("email"));
		return new Task<GoogleSignInAccount>(cuenta, null);
	}
}
