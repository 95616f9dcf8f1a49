// Sustituto de la librería de login simplificado de Facebook: listener del login.
package com.lansadex.utils.fb.listeners;

import java.util.List;

import com.lansadex.utils.fb.Permission;

public interface OnLoginListener {
	void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions);
	void onCancel();
	void onFail(String reason);
	void onException(Throwable throwable);
}
