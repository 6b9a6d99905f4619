/*
 * A settings dialog that lays out a tabbed pane of Swing controls and copies their values into the
 * current map layer's LayerSettings and the session. The constructor builds the tabs in a fixed
 * order, then calls syncControls and updateLayout to fill the controls and show the panels that
 * match the selected radio button. Control listeners go through applySelectionToProject into
 * applyToSettings and applyFlagsToSession. The updating flag suppresses those write-backs while
 * syncControls or loadFromSettings push stored values into the widgets. The static
 * selectedTabIndex and overrideFlags are shared by all instances, and several methods take a
 * different path depending on whether overrideFlags is null.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Besides building its own tabs, the dialog acts as a KeyHandler for the session while it is
 * shown: setVisible registers it and dispose or hiding removes it.
 */
public class SettingsDialog2 extends JDialog implements KeyHandler {

   /**
    * Static, so the last tab chosen by the user carries over to later dialogs. onTabChanged writes
    * it and updateLayout reselects it.
    */
   private static int selectedTabIndex;
   private static final long serialVersionUID = 1L;

   /**
    * The constructor rejects a null argument with requireNonNull, so the session lookups through
    * this field can assume it is set.
    */
   @NonNull
   private CallHandler project;

   private JPanel contentPanel;
   private JTabbedPane tabs;

   private JPanel generalPanel;
   private JRadioButton radioFirst;
   private JRadioButton radioSecond;
   private JRadioButton radioThird;
   private JPanel radioPanel;
   private JPanel secondaryPanel;
   private JPanel unitsPanel;
   private JPanel displayPanel;
   private JPanel scalePanel;
   private JPanel mapPanel;
   private ResultPanel resultPanel;
   private JPanel mainPanel;

   private FontComboBox sampleCombo;
   private JCheckBox secondCheck;
   private JCheckBox firstCheck;
   private JComboBox<Object> modeCombo;
   private JSlider widthSlider;
   private JSlider heightSlider;
   private JSlider depthSlider;
   private JSlider speedSlider;
   private JSlider thicknessSlider;
   private JSlider distanceSlider;
   private JSlider lengthSlider;
   private JSlider opacitySlider;
   private JSlider countSlider;
   private JSlider radiusSlider;
   /**
    * Unlike most controls, this slider and the three below are package-visible rather than
    * private.
    */
   JSlider offsetXSlider;
   private JSlider offsetYSlider;
   private JSlider offsetZSlider;
   JSlider overlaySlider;

   JSlider zoomLimitSlider;
   JSlider panLimitSlider;

   /**
    * Reentrancy guard. While true, applySelectionToProject, applyToSettings, syncControls and the
    * apply* session methods return without acting. This stops values pushed into controls from
    * being written straight back.
    */
   private boolean updating = false;

   /**
    * Bound to Escape in the constructor. It goes through dispose, so closing this way also
    * unregisters the key handler.
    */
   private ActionListener escapeListener = e -> dispose();
   private PopupPanel popupPanel;

   private JLabel statusLabel;
   /**
    * Only whether this is null is ever read here; the array contents are not used. The static
    * initializer sets it to null.
    */
   private static int[] overrideFlags;
   /**
    * 165 entries filled by the static initializer and used as layout constraints, localization
    * keys, fonts and comparison keys throughout the class.
    */
   private static final String[] strings;

