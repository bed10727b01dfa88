/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS5 padding, carrying ciphertext as
 * Base64 text. Both directions build the key through createKey from the key string's UTF-8 bytes
 * and use the same IV on every call, so decrypt with the same key reverses encrypt. Errors other
 * than a short key are swallowed and the input is returned.
 */
package com.calrovia.android.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

	public static String encrypt(String key, String data) {
		// The check counts characters, not bytes, and DESKeySpec uses only the first 8 bytes, so a
		// key "abcdefghXYZ" acts the same as "abcdefgh".
		if (key == null || key.length() < 8) {
			throw new RuntimeException("加密失败，key不能小于8位");
		}
		// A null input is passed through as null instead of throwing.
		if (data == null)
			return null;
		try {
			Key k = createKey(key);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec("12345678"
					.getBytes("utf-8")));
			byte[] retByte = cipher.doFinal(data.getBytes("utf-8"));
			// Android Base64.DEFAULT adds line breaks, including a trailing newline, so the output
			// is not a single bare Base64 line.
			String result = new String(Base64.encode(retByte, Base64.DEFAULT));
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	private static Key createKey(String key)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		DESKeySpec dks = new DESKeySpec(key.getBytes("utf-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		return keyFactory.generateSecret(dks);
	}

	public static String decrypt(String key, String data) {
		if (key == null || key.length() < 8) {
			// Same length rule and message as encrypt, so a short key fails before any decoding.
			throw new RuntimeException("加密失败，key不能小于8位");
		}
		if (data == null)
			return null;
		try {
			Key k = createKey(key);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec("12345678"
					.getBytes("utf-8")));
			// Reverses encrypt: Base64-decodes the text, decrypts it, then reads the bytes as
			// UTF-8.
			byte[] retByte = cipher.doFinal(Base64.decode(
					data.getBytes("utf-8"), Base64.DEFAULT));
			String result = new String(retByte, "utf-8");
			return result;
		} catch (Exception e) {
			// A wrong key, bad padding or invalid Base64 lands here, and the input text is
			// returned unchanged.
			e.printStackTrace();
		}
		return data;
	}
}
