/*
 * Blogger v3 settings held in mutable statics; BASE_URL is built once from BLOG_ID when the class
 * loads.
 */
package com.meldelia.halawiyat.oumwalid.config;

public class BloggerConfig {
    public static String API_KEY = "YOUR_API_KEY";
    public static String BLOG_ID = "YOUR_BLOG_ID";
    public static String BASE_URL = "https://www.googleapis.com/blogger/v3/blogs/" + BloggerConfig.BLOG_ID
            + "/";
}
