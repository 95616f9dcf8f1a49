// Sustituto del SDK Smart AdServer Display: un anuncio vacío.
package com.smartadserver.android.library.model;

public class SASAdElement {
}
