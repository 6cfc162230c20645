/*
 * Static helpers for network data: decoding Base64 to a string, hex MD5 digests and reading a
 * whole stream into bytes. A success/failure callback interface is also declared for responses.
 */
package com.caltezo.ads;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class NetUtils {
	ResponseListener listener = null;

	// common utilities
	static String decodeBase64(String string) {
		return new String(Base64.decode(string, Base64.NO_WRAP));
	}

	static String md5Hex(byte[] data) {
		StringBuilder hash = new StringBuilder();
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			if(digest != null) {
				digest.reset();
				digest.update(data);
				byte[] digestBytes = digest.digest();
				// BigInteger drops leading zero digits, so the hex is left-padded to 32
				// characters. If MD5 is unavailable, an empty string is returned.
				hash = new StringBuilder(new BigInteger(1, digestBytes).toString(16));
				while(hash.length() < 32) {
					hash.insert(0, "0");
				}
			}
		} catch (NoSuchAlgorithmException ignored) {}
		return hash.toString();
	}
	
	static byte[] readFully(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while(true) {
			// Reads 1 KB chunks until the end of the stream; the stream is not closed here.
			int count = input.read(buffer, 0, buffer.length);
			if(count == -1) {
				break;
			}
			output.write(buffer, 0, count);
		}
		return output.toByteArray();
	}

	public interface ResponseListener {
	    void onSuccess(String response);
	    void onFailure();
	}
}
