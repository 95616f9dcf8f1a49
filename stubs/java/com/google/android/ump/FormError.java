// Sustituto de User Messaging Platform (UMP, consentimiento): solo se usa como tipo de parámetro.
package com.google.android.ump;

public class FormError {
}
