package com.jalrolix.im.common.util;

import java.text.Normalizer;
import java.util.List;

public class StringUtils {

    /** Left-pads with '0' up to the length; a longer value is returned whole. */
    public static String padLeftZero(String value, int length) {
        // "42" with length 5 gives "00042"; "123456" with 5 stays "123456".
        StringBuilder result = new StringBuilder();
        for (int i = value.length(); i < length; i++) {
            result.append('0');
        }
        return result.append(value).toString();
    }

    /** The elements of the list joined with the separator, e.g. "a,b,c". */
    public static String arrayToString(List list, String separator) {
        StringBuilder result = new StringBuilder();
        // An empty list gives ""; a null element is written as "null".
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(list.get(i));
        }
        return result.toString();
    }

    /** True when the text is not null and not only whitespace. */
    public static boolean validString(String value) {
        // trim removes spaces and control characters, so a value of only tabs or newlines is not
        // valid.
        return value != null && value.trim().length() > 0;
    }

    /** The text without accents and tildes, and with the stroked d as d; null gives null. */
    public static String convertUnicode2Nosign(String value) {
        if (value == null) {
            return null;
        }
        // NFD splits an accented letter into its base letter and combining marks, which \p{M}
        // removes: "é" becomes "e".
        String result = Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // The stroked d has no decomposition, so NFD leaves it and it is replaced here by hand.
        return result.replace('\u0111', 'd').replace('\u0110', 'D');
    }
}
