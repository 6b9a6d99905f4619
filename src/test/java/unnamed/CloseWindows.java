package unnamed;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/** Around every test (registered for all of them): the windows an earlier test left open are closed, so a test finds only its own. */
public class CloseWindows implements BeforeEachCallback, AfterEachCallback {

	@Override
	public void beforeEach(ExtensionContext context) throws Exception {
		Windows.closeAll();
	}

	@Override
	public void afterEach(ExtensionContext context) throws Exception {
		Windows.closeAll();
	}
}
