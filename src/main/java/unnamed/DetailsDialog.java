package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class DetailsDialog extends JDialog {
   public static final Dimension minSize = new Dimension(350, 100);
   public static final Dimension expandedSize = new Dimension(350, 250);
   public static final Dimension collapsedSize = new Dimension(350, 100);
   public static final Dimension maxSize = new Dimension(800, 600);
   public static final Dimension preferredSize = new Dimension(350, 80);
   private JScrollPane detailsScroll;
   private JTextArea detailsArea;
   ActionListener closeListener;
   private static final String[] strings;

   static {
      // Decodes the packed string constants, two parts with their own key
      String[] decoded = new String[13];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\u0005';
      int position = -1;
      int key = 62;
      boolean lastPart = false;
      int[] masks = {12, 32, 33, 34, 110, 73, 120};
      java.util.Arrays.fill(decoded, "");
      while (packedLength > 0) {
         position++;
         char[] chars = packed.substring(position, position + partLength).toCharArray();
         int index = 0;
         do {
            chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         position += partLength;
         if (position < packedLength) {
            partLength = packed.charAt(position);
         } else if (lastPart) {
            break;
         } else {
            packed = "";
            packedLength = "".length();
            partLength = '\u02a8';
            position = -1;
            key = 72;
            lastPart = true;
         }
      }
      strings = decoded;
   }

   public DetailsDialog(String message, String shortMessage, String longMessage, Window owner) {
      super(owner, Dialog.ModalityType.APPLICATION_MODAL);
      Object[] entries = ConfigStore.getEntries();
      if (owner != null) {
         this.setLocationRelativeTo(owner);
      }

      KeyStroke escape = KeyStroke.getKeyStroke(27, 0);
      this.closeListener = (event) -> {
         this.setVisible(false);
      };
      this.rootPane.registerKeyboardAction(this.closeListener, escape, 2);
      this.setMinimumSize(minSize);
      this.setTitle(message);
      JTextArea shortText = new JTextArea();
      shortText.setEditable(false);
      if (shortMessage != null) {
         shortText.setText(shortMessage);
         if (entries == null) {
            shortText.setText("");
         }
      } else {
         shortText.setText("");
      }

      JButton closeButton = new JButton(strings[7]);
      JButton detailsButton = new JButton(strings[9]);
      JPanel buttonsPanel = new JPanel();
      buttonsPanel.add(closeButton);
      buttonsPanel.add(detailsButton);
      JPanel northPanel = new JPanel();
      northPanel.setLayout(new BorderLayout());
      northPanel.add(shortText, BorderLayout.CENTER);
      northPanel.add(buttonsPanel, BorderLayout.SOUTH);
      this.getContentPane().add(northPanel, BorderLayout.NORTH);
      this.detailsScroll = new JScrollPane();
      this.getContentPane().add(this.detailsScroll, BorderLayout.CENTER);
      this.detailsArea = new JTextArea();
      this.detailsArea.setEditable(false);
      if (longMessage != null) {
         this.detailsArea.setText(longMessage);
         if (entries == null) {
            this.detailsArea.setText("");
         }
      } else {
         this.detailsArea.setText("");
      }

      this.detailsScroll.setViewportView(this.detailsArea);
      this.detailsScroll.setVisible(false);
      closeButton.addActionListener((event) -> {
         this.setVisible(false);
      });
      detailsButton.addActionListener((event) -> {
         Object[] currentEntries = ConfigStore.getEntries();
         toggle: {
            if (this.detailsScroll.isVisible()) {
               this.detailsScroll.setVisible(false);
               detailsButton.setText(strings[6]);
               this.setMinimumSize(collapsedSize);
               if (currentEntries != null) {
                  break toggle;
               }
            }

            this.detailsScroll.setVisible(true);
            detailsButton.setText(strings[12]);
            this.setMinimumSize(expandedSize);
            this.setMaximumSize(maxSize);
         }

         this.setPreferredSize(preferredSize);
         this.revalidate();
         this.repaint();
         this.pack();
      });
      this.scrollToTop();
   }

   public void scrollToTop() {
      this.detailsArea.setCaretPosition(0);
   }

   public void saveLog(String logFileName) {
      Path executablePath = LocationService.getInstance().getExecutablePath().getParent();

      Date now = new Date();
      String nowText = (new SimpleDateFormat(strings[1])).format(now);
      nowText = nowText.replace("", "");
      nowText = nowText.replace("", "");
      String logName = logFileName + "" + nowText + ReportWriter.LOG.getExtension();

      try {
         PrintWriter writer = new PrintWriter(new FileWriter(executablePath.resolve(logName).toFile(), true));

         try {
            writer.println(this.detailsArea.getText());
            writer.flush();
         } finally {
            if (writer != null) {
               writer.close();
            }

         }
      } catch (IOException exception) {
         Log.logger.error(new StringBuilder(strings[2]).append(exception.getMessage()).toString());
         Log.logger.error(Log.stackTraceOf(exception));
      }

   }

   public static void main(String args[]) {
      String msg = strings[3];
      String brief = strings[8];
      String detail = strings[11];
      new DetailsDialog(msg, brief, detail, null).setVisible(true);
   }
}
