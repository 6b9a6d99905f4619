package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class LogDialog extends JDialog {

    private JPanel contentPanel;
    public JTextPane textPane;
    public Style defaultStyle;
    public Style codeStyle;
    public Style errorStyle;

    public LogDialog(Window parent) {
        super(parent, ModalityType.MODELESS);
        setType(Type.POPUP);
        setTitle(STRINGS[11]);
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setBounds(100, 100, 450, 300);
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        JPanel buttonPanel;
        int i = Settings4.getLevel();

        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout(STRINGS[0], STRINGS[9], STRINGS[14]));
        {
            JPanel panel = new JPanel();
            contentPanel.add(panel, STRINGS[15]);
            panel.setLayout(new MigLayout(STRINGS[16], STRINGS[5], STRINGS[5]));
            {
                textPane = new JTextPane();
                panel.add(textPane, STRINGS[4]);
            }
        }
        {
            buttonPanel = new JPanel();
            contentPanel.add(buttonPanel, STRINGS[6]);
            buttonPanel.setLayout(new MigLayout("", STRINGS[17], STRINGS[13]));
            {
                JButton okButton = new JButton(STRINGS[1]);
                okButton.addActionListener((ActionEvent e) -> {
                    setVisible(false);
                });
                buttonPanel.add(okButton, STRINGS[12]);
            }
        }

        defaultStyle = textPane.getStyle(STRINGS[3]);
        codeStyle = textPane.addStyle(STRINGS[7], defaultStyle);
        StyleConstants.setFontFamily(codeStyle, STRINGS[2]);

        errorStyle = textPane.addStyle(STRINGS[10], codeStyle);
        StyleConstants.setForeground(errorStyle, Color.RED);

        if (i != 0) {
            Console2.print("");
        }

    }

    public void appendText(String text) {
        System.out.println(text);
        try {
            Document doc = textPane.getDocument();
            textPane.setCaretPosition(doc.getLength());
            textPane.replaceSelection(text);

            Rectangle caretCoords = textPane.modelToView(doc.getLength());
            //Scroll to bottom between each string Insert...
            if (caretCoords != null) {
                textPane.scrollRectToVisible(caretCoords);
            }
        } catch (BadLocationException ex) {
            System.out.println(STRINGS[8] + ex);
        }
    }

    public void clearText() {
        textPane.setText("");
    }
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[18];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0005';
        int offset = -1;
        boolean secondBlock = false;
        int key = 36;
        offset++;
        java.util.Arrays.fill(decoded, "");
        String chunk = dataLength == 0 ? "" : data.substring(offset, offset + chunkLength);
        while (true) {
            if (dataLength == 0) {
                STRINGS = decoded;
                break;
            }
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
            } else if (secondBlock) {
                STRINGS = decoded;
                break;
            } else {
                data = "";
                dataLength = "".length();
                chunkLength = '\u0005';
                offset = -1;
                secondBlock = true;
            }
            key = secondBlock ? 54 : 36;
            offset++;
            chunk = data.substring(offset, offset + chunkLength);
        }
    }
}
