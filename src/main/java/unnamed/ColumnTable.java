package unnamed;

import java.util.List;

import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Thin customization of table with columns.
 */
public class ColumnTable extends BaseTable {

    /**
     * Number of indexed keys.
     */
    final static int N = 20;

    /**
     * Settings parsed from the key list.
     */
    protected static Context2 settings;

    /**
     * Creates the table.
     */
    public ColumnTable(TableOwner owner, Context2 parent) {
        super(owner, ColumnTable.settings, parent, Workspace.getInstance().getColumnSettings());
    }

    /**
     * Returns the indexed name for the given index.
     *
     * @param index index.
     * @return name.
     */
    public static String indexedName(int index) {
        return LABELS[4] + index;
    }

    /**
     * Builds list of table keys.
     *
     * @return list.
     */
    private static String buildKeyList() {
        StringBuilder k = new StringBuilder(ColumnDefaults.keyHeader);

        for (int i = 0; i < N; i++) {
            k.append(LABELS[3] + ColumnTable.indexedName(i) + LABELS[6] + i + LABELS[5]);
        }

        return k.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateColumnVisibility(UpdateEvent e) {
        int[] flags = RuntimeFlags.current();
        if (isLocked()) return;

        // any change other than a modification reloads the table
        if (e != null) {
            ChangeType s = (ChangeType) e.get(LABELS[0]);
            if (s != null && s != ChangeType.MODIFY) {
                reload();
                return;
            }
        }

        List l1 = Workspace.getInstance().getNodes();
        List l2 = getColumns(true);
        int n = getModel().getColumnCount();

        // columns past the node count are hidden; without flags the first column is visited before the count check
        for (int column = 1; column < n || column == 1 && flags == null; column++) {
            int i = column - 1;
            boolean alt = l1.size() >= column;
            TableColumnExt dColumn = (TableColumnExt) l2.get(column);
            if (dColumn == null) {
                Log.logger.error(LABELS[2] + getModel().getColumnName(column));
                if (flags != null) continue;
            }

            dColumn.setVisible(alt);
            if (alt) {
                boolean dShow = (Project) l1.get(i) == Workspace.getInstance().getCurrent();
                dColumn.setHeaderValue(((Project) l1.get(i)).getName() + (dShow ? Localizer.localize(LABELS[1]) : ""));
            }
        }

        repaint();
    }

    // String table decoded at class load.
    private static final String[] LABELS;

    static {
        String[] decoded = new String[7];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u0002';
        int position = -1;
        int key = 110;
        boolean lastPart = false;
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 30;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 68;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = "".length();
            segmentLength = '%';
            position = -1;
            key = 126;
        }
        LABELS = decoded;
        settings = Parser.parse(buildKeyList(), ColumnDefaults.parseMode, ColumnDefaults.parseScope, ColumnDefaults.parseTarget);
    }
}
