package com.pelverix.android.tabler.net;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the messages sent to tabler: HMAC-SHA256 over the sequence number (4 bytes, big-endian)
 * followed by the payload, keyed by the session token. The 32 bytes fill the header's HMAC field.
 */
final class MessageSigner {

	private static final String ALGORITHM = "HmacSHA256";

	private final byte[] key;

	MessageSigner(String sessionToken) {
		key = sessionToken.getBytes(StandardCharsets.UTF_8);
	}

	final byte[] sign(int sequence, byte[] payload) throws InvalidKeyException, NoSuchAlgorithmException {
		final Mac mac = Mac.getInstance(ALGORITHM);
		mac.init(new SecretKeySpec(key, ALGORITHM));
		mac.update(ByteBuffer.allocate(4).putInt(sequence).array());
		return mac.doFinal(payload);
	}
}
