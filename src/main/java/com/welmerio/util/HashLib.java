/*
 * Hashes a string with a named MessageDigest algorithm and returns the hex-encoded digest; SHA256
 * picks SHA-256.
 */
package com.welmerio.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashLib {
    public static String SHA256(String text) throws NoSuchAlgorithmException {
        return Hash(text, "SHA-256");
    }

    public static String Hash(String text, String type) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(type);
        // getBytes uses the platform default charset, so non-ASCII text hashes according to it.
        md.update(text.getBytes());

        return Encoding.bytesToHex(md.digest());
    }
}
