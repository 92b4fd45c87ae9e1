/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 upper-case hex digits, or "" if MD5 or
 * UTF-8 is unavailable. PayUtil.getPayStatus uses it for the p4_sign value.
 */
package sdk.pay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayMD5Util {

    public static String getMD5(String tobeEncrypted) {
        String bytesToHexString = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(tobeEncrypted.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Bytes below 0x10 give a single hex digit and get a leading zero, so byte 0x0A
                // becomes "0A" after upper-casing and every byte takes two characters.
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    hex.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    hex.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            bytesToHexString = hex.toString();
            bytesToHexString = bytesToHexString.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return bytesToHexString;
    }
}
