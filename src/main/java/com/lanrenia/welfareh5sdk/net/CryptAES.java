/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the 16-byte MD5
 * digest of the key string as the key. Encryption puts a fresh random 16-byte IV in front of the
 * ciphertext and Base64-encodes the whole without line breaks. Decryption splits the first 16
 * bytes off again as the IV. Any exception, such as bad Base64, short input or a wrong key, is
 * logged and becomes an empty string.
 */
package com.lanrenia.welfareh5sdk.net;

import android.util.Base64;

import com.lanrenia.welfareh5sdk.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密。密钥为 key 的 MD5，随机 IV 放在密文前，结果为一行 Base64 文本；失败返回空串
 */
public class CryptAES {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String AES_Encrypt(String key, String content) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // Layout is the IV followed by the ciphertext. A 5-byte plaintext pads to 16 bytes, so
            // out is 32 bytes and the Base64 text is 44 characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("AES_Encrypt: " + e.getMessage());
            return "";
        }
    }

    public static String AES_Decrypt(String key, String content) {
        try {
            byte[] data = Base64.decode(content.trim(), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
            // With fewer than 16 decoded bytes the length passed here is negative, the call
            // throws, and the result is the empty string.
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("AES_Decrypt: " + e.getMessage());
            return "";
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // MD5 always gives 16 bytes, so the key is AES-128 whatever the length of the key string.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }
}
