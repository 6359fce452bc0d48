package com.talmevex.model.httpdownload.util;

/**
 * Text fields of the stored records whose fields are separated by ',' and records by ';'. '%', ','
 * and ';' are written as %25, %2C and %3B, so such a field reads back whole; text without those
 * codes reads as it was written.
 */
public final class RecordText {

    public static String escape(String text) {
        return text.replace("%", "%25").replace(",", "%2C").replace(";", "%3B");
    }

    public static String unescape(String text) {
        return text.replace("%2C", ",").replace("%3B", ";").replace("%25", "%");
    }
}
