// Stand-in for the licence library com.license4j, which no registry serves: it validates nothing and refuses every licence.
package com.license4j;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The id a licence is bound to a machine by. */
public final class HardwareID {

	private HardwareID() {
	}

	/** An id made from this machine's host name (the same name gives the same id). */
	public static String getHardwareIDFromHostName() {
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			host = String.valueOf(System.getenv("HOSTNAME"));
		}
		return UUID.nameUUIDFromBytes(host.getBytes(StandardCharsets.UTF_8)).toString().toUpperCase();
	}
}
