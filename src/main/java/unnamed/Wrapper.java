/*
 * Pairs a required consumer with a status message used as a fallback. The constructor fills in a
 * default fallback when none is given, so getFallback never returns null; accept passes values
 * straight to the consumer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.Objects;
import java.util.function.Consumer;

public class Wrapper<T> {
  @NonNull
  final Consumer<T> consumer;
  @NonNull
  final Messages fallback;
  
  private static final String[] messages;

  Wrapper(@NonNull Consumer<T> consumer, @Nullable2 Messages fallback) {
    // A null consumer fails here, with the first decoded table entry as the exception message.
    this.consumer = Objects.requireNonNull(consumer, messages[0]);
    this.fallback = fallback == null ? new StatusMessage(messages[1]):fallback;
  }

  public void accept(T value) {
    this.consumer.accept(value);
  }

  public Messages getFallback() {
    return this.fallback;
  }

  // Decodes the string table from a blob of length-prefixed segments
  static {
    String[] decoded = new String[2];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int segmentLength = '$';
    int[] mask = {14, 82, 91, 125, 23, 92, 46};
    int pos = -1;
    java.util.Arrays.fill(decoded, "");
    while(blobLength > 0) {
      // Because pos starts at -1, the pre-increment begins the first segment at 0; on later passes
      // it skips the length character that pos was left on.
      char[] chars = blob.substring(++pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        // Each character is XORed with the fixed key combined with a seven-entry mask, cycling by
        // position.
        chars[index] = (char) (chars[index] ^ (29 ^ mask[index % 7]));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if((pos += segmentLength) >= blobLength) {
        break;
      }
      // The character just after a segment gives the length of the next one.
      segmentLength = blob.charAt(pos);
    }

    messages = decoded;
  }
}
