/*
 * Builds a request signature from a parameter map and a key. The keys are sorted and joined as
 * key=value pairs with "&", the result is passed through HashUtil.hash, "&" and the key are
 * appended, and MD5 is taken of the whole. As in AesCrypt's Base64 methods, rk is first tried as
 * ciphertext for AesCrypt.decrypt with FYCedar.b() and is replaced by the plaintext when that is
 * non-empty.
 */
package app.util;

import com.brivania.cedar.FYCedar;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 注释：签名
 *
 */
public class SignUtils {

	/**
	 * 计算签名
	 * 
	 * @param params
	 * @param rk
	 * @return 算法：md5(hash(按key排序的key=value&...)&rk)
	 */
	public static String signParams(Map<String, String> params, String rk) {
		// A null or empty map gives "" before rk is touched.
		if (params == null || params.isEmpty()) {
			return "";
		}

		ArrayList<String> lists = new ArrayList<String>();
		for (String key : params.keySet()) {
			lists.add(key);
		}
		// Natural String order is case-sensitive, so "B" sorts before "a".
		Collections.sort(lists);

		StringBuilder builder = new StringBuilder();
		for (Iterator<String> it = lists.iterator(); it.hasNext();) {
			String key = it.next();
			String value = StringUtil.orEmpty(params.get(key));
			builder.append(key);
			builder.append("=");
			builder.append(value);

			// Stops before a trailing separator is added, e.g. {b=2, a=1} joins as "a=1&b=2".
			if (!it.hasNext()) {
				break;
			} else {
				builder.append("&");
			}
		}

		String key = FYCedar.b();
		try {
			String decrypt = AesCrypt.decrypt(key, rk);
			if (!StringUtil.isEmpty(decrypt)) {
				rk = decrypt;
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}

		final String hashed = HashUtil.hash(builder.toString());
		final String content = hashed + "&" + rk;
		Logger.debug(hashed);
		// Takes the MD5 of HashUtil.hash of the joined pairs, plus "&", plus the possibly
		// unwrapped rk.
		return Md5Util.md5(content);
	}

	/**
	 * 计算签名，参数值先转为字符串
	 * 
	 * @param params
	 * @param rk
	 * @return 算法：md5(hash(按key排序的key=value&...)&rk)
	 */
	public static String signParamsHashed(Map<String, String> params, String rk) {
		if (params == null || params.isEmpty()) {
			return "";
		}

		ArrayList<String> lists = new ArrayList<String>();
		for (String key : params.keySet()) {
			lists.add(key);
		}
		Collections.sort(lists);

		StringBuilder builder = new StringBuilder();
		for (Iterator<String> it = lists.iterator(); it.hasNext();) {
			String key = it.next();
			// Unlike signParams, a null value becomes "" right here and nothing is logged;
			// unwrapping the key after hashing does not change the result.
			String value = params.get(key) == null ? "" : String.valueOf(params.get(key));
			builder.append(key);
			builder.append("=");
			builder.append(value);

			if (!it.hasNext()) {
				break;
			} else {
				builder.append("&");
			}
		}

		final String hashed = HashUtil.hash(builder.toString());

		String key = FYCedar.b();
		try {
			String decrypt = AesCrypt.decrypt(key, rk);
			if (!StringUtil.isEmpty(decrypt)) {
				rk = decrypt;
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}

		final String content = hashed + "&" + rk;
		return Md5Util.md5(content);
	}
}
