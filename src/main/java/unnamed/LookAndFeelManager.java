package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class LookAndFeelManager {
   private static final int[] masks = { 107, 24, 17, 42, 13, 123, 85 };

   private static final String[] stringTable;
   static {
      final var parts = new String[36];
      java.util.Arrays.fill(parts, "");
      final var count = unpack("", '\u0014', 117, parts, 0);
      unpack("", '\u000b', 48, parts, count);
      stringTable = parts;
   }

   private static final String themeKey = stringTable[27];
   public static final String [] themeIds= {Theme.AERO.getDisplayName(),
      		Theme.FAST.getDisplayName(), Theme.MCWIN.getDisplayName(),
      		Theme.ALUMINIUM.getDisplayName(), Theme.GRAPHITE.getDisplayName(),
      		Theme.HIFI.getDisplayName(), Theme.NOIRE.getDisplayName(),
      		Theme.TEXTURE.getDisplayName(), Theme.NIMBUS.getDisplayName()};
   public static final String[] themeAliases = {Theme.AERO.getClassName(),
      		Theme.FAST.getClassName(), Theme.MCWIN.getClassName(),
      		Theme.ALUMINIUM.getClassName(), Theme.GRAPHITE.getClassName(),
      		Theme.HIFI.getClassName(), Theme.NOIRE.getClassName(),
      		Theme.TEXTURE.getClassName(), Theme.NIMBUS.getClassName()};
   public static String currentTheme = Theme.ALUMINIUM.getDisplayName();
   private static String selectedTheme = "";

   private static Properties createProperties() {
      return new Properties();
   }

   public static String getSelectedTheme() {
      return "".equals(selectedTheme) ? getCurrentTheme() : selectedTheme;
   }

   private static String getCurrentTheme() {
      return currentTheme;
   }

   public static void setTheme(final String themeName) {
      final var overrides = SettingsDialog2.getOverrideFlags();
      for (var idNdx = 0; idNdx < LookAndFeelManager.themeIds.length; idNdx++) {
         if (LookAndFeelManager.themeIds[idNdx].equals(themeName)) {
            if (applyThemeOrdinal(idNdx)) {
               if (Log.logger == null) {
                  return;
               }
               Log.logger.info(Messages.localize(stringTable[35]) + themeName);
               if (overrides == null) {
                  return;
               }
            }
            if (Log.logger != null) {
               Log.logger.error(Messages.localize(stringTable[16]) + themeName);
            }
            return;
         }
      }
      for (var aliasNdx = 0; aliasNdx < LookAndFeelManager.themeAliases.length; aliasNdx++) {
         if (LookAndFeelManager.themeAliases[aliasNdx].equals(themeName)) {
            if (applyThemeOrdinal(aliasNdx)) {
               if (Log.logger != null) {
                  Log.logger.info(Messages.localize(stringTable[13]) + themeName);
                  if (overrides == null) {
                     return;
                  }
               }
               if (Log.logger != null) {
                  Log.logger.error(Messages.localize(stringTable[10]) + themeName);
               }
            }
            return;
         }
      }
   }

   public static boolean applyThemeOrdinal(final int ordinal) {
      return applyTheme(Theme.fromIndex(ordinal));
   }

   public static boolean applyTheme(final Theme theme) {
      var result = true;
      final var overrides = SettingsDialog2.getOverrideFlags();
      try {
         final var props = createProperties();
         props.put(stringTable[9], stringTable[5]);
         props.put(stringTable[3], "");
         props.put(stringTable[31], stringTable[8]);
         props.put(stringTable[4], stringTable[18]);
         props.put(stringTable[28], stringTable[18]);
         props.put(stringTable[0], stringTable[7]);
         props.put(stringTable[11], stringTable[32]);
         props.put(stringTable[33], stringTable[18]);
         props.put(stringTable[14], stringTable[21]);
         props.put(stringTable[20], stringTable[29]);
         props.put(stringTable[34], stringTable[21]);
         // with override flags set, each case falls through to the following ones
         switch (theme) {
            case AERO:
               try {
                  AeroLookAndFeel.setTheme(props);
                  UIManager.setLookAndFeel(new AeroLookAndFeel());
                  if (overrides == null) {
                     break;
                  }
               } catch (final Exception except1) {
                  throw wrapException(except1);
               }
            case ALUMINIUM:
               try {
                  AluminiumLookAndFeel.setTheme(props);
                  UIManager.setLookAndFeel(new AluminiumLookAndFeel());
                  if (overrides == null) {
                     break;
                  }
               } catch (final Exception except1) {
                  throw wrapException(except1);
               }
            case FAST:
               try {
                  FastLookAndFeel.setTheme(props);
                  UIManager.setLookAndFeel(new FastLookAndFeel());
                  if (overrides == null) {
                     break;
                  }
               } catch (final Exception except1) {
                  throw wrapException(except1);
               }
            case GRAPHITE:
               try {
                  GraphiteLookAndFeel.setTheme(props);
                  UIManager.setLookAndFeel(new GraphiteLookAndFeel());
                  if (overrides == null) {
                     break;
                  }
               } catch (final Exception except) {
                  throw wrapException(except);
               }
            case HIFI:
               try {
                  HiFiLookAndFeel.setTheme(props);
                  UIManager.setLookAndFeel(new HiFiLookAndFeel());
                  if (overrides == null) {
                     break;
                  }
               } catch (final Exception except) {
                  throw wrapException(except);
               }
            case MCWIN:
               try {
                  McWinLookAndFeel.setTheme(props);
                  UIManager.setLookAndFeel(new McWinLookAndFeel());
                  if (overrides == null) {
                     break;
                  }
               } catch (final Exception except1) {
                  throw wrapException(except1);
               }
            case NOIRE:
               try {
                  NoireLookAndFeel.setTheme(props);
                  UIManager.setLookAndFeel(new NoireLookAndFeel());
                  if (overrides == null) {
                     break;
                  }
               } catch (final Exception except3) {
                  throw wrapException(except3);
               }
            case TEXTURE:
               try {
                  TextureLookAndFeel.setTheme(props);
                  UIManager.setLookAndFeel(new TextureLookAndFeel());
                  if (overrides == null) {
                     break;
                  }
               } catch (final Exception except) {
                  throw wrapException(except);
               }
            case NIMBUS:
               try {
                  UIManager.setLookAndFeel(new javax.swing.plaf.nimbus.NimbusLookAndFeel());
                  if (overrides == null) {
                     break;
                  }
               } catch (final Exception except) {
                  throw wrapException(except);
               }
            default:
               result = false;
         }
         LocationService.saveTheme(theme.toString());
         currentTheme = LookAndFeelManager.themeIds[theme.getIndex()];
         AppContext3.forEach((Consumer<AppContext2>) ctx -> {
            if (ctx.getState().contains(ComponentState.INITIALIZED)) {
               if (ctx instanceof final AppContext3 ctx1) {
                  SwingUtilities.updateComponentTreeUI(ctx1.getContext().getRootComponent());
               }
            }
         });
         final var tips = UIManager.getDefaults();
         tips.put(stringTable[19], stringTable[2]);
         UIManager.put(stringTable[30], new ColorUIResource(255, 247, 200));
         final var b = BorderFactory.createLineBorder(new Color(76, 79, 83));
         UIManager.put(stringTable[12], b);
         ToolTipManager.sharedInstance().setDismissDelay(15000);
      } catch (final Exception except4) {
         Log.logger.error(except4.getMessage());
         Log.logger.debug(Log.stackTraceOf(except4));
         result = false;
      }
      return result;
   }

   private static Exception wrapException(final Exception except) {
      return except;
   }

   // Each entry after the first is preceded by a char holding its length.
   private static int unpack(final String packed, int entryLength, final int key, final String[] out, int count) {
      var pos = -1;
      if (packed.isEmpty()) return count;
      while (true) {
         pos++;
         out[count++] = decodeBytes(packed.substring(pos, pos + entryLength), key);
         if ((pos += entryLength) >= packed.length()) {
            return count;
         }
         entryLength = packed.charAt(pos);
      }
   }

   private static String decodeBytes(final String chunk, final int key) {
      final var chars = chunk.toCharArray();
      var i = 0;
      do {
         chars[i] = (char) (chars[i] ^ (key ^ masks[i % masks.length]));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
}
