package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import geom.Vec3;

public class ToolBarPanel {
   ViewContext controller;
   private JToolBar toolBar;
   private JRadioButton singlePageRadio;
   private JRadioButton continuousRadio;
   private JRadioButton twoPageRadio;
   private JRadioButton onePageRadio;
   private JRadioButton fitWidthRadio;
   private JRadioButton fitPageRadio;
   private JRadioButton rotateLeftRadio;
   private JRadioButton rotateRightRadio;
   private JRadioButton presentationRadio;
   private JRadioButton readingRadio;
   private JButton saveButton;
   private JButton printButton;
   private JButton searchButton;
   private JButton closeButton;
   private JButton exitButton;
   private JLabel statusLabel;
   private ProgressPanel helper;
   private boolean built;
   private Clipboard clipboard;
   private static int mode;
   private static final String[] strings;

   public JToolBar getToolBar() {
      return this.toolBar;
   }

   public ToolBarPanel(ViewContext controller) {
      this.singlePageRadio = null;
      this.continuousRadio = null;
      this.twoPageRadio = null;
      this.onePageRadio = null;
      this.fitWidthRadio = null;
      this.fitPageRadio = null;
      this.rotateLeftRadio = null;
      this.rotateRightRadio = null;
      this.presentationRadio = null;
      this.readingRadio = null;
      this.saveButton = null;
      this.printButton = null;
      this.searchButton = null;
      this.closeButton = null;
      this.exitButton = null;
      this.statusLabel = null;
      this.helper = new ProgressPanel();
      this.built = false;
      this.clipboard = null;
      this.controller = controller;
      this.toolBar = this.buildToolBar();
   }

