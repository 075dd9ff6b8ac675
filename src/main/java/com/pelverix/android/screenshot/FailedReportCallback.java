/*
 * Logs the outcome of reporting a failed screenshot to the API: an error with the exception
 * message on failure, a debug line on success.
 */
package com.pelverix.android.screenshot;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.open.NPLog;

final class FailedReportCallback extends ApiCallback {
	
	@Override
	public final void onFailure(Throwable e, String responseData, Integer statusCode) {
		NPLog.e("Failed to report failed KHR screenshot - " + e.getMessage());
	}
	
	@Override
	public final void onSuccess(Response response) {
		NPLog.d("Successfully reported failed KHR screenshot");
	}
	
}
