package com.pelverix.android.tabler.net;

import com.pelverix.android.open.NPLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers of the tabler protocol: hex dumps for the log and the local addresses for hole punches.
 */
public final class ProtocolUtil {

	private ProtocolUtil() {
	}

	public static String toHex(byte[] bytes) {
		final StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/**
	 * @return the hex of the buffer's bytes from its start to its limit
	 */
	public static String toHex(ByteBuffer buffer) {
		final ByteBuffer bytes = buffer.duplicate();
		bytes.rewind();
		final byte[] copy = new byte[bytes.remaining()];
		bytes.get(copy);
		return toHex(copy);
	}

	/**
	 * @return the IPv4 addresses of the interfaces that are up, loopback ones last, so that the
	 *         first is the one that other devices can reach
	 */
	static List<String> getLocalIpv4Addresses() {
		final List<String> addresses = new ArrayList<String>();
		final List<String> loopback = new ArrayList<String>();
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (networkInterface.isUp()) {
					for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
						if (address instanceof Inet4Address) {
							(address.isLoopbackAddress() ? loopback : addresses).add(address.getHostAddress());
						}
					}
				}
			}
		} catch (SocketException e) {
			NPLog.e("[ProtocolUtil] Failed to list the network interfaces due to " + e);
		}
		addresses.addAll(loopback);
		return addresses;
	}
}
