package com.pelverix.android.api;

import com.android.volley.ak;
import com.android.volley.an;
import com.android.volley.aq;
import com.android.volley.aw;
import com.c.a.ay;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A request for retrieving a {@link ay} object from a Url containing a Multi-part file.
 */
public final class MultipartRequest extends an {

  /** The entity that is being sent */
  private final com.android.volley.a.ag entityBuilder = new com.android.volley.a.ag();
  /**
   * Receives the parsed JSON object once the response has been delivered.
   */
  private final aq.ab<ay> listener;
  /** The file to upload when making the request */
  private final File file;
  /** The file field name */
  private final String fileFieldName;
  /** The value of the name field */
  private final String userName;


  public MultipartRequest(String url, File file, String fileFieldName, String userName, aq.ab<ay> listener,
      aq.aa errorListener) {
    // Method code 1 is passed to the base request, alongside the URL and error listener.
    super(1, url, errorListener);
    this.listener = listener;
    this.file = file;
    this.fileFieldName = fileFieldName;
    this.userName = userName;
    
    // The multipart parts are built once, here in the constructor, so the body and the content
    // type are the same on every call.
    entityBuilder.a(this.fileFieldName, new com.android.volley.a.a.ad(this.file));
    try {
      entityBuilder.a("name", new com.android.volley.a.a.ae(this.userName));
    } catch (UnsupportedEncodingException e) {
      aw.c("UnsupportedEncodingException");
    }
  }

  @Override
  protected final aq<ay> a(ak response) {
    return ResponseParser.parse(response);
  }

  @Override
  protected final void a(Object response) {
    // The value passed in is the JSON object produced by the parse step above, so this cast holds.
    listener.a((ay) response);
  }

  @Override
  public final String l() {
    return entityBuilder.getContentType().getValue();
  }

  @Override
  public final byte[] m() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      entityBuilder.writeTo(bos);
    } catch (IOException e) {
      aw.c("IOException writing to ByteArrayOutputStream");
    }
    return bos.toByteArray();
  }
}
