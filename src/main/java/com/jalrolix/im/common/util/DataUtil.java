/*
 * Static helpers for comparing, parsing and formatting values, with no shared state; both
 * safeEqual overloads return false when either side is null, so two nulls never count as equal.
 */
package com.jalrolix.im.common.util;

public class DataUtil {

    public static boolean safeEqual(Long object1, Long object2) {
        if (object1 == null || object2 == null) {
            return false;
        }
        return 0 == object1.compareTo(object2);
    }

    public static boolean safeEqual(String object1, String object2) {
        if (object1 == null || object2 == null) {
            return false;
        }
        return object1.equals(object2);

    }

    /**
     * Parses curNo as an int, adds quantity and zero-pads to five digits, e.g. "00042" plus 3
     * gives "00045"; a non-numeric curNo throws NumberFormatException, and longer results are not
     * cut to five digits.
     */
    public static String increaseCurNo(String curNo, int quantity) {
        return String.format("%05d", Integer.parseInt(curNo) + quantity);
    }

    public static String createLog(String error) {
        return error;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.equals("");
    }
    
    // Returns null when obj is null or not a valid long
    public static Long safeToLong( Object obj ){
        Long l = null;
        try {
            l = Long.parseLong( obj.toString() );
        } catch ( Exception e ) {
        }
        return l;
    }
}
