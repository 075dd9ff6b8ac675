package com.pelverix.android.tabler.net;

import android.os.Handler;

import com.pelverix.android.open.NPLog;
import com.pelverix.android.udp.message.MessageParsingException;
import com.pelverix.android.udp.message.PlayerIpContainer;
import com.pelverix.android.udp.message.PlayerUdpData;
import com.pelverix.android.udp.message.TablerUdpMessage;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Owns one UDP socket and a receiver thread. Sends are run on the handler by UdpSendTask, which is
 * also where UdpDisconnectTask tears down the state, so sends and teardown on that handler never
 * overlap.
 */
final class UdpController {

    private final Handler handler;

    final UdpListener listener;

    private final String userId;

    /**
     * Only ever replaced, on connect and UdpDisconnectTask, never reused after closing. Readers
     * should copy it to a local before use because it can become null at any time.
     */
    volatile DatagramSocket socket;

    /**
     * Written by UdpSendTask with a non-atomic increment. This is only sound while every send goes
     * through the same handler thread.
     */
    volatile int sequence;

    volatile PlayerIpContainer tablerAddress;

    volatile int magic;

    volatile String roomId;

    volatile Map<Integer, PlayerUdpData> endpoints = new ConcurrentHashMap<Integer, PlayerUdpData>();

    private volatile InetSocketAddress localAddress;

    volatile Thread receiverThread;

    /**
     * Set on disconnect so that isConnected reports false at once, before the socket is actually
     * closed on the handler.
     */
    volatile boolean disconnecting = false;

    public UdpController(final UdpListener listener, final String userId, final Handler handler) {
        // Only the userId is checked. Listener and handler are stored as given, even when null.
        if (userId == null) {
            throw new NullPointerException("Bad input for udp controller, listener = " + listener + ", userId = " + userId);
        }
        this.listener = listener;
        this.userId = userId;
        this.handler = handler;
    }

    /**
     * The hole punch carries the local address and port that connect chose. Nothing is sent when
     * no local IPv4 address was found and localAddress is null.
     */
    private void sendHolePunch(final PlayerIpContainer playerAddress) throws MessageParsingException {
        if ((playerAddress == null) || ((playerAddress.getPublicAddress() == null) && (playerAddress.getInternalAddress() == null))) {
            return;
        }

        if (!isConnected()) {
            return;
        }

        final List<PlayerIpContainer> destinationAddresses = new ArrayList<PlayerIpContainer>();
        destinationAddresses.add(playerAddress);

        final TablerUdpMessage message = new TablerUdpMessage();
        final InetSocketAddress local = localAddress;
        if (local == null) {
            NPLog.e("[UdpController] No local address, hole punch not sent to " + playerAddress);
            return;
        }
        message.writeHolePunch(local.getHostName(), (short) local.getPort());

        NPLog.v("[UdpController] Sending hole punch for " + playerAddress);
        // The same message is queued twice on purpose, as UDP may drop a single punch. Both tasks
        // rewrite the sequence on the shared buffer, so each copy goes out with a new number.
        sendPackets(message, destinationAddresses);
        sendPackets(message, destinationAddresses);
    }

    private void sendPackets(final TablerUdpMessage message, final List<PlayerIpContainer> addresses) {
        if ((message == null) || (!isConnected())) {
            return;
        }
        // Removes every null entry, since broadcast lists may hold endpoints without an address.
        // Note that this changes the caller's list.
        addresses.removeAll(Collections.singleton(null));
        if (addresses.size() == 0) {
            return;
        }

        handler.post(new UdpSendTask(this, message, addresses));
    }

    /**
     * Add udp endpoint for the current user with given endpoint.
     *
     * @param playerData - udp data to add.
     */
    public final void addEndpoint(final PlayerUdpData playerData) {
        if ((playerData == null) || (!isConnected())) {
            return;
        }
        try {
            // The magic is the key, so adding a second endpoint with the same magic replaces the
            // first one.
            endpoints.put(playerData.getMagic(), playerData);
            final PlayerIpContainer address = playerData.getAddress();
            if (address != null) {
                sendHolePunch(address);
            }
            NPLog.v("[UdpController] added udp endpoint " + playerData);
        } catch (final MessageParsingException e) {
            NPLog.e("Failed to create hole punch message for " + playerData);
        }
    }

