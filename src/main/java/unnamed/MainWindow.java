package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class MainWindow extends JFrame {

    private static final long serialVersionUID = -1385175209613859822L;

    public Style defaultStyle;
    public Style boldStyle;
    public Style italicStyle;

    private HeaderPanel optionsPanel;

    private JPanel bottomPanel;

    private JPanel columnPanel;
    private JButton exportButton;
    public int dialogResult = JOptionPane.CANCEL_OPTION;

    public String lastPath = "";

    ActionListener escapeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            close();
        }
    };
    private JXTable table;
    private JScrollPane tableScroll;
    private MainWindow owner;
    private JCheckBox[] columnBoxes;
    private final int fixedColumns = 2;
    private static final String[] strings;

    // decodes the packed string table
    static {
        String[] decoded = new String[60];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0002';
        int index = -1;
        int key = 55;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (!packed.isEmpty()) {
            index++;
            char[] chars = packed.substring(index, index + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += partLength) < packedLength) {
                partLength = packed.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0005';
            index = -1;
            key = 6;
            lastPart = true;
        }
        strings = decoded;
    }

    public MainWindow() {

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        owner = this;

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.rootPane.registerKeyboardAction(escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        setIconImage(Toolkit.getDefaultToolkit().getImage(MainWindow.class.getResource(strings[2])));

        this.addWindowListener(new WindowEventHandler(this));

        setTitle(strings[30]);
        setSize(888, 795);
        getContentPane().setLayout(new MigLayout("", strings[41], strings[25]));

        optionsPanel = new HeaderPanel();
        getContentPane().add(optionsPanel, strings[57]);

        columnPanel = new JPanel();
        columnPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        getContentPane().add(columnPanel, strings[20]);
        columnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

        tableScroll = new JScrollPane();
        getContentPane().add(tableScroll, strings[13]);

        table = new JXTable();
        tableScroll.setViewportView(table);

        bottomPanel = new JPanel();
        bottomPanel.setBorder(null);
        getContentPane().add(bottomPanel, strings[28]);
        bottomPanel.setLayout(new MigLayout(strings[58], strings[14], strings[4]));

        JPanel buttonPanel = new JPanel();
        bottomPanel.add(buttonPanel, strings[36]);
        buttonPanel.setLayout(new MigLayout(strings[1], strings[39], strings[16]));

        JButton btnClose = new JButton(strings[46]);
        btnClose.setActionCommand(strings[5]);
        btnClose.setIcon(IconLoader.load(strings[37], strings[22], 16));
        btnClose.addActionListener(event -> close());

        buttonPanel.add(btnClose, strings[45]);

        exportButton = new JButton(strings[11]);
        exportButton.setFont(new Font(strings[44], Font.BOLD, 11));
        exportButton.setActionCommand(strings[8]);
        exportButton.setIcon(IconLoader.load(strings[52], strings[17], 16));

        exportButton.addActionListener(event -> onExportClick());

        getRootPane().setDefaultButton(exportButton);
        buttonPanel.add(exportButton, strings[32]);

    }

    final void buildColumnModel() {


        Console2[] profiles = ProfileStore.getConsoles();

        DefaultTableModel model = new DefaultTableModel(0, 0);
        columnBoxes = new JCheckBox[BuildType.values().length + fixedColumns];
        int i = 0;
        model.addColumn(strings[53]);
        i++;
        model.addColumn(strings[50]);

        // columns to select by default
        BuildType[] selected = {BuildType.DISCOVERPLUS, BuildType.STANDARD, BuildType.EXPERT, BuildType.EDFAVANCEE};

        for (BuildType b : BuildType.values()) {
            i++;
            boolean isSelected = false;
            for (BuildType preselect: selected)
                if (b.equals(preselect))
                    isSelected = true;
            columnBoxes[i] = new JCheckBox(b.label());
            columnBoxes[i].setSelected(isSelected);
            columnBoxes[i].addActionListener(new ColumnToggleListener(this, i));
            columnPanel.add(columnBoxes[i]);
            model.addColumn(b.label());
        }

        Object[] row = new Object[BuildType.values().length + fixedColumns];
        String sCheckMark = "";
        for (CheckItem c : CheckItem.values()) {
            i = 0;
            row[i] = c.title();
            i++;
            row[i] = c.description();
            for (BuildType b : BuildType.values()) {
                Distribution.check(b);
                if (b.equals(BuildType.EXPERT) && c==CheckItem.ExportFormat_STEP)
                    System.out.println(true);
                i++;
                sCheckMark = (c.isChecked())? strings[34] : "";
                row[i] = sCheckMark;
            }
            model.addRow(row);
        }

        table.setModel(model);


        // fixed columns
        TableColumn column = table.getColumnModel().getColumn(0);
        column.setMinWidth(  100);
        column.setMaxWidth(200);
        column.setPreferredWidth(150);

        column = table.getColumnModel().getColumn(1);
        column.setMinWidth(  150);
        column.setMaxWidth(250);
        column.setPreferredWidth(200);

        for (i = fixedColumns; i < BuildType.values().length +fixedColumns; i++) {
            setColumnWidths(i, 70, 100);
        }

        exportButton.setEnabled(true);
        owner.validate();
        owner.toFront();

    }

    void setColumnWidths(int i, int min, int max) {
        if (columnBoxes[i] == null) {
            System.err.println(strings[59]+i);
            return;
        }
        if (i >= table.getColumnModel().getColumnCount()) {
            System.err.println(strings[3]+i);
            return;
        }
            TableColumn column = table.getColumnModel().getColumn(i);
            if (columnBoxes[i].isSelected()) {
                column.setMinWidth(min);
                column.setMaxWidth(max);
                column.setPreferredWidth(min);
            } else {
                column.setMinWidth(0);
                column.setMaxWidth(0);
                column.setPreferredWidth(0);
            }
        owner.validate();
    }

    private void refreshColumn(int columnIndex, boolean selected) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        if (!columnBoxes[columnIndex].isSelected()) {
        }
        owner.validate();
    }

    private void onExportClick() {
        exportCsv();
    }

    final void close() {

        dialogResult = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }


    public static void writeSelection(String fileName, ArrayList<String> selection) throws FileNotFoundException, IllegalArgumentException {

        final String separator = "";

        Console2[] profiles = ProfileStore.getConsoles();

        File csvFile = new File(fileName);
        try (PrintWriter w = new PrintWriter(csvFile)) {

            BuildType[] selectedTypes = new BuildType[BuildType.values().length];
            int nCounter = 0;
            int nProcessed = 0;
            if (!selection.isEmpty()) {
                for (String buildTypeName: selection) {
                    for (BuildType b : BuildType.values()) {
                        if (buildTypeName.equals(b.label())) {
                            selectedTypes[nCounter++] = b;
                            break;
                        }
                    }// check for correctness.
                    if (++nProcessed != nCounter)
                        throw new IllegalArgumentException(buildTypeName + strings[15]);
                }
            } else {
                selectedTypes = BuildType.values();
            }

            // print header
            StringBuilder builder = new StringBuilder(strings[55]);
            for (BuildType b: selectedTypes) {
                if (b==null)
                    break;
                builder.append(separator + b.label());
            }
            builder.append(separator);
            w.println(builder.toString());

            // print contents
            for (CheckItem c : CheckItem.values()) {


                StringBuilder lineBuilder = new StringBuilder("");
                lineBuilder.append(c.title() + separator + c.description());
                for (BuildType b : selectedTypes) {
                    if (b==null)
                        break;
                    Distribution.check(b);
                    String sCheckMark = (c.isChecked())? strings[6] : "";
                    lineBuilder.append(separator + sCheckMark);
                }
                lineBuilder.append(separator);
                w.println(lineBuilder.toString());

            }
        }
    }

    public static void main(final String[] args) {

        Console2[] profiles = ProfileStore.getConsoles();

        ArrayList<String> versions = new ArrayList<String>(); // empty means all

        if (args.length > 0) {

            // process cmd line
            if (args[0].equals(strings[27])) {
                if (args.length < 2) {
                    throw new IllegalArgumentException(strings[38]);
                }

                String outFilePath = args[1];
                int i = 0;
                while (true) {
                    if (i+2 >= args.length)
                        break;
                    if (!versions.contains(args[i+2].toUpperCase()))
                        versions.add(args[i+2].toUpperCase());
                    i++;
                }

                try {
                    writeSelection(outFilePath, versions);
                    System.out.println(strings[7]+outFilePath);
                } catch (FileNotFoundException e) {
                    System.err.println(strings[42] + outFilePath);
                } catch (IllegalArgumentException e) {
                    System.err.println(e.getMessage());
                }

                return;
            }

        }


        Properties metalTheme = new Properties();
        metalTheme.put(strings[24], "");
        metalTheme.put(strings[51],strings[23]);
        metalTheme.put(strings[43], strings[0]);
        metalTheme.put(strings[10], strings[0]);
        metalTheme.put(strings[54], strings[29]);
        metalTheme.put(strings[18], strings[56]);
        metalTheme.put(strings[35], strings[9]);

        try {
            AluminiumLookAndFeel.setTheme(metalTheme);
            UIManager.setLookAndFeel(strings[21]);
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        }
        EventQueue.invokeLater(new LauncherTask());
    }

    private File chooseFile(Path path, String baseName, String ext) {

        // make filename

        File defaultFile =  path.resolve(baseName+ext).toFile();

        FileChooser fc = new FileChooser(path.toFile());
        fc.setDialogTitle(Localizer.get(strings[26]));
        fc.setMultiSelectionEnabled(false);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        fc.setSelectedFile(defaultFile);
        File retVal = null;
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            retVal = fc.getSelectedFile();
            String extension = FilenameUtils.getExtension(retVal.getName());

            if (!extension.equalsIgnoreCase(ext))
                retVal = new File(retVal+ext);

        }

        return retVal;
    }

    private boolean exportCsv() {

        final String separator = "";
        Path selected = Paths.get(System.getProperty(strings[40]));
        Console2[] profiles = ProfileStore.getConsoles();
        File f = null;
        String sCSVPath = strings[19];
        f = chooseFile(selected, sCSVPath, strings[33]);
        if (f == null)
            return false;

        boolean canWrite = true;
        if (f.exists()) {
            int response = JOptionPane.showConfirmDialog(
                    this, //Component parentComponent
                    strings[12], //Object message
                    strings[48], //String title
                    JOptionPane.OK_CANCEL_OPTION); //int optionType
            if (response != JOptionPane.OK_OPTION)
                return false;
            try {
                canWrite = f.delete();
            } catch (Exception e) {
                canWrite = false;
            }

        }

        if (!canWrite) {
            JOptionPane.showMessageDialog(this,
                    strings[31]+sCSVPath + strings[47],
                    strings[49],
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {

            FileWriter fw = new FileWriter(f, false);
            PrintWriter w = new PrintWriter(fw);

            // print header

            Object[] row = new Object[table.getRowCount()];
            int rows = table.getRowCount();
            int cols = table.getColumnCount();
            StringBuilder rowBuilder = new StringBuilder();
            String tableRow = "";
            for (int i = 0; i < cols; i++) {

                String tableCellText = table.getColumnName(i);

                rowBuilder.append(tableCellText + separator);
            }
            tableRow = rowBuilder.toString();
            w.println(tableRow);

            for (int i = 0; i < rows; i++) {
                tableRow = "";

                for (int j = 0; j < cols; j++) {
                    String tableCellText = (String) table.getValueAt(i, j);

                    tableRow+=tableCellText + separator;
                }

            w.println(tableRow);
            }

            w.close();
            fw.close();
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
            return false;
        }

        return true;
    }
}
