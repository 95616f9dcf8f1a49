// Sustituto del AdView de Google Mobile Ads (play-services-ads): solo se usa como tipo de un campo.
package com.google.android.gms.ads;

public class AdView {
}
