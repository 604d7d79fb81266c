/*
 * Empty type with no fields, so its instances carry no data at all.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.model;

public class Replies {
}
