/*
 * Makes one local process the receiver of parameter-map calls over Java RMI. The first instance
 * creates a registry on a fixed loopback port and binds itself. Later instances find that binding,
 * link to it and return true. Each call is forwarded to the linked remote, or handled by the
 * CallHandler when this instance is its own link. Set the handler before registerOrConnect,
 * because a port clash uses it to build the dialog's parent frame.
 */
package unnamed;

import com.mysurvey.rv3d.main.launch.MySurveyViewerRemote;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;

import javax.swing.JOptionPane;

public class RmiViewerServer implements MySurveyViewerRemote {

	private static final String serviceName;
	private static final int PORT = 63987;

	/**
	 * The registry and the exported object both listen only on the loopback interface; a backlog
	 * of 0 leaves the queue length to the socket default.
	 */
	private static final RMIServerSocketFactory LOOPBACK_SOCKETS = new RMIServerSocketFactory() {
		@Override
		public ServerSocket createServerSocket(int port) throws IOException {
			return new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
		}
	};

	/**
	 * Linked peer, set to this when this instance owns the binding; call treats that as "handle
	 * locally" and unregister as leave to unbind.
	 */
	private MySurveyViewerRemote remote;
	private CallHandler handler;
	private static final String[] strings;


	@Override
	public boolean call(Map<String, String> params) throws RemoteException {		
		// Excluding this stops a self-link from recursing into call endlessly.
		if (remote != null && remote != this ) {
			return remote.call(params);
		} else if (handler != null) {
			Log.logger.info(strings[4]);
			return handler.handle(params);
		} else
			return false;
	}

	public void setHandler(CallHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public boolean link(MySurveyViewerRemote remote) throws RemoteException {
		this.remote = remote;
		return true;
	}

	/**
	 * register service at this machine/port. If this is not possible (because there is another service) connect and redirect to this service
	 * return true if redirected to an already registered service, return false if now registered or on failure
	 */
	public boolean registerOrConnect() {
		FileUtils2.getConsoles();
		try {
			// getRegistry only builds a stub and does not contact the port, so a missing registry
			// first shows up when list fails below.
			final Registry registry = LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress(), PORT);

			System.out.println(strings[1]);
			boolean alreadyRegistered = false;
			if (registry != null) {
				String[] services = new String[0];
				System.out.println(strings[2]);
				try {
					// A failure here leaves the list empty, so the code goes on to create its own
					// registry.
					services = registry.list();
				} catch (RemoteException e) {
					// ignore
				}
				for (String s : services) {
					if (s.equals(serviceName)) {
						alreadyRegistered = true;
						break;
					}
				}
			}
			if (alreadyRegistered) {
				// If the name is unbound between list and lookup, the NotBoundException is caught
				// below.
				final MySurveyViewerRemote r = (MySurveyViewerRemote) registry.lookup(serviceName);
				if (r != null) {
					System.out.println(strings[9] + r);
					link(r);
				}
				// Returns true whenever the name was listed, even if lookup gave null and nothing
				// was linked.
				return true;
			} else {
				// Sets the hostname only when none was given, so the stubs handed out name the
				// loopback address.
				if (System.getProperty("java.rmi.server.hostname") == null) {
					System.setProperty("java.rmi.server.hostname", InetAddress.getLoopbackAddress().getHostAddress());
				}
				final Registry rmiRegistry = LocateRegistry.createRegistry(PORT, null, LOOPBACK_SOCKETS);
				// Exported on the same port and socket factory as the registry, so one loopback
				// listener serves both.
				final MySurveyViewerRemote stub = (MySurveyViewerRemote) UnicastRemoteObject.exportObject(this, PORT, null, LOOPBACK_SOCKETS);
				rmiRegistry.bind(serviceName, stub);

				// ensure to link to myself
				// to properly unlink
				this.remote = this;
				return false;
			}
		} catch (final AccessException e) {
			System.err.println(strings[8]); 
			System.err.println(Log.stackTraceOf(e));
		} catch (final ExportException eex) {
			// The port is taken by something that did not list the service, so the process shows a
			// dialog and exits instead of returning.
			if (eex.getCause() instanceof BindException) {
				System.err.println(strings[7] + eex.getMessage());
				CommandFrame frame = null;
				if (handler != null) 
					frame = handler.createFrame();
				JOptionPane.showMessageDialog(frame, strings[12]);
				System.exit(1);
			} else {
				System.err.println(strings[13] + eex.getMessage());
				System.err.println(Log.stackTraceOf(eex));
			}
		} catch (final RemoteException e) {
			System.err.println(strings[14] + e.getMessage());
			System.err.println(Log.stackTraceOf(e));
		} catch (final NotBoundException ne) {
			System.err.println(strings[3]);
			System.err.println(Log.stackTraceOf(ne));
		} catch (final Exception e) {
			System.err.println(strings[6]);
			System.err.println(Log.stackTraceOf(e));
		}
		return false;
	}

	/**
	 * Unbinds from the registry if this instance registered itself.
	 */
	public void unregister() {
		// Only the instance that bound itself has remote equal to this; linked instances skip the
		// unbind.
		if (remote == this) {
			try {
				final Registry registry = LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress(), PORT);
				registry.unbind(strings[5]);
			} catch (final RemoteException | NotBoundException e) {
				// Failures are logged only at debug level, so shutdown goes on.
				Log.logger.debug(Log.stackTraceOf(e));
			}
		}
	}

	// the string table is stored encoded in two packed parts and decoded once at class load
	static {
		// Each chunk is XORed char by char with the key combined with a mask cycling over seven
		// values. The char right after a chunk gives the next chunk's length. For example, with
		// length 9 at pos 0, chars 0 to 8 are decoded, pos becomes 9 and charAt(9) is the next
		// length; pos++ then starts that chunk at 10.
		final String[] decoded = new String[15];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 9;
		int pos = -1;
		int key = 78;
		boolean secondPart = false;
		while (packedLength > 0) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int mask;
				switch (i % 7) {
					case 0: mask = 78; break;
					case 1: mask = 37; break;
					case 2: mask = 87; break;
					case 3: mask = 112; break;
					case 4: mask = 94; break;
					case 5: mask = 114; break;
					default: mask = 26; break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (!secondPart) {
				packed = "";
				packedLength = packed.length();
				chunkLength = 25;
				pos = -1;
				key = 24;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
		serviceName = strings[10];
	}
}