   private JToolBar buildToolBar() {
      final JToolBar toolBar = new JToolBar(0);
      toolBar.setFloatable(false);
      final String iconPath = strings[52];
      JToolBar viewTB = new JToolBar();
      viewTB.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
      Messages messages = Messages.DEFAULT;
      final String radioIconPath = iconPath + strings[24];
      Messages tooltip = new Messages(strings[22]);
      JRadioButton radio = ButtonFactory.createRadioButton(messages, ButtonFactory.iconsOf(strings[56], strings[7], strings[60]), radioIconPath, null, null, tooltip, 26);
      radio.addActionListener(evt -> {
         applyView(1, 1, controller.getColumnCount());
      });
      viewTB.add(radio);
      this.singlePageRadio = radio;
      tooltip = new Messages(strings[29]);
      radio = ButtonFactory.createRadioButton(messages, ButtonFactory.iconsOf(strings[5], strings[10], strings[27]), radioIconPath, null, null, tooltip, 26);
      radio.addActionListener(evt -> {
         applyView(1, 2, controller.getColumnCount());
      });
      radio.setDisabledIcon(IconLoader.loadIcon(radioIconPath, strings[44], 26));
      viewTB.add(radio);
      this.continuousRadio = radio;
      tooltip = new Messages(strings[40]);
      radio = ButtonFactory.createRadioButton(messages, ButtonFactory.iconsOf(strings[14], strings[54], strings[20]), radioIconPath, null, null, tooltip, 26);
      radio.addActionListener(evt -> {
         applyView(2, controller.getScrollMode(), 2);
      });
      viewTB.add(radio);
      this.twoPageRadio = radio;
      tooltip = new Messages(strings[12]);
      radio = ButtonFactory.createRadioButton(messages, ButtonFactory.iconsOf(strings[11], strings[8], strings[64]), radioIconPath, null, null, tooltip, 26);
      radio.addActionListener(evt -> {
         applyView(2, controller.getScrollMode(), 1);
      });
      viewTB.add(radio);
      this.onePageRadio = radio;
      String noText = null;
      tooltip = new Messages(strings[69]);
      radio = ButtonFactory.createRadioButton(messages, strings[68], strings[68], strings[68], strings[68], iconPath, noText, new CopyAction(this, ""), tooltip, 26);
      viewTB.add(radio);
      this.fitWidthRadio = radio;
      this.fitWidthRadio.setSelected(true);
      tooltip = new Messages(strings[28]);
      radio = ButtonFactory.createRadioButton(messages, strings[39], strings[58], strings[58], strings[58], iconPath, noText, new ToggleAction1(this, ""), tooltip, 26);
      viewTB.add(radio);
      this.fitPageRadio = radio;
      this.fitPageRadio.setSelected(true);
      tooltip = new Messages(strings[32]);
      radio = ButtonFactory.createRadioButton(messages, strings[0], strings[0], strings[0], strings[0], iconPath, noText, new ToggleAction2(this, ""), tooltip, 26);
      viewTB.add(radio);
      this.rotateLeftRadio = radio;
      this.rotateLeftRadio.setSelected(true);
      tooltip = new Messages(strings[31]);
      radio = ButtonFactory.createRadioButton(messages, strings[67], strings[36], strings[49], strings[65], iconPath, noText, new ToggleOptionAAction(this, ""), tooltip, 26);
      viewTB.add(radio);
      this.rotateRightRadio = radio;
      this.rotateRightRadio.setSelected(controller.isOptionAEnabled());
      tooltip = new Messages(strings[1]);
      radio = ButtonFactory.createRadioButton(messages, strings[2], strings[2], strings[2], strings[2], iconPath, noText, new ToggleOptionBAction(this, ""), tooltip, 26);
      viewTB.add(radio);
      this.presentationRadio = radio;
      tooltip = new Messages(strings[23]);
      radio = ButtonFactory.createRadioButton(messages, strings[80], strings[80], strings[80], strings[80], iconPath, noText, new ToggleOptionCAction(this, ""), tooltip, 26);
      viewTB.add(radio);
      this.readingRadio = radio;
      toolBar.add(viewTB);
      toolBar.addSeparator();
      JToolBar fileTB = new JToolBar();
      fileTB.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
      fileTB.addSeparator();
      controller.getCurrentItem();
      tooltip = new Messages(strings[19]);
      JButton button = ButtonFactory.createButton(messages, strings[55], strings[55], strings[55], strings[55], iconPath, noText, new RunCommandDAction(this, ""), tooltip, 26);
      fileTB.add(button);
      fileTB.addSeparator();
      this.saveButton = button;
      this.saveButton.setDisabledIcon(IconLoader.loadIcon(iconPath, strings[21], 26));
      tooltip = new Messages(strings[72]);
      button = ButtonFactory.createButton(messages, strings[51], strings[51], strings[51], strings[51], iconPath, noText, new RunCommandEAction(this, ""), tooltip, 26);
      fileTB.add(button);
      fileTB.addSeparator();
      this.printButton = button;
      this.printButton.setDisabledIcon(IconLoader.loadIcon(iconPath, strings[66], 26));
      tooltip = new Messages(strings[73]);
      button = ButtonFactory.createButton(messages, strings[62], strings[63], strings[16], strings[25], iconPath, noText, new RunCommandFAction(this, ""), tooltip, 26);
      fileTB.add(button);
      fileTB.addSeparator();
      this.searchButton = button;
      this.searchButton.setDisabledIcon(IconLoader.loadIcon(iconPath, strings[70], 26));
      tooltip = new Messages(strings[74]);
      button = ButtonFactory.createButton(messages, strings[38], strings[13], strings[48], strings[42], iconPath, noText, new CloseAction(this, ""), tooltip, 26);
      fileTB.add(button);
      fileTB.addSeparator();
      this.closeButton = button;
      this.closeButton.setDisabledIcon(IconLoader.loadIcon(iconPath, strings[35], 26));
      toolBar.add(fileTB);
      tooltip = new Messages(strings[33]);
      button = ButtonFactory.createButton(messages, strings[50], strings[50], strings[50], strings[50], iconPath, noText, new ExitAction(this, ""), tooltip, 26);
      toolBar.add(Box.createHorizontalGlue());
      toolBar.add(button);
      this.exitButton = button;
      this.statusLabel = new JLabel(strings[4]);
      this.statusLabel.setFont(new Font(strings[17], 1, 14));
      this.statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
      this.addCopyMenu(this.statusLabel, Messages.get(strings[45], new Object[0]), true);
      toolBar.add(this.statusLabel);
      this.built = true;
      toolBar.invalidate();
      return toolBar;
   }

