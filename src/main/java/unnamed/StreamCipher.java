/*
 * Gives back a stream that decrypts while it is read: decrypt first takes the IV from the start of
 * the input, then derives the key from the title and hands back a stream over the remaining bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Reads encrypted project files: AES in counter mode, keyed by the project's title, the IV leading the data. */
public final class StreamCipher {

	private static final int BLOCK = 16;

	private StreamCipher() {
	}

	public static InputStream decrypt(String title, InputStream in) throws IOFailure {
		try {
			// readNBytes blocks until 16 bytes arrive or the stream ends, so a shorter array means
			// the file ends before the IV is complete.
			byte[] iv = in.readNBytes(BLOCK);
			if (iv.length < BLOCK) {
				throw new IOFailure("The encrypted file is too short", null);
			}
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(title).getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			// Only the first 16 of the digest's 32 bytes are kept, which gives a 128-bit AES key.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, BLOCK), "AES"), new IvParameterSpec(iv));
			return new CipherInputStream(in, cipher);
		} catch (IOException | GeneralSecurityException e) {
			// Read errors and missing algorithms both come out as one IOFailure that carries the
			// cause.
			throw new IOFailure("The encrypted file cannot be read", e);
		}
	}
}
