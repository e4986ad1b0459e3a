/*
 * Encrypts and decrypts strings with Blowfish in ECB mode with PKCS5 padding, using a key built
 * once from the key string's UTF-8 bytes. Ciphertext is carried as hex text, and both methods
 * return null rather than throw.
 */
package com.elveza.android.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * Blowfish 加解密 (ECB, PKCS5 填充), 密文以十六进制文本保存
 */
public class BlowfishUtil {
	private final SecretKeySpec mKey;

	public BlowfishUtil(String key) {
		byte[] k;
		try {
			// Falls back to the platform charset if UTF-8 is unavailable.
			k = key.getBytes("UTF-8");
		} catch (Exception e) {
			k = key.getBytes();
		}
		mKey = new SecretKeySpec(k, "Blowfish");
	}

	/**
	 * 失败时返回 null
	 */
	public String encryptString(String plain) {
		if (plain == null) {
			return null;
		}
		try {
			// A new Cipher per call, so calls don't share cipher state.
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, mKey);
			// Padding rounds up to 8-byte blocks: 5 bytes of UTF-8 become 8 bytes, or 16 hex
			// characters.
			return new String(Hex.encodeHex(cipher.doFinal(plain.getBytes("UTF-8"))));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 空串或无法解密时返回 null
	 */
	public String decryptString(String encrypted) {
		if (encrypted == null || encrypted.length() == 0) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, mKey);
			// Bad hex, wrong padding or a wrong key all end in the catch and give null.
			return new String(cipher.doFinal(Hex.decodeHex(encrypted.toCharArray())), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
