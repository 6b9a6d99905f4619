package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextInputDialog extends JDialog implements ActionListener, PropertyChangeListener {
   JOptionPane optionPane;
   private boolean confirmed = false;
   private String okOption;
   private Object[] options;
   private String placeholder;
   private JTextField inputField;
   private static final String[] strings;

   static {
      // Decodes the packed string constants, two parts with their own key
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\u0005';
      int position = -1;
      int key = 112;
      boolean lastPart = false;
      int[] masks = {102, 4, 122, 120, 82, 93, 7};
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
            partLength = '\u0006';
            position = -1;
            key = 38;
            lastPart = true;
         }
      }
      strings = decoded;
   }

   public JOptionPane getOptionPane() {
      return this.optionPane;
   }

   public boolean isConfirmed() {
      return this.confirmed;
   }

   public String getInputText() {
      return this.inputField.getText();
   }

   public TextInputDialog(Frame aFrame, String initialValue, String dialogTitle) {
      super(aFrame, true);
      this.okOption = strings[4];
      this.options = new Object[]{this.okOption, strings[2]};
      this.placeholder = "";
      this.setTitle(dialogTitle);
      JPanel msgPanel = new JPanel();
      msgPanel.setLayout(new BorderLayout());
      this.inputField = new JTextField(15);
      this.inputField.setText(initialValue);
      msgPanel.add(this.inputField, BorderLayout.CENTER);
      BufferedImage bi = new BufferedImage(1, 1, 2);
      Icon icon = new ImageIcon(bi);
      this.optionPane = new JOptionPane(msgPanel, 2, -1, icon, this.options, this.options[0]);
      this.setContentPane(this.optionPane);
      this.setDefaultCloseOperation(0);
      this.addWindowListener(new CloseWindowHandler(this));
      this.addComponentListener(new ResizeComponentHandler(this));
      this.optionPane.addPropertyChangeListener(this);
   }

   public void actionPerformed(ActionEvent e) {
   }

   public void propertyChange(PropertyChangeEvent e) {
      String prop = e.getPropertyName();
      if (this.isVisible() && e.getSource() == this.optionPane && (JOptionPane.VALUE_PROPERTY.equals(prop) || JOptionPane.INPUT_VALUE_PROPERTY.equals(prop))) {
         Object value = this.optionPane.getValue();
         if (value instanceof String && this.okOption.equals((String)value)) {
            this.confirmed = true;
         }

         this.setVisible(false);
      }

   }
}
