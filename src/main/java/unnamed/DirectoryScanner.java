/*
 * Lists the entries of the directory named by messages[1] that ListingFilter accepts, and prints
 * each entry's canonical path after a prefix: messages[0] for directories and messages[2] for
 * files. The static handles array is shared with ListingFilter through getHandles and setHandles.
 * When handles is set, main calls Console2.print once and directories also get messages[2]. The
 * messages array is built once, at class load, by unpack and decode.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class DirectoryScanner
{
   private static Console2 handles[] = null;

   public static void main(String [] args) throws IOException
   {
      // handles is read into a local before listFiles runs, so a setHandles call made by the
      // filter during the listing does not change how this run prints.
      Console2[] copy = handles;

      // args are not read. messages[1] must name a readable directory, because File.listFiles
      // returns null otherwise.
      File f = new File(messages[1]).getAbsoluteFile();

      File [] c = f.listFiles(new ListingFilter());

      if(copy != null) Console2.print("");

      for(File file : c) {
         if(file.isDirectory()) {
            System.out.print(messages[0]);
            if(copy != null) System.out.print(messages[2]);
         }
         else {
            System.out.print(messages[2]);
         }
         System.out.println(file.getCanonicalPath());
      }
   }
   public static void setHandles(Console2[] handles) {
      DirectoryScanner.handles = handles;
   }
   public static Console2[] getHandles() {
      return handles;
   }

   private static final String messages[] = unpack("", (char) 10);

   // splits a packed constant into length-prefixed parts and decodes each
   private static String[] unpack(final String packed, char length)
   {
      // The first part's length comes from the length argument, and each later part is preceded by
      // one char giving its length. At most three parts fit. Example: length 3 with packed "abc",
      // a char of value 2, then "de" yields parts decoded from "abc" and "de", and the third slot
      // keeps its fill value.
      String[] parts = new String[3];
      int count = 0;
      int pos = 0;
      java.util.Arrays.fill(parts, "");
      if(packed.isEmpty()) return parts;
      while(true) {
         parts[count++] = decode(packed.substring(pos, pos + length).toCharArray());
         pos += length;
         // The loop stops once pos reaches the end. A length char that points past the end makes
         // substring throw StringIndexOutOfBoundsException.
         if(pos >= packed.length()) return parts;
         length = packed.charAt(pos);
         pos++;
      }
   }

   // XOR-decodes a string constant
   private static String decode(final char[] chars)
   {
      for(int i = 0; i < chars.length; i++) {
         int mask;
         // The mask repeats every seven chars and is XORed with 59, so running decode twice on the
         // same chars restores them.
         switch(i % 7) {
         case 0: mask = 67; break;
         case 1: mask = 50; break;
         case 2: mask = 35; break;
         case 3: mask = 110; break;
         case 4: mask = 86; break;
         case 5: mask = 85; break;
         default: mask = 47; break;
         }
         chars[i] = (char) (chars[i] ^ (59 ^ mask));
      }
      // intern returns the pooled instance, so equal decoded strings share one object.
      return new String(chars).intern();
   }
}
