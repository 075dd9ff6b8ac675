package com.pelverix.android.tabler.net;

import com.pelverix.android.open.NPLog;

/**
 * Runs on the controller's handler, so it is ordered after any UdpSendTask posted before it.
 */
final class UdpDisconnectTask implements Runnable {

    /**
     * Controller instance
     */
    final UdpController controller;

    /**
     * Constructor
     *
     * @param udpController pointer to controller instance
     */
    UdpDisconnectTask(final UdpController udpController) {
        this.controller = udpController;
    }

    @Override
    public final void run() {
        if (controller.socket != null) {
            if (!controller.socket.isClosed()) {
                // Closing the socket unblocks receive() in UdpReceiveLoop with an exception. The
                // loop then exits because the socket is null.
                controller.socket.close();
            }
            controller.socket = null;
        }

        if (controller.receiverThread != null) {
            controller.receiverThread.interrupt();
            controller.receiverThread = null;
        }

        controller.tablerAddress = null;
        // Magic and sequence are set to -1 to mark "not connected". connect resets both.
        controller.magic = -1;
        controller.roomId = null;
        controller.sequence = -1;
        if (controller.endpoints != null) {
            controller.endpoints.clear();
        }
        // Cleared last, so isConnected stays false until the socket is already null.
        controller.disconnecting = false;
        NPLog.i("[UdpController] Disconnected");
    }
}
