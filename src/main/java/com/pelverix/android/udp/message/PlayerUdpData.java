package com.pelverix.android.udp.message;

/**
 * Player udp data.
 */
public final class PlayerUdpData {

    /**
     * Indicates player to which this endpoint belongs.
     */
    private final String userId;

    /**
     * Indicates the magic for this udp endpoint.
     */
    private final int magic;

    /**
     * Indicates the player address.
     */
    private final PlayerIpContainer address;

    /**
     * Indicates message sequence, used to discard out of order messages.
     */
    private int sequence;

    /**
     * Constructor.
     *
     * @param magic Indicates the magic for this udp endpoint.
     * @param address Indicates the player address.
     * @param userId Indicates player to which this endpoint belongs.
     */
    public PlayerUdpData(final int magic, final PlayerIpContainer address, final String userId) {
        // The sequence starts at 0, so the first accepted message must carry a sequence of at
        // least 1.
        this.magic = magic;
        this.address = address;
        this.userId = userId;
        this.sequence = 0;
    }

    /**
     * Get the user id of the player with which data originated.
     *
     * @return user id.
     */
    public final String getUserId() {
        return userId;
    }

    /**
     * Set the message sequence.
     *
     * @param sequence - sequence to set.
     */
    public final void setSequence(final int sequence) {
        // The value is not synchronized. It is written only by the receiver thread.
        this.sequence = sequence;
    }

    /**
     * Get the magic of the player.
     *
     * @return magic.
     */
    public final int getMagic() {
        return magic;
    }

    /**
     * Get the address of the player.
     *
     * @return address of the player.
     */
    public final PlayerIpContainer getAddress() {
        // May be null. addEndpoint then skips the hole punch, and sendPackets drops the endpoint
        // from broadcasts.
        return address;
    }

    /**
     * Get the sequence of the player's message.
     *
     * @return player's message sequence.
     */
    public final int getSequence() {
        return sequence;
    }

    /**
     * Used for debugging purposes.
     *
     * @return string that represents player udp data.
     */
    @Override
    public final String toString() {
        return "NPPlayerUdpData{" +
                "userId='" + userId + '\'' +
                ", magic=" + magic +
                ", address=" + address +
                '}';
    }
}
