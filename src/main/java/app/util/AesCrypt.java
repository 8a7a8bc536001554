/*
 * Provides two AES-CBC schemes behind string helpers. encrypt and decrypt derive a 32-byte key
 * from the SHA-256 of a password, use zeroIv and standard Base64, and let GeneralSecurityException
 * escape. encryptBase64 and decryptBase64 use the raw bytes of rk as the key, an IV built from the
 * text "0000000000000000" and URL-safe Base64 with "=" removed, and they return "" instead of
 * throwing. Before use, both Base64 methods, like SignUtils, first pass rk to decrypt with the
 * password from FYCedar.b() and take the plaintext when it is non-empty, so rk may arrive either
 * wrapped or plain.
 */
package app.util;

import android.util.Base64;
import android.util.Log;

import com.brivania.cedar.FYCedar;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * 注释：AES加密解密类
 *
 */
public class AesCrypt
{
    /**
     * Sixteen bytes, one AES block, which CBC needs as its IV; encrypt and decrypt share it, so
     * each undoes the other's output.
     */
    private static final byte[] zeroIv = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /** 默认是false */
    public static boolean debugEnabled = false;
   
    /**
     * base64加密
     * @param stringToEncrypt 待加密字符串
     * @param rk 密钥
     * @return 加密字符串
     */
    public static String encryptBase64(final String stringToEncrypt, String rk)
    {
        // Stays "" when doFinal fails, so a failed encryption returns the same value as the empty
        // default.
        String base64EncodedEncryptedData = "";
        String key = FYCedar.b();
        try
		{
			// If rk is not wrapped, decrypt throws and the catch keeps rk unchanged; a non-empty
			// plaintext becomes the key instead.
			String decrypt = AesCrypt.decrypt(key, rk);
			if (!StringUtil.isEmpty(decrypt)) {
				rk = decrypt;
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		// The bytes of rk are the AES key as they are, so there must be 16, 24 or 32 of them; any
		// other count makes cipher.init throw InvalidKeyException and the method return "".
		final SecretKeySpec sks = new SecretKeySpec(rk.getBytes(), "AES");
		final Cipher cipher;
		try
		{
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		} catch (final NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return "";
		} catch (final NoSuchPaddingException e)
		{
			e.printStackTrace();
			return "";
		}
		final IvParameterSpec iv;
		try
		{
			// The sixteen '0' characters give 16 bytes; decryptBase64 builds the same IV, which is
			// what lets it reverse this output.
			iv = new IvParameterSpec("0000000000000000".getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, sks, iv);
		} catch (final InvalidAlgorithmParameterException e)
		{
			e.printStackTrace();
			return "";
		} catch (final InvalidKeyException e)
		{
			e.printStackTrace();
			return "";
		}
		try
		{
			// PKCS5 always adds 1 to 16 bytes of padding, so a 16-byte input gives 32 bytes of
			// ciphertext.
			final byte[] encryptedData = cipher.doFinal(stringToEncrypt.getBytes());
			Logger.debug("Base64解码替换1" + android.util.Base64.encodeToString(encryptedData, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP));
			String base64EncodeEncrypt = android.util.Base64.encodeToString(encryptedData, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
			// URL_SAFE swaps '+' and '/' for '-' and '_', NO_WRAP leaves out line breaks, and the
			// padding is then stripped: 32 bytes encode to 44 characters ending in one '=', so 43
			// are returned, and decryptBase64 restores the '=' before decoding.
			base64EncodedEncryptedData = base64EncodeEncrypt.replace("=","");
			Logger.debug("Base64解码替换2="+ HashUtil.hash(String.valueOf(base64EncodedEncryptedData)));
		} catch (final BadPaddingException e)
		{
			e.printStackTrace();
		} catch (final IllegalBlockSizeException e)
		{
			e.printStackTrace();
		}
		return base64EncodedEncryptedData;
    }

    /**
     * base64解密
     * @param stringToDecrypt 待解密的字符串
     * @param rk 密钥
     * @return 解密的字符串
     */
    public static String decryptBase64(String stringToDecrypt, String rk)
    {
    	// Null or empty input returns "" before any key handling.
    	if (StringUtil.isEmpty(stringToDecrypt)) {
    		return "";
    	}
    	String key = FYCedar.b();
		try
		{
			String decrypt = AesCrypt.decrypt(key, rk);
			if (!StringUtil.isEmpty(decrypt)) {
				rk = decrypt;
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
    	//处理长度
    	int div = stringToDecrypt.length() % 4;
		// Base64 text must be a multiple of four characters long; a remainder of 3 appends one '='
		// and a remainder of 2 appends two, e.g. 43 characters become 44.
		if(div > 0) {
			stringToDecrypt += "====".substring(div);
		}
    	String dec = "";
    	try
    	{
    		try
    		{
    			// An invalid Base64 string throws IllegalArgumentException here; the catch below
    			// leaves dec as "".
    			byte[] decodeEnc = android.util.Base64.decode(stringToDecrypt, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
    			// Must mirror encryptBase64, with the same rk bytes and the same IV text; a wrong
    			// key or damaged text makes decryptAes return null, so the result is "".
    			byte[] original = decryptAes(decodeEnc, rk.getBytes(), "0000000000000000".getBytes());
    			String result = "";
    			if (original != null)
    			{
    				result = new String(original, "UTF-8");
    			}
    			Logger.debug("Base64解码-->:" + result);
    			dec = result;
    		} catch (IllegalArgumentException e)
    		{
    			e.printStackTrace();
    		}
    		return dec;
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return "";
		}
    }

    /**
     * 采用AES/CBC/PKCS5Padding加密模式
     *
     * @param cipherText 加密字符串
     * @param key 密钥
     * @param iv 初始向量
     * @return 解密后的字节
     */
    private static byte[] decryptAes(byte[] cipherText, byte[] key, byte[] iv)
    {
		// Returns null rather than throwing when init or doFinal fails; a wrong key usually
		// surfaces as BadPaddingException at doFinal, and a ciphertext whose length is not a
		// multiple of 16 surfaces as IllegalBlockSizeException.
		SecretKeySpec sks = new SecretKeySpec(key,"AES");
		byte[] original = null;
		Cipher cipher=null;
		try
		{
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		} catch (NoSuchPaddingException e)
		{
			e.printStackTrace();
		}
		try
		{
			cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(iv));
		} catch (InvalidAlgorithmParameterException e)
		{
			e.printStackTrace();
			return null;
		} catch (InvalidKeyException e)
		{
			e.printStackTrace();
			return null;
		}
		try
		{
			original = cipher.doFinal(cipherText);
		} catch (BadPaddingException e)
		{
			e.printStackTrace();
		} catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();
		}
		return original;
    }

    /**
     * 字节数组转大写十六进制字符串
     * @param data 输入字节数组
     * @return string 输出字符串
     */
    private static String bytesToHex(byte[] data)
    {
        // Used only by logBytes. The & 0xFF turns a signed byte into 0..255, values below 16 get a
        // leading "0", and the string is upper-cased at the end, so 0x0A becomes "0a" and then
        // "0A".
        int len = data.length;
        String str = "";
        for (int i = 0; i < len; i++)
        {
            if ((data[i] & 0xFF) < 16)
            {
                str = str + "0" + java.lang.Integer.toHexString(data[i] & 0xFF);
            }
            else
            {
                str = str + java.lang.Integer.toHexString(data[i] & 0xFF);
            }
        }

        return str.toUpperCase();
    }

    /**
     * 解密
     *
     * 以密码的SHA-256摘要为密钥，再AES解密
     *
     * @param password 密码
     * @param base64EncodedEncryptedData 待解密的字符串
     * @return 解密后的字符串
     * @throws GeneralSecurityException if problems occur during
     *                                  decryption
     */
    public static String decrypt(String password, String base64EncodedEncryptedData)
            throws GeneralSecurityException
    {
        try
        {
        	// Null or empty input returns "" without deriving a key; callers test the result with
        	// isEmpty, so an unset rk passes through their unwrapping unchanged.
        	if (StringUtil.isEmpty(base64EncodedEncryptedData)) {
        		return "";
        	}
            SecretKeySpec key = sha256Key(password);
            logString("base64EncodedCipherText", base64EncodedEncryptedData);
            // DEFAULT decoding accepts the line breaks that encrypt's Base64.DEFAULT output
            // contains.
            byte[] encryptedData = Base64.decode(base64EncodedEncryptedData, Base64.DEFAULT);
            logBytes("decodedCipherText", encryptedData);
            // A wrong password or damaged data usually fails here with BadPaddingException, which
            // reaches the caller as a GeneralSecurityException.
            byte[] decryptedData = decryptPkcs7(key, zeroIv, encryptedData);
            logBytes("decryptedBytes", decryptedData);
            String message = new String(decryptedData, "UTF-8");
            logString("message", message);
            return message;
        }
        catch (UnsupportedEncodingException e)
        {
            if (debugEnabled)
            {
                Log.e("AESCrypt", "UnsupportedEncodingException ", e);
            }
            // Wraps the checked encoding exception so callers handle a single exception type.
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * 解密字节数组
     *
     * @param key 密钥
     * @param iv 初始向量
     * @param encryptedbytes 待解密的字节
     * @return 解密后的字节
     * @throws GeneralSecurityException if problems occur during
     *                                  decryption
     */
    public static byte[] decryptPkcs7(SecretKeySpec key, byte[] iv, byte[] encryptedbytes)
            throws GeneralSecurityException
    {
        // A new Cipher is created on every call, so no cipher state carries over between calls.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher.doFinal(encryptedbytes);
    }

    /**
     * 加密
     * @param password 密码
     * @param message 文字
     * @return aes加密的字符串
     * @throws GeneralSecurityException if problems occur during
     *                                  encryption
     */
    public static String encrypt(String password, String message)
            throws GeneralSecurityException
    {
        try
        {
            SecretKeySpec key = sha256Key(password);
            // The 32-byte SHA-256 key makes this AES-256; message must be non-null, because
            // getBytes is called on it.
            byte[] cipherText = encryptPkcs7(key, zeroIv, message.getBytes("UTF-8"));
            // The output is what decrypt accepts back as base64EncodedEncryptedData with the same
            // password.
            return Base64.encodeToString(cipherText, Base64.DEFAULT);
        }
        catch (UnsupportedEncodingException e)
        {
            if (debugEnabled)
            {
                Log.e("AESCrypt", "UnsupportedEncodingException ", e);
            }
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * 加密字节数组
     *
     * @param key 密钥
     * @param iv 初始向量
     * @param cleartext 待加密的字节
     * @return 加密后的字节数组
     * @throws GeneralSecurityException if problems occur during
     *                                  encryption
     */
    public static byte[] encryptPkcs7(SecretKeySpec key, byte[] iv, byte[] cleartext)
            throws GeneralSecurityException
    {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher.doFinal(cleartext);
    }

    /**
     *
     * @param password 用于生成密钥的密码
     * @return SecretKeySpec
     * @throws NoSuchAlgorithmException If SHA-256 is not available.
     * @throws UnsupportedEncodingException if UTF-8 is not available.
     */
    private static SecretKeySpec sha256Key(String password)
            throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        MessageDigest digester = MessageDigest.getInstance("SHA-256");
        byte[] bytes = password.getBytes("UTF-8");
        digester.update(bytes, 0, bytes.length);
        // SHA-256 always yields 32 bytes, so every password gives a valid 256-bit AES key, and the
        // same password always gives the same key.
        byte[] key = digester.digest();
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Writes the label, the character count and the whole string, e.g. message[5] [hello].
     */
    private static void logString(String label, String string)
    {
        if (debugEnabled)
        {
            Log.d("AESCrypt", label + "[" + string.length() + "] [" + string + "]");
        }
    }

	/**
	 * Uses the same format with the byte count and bytesToHex, e.g. decryptedBytes[2] [0A1B].
	 */
	private static void logBytes(String label, byte[] bytes)
    {
        if (debugEnabled)
        {
            Log.d("AESCrypt", label + "[" + bytes.length + "] [" + bytesToHex(bytes) + "]");
        }
    }
}
