/*
 * Turns a string into a 64-character lower-case hex SHA-256 digest, two hex digits for each of the
 * 32 digest bytes.
 */
package app.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of strings.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes; "" for null.
     */
    public static String getSHA256(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking gives the unsigned value 0 to 255, so a byte of -1 is written ff and a
                // byte of 10 is written 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
