/*
 * A Swing window that edits one diary entry's title and start time and passes the result to the
 * Entry repository when OK is pressed. The constructor builds the whole form. In mode 1 it edits
 * the repository's existing DiaryEntry; otherwise OK creates a new one. The calendar button opens
 * a DateTimeDialog, and OK copies its date into the entry. Every label and layout constraint is
 * read from the static strings table, which the static initializer fills before any instance
 * exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class EntryEditor extends JFrame implements KeyHandler, MouseListener {
    private JPanel contentPanel;
    private Project3 store;
    /**
     * Null until the calendar button is pressed, so OK changes the dates only after a dialog has
     * been opened.
     */
    private DateTimeDialog timeSpec;

    Entry repository;

    /**
     * Stays null in create mode until OK builds a new DiaryEntry.
     */
    private DiaryEntry entry;

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // The launcher is a Runnable queued on the Swing event thread.
        EventQueue.invokeLater(new AppLauncher3());
    }

    /**
     * Create the frame.
     */
    public EntryEditor(Project3 dat, Entry ent) {
        entry=null;
        repository=null;
        store=null;
        this.setTitle(strings[11]);
        contentPanel=new JPanel();
        store=dat;
        repository=ent;
        // With no repository the constructor stops before setting a content pane or showing the
        // frame, so the window stays empty and hidden.
        if (repository==null) {
            return;
        }
        JPanel panelEntryEd=new JPanel();
        contentPanel.setLayout(new MigLayout("", strings[34], strings[0]));
        contentPanel.add(panelEntryEd, strings[31]);
        setContentPane(contentPanel);
        this.addWindowFocusListener(new FocusRefresher(this, dat));
        // The cast throws ClassCastException if a mode-1 item is not a DiaryEntry; any other mode
        // leaves entry null and the title field starts blank.
        if (repository.getMode()==1) {
            entry=(DiaryEntry)repository.getItem();
        }
        panelEntryEd.setLayout(new MigLayout("", strings[36], strings[26]));
        panelEntryEd.setBorder( new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
                                                                  Color.DARK_GRAY,
                                                                  null),
                                                 strings[3],
                                                 TitledBorder.CENTER,
                                                 TitledBorder.TOP,
                                                 null, null) );
        JLabel lblTitle=new JLabel(strings[12]);
        panelEntryEd.add(lblTitle, strings[30]);
        JTextField textTitle=new JTextField();
        textTitle.setText((entry!=null)?entry.getTitle():"");
        textTitle.setColumns(10);
        panelEntryEd.add(textTitle, strings[29]);
        JLabel lblSchedule=new JLabel(strings[4]);
        panelEntryEd.add(lblSchedule, strings[15]);
        JButton btnCalendar=new JButton(strings[19]);
        // Seeds the dialog with the entry's start or, for a new entry, the current time; each
        // press replaces timeSpec, so the last dialog opened is the one OK reads.
        btnCalendar.addActionListener(e -> {
            Date d=null;
            if (entry!=null) {
                d=entry.getStart().getTime();
            } else {
                d=new Date();
            }
            timeSpec=new DateTimeDialog(2, d);
        });
        panelEntryEd.add(btnCalendar, strings[8]);
        JPanel panelEntryEdControl=new JPanel();
        contentPanel.add(panelEntryEdControl, strings[10]);
        JButton btnOK=new JButton(strings[21]);
        // The title is copied only here, so Cancel leaves an existing entry untouched.
        btnOK.addActionListener(e -> {
            String tx=textTitle.getText();
            if (entry==null) {
                entry=new DiaryEntry();
            }
            entry.setTitle(tx);
            if (timeSpec!=null) {
                // Start and end both get the same date, giving the entry zero length.
                entry.getStart().setTime(timeSpec.getDate());
                entry.getEnd().setTime(timeSpec.getDate());
            }
            repository.save(entry);
            // Hides rather than disposes, so the frame stays alive after saving.
            this.setVisible(false);
        });
        panelEntryEdControl.setLayout(new MigLayout("", strings[16], strings[20]));
        panelEntryEdControl.add(btnOK, strings[27]);
        JButton btnCancel = new JButton(strings[17]);
        btnCancel.addActionListener(e -> {
            this.setVisible(false);
        });
        panelEntryEdControl.add(btnCancel, strings[2]);
        // The help text comes from describe(), so it uses the same string table as the labels.
        JButton btnHelp = ButtonFactory.createButton(null, strings[14], strings[14],
                                          strings[14], strings[14], strings[9],
                                          null, new ActionCallback2(this, ""),
                                          new Messages(describe()), 32);
        btnHelp.setSelected(false);
        panelEntryEdControl.add(btnHelp, strings[32]);
        setAlwaysOnTop(true);
        this.setBounds(100, 100, 450, 300);
        this.setPreferredSize(new Dimension(400, 200));
        this.setLocationRelativeTo(null);
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setVisible(true);
        // pack runs last, so the frame ends at its preferred 400 by 200 size instead of the 450 by
        // 300 set by setBounds.
        this.pack();
    }

    public String describe() {
        // Joins table entries in a fixed order, and deskt's segment is inserted only when it is
        // non-null.
        String deskt=strings[23];
        String message=strings[5]+strings[28];
        if (deskt!=null) {
            message+=strings[24]+deskt+strings[18];
        }
        message+=strings[6]+strings[13]+strings[35]+strings[25]+strings[33]+strings[7]+strings[22]+strings[1];
        return message;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent e) {
        switch (e.getKeyCode()) {
            case 17:
                break;
        }
        // Reports every key event as handled, whatever its code.
        return true;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
    /**
     * Holds 37 entries, indexed by position in the packed data.
     */
    private static final String []strings;

    // decodes the packed string table: each chunk starts with its length, chars are XOR-masked
    static {
        String[] decoded = new String[37];
        // Pre-filling means any slot the packed data doesn't reach reads as an empty string, not
        // null.
        java.util.Arrays.fill(decoded, "");
        int string_id = 0;
        String compile_str = "";
        int compile_len = compile_str.length();
        // The first chunk has a fixed length of 14; each later chunk's length is read from the
        // character just before it.
        char chunk_len = 14;
        int fi = -1;
        outer:
        while (compile_len > 0) {
            int j = 35;
            fi++;
            String fragment = compile_str.substring(fi, fi + chunk_len);
            int k = -1;
            while (true) {
                char[] array = fragment.toCharArray();
                int cycle = 0;
                do {
                    // Each character is XORed with j and a seven-value key chosen by position; at
                    // position 0 with j 35 the mask is 35^26 = 57.
                    array[cycle] =(char)(array[cycle] ^(j ^(cycle%7 == 0 ? 26 : (cycle%7 == 1 ? 58 : (cycle%7 == 2 ? 87 : (cycle%7 == 3 ? 51 : (cycle%7 == 4 ? 96 : (cycle%7 == 5 ? 125 : 88 ))))))));
                    cycle++;
                } while (cycle < array.length);
                fragment = new String(array).intern();
                // k is -1 only in the first segment, decoded with j 35; the default branch then
                // switches to a second segment with a first chunk of 7, and case 0 decodes it with
                // j 47.
                switch (k) {
                    case 0:
                        decoded[string_id++] = fragment;
                        if ((fi += chunk_len) < compile_len) {
                            chunk_len = compile_str.charAt(fi);
                            break;
                        }
                        break outer;
                    default:
                        decoded[string_id++] = fragment;
                        if ((fi += chunk_len) < compile_len) {
                            chunk_len = compile_str.charAt(fi);
                            // Restarting the outer loop resets j to 35 and skips the length
                            // character through fi++.
                            continue outer;
                        }
                        compile_str = "";
                        compile_len = compile_str.length();
                        chunk_len = 7;
                        fi = -1;
                        break;
                }
                j = 47;
                // Steps past the length character so the next substring starts at the chunk data.
                fi++;
                fragment = compile_str.substring(fi, fi + chunk_len);
                k = 0;
            }
        }
        strings = decoded;
    }
}
