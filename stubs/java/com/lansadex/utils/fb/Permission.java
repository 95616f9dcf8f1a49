// Sustituto de la librería de login simplificado de Facebook: los permisos que pide la app.
package com.lansadex.utils.fb;

public enum Permission {
	PUBLIC_PROFILE,
	EMAIL
}
