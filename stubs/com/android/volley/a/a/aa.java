// Stand-in: one part of the multipart body com.android.volley.a.ag writes.
package com.android.volley.a.a;

import java.io.IOException;
import java.io.OutputStream;

public abstract class aa {

	public abstract String getFilename();

	public abstract String getMimeType();

	public abstract void writeTo(OutputStream out) throws IOException;
}
