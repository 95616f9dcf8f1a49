// Sustituto de la librería de login simplificado de Facebook (sin SDK de Facebook ni red).
// login arranca un Intent con la acción "com.lansadex.stubs.LOGIN_FACEBOOK" y el código de petición 64206.
// El perfil llega en los extras del Intent de resultado: "id", "nombre", "apellidos" y "email".
// Sin extras: onCancel si el resultado es RESULT_CANCELED, si no onFail.
package com.lansadex.utils.fb;

import java.util.ArrayList;
import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;

import com.lansadex.utils.fb.entities.Profile;
import com.lansadex.utils.fb.listeners.OnLoginListener;
import com.lansadex.utils.fb.listeners.OnProfileListener;

public class SimpleFacebook {

	static final String ACCION_LOGIN_FACEBOOK = "com.lansadex.stubs.LOGIN_FACEBOOK";
	static final int CODIGO_LOGIN = 64206;

	/** Una sola instancia, como en la librería: la actividad y el fragmento de login la comparten. */
	private static SimpleFacebook instancia;
	private static SimpleFacebookConfiguration configuracion = new SimpleFacebookConfiguration.Builder().build();

	private Activity activity;
	private OnLoginListener onLoginListener;
	private Profile perfil;

	public static void setConfiguration(SimpleFacebookConfiguration configuration) {
		configuracion = configuration;
	}

	public static SimpleFacebook getInstance(Activity activity) {
		if (instancia == null) {
			instancia = new SimpleFacebook();
		}
		instancia.activity = activity;
		return instancia;
	}

	public void login(OnLoginListener onLoginListener) {
		this.onLoginListener = onLoginListener;
		activity.startActivityForResult(new Intent(ACCION_LOGIN_FACEBOOK), CODIGO_LOGIN);
	}

	/** Solo atiende el resultado de su propio código de petición. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != CODIGO_LOGIN || onLoginListener == null) {
			return;
		}
		OnLoginListener listener = onLoginListener;
		onLoginListener = null;
		if (data == null || data.getExtras() == null || data.getExtras().isEmpty()) {
			perfil = null;
			if (resultCode == Activity.RESULT_CANCELED) {
				listener.onCancel();
			} else {
				listener.onFail("Login de Facebook fallido");
			}
			return;
		}
		perfil = new Profile(data.getStringExtra("id"), data.getStringExtra("nombre"),
				data.getStringExtra("apellidos"), data.getStringExtra("email"));
		listener.onLogin("token_" + perfil.getId(), new ArrayList<Permission>(Arrays.asList(configuracion.getPermisos())),
				new ArrayList<Permission>());
	}

	/** Devuelve el perfil del último login correcto; sin él, onFail. */
	public void getProfile(Profile.Properties propiedades, OnProfileListener onProfileListener) {
		if (perfil == null) {
			onProfileListener.onFail("No hay sesión de Facebook");
		} else {
			onProfileListener.onComplete(perfil);
		}
	}
}
