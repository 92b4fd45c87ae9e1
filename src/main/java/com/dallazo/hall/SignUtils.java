/*
 * Signs text with an RSA private key given as base64 PKCS#8, producing a base64 SHA1withRSA
 * signature.
 */
package com.dallazo.hall;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	/**
	 * 用商户私钥(pkcs8, base64)对订单信息做 RSA(SHA1withRSA) 签名, 返回 base64
	 */
	public static String sign(String content, String privateKey) {
		// Any failure, such as bad base64, an invalid key or null content, prints the stack trace
		// and falls through to return null.
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the encoded signature on one line with no line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
