package com.pelverix.android.udp.message;

import java.net.InetSocketAddress;

/**
 * Used to contain the ip of a player.
 */
public final class PlayerIpContainer {

    /**
     * Indicates the public ip of the player.
     */
    private final InetSocketAddress publicAddress;

    /**
     * Indicates the internal ip of the player.
     */
    private final InetSocketAddress internalAddress;

    private PlayerIpContainer(final InetSocketAddress publicAddress, final InetSocketAddress internalAddress) {
        this.publicAddress = publicAddress;
        this.internalAddress = internalAddress;
    }

    /**
     * Create player ip container
     *
     * @param publicAddress - public address may be null
     * @param internalAddress - internal address may be null
     * @return the container, or null when both addresses are null.
     */
    public static final PlayerIpContainer create(final InetSocketAddress publicAddress, final InetSocketAddress internalAddress) {
        // Null is returned when both addresses are null, so a non-null container always has at
        // least one address.
        return (((publicAddress == null) && (internalAddress == null)) ? null : new PlayerIpContainer(publicAddress, internalAddress));
    }

    /**
     * Get the public ip of the player.
     * @return public ip of the player. May be null.
     */
    public final InetSocketAddress getPublicAddress() {
        return this.publicAddress;
    }

    /**
     * Check if a given packet address is matched with one of the internal - public ports.
     *
     * @param packetSocket packet socket of incoming packet
     * @return true if the packet socket matched one of the internal - public ports.
     */
    public final boolean matches(final InetSocketAddress packetSocket) {
        // The internal and public addresses are each compared by host and port through
        // InetSocketAddress.equals. A null field never matches because packetSocket is non-null.
        return (((packetSocket.equals(this.internalAddress)) || (packetSocket.equals(this.publicAddress))));
    }

    /**
     * Get the internal ip of the player.
     *
     * @return the internal ip of the player. May be null.
     */
    public final InetSocketAddress getInternalAddress() {
        return this.internalAddress;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        final PlayerIpContainer that = (PlayerIpContainer) o;

        // Both fields are compared, and a null is equal only to another null. hashCode uses the
        // same fields in the same order to stay consistent with this.
        if (internalAddress == null) {
            if (that.internalAddress != null) {
                return false;
            }
        } else if (!internalAddress.equals(that.internalAddress)) {
            return false;
        }

        if (publicAddress == null) {
            if (that.publicAddress != null) {
                return false;
            }
        } else if (!publicAddress.equals(that.publicAddress)) {
            return false;
        }

        return true;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (internalAddress == null ? 0 : internalAddress.hashCode());
        result = prime * result + (publicAddress == null ? 0 : publicAddress.hashCode());
        return result;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public final String toString() {
        return "PlayerIpContainer [mPublic=" + publicAddress + ", mInternal=" + internalAddress + "]";
    }
}
