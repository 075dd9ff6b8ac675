/*
 * Runs on the receiver thread that UdpController.connect starts, and blocks on the shared socket
 * for datagrams. Each datagram passes a chain of checks: protocol version, message type, a known
 * endpoint magic, a newer sequence, a known source address, and matching user and room ids. Only
 * then is the endpoint's sequence advanced and the payload passed to the listener. The loop stops
 * once the controller stops being connected or hands the receiver role to a newer thread.
 */
package com.pelverix.android.tabler.net;

import com.pelverix.android.open.NPLog;
import com.pelverix.android.udp.message.MessageParsingException;
import com.pelverix.android.udp.message.MessageType;
import com.pelverix.android.udp.message.PlayerUdpData;
import com.pelverix.android.udp.message.TablerBroadcastMessage;
import com.pelverix.android.udp.message.TablerUdpMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

final class UdpReceiveLoop implements Runnable {

    final UdpController controller;

    private final byte[] buffer;

    UdpReceiveLoop(final UdpController controller) {
        this.controller = controller;
        // Sized like the 1500-byte buffer of an outgoing TablerUdpMessage; DatagramPacket drops
        // any bytes of a longer datagram beyond this.
        this.buffer = new byte[1500];
    }

    @Override
    public final void run() {

        // Each filter below uses continue with this label to drop the packet and wait for the next
        // one.
        done:

        // A receiver that a reconnect replaced ends here too.
        while (controller.isConnected() && controller.receiverThread == Thread.currentThread()) {
            try {
                final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                // Blocks until a datagram arrives; closing the socket makes this throw, which the
                // IOException handler below turns into a loop exit.
                controller.socket.receive(packet);

                // Only the received packet.getLength() bytes are wrapped, so bytes left over
                // from an earlier, longer packet are not readable past the real end.
                final TablerUdpMessage message = new TablerUdpMessage(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));

                if (message.getProtocolVersion() != 2) {
                    NPLog.v("[UdpController] Got message for wrong protocol " + ProtocolUtil.toHex(message.getBuffer()));
                    continue done;
                }

                NPLog.v("[UdpController] Got message " + message + " from " + packet.getSocketAddress());

                if (message.getMessageType() != MessageType.CustomMessage) {
                    continue done;
                }

                final int magic = message.getMagic();
                if (!controller.endpoints.containsKey(magic)) {
                    NPLog.v("[UdpController] Got message " + message + " from unknown magic - " + magic);
                    continue done;
                }

                final PlayerUdpData playerData = controller.endpoints.get(magic);
                final int sequence = message.getSequence();
                // Drops repeats and reordered packets: with a stored sequence of 5, sequences 3
                // and 5 are dropped and 6 goes through.
                if (sequence <= playerData.getSequence()) {
                    NPLog.v("Received old message " + message + ":" + playerData);
                    continue done;
                }

                final InetSocketAddress address = (InetSocketAddress) packet.getSocketAddress();
                // The packet may come from the tabler or from either of the player's two
                // addresses, compared with InetSocketAddress.equals on both host and port.
                if (!controller.tablerAddress.matches(address) && !playerData.getAddress().matches(address)) {
                    NPLog.v("[UdpController] Got message from ip " + address + " which is not " + playerData.getAddress());
                    continue done;
                }

                final TablerBroadcastMessage broadcastMessage = message.readBroadcast();
                // Both strings must be equal, so a packet with a known magic but another user or
                // room is dropped.
                if ((broadcastMessage.getUserId().compareTo(playerData.getUserId()) != 0)
                        || (broadcastMessage.getRoomId().compareTo(controller.roomId) != 0)) {
                    NPLog.v("[UdpController] Invalid broadcast message " + broadcastMessage + " for player " + playerData);
                    continue done;
                }
                // Stored only after every check passes, so a rejected packet never moves the
                // sequence forward.
                playerData.setSequence(sequence);
                // The listener is called on this receiver thread, not on the controller's handler.
                controller.listener.onBroadcast(broadcastMessage.getPayload(), playerData.getUserId());
                NPLog.v("[UdpController] Received message " + message + ":" + playerData);

            } catch (final SocketTimeoutException e) {
                if (!controller.isConnected()) {
                    break;
                }
            } catch (final IOException e) {
                // After a disconnect the failed receive ends the loop quietly; while still
                // connected the error is only logged and receiving continues.
                if (!controller.isConnected()) {
                    break;
                }
                NPLog.e("[UdpController] Failed to read message due to " + e);
            } catch (final MessageParsingException e) {
                if (!controller.isConnected()) {
                    break;
                }
                NPLog.e("[UdpController] Failed to parse message due to " + e);
            }
        }

        NPLog.v("[UdpController] Listener thread finished");
    }
}
