/*
 * Sends one prepared message from the controller's handler thread, where UdpController.sendPackets
 * posts it. It stamps the header with the controller's magic, protocol version 2 and the next
 * sequence number. It then sends the same bytes to the public and internal address of each
 * container in the list.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.open.NPLog;
import com.pelverix.android.udp.message.PlayerIpContainer;
import com.pelverix.android.udp.message.TablerUdpMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.nio.Buffer;
import java.util.List;

final class UdpSendTask implements Runnable {

    /**
     * Controller instance
     */
    final UdpController controller;

    /**
     * Message to send
     */
    final TablerUdpMessage message;

    /**
     * Addresses to send to
     */
    final List<PlayerIpContainer> addresses;

    /**
     * Constructor
     *
     * @param udpController pointer to instance
     * @param tablerMessage message to send
     * @param playerList list of addresses
     */
    UdpSendTask(final UdpController udpController, final TablerUdpMessage tablerMessage, final List<PlayerIpContainer> playerList) {
        this.controller = udpController;
        this.message = tablerMessage;
        this.addresses = playerList;
    }

    @Override
    public final void run() {
        if (!controller.isConnected()) {
            return;
        }

        // Post-increment, so the first send after connect carries sequence 0 and the next one 1.
        final int sequence = controller.sequence++;
        message.setMagic(controller.magic);
        message.setProtocolVersion();
        message.setSequence(sequence);
        ((Buffer) message.getBuffer()).rewind();

        // The limit that writeHeader set marks the message end, so only the written bytes are
        // sent, not the whole 1500-byte array.
        final byte[] bytes = message.getBuffer().array();
        final int length = message.getBuffer().limit();

        try {
            NPLog.v("[UdpController] Sending " + message + " to addresses " + addresses);
            for (PlayerIpContainer p : addresses) {
                if (p.getPublicAddress() != null && !p.getPublicAddress().isUnresolved()) {
                    // disconnect can set the disconnecting flag from another thread at any time,
                    // so the check is repeated before each datagram.
                    if (!controller.isConnected()) {
                        return;
                    }

                    controller.socket.send(new DatagramPacket(bytes, length, p.getPublicAddress()));
                }

                if (p.getInternalAddress() != null && !p.getInternalAddress().isUnresolved()) {
                    if (!controller.isConnected()) {
                        return;
                    }

                    controller.socket.send(new DatagramPacket(bytes, length, p.getInternalAddress()));
                }
            }

        } catch (final IOException e) {
            // One failed send ends the loop, so the addresses after it get nothing for this
            // message.
            NPLog.v("[UdpController] Failed to write mesage " + message + " due to " + e);
        }
    }
}
