// Stand-in: a text part of the multipart body com.android.volley.a.ag writes.
package com.android.volley.a.a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public final class ae extends aa {

	private final byte[] text;

	public ae(String text) throws UnsupportedEncodingException {
		this.text = text == null ? new byte[0] : text.getBytes("UTF-8");
	}

	@Override
	public String getFilename() {
		return null;
	}

	@Override
	public String getMimeType() {
		return "text/plain; charset=UTF-8";
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(text);
	}
}