    /**
     * Open the udp socket, start listening and send a hole punch to the tabler.
     *
     * @param tablerIp - tabler address.
     * @param magic - magic put on outgoing messages.
     * @param roomId - room id.
     */
    public final void connect(final PlayerIpContainer tablerIp, final int magic, final String roomId) {
        // Reconnecting closes the old socket at once, which ends its receiver. The fields are all
        // set again below, so no teardown is queued that could close the new socket.
        if (isConnected()) {
            socket.close();
        }

        if ((roomId == null) || (tablerIp == null)) {
            throw new NullPointerException("Bad input for open udp controller, roomId = " + roomId + ", tablerIp = " + tablerIp);
        }

        this.tablerAddress = tablerIp;
        this.magic = magic;
        this.roomId = roomId;
        // The sequence starts at 0 so that the first send carries 0. Peers drop anything at or
        // below the last sequence they stored, which is 0 for a new endpoint, so a 0 is dropped.
        this.sequence = 0;
        this.disconnecting = false;

        try {
            this.socket = new DatagramSocket();
        } catch (final SocketException e) {
            NPLog.e("[UdpController] Failed to create udp controller due to " + e);
            return;
        }

        try {
            this.socket.setReuseAddress(true);
        } catch (final SocketException e) {
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            NPLog.e("[UdpController] Failed to configure udp controller due to " + e);
            return;
        }

        this.endpoints.clear();

        final List<String> localAddresses = ProtocolUtil.getLocalIpv4Addresses();
        // Only the first local IPv4 address is advertised. The port is the one the OS bound for
        // the new socket.
        this.localAddress = localAddresses.isEmpty() ? null : new InetSocketAddress(localAddresses.get(0), this.socket.getLocalPort());
        this.receiverThread = new Thread(new UdpReceiveLoop(this), "NPUdpDataReceiver");
        this.receiverThread.start();

        NPLog.i("[UdpController] Listening on:" + this.localAddress);

        try {
            sendHolePunch(this.tablerAddress);
        } catch (final MessageParsingException e) {
            NPLog.e("[UdpController] Failed to send hole punch to tabler due to " + e + ", disconnecting");
            disconnect();
        }
    }

    /**
     * Remove udp endpoint with given magic.
     *
     * @param magic - magic to remove.
     */
    public final void removeEndpoint(final Integer magic) {
        if ((magic == null) || (!isConnected())) {
            return;
        }
        endpoints.remove(magic);
        NPLog.v("[UDPController] endpoint removed for magic " + magic);
    }

    /**
     * Send broadcast for this player
     *
     * @param data - data to broadcast.
     */
    public final void sendBroadcast(final byte[] data) throws MessageParsingException {
        NPLog.v("[UdpController] sending broadcast");
        // May throw when userId, roomId and data together exceed the 1500-byte buffer. Nothing is
        // sent in that case.
        final TablerUdpMessage message = new TablerUdpMessage();
        message.writeBroadcast(userId, roomId, data);

        final List<PlayerIpContainer> destinationAddresses = new ArrayList<PlayerIpContainer>();
        // The tabler always receives the broadcast as well as every known endpoint. A null tabler
        // address, before connect, is removed in sendPackets.
        destinationAddresses.add(tablerAddress);

        for (final PlayerUdpData udpData : endpoints.values()) {
            destinationAddresses.add(udpData.getAddress());
        }

        sendPackets(message, destinationAddresses);
    }

    /**
     * Check if the controller is connected.
     *
     * @return true if the controller is connected.
     */
    public final boolean isConnected() {
        // socket is copied to a local once, so a concurrent disconnect cannot null it between the
        // checks. This result is still only a snapshot.
        final DatagramSocket current = socket;
        return (current != null) && (!disconnecting) && (!current.isClosed());
    }

    /**
     * Close the socket and reset the connection state.
     */
    public final void disconnect() {
        if (!isConnected()) {
            return;
        }
        // The flag is set before the post, so that no new sends or adds are accepted while the
        // close is still queued.
        disconnecting = true;
        handler.post(new UdpDisconnectTask(this));
    }
}
