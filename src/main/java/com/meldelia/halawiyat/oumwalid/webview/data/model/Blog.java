/*
 * Has no fields or methods; an instance holds no state of its own.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.model;

public class Blog {
}
