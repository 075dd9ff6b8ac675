/*
 * Stream implementation that fetches a user stream for one fixed app id through the shared
 * ApiClient; each request gets an ApiRequestCallback that reports its outcome back here, tagged
 * with the requested stream type.
 */
package com.pelverix.android.feed;

import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.api.ApiClient;

/**
 * Fetches stream data through the API client.
 */
public final class ApiRequest extends Stream {

    private final String mAppId;

    public ApiRequest(final String appId) {
        mAppId = appId;
    }

    @Override
    protected final CancellableRequest fetchStream(final LoadSource source, final StreamType streamType, final String from) {

        return ApiClient.getInstance().fetchUserStream(mAppId, source, streamType, from, new ApiRequestCallback(this, streamType));
    }
}
