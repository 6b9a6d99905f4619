/*
 * JavaFX region that fills itself with a WebView and loads a local index page, whose relative path
 * is resolved against the base directory. When that page finishes loading, the region passes
 * session id, application version and DNS name into the page through one script object and
 * installs a MultipartUploader as a member of another. The static initialize entry point either
 * embeds a new region in the main Swing frame through a JFXPanel, or invokes a looked-up class, or
 * both, depending on the loaded flag and the preferences. The static block fills the string table
 * first, then sets the loaded flag, then builds the index path, because the path is made from
 * table entries.
 */
package unnamed;

import com.sun.javafx.runtime.VersionInfo;
import com.sun.javafx.webkit.WebConsoleListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JFrame;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class BrowserRegion extends Region {

    /**
     * True only when the static block's bundle path lookup did not throw; initialize uses it to
     * decide whether a browser window can be opened.
     */
    private static boolean loaded = false;
    private static String bundlePath;
    /**
     * Relative four-part path built from table entries; toFileUri resolves it against the base
     * directory, and its file name is what a finished load is matched against.
     */
    private static final Path indexPath;
    static private final String[] strings;
    private final WebView webView = new WebView();
    /**
     * Taken from the view during field initialization, so the engine that is configured is the one
     * that is shown.
     */
    private final WebEngine webEngine = this.webView.getEngine();
    /**
     * Replaced by a new uploader each time the index page finishes loading, and exposed to the
     * page as a script member.
     */
    private MultipartUploader bridge;

    public BrowserRegion() {
        super();
        Log.logger.info(BrowserRegion.strings[1], BrowserRegion.indexPath.toString());
        // JavaScript confirm() calls in the page open a modal dialog, and the script gets back
        // true or false from it.
        this.webEngine.setConfirmHandler(arg3 -> BrowserRegion.confirmDialog(arg3));
        this.webEngine.getLoadWorker().stateProperty().addListener((arg3, oldState, arg5) -> {
            // The listener sees every state change of every load. Only the last path segment of
            // the location is compared, so failed loads and pages with other file names are
            // ignored.
            if(new File(this.webEngine.getLocation()).getName().equals(BrowserRegion.indexPath.getFileName().toString()) && Worker.State.SUCCEEDED == arg5) {
                Log.logger.info(BrowserRegion.strings[18]);
                // Both script objects come from evaluating table expressions in the loaded page;
                // they are fetched before the try block, so only the later calls are guarded.
                JSObject v3 = (JSObject)this.webEngine.executeScript(BrowserRegion.strings[7]);
                JSObject v0 = (JSObject)this.webEngine.executeScript(BrowserRegion.strings[0]);

                try {
                    Log.logger.info(BrowserRegion.strings[23]);
                    // Each map entry becomes one call with key and value; HashMap gives no fixed
                    // order for these calls.
                    this.buildParams().entrySet().forEach(arg4 -> {
                        v0.call(BrowserRegion.strings[19], arg4.getKey(), arg4.getValue());
                    });
                    // Created only after all parameters are sent, so an IOException from
                    // buildParams leaves the page without a bridge.
                    this.bridge = new MultipartUploader();
                    v3.setMember(BrowserRegion.strings[3], this.bridge);
                }
                catch(IOException | JSException v1) {
                    Log.logger.error(v1.getMessage());
                }
            }

        });
        // The console listener is a single default for all web engines, so each new region
        // replaces the one set by the previous region.
        WebConsoleListener.setDefaultListener(new ConsoleHandler(this));
        // The load starts only after the state listener is registered, so the SUCCEEDED transition
        // cannot be missed.
        this.webEngine.load(BrowserRegion.toFileUri(BrowserRegion.indexPath.toString()));
        Log.logger.info(BrowserRegion.strings[10], this.webEngine.getUserAgent());
        Log.logger.info(BrowserRegion.strings[15], VersionInfo.getVersion());
        Log.logger.info(BrowserRegion.strings[5], VersionInfo.getRuntimeVersion());
        this.getChildren().add(this.webView);
    }

    /**
     * Joins the given path onto the base directory and returns it as a file URI string; an
     * absolute argument replaces the base directory, as Path.resolve does.
     */
    private static String toFileUri(String arg2) {
        return Paths.get(LocationService.getInstance().getBaseDirectory()).resolve(arg2).toUri().toString();
    }

    /**
     * Offers localized Yes and No buttons. The result is true only when the chosen button's data
     * is YES, whose isDefaultButton is true, while NO gives false.
     */
    private static Boolean confirmDialog(String arg7) {
        Log.logger.info(BrowserRegion.strings[14], arg7);
        Dialog v1 = new Dialog();
        v1.getDialogPane().setContentText(arg7);
        String v2 = Messages.get(BrowserRegion.strings[6]);
        String v4 = Messages.get(BrowserRegion.strings[4]);
        v1.getDialogPane().getButtonTypes().addAll(new ButtonType[]{new ButtonType(v2, ButtonBar.ButtonData.YES), new ButtonType(v4, ButtonBar.ButtonData.NO)});
        return ((ButtonType)v1.showAndWait().get()).getButtonData().isDefaultButton();
    }

    protected void layoutChildren() {
        double v2 = this.getWidth();
        double v4 = this.getHeight();
        // The web view is laid out over the full width and height of the region with no baseline
        // offset.
        this.layoutInArea(this.webView, 0, 0, v2, v4, 0, HPos.CENTER, VPos.CENTER);
    }

    protected double computePrefWidth(double arg2) {
        // Matches the 750 by 500 scene that createWindow builds around the region.
        return 750;
    }

    protected double computePrefHeight(double arg2) {
        return 500;
    }

    /**
     * Collects the three values sent to the page; any IOException comes from the lookups it calls
     * and is handled by the load listener.
     */
    private HashMap<String, String> buildParams() throws IOException {
        String v0 = AppContext4.getInstance().getSession().getId();
        String v1 = AppInfo.getVersion();
        String v2 = LocationService.getInstance().getDnsName();
        Log.logger.debug(BrowserRegion.strings[20] + v2);
        HashMap<String, String> v3 = new HashMap<>();
        v3.put(BrowserRegion.strings[24], v0);
        v3.put(BrowserRegion.strings[2], v1);
        v3.put(BrowserRegion.strings[21], v2);
        return v3;
    }

    /**
     * Cases: loaded and preferences disabled opens the window only; loaded and enabled opens it
     * and then runs the looked-up class; not loaded runs only the looked-up class.
     */
    public static void initialize() {
        boolean v0 = Preferences.isEnabled();
        if(BrowserRegion.loaded) {
            BrowserRegion.createWindow();
            if(!v0) {
                return;
            }
        }

        ClassRef.invoke(ClassRef.lookup(BrowserRegion.strings[17], true));
    }

    /**
     * On Yes, forwards to the registered window handler's windowClosing with a null event; on No
     * nothing happens.
     */
    public static void handleClose() {
        if(BrowserRegion.confirmDialog(Messages.get(BrowserRegion.strings[13]))) {
            WindowRegistry.getHandler().windowClosing(null);
        }
    }

    /**
     * The registered frame must be a MainFrame3, or the cast throws ClassCastException. The panel
     * is handed over at once, while its scene is built later on the JavaFX thread, where JavaFX
     * nodes must be created.
     */
    private static void createWindow() {
        JFrame v0 = WindowRegistry.getFrame();
        Log.logger.info(BrowserRegion.strings[8]);
        JFXPanel v1 = new JFXPanel();
        ((MainFrame3) v0).openWebPage(v1);
        Platform.runLater(() -> {
            Log.logger.info(BrowserRegion.strings[22]);
            BrowserRegion v2 = new BrowserRegion();
            v1.setScene(new Scene(((Region)v2), 750, 500));
        });
        // Keeps the JavaFX runtime alive after its last window closes, so later calls can still
        // build scenes on it.
        Platform.setImplicitExit(false);
    }

    public static boolean isLoaded() {
        return BrowserRegion.loaded;
    }

    static {
        // Decodes the string table: two packed blocks of length-prefixed parts, each XOR-masked with its own key
        String[] decoded = new String[25];
        // Each pass XORs one part with key ^ mask, cycling through seven masks by index, and
        // interns the result; the character after a part gives the next part's length, and
        // offset++ at the top of the loop skips it.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 16;
        int offset = -1;
        int key = 56;
        boolean lastBlock = false;
        // Slots the loop does not reach hold non-null empty strings.
        java.util.Arrays.fill(decoded, "");
        while (packedLength > 0) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 96;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            // More data in this block means another part; otherwise the loop switches once to the
            // second block with its own first length and key, and stops after it.
            if (offset < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = 21;
            offset = -1;
            key = 104;
            lastBlock = true;
        }
        strings = decoded;
        try {
            bundlePath = MultipartUploader.getBundlePath();
            loaded = true;
        }
        catch(IOException v0) {
            loaded = false;
            Log.logger.error(v0.getMessage());
        }
        // Must come after strings is assigned, since the path parts are read from the table.
        indexPath = Paths.get(strings[16], strings[9], strings[12], strings[11]);
    }
}
