/*
 * Receives progress callbacks from a javax.imageio ImageReader and forwards main-image progress to
 * the owning ImageTileRenderer, scaled by a fixed factor and tagged with a background task; the
 * other callbacks only write log lines or do nothing. Progress and log texts come from a static
 * message table filled once at class load by decode. When abortOnProgress is set, the first
 * progress callback also aborts the reader, so a read can be cut short after a single report.
 */
package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

class ImageReadProgressListener implements IIOReadProgressListener {
   final ImageTileRenderer owner;
   private final float scale;
   private final BackgroundTask page;
   private final boolean abortOnProgress;
   private final ImageReader reader;
   private static final String[] messages;

   static {
      // All 11 slots are filled first so every entry is non-null even where decode writes nothing.
      String[] decoded = new String[11];
      java.util.Arrays.fill(decoded, "");
      int count = decode("", 13, 54, decoded, 0);
      // Starts at the count the first call returned, so both inputs fill one array back to back.
      decode("", 2, 43, decoded, count);
      messages = decoded;
   }

   // Decodes the length-prefixed segments of an encoded string into out, starting at count.
   private static int decode(String data, int firstLength, int seed, String[] out, int count) {
      int position = 0;
      int length = firstLength;
      if(data.isEmpty()) {
         return count;
      }
      while(true) {
         char[] chars = data.substring(position, position + length).toCharArray();
         int index = 0;
         do {
            // Each char is XORed with the seed combined with a key that repeats every seven
            // positions; after a segment, the following char of data gives the next segment's
            // length.
            chars[index] = (char)(chars[index] ^ (seed ^ keyAt(index)));
            ++index;
         } while(index < chars.length);

         out[count++] = (new String(chars)).intern();
         position += length;
         if(position >= data.length()) {
            return count;
         }

         length = data.charAt(position);
         ++position;
      }
   }

   private static int keyAt(int index) {
      switch(index % 7) {
      case 0:
         return 121;
      case 1:
         return 63;
      case 2:
         return 91;
      case 3:
         return 35;
      case 4:
         return 52;
      case 5:
         return 6;
      default:
         return 51;
      }
   }

   ImageReadProgressListener(ImageTileRenderer owner, float scale, BackgroundTask page, boolean abortOnProgress, ImageReader reader) {
      this.owner = owner;
      this.scale = scale;
      this.page = page;
      this.abortOnProgress = abortOnProgress;
      this.reader = reader;
   }

   @Override
   public void imageComplete(ImageReader source) {
   }

   @Override
   public void imageProgress(ImageReader source, float percentageDone) {
      // ImageReader reports percentageDone from 0 to 100; with scale 0.5, a report of 40 becomes
      // 20, which is passed along with the owner's current baseProgress.
      float progress = percentageDone * this.scale;
      this.owner.updateProgress(this.page, true, this.owner.baseProgress, progress, messages[3]);
      // Abort is requested only after the report, so the owner still sees this one update before
      // the read stops.
      if(this.abortOnProgress) {
         this.reader.abort();
      }

   }

   @Override
   public void imageStarted(ImageReader source, int imageIndex) {
   }

   @Override
   public void readAborted(ImageReader source) {
      Log.logger.info(new StringBuilder(messages[0]).append(source).toString());
   }

   @Override
   public void sequenceComplete(ImageReader source) {
      Log.logger.info(new StringBuilder(messages[1]).append(source).toString());
   }

   @Override
   public void sequenceStarted(ImageReader source, int minIndex) {
      Log.logger.info(new StringBuilder(messages[8]).append(source).append(messages[9]).append(minIndex).toString());
   }

   @Override
   public void thumbnailComplete(ImageReader source) {
      Log.logger.info(new StringBuilder(messages[7]).append(source).toString());
   }

   @Override
   public void thumbnailProgress(ImageReader source, float percentageDone) {
      Log.logger.info(new StringBuilder(messages[6]).append(source).append(messages[5]).append(percentageDone).append("").toString());
   }

   @Override
   public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
      Log.logger.info(new StringBuilder(messages[2]).append(source).append(messages[10]).append(thumbnailIndex).append(messages[4]).append(imageIndex).toString());
   }
}
