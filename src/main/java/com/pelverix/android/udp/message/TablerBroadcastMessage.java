package com.pelverix.android.udp.message;

/**
 * Broadcast message sent by other player.
 */
public final class TablerBroadcastMessage {

    /**
     * Indicates the user that sent the broadcast message.
     */
    private final String userId;

    /**
     * Indicates the roomId in which user sent the broadcast message.
     */
    private final String roomId;

    /**
     * The payload sent by the given user.
     */
    private final byte[] payload;

    /**
     * Constructor.
     *
     * @param userId Indicates the user that sent the broadcast message.
     * @param roomId Indicates the roomId in which user sent the broadcast message.
     * @param payload The payload sent by the given user.
     */
    public TablerBroadcastMessage(final String userId, final String roomId, final byte[] payload) {
        // The fields are stored as given. The payload array is shared with the caller.
        this.userId = userId;
        this.roomId = roomId;
        this.payload = payload;
    }

    /**
     * Get the user that sent the broadcast message.
     *
     * @return user that sent the broadcast message.
     */
    public final String getUserId() {
        return this.userId;
    }

    /**
     * Get the payload of the broadcast message.
     *
     * @return payload of the broadcast message.
     */
    public final byte[] getPayload() {
        // The internal array is returned and not copied, and the listener receives that same
        // array.
        return this.payload;
    }

    /**
     * Get the room id in which the user sent the broadcast message.
     *
     * @return room id in which the user sent the broadcast message.
     */
    public final String getRoomId() {
        return roomId;
    }

    /**
     * Used for debugging purposes, will output the userId and roomId of the given broadcast.
     *
     * @return string that represents player broadcast message.
     */
    @Override
    public final String toString() {
        return "NPTablerUdpBroadcastMessage{" +
                "roomId='" + roomId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