   // Decodes the string table used by this dialog.
   static {
      // The array is prefilled with empty strings, so any slot the decoding loop does not reach
      // reads as "" rather than null.
      String[] decoded = new String[165];
      int count = 0;
      String blob = "";
      int blobLength = ""
            .length();
      // The length of the first chunk. Each later chunk's length is read from the character that
      // follows the previous chunk.
      char chunkLength = '\b';
      setOverrideFlags(null);
      // position starts at -1 because each pass increments it before taking the substring. The
      // skipped character is the length prefix of the chunk.
      int position = -1;
      int key = 5;
      boolean lastBlob = false;
      java.util.Arrays.fill(decoded, "");
      while (blobLength > 0) {
         position++;
         char[] chars = blob.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The per-character mask cycles through seven values by index modulo 7 and is XORed
            // with key before being applied to the character.
            switch (index % 7) {
               case 0:
                  mask = 5;
                  break;
               case 1:
                  mask = 4;
                  break;
               case 2:
                  mask = 85;
                  break;
               case 3:
                  mask = 9;
                  break;
               case 4:
                  mask = 15;
                  break;
               case 5:
                  mask = 89;
                  break;
               default:
                  mask = 90;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         // Each decoded chunk fills the next slot in order, so a string's index is its position
         // across both blobs.
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         // While characters remain in the current blob, the next chunk length is read from them
         // and the loop continues.
         if (position < blobLength) {
            chunkLength = blob.charAt(position);
            continue;
         }
         // Once the second blob has been used up, decoding stops. Otherwise it switches to the
         // second blob with its own starting chunk length and key.
         if (lastBlob) {
            break;
         }
         blob = "";
         blobLength = ""
               .length();
         chunkLength = '\u0012';
         position = -1;
         key = 61;
         lastBlob = true;
      }
      // The final field is assigned only after the whole table has been built. selectedTabIndex is
      // reset to 0 at class load.
      strings = decoded;
      selectedTabIndex = 0;
   }

   /**
    * The minimum size is set again on every layout pass before the superclass lays out the
    * children.
    */
   @Override
   public void doLayout() {
      this.setMinimumSize(new Dimension(430, 450));
      super.doLayout();
   }

   @NonNull
   private AppContext3 getSession() {
      return this.project.getSession();
   }

   /**
    * Order matters here. The radio buttons and radioPanel must exist before buildGeneralTab adds
    * them, the tabs must exist before syncControls and updateLayout read or select them, and any
    * exception is logged, leaving a partly built dialog.
    */
   public SettingsDialog2(JFrame plugin, @NonNull CallHandler projectIn) {
      super(plugin);
      this.project = Objects.requireNonNull(projectIn, strings[104]);
      // Excludes the dialog from toolkit-modal blocking, so other modal dialogs do not lock it.
      this.setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
      var stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
      this.getRootPane().registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

      try {
         this.setSize(437, 500);
         this.setLocationRelativeTo(projectIn.getOwnerComponent());
         this.setTitle(Localizer.translate(strings[26]));
         this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
         this.setResizable(true);

         this.contentPanel = new JPanel();
         this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
         this.contentPanel.setLayout(new BorderLayout(0, 0));
         this.setContentPane(this.contentPanel);

         // 1 is SwingConstants.TOP, which places the tab headers above the content.
         this.tabs = new JTabbedPane(1);
         this.tabs.setBorder(null);
         // An empty constraint is turned into null, which BorderLayout treats as CENTER.
         this.contentPanel.add(this.tabs, strings[29].isEmpty() ? null : strings[29]);

         this.radioFirst = new JRadioButton(Localizer.translate(strings[80]));
         this.radioSecond = new JRadioButton(Localizer.translate(strings[121]));
         this.radioThird = new JRadioButton(Localizer.translate(strings[86]));
         this.radioPanel = new JPanel();
         this.radioPanel.setBorder(null);

         this.buildGeneralTab();
         this.buildUnitsTab();
         // On touch screens the video, options, debug and popup tabs are skipped. Tab indices
         // therefore shift, which is why selectTab checks the tab count.
         if (!CheckItem.TOUCH_SCREEN.isEnabled()) {
            this.buildVideoTab();
            this.buildOptionsTab();
            this.buildDebugTab();
            this.buildPopupTab();
         }

         this.buildMapTab();
         this.buildResultTab();

         // The listener is added after every tab exists. The automatic selection that addTab makes
         // on the first tab therefore does not overwrite the remembered selectedTabIndex.
         this.tabs.addChangeListener(this::onTabChanged);

         this.syncControls();
         this.updateLayout();

      } catch (Exception e) {
         Log.LOGGER.error(Log.format(e));
      }

   }

   /**
    * Builds a chooser with an empty preview panel, which hides the preview. It then drops the
    * chooser panels whose display names match any of five table entries and keeps the rest.
    */
   public static JColorChooser createColorChooser() {
      JColorChooser chooser = new JColorChooser();
      chooser.setPreviewPanel(new JPanel());
      int[] flags = getOverrideFlags();
      AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
      AbstractColorChooserPanel[] panelArray = panels;
      int length = panels.length;

      int indexOfPanel = 0;
      boolean checkBounds = flags == null;
      while (!checkBounds || indexOfPanel < length) {
         AbstractColorChooserPanel panel = panelArray[indexOfPanel];
         String displayName = panel.getDisplayName();
         if (displayName.equals(strings[64])
               || displayName.equals(strings[45])
               || displayName.equals(strings[9])
               || displayName.equals(strings[122])
               || displayName.equals(strings[31])) {
            chooser.removeChooserPanel(panel);
         }

         ++indexOfPanel;
         checkBounds = true;
      }
      return chooser;
   }

   /**
    * Builds the general tab. The three grouped radio buttons decide, through updateLayout, whether
    * mainPanel, secondaryPanel or neither is shown. Every value control feeds
    * applySelectionToProject, directly or through its listener class.
    */
   private void buildGeneralTab() {
      this.generalPanel = new JPanel();
      this.generalPanel.setBorder(null);
      this.tabs.addTab(Localizer.translate(strings[57]), null, this.generalPanel, null);
      this.generalPanel.setLayout(new MigLayout(strings[88], strings[6], strings[132]));
      this.unitsPanel = new JPanel();
      this.unitsPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Localizer.translate(strings[1]), 4, 2, null));
      this.generalPanel.add(this.unitsPanel, strings[15]);
      this.unitsPanel.setLayout(new MigLayout("", strings[137], strings[43]));
      this.unitsPanel.add(this.radioPanel, strings[115]);
      final ButtonGroup group = new ButtonGroup();
      this.radioPanel.setLayout(new MigLayout(strings[107], strings[63], strings[8]));
      this.radioPanel.add(this.radioFirst, strings[158]);
      // radioFirst starts selected, so mainPanel shows until syncControls reads the layer's real
      // mode.
      this.radioFirst.setSelected(true);
      group.add(this.radioFirst);
      this.radioPanel.add(this.radioSecond, strings[74]);
      group.add(this.radioSecond);
      this.radioPanel.add(this.radioThird, strings[44]);
      group.add(this.radioThird);
      this.mainPanel = new JPanel();
      this.unitsPanel.add(this.mainPanel, strings[83]);
      this.mainPanel.setBorder(new EtchedBorder(1, null, null));
      this.mainPanel.setLayout(new MigLayout("", strings[113], strings[135]));
      JLabel widthLabel = new JLabel(Localizer.translate(strings[152]));
      this.mainPanel.add(widthLabel, strings[32]);
      widthLabel.setToolTipText(Localizer.translate(strings[147]));
      // The width is in whole centimetres, 20 to 250, and its labels show centimetres.
      // applyToSettings converts to metres, so 150 becomes 1.5.
      this.widthSlider = new JSlider(20, 250);
      this.widthSlider.addChangeListener(new WidthSliderListener(this));
      LabelFormatter.install(this.widthSlider, value -> new UnitConversion<>(LengthUnit.CENTIMETER, value).format(0));
      this.mainPanel.add(this.widthSlider, strings[102]);
      JLabel modeLabel = new JLabel(Localizer.translate(strings[12]));
      this.mainPanel.add(modeLabel, strings[37]);
      this.modeCombo = new JComboBox<>();
      this.mainPanel.add(this.modeCombo, strings[3]);
      this.modeCombo.addItem(Localizer.translate(strings[142]));
      this.modeCombo.addItem(Localizer.translate(strings[17]));
      // The listener is attached after the items are added, so filling the combo does not trigger
      // a write to the project.
      this.modeCombo.addActionListener((e2) -> {
         applySelectionToProject();
      });
      this.scalePanel = new JPanel();
      this.unitsPanel.add(this.scalePanel, strings[60]);
      this.scalePanel.setBorder(null);
      this.scalePanel.setLayout(new MigLayout("", strings[150], strings[131]));
      JCheckBox box9 = new JCheckBox(Localizer.translate(strings[120]));
      box9.setEnabled(false);
      this.scalePanel.add(box9, strings[56]);
      JCheckBox box8 = new JCheckBox(Localizer.translate(strings[27]));
      box8.setEnabled(true);
      // This box reads and writes a global SelectionEditor option directly. It bypasses the layer
      // settings and the updating guard.
      box8.setSelected(SelectionEditor.isOptionEnabled());
      this.scalePanel.add(box8, strings[162]);
      box8.addActionListener((e2) -> {
         SelectionEditor.setOptionEnabled(box8.isSelected());
      });
      JLabel distanceLabel = new JLabel(Localizer.translate(strings[139]));
      distanceLabel.setToolTipText(Localizer.translate(strings[7]));
      this.scalePanel.add(distanceLabel, strings[41]);
      // The distance is in decimetres, 10 to 300. The label shows metres with one decimal, so 25
      // shows as 2.5, and applyToSettings stores 2.5 m.
      this.distanceSlider = new JSlider(10, 300);
      this.distanceSlider.addChangeListener(new DistanceSliderListener(this));
      LabelFormatter.install(this.distanceSlider, value -> new UnitConversion<>(LengthUnit.METRE, value.intValue() * 0.1F).format(1));
      this.scalePanel.add(this.distanceSlider, strings[163]);
      JLabel lengthLabel = new JLabel(Localizer.translate(strings[114]));
      lengthLabel.setToolTipText(Localizer.translate(strings[130]));
      this.scalePanel.add(lengthLabel, strings[33]);
      // The length is in whole metres, 0 to 40, and is stored without scaling.
      this.lengthSlider = new JSlider(0, 40);
      this.lengthSlider.addChangeListener(new LengthSliderListener(this));
      LabelFormatter.install(this.lengthSlider, value -> new UnitConversion<>(LengthUnit.METRE, value).format(1));
      this.scalePanel.add(this.lengthSlider, strings[19]);
      this.secondaryPanel = new JPanel();
      this.secondaryPanel.setBorder(new EtchedBorder(1, null, null));
      this.unitsPanel.add(this.secondaryPanel, strings[118]);
      this.secondaryPanel.setLayout(new MigLayout("", strings[100], strings[111]));
      this.sampleCombo = new FontComboBox();
      this.sampleCombo.setEditable(false);
      // The default font is set before index 0 is selected. getSelectedFontName later supplies the
      // layer's sample value.
      this.sampleCombo.setDefaultFont(strings[117]);
      this.sampleCombo.setSelectedIndex(0);
      // Style 1 is Font.BOLD.
      this.sampleCombo.setFont(new Font(strings[148], 1, 12));
      this.sampleCombo.addActionListener((e2) -> {
         applySelectionToProject();
      });
      this.secondaryPanel.add(this.sampleCombo, strings[146]);
      this.firstCheck = new JCheckBox(Localizer.translate(strings[25]));
      // firstCheck and secondCheck become bits 1 and 2 of the layer's checkFlags in
      // applyToSettings, so both selected gives 3.
      this.firstCheck.addChangeListener(new FirstCheckListener(this));
      this.secondaryPanel.add(this.firstCheck, strings[127]);
      this.secondCheck = new JCheckBox(Localizer.translate(strings[21]));
      // 11 is SwingConstants.TRAILING.
      this.secondCheck.setHorizontalAlignment(11);
      this.secondCheck.addChangeListener(new SecondCheckListener(this));
      this.secondaryPanel.add(this.secondCheck, strings[2]);
      JCheckBox box = new JCheckBox(Localizer.translate(strings[140]));
      this.secondaryPanel.add(box, strings[36]);
      box.setVisible(false);
      JLabel label6 = new JLabel(Localizer.translate(strings[51]));
      label6.setToolTipText(Localizer.translate(strings[164]));
      this.secondaryPanel.add(label6, strings[105]);
      // Each step is 10 cm: the label shows value × 10 cm, so 5 shows as 50 cm, and
      // applyToSettings stores 0.5 m.
      this.thicknessSlider = new JSlider(1, 100);
      this.thicknessSlider.addChangeListener(new ThicknessSliderListener(this));
      LabelFormatter.install(this.thicknessSlider, value -> new UnitConversion<>(LengthUnit.CENTIMETER, 10 * value.intValue()).format(0));
      this.secondaryPanel.add(this.thicknessSlider, strings[156]);
      // radioThird passes false, so the layer is hidden and inactive. The other two modes pass
      // true.
      this.radioThird.addActionListener((e) -> {
         this.refreshSettings(false);
      });
      this.radioSecond.addActionListener((e) -> {
         this.refreshSettings(true);
      });
      this.radioFirst.addActionListener((e) -> {
         this.refreshSettings(true);
      });
      this.displayPanel = new JPanel();
      this.displayPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Localizer.translate(strings[82]), 4, 2, null));
      this.generalPanel.add(this.displayPanel, strings[126]);
      this.displayPanel.setLayout(new MigLayout("", strings[39], strings[151]));
      JLabel label5 = new JLabel(Localizer.translate(strings[110]));
      label5.setToolTipText(Localizer.translate(strings[134]));
      this.displayPanel.add(label5, strings[105]);
      JLabel label2 = new JLabel(Localizer.translate(strings[13]));
      // 2 is SwingConstants.LEFT.
      label2.setHorizontalAlignment(2);
      this.displayPanel.add(label2, strings[32]);
      label2.setToolTipText(Localizer.translate(strings[87]));
      // The height uses the same centimetre scale as the width, 20 to 250, and is stored in
      // metres.
      this.heightSlider = new JSlider(20, 250);
      LabelFormatter.install(this.heightSlider, value -> new UnitConversion<>(LengthUnit.CENTIMETER, value).format(0));
      this.displayPanel.add(this.heightSlider, strings[102]);
      this.heightSlider.addChangeListener(new HeightSliderListener(this));
      // The raw value 1 to 10 is treated as centimetres in applyToSettings, so 5 becomes 0.05 m.
      this.depthSlider = new JSlider(1, 10);
      LabelFormatter.install(this.depthSlider);
      this.displayPanel.add(this.depthSlider, strings[72]);
      this.depthSlider.addChangeListener(new DepthSliderListener(this));
      JLabel label = new JLabel(Localizer.translate(strings[141]));
      label.setToolTipText(Localizer.translate(strings[116]));
      this.displayPanel.add(label, strings[38]);
      // Each step is 200 cm: 3 is stored as 600 cm, which is 6 m. syncControls divides by 200 to
      // go back.
      this.speedSlider = new JSlider(1, 10);
      LabelFormatter.install(this.speedSlider);
      this.speedSlider.addChangeListener(new SpeedSliderListener(this));
      this.displayPanel.add(this.speedSlider, strings[119]);
      this.generalPanel.setBounds(0, 0, 425, 500);
   }

   /**
    * updateLayout runs first so panel visibility matches the new radio choice. The layer's
    * visibility and active state are then set, and all control values are pushed to the layer.
    */
   private void refreshSettings(boolean state) {
      this.updateLayout();
      this.project.setLayerVisible(state);
      this.project.setLayerActive(state);
      this.applySelectionToProject();
   }

   /**
    * Builds the second tab: zoom and pan limit sliders, an area display mode radio group, a hidden
    * absolutely positioned panel, and the offset and overlay sliders.
    */
   private void buildUnitsTab() {
      JPanel panel1 = new JPanel();
      this.tabs.addTab(Localizer.translate(strings[58]), null, panel1, null);
      panel1.setLayout(new MigLayout(strings[34], strings[50], strings[54]));
      JPanel panel2 = new JPanel();
      panel1.add(panel2, strings[129]);
      JPanel panel8 = new JPanel();
      panel8.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Localizer.translate(strings[77]), 4, 2, null));
      panel1.add(panel8, strings[20]);
      panel8.setLayout(new MigLayout("", strings[157], strings[42]));
      JLabel label = new JLabel(Localizer.translate(strings[46]));
      label.setToolTipText(Localizer.translate(strings[79]));
      panel8.add(label, strings[81]);
      JLabel label1 = new JLabel(Localizer.translate(strings[106]));
      label1.setToolTipText(Localizer.translate(strings[47]));
      label1.setHorizontalAlignment(2);
      panel8.add(label1, strings[59]);
      // The slider maximum is read once, at build time. loadFromSettings clamps stored values to
      // the same limits before setting them.
      this.zoomLimitSlider = new JSlider(1, SettingsManager.getZoomLimit());
      LabelFormatter.install(this.zoomLimitSlider, value -> new UnitConversion<>(LengthUnit.METRE, value).format(0));
      this.zoomLimitSlider.addChangeListener(new ZoomLimitSliderListener(this));
      panel8.add(this.zoomLimitSlider, strings[53]);
      this.panLimitSlider = new JSlider(1, SettingsManager.getPanLimit());
      LabelFormatter.install(this.panLimitSlider, value -> new UnitConversion<>(LengthUnit.METRE, value).format(0));
      this.panLimitSlider.addChangeListener(new PanLimitSliderListener(this));
      panel8.add(this.panLimitSlider, strings[133]);
      JPanel panel3 = new JPanel();
      panel1.add(panel3, strings[89]);
      panel3.setLayout(new MigLayout("", strings[0], strings[160]));
      SettingsStore settings = this.getSession().getSettings();
      AreaDisplayMode displayMode = AreaDisplayMode.DEFAULT;
      // Without session settings the mode stays DEFAULT. Otherwise the stored string is parsed by
      // Canvas.toDisplayMode, with DEFAULT's text as the fallback value.
      if (settings != null) {
         displayMode = Canvas.toDisplayMode(settings.getString((Object) strings[22], AreaDisplayMode.DEFAULT.toString()));
      }
      boolean localAreasAvailable = false;
      FileLocator locator = App.getFileLocator();

      if (locator.getSite() != null) {
         localAreasAvailable = locator.getSite().hasLocalAreas();
      }

      // The two local-area modes fall back to DEFAULT when the site has no local areas, so a
      // disabled button is never left selected.
      if (!localAreasAvailable && (displayMode == AreaDisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS || displayMode == AreaDisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS)) {
         displayMode = AreaDisplayMode.DEFAULT;
      }

      JLabel label4 = new JLabel(Localizer.translate(strings[49]));
      panel3.add(label4, strings[125]);
      if (!localAreasAvailable) {
         label4.setText(Localizer.translate(strings[153]));
      }

      JRadioButton[] rad = new JRadioButton[4];
      JRadioButton btn = new JRadioButton(Localizer.translate(strings[149]));
      panel3.add(btn, strings[84]);
      btn.setEnabled(true);
      rad[0] = btn;
      JRadioButton rb2 = new JRadioButton(Localizer.translate(strings[95]));
      panel3.add(rb2, strings[124]);
      rb2.setEnabled(true);
      rad[1] = rb2;
      JRadioButton rb3 = new JRadioButton(Localizer.translate(strings[30]));
      panel3.add(rb3, strings[40]);
      rb3.setEnabled(localAreasAvailable);
      rad[2] = rb3;
      JRadioButton rb4 = new JRadioButton(Localizer.translate(strings[70]));
      panel3.add(rb4, strings[23]);
      rb4.setEnabled(localAreasAvailable);
      rad[3] = rb4;
      ButtonGroup grp1 = new ButtonGroup();
      grp1.add(btn);
      grp1.add(rb2);
      grp1.add(rb3);
      grp1.add(rb4);
      // getIndex is one-based relative to rad. Index 3 selects rb3, and index 0 leaves all four
      // buttons unselected.
      if (displayMode.getIndex() > 0) {
         rad[displayMode.getIndex() - 1].setSelected(true);
      }

      JPanel panel5 = new JPanel();
      // A null layout means each child is placed by its setBounds call. The whole panel is then
      // hidden.
      panel5.setLayout(null);
      panel5.setBorder(new TitledBorder(new EtchedBorder(1, null, null), Localizer.translate(strings[128]), 4, 2, null));
      panel1.add(panel5, strings[154]);
      panel5.setVisible(false);
      JLabel countLabel = new JLabel(Localizer.translate(strings[161]));
      countLabel.setToolTipText(Localizer.translate(strings[85]));
      countLabel.setBounds(10, 77, 64, 14);
      panel5.add(countLabel);
      FontComboBox fontCombo = new FontComboBox();
      fontCombo.setSelectedIndex(0);
      fontCombo.setDefaultFont(strings[69]);
      fontCombo.setFont(new Font(strings[10], 1, 12));
      fontCombo.setEditable(false);
      fontCombo.setBounds(10, 20, 218, 20);
      panel5.add(fontCombo);
      JCheckBox firstBox = new JCheckBox(Localizer.translate(strings[73]));
      firstBox.setBounds(253, 20, 58, 23);
      panel5.add(firstBox);
      JCheckBox secondBox = new JCheckBox(Localizer.translate(strings[68]));
      secondBox.setHorizontalAlignment(11);
      secondBox.setBounds(313, 20, 70, 23);
      panel5.add(secondBox);
      JLabel opacityLabel = new JLabel(Localizer.translate(strings[112]));
      opacityLabel.setToolTipText(Localizer.translate(strings[123]));
      opacityLabel.setBounds(10, 54, 55, 14);
      panel5.add(opacityLabel);
      this.opacitySlider = new JSlider(1, 100);
      this.opacitySlider.setBounds(70, 51, 330, 20);
      LabelFormatter.install(this.opacitySlider);
      panel5.add(this.opacitySlider);
      this.countSlider = new JSlider(1, 30);
      this.countSlider.setBounds(70, 74, 330, 20);
      LabelFormatter.install(this.countSlider);
      panel5.add(this.countSlider);
      this.radiusSlider = new JSlider(1, 10);
      this.radiusSlider.setBounds(70, 97, 330, 20);
      LabelFormatter.install(this.radiusSlider);
      panel5.add(this.radiusSlider);
      JLabel lbl = new JLabel(Localizer.translate(strings[91]));
      lbl.setToolTipText(Localizer.translate(strings[71]));
      lbl.setBounds(10, 100, 64, 14);
      panel5.add(lbl);
      JSlider sys = new JSlider(1, 100);
      sys.setBounds(70, 120, 330, 20);
      panel5.add(sys);
      LabelFormatter.install(sys);
      JLabel label3 = new JLabel(Localizer.translate(strings[136]));
      label3.setBounds(10, 123, 64, 14);
      panel5.add(label3);
      label3.setToolTipText(Localizer.translate(strings[62]));
      JPanel panel6 = new JPanel();
      panel6.setLayout(null);
      panel6.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Localizer.translate(strings[55]), 4, 2, null));
      panel1.add(panel6, strings[28]);
      JLabel label7 = new JLabel(Localizer.translate(strings[97]));
      label7.setToolTipText(Localizer.translate(strings[65]));
      label7.setHorizontalAlignment(2);
      label7.setBounds(10, 53, 58, 14);
      panel6.add(label7);
      // Shown as a percentage. loadFromSettings multiplies the stored fraction by 100, so 0.35
      // shows as 35.
      this.offsetXSlider = new JSlider(1, 100);
      this.offsetXSlider.setBounds(70, 50, 330, 20);
      LabelFormatter.install(this.offsetXSlider);
      panel6.add(this.offsetXSlider);
      this.offsetXSlider.addChangeListener(new OffsetXSliderListener(this));
      // The Y and Z sliders are disabled and end up hidden.
      this.offsetYSlider = new JSlider(1, 10);
      this.offsetYSlider.setEnabled(false);
      this.offsetYSlider.setVisible(true);
      this.offsetYSlider.setBounds(70, 73, 330, 20);
      LabelFormatter.install(this.offsetYSlider);
      panel6.add(this.offsetYSlider);
      this.offsetYSlider.setVisible(false);
      this.offsetZSlider = new JSlider(1, 10);
      this.offsetZSlider.setEnabled(false);
      this.offsetZSlider.setVisible(true);
      this.offsetZSlider.setBounds(70, 96, 330, 20);
      LabelFormatter.install(this.offsetZSlider);
      panel6.add(this.offsetZSlider);
      this.offsetZSlider.setVisible(false);
      JLabel olbl = new JLabel(Localizer.translate(strings[66]));
      olbl.setToolTipText(Localizer.translate(strings[109]));
      olbl.setHorizontalAlignment(2);
      olbl.setBounds(10, 30, 58, 14);
      panel6.add(olbl);
      // The overlay slider uses the same fraction × 100 scale as the X offset.
      this.overlaySlider = new JSlider(1, 100);
      this.overlaySlider.setVisible(true);
      LabelFormatter.install(this.overlaySlider);
      this.overlaySlider.setBounds(70, 27, 330, 20);
      panel6.add(this.overlaySlider);
      this.overlaySlider.addChangeListener(new OverlaySliderListener(this));
   }

   private void buildVideoTab() {
      // The style tab is added only when the 3D view is available and the session's performance
      // level is not VERY_LOW.
      if (CheckItem.view3D.isAvailable() && !PerformanceLevel.VERY_LOW.matches(this.getSession().getPerformanceLevel())) {
         StylePanel panel = new StylePanel(this.project);
         tabs.addTab(Localizer.translate(strings[96]), null, panel, null);
      }
   }

   private void buildMapTab() {
      this.mapPanel = this.createMapPanel();
      this.tabs.addTab(Localizer.translate(strings[93]), null, this.mapPanel, null);
   }

   private void buildResultTab() {
      this.resultPanel = this.createResultPanel();
      this.tabs.addTab(Localizer.translate(strings[67]), null, this.resultPanel, null);
   }

   private void buildOptionsTab() {
      // The device tab appears only if at least one of the two features is enabled.
      if (!CheckItem.DEMOL_VIEW.isEnabled() && !CheckItem.CloudSegmentation.isEnabled()) {
         return;
      }

      try {
         DevicePanel panel2 = new DevicePanel();

         // The title is used as is, without translation. The panel is scrolled vertically only, so
         // it must fit the dialog's width.
         this.tabs.addTab(strings[145], null, this.wrapInScrollPane(panel2), null);
      } catch (Exception e) {
         Log.LOGGER.error(Log.format(e));
      }

   }

   private void buildDebugTab() {
      // The debug tab needs at least one of the three debug-related features to be enabled.
      boolean enabled = CheckItem.anyEnabled(CheckItem.ObjectConstruction,
            CheckItem.DebugMode, CheckItem.AutoDetection);
      if (!enabled) {
         return;
      }

      try {
         JComponent view = InspectorViews.createView(new SessionInspector(this.getSession()));
         JPanel panel3 = new JPanel();
         panel3.setLayout(new MigLayout(strings[101], strings[94], strings[138]));
         // If no inspector view is produced, an empty panel is still added as the tab.
         if (view != null) {
            panel3.add(view);
         }

         this.tabs.addTab(strings[18], null, panel3, null);
      } catch (Exception e) {
         Log.LOGGER.error(Log.format(e));
      }

   }

   private void buildPopupTab() {
      // The popup tab is built only with POC features or debug mode enabled. Otherwise popupPanel
      // stays null, and refreshPopup checks for that.
      if (CheckItem.POCFeatures.isEnabled() || CheckItem.DebugMode.isEnabled()) {
         this.popupPanel = this.createPopupPanel();
         this.tabs.addTab(Localizer.translate(strings[35]), null, this.popupPanel, null);
      }
   }

   /**
    * Adds a vertically scrolled log settings panel with a translated title.
    */
   private void buildLogTab() {
      SettingsPanel5 panel2 = new SettingsPanel5();
      JScrollPane panel3 = this.wrapInScrollPane(panel2);
      this.tabs.addTab(Localizer.translate(strings[108]), null, panel3, null);
   }

   /**
    * Records the new index in the static field so it survives this dialog. It also validates the
    * newly shown panel, whose layout may have been computed while it was hidden.
    */
   private void onTabChanged(ChangeEvent e) {
      Component panel = this.tabs.getSelectedComponent();
      selectedTabIndex = this.tabs.getSelectedIndex();
      if (panel != null) {
         panel.validate();
      }

   }

   private JScrollPane wrapInScrollPane(Component panel) {
      JScrollPane jScrollPane = new JScrollPane(panel);
      jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      return jScrollPane;
   }

   /**
    * Builds the view-tuning panel. Two modes, rbRgb and rbWhite, each keep their own zoom, rotate
    * and clip values in static SettingsManager fields. listener loads the current mode's values
    * into the fields, on1 and on2 write edits back to that mode's fields, updater forces canvases
    * to redraw, and show picks the mode from the active view.
    */
   private PopupPanel createPopupPanel() {
      // The holder's value, when non-null, fixes the mode that show selects. It is shared with the
      // component listener added below.
      FlagHolder flag = new FlagHolder(this);

      // Both clip fields range from 0 to 255 and start from the A pair, which is the pair used
      // when rbRgb is not selected.
      LengthField minL = new LengthField(Localizer.translate(strings[4]), 0, 255, SettingsManager.clipMinA);
      LengthField maxL = new LengthField(Localizer.translate(strings[5]), 0, 255, SettingsManager.clipMaxA);
      // Marks each canvas as not rendered so it redraws with the new values.
      Runnable updater = () -> {
         boolean checkNext = getOverrideFlags() == null;
         Iterator<Canvas> canvasIt = getSession().getCanvases().iterator();

         while (!checkNext || canvasIt.hasNext()) {
            var canvas = canvasIt.next();
            canvas.setRendered(false);
            checkNext = true;
         }

      };
      JRadioButtonMenuItem rbRgb = new JRadioButtonMenuItem(Localizer.translate(strings[155]));
      JRadioButtonMenuItem rbWhite = new JRadioButtonMenuItem(Localizer.translate(strings[14]));
      ButtonGroup cg = new ButtonGroup();
      cg.add(rbRgb);
      cg.add(rbWhite);
      // The clip pair edited depends on the mode: B while rbRgb is selected and A otherwise. The
      // redraw is handed to Scheduler rather than run at once.
      ActionListener on1 = e -> {
         if (rbRgb.isSelected()) {
            SettingsManager.clipMinB = minL.getValue();
            SettingsManager.clipMaxB = maxL.getValue();
            if (getOverrideFlags() != null) {
               SettingsManager.clipMinA = minL.getValue();
               SettingsManager.clipMaxA = maxL.getValue();
            }
         } else {
            SettingsManager.clipMinA = minL.getValue();
            SettingsManager.clipMaxA = maxL.getValue();
         }
         Scheduler.schedule(updater, 500000000L, 50L);
      };
      minL.setEnabled(true);
      maxL.setEnabled(true);
      minL.addValueListener(on1);
      maxL.addValueListener(on1);
      // Each stored float is mapped to a position in the fields' -100 to 100 range. on2 maps
      // positions back with the matching inverse converter.
      int zoomNow = SettingsManager.floatToSlider(SettingsManager.zoomPrimary);

      LengthField zoom = new LengthField(Localizer.translate(strings[78]), -100, 100, zoomNow);

      int rotateNow = SettingsManager.gainToSlider(SettingsManager.rotatePrimary);

      LengthField rotate = new LengthField(Localizer.translate(strings[16]), -100, 100, rotateNow);

      int tiltNow = SettingsManager.scaleToSlider(SettingsManager.tiltLevel);

      LengthField tilt = new LengthField(Localizer.translate(strings[24]), -100, 100, tiltNow);

      // Loads the selected mode's values into the fields. rbRgb shows the primary zoom and rotate
      // with the B clip pair, locks the clip fields and enables tilt. The other mode shows the
      // secondary values with the A pair, unlocks the clip fields and disables tilt.
      ChangeListener listener = e -> {
         if (rbRgb.isSelected()) {
            zoom.setValue(SettingsManager.floatToSlider(SettingsManager.zoomPrimary));
            rotate.setValue(SettingsManager.gainToSlider(SettingsManager.rotatePrimary));

            tilt.setValue(SettingsManager.scaleToSlider(SettingsManager.tiltLevel));
            minL.setValue(SettingsManager.clipMinB);
            maxL.setValue(SettingsManager.clipMaxB);

            minL.setEnabled(false);
            maxL.setEnabled(false);

            tilt.setEnabled(true);
            if (getOverrideFlags() == null) {
               return;
            }
         }

         zoom.setValue(SettingsManager.floatToSlider(SettingsManager.zoomSecondary));
         rotate.setValue(SettingsManager.gainToSlider(SettingsManager.rotateSecondary));

         tilt.setValue(SettingsManager.scaleToSlider(SettingsManager.tiltLevel));
         minL.setValue(SettingsManager.clipMinA);
         maxL.setValue(SettingsManager.clipMaxA);

         minL.setEnabled(true);
         maxL.setEnabled(true);

         tilt.setEnabled(false);
      };
      Runnable show = () -> {
         int[] flags = getOverrideFlags();
         boolean grayMax;
         grayMax = false;
         // An explicit value in the holder decides the mode. With no value, the active PovView
         // decides: any color mode other than GRAY selects rbRgb. With neither, rbWhite is chosen.
         boolean fromFlag = flag.value != null;
         if (fromFlag) {
            grayMax = flag.value;
         }

         if (!fromFlag || flags != null) {
            PovView panel = PovView.getActive();

            if (panel != null) {
               grayMax = panel.getViewType().getColorMode() != ColorMode.GRAY;
            }
         }

         // Changing the selection fires listener through rbRgb's change event, so the early return
         // avoids a second refresh. If the selection already matches, listener is called directly
         // so the fields still reload.
         if (rbRgb.isSelected() != grayMax) {
            rbRgb.setSelected(grayMax);
            rbWhite.setSelected(!grayMax);
            if (flags == null) {
               return;
            }
         }

         listener.stateChanged(null);
      };

      PopupPanel pane = new PopupPanel(this, 1, show);

      pane.addFocusListener(new PopupFocusListener(this, updater, show));
      pane.addComponentListener(new PopupComponentListener(this, updater, show, rbRgb, rbWhite, flag));
      // Converts the three positions back to floats and stores them for the selected mode. Unlike
      // on1, it redraws immediately. Tilt is stored only in rbRgb mode.
      ActionListener on2 = e -> {
         float zoomNew = SettingsManager.sliderToFloat(zoom.getValue());
         float rotateNew = SettingsManager.sliderToGain(rotate.getValue());
         float tiltNew = SettingsManager.sliderToScale(tilt.getValue());
         if (rbRgb.isSelected()) {
            SettingsManager.zoomPrimary = zoomNew;
            SettingsManager.rotatePrimary = rotateNew;

            SettingsManager.tiltLevel = tiltNew;
            if (getOverrideFlags() != null) {
               SettingsManager.zoomSecondary = zoomNew;
               SettingsManager.rotateSecondary = rotateNew;
            }
         } else {
            SettingsManager.zoomSecondary = zoomNew;
            SettingsManager.rotateSecondary = rotateNew;
         }
         updater.run();
      };
      // Only rbRgb needs a listener, because the ButtonGroup deselects it whenever rbWhite is
      // chosen, which also fires its change event.
      rbRgb.addChangeListener(listener);
      zoom.addValueListener(on2);
      rotate.addValueListener(on2);
      tilt.addValueListener(on2);

      Box line = Box.createHorizontalBox();
      line.add(rbRgb);
      line.add(rbWhite);
      pane.add(line);
      Box clipLine = Box.createHorizontalBox();
      clipLine.add(minL);
      clipLine.add(maxL);
      pane.add(clipLine);
      pane.add(new JSeparator(0));
      Box zoomRotateLine = Box.createHorizontalBox();
      zoomRotateLine.add(zoom);
      zoomRotateLine.add(rotate);
      pane.add(zoomRotateLine);
      pane.add(tilt);
      // Keeps tilt at its own maximum height but lets it stretch to the dialog's maximum width.
      tilt.setMaximumSize(
            new Dimension(this.getMaximumSize().width, tilt.getMaximumSize().height));
      pane.add(new JSeparator(0));
      JButton restore = new JButton(strings[90]);
      // Restores the stored arrays, redraws, then runs show so the fields reload from the restored
      // values.
      restore.addActionListener((e) -> {
         SettingsManager.restoreArrays();
         updater.run();
         show.run();
      });
      pane.add(restore);
      return pane;
   }

   /**
    * Does nothing when the popup tab was never built or is not currently visible.
    */
   public void refreshPopup() {
      if (this.popupPanel != null && this.popupPanel.isVisible()) {
         this.popupPanel.refresh();
      }

   }

   private JPanel createMapPanel() {
      return new DiagramEditorPanel(this.getSession(), null, this.getSession().getCanvas());
   }

   private ResultPanel createResultPanel() {
      return new ResultPanel(PluginRegistry.getInstance());
   }

   /**
    * Indices at or beyond the tab count are ignored, because the number of tabs depends on feature
    * flags.
    */
   public void selectTab(int index) {
      if (index < this.tabs.getTabCount()) {
         this.tabs.setSelectedIndex(index);
         this.tabs.getSelectedComponent().invalidate();
      }

   }

   /**
    * mainPanel shows only for the first mode and secondaryPanel only for the second, so the third
    * mode hides both. It then reselects the remembered tab.
    */
   private void updateLayout() {
      boolean selectPrimary = this.radioFirst.isSelected();
      boolean selectSecondary = this.radioSecond.isSelected();
      this.mainPanel.setVisible(selectPrimary);
      this.secondaryPanel.setVisible(selectSecondary);
      this.mainPanel.revalidate();
      this.secondaryPanel.revalidate();
      this.unitsPanel.revalidate();
      this.tabs.setSelectedIndex(selectedTabIndex);
      this.revalidate();
   }

   /**
    * Always returns false; the arguments are not examined.
    */
   public static boolean isHeadlessMode(String[] args) {
      return false;
   }

   /**
    * The guard is raised around the session call so that nested guarded calls triggered by it
    * return at once. A call made while another update is running is dropped, not queued.
    */
   private void applyScaleDown(double value, boolean linked) {
      if (!this.updating) {
         this.updating = true;
         this.getSession().scaleDown(value, linked);
         this.updating = false;
      }

   }

   final void applyScaleUp(double value, boolean linked) {
      if (!this.updating) {
         this.updating = true;
         this.getSession().scaleUp(value, linked);
         this.updating = false;
      }

   }

   final void applyDistance(double value, boolean linked) {
      if (!this.updating) {
         this.updating = true;
         this.getSession().setDistance(value, linked);
         this.updating = false;
      }

   }

   /**
    * Unlike the other apply methods, this one checks the guard but does not raise it, so calls it
    * triggers are not suppressed.
    */
   final void applyDistanceQuiet(double value, boolean linked) {
      if (!this.updating) {
         this.getSession().updateDistance(value, linked);
      }

   }

   /**
    * Walks workspace, scene, current project, map layer and layer settings, returning silently at
    * the first missing link. It then copies all controls into the settings.
    */
   final void applySelectionToProject() {
      if (!this.updating) {
         Workspace workspace;
         Scene scene;

         if ((this.project == null)
               || ((workspace = this.project.getWorkspace()) == null)
               || ((scene = workspace.getScene()) == null)) {
            return;
         }

         ImageProject current = scene.getCurrentProject();

         if (current == null) {return;}
         MapLayer layer = current.getMapLayer();

         if (layer == null) {return;}

         LayerSettings settings = layer.getLayerSettings();

         if (settings == null) {return;}

         this.applyToSettings(layer, settings);
      }
   }

   /**
    * Copies every control into the layer settings, converting slider units to metres. Extra mode
    * is always cleared and scale is always reset to 1. Exceptions are logged at debug level and
    * the settings are left partly updated.
    */
   private void applyToSettings(MapLayer plugin, LayerSettings selection) {
      if (!this.updating) {
         try {
            if (selection != null) {
               boolean first = this.radioFirst.isSelected();
               boolean second = this.radioSecond.isSelected();
               selection.setFirstMode(first);
               selection.setSecondMode(second);
               selection.setExtraMode(false);
               selection.setModeIndex(this.modeCombo.getSelectedIndex());
               float value = (float) widthSlider.getValue();
               selection.setWidth(
                     new UnitConversion(LengthUnit.CENTIMETER, value).convert(
                           LengthUnit.METRE).floatValue());
               value = (float) this.distanceSlider.getValue();
               selection.setDistance(new UnitConversion(LengthUnit.DECIMETER, value).convert(
                     LengthUnit.METRE).floatValue());
               value = (float) this.lengthSlider.getValue();
               selection.setLength(new UnitConversion(LengthUnit.METRE, value).floatValue());
               // The thickness slider counts tens of centimetres, so 5 becomes 50 cm, which is 0.5
               // m.
               value = (float) (this.thicknessSlider.getValue() * 10);
               selection.setThickness(
                     new UnitConversion(LengthUnit.CENTIMETER, value).convert(
                           LengthUnit.METRE).floatValue());
               value = (float) this.heightSlider.getValue();
               selection.setScale(1.0F);
               selection.setHeight(
                     new UnitConversion(LengthUnit.CENTIMETER, value).convert(LengthUnit.METRE).floatValue());
               value = this.depthSlider.getValue();
               selection.setDepth(new UnitConversion(LengthUnit.CENTIMETER, value).convert(
                     LengthUnit.METRE).floatValue());
               // The speed slider counts 200 cm steps, so 3 becomes 600 cm, which is 6 m.
               value = (float) (this.speedSlider.getValue() * 200);
               selection.setSpeed(new UnitConversion(LengthUnit.CENTIMETER, value).convert(
                     LengthUnit.METRE).floatValue());
               String sample = (String) this.sampleCombo.getSelectedFontName();
               selection.setSample(sample);

               // firstCheck adds 1 and secondCheck adds 2, giving a value from 0 to 3.
               int checkFlags = 0;
               if (firstCheck.isSelected()) {
                  ++checkFlags;
               }

               if (secondCheck.isSelected()) {
                  checkFlags += 2;
               }

               selection.setCheckFlags(checkFlags);
               this.applyFlagsToSession();
            }
         } catch (Exception e) {
            Log.LOGGER.debug(Log.format(e));
         }

      }
   }

   /**
    * Refreshes views only when the current project is the scene's main project. It refreshes that
    * project and the project shown in each canvas view that uses the same map layer.
    */
   private void applyFlagsToSession() {
      int[] flags = getOverrideFlags();
      if (project == null) {return;}
      Workspace workspace = this.project.getWorkspace();
      Scene scene = workspace != null ? workspace.getScene() : null;

      if (scene == null) {return;}
      ImageProject current = scene.getCurrentProject();
      MapLayer layer = current.getMapLayer();

      if (layer == null) {return;}

      if (current == scene.getMainProject()) {
         current.refresh();

         Iterator<Canvas> canvases = this.getSession().getCanvases().iterator();
         boolean checkNext = flags == null;

         while (!checkNext || canvases.hasNext()) {
            Canvas plot = canvases.next();
            ProjectView view = plot.getProjectView();

            if (view != null) {
               ImageProject pip = view.getProject();
               if (pip.getMapLayer() == layer) {
                  pip.refresh();
               }
            }
            checkNext = true;
         }

      }
   }

   /**
    * Takes the image's longer side, or 1000 when there is no image, divides it by 70, truncates
    * and caps the result at 100. A 4200×3000 image gives 60, an 8000-pixel side gives 114 and is
    * capped to 100, and no image gives 14. When override flags are set, the width is used even
    * when the image is taller.
    */
   public int computeTileSize(MapLayer mapPlugin) {
      float size = 1000.0F;
      int[] flags = getOverrideFlags();
      if (mapPlugin.hasImage() && mapPlugin.getImage() != null) {
         String fileName = mapPlugin.getImage().getFileName();
         Dimension dimension = ImageFiles.readImageSize(mapPlugin.getDirectory().resolve(fileName).toFile());
         if (dimension.height > dimension.width) {
            size = (float) dimension.height;
            if (flags != null) {
               size = (float) dimension.width;
            }
         } else {
            size = (float) dimension.width;
         }
      }

      int tileSize = (int)(size / 70.0F);
      if (tileSize > 100) {
         tileSize = 100;
      }

      return tileSize;
   }

   /**
    * Picks a size from the key. Two keys get the full tileSize, five get half (integer division,
    * so 15 gives 7), one gets triple, and any other key gets tileSize. When override flags are
    * set, every key gets tileSize.
    */
   public int scaleForKey(String key, int tileSize) {
      int result;
      int[] flags = getOverrideFlags();
      int halfSize = tileSize / 2;
      if (key.equals(strings[99]) || key.equals(strings[75])) {
         result = tileSize;
      } else if (key.equals(strings[143])
            || key.equals(strings[52])
            || key.equals(strings[98])
            || key.equals(strings[144])
            || key.equals(strings[159])) {
         result = halfSize;
      } else if (key.equals(strings[11])) {
         result = tileSize * 3;
      } else {
         result = tileSize;
      }

      if (flags != null) {
         result = tileSize;
      }

      return result;
   }

   /**
    * Stored values are pushed into the controls with updating raised, so guarded apply methods
    * called along the way do nothing. The offset and overlay are stored as fractions and shown
    * ×100, so 0.6 shows as 60. Pan and zoom are clamped to the slider maxima, so a stored 500 with
    * a limit of 200 becomes 200.
    */
   public void loadFromSettings() {
      try {
         this.updating = true;
         double value;
         value = (double) this.getSession().getSettings()
               .getValue(strings[92]);
         // The detail value goes straight to the session rather than to a control.
         this.getSession().setDetail(value, false);
         value = (double) this.getSession().getSettings()
               .getValue(strings[76]) * 100.0D;
         this.offsetXSlider.setValue((int) value);
         value = (double) this.getSession().getSettings().getValue(strings[48]) * 100.0D;
         this.overlaySlider.setValue((int) value);
         value = Math.min(
               (double) this.getSession().getSettings().getValue(strings[103]), SettingsManager.getPanLimit());
         this.panLimitSlider.setValue((int) value);
         value = Math.min(
               (double) this.getSession().getSettings().getValue(strings[61]), SettingsManager.getZoomLimit());
         this.zoomLimitSlider.setValue((int) value);
      } catch (Exception e) {
         Log.LOGGER.debug(Log.format(e));
      } finally {
         // The flag must be cleared before syncControls runs, because syncControls does nothing
         // while it is raised.
         this.updating = false;
      }

      this.syncControls();
   }

   @Override
   public void dispose() {
      // Unregisters from the session before the window is released, so the session keeps no
      // reference to a disposed dialog.
      this.getSession().removeKeyHandler(this);
      super.dispose();
   }

   @Override
   public void setVisible(boolean visible) {
      int[] flags = getOverrideFlags();
      // Each time the dialog is shown, stored values are reloaded and the dialog is registered for
      // key events. Hiding it unregisters it. With override flags set, the handler is removed
      // right after being added.
      if (visible) {
         loadFromSettings();
         getSession().addKeyHandler(this);
         if (flags != null) {
            getSession().removeKeyHandler(this);
         }
      } else {
         getSession().removeKeyHandler(this);
      }

      super.setVisible(visible);
   }

   /**
    * Slider values come from LayerSettings defaults, not from the current layer. The mode index
    * comes from the active scene's render options, or 0 when any link is missing, and the radio
    * choice comes from the current layer. For example, a default width of 1.2 m gives 120, and a
    * default speed of 6 m gives 600 / 200 = 3.
    */
   private void syncControls() {
      if (!this.updating) {
         this.updating = true;

         try {
            int modeIndex = 0;
            Scene scene = this.getSession().getActiveScene();
            if (scene != null && scene.getCurrentProject() != null && scene.getCurrentProject().getRenderOptions() != null) {
               modeIndex = scene.getCurrentProject().getRenderOptions().getModeIndex();
            }

            this.modeCombo.setSelectedIndex(modeIndex);
            float value = LayerSettings.getDefaults().getWidth();
            int sliderValue = Math.round(
                  new UnitConversion(LengthUnit.METRE, value).convert(LengthUnit.CENTIMETER).floatValue());
            this.widthSlider.setValue(sliderValue);
            value = LayerSettings.getDefaults().getDistance();
            sliderValue = Math.round(
                  new UnitConversion(LengthUnit.METRE, value).convert(LengthUnit.DECIMETER).floatValue());
            this.distanceSlider.setValue(sliderValue);
            value = LayerSettings.getDefaults().getLength();
            sliderValue = Math.round(new UnitConversion(LengthUnit.METRE, value).floatValue());
            this.lengthSlider.setValue(sliderValue);
            value = LayerSettings.getDefaults().getHeight();
            sliderValue = Math.round(new UnitConversion(LengthUnit.METRE, value).convert(LengthUnit.CENTIMETER).floatValue());
            this.heightSlider.setValue(sliderValue);
            value = LayerSettings.getDefaults().getSpeed();
            sliderValue = Math.round(new UnitConversion(LengthUnit.METRE, value).convert(LengthUnit.CENTIMETER).floatValue());
            // Integer division truncates, so a speed of 650 cm gives 3.
            this.speedSlider.setValue(sliderValue / 200);
            value = LayerSettings.getDefaults().getThickness();
            sliderValue = Math.round(new UnitConversion(LengthUnit.METRE, value).convert(LengthUnit.CENTIMETER).floatValue());
            this.thicknessSlider.setValue(sliderValue / 10);
            this.findCurrentSettings()
                  .ifPresent(settings -> {
                     int[] flags = getOverrideFlags();
                     boolean first = settings.isFirstMode();
                     boolean second = settings.isSecondMode();
                     // The first mode takes priority over the second. When neither is set,
                     // radioThird is selected.
                     if (first) {
                        this.radioFirst.setSelected(true);
                        if (flags == null) {
                           return;
                        }
                     }

                     if (second) {
                        this.radioSecond.setSelected(true);
                        if (flags == null) {
                           return;
                        }
                     }

                     this.radioThird.setSelected(true);
                  });
         } finally {
            this.updating = false;
         }
      }
   }

   /**
    * Returns an empty Optional if any link from the workspace down to the layer settings is null.
    */
   private Optional<LayerSettings> findCurrentSettings() {
      return Optional.ofNullable(this.project.getWorkspace())
            .map(Workspace::getScene)
            .map(Scene::getCurrentProject)
            .map(ImageProject::getMapLayer)
            .map(MapLayer::getLayerSettings);
   }

   @Override
   public boolean handleKeyEvent(KeyEvent event) {
      return this.isActive();
   }

   /**
    * Static, so the value affects every dialog instance and the static createColorChooser alike.
    */
   public static void setOverrideFlags(int[] flags) {
      SettingsDialog2.overrideFlags = flags;
   }

   public static int[] getOverrideFlags() {
      return overrideFlags;
   }

}
