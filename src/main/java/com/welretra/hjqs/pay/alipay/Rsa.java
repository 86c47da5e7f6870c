/*
 * Checks an RSA signature over a text. The Base64 public key is decoded as an X.509 key, and the
 * text's bytes in Alipay.encoding are fed to a SHA1WithRSA verifier. The Base64-decoded signature
 * is then verified against them. Any failure, such as a bad key, bad Base64 or an unknown charset,
 * is printed and reported as false.
 */
package com.welretra.hjqs.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付宝返回结果的 RSA 验签
 */
public class Rsa {

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * @param content   签名的内容
	 * @param sign      Base64 的签名
	 * @param publicKey Base64 的 X.509 公钥
	 */
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(pubKey);
			signature.update(content.getBytes(Alipay.encoding));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
