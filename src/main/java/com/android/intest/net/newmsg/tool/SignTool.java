/*
 * Hashes UTF-8 text with SHA-512 and returns 128 lowercase hex characters, two for each of the 64
 * digest bytes.
 */
package com.android.intest.net.newmsg.tool;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignTool {

    /**
     * Lower-case hex SHA-512 of the UTF-8 text.
     */
    public static String encryptSHA512(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a negative byte such as -1 into 255, printed as "ff", instead of a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped in an unchecked exception, so callers need no checked handling.
            throw new IllegalStateException(e);
        }
    }
}
