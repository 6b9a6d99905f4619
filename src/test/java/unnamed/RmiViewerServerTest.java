package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class RmiViewerServerTest {

	/** A second start finds the service the first bound on loopback and hands its options to the first's handler. */
	@Test
	void secondStartHandsItsOptionsToTheFirst() throws Exception {
		AtomicBoolean received = new AtomicBoolean();
		CallHandler handler = new CallHandler();
		handler.register("open", () -> received.set(true));
		RmiViewerServer first = new RmiViewerServer();
		first.setHandler(handler);
		try {
			assertFalse(first.registerOrConnect());

			RmiViewerServer second = new RmiViewerServer();
			assertTrue(second.registerOrConnect());
			assertTrue(second.call(Map.of("open", "project")));
			assertTrue(received.get());
		} finally {
			first.unregister();
		}
	}
}
