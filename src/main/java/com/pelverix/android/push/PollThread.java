/*
 * Runs one long-poll loop against a single URL. Each pass asks the ParameterGenerator for a JSON
 * body, POSTs it with the shared OkHttpClient, and reports the outcome to a PollListener tagged
 * with its FetchTarget. A 200 response yields the ack sent back on the next request and one
 * callback per message payload. The loop repeats at once until stopPolling clears running.
 */
package com.pelverix.android.push;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.push.FetchClient.FetchTarget;
import com.pelverix.android.push.FetchClient.ParameterGenerator;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PollThread extends Thread {
    public static interface PollListener {
        void onPushMessageReceived(String data);
        void onParseFailed(String responseBody, JSONException e, FetchTarget target);
        void onBadRequest(FetchTarget target); 
        void onConnectionFailed(IOException e, FetchTarget target);
        void onServerError(FetchTarget target);
        void onUnknownErrorCode(int code, FetchTarget target);
        void onAuthorizationFailed();
    }

	/**
	 * Already names a charset, so the fallback in run that appends charset=utf-8 is not taken for
	 * this type.
	 */
	private final static MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient httpClient = null;
    private com.squareup.okhttp.Call call = null;
    /**
     * Starts true so run enters its loop; only stopPolling and the end of run clear it.
     */
    private volatile boolean running = true;
    private final PollListener listener;
    private final String url;
    private ParameterGenerator parameterGenerator;
    private FetchTarget target;

    public PollThread(String url, OkHttpClient httpClient, PollListener listener,
                   ParameterGenerator latestMessageIdGenerator, FetchTarget target) {

        this.httpClient = httpClient;
        this.url = url;
        this.parameterGenerator = latestMessageIdGenerator;
        this.listener = listener;
        this.target = target;
    }

    /**
     * A timeout whose message starts with failed to connect counts as a connection failure. Any
     * other timeout, including a null exception, is only logged, and the loop polls again.
     */
    private void handleTimeout(SocketTimeoutException e) {
        if (e != null && e.getMessage() != null && e.getMessage().startsWith("failed to connect")) {
            listener.onConnectionFailed(e, target);
        }
        else {
            NPLog.d("Listen timeout");
        }
    }

    /**
     * Clearing running ends the loop after the current pass. Cancelling the call makes a blocked
     * execute end with an IOException, so that pass finishes now. A second call only logs.
     */
    public void stopPolling(){
        NPLog.i("Was request to close connection " + url);

    	if (running){
            running = false;
            if (call != null) {
                call.cancel();
            }
    	}
    }

    /**
     * A null generator keeps the current one. While running, the current call gets the same cancel() as
     * in stopPolling, and the next pass builds its request with the new generator.
     */
    public void setParameterGenerator(ParameterGenerator parameterGenerator) {
        if (parameterGenerator != null) {
            this.parameterGenerator = parameterGenerator;
        }
        if (running) {
            if (call != null) {
                call.cancel();
            }
        }
    }

    @Override
    public void run() {
        // Reused across passes so the ack from one response goes into the next request; it is
        // empty on the first pass.
        final Map<String, Object> requestParams = new HashMap<String, Object>();
        
    	NPLog.i("Connection started " + url);
        while (running) {
        	NPLog.d("Opening connection " + url);
        	
            if(parameterGenerator == null){
            	NPLog.e("_requestParameterGenerator is null");
            }
            
			MediaType contentType = JSON_TYPE;
			String content = parameterGenerator.generate(requestParams);
			RequestBody body;
    		Charset charSet = com.squareup.okhttp.internal.Util.UTF_8;
    		if (contentType != null) {
    			charSet = contentType.charset();
    			if (charSet == null) {
    				charSet = com.squareup.okhttp.internal.Util.UTF_8;
    				contentType = MediaType.parse(contentType + "; charset=utf-8");
    			}
    		}
    		body =  RequestBody.create(contentType, content.getBytes(charSet));

			final Request request = new Request.Builder().url(url).method("POST", body).build();
            call = httpClient.newCall(request);

            String responseBody = null;
            try {
                Response response = call.execute();
                int status = response.code();
                responseBody = response.body().string();
                response.body().close();
                
                if (status == 200) {

                	// Reset the request params
                	requestParams.put("messageAck", null);
                	
                    // The ack was cleared just above. If the body is not JSON or has no ack, the
                    // next request carries a null messageAck and onParseFailed is called.
                    JSONObject jsonResponse = new JSONObject(responseBody);
                    int messageAck = jsonResponse.getInt("ack");
                    requestParams.put("messageAck", messageAck);

                    JSONArray messages = jsonResponse.getJSONArray("messages");
                    NPLog.d("Got messages: " + messages.length() + " ack: " + messageAck);
                    // A message without a payload throws and skips the rest of the batch, but the
                    // ack is already stored.
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject message = messages.getJSONObject(i);
                        JSONObject payload = message.getJSONObject("payload");

                        listener.onPushMessageReceived(payload.toString());
                    }

                } else if (status == 404) {
                    // 404 and 504 count as connection failures and 401 as an authorization
                    // failure. 400 is a bad request, and other 5xx codes are server errors.
                    // Anything else, for example 201 or 302, is an unknown code.
                    listener.onConnectionFailed(new IOException("Got page not found "), target);
                } else if (status == 401) {
                    listener.onAuthorizationFailed();
                } else if (status == 400) {
                    listener.onBadRequest(target);
                } else if (status == 504) {
                    listener.onConnectionFailed(new IOException("Server timeout"), target);
                } else if (status >= 500) {
                    listener.onServerError(target);
                } else {
                    listener.onUnknownErrorCode(status, target);
                }

            } catch (SocketTimeoutException e) {
                // SocketTimeoutException extends InterruptedIOException, and UnknownHostException
                // extends IOException, so both catches must stay before their parent types.
                call.cancel();
                handleTimeout(e);
            } catch (JSONException e) {
                listener.onParseFailed(responseBody, e, target);
            } catch (InterruptedIOException e) {

                call.cancel();
                // A message of exactly timeout goes to handleTimeout with null, which only logs. A
                // cause that is a SocketTimeoutException is judged by that cause's message.
                if (e.getMessage() != null && e.getMessage().compareTo("timeout") == 0) {
                    handleTimeout(null);
                }
                else if (e.getCause() instanceof SocketTimeoutException) {
                    handleTimeout((SocketTimeoutException)e.getCause());
                }
                else {
                    NPLog.e("Got unknown io exception" + e);
                }
            } catch (UnknownHostException e) {
            	call.cancel();
                listener.onConnectionFailed(e, target);
                NPLog.d("Got UnknownHostException" + e);
            } catch (IOException e) {
                // Other I/O errors are reported as connection failures, like an unknown host.
                call.cancel();
                listener.onConnectionFailed(e, target);
                NPLog.d("Got io exception" + e);
            }
        }
        NPLog.i("Connection stopped " + url);
        running = false;
    }

}
