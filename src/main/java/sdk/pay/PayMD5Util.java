package sdk.pay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayMD5Util {

    public static String getMD5(String tobeEncrypted) {
        String bytesToHexString = "";
        try {
            MessageDigest f = MessageDigest.getInstance("MD5");
            f.update((tobeEncrypted).getBytes("UTF-8"));
            byte[] digest = f.digest();
            StringBuffer fil = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    fil.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    fil.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            bytesToHexString = fil.toString();
            bytesToHexString = bytesToHexString.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return bytesToHexString;
    }
}
