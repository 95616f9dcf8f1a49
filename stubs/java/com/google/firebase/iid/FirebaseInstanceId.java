// Sustituto de Firebase Instance ID (firebase-iid): el token es un id aleatorio fijo de esta instalación.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

	private static final FirebaseInstanceId instancia = new FirebaseInstanceId();

	/** Se genera la primera vez y se guarda mientras dure el proceso. */
	private static String token;

	public static FirebaseInstanceId getInstance() {
		return instancia;
	}

	public synchronized String getToken() {
		if (token == null) {
			token = UUID.randomUUID().toString();
		}
		return token;
	}
}