   private void addCopyMenu(final JLabel cmp, String msg, final boolean removePgNum) {
      JPopupMenu copyPM = new JPopupMenu();
      attachPopupMenu(cmp, copyPM);
      JMenuItem copyMI = new JMenuItem(msg);
      copyMI.addActionListener(evt -> {
         String val = cmp.getText();
         if (removePgNum) {
            if (val.contains(strings[59])) {
               val = val.substring(val.indexOf(strings[46]) + 1);
            }

            if (val.contains("")) {
               val = val.substring(0, val.indexOf(""));
            }
         }

         val = val.trim();
         StringSelection ss = new StringSelection(val);
         ToolBarPanel.this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
         ToolBarPanel.this.clipboard.setContents(ss, null);
      });
      copyPM.add(copyMI);
   }

   private static void attachPopupMenu(Component cmp, final JPopupMenu menu) {
      MouseListener popupListener = new PopupMouseListener(menu);
      cmp.addMouseListener(popupListener);
   }

   public void refreshControls() {
      int mode = getMode();
      if (this.built) {
         boolean b = true;
         ModelItem doc = this.controller.getCurrentItem();
         this.singlePageRadio.setVisible(b);
         this.continuousRadio.setVisible(b);
         this.twoPageRadio.setVisible(b);
         this.onePageRadio.setVisible(b);
         this.fitWidthRadio.setVisible(b);
         this.fitPageRadio.setVisible(b);
         this.rotateLeftRadio.setVisible(b);
         this.rotateRightRadio.setVisible(b);
         this.presentationRadio.setVisible(b);
         this.readingRadio.setVisible(b);
         this.saveButton.setVisible(b);
         this.printButton.setVisible(b);
         this.searchButton.setVisible(b);
         this.exitButton.setVisible(b);
         this.statusLabel.setVisible(b);
         if (doc == null) {
            return;
         }

         Vec3 vertex = doc.getDirection();
         boolean twoUp = Math.abs(vertex.y) == 1.0D;
         if (twoUp) {
            this.twoPageRadio.setToolTipText(Messages.get(strings[30], new Object[0]));
            this.onePageRadio.setToolTipText(Messages.get(strings[79], new Object[0]));
         }

         if (!twoUp || mode != 0) {
            this.twoPageRadio.setToolTipText(Messages.get(strings[78], new Object[0]));
            this.onePageRadio.setToolTipText(Messages.get(strings[47], new Object[0]));
         }

         if (this.controller.getScrollMode() == 1) {
            String fileName = doc.getFileType();
            if (fileName.equals(strings[37]) || fileName.equals(strings[53]) || fileName.equals(strings[3]) || fileName.equals(strings[34])) {
               this.continuousRadio.setEnabled(false);
               if (mode != 0) {
                  this.continuousRadio.setEnabled(true);
               }
            } else {
               this.continuousRadio.setEnabled(true);
            }

            this.singlePageRadio.setSelected(this.controller.getScrollMode() == 1);
            this.continuousRadio.setSelected(this.controller.getScrollMode() != 1);
            if (mode != 0) {
               this.twoPageRadio.setSelected(this.controller.getColumnCount() == 2);
               this.onePageRadio.setSelected(this.controller.getColumnCount() == 1);
            }
         } else {
            this.twoPageRadio.setSelected(this.controller.getColumnCount() == 2);
            this.onePageRadio.setSelected(this.controller.getColumnCount() == 1);
         }

         b = doc.hasSurface();
         this.fitWidthRadio.setVisible(b);
         this.fitPageRadio.setVisible(b);
         this.rotateLeftRadio.setVisible(b);
         this.rotateRightRadio.setVisible(b);
         this.presentationRadio.setVisible(b);
         this.readingRadio.setVisible(b);
         this.printButton.setVisible(b);
         this.searchButton.setVisible(b);
         this.exitButton.setVisible(b);
         String pageLabel = doc.getLabel();
         if (doc.getLabel().startsWith(strings[18])) {
            pageLabel = strings[41];
         }

         this.printButton.setMinimumSize(new Dimension(50, 40));
         boolean flagSet = doc.isSelected();
         if (!flagSet) {
            this.saveButton.setEnabled(false);
            this.saveButton.setToolTipText(Messages.get(strings[76], new Object[0]));
            this.printButton.setEnabled(false);
            this.printButton.setToolTipText(Messages.get(strings[15], new Object[0]));
            this.statusLabel.setText(pageLabel + strings[46] + doc.description() + Messages.get(strings[57], new Object[0]));
            this.statusLabel.setToolTipText(this.statusLabel.getText());
            this.statusLabel.setFont(new Font(strings[9], 2, 14));
            this.statusLabel.setForeground(Color.GRAY);
         }

         if (flagSet || mode != 0) {
            this.saveButton.setEnabled(true);
            this.saveButton.setToolTipText(Messages.get(strings[26], new Object[0]));
            this.printButton.setEnabled(true);
            this.printButton.setToolTipText(Messages.get(strings[77], new Object[0]));
            this.statusLabel.setText(pageLabel + strings[46] + doc.description());
            this.statusLabel.setToolTipText(this.statusLabel.getText());
            this.statusLabel.setFont(new Font(strings[9], 1, 14));
            this.statusLabel.setForeground(Color.BLACK);
            this.printButton.setMinimumSize(new Dimension(100, 40));
         }

         this.searchButton.setMinimumSize(new Dimension(50, 40));
         String fileType = doc.getFileType();
         if (doc.isSelected() && doc.isValid()) {
            if (fileType.equals(strings[37])) {
               this.searchButton.setEnabled(true);
               this.searchButton.setToolTipText(Messages.get(strings[43], new Object[0]));
               this.searchButton.setMinimumSize(new Dimension(100, 40));
            }
         }
      }
   }

