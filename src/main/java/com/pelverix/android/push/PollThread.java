package com.pelverix.android.push;

import com.d.a.ar;
import com.d.a.as;
import com.d.a.ax;
import com.d.a.ay;
import com.d.a.ba;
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

/**
 * Long-polls one URL in a loop until stopPolling. The ack from each 200 reply is sent back as
 * messageAck in the next request.
 */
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

	private final static ar JSON_TYPE = ar.a("application/json; charset=utf-8");
    private as httpClient = null;
    private com.d.a.ae call = null;
    private volatile boolean running = true;
    private final PollListener listener;
    private final String url;
    private ParameterGenerator parameterGenerator;
    private FetchTarget target;

    public PollThread(String url, as httpClient, PollListener listener,
                   ParameterGenerator latestMessageIdGenerator, FetchTarget target) {

        this.httpClient = httpClient;
        this.url = url;
        this.parameterGenerator = latestMessageIdGenerator;
        this.listener = listener;
        this.target = target;
    }

    /**
     * Only a timeout whose message starts with "failed to connect" is reported. Any other timeout,
     * including a null one, just ends this poll, and the loop polls again.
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
     * The loop exits once the in-flight request returns or fails and run sees running as false.
     */
    public void stopPolling(){
        NPLog.i("Was request to close connection " + url);

    	if (running){
            running = false;
            if (call != null) {
                call.b();
            }
    	}
    }

    /**
     * A null generator keeps the current one. While running, the current call gets the same b() as
     * in stopPolling, and the next pass builds its request with the new generator.
     */
    public void setParameterGenerator(ParameterGenerator parameterGenerator) {
        if (parameterGenerator != null) {
            this.parameterGenerator = parameterGenerator;
        }
        if (running) {
            if (call != null) {
                call.b();
            }
        }
    }

    @Override
    public void run() {
        // Kept across loop passes so that the ack from one reply is sent with the next request.
        final Map<String, Object> requestParams = new HashMap<String, Object>();
        
    	NPLog.i("Connection started " + url);
        while (running) {
        	NPLog.d("Opening connection " + url);
        	
            if(parameterGenerator == null){
            	NPLog.e("_requestParameterGenerator is null");
            }
            
			ar contentType = JSON_TYPE;
			String content = parameterGenerator.generate(requestParams);
			ay body;
    		// If the content type names no charset, the default is used and "; charset=utf-8" is
    		// appended to the type.
    		Charset charSet = com.d.a.a.ai.c;
    		if (contentType != null) {
    			charSet = contentType.a();
    			if (charSet == null) {
    				charSet = com.d.a.a.ai.c;
    				contentType = ar.a(contentType + "; charset=utf-8");
    			}
    		}
    		body =  ay.a(contentType, content.getBytes(charSet));

			final ax request = new ax.aa().a(url).a("POST", body).a();
            // Stored in a field so that stopPolling and setParameterGenerator, called from other
            // threads, reach the in-flight call.
            call = httpClient.a(request);

            String responseBody = null;
            try {
                ba response = call.a();
                int status = response.c();
                // The body is read before the status is checked, so it is still available to
                // onParseFailed.
                responseBody = response.h().e();
                response.h().close();
                
                if (status == 200) {

                	// Reset the request params
                	requestParams.put("messageAck", null);
                	
                    JSONObject jsonResponse = new JSONObject(responseBody);
                    int messageAck = jsonResponse.getInt("ack");
                    requestParams.put("messageAck", messageAck);

                    JSONArray messages = jsonResponse.getJSONArray("messages");
                    NPLog.d("Got messages: " + messages.length() + " ack: " + messageAck);
                    // Only each message's payload object is forwarded, as a JSON string. An empty
                    // messages array forwards nothing but still updates the ack.
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject message = messages.getJSONObject(i);
                        JSONObject payload = message.getJSONObject("payload");

                        listener.onPushMessageReceived(payload.toString());
                    }

                } else if (status == 404) {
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
                    // Every other status ends here, including 2xx codes other than 200 and all 3xx
                    // codes.
                    listener.onUnknownErrorCode(status, target);
                }

            } catch (SocketTimeoutException e) {
                // Caught before InterruptedIOException, which is its superclass.
                call.b();
                handleTimeout(e);
            } catch (JSONException e) {
                listener.onParseFailed(responseBody, e, target);
            } catch (InterruptedIOException e) {

                call.b();
                // A bare "timeout" message is handled as a listen timeout, which is only logged.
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
            	// Caught before the general IOException because it is a subclass.
            	call.b();
                listener.onConnectionFailed(e, target);
                NPLog.d("Got UnknownHostException" + e);
            } catch (IOException e) {
                // Other I/O errors are reported as connection failures, like an unknown host.
                call.b();
                listener.onConnectionFailed(e, target);
                NPLog.d("Got io exception" + e);
            }
        }
        NPLog.i("Connection stopped " + url);
        running = false;
    }

}
