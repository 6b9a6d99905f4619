/*
 * Resolves resource names to class-loader URLs and icons under a base path that can be changed. A
 * static initializer fills a 36-entry string table, and the fields and lookups take entries from
 * it by fixed index. Most getters prepend basePath and ask this class's class loader, so
 * setBasePath redirects every later lookup. The deprecated findUrl and resolveFileUrl also try the
 * file system and check that the canonical file name matches. On failure they fall back to the
 * base index resource and log the reason.
 */
package unnamed;

import annotations.Nullable2;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLocator {
   private static final String dirName;
   /**
    * This is the only non-final name field. Based lookups read it at call time.
    */
   private static String basePath;
   private static final String fileName;
   private static final String rootName;
   private static final String metaName;
   private static final String imageDir;
   private static final String classesDir;
   private static final String indexName;
   private static final String pluginsDir;
   private static final String libsDir;
   /**
    * findUrl and resolveFileUrl only test this for null, to decide whether to return early or keep
    * logging.
    */
   private static Console2[] resolverHooks;
   private static final String[] lookupStrings;

   // Decodes the obfuscated string table.
   static {
      // Each slot starts as a string, so slots the blocks never reach are not null.
      String[] strings = new String[36];
      java.util.Arrays.fill(strings, "");
      setResolverHooks(null);
      // The first block fills slots from 0 and returns the next free slot. The second block
      // continues from there with its own key.
      int count = decodeBlock("", 78, strings, 0);
      decodeBlock("", 52, strings, count);
      lookupStrings = strings;
      imageDir = lookupStrings[16];
      pluginsDir = lookupStrings[32];
      dirName = lookupStrings[12];
      rootName = lookupStrings[0];
      indexName = lookupStrings[22];
      classesDir = lookupStrings[20];
      fileName = lookupStrings[23];
      libsDir = lookupStrings[33];
      metaName = lookupStrings[35];
      basePath = lookupStrings[25];
   }

   // Each block starts with a 24-char chunk; every later chunk is preceded by its length char.
   private static int decodeBlock(String block, int key, String[] out, int count) {
      // Decoded chunks go into consecutive slots from count, and the next free index is returned.
      int length = block.length();
      int chunkLength = 24;
      int index = 0;
      while (index < length) {
         out[count++] = decodeChunk(block.substring(index, index + chunkLength), key);
         index += chunkLength;
         // This stops when a chunk ends exactly at the block end, so no length char is read past
         // it.
         if (index >= length) return count;
         // The char's numeric code is the next chunk's length, so a char with code 10 makes the
         // next chunk ten chars long.
         chunkLength = block.charAt(index);
         index++;
      }
      return count;
   }

   /**
    * Each char is XORed with key XOR a mask picked by its position modulo 7, so the mask pattern
    * repeats every seven chars.
    */
   private static String decodeChunk(String chunk, int key) {
      char[] chars = chunk.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 114;
               break;
            case 1:
               mask = 104;
               break;
            case 2:
               mask = 77;
               break;
            case 3:
               mask = 18;
               break;
            case 4:
               mask = 61;
               break;
            case 5:
               mask = 31;
               break;
            default:
               mask = 34;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      // Interning makes equal decoded strings share one instance.
      return new String(chars).intern();
   }

   public static String getBasePath() {
      return basePath;
   }

   public static void setBasePath(String basePath) {
      ResourceLocator.basePath = basePath;
      
   }

   public static URL getDefaultUrl() {
      // Without a context one fixed entry is used. With a context, alternate mode chooses between
      // two others.
      AppContext2 context = AppContext2.getInstance();
      if (context == null) return getBasedUrl(lookupStrings[14]);
      return (context.isAlternateMode()) ? getBasedUrl(lookupStrings[24]) : getBasedUrl(lookupStrings[4]);

   }

   public static Icon getIcon() {
      return new ImageIcon(getDefaultUrl());
   }

   public static URL getVariantUrl(boolean debug) {
      AppContext2 context = AppContext2.getInstance();
      // Alternate mode, which needs a non-null context, and the debug flag together select one of
      // four entries.
      if ((context != null) && (context.isAlternateMode()))
         return (debug) ? getBasedUrl(lookupStrings[31]) : getBasedUrl(lookupStrings[29]);
      
      return (debug) ? getBasedUrl(lookupStrings[10]) : getBasedUrl(lookupStrings[21]);
   }
   
   public static Icon getVariantIcon(boolean debug) {
      return new ImageIcon(getVariantUrl(debug));
   }

   public static URL getRootUrl() {
      return getBasedUrl(lookupStrings[34]);
   }
   public static Icon getRootIcon() {
      return new ImageIcon(getRootUrl());
   }
   

   public static final String getSeparator() {
      // This is the same entry libsDir holds and the base-index lookups append to basePath.
      return lookupStrings[33];
   }

   public static Class<ResourceLocator> getHostClass() {
      return ResourceLocator.class;
   }

   public static URL resolveUrl(String path, String urlPath) {
      // The two parts are joined with no separator in between.
      return getBasedUrl(path + urlPath);
   }
   
   public static @Nullable2 URL loadResourceUrl(String lk) {
      if (lk == null) return null;
      // In verbose mode, a key containing a certain table entry is logged as an error, but it is
      // still looked up.
      if (Features.isVerbose()) {
         if (lk.contains(lookupStrings[17])) Log.logger.error(lookupStrings[1] + lk);
      }
      
      if (lk.startsWith("") && !lk.isEmpty()) lk = lk.substring(1);
      // ClassLoader.getResource returns null when nothing is found, so callers must handle null.
      return getHostClass().getClassLoader().getResource(lk);
   }

   public static @Nullable2 URL getBasedUrl(String path) {
      // A null check is needed here, because concatenating null would look up basePath plus the
      // text "null".
      if (path == null) return null;
      return loadResourceUrl(basePath + path);
   }

   public static @Nullable2 URL resolvePathUrl(Path path) {
      return getBasedUrl(PathConstants.toResourcePath(path));
   }
   public static @Nullable2 URL loadPathUrl(Path path) {
      // Unlike resolvePathUrl, basePath is not prepended.
      return loadResourceUrl(PathConstants.toResourcePath(path));
   }
   
   @Deprecated
   public static URL getUrlLegacy(String path) {
      return findUrl(path, true);
   }

   @Deprecated
   public static URL findUrl(String path, boolean infoscan) {
      Console2[] hooks = ResourceLocator.getResolverHooks();
      URL url = ResourceLocator.getBasedUrl(path);
      // The labeled block lets each success path break to the final return, skipping the fallback
      // and the stack dump. The breaks happen only while hooks is null.
      lookup: {
         if (url != null) {
            // A class-path hit is checked by canonical name. With no hooks, that result is
            // returned.
            url = canonicalizeUrl(basePath, path, url, infoscan);
            if (hooks == null) break lookup;
         }

         try {
            if (path != null) {
               // Otherwise the path is tried as a local file, and the result replaces url.
               url = new File(path).toURI().toURL();
            }
         } catch (MalformedURLException e) {
            Log.logger.debug(Log.describe(e));
         }

         if (url != null) {
            // A URL with a different protocol is returned unchecked. A matching one gets the
            // canonical-name check.
            if (!lookupStrings[30].equals(url.getProtocol())) break lookup;
            url = canonicalizeUrl(basePath, path, url, true);
            if (hooks == null) break lookup;
         }

         // Nothing usable found: fall back to the base index and report the caller.
         url = getBaseIndexUrl();
         if (infoscan) {
            if (path != null) {
               Log.logger.error(lookupStrings[13] + basePath + path);
               if (hooks != null) Log.logger.error(lookupStrings[27] + basePath);
            } else {
               Log.logger.error(lookupStrings[27] + basePath);
            }
         }
         // The current stack is logged at trace level, one frame per line, to show which caller
         // needed the fallback. Frames go to System.err when there is no logger or when hooks are
         // set.
         StackTraceElement caller[] = Thread.currentThread().getStackTrace();

         for (int i = 0; i < caller.length; i++) {
            String c = caller[i].toString();
            if (c.indexOf("") > -1) {
               c = c.substring(c.indexOf(""), c.length());
            }
            if (Log.logger != null) {
               Log.logger.log(Log.traceLevel, lookupStrings[9] + c);
               if (hooks == null) continue;
            }
            System.err.println(lookupStrings[18] + c);
         }
      }
      
      // This runs on every path, including early breaks. An active Console2 installs a two-slot
      // hooks array, which disables the early breaks in later calls.
      if (Console2.getActive() != null) ResourceLocator.setResolverHooks(new Console2[2]);
      return url;
   }

   @Deprecated
   private static URL canonicalizeUrl(String base, String path, URL url, boolean logEnabled) {

      // The URL is kept only when its file name is unchanged by canonicalization. A different name
      // or an IOException yields the base index resource instead, logged when logEnabled is true.
      try {
         File f = new File(url.getFile());
         File fc = new File(url.getFile()).getCanonicalFile();

         if (f.getName().equals(fc.getName())) return url;

         if (logEnabled)
            Log.logger.error(lookupStrings[19] + base + path + lookupStrings[11] + fc.getName());
         return ResourceLocator.getHostClass().getClassLoader().getResource(base + lookupStrings[33]);
      } catch (IOException e) {
         if (logEnabled)
            Log.logger.error(lookupStrings[7] + base + path + lookupStrings[2] + e.getMessage());
      }

      return ResourceLocator.getHostClass().getClassLoader().getResource(base + lookupStrings[33]);
   }

   
   public static URL getBaseIndexUrl() {
      // This may return null when no resource exists at basePath plus the index entry.
      URL r = ResourceLocator.getHostClass().getClassLoader().getResource(basePath + lookupStrings[33]);
      return r;
   }

   @Deprecated
   public static URL resolveFileUrl(String path) {
      Console2[] hooks = ResourceLocator.getResolverHooks();
      // The path is treated only as a file-system path, never looked up on the class path first.
      URL url = null;

      try {
         if (path != null) {
            url = new File(path).toURI().toURL();
         }
      } catch (MalformedURLException e) {
         Log.logger.debug(Log.describe(e));
      }

      if (url != null) {
         // Non-matching protocols are returned as they are. Matching ones are replaced with a
         // fixed based URL when the canonical name differs.
         if (!lookupStrings[26].equals(url.getProtocol())) return url;
         try {
            File f = new File(url.getFile());
            File fc = new File(url.getFile()).getCanonicalFile();

            if (!f.getName().equals(fc.getName())) {
               Log.logger.error(lookupStrings[28] + path + lookupStrings[3] + fc.getName());
               url = getBasedUrl(lookupStrings[8]);
            }
            return url;
         } catch (IOException e) {
            Log.logger.error(lookupStrings[15] + path + lookupStrings[6] + e.getMessage());
            url = getBasedUrl(lookupStrings[33]);

            // With hooks set, Console2 is notified and control falls through to the final
            // fallback, which logs the path.
            if (hooks == null) return url;
            Console2.post("");
         }
      }

      // This is reached for a null path, a MalformedURLException, or an IOException while hooks
      // are set.
      url = getBasedUrl(lookupStrings[33]);
      if (path != null) Log.logger.error(lookupStrings[5] + basePath + path);
      return url;
   }

   public static void setResolverHooks(Console2[] resolverHooks) {
      ResourceLocator.resolverHooks = resolverHooks;
   }
   
   public static Console2[] getResolverHooks() {
      return resolverHooks;
   }

}
