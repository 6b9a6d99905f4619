/*
 * Decides whether a project may be opened by reading a license file from the project folder and
 * running it through a chain of checks, showing a Swing dialog and stopping at the first that
 * fails. loadLicense parses the file into a LicenseManager2, copying the project id, hardware key,
 * DNS name and key string from license fields into its custom data slots. The first constructor
 * then compares those slots with the open project, the serial of the project's volume and the
 * host's DNS name. All dialog text comes from the messages table built by decode when the class
 * loads.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable2;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseChecker {
	/**
	 * Expiry at this many days or fewer triggers a warning; a negative day count blocks instead.
	 */
	private final long warnDays = 10;
	private static final Product product = Product.MYSURVEYPROJECT;

	public static final boolean debugMode = false;
	/**
	 * Every early return in the first constructor leaves this false, and the file-only constructor
	 * never sets it.
	 */
	private boolean activated = false;

	/**
	 * Must stay above licenseFileFilter, because static fields initialize in textual order and the
	 * filter reads entry 40.
	 */
	private static final String[] messages = decode();

	public static final FileFilter2 licenseFileFilter = new GlobFilter(messages[40]);

	public boolean isActivated() {
		return activated;
	}

	private void setActivated(boolean activated) {
		this.activated = activated;
	}

	/**
	 * Stays null when loadLicense rejects the file.
	 */
	private LicenseManager2 licenseInfo;

	public LicenseManager2 getLicenseInfo() {
		return licenseInfo;
	}

	public void setLicenseInfo(LicenseManager2 licenseInfo) {
		this.licenseInfo = licenseInfo;
	}

	/**
	 * Loads the license file from the project folder and validates it.
	 * 
	 * @param mainWindow
	 * @param loc
	 * @param projectDocument
	 */
	public LicenseChecker(Window mainWindow, LocationService loc, ProjectDocument projectDocument) {
		// A fresh frame gives the dialogs a parent when no window is passed.
		if (mainWindow == null) {
			mainWindow = new JFrame();
		}

		setActivated(false);

		// When the project is not ready, no check runs and the checker still ends activated.
		if (projectDocument.isReady()) {
			Path projectFolder = projectDocument.getProjectFolder();
			File licenseFile = findLicenseFile(projectFolder.toFile());
			if (licenseFile == null) {
				String message = messages[45] + messages[19] + projectFolder + messages[46] + messages[26];
				JOptionPane.showMessageDialog(mainWindow, message, messages[3], JOptionPane.ERROR_MESSAGE,
					ResourceLocator.getRootIcon());
				return;
			}

			// loadLicense has already shown its own dialog when it returns null.
			licenseInfo = loadLicense(mainWindow, licenseFile);
			if (licenseInfo == null) {
				return;
			}

			// CustomData2 carries the licensed project id; a missing id and a different id both
			// block, and the message names the licensed id only when one exists.
			if (licenseInfo.getCustomData2() == null
					|| !licenseInfo.getCustomData2().equals(projectDocument.getProjectId())) {
				String message = messages[7] + messages[30];
				if (licenseInfo.getCustomData2() == null) {
					message += messages[34];
				}
				else {
					message += licenseInfo.getCustomData2() + messages[6];
				}
				JOptionPane.showMessageDialog(mainWindow, message, messages[10], JOptionPane.ERROR_MESSAGE,
					ResourceLocator.getRootIcon());
				return;
			}

			License l = licenseInfo.getLicense();
			// The expiry date must exist before the status check because it feeds the day count
			// below.
			if (l.getLicenseText() == null || l.getLicenseText().getLicenseExpireDate() == null) {
				String text = messages[11];
				JOptionPane.showMessageDialog(mainWindow, text + messages[9], messages[37], JOptionPane.ERROR_MESSAGE,
					ResourceLocator.getRootIcon());
				return;
			}
			long id = l.getLicenseText().getLicenseID();
			if (!l.getValidationStatus().equals(ValidationStatus.LICENSE_VALID)) {
				String text = messages[14] + id + messages[28] + messages[20] + messages[20];
				JOptionPane.showMessageDialog(mainWindow, text + messages[13], messages[4],
					JOptionPane.ERROR_MESSAGE, ResourceLocator.getRootIcon());
				return;
			}
			Date expire = l.getLicenseText().getLicenseExpireDate();
			// Partial days round up: expiry 36 hours ahead gives ceil(1.5) = 2, expiry 12 hours
			// ago gives ceil(-0.5), which casts to 0 and only warns, while 30 hours ago gives -1
			// and blocks.
			int daysBetween = daysBetween(new Date(), expire);
			// With a threshold of 10, counts from 0 to 10 warn and continue, exactly 1 gets its
			// own wording, and 11 or more pass silently.
			if (daysBetween <= warnDays) {
				if (daysBetween >= 0) {
					String text = messages[12] + id + messages[43] + messages[20] + messages[20];
					if (daysBetween == 1) {
						text += messages[1];
					}
					else {
						text += messages[2] + daysBetween + messages[0] + messages[20];
					}
					JOptionPane.showMessageDialog(mainWindow, text, messages[15], JOptionPane.WARNING_MESSAGE,
						ResourceLocator.getRootIcon());
				}
				else {
					String text = messages[29] + id + messages[42] + messages[20] + messages[20];
					JOptionPane.showMessageDialog(mainWindow, text + messages[17], messages[31],
						JOptionPane.ERROR_MESSAGE, ResourceLocator.getRootIcon());
					return;
				}
			}

			// An empty hardware key, or one equal to table entry 35, means no drive binding;
			// otherwise the key must match the volume serial exactly, case included.
			if (licenseInfo.getCustomData3() != null && !licenseInfo.getCustomData3().equals("")
					&& !licenseInfo.getCustomData3().equals(messages[35])) {
				@SuppressWarnings("unused")
				String letter = projectDocument.getProjectPathString().substring(0, 2);
				String key = getVolumeSerial(projectDocument.getProjectPath());
				if (key == null || !licenseInfo.getCustomData3().equals(key)) {
					String text = messages[22];
					JOptionPane.showMessageDialog(mainWindow, text + messages[27], messages[5],
						JOptionPane.ERROR_MESSAGE, ResourceLocator.getRootIcon());
					return;
				}
			}

			if (licenseInfo.getCustomData4() != null && !licenseInfo.getCustomData4().equals("")
					&& !licenseInfo.getCustomData4().equals(messages[16])) {
				// A missing DNS name becomes empty, so a DNS-bound license fails on a host with no
				// name; the name itself is compared ignoring case.
				String dnsName = loc.getDnsName();
				if (dnsName == null)
					dnsName = "";
				if (!licenseInfo.getCustomData4().equalsIgnoreCase(dnsName)) {
					String text = messages[21];
					JOptionPane.showMessageDialog(mainWindow, text + messages[25], messages[38],
						JOptionPane.ERROR_MESSAGE, ResourceLocator.getRootIcon());
					return;
				}
			}

			// Forced licenses need a password; cancelling or entering nothing leaves the checker
			// inactive, and a given password is kept in CustomData1.
			if (this.licenseInfo.isForced()) {
				String fixedPass = "";
				PasswordDialog dlg = new PasswordDialog(mainWindow);
				fixedPass = dlg.promptPassword();
				if (fixedPass == null || fixedPass.equals(""))
					return;
				this.licenseInfo.setCustomData1(fixedPass);
			}
		}
		setActivated(true);
	}

	/**
	 * Loads the given license file.
	 * 
	 * @param licenseFile
	 */
	public LicenseChecker(File licenseFile) {
		// Runs no checks and shows dialogs without a parent.
		licenseInfo = loadLicense(null, licenseFile);
	}

	public int daysBetween(Date d1, Date d2) {
		// Dividing by a double keeps the fraction for the ceiling; the result is positive when d2
		// is after d1.
		return (int) Math.ceil((d2.getTime() - d1.getTime()) / (1000.0 * 60 * 60 * 24));
	}

	private static File findLicenseFile(File projectFolder) {
		List<File> licFiles = Preferences.findFiles(projectFolder, licenseFileFilter, false);
		if (licFiles.isEmpty()) {
			return null;
		}
		// When several files match, the first in the returned list wins.
		return licFiles.get(0);

	}

	/**
	 * Reads and checks the license file.
	 * 
	 * @return the license information, or null when the file cannot be used
	 */
	public static LicenseManager2 loadLicense(Component parentComponent, File licenseFile) {
		LicenseManager2 licenseInfo = null;
		License theLicense = null;
		if (licenseFile != null) {
			String licenseString = null;
			try {
				// If parse returns null, this table entry stands in as the status tested below.
				String statusStr = messages[8];
				licenseString = FileUtils.readFileToString(licenseFile);
				LicenseReader licParser = new LicenseReader(licenseString, product);
				theLicense = licParser.parse();
				if (theLicense != null) {
					statusStr = theLicense.getActivationStatus().toString();
				}
				// Only completed or not-required activation passes; any other status is named in
				// the dialog.
				if (!statusStr.equals(ActivationStatus.ACTIVATION_COMPLETED.toString())
						&& !statusStr.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())) {
					String text = messages[32];
					JOptionPane.showMessageDialog(parentComponent, text + statusStr + messages[20],
						messages[41], JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
			catch (IOException ex) {
				// Read failures and other exceptions get different dialogs, the latter with the
				// formatted exception appended.
				String text = messages[39];
				JOptionPane.showMessageDialog(parentComponent, text, messages[36], JOptionPane.ERROR_MESSAGE);
				return null;
			}
			catch (Exception ex) {
				String text = messages[44];
				JOptionPane.showMessageDialog(parentComponent, text + Log.format(ex), messages[23],
					JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}

		// All fields are copied out before the license is released at the end.
		String projectId = LicenseReader.extract(theLicense, LicenseField.PROJECTID.name());
		String licCode = LicenseReader.extract(theLicense, LicenseField.LICCODE.name());
		String licDns = LicenseReader.extract(theLicense, LicenseField.LICDNS.name());
		String licHwid = LicenseReader.extract(theLicense, LicenseField.LICHWID.name());
		String keyString = LicenseReader.extract(theLicense, LicenseField.KEYSTRING.name());
		String statusStr = theLicense.getValidationStatus().toString();
		// Without license text no LicenseManager2 is built, so null is returned.
		if (theLicense.getLicenseText() != null) {
			licenseInfo = new LicenseManager2(Product.MYSURVEYPROJECT, theLicense, licenseFile);
			licenseInfo.setCustomData2(projectId);
			// Forced when the license code matches either of two table entries, ignoring case.
			licenseInfo.setForced(licCode.equalsIgnoreCase(messages[33]) || licCode.equalsIgnoreCase(messages[24]));
			if (licHwid != null) {
				licenseInfo.setCustomData3(licHwid);
			}
			if (licDns != null) {
				licenseInfo.setCustomData4(licDns);
			}
			licenseInfo.setCustomData5(padKey(keyString));
		}
		// Reached on every path that did not return early, after the fields were copied.
		LicenseReader.release(theLicense, false);
		return licenseInfo;
	}

	/** Pads the key string to 44 characters. */
	public static String padKey(String kstring) {
		// Strings of 44 characters or more come back unchanged.
		if (kstring == null) {
			return null;
		}
		while (kstring.length() < 44) {
			kstring = new StringBuilder().append(kstring).append("").toString();
		}

		return kstring;
	}

	/**
	 * Returns the serial number of the volume holding the given path as upper case hex.
	 * 
	 * @param projectFolder
	 * @return the serial, or null when it cannot be read
	 */
	@Nullable2
	public static String getVolumeSerial(Path projectFolder) {
		// An invalid path returns null before the file system is touched.
		if (Checks.isInvalid(projectFolder)) {
			return null;
		}
		try {

			// The store is looked up from the path's root, so every path on one volume yields the
			// same serial.
			FileStore fs = Files.getFileStore(projectFolder.getRoot());
			if (fs == null) {
				return null;
			}
			String volser = fs.getAttribute(messages[18]).toString();
			if (volser == null) {
				return null;
			}
			// The attribute is read as a decimal int and shown as upper-case hex: 305419896
			// becomes 12345678, and -1 becomes FFFFFFFF.
			volser = Integer.toHexString(Integer.parseInt(volser.trim())).toUpperCase();
			while (volser.length() < 8) {
				volser = new StringBuilder().append("").append(volser).toString();
			}
			return volser;

		}
		catch (IOException e) {
			// The failure is logged and becomes null, which the constructor treats as a hardware
			// mismatch.
			Log.logger.error(e);
		}
		return null;
	}

	/**
	 * Decodes the message table from two packed strings; each part is preceded by its length
	 * and XOR-masked with a key and a seven step pattern.
	 */
	private static String[] decode() {
		String[] t = new String[47];
		int index2 = 0;
		String packed = "";
		int length = packed.length();
		// Slots that no part fills stay empty rather than null.
		java.util.Arrays.fill(t, "");
		if (length == 0) return t;
		// The first part's length is fixed; each later length is the char just after the previous
		// part, which the step past the part lands on and the increment at the loop top then
		// skips.
		int length1 = '/';
		int z = -1;
		int a0 = 48;
		boolean lastPart = false;
		for (;;) {
			z++;
			char[] chars = packed.substring(z, z + length1).toCharArray();
			int e = 0;
			do {
				int a1;
				switch (e % 7) {
				case 0:
					a1 = 88;
					break;
				case 1:
					a1 = 46;
					break;
				case 2:
					a1 = 90;
					break;
				case 3:
					a1 = 25;
					break;
				case 4:
					a1 = 105;
					break;
				case 5:
					a1 = 123;
					break;
				default:
					a1 = 54;
					break;
				}
				// Each char is XORed with a0 ^ a1, where a0 is fixed per packed string and a1
				// cycles through seven values by position, restarting with each part.
				chars[e] = (char) (chars[e] ^ (a0 ^ a1));
				e++;
			}
			while (e < chars.length);
			// Each part fills the next slot in order and is interned.
			t[index2++] = new String(chars).intern();
			if ((z += length1) < length) {
				length1 = packed.charAt(z);
				continue;
			}
			if (lastPart) {
				return t;
			}
			// The second packed string gets its own first length and mask, and lastPart makes the
			// loop return once it is used up.
			packed = "";
			length = packed.length();
			length1 = '=';
			z = -1;
			a0 = 12;
			lastPart = true;
		}
	}

}
