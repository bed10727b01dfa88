package com.velrezo.common.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for the report web service: the key of a request is encrypted with the service's public
 * key; and text helpers of its replies.
 */
public class RSAHelper {
    /** The report web service's public key (X.509, Base64). */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDi9jgLVVPiR42dQH0BCfwjZsd2SRamO11c8K/Y7Jqy5mJVmCByx7R9mk+Arv5TQj57Br4mVTvD9pgzbKKOQwQ8kyuJbeMbPHfms6Q39g62btJ3ys8TZCVOov2YXhnCrrkC8id0Xm5gNAF0FDqnAtWJAMGrQfeXO9IuIazaBffU3wIDAQAB";

    private RSAHelper() {
    }

    /** data encrypted with the service's public key (RSA, PKCS#1 padding), in Base64. */
    public static String encryptData(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT))));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** The text between the first start and the end after it, or "" if either is missing. */
    public static String getMiddle(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        int to = text.indexOf(end, from);
        return to < 0 ? "" : text.substring(from, to);
    }
}
