package unnamed;

/** Facts about the user the files are signed with. */
public final class CryptoUtil {

	private CryptoUtil() {
	}

	/** The name of the user running the program. */
	public static String getUser() {
		return System.getProperty("user.name", "");
	}

	/** A text encrypted with a key (AES, keyed by the key's SHA-256), in Base64. */
	public static String encrypt(String text, String key) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(java.nio.charset.StandardCharsets.UTF_8));
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(digest, 16), "AES"));
			return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(String.valueOf(text).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A value as a file: a file as it is, a path or a text naming one; null for none or empty text. */
	public static java.io.File toFile(Object value) {
		if (value instanceof java.io.File file) {
			return file;
		}
		if (value instanceof java.nio.file.Path path) {
			return path.toFile();
		}
		return value == null || value.toString().isEmpty() ? null : new java.io.File(value.toString());
	}

	/** The format dates are written in in licence files and the program's records. */
	public static java.text.DateFormat getDateFormat() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd");
	}

	/** A date written with a date pattern. */
	public static String formatDate(java.util.Date date, String pattern) {
		return new java.text.SimpleDateFormat(pattern).format(date);
	}

	/** The current time. */
	public static java.util.Date now() {
		return new java.util.Date();
	}

	/** A short hash of a text (the first eight bytes of its SHA-256, in hex). */
	public static String hash(String text) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes(java.nio.charset.StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				hex.append(String.format("%02x", digest[i]));
			}
			return hex.toString();
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
