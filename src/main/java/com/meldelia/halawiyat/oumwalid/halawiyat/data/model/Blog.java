/*
 * Empty class used as the type of a post's blog field; it holds no data.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data.model;

public class Blog {

}
