package sdk.pay;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Aes 加解密工具类
 */
public final class AesCrypto {
    /**
     * One Cipher instance serves both methods, and each call re-inits it with its own key and IV
     * before doFinal.
     */
    private static Cipher AES = null;

    static {
        try {
            AES = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
        }
    }

    /**
     * Encrypts the UTF-8 bytes of input with AES/CBC/PKCS5Padding. Returns null when the key or IV
     * is rejected or encryption fails, so callers must check for null.
     */
    public static byte[] encrypt(String input, String key, String vector) {
        byte[] crypted = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(vector.getBytes("utf-8"));
            byte[] bytes = input.getBytes("utf-8");
            AES.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            crypted = AES.doFinal(bytes);
        } catch (InvalidKeyException | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException
                | InvalidAlgorithmParameterException e) {
        }
        return crypted;
    }

    /**
     * If either key or vector is empty, both are replaced by the built-in pair, never just one.
     * Returns null on any key, IV or padding failure.
     */
    public static byte[] decrypt(byte[] input, String key, String vector) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(vector)){
            key = "YOUR_AES_KEY";
            vector = "YOUR_AES_IV";
        }

        byte[] output = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(vector.getBytes("utf-8"));

            AES.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            output = AES.doFinal(input);
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException | UnsupportedEncodingException e) {
        }
        return output;
    }
}
