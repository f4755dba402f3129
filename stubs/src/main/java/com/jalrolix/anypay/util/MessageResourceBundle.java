package com.jalrolix.anypay.util;

import java.text.MessageFormat;

/**
 * Stand-in for the top-up system's message formatting: fills the pattern's {0}...{n} with the
 * arguments.
 */
public class MessageResourceBundle {

    public static String getMessage(String pattern, Object[] args) {
        return MessageFormat.format(pattern, args);
    }
}
