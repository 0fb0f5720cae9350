/*
 * Produces MD5 signatures and AES ciphertext as lowercase hex, and wraps Base64 for byte data.
 * Every hex result goes through toHex, and AES key and IV bytes are first cut or zero-padded to
 * legal lengths by fitKey and fit.
 */
package com.quaviro.yeliao.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名与编码：
 * sign / encrypt(2) 为 MD5(内容 + 密钥) 的十六进制小写；
 * encode / decode 为本地保存密码用的可逆编码（Base64）；
 * encrypt(3) 为 AES/CBC，密钥与向量由调用方给出，结果为十六进制。
 */
public class SignUtils {

    public static String sign(String content) {
        return md5(content);
    }

    public static String sign(String content, String key) {
        // A null key is treated as empty, so sign(text, null) equals sign(text).
        return md5(content + (key == null ? "" : key));
    }

    public static String encrypt(String content, String key) {
        return sign(content, key);
    }

    public static String encrypt(String content, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fitKey(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(fit(iv.getBytes(StandardCharsets.UTF_8), 16)));
        return toHex(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 gives an empty array rather than an exception.
            return new byte[0];
        }
    }

    private static String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure, including a null content, gives the empty string; success gives 32 hex
            // characters.
            return "";
        }
    }

    /** AES 密钥长度取 32 / 24 / 16 中不超过原长的最大值（不足 16 时补 0） */
    private static byte[] fitKey(byte[] key) {
        // For example, a 20-byte key is cut to 16, a 10-byte key is zero-padded to 16, and a
        // 40-byte key is cut to 32.
        int len = key.length >= 32 ? 32 : key.length >= 24 ? 24 : 16;
        return fit(key, len);
    }

    private static byte[] fit(byte[] src, int len) {
        byte[] out = new byte[len];
        System.arraycopy(src, 0, out, 0, Math.min(len, src.length));
        return out;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
