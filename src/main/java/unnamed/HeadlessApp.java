package unnamed;

import annotations.Marker;

import java.awt.Window;
import java.nio.file.Path;
import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class HeadlessApp extends AppContext2 {
  
  protected boolean running;
  public static boolean platformStarted;
  private static final String[] strings;

  // Decodes the string table from a blob of length-prefixed segments
  static {
    String[] decoded = new String[2];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int segmentLength = '\u0007';
    int[] mask = {35, 115, 55, 118, 64, 16, 113};
    int pos = -1;

    while(blobLength > 0) {
      char[] chars = blob.substring(++pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (72 ^ mask[index % 7]));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if((pos += segmentLength) >= blobLength) {
        break;
      }
      segmentLength = blob.charAt(pos);
    }

    strings = decoded;
    platformStarted = false;
  }
  
  @Marker
  public HeadlessApp() {

  }
  
  @Override
  public boolean isRunning() {
    return this.running;
  }

  @Override
  public PerformanceLevel getPerformanceLevel() {
    return PerformanceLevel.MEDIUM;
  }

  @Override
  @Deprecated
  public void init() {
  }

  @Override
  @Deprecated
  public void dispose() {
  }

  public static HeadlessApp current() {
    AppContext2 instance = AppContext2.instance();
    return instance instanceof HeadlessApp ?(HeadlessApp)instance: null;
  }

  @Override
  public Object runCommand(Command command, Object argument) {
    return true;
  }

  @Override
  public void update() {

  }

  @Override
  public ViewController getViewController() {
    return null;
  }

  @Override
  public void reset() {

  }

  @Override
  public boolean showPart(DocumentPart part, BaseDocument document) {
    return false;
  }

  @Override
  public void queueCommand(Command command, Object argument) {

  }

  @Override
  public ButtonFactory createButtonFactory(Document2 document, String name) {
    return null;
  }

  @Override
  public void attachDocument(Document2 document, String name) {

  }

  @Override
  public boolean closeDocument(Document2 document) {
    return true;
  }

  @Override
  public Canvas getCanvas() {
    return null;
  }

  @Override
  public boolean prepareUi() {
    startPlatform();
    return true;
  }

  @Override
  public void showMessage(Messages title, Messages message, LogLevel level, Icon icon) {
  }

  @Override
  public boolean canLoad(LevelFile file) {
    return true;
  }

  @Override
  public AppWindow getAppWindow() {
    return null;
  }

  @Override
  public boolean switchView(int index, ViewMode mode) {
    return false;
  }

  @Override
  public boolean confirm(Messages title, Messages message, LogLevel level) {
    return true;
  }

  @Override
  public boolean hasConsole() {
    return false;
  }

  @Override
  public boolean canAccess(Path path) {
    return PathAccess.isAccessible(path);
  }

  @Override
  public JFrame getMainFrame() {
    return null;
  }

  @Override
  @Deprecated
  public JDialog getDialog() {
    return null;
  }

  @Override
  public JFrame getOwnerFrame() {
    return null;
  }

  @Override
  public OpenResult openAt(LocationService location, BaseDocument document, Map<String, String> options) {
    return OpenResult.SUCCESS;
  }

  @Override
  public BaseDocument openDocument(Map<String, String> options, LocationService location, Registry2 registry) {
    return null;
  }

  @Override
  public void install(AppExtension extension) {
  }

  @Override
  public void attach(Object target) {
  }

  @Override
  public void detach(Object target) {
  }

  @Override
  public void closeCanvas(Canvas canvas) {
  }

  @Override
  public void flush() {
  }

  @Override
  public boolean isInteractive() {
    return false;
  }

  @Override
  public boolean isPlatformSpecific() {
    return false;
  }

  @Override
  public boolean isPlatformStarted() {
    return platformStarted;
  }

  @Override
  public String getTitle() {
    return strings[0];
  }

  @Override
  public String getSubtitle() {
    return strings[1];
  }

  @Override
  public void showDetails(Window window, Messages title, Messages message, String details) {
  }

  public static void startPlatform() {
    if(!platformStarted) {
      platformStarted = true;
      new JFXPanel();
      Platform.setImplicitExit(false);
    }

  }

  public static void stopPlatform() {
    Platform.exit();
  }
}
