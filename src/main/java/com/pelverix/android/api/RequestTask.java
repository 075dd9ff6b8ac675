/*
 * A Runnable that ApiClient.send posts to the background thread. run reads the session at that
 * moment and sends through connector.postFile, with a null file for plain calls. It then hands the
 * returned handle to the CancellableRequest so the request can be cancelled later.
 */
package com.pelverix.android.api;

import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.account.WebConnector;
import com.pelverix.android.account.WebRequest;

import java.io.File;
import java.util.Map;

final class RequestTask implements Runnable {

	final ApiClient client;
	final CancellableRequest request;
	
	final String endpoint;
	final File file;
	final String fileFieldName;
	final Map params;
	
	RequestTask(ApiClient client, CancellableRequest request, String endpoint, File file, String fileFieldName, Map params) {
	  super();
	  this.client = client;
	  this.request = request;
	  this.endpoint = endpoint;
	  this.file = file;
	  this.fileFieldName = fileFieldName;
	  this.params = params;
  }

  @Override
  public final void run() {
    WebConnector.ResultCallback resultCallback = request.getCallback();
    WebRequest.RequestHandle request = client.connector.postFile(
        endpoint, file, fileFieldName, params, client.credentialsProvider.getSession(), resultCallback);
    // The local variable hides the field here; this.request is the CancellableRequest.
    this.request.setRequest(request);
  }
}
