/*
 * Adapts connector results to an ApiCallback. Errors are cast to WebException and forwarded with
 * its display message and HTTP status, and results are cast to this package's Response.
 */
package com.pelverix.android.api;

import com.pelverix.android.account.BackendError;
import com.pelverix.android.account.WebConnector;
import com.pelverix.android.account.WebException;

final class CallbackAdapter implements WebConnector.ResultCallback {

	final ApiClient client;
	final ApiCallback callback;
	
  CallbackAdapter(ApiClient apiClient, ApiCallback callback) {
    this.client = apiClient;
    this.callback = callback;
  }

  @Override
  public final void onError(BackendError error) {
    WebException exception = (WebException) error;
    this.callback.onFailure(exception, exception.getNextpeerDisplayMessage(), exception.getHttpStatusCode());
  }

  @Override
  public final void onSuccess(Object result) {
      com.pelverix.android.api.Response response = (com.pelverix.android.api.Response) result;
      this.callback.onSuccess(response);
  }
}
