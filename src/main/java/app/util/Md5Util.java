/*
 * Hashes text with MD5 into a hex string, as used for device IDs and signatures.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 注释：MD5工具类
 *
 */
public class Md5Util {

	//md5摘要，返回小写十六进制；空串或null原样返回
	public static String md5(String text) {
		String md5 = text;

		// If hashing throws, md5 keeps the input, so a caller cannot tell a failure from the
		// original text.
		if (!((text == null) || (text.equals("")))) {
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				char[] hexDigits = new char[] { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
				byte[] digestBytes = digest.digest(text.getBytes("UTF8"));
				StringBuffer hex = new StringBuffer();

				for (int j = 0; j < digestBytes.length; ++j) {
					// The & 255 turns a signed byte into 0..255, which is split into its high and
					// low nibble: 0xAB (-85) becomes 171, giving indexes 10 and 11, and 16 digest
					// bytes give 32 characters.
					hex.append(hexDigits[(digestBytes[j] & 255) / 16]);
					hex.append(hexDigits[(digestBytes[j] & 255) % 16]);
				}
				md5 = hex.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return md5;
	}
}
