/*
 * A Volley POST request whose body is a multipart entity built once in the constructor. It holds
 * two parts: the file under fileFieldName and a UTF-8 text part called name holding userName.
 * getBody writes the whole entity into a byte array on each call. The reply is parsed into a
 * JsonObject by ResponseParser and passed to the listener.
 */
package com.pelverix.android.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.google.gson.JsonObject;

import org.apache.http.Consts;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A request for retrieving a {@link JsonObject} object from a Url containing a Multi-part file.
 */
public final class MultipartRequest extends Request {

  /** The entity that is being sent */
  private final MultipartEntity entityBuilder = new MultipartEntity();
  private final Response.Listener<JsonObject> listener;
  /** The file to upload when making the request */
  private final File file;
  /** The file field name */
  private final String fileFieldName;
  /** The value of the name field */
  private final String userName;


  public MultipartRequest(String url, File file, String fileFieldName, String userName, Response.Listener<JsonObject> listener,
      Response.ErrorListener errorListener) {
    super(Method.POST, url, errorListener);
    this.listener = listener;
    this.file = file;
    this.fileFieldName = fileFieldName;
    this.userName = userName;
    
    entityBuilder.addPart(this.fileFieldName, new FileBody(this.file));
    try {
      // If the encoding step fails, the error is logged and the request goes ahead without the
      // name part.
      entityBuilder.addPart("name", new StringBody(this.userName, Consts.UTF_8));
    } catch (UnsupportedEncodingException e) {
      VolleyLog.e("UnsupportedEncodingException");
    }
  }

  @Override
  protected final Response<JsonObject> parseNetworkResponse(NetworkResponse response) {
    return ResponseParser.parse(response);
  }

  @Override
  protected final void deliverResponse(Object response) {
    // parseNetworkResponse produces JsonObject results, so the raw Object is cast back before
    // delivery.
    listener.onResponse((JsonObject) response);
  }

  @Override
  public final String getBodyContentType() {
    // The content type carries the multipart boundary, which must match the one written by
    // getBody.
    return entityBuilder.getContentType().getValue();
  }

  @Override
  public final byte[] getBody() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      entityBuilder.writeTo(bos);
    } catch (IOException e) {
      // On IOException the bytes written so far are returned, which may be a partial or empty
      // body.
      VolleyLog.e("IOException writing to ByteArrayOutputStream");
    }
    return bos.toByteArray();
  }
}
