/*
 * Clears the pending-help flag in game settings, then sends a failed-screenshot report through the
 * API client with the captured GL version, vendor, renderer and extensions plus the log history.
 */
package com.pelverix.android.screenshot;

import com.pelverix.android.api.ApiClient;
import com.pelverix.android.common.GameSettings;
import com.pelverix.android.open.NPLog;

final class GlResourceReleaser {	
	
	public static void release(NPGLScreenshotHandler.GlInfo glInfo) {
		GameSettings.getInstance().clearHelpPending();
		
		String capturedGlVersion = null;
		String capturedGlVendor = null;
		String capturedGlRenderer = null;
		String capturedGlExtenstions = null;
	
		// A null glInfo still sends a report, with all four GL fields null.
		if (glInfo != null) {
			capturedGlVersion = glInfo.glesVersion;
			capturedGlVendor = glInfo.glesVendor;
			capturedGlRenderer = glInfo.glesRenderer;
			capturedGlExtenstions = glInfo.glesExtensions;
		}
		
		String logHisory = NPLog.getInstance().getLogHistoryOrNull();
		
		ApiClient.getInstance().logFailedScreenshot(capturedGlVersion, capturedGlVendor, capturedGlRenderer, capturedGlExtenstions, logHisory, new FailedReportCallback());
	}
	
}
