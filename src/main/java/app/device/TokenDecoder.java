package app.device;

import java.nio.charset.StandardCharsets;

/**
 * Chapter DRM tokens come from the server as opaque strings; the reader engine takes their bytes.
 */
public final class TokenDecoder {
    private TokenDecoder() {
    }

    /**
     * The UTF-8 bytes of the token, or null when there is none.
     */
    public static byte[] decode(String token) {
        if (token == null || token.length() == 0) {
            return null;
        }
        return token.getBytes(StandardCharsets.UTF_8);
    }
}
