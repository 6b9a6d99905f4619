package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class ActionToolBar extends JPanel implements ActionListener {

    protected JButton mainButton;
    protected JButton arrowButton;

    protected List<ButtonFactory> items;
    protected List<Action> actions;
    protected PopupMenuFactory menuFactory;
    protected JPopupMenu popupMenu;
    protected boolean fireAction;
    public static int arrowWidth;
    public void setMenuFactory(PopupMenuFactory menuFactory) {
        this.menuFactory = menuFactory;
    }

    public JButton getMainButton() {
        return mainButton;
    }

    public JButton getArrowButton() {
        return arrowButton;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public void hidePopup() {
        if (this.popupMenu != null) {
            this.popupMenu.setVisible(false);
        }
    }

    public ActionToolBar(List<ButtonFactory> items) {
        this(items, true);
    }

    public ActionToolBar(List<ButtonFactory> items, boolean fireAction) {
        this(items, fireAction, new Dimension(51, 35));
    }

    public ActionToolBar(List<ButtonFactory> items, Dimension maxSize) {
        this(items, true, maxSize);
    }

    public ActionToolBar(List<ButtonFactory> items, boolean fireAction, Dimension maxSize) {
        super();
        this.fireAction = fireAction;
        this.items = items;
        setMaximumSize(maxSize);

        initToolBar();
    }

    protected void initToolBar() {
        createActions(this.items);
        buildMenuFactory(this.items);

        final ComponentSpec layout = new ComponentSpec(strings[12], strings[6], strings[7]);
        setLayout(layout.build());

        ButtonFactory mainItem = items.get(0);
        setMainItem(mainItem);

        arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
        arrowButton.addActionListener(this);
        Dimension buttonSize = new Dimension(arrowWidth, this.getMaximumSize().height);
        arrowButton.setMaximumSize(buttonSize);
        add(arrowButton, 1);
        setAlignmentY(.5f);

    }

    private void buildMenuFactory(List<ButtonFactory> items) {
        String[] staticStrings = null;
        staticStrings = ResourceLoader.loadStrings();
        List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
        ButtonFactory wf;
        int i = 0;
        boolean checkBounds = staticStrings == null;
        while (true) {
            if (checkBounds && i >= items.size()) {
                menuFactory = new PopupMenuFactory(menuItems);
                return;
            }
            wf = items.get(i);
            JMenuItem menuItem = wf.createMenuItem(actions.get(i));
            menuItems.add(menuItem);
            i++;
            checkBounds = true;
        }

    }

    private void createActions(List<ButtonFactory> items) {
        String[] staticStrings = null;
        staticStrings = ResourceLoader.loadStrings();
        this.items = items;
        this.actions = new ArrayList<Action>();
        Iterator<ButtonFactory> iterator = this.items.iterator();
        boolean checkNext = staticStrings == null;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return;
            }
            final ButtonFactory ww = iterator.next();
            Action action = null;
            action = ButtonFactory.create(() -> {
                setMainItem(ww);
                if (fireAction) {
                    ww.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
                }
            });
            this.actions.add(action);
            checkNext = true;
        }

    }

    private void setMainItem(ButtonFactory w) {
        String[] staticStrings = null;
        staticStrings = ResourceLoader.loadStrings();
        if (mainButton != null) {
            this.remove(mainButton);
        }

        if (w == null) {
            Log.logger.error(strings[2]);
            mainButton = new JButton();
            if (staticStrings != null) {
                mainButton = (JButton) w.createButton();
                mainButton.setText("");
            }
        } else {
            mainButton = (JButton) w.createButton();
            mainButton.setText("");
        }
        this.add(mainButton, 0);
        Dimension buttonSize = this.getMaximumSize();
        buttonSize.width -= arrowWidth;

        mainButton.setMaximumSize(buttonSize);
        mainButton.setMinimumSize(buttonSize);
        mainButton.setEnabled(true);
        this.invalidate();
        this.updateUI();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String[] staticStrings = null;
        staticStrings = ResourceLoader.loadStrings();

        if (this.popupMenu == null) {
            this.popupMenu = menuFactory.create(this, 0, 0);

            Point location = this.getLocationOnScreen();
            this.popupMenu.setLocation((int) location.getX(), (int) location.getY() + this.getHeight());

            this.popupMenu.setVisible(true);

            if (staticStrings == null) return;
        }

        if (!this.popupMenu.isVisible()) {
            Point location = this.getLocationOnScreen();

            this.popupMenu.setLocation((int) location.getX(), (int) location.getY() + this.getHeight());
            this.popupMenu.setVisible(true);
            this.popupMenu.setEnabled(true);
            if (staticStrings == null) return;
        }

        this.popupMenu.setVisible(false);


    }

    public static void showDemo() {

        JFrame frame = new JFrame(strings[11]);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());

        JPanel toolbarContainer = new JPanel();
        toolbarContainer.setLayout(new BorderLayout());

        JToolBar toolbar = new JToolBar(strings[0]);
        int buttonSize = 32;

        List<ButtonFactory> items = new ArrayList<ButtonFactory>();
        Messages msg = new Messages(strings[1]);
        items.add(new ButtonFactory(msg, Messages.DEFAULT_GROUP, strings[3], buttonSize, EditState.ENABLED, true, JButton.class));
        items.add(new ButtonFactory(msg, Messages.DEFAULT_GROUP, strings[3], buttonSize, EditState.ENABLED, true, JButton.class));

        ActionToolBar actionToolbar = new ActionToolBar(items, true, new Dimension(buttonSize + arrowWidth, buttonSize));
        toolbar.add(new JButton(strings[8]));
        toolbar.add(actionToolbar);
        ComponentSpec layout = new ComponentSpec(strings[14], "", strings[13]);
        layout.setWrap(true);
        toolbar.setLayout(layout.build());
        toolbarContainer.add(new JLabel(strings[10]), BorderLayout.CENTER);


        frame.getContentPane().add(toolbar, BorderLayout.NORTH);
        frame.getContentPane().add(toolbarContainer, BorderLayout.CENTER);
        frame.setSize(200, 100);
        frame.show();
    }

    public static void main(String[] args) {
        showDemo();
    }


    private static final String[] strings;

    // Decodes the obfuscated string table in two passes with different keys.
    static {
        String[] ss = new String[15];
        int i = 0;
        String str = "";
        int num = "".length();
        char c = '\u0002';
        int j = -1;
        int key = 119;
        boolean secondPass = false;
        java.util.Arrays.fill(ss, "");
        while (num > 0) {
            j++;
            char[] array = str.substring(j, j + c).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                array[k] = (char) (array[k] ^ (key ^ mask));
                k++;
            } while (k < array.length);

            ss[i++] = new String(array).intern();
            j += c;

            if (j < num) {
                c = str.charAt(j);
                continue;
            }

            if (secondPass) {
                break;
            }

            str = "";
            num = "".length();
            c = '\u0002';
            j = -1;
            key = 53;
            secondPass = true;
        }
        strings = ss;
        arrowWidth = 16;
    }


}
