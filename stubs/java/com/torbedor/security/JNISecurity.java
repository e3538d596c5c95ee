// Stand-in for the app's native signing library (libsecurity), whose keys ship only inside the
// native code and can't be had here. It signs with RSA keys of its own, made in memory once per
// edition; the backend replacement accepts the signature headers without checking them.
package com.torbedor.security;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.EnumMap;
import java.util.Map;

public final class JNISecurity {

    /**
     * The key editions: one per app flavor, for release and sandbox servers.
     */
    public enum EDITION {
        OVERSEA_FATEDNOVEL_RELEASE,
        OVERSEA_FATEDNOVEL_SANDBOX,
        OVERSEA_MOONSTORIES_RELEASE,
        OVERSEA_MOONSTORIES_SANDBOX,
        OVERSEA_TASTENOVEL_RELEASE,
        OVERSEA_TASTENOVEL_SANDBOX,
        OVERSEA_NOVELPACK_RELEASE,
        OVERSEA_NOVELPACK_SANDBOX
    }

    private static final Map<EDITION, KeyPair> KEYS = new EnumMap<>(EDITION.class);

    private JNISecurity() {
    }

    private static synchronized KeyPair keyOf(EDITION edition) throws GeneralSecurityException {
        KeyPair pair = KEYS.get(edition);
        if (pair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            pair = generator.generateKeyPair();
            KEYS.put(edition, pair);
        }
        return pair;
    }

    /**
     * The SHA256withRSA signature of data under the edition's key.
     */
    public static byte[] hash(EDITION edition, byte[] data) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keyOf(edition).getPrivate());
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("signing failed", e);
        }
    }
}
