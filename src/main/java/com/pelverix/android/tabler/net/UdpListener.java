package com.pelverix.android.tabler.net;

/**
 * UDP connection listener.
 */
interface UdpListener {

    /**
     * Called when a new broadcast message was received.
     *
     * @param data - data received.
     * @param userId - user id that sent the message.
     */
    void onBroadcast(final byte[] data, final String userId);
}
