package com.nordatec.lac.mef.lawbook.api;

import com.lannedex.df.MainDF;
import com.lannedex.ds.MainDS;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the server's replies: hex text of AES/CBC with the key MainDF.sss12 and the IV MainDS.sss2.
 */
public class MCrypt {

	public byte[] decrypt(String code) throws Exception {
		String hex = code.trim();
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MainDF.sss12().getBytes(), "AES"),
				new IvParameterSpec(MainDS.sss2().getBytes()));
		return cipher.doFinal(data);
	}
}
