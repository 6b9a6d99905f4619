package unnamed;

public class OsCheck extends AppContext3 {
   private static final String osName;

   public static boolean isOs(String[] names) {
      String current = Context3.currentValue();
      int index = 0;
      // with a current value, the first name is read without a bounds check
      boolean checkBounds = current == null;
      while (true) {
         if (checkBounds && index >= names.length) {
            return false;
         }
         checkBounds = true;
         if (osName.equalsIgnoreCase(names[index])) {
            return true;
         }
         index++;
      }
   }

   @Override
   public boolean isPlatformSpecific() {
      return true;
   }

   // Decodes the name this check compares against
   static {
      char[] chars = "".toCharArray();
      int[] mask = {66, 52, 33, 46, 31, 51, 66};
      int index = 0;
      while (index < chars.length) {
         chars[index] = (char) (chars[index] ^ (87 ^ mask[index % 7]));
         index++;
      }
      osName = new String(chars).intern();
   }
}
