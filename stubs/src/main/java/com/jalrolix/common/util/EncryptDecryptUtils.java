package com.jalrolix.common.util;

/**
 * Stand-in for the shared library's file decryption. It decrypts nothing: the encrypted settings
 * file cannot be read here, so every call throws and the caller keeps its settings empty.
 */
public class EncryptDecryptUtils {

    public static String decryptFile(String filePath) throws Exception {
        throw new Exception("The encrypted settings file " + filePath + " cannot be read here: no decryption is available");
    }
}
