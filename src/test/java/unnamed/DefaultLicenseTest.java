package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DefaultLicenseTest {

	@Test
	void startsDefaultLicenceIsRefusedByTheLicenceServer() throws Exception {
		Context az = Context.getInstance();
		CompletableFuture<ProfileStore> created = CompletableFuture.supplyAsync(() -> new AppLauncher().createDefaultLicense(az));
		JOptionPane pane = LicenseCheckerTest.shownPane();
		String shown = String.valueOf(pane.getMessage());
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));

		assertNull(created.get(10, TimeUnit.SECONDS));
		assertTrue(shown.contains("licence server"), shown);
		assertFalse(az.getLicense().isLicensed());
	}
}
