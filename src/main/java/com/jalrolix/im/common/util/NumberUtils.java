package com.jalrolix.im.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {

    /** The number rounded half up to the given decimals; null gives null. */
    public static Double roundNumber(Double number, int decimals) {
        if (number == null) {
            return null;
        }
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 rounds to
        // 2.68, where new BigDecimal(2.675) would give 2.67.
        return BigDecimal.valueOf(number).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The number rounded half up to the given decimals and written with ',' between thousands and
     * '.' before the decimals, keeping at least two decimals: 1234.5 gives "1,234.50", 12.345678
     * with 8 gives "12.345678". Null gives null.
     */
    public static String roundAndFormatNumber(Double number, int decimals) {
        if (number == null) {
            return null;
        }
        // US symbols keep ',' and '.' whatever the default locale is.
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        // Capped at decimals, so 0 decimals is allowed: 1234.5 gives "1,235".
        format.setMinimumFractionDigits(Math.min(2, decimals));
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(BigDecimal.valueOf(number));
    }

    /** True when the text is a whole number that fits a long. */
    public static boolean chkNumber(String value) {
        try {
            // Accepts a leading '+' or '-'; null, blank, decimals and values beyond the long range
            // give false.
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
