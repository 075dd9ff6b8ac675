// Stand-in: a multipart/form-data body under the short name the code calls (Volley has none):
// parts added by name, then written out with a boundary.
package com.android.volley.a;

import com.android.volley.a.a.aa;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class ag {

	/** The content type header, answered by getValue. */
	public final class ContentType {
		public String getValue() {
			return "multipart/form-data; boundary=" + boundary;
		}
	}

	private final String boundary = UUID.randomUUID().toString();
	private final Map<String, aa> parts = new LinkedHashMap<String, aa>();

	/** addPart */
	public void a(String name, aa body) {
		parts.put(name, body);
	}

	public ContentType getContentType() {
		return new ContentType();
	}

	public void writeTo(OutputStream out) throws IOException {
		for (Map.Entry<String, aa> part : parts.entrySet()) {
			aa body = part.getValue();
			String fileName = body.getFilename() == null ? "" : "; filename=\"" + body.getFilename() + "\"";
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\"" + fileName
					+ "\r\nContent-Type: " + body.getMimeType() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.writeTo(out);
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
	}
}
