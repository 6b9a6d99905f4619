/*
 * Shows a modal dialog that edits a project's name, description, date, target type and patch mode,
 * and moves the project through its design, compiled and published stages. The constructor builds
 * the form, loads the project into the fields with transferData(false), and only then attaches
 * listeners. Any edit goes through enableSubmit, and the confirm button writes the fields back and
 * saves. The stage button dispatches on the project's stage: it starts an asynchronous build,
 * copies the build output to a chosen folder, or moves the project back to compiled. The int state
 * and the ready and committed flags decide which controls updateEnabled turns on.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

public class PublishDialog extends JDialog implements KeyHandler {

   /**
    * Set at the end of static initialisation to table entry 27, the same entry resolveTargetPath
    * appends when the chosen folder equals the root.
    */
   private static final String fallbackName;

   private static final long serialVersionUID = 1L;
   /**
    * Project being edited; being transient, default serialization of the dialog skips it.
    */
   private transient Project document;

   public Project getDocument() {
      return document;
   }

   private JTextField nameField;
   private JTextArea descriptionArea;
   private JXDatePicker datePicker;
   private JComboBox<String> typeCombo;
   private JButton closeButton;
   private JButton confirmButton;

   private JButton publishButton;

   /**
    * Value returned by showDialog: finishEdit copies ready into it and finishPublish clears it.
    */
   private boolean saved = false;
   /**
    * Kept in step with the document's stage by setStage, which writes both.
    */
   private PublishStage stage;
   private JComboBox<String> modeCombo;
   /**
    * Last mode read from the combo or the document; setMode compares against it to decide whether
    * the workspace counts as modified.
    */
   private PatchMode mode;
   private int state = 0; // 0 = idle, 1 = publishing, 2 = finished

   private JLabel statusLabel;
   /**
    * True after any edit; it enables confirm and disables the stage button, so edits must be
    * confirmed before a stage action.
    */
   private boolean ready;
   /**
    * Set when the patch settings are accepted in tryClose; while it is true and the dialog is
    * idle, the close button stays disabled.
    */
   private boolean committed;

   private JButton demoButton;

   /**
    * Workspace backup flag as it was before a build; cleanup puts it back.
    */
   private boolean backup;

   /**
    * Called by every field listener; it sets the buttons directly instead of through
    * updateEnabled, and the demo button only comes on when a patch mode is chosen.
    */
   private void enableSubmit() {
      ready = true;
      confirmButton.setEnabled(true);
      publishButton.setEnabled(false);
      demoButton.setEnabled(mode != PatchMode.DISABLED);
   }

   /**
    * The fields must exist before transferData(false) fills them, and listeners are attached only
    * afterwards, so loading the values does not go through enableSubmit.
    */
   public PublishDialog(Window parent, Project doc) {
      super(parent, Messages.get(strings[17]), Dialog.ModalityType.APPLICATION_MODAL);
      ready = false;
      committed = false;
      document = doc;

      getContentPane().setLayout(new MigLayout("", strings[33], strings[38]));
      {
         JLabel label = new JLabel(Messages.get(strings[15]));
         getContentPane().add(label, strings[5]);
      }
      {
         nameField = new JTextField();
         getContentPane().add(nameField, strings[49]);
      }
      JLabel descriptionLabel = new JLabel(Messages.get(strings[21]));
      getContentPane().add(descriptionLabel, strings[43]);
      {
         descriptionArea = new JTextArea();
         descriptionArea.setFont(descriptionLabel.getFont());
         descriptionArea.setLineWrap(true);
         descriptionArea.setWrapStyleWord(true);

         JScrollPane scrollPane = new JScrollPane(descriptionArea);
         getContentPane().add(scrollPane, strings[62]);
      }

      {
         JLabel label = new JLabel(Messages.get(strings[47]));
         getContentPane().add(label, strings[64]);
      }
      {
         datePicker = new JXDatePicker();
         getContentPane().add(datePicker, strings[9]);
      }
      {
         JLabel label = new JLabel(Messages.get(strings[59]));
         getContentPane().add(label, strings[50]);
      }
      {
         // NONE is left out, so combo index i stands for the constant at ordinal i + 1 as long as
         // NONE is first; getSelectedKind and setKind both rely on this offset.
         Vector<String> values = new Vector<>(TargetType.values().length);
         for (TargetType type : TargetType.values()) {
            if (type != TargetType.NONE) {
               values.add(type.getLabel());
            }
         }
         typeCombo = new JComboBox<>(values);
         getContentPane().add(typeCombo, strings[13]);
      }
      {
         JLabel label = new JLabel(Messages.get(strings[1]));
         getContentPane().add(label, strings[31]);
      }
      {
         // The three entries, in order, match indices 0, 1 and 2, which getModeFromCombo and
         // setMode map to DISABLED, DEMO_PATCH and DEMO_HQ_FLATTEN.
         Vector<String> values = new Vector<>();
         values.add(Messages.get(strings[56]));
         values.add(Messages.get(strings[16]));
         values.add(Messages.get(strings[67]));
         modeCombo = new JComboBox<>(values);
         getContentPane().add(modeCombo, strings[61]);
      }
      {
         JLabel label = new JLabel(Messages.get(strings[24]));
         getContentPane().add(label, strings[2]);
      }
      {
         statusLabel = new JLabel(strings[65]);
         getContentPane().add(statusLabel, strings[39]);
      }
      {
         demoButton = new JButton(Messages.get(strings[6]));
         getContentPane().add(demoButton, strings[10]);
         // Opens the patch settings through tryClose.
         demoButton.addActionListener(e -> tryClose());
      }
      {
         confirmButton = new JButton();
         confirmButton.setIcon(IconLoader.load(strings[26], strings[22], 12));
         getContentPane().add(confirmButton, strings[0]);
      }
      {
         publishButton = new JButton(Messages.get(strings[51]));
         getContentPane().add(publishButton, strings[57]);
      }
      {
         closeButton = new JButton();
         closeButton.setIcon(IconLoader.load(strings[68], strings[8], 12));
         getContentPane().add(closeButton, strings[30]);
      }

      // Packing first gives the dialog its size, so it can be centred on the parent.
      pack();
      setLocationRelativeTo(parent);

      transferData(false);
      bindListeners();
   }

   /**
    * Asks for patch settings for the mode in the combo. If they are accepted, it detaches the
    * project, marks the edit as committed, blocks window closing and resets the stage to DESIGN.
    * startPublish stops when this returns false.
    */
   private boolean tryClose() {
      boolean flag = PatchSettingsDialog.showDialog(SwingUtilities.getWindowAncestor(this), getModeFromCombo(), false);
      if (flag) {
         detachCurrent();
         committed = true;

         // Window closing does nothing until cleanup restores HIDE_ON_CLOSE.
         setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

         resetToDesign();

         updateButtons();
         updateEnabled();
      }
      return flag;
   }

   public static void detachDocument(Project document) {
      Workspace.getInstance().detachProjects(Arrays.asList(document), false);
   }

   private void detachCurrent() {
      detachDocument(document);
   }

   /**
    * Sets ready so confirm turns on, and drops the stage to DESIGN with state 0.
    */
   private void resetToDesign() {
      ready = true;
      document.invalidate();
      setStage(PublishStage.DESIGN, 0);
   }

   private void bindListeners() {
      Colors.addDocumentListener(nameField, 
            evt -> enableSubmit());
      Colors.addDocumentListener(descriptionArea, evt -> enableSubmit());
      datePicker.addActionListener(e -> enableSubmit());
      typeCombo.addActionListener(e -> enableSubmit());
      // getModeFromCombo is called for its side effect of updating mode, so the demo-button check
      // in enableSubmit sees the new choice.
      modeCombo.addActionListener(e -> {
         getModeFromCombo();
         enableSubmit();
      });

      confirmButton.addActionListener(e -> finishEdit());
      publishButton.addActionListener(e -> handleStageAction());
      closeButton.addActionListener(e -> closeDialog());
   }

   /**
    * saved takes ready before transferData(true) resets ready to committed, which is false here.
    * For example, after an edit ready is true, so saved becomes true; afterwards confirm turns off
    * and the stage button can turn on.
    */
   private void finishEdit() {
      saved = ready;
      document.invalidate();
      committed = false;
      transferData(true);
      this.detachCurrent();
      document.save();
   }

   /**
    * Dispatches on the document's stage, not the cached field; any other stage does nothing, but
    * the enabled states are still refreshed.
    */
   private void handleStageAction() {
      switch (document.getStage()) {
         case COMPILED:
            publishDirectory();
            break;

         case DESIGN:
            startPublish();
            break;

         case PUBLISHED:
            markCompiled();
            break;
      }
      updateEnabled();
   }

   /**
    * Hiding the modal dialog makes setVisible in showDialog return; while publishing, state drops
    * to 0 at once, without waiting for the cancel to finish.
    */
   private void closeDialog() {
      if (state != 1) {
         setVisible(false);
         return;
      }
      // While publishing, cancel the running task instead of hiding the dialog
      Workspace.getInstance().cancelTask();
      state = 0;
   }

   /**
    * While publishing, the publish button shows the running label and icon whatever the stage;
    * otherwise they follow the cached stage.
    */
   private void updateButtons() {
      PublishStage stage = getStage();

      String publishText;
      ImageIcon publishIcon;
      String checkText;
      String closeText;

      checkText = Messages.get(strings[46]);
      closeText = Messages.get(state != 1 ? strings[36] : strings[29]);

      if (state == 1) {
         publishText = Messages.get(strings[32]);
         publishIcon = IconLoader.load(strings[23], strings[7], 16);
      } else {
         switch (stage) {
            case DESIGN:
               publishText = Messages.get(strings[54]);
               publishIcon = IconLoader.load(strings[34], strings[35], 16);
               break;

            case PUBLISHED:
               publishText = Messages.get(strings[4]);
               publishIcon = IconLoader.load(strings[28], strings[52], 16);
               break;

            case COMPILED:
               publishText = Messages.get(strings[37]);
               publishIcon = IconLoader.load(strings[68], strings[41], 16);
               break;

            default:
               publishText = "";
               publishIcon = IconLoader.load(strings[63], "", 16);
         }
      }

      publishButton.setText(publishText);
      publishButton.setIcon(publishIcon);

      confirmButton.setText(checkText);

      closeButton.setText(closeText);

      demoButton.setIcon(IconLoader.load(strings[20], strings[42], 16));
   }

   private TargetType getSelectedKind() {
      // Index 0 maps to values()[1], matching the combo built without NONE.
      return TargetType.values()[typeCombo.getSelectedIndex() + 1];
   }

   private PublishStage getStage() {
      return stage;
   }

   /**
    * Also stores the result in mode; an index of -1 (no selection) falls to DISABLED like any
    * unlisted index.
    */
   private PatchMode getModeFromCombo() {
      switch (modeCombo.getSelectedIndex()) {
         case 1: {
            mode = PatchMode.DEMO_PATCH;
            break;
         }

         case 2: {
            mode = PatchMode.DEMO_HQ_FLATTEN;
            break;
         }

         default: {
            mode = PatchMode.DISABLED;
            break;
         }
      }

      return mode;
   }

   /**
    * The workspace is marked modified only when the value differs from the current mode field.
    */
   private void setMode(PatchMode value) {
      if (mode != value) {
         Workspace.getInstance().markModified();
      }
      mode = value;
      switch (mode) {
         // The default shares DISABLED's branch, so any other mode selects index 0.
         default:
         case DISABLED: {
            modeCombo.setSelectedIndex(0);
            break;
         }

         case DEMO_PATCH: {
            modeCombo.setSelectedIndex(1);
            break;
         }

         case DEMO_HQ_FLATTEN: {
            modeCombo.setSelectedIndex(2);
            break;
         }
      }
   }


   @Override
   public boolean handleKeyEvent(KeyEvent evt) {
      return true;
   }

   /**
    * setVisible blocks until the modal dialog is hidden, so the key handler stays registered only
    * while it is shown.
    */
   public boolean showDialog() {
      AppContext3.getInstance().addKeyHandler(this);
      setVisible(true);
      AppContext3.getInstance().removeKeyHandler(this);
      return saved;
   }

   /**
    * With top true, the fields are written into the document; with false, the document is loaded
    * into the fields. Both paths end by setting ready to committed and refreshing the buttons.
    */
   private void transferData(boolean top) {
      if (top) {
         document.setName(nameField.getText());
         document.setDescription(descriptionArea.getText());
         document.setDate(datePicker.getDate());
         TargetType type = getSelectedKind();
         document.setTargetType(type);
         // A document reported as outdated drops back to DESIGN, which also resets state to 0.
         if(document.isOutdated()) {
            setStage(PublishStage.DESIGN, 0);
         }

         PatchMode mode = getModeFromCombo();
         document.setPatchMode(mode);

         ready = committed;
         updateButtons();
         updateEnabled();
      } else {
         nameField.setText(document.getName());
         descriptionArea.setText(document.getDescription());
         datePicker.setDate(document.getDate());
         setKind(document.getTargetType());

         mode = document.getPatchMode();
         setMode(mode);

         // Passes the current state so that loading leaves it unchanged.
         setStage(document.getStage(), state);

         ready = committed;
         updateButtons();
         updateEnabled();
      }
   }

   /**
    * Also writes the type back to the document; a type at ordinal 0 gives index -1, which clears
    * the combo selection.
    */
   private void setKind(TargetType type) {
      document.setTargetType(type);
      typeCombo.setSelectedIndex(type.ordinal() - 1);
   }

   /**
    * The parameter shadows the field. The status label shows the stage only for the workspace's
    * active project.
    */
   private void setStage(PublishStage value, int state) {
      this.state = state;
      stage = value;
      document.setStage(stage);

      if(document == Workspace.getInstance().getActiveProject()) {
         statusLabel.setText(stage.getLabel());
      } else {
         statusLabel.setText(Messages.get(strings[55]));
      }
   }

   /**
    * While publishing, everything is disabled and the close button comes back on as a cancel
    * button unless a cancel is already running. When idle, with committed and ready both true
    * after tryClose, confirm is on and both the stage and close buttons are off.
    */
   private void updateEnabled() {
      boolean flag = state != 1;

      Colors.setEnabledRecursive(this, flag);
      confirmButton.setEnabled(flag && ready);
      demoButton.setEnabled(flag && mode != PatchMode.DISABLED);

      boolean publishFlag = document == Workspace.getInstance().getActiveProject() && flag;
      publishButton.setEnabled(publishFlag && !ready);

      closeButton.setEnabled(state == 1 && !Workspace.getInstance().isCancelling()
            || flag && !committed);
   }

   /**
    * Returns a future already holding SKIPPED while a build runs, and null when the user declines.
    * The build always runs in DEMO_HQ_FLATTEN mode: if another mode is chosen, it switches, asks
    * for patch settings and confirms the edit first.
    */
   private CompletableFuture<Outcome> startPublish() {
      if(state == 1) {
         return CompletableFuture.supplyAsync(()-> Outcome.SKIPPED);
      }

      Workspace doc = Workspace.getInstance();

      // Unsaved files are saved, the current task is cancelled and the workspace reloaded before
      // the files are counted.
      if(doc.hasUnsavedFiles()) {
         Log.LOGGER.error(strings[18]);

         doc.saveAll(true, true, this);

         doc.cancelTask();
         doc.reload();
      }

      Set<?> files = doc.getFiles();

      if(JOptionPane.showConfirmDialog(this, Messages.get(strings[58], files.size()),
            Messages.get(strings[60], 3), JOptionPane.OK_CANCEL_OPTION)
            !=JOptionPane.OK_OPTION) {
         return null;
      }

      if(getModeFromCombo()!=PatchMode.DEMO_HQ_FLATTEN) {
         setMode(PatchMode.DEMO_HQ_FLATTEN);

         if(!tryClose()) {
            return null;
         }

         finishEdit();
      }

      // The previous flag is kept so cleanup can restore it however the build ends.
      backup = doc.getBackupFlag();
      doc.setBackupFlag(true);

      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

      state = 1;

      transferData(true);

      // Both continuations run through invokeLater, so Swing components are updated on the event
      // thread; SUCCESS finishes the publish and any other outcome rolls back.
      return doc.build(null).thenApplyAsync(outcome -> {
         if (outcome == Outcome.SUCCESS) {
            finishPublish();
         } else {
            rollbackToDesign();
         }

         return outcome;
      }, SwingUtilities::invokeLater).exceptionallyAsync(t ->{
         Log.LOGGER.error(strings[53]);
         Log.LOGGER.error(Log.stackTrace(t));

         if (state < 2) {
            rollbackToDesign();
         }
         return Outcome.SKIPPED;
      }, SwingUtilities::invokeLater);
   }

   private void rollbackToDesign() {
      setStage(PublishStage.DESIGN, 0);
      cleanup();
   }

   /**
    * Accepting the offer runs publishDirectory later through invokeLater, after this callback
    * returns.
    */
   private void finishPublish() {
      setStage(PublishStage.COMPILED, 2);
      committed = false;
      ready = false;
      document.markBuilt();
      cleanup();
      saved = false;

      if (JOptionPane.showConfirmDialog(this, Messages.get(strings[48]),
            Messages.get(strings[45]),
            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
         SwingUtilities.invokeLater(this::publishDirectory);
      }
   }

   /**
    * Restores the backup flag, detaches the project, lets the window close again, refreshes the
    * controls and notifies the workspace.
    */
   private void cleanup() {
      Workspace.getInstance().setBackupFlag(backup);
      detachCurrent();
      setDefaultCloseOperation(HIDE_ON_CLOSE);
      updateButtons();
      updateEnabled();
      Workspace.getInstance().fireChanged();
   }

   private static final String[] strings;

   /**
    * Returns null when there are no outputs, no current document, the chooser is cancelled or the
    * result is not usable. For example, choosing /out for a project named demo gives /out/demo,
    * and entry 25 replaces the name if resolving it throws.
    */
   public Path resolveTargetPath() {
      List<?> out = document.getOutputs();
      if(out.isEmpty()) {
         return null;
      }

      BaseDocument doc = (BaseDocument) DocumentManager.getInstance().getCurrentDocument();
      if(doc==null) {
         Log.LOGGER.error(strings[44]);
         return null;
      }

      Path dir = doc.getLastDirectory();
      Path currentRoot = doc.getRootDirectory();
      if(PathChecks.isUnusable(dir)) {
         dir = currentRoot;
      }

      Path destDir = FileChooser.chooseDirectory(Messages.get(strings[3]),
            dir, this);
      if(destDir==null) {
         return null;
      }

      try {
         destDir = destDir.resolve(document.getName());
      }catch (Exception e){
         Log.LOGGER.error(Log.stackTrace(e));
         destDir = destDir.resolve(strings[25]);
      }

      // A folder equal to the root gets the entry-27 subfolder, so output is not written straight
      // into the root.
      if(destDir.equals(currentRoot)) {
         try {
            destDir = destDir.resolve(strings[27]);
         } catch (Exception e) {
            Log.LOGGER.error(Log.stackTrace(e));
            return null;
         }
      }

      destDir = LocationService.normalize(destDir);
      if(!Preferences.isUsable(destDir)) {
         destDir = null;
      }

      return destDir;
   }

   /**
    * Refuses while a build runs; writing the fields first makes sure the folder name uses the
    * current project name.
    */
   private boolean publishDirectory() {
      if(state==1) {
         return false;
      }

      transferData(true);

      Path targetDir = resolveTargetPath();
      if(targetDir == null) {
         return false;
      }

      Path oldDir;

      Workspace doc = Workspace.getInstance();
      oldDir = doc.getOutputDirectory();

      try {
         if(!Preferences.checkTarget(targetDir, true)) {
            return false;
         }

         // The stage is set before copying, and the catch below sets it back to COMPILED if the
         // copy or any later step throws.
         setStage(PublishStage.PUBLISHED, 2);
         // Copies the workspace output directory recursively into the target, creating the target
         // if needed.
         FileUtils.copyDirectory(oldDir.toFile(), targetDir.toFile());

         doc.setPublishedDirectory(targetDir);

         this.document.setPublishPath(targetDir);

      } catch(Exception e) {
         setStage(PublishStage.COMPILED, 2);
         Log.LOGGER.error(new StringBuilder(strings[14]).append(oldDir)
               .append(strings[66]).append(targetDir).toString());
         Log.LOGGER.error(Log.stackTrace(e));

         detachCurrent();

         JOptionPane.showMessageDialog(null, new StringBuilder(strings[11])
               .append(targetDir).toString(), "", JOptionPane.ERROR_MESSAGE);
         return false;
      }

      updateButtons();

      String text = strings[19];
      String title = strings[12];
      int result = JOptionPane.showConfirmDialog(null, Messages.get(strings[40], text, title, targetDir),
            "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

      if(result==JOptionPane.YES_OPTION) {
         ClassRef.open(targetDir);
      }
      return true;
   }

   /**
    * Refuses while a build runs; otherwise it moves the stage to COMPILED with state 2 and writes
    * the fields.
    */
   private boolean markCompiled() {
      if(state==1) {
         return false;
      }

      setStage(PublishStage.COMPILED, 2);

      transferData(true);
      return true;
   }

   static {
      // Decodes the string table
      String[] dest = new String[69];
      // Each slot starts as a string, not null, so any slot the loop leaves unwritten can still be
      // read.
      java.util.Arrays.fill(dest, "");
      int destIndex = 0;
      String mask = "";
      int maskLength = mask.length();
      char key = '\u001c';
      int start = -1;
      int seed = 81;
      boolean lastMask = false;
      while(maskLength > 0) {
         start++;
         // Each segment's length is the character just before it; its characters are XORed with
         // the seed combined with one of seven constants chosen by position.
         char[] buffer = mask.substring(start, start + key).toCharArray();
         int i = 0;
         do {
            int k2;
            switch(i % 7) {
               case 0:
                  k2 = 84;
                  break;
               case 1:
                  k2 = 41;
                  break;
               case 2:
                  k2 = 27;
                  break;
               case 3:
                  k2 = 5;
                  break;
               case 4:
                  k2 = 74;
                  break;
               case 5:
                  k2 = 124;
                  break;
               default:
                  k2 = 39;
                  break;
            }
            buffer[i] = (char)(buffer[i] ^ (seed ^ k2));
            i++;
         } while(i < buffer.length);

         dest[destIndex++] = new String(buffer).intern();
         start += key;
         if(start < maskLength) {
            key = mask.charAt(start);
            continue;
         }
         // After the first source runs out, a second pass with its own seed and first length runs
         // once, and lastMask ends it.
         if(lastMask) {
            break;
         }
         mask = "";
         maskLength = mask.length();
         key = '\u001e';
         start = -1;
         seed = 122;
         lastMask = true;
      }
      strings = dest;
      // Read only after the table is assigned, so it takes the decoded entry.
      fallbackName = strings[27];
   }
}
