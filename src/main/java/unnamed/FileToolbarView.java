/*
 * A dockable view that extends LinkBox and builds a toolbar of open, view, sort, toggle and
 * trailing buttons, each wired to a handler created with this view. openFiles and saveFile run
 * file dialogs and hand the chosen files to the Workspace singleton. They share the static
 * lastDirectory, so every instance starts its dialogs in the last folder approved. getTitleText
 * adds the current document path and warns once about each missing path. refresh rebuilds the link
 * spinner's bindings and reinserts its component at container index 1. All text comes from the
 * static strings table by fixed index, which the static initializer fills.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class FileToolbarView extends LinkBox {

  public FileToolbarView(@NonNull final CallHandler ctx, 
  @NonNull final Path id, 
  @NonNull final Context2 _dockCibling) {
    super(ctx, id, _dockCibling);
    this.init(_dockCibling);
  }

  /**
   * The order matters: layout and state come first, then the toolbar and link spinner are assigned
   * so both exist when initListeners runs. The dock action source is installed as the action offer
   * before addActions fills it.
   */
  protected final void init(final Context2 _context) {
    this.initLayout();
    this.initState();
    this.toolbar = this.createToolBar();
    this.linkSpinner = this.createLinkSpinner(_context);
    this.initListeners();
    final DefaultDockActionSource dockActionSource = this.createActionSource();
    this.setActionOffers(dockActionSource);
    this.addActions(dockActionSource);
  }

  @Override
  protected java.nio.file.Path getPersistedPath() {
    return Paths.get(FileToolbarView.strings[17]);
  }

  @Override
  public String getLabel() {
    return Localizer.get(FileToolbarView.strings[8]);
  }

  /** The missing document path the title has warned of already. */
  private java.nio.file.Path warnedPath;

  @Override
  public final String getTitleText() {
    final Project2 project = AppContext4.getInstance().getProject();
    String titleText = Localizer.get(FileToolbarView.strings[11]);
    // Any project that is not a BaseDocument, or a document with an empty path, gets only the base
    // title.
    if (project instanceof BaseDocument) {
      final BaseDocument document = (BaseDocument) project;
      final java.nio.file.Path path = document.getPath();
      if (!Checks.isEmpty(path)) {
        titleText = titleText + FileToolbarView.strings[31] + path.toString() + "";
        // getTitleText may be called many times, so warnedPath limits the dialog to one per
        // missing path. A different missing path replaces it and warns again. The parent is the
        // active window's dialog, or null when no window is active. Type 1 is
        // JOptionPane.INFORMATION_MESSAGE.
        if (!path.toFile().exists() && !path.equals(warnedPath)) {
          warnedPath = path;
          JOptionPane.showMessageDialog((JDialog) AppContext2.getActiveWindow().map(AppContext2::getDialog).orElse(null), 
              Localizer.localize(FileToolbarView.strings[9], FileToolbarView.strings[18], FileToolbarView.strings[6], path.toString()), 
              FileToolbarView.strings[21], 
              1);
        }
      }
    }
    return titleText;
  }

  @Override
  protected final JToolBar createToolBar() {
    // Buttons follow the items from the superclass after a separator. The call order below fixes
    // their left-to-right order.
    final JToolBar toolbar = super.createToolBar();
    toolbar.add(new JToolBar.Separator());
    this.addOpenButtons(toolbar);
    this.addViewButtons(toolbar);
    this.addSortButtons(toolbar);
    this.addToggleButton(toolbar);
    this.addSpacer(toolbar);
    this.addTrailingButton(toolbar);
    return toolbar;
  }

  public void addOpenButtons(final JToolBar _toolbar) {
    final OpenHandler listener = new OpenHandler(this, null);
    final Messages tooltip = new Messages(FileToolbarView.strings[19], new Messages(FileToolbarView.strings[13]));
    final List<String> sources = ButtonFactory.listOf(FileToolbarView.strings[5], FileToolbarView.strings[24]);
    _toolbar.add(ButtonFactory.create(Messages.EMPTY, sources, FileToolbarView.strings[4], null, listener, tooltip, 32));
  }

  public void addViewButtons(final JToolBar _toolbar) {
    final ViewHandler listener = new ViewHandler(this, null);
    final List<String> sources = ButtonFactory.listOf(FileToolbarView.strings[25], FileToolbarView.strings[15]);
    final Messages tooltip = new Messages(FileToolbarView.strings[30]);
    _toolbar.add(ButtonFactory.create(Messages.EMPTY, sources, FileToolbarView.strings[14], null, listener, tooltip, 32));
  }

  public void addSortButtons(final JToolBar _toolbar) {
    final SortHandler listener = new SortHandler(this, null);
    final List<String> sources = ButtonFactory.listOf(FileToolbarView.strings[1], FileToolbarView.strings[33]);
    final Messages tooltip = new Messages(FileToolbarView.strings[28]);
    _toolbar.add(ButtonFactory.create(Messages.EMPTY, sources, FileToolbarView.strings[14], null, listener, tooltip, 32));
    _toolbar.add(new JToolBar.Separator());
  }

  public void addToggleButton(final JToolBar _toolbar) {
    final ToggleHandler listener = new ToggleHandler(this, null);
    final List<String> sources = ButtonFactory.listOf(FileToolbarView.strings[20], FileToolbarView.strings[3]);
    final Messages tooltip = new Messages(FileToolbarView.strings[26]);
    final JToggleButton button = ButtonFactory.createToggle(Messages.EMPTY, sources, FileToolbarView.strings[14], null, listener, tooltip, 32);
    _toolbar.add(button);
    // The initial selection mirrors ToolbarOptions.toggleOption, so the button shows the stored
    // state when the toolbar is created.
    button.setSelected(ToolbarOptions.toggleOption.isEnabled());
  }

  public void addSpacer(final JToolBar _toolbar) {
  }

  public void addTrailingButton(final JToolBar _toolbar) {
    final List<String> sources = ButtonFactory.listOf(FileToolbarView.strings[7]);
    final Messages tooltip = new Messages(FileToolbarView.strings[29]);
    final TrailingHandler listener = new TrailingHandler(this, null);
    // The second argument to add is a layout constraint for the toolbar, unlike the other buttons,
    // which are added without one.
    _toolbar.add(ButtonFactory.create(Messages.EMPTY, sources, FileToolbarView.strings[16], null, listener, tooltip, 32), FileToolbarView.strings[27]);
  }

  private Messages createModeAction() {
    final Workspace current = Workspace.getInstance();
    final boolean modified = current.isModified();
    // The label depends on whether the workspace is currently modified.
    final String name = (modified ? FileToolbarView.strings[23] : FileToolbarView.strings[0]);
    return new Messages(name);
  }

  final void openFiles() {
    final List filters = new ArrayList<>();
    filters.add(Workspace.globFilter.toFileFilter(new Messages(FileToolbarView.strings[32])));
    final Messages title = new Messages(FileToolbarView.strings[2]);
    // The dialog starts in lastDirectory, which may be null. A cancelled dialog returns before
    // lastDirectory or the workspace is touched.
    final FileDialogResult result = FileDialogs.show(DialogMode.OPEN_MULTIPLE, FileToolbarView.lastDirectory, null, filters, null, title);
    if (!result.isApproved()) {
      return;
    }
    final List<File> files = result.getFiles();
    // The next dialog's start folder comes from the parent of result.getFile(), not from each file
    // in the list.
    FileToolbarView.lastDirectory = result.getFile().getParentFile();
    final Workspace workspace = Workspace.getInstance();
    workspace.openFiles((Collection<File>) files);
  }

  final void saveFile() {
    final List filters = new ArrayList<>();
    filters.add(Workspace.globFilter.toFileFilter(new Messages(FileToolbarView.strings[10])));
    final Messages title = new Messages(FileToolbarView.strings[12]);
    final FileDialogResult result = FileDialogs.show(DialogMode.SAVE_ONE, FileToolbarView.lastDirectory, null, filters, null, title);
    if (!result.isApproved()) {
      return;
    }
    final File file = result.getFile();
    // The save folder becomes the start folder for both the open and save dialogs.
    FileToolbarView.lastDirectory = file.getParentFile();
    final Workspace workspace = Workspace.getInstance();
    workspace.saveFile(file);
  }

  public void refresh() {
    // The old content is cleared and the spinner component at index 1 is removed before rebinding.
    // Repeated refreshes therefore keep a single spinner component in that slot and do not stack
    // copies. A selection that is still set is logged as an error, not cleared.
    this.linkBox.clear();
    if (this.linkSpinner.getSelected() != null) {
      Log.logger.error(FileToolbarView.strings[22]);
    }
    if (this.getContainer().getComponentCount() > 1) {
      this.getContainer().remove(1);
    }
    final LinkModel links = new LinkModel();
    final LinkListener listener1 = new LinkListener(links, this.offsetSpinner);
    // The links model and the workspace model table are bound to the spinner on every refresh. The
    // event list model is bound only when debug mode is enabled.
    this.linkSpinner.bind(links, this.offsetSpinner, listener1);
    final ModelSource table = Workspace.getInstance().getModelSource();
    final ColumnTable columns = new ColumnTable(table, this.offsetSpinner);
    this.linkSpinner.bind(table, this.offsetSpinner, columns);
    if (CheckItem.anyEnabled(CheckItem.DebugMode)) {
      final ListModel events = new ListModel(Workspace.getInstance());
      final ListListener listener2 = new ListListener(events, this.offsetSpinner);
      this.linkSpinner.bind(events, this.offsetSpinner, listener2);
    }
    this.linkSpinner.refresh();
    // The component is inserted after binding and refreshing, at index 1, which is the slot the
    // earlier removal freed.
    this.getContainer().add(this.linkSpinner.getComponent(), 1);
    if (Console2.getHandler() != null) {
      this.linkBox.append("");
    }
  }

  @Nullable2
  public static File lastDirectory;

  /**
   * Every label, tooltip, path and message in this class is read from this table by position, so
   * reordering entries changes which text each call shows.
   */
  private static final String[] strings;

  // decodes the string table from its two encoded blocks
  static {
    // The table is prefilled, so any slot the loop does not write holds an empty string rather
    // than null.
    final String[] decoded = new String[34];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    // The first chunk's length is given here. Each later chunk's length is the character that
    // follows the previous chunk in the encoded text.
    char chunkLength = '"';
    int position = -1;
    int key = 29;
    boolean lastPart = false;
    while (encodedLength > 0) {
      // Incrementing the position skips the length character read at the end of the previous pass.
      // It also turns the initial -1 into 0.
      position++;
      final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        final int mask;
        // Each character is XORed with the block key combined with one of seven masks, chosen by
        // the character's index modulo 7.
        switch (i % 7) {
          case 0:
            mask = 82;
            break;
          case 1:
            mask = 7;
            break;
          case 2:
            mask = 66;
            break;
          case 3:
            mask = 4;
            break;
          case 4:
            mask = 123;
            break;
          case 5:
            mask = 70;
            break;
          default:
            mask = 33;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      // When the first block is exhausted, the loop switches to the second block with its own key
      // and first chunk length. lastPart makes the end of that block stop the loop.
      if (lastPart) {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u0014';
      position = -1;
      key = 100;
      lastPart = true;
    }
    strings = decoded;
    lastDirectory = null;
  }
}