   public void applyView(int layout, int scrollMode, int numcols) {
      ModelItem doc = this.controller.getCurrentItem();
      if (doc != null && layout == 1) {
         String fileType = doc.getFileType();
         if (fileType.equals(strings[61]) || fileType.equals(strings[75]) || fileType.equals(strings[71]) || fileType.equals(strings[6])) {
            scrollMode = 1;
         }
      }

      this.controller.setLayoutMode(layout);
      this.controller.setScrollMode(scrollMode);
      this.controller.setColumnCount(numcols);
      this.controller.applyViewSettings();
      this.refreshControls();
   }

   public static void setMode(int mode) {
      ToolBarPanel.mode = mode;
   }

   public static int getMode() {
      return mode;
   }

   public static int getOffset() {
      return getMode() == 0 ? 87 : 0;
   }

   // Decodes the string table: each chunk is preceded by its length and XOR-masked with a per-part key.
   static {
      String[] table = new String[81];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      setMode(0);
      char chunkLength = '\u0007';
      int pos = -1;
      int key = 23;
      boolean lastPart = false;
      java.util.Arrays.fill(table, "");
      while (dataLength > 0) {
         pos++;
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 14;
                  break;
               case 1:
                  mask = 8;
                  break;
               case 2:
                  mask = 89;
                  break;
               case 3:
                  mask = 63;
                  break;
               case 4:
                  mask = 55;
                  break;
               case 5:
                  mask = 81;
                  break;
               default:
                  mask = 51;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         table[count++] = new String(chars).intern();
         if ((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }
         if (lastPart) {
            break;
         }
         data = "";
         dataLength = data.length();
         chunkLength = '"';
         pos = -1;
         key = 42;
         lastPart = true;
      }
      strings = table;
   }
}
