package com.jalrolix.im.common.util;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the project's bundle Language (src/main/resources/Language.properties): the message texts
 * and the settings (SENDER, PREFIX_NUMBER, EINVOICE_WS_*).
 */
public class ResourceBundleUtils {

    private static final String BUNDLE = "Language";

    /** The text of the key in the locale (default locale when null); an unknown key gives the key. */
    public static String getTextLanguage(String key, Locale locale) {
        try {
            // ResourceBundle caches loaded bundles, so the lookup on every call does not reread
            // the file.
            return ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The text of the key with {0}, {1}... replaced by the parameters in order. */
    public static String getTextLanguage(String key, Locale locale, List params) {
        // MessageFormat treats a single quote as an escape, so a text needs '' for a literal
        // apostrophe; an unknown key is formatted as the key itself.
        return MessageFormat.format(getTextLanguage(key, locale), params == null ? new Object[0] : params.toArray());
    }

    /** The text or setting of the key in the default locale; an unknown key throws MissingResourceException. */
    public static String getTextLanguageDefault(String key) {
        // No fallback to the key here, unlike getTextLanguage, and always the default locale.
        return ResourceBundle.getBundle(BUNDLE).getString(key);
    }
}
