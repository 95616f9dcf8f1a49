/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.lansadex.beans;

public class ValorMercadoBean {

}
