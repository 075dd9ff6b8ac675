/*
 * Routes an ApiClient stream response to the ApiRequest that issued it, tagged with the stream
 * type captured at request time; failures pass on only the error, not the content or status code.
 */
package com.pelverix.android.feed;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;

final class ApiRequestCallback extends ApiCallback {
        final ApiRequest owner;
        final StreamType target;

        ApiRequestCallback(final ApiRequest owner, final StreamType target) {
            this.owner = owner;
            this.target = target;
        }

        @Override
        public final void onFailure(final Throwable error, final String content, final Integer code) {
            owner.onFetchFailure(target, error);
        }

        @Override
        public final void onSuccess(final Response response) {
            owner.onFetchSuccess(target, response);
        }
    }
