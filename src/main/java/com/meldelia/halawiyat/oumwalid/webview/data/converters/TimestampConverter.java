package com.meldelia.halawiyat.oumwalid.webview.data.converters;

import java.sql.Timestamp;

/**
 * Stores a Timestamp as its milliseconds, so it reads back the same in any locale; null stays null.
 * Both readers' DAOs use it.
 */
public class TimestampConverter {

    public static String toJson(Timestamp timestamp) {
        return timestamp == null ? null : String.valueOf(timestamp.getTime());
    }

    public static Timestamp fromJson(String json) {
        return json == null ? null : new Timestamp(Long.parseLong(json));
    }
}
