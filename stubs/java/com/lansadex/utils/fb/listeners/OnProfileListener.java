// Sustituto de la librería de login simplificado de Facebook: listener de la lectura del perfil.
package com.lansadex.utils.fb.listeners;

import com.lansadex.utils.fb.entities.Profile;

public interface OnProfileListener {
	void onComplete(Profile profile);
	void onException(Throwable throwable);
	void onFail(String reason);
	void onThinking();
}
