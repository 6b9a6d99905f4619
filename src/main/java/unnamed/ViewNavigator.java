/*
 * Builds a strip of navigation buttons for an editor view and keeps their selected, enabled and
 * tooltip state in step with the editor and the app context. The constructor fills a BorderLayout
 * container with a toolbar laid out along the given axis, and also builds a separate collapsed
 * panel, exposed through getCollapsedPanel, whose visibility setExpanded swaps with the
 * navigator's own. Move and view-direction buttons each get their own listener object built around
 * this navigator. Buttons for ortho mode, perspective and selection mode exist only when the
 * editor is in VIEW3D mode. refreshButtons reads the editor's perspective and selection mode and
 * the project's active object to update those buttons; it runs at the end of createToolbar and
 * whenever setExpanded leaves the navigator visible.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ViewNavigator extends Container implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener, ComponentListener, ItemListener, ActionListener {
    /**
     * Box axis for the toolbar; the constructor always replaces this default with its argument,
     * and BoxLayout accepts only its own axis constants.
     */
    private int axis = BoxLayout.X_AXIS;
    private AppContext2 model;
    Document3 editor;
    /**
     * Edge length in pixels used for every button's preferred size and for the navigator's own, so
     * the navigator asks for a single 30 by 30 cell however many buttons it holds.
     */
    private int buttonSize = 30;
    /**
     * Incremented for each button createToolbar builds, whether or not it is added to the panel: 7
     * outside VIEW3D and 14 inside it, counting the projection and toggle buttons even when their
     * instanceof checks skip adding them. The collapsed panel's button is not counted, and a
     * second createToolbar call adds to the same total.
     */
    private int buttonCount = 0;
    private JPanel toolbar;
    private JPanel collapsedPanel;
    private boolean expanded = true;
    /**
     * Stays null unless the editor was in VIEW3D mode when the toolbar was built; refreshButtons
     * checks for null before touching it.
     */
    JButton projectionButton;
    /**
     * Null outside VIEW3D, which is why setProjection checks it before use.
     */
    private JButton orthoModeButton;
    private JButton selectionButton;
    private ValuePickerPanel selection;
    private JButton toggleButton;
    private ColorStops hover;

    /**
     * Read by fixed index for icon names, tooltip keys and a layout constraint; assigned once, in
     * the static block.
     */
    private static final String[] strings;

    // Decodes the packed string table: each chunk is prefixed by its length and XOR-masked.
    static {
        // Entries the loop never reaches keep the empty string from the fill, so every index from
        // 0 to 40 is non-null.
        String[] decoded = new String[41];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 9;
        int position = -1;
        int key = 46;
        boolean secondBlock = false;
        // Each pass handles one chunk: position first steps past the length character (or from -1
        // to 0 on the first pass), the chunk is unmasked and stored at the next index, and the
        // character right after it gives the next chunk's length. The two blocks together can fill
        // at most 41 entries; a 42nd chunk would throw ArrayIndexOutOfBoundsException at
        // decoded[count++].
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // Each character is XORed with key XOR a mask picked by its offset modulo 7, so offset
            // 7 reuses the offset-0 mask; because XOR undoes itself, the same step that masks a
            // character also restores it.
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // The character at position is read as a char code and used directly as the next chunk
            // length.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // When the first block runs out, the loop switches once to a second block with key 127
            // and a first chunk length of 30; when that block also runs out, secondBlock ends the
            // loop.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 30;
            position = -1;
            key = 127;
            secondBlock = true;
        }
        strings = decoded;
    }

    /**
     * Selects the ortho button only for ORTHOGRAPHIC and clears it for any other projection; it
     * does nothing when no VIEW3D toolbar was built.
     */
    public void setProjection(Projection projection) {
        if (orthoModeButton != null) {
            orthoModeButton.setSelected(projection == Projection.ORTHOGRAPHIC);
        }
    }

    public int getButtonSize() {
        return this.buttonSize;
    }

    public JPanel getCollapsedPanel() {
        return this.collapsedPanel;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public Component getEditor() {
        return this.editor;
    }

    public ViewNavigator(int n, AppContext2 model, Document3 editor) {
        this.axis = n;
        // model is stored before createToolbar runs, so the refreshButtons call at the end of
        // createToolbar does not return early on a null model. editor must be non-null, since
        // createToolbar calls getViewMode and createCollapsedPanel calls getAccentColor on it.
        this.model = model;
        this.editor = editor;
        this.setLayout(new BorderLayout());
        this.toolbar = this.createToolbar();
        this.collapsedPanel = this.createCollapsedPanel();
        // An empty constraint string becomes null, which BorderLayout places in its center region.
        this.add(this.toolbar, ViewNavigator.strings[5].isEmpty() ? null : ViewNavigator.strings[5]);
        // A null background makes the component report its parent's background instead of its own.
        this.setBackground(null);
        this.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
        this.setVisible(true);
    }

    /**
     * Each call builds a new panel along axis. Every button gets the same ButtonFactory arguments
     * except its icon list and tooltip key, plus a square preferred size of buttonSize.
     */
    public JPanel createToolbar() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, this.axis));
        final String[] strings = ViewNavigator.strings;
        // Passed as the third ButtonFactory argument for every toolbar button except toggleButton,
        // which gets strings[10] instead.
        final String empty = strings[30];
        final JButton button = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[16]), empty, "", null, new Messages(strings[22]), this.buttonSize);
        ++this.buttonCount;
        button.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
        final JPanel panel2 = panel;
        panel2.add(button);
        // A click calls setExpanded(true); see setExpanded for which component that leaves
        // visible.
        button.addActionListener(n -> this.setExpanded(true));
        button.addMouseListener(new ButtonHoverListener2(this));
        final JButton moveLeftButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[13]), empty, "", null, new Messages(strings[28]), this.buttonSize);
        ++this.buttonCount;
        moveLeftButton.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
        panel.add(moveLeftButton);
        moveLeftButton.addMouseListener(this.createMoveListener(MoveDirection.MOVE_LEFT));
        final JButton moveUpButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[26]), empty, "", null, new Messages(strings[9]), this.buttonSize);
        ++this.buttonCount;
        moveUpButton.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
        panel.add(moveUpButton);
        moveUpButton.addMouseListener(this.createMoveListener(MoveDirection.MOVE_UP));
        final JButton button2 = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[35]), empty, "", null, new Messages(strings[21]), this.buttonSize);
        ++this.buttonCount;
        button2.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
        panel.add(button2);
        button2.addMouseListener(this.createMoveListener(MoveDirection.MOVE_DOWN));
        final JButton moveRightButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[29]), empty, "", null, new Messages(strings[14]), this.buttonSize);
        ++this.buttonCount;
        moveRightButton.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
        panel.add(moveRightButton);
        moveRightButton.addMouseListener(this.createMoveListener(MoveDirection.MOVE_RIGHT));
        final JButton moveForwardButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[25]), empty, "", null, new Messages(strings[19]), this.buttonSize);
        ++this.buttonCount;
        moveForwardButton.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
        panel.add(moveForwardButton);
        moveForwardButton.addMouseListener(this.createMoveListener(MoveDirection.MOVE_FORWARD));
        final JButton button3 = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[20]), empty, "", null, new Messages(strings[3]), this.buttonSize);
        ++this.buttonCount;
        button3.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
        panel.add(button3);
        button3.addMouseListener(this.createMoveListener(MoveDirection.MOVE_BACKWARD));
        // The next seven buttons exist only for a VIEW3D editor. Otherwise orthoModeButton,
        // projectionButton and toggleButton stay null, and refreshButtons and setProjection skip
        // them.
        if (this.editor.getViewMode() == ViewMode.VIEW3D) {
            final JButton button4 = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[33]), empty, "", null, new Messages(strings[39]), this.buttonSize);
            ++this.buttonCount;
            button4.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
            panel.add(button4);
            button4.addMouseListener(new ViewModeListener(this));
            final JButton button5 = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[7]), empty, "", null, new Messages(strings[6]), this.buttonSize);
            ++this.buttonCount;
            button5.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
            panel.add(button5);
            button5.addMouseListener(this.createViewListener(ViewDirection.FRONT));
            final JButton button6 = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[27]), empty, "", null, new Messages(strings[2]), this.buttonSize);
            ++this.buttonCount;
            button6.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
            panel.add(button6);
            button6.addMouseListener(this.createViewListener(ViewDirection.RIGHT));
            final JButton button7 = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[15]), empty, "", null, new Messages(strings[34]), this.buttonSize);
            ++this.buttonCount;
            button7.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
            panel.add(button7);
            button7.addMouseListener(this.createViewListener(ViewDirection.UP));

            this.orthoModeButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[12]), empty, "", null, new Messages(strings[32]), this.buttonSize);
            ++this.buttonCount;
            this.orthoModeButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            panel.add(orthoModeButton);
            this.orthoModeButton.addMouseListener(new OrthoToggleListener(this));

            this.projectionButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[0], strings[31]), empty, "", null, new Messages(strings[36]), this.buttonSize);
            this.projectionButton.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));
            ++this.buttonCount;

            if (this.editor instanceof Document3) {
                final Document3 canvas = this.editor;
                // The app context here comes from AppContext4.getApp, not from the model field.
                // The button starts selected only when the app is available and the canvas is in
                // perspective, and the availability read now is handed to the listener.
                final AppContext2 appContext = AppContext4.getApp();
                final boolean available = appContext.isAvailable();
                this.projectionButton.setSelected(available && canvas.isPerspective());
                panel.add(this.projectionButton);
                this.projectionButton.addMouseListener(new PerspectiveToggleListener(this, appContext, canvas, available));
            }
            this.toggleButton = new JButton();
            this.toggleButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[17], strings[1]), strings[10], "", null, new Messages(strings[37]), this.buttonSize);
            ++this.buttonCount;
            this.toggleButton.setPreferredSize(new Dimension(this.buttonSize, this.buttonSize));

            // The toggle button is added and wired only for a SelectionEditor; otherwise it is
            // built and counted but never placed in the panel.
            if (this.editor instanceof SelectionEditor) {
                final SelectionEditor selectionEditor = (SelectionEditor) this.editor;
                panel.add(this.toggleButton);
                this.toggleButton.addMouseListener(new SelectionToggleListener(this, selectionEditor));
            }
        }
        // Runs after every button exists, so the initial selected and enabled states already match
        // the editor.
        this.refreshButtons();
        return panel;
    }

    /**
     * Each call returns a fresh listener bound to this navigator and one direction, so no two
     * buttons share a listener.
     */
    private MouseAdapter createMoveListener(final MoveDirection moveDirection) {
        return new MoveListener(this, moveDirection);
    }

    private MouseAdapter createViewListener(final ViewDirection viewDirection) {
        return new ViewDirectionListener(this, viewDirection);
    }

    /**
     * Returns at once when model is null, leaving every button exactly as it was.
     */
    public void refreshButtons() {
        final int[] flags = Document3.getFlags();
        if (this.model == null) {
            return;
        }
        final AppContext2 appContext = AppContext4.getApp();
        final Project2 project = App.getInstance().getProject();
        final boolean available = appContext.isAvailable();
        final boolean active = appContext.isRunning();

        // Requires both a SelectionEditor and a VIEW3D toolbar. projectionButton is selected only
        // when the app is running and the editor is in perspective, but it is enabled whenever the
        // app is available.
        if (this.editor instanceof SelectionEditor && this.projectionButton != null) {
            final SelectionEditor selectionEditor = (SelectionEditor) this.editor;
            final boolean perspective = selectionEditor.isPerspective();
            this.projectionButton.setSelected(active && perspective);
            this.projectionButton.setEnabled(available);
            String s = perspective ? ViewNavigator.strings[23] : ViewNavigator.strings[18];
            // No active object overrides both perspective choices: an editor in perspective with
            // no active object ends with strings[38], not strings[23].
            if (project.getActiveObject() == null) {
                s = ViewNavigator.strings[38];
            }
            this.projectionButton.setToolTipText(Messages.localize(s, new Object[0]));

            if (this.selectionButton != null) {
                this.selectionButton.setSelected(this.selection != null || this.hover != null);
                this.selectionButton.setEnabled(true);
            }
            // Selection mode drives both the toggle's selected state and its tooltip key,
            // strings[24] when on and strings[4] when off.
            final boolean selectionMode = selectionEditor.isSelectionMode();
            this.toggleButton.setSelected(selectionMode);
            String s2;
            if (selectionMode) {
                s2 = ViewNavigator.strings[24];
            } else {
                s2 = ViewNavigator.strings[4];
            }
            this.toggleButton.setToolTipText(Messages.localize(s2, new Object[0]));

            // A non-null flags array ends the method here. When flags is null, control falls
            // through to the block below, as it does for any editor that is not a SelectionEditor
            // or when there is no projection button.
            if (flags != null) {
                return;
            }
        }
        // Disables selectionButton and clears toggleButton's selection whenever selectionButton
        // exists and the method did not return above.
        if (this.selectionButton != null) {
            this.selectionButton.setEnabled(false);
            this.toggleButton.setSelected(false);
        }
    }

    /**
     * A single button fills a BorderLayout panel inside a 4-pixel matte border in the editor's
     * accent color. The panel has its own PanelListener, so presses on the border strip reach that
     * listener rather than the button.
     */
    private JPanel createCollapsedPanel() {
        final JPanel jPanel = new JPanel();
        final String[] strings = ViewNavigator.strings;
        // Uses strings[8] where the toolbar buttons use strings[30].
        final String empty = strings[8];
        jPanel.addMouseListener(new PanelListener(this));
        jPanel.setLayout(new BorderLayout());
        jPanel.setBorder(BorderFactory.createMatteBorder(4, 4, 4, 4, this.editor.getAccentColor()));
        final JButton button = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(strings[11]), empty, "", null, new Messages(strings[40]), this.buttonSize);
        jPanel.add(button);
        jPanel.setVisible(true);
        button.addMouseListener(new ExpandListener(this));
        return jPanel;
    }

    /**
     * Trace with true: the navigator hides and the collapsed panel shows, and a non-null flags
     * array stops there; with flags null, control continues and reverses both, leaving the
     * navigator visible. With false it always shows the navigator, hides the collapsed panel and
     * refreshes the buttons. The field is written first, so isExpanded already returns the new
     * value during these calls.
     */
    public void setExpanded(final boolean expanded) {
        final int[] flags = Document3.getFlags();
        this.expanded = expanded;
        if (this.expanded) {
            this.setVisible(false);
            this.collapsedPanel.setVisible(true);
            if (flags != null) {
                return;
            }
        }
        this.setVisible(true);
        this.collapsedPanel.setVisible(false);
        this.refreshButtons();
    }

    public int getButtonCount() {
        return this.buttonCount;
    }

    public int getAxis() {
        return this.axis;
    }

    /**
     * This callback and every other listener callback below have empty bodies; the buttons'
     * behavior comes from the separate listener objects attached in createToolbar and
     * createCollapsedPanel.
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
    }

    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
    }

    @Override
    public void componentHidden(final ComponentEvent componentEvent) {
    }

    @Override
    public void componentMoved(final ComponentEvent componentEvent) {
    }

    @Override
    public void componentResized(final ComponentEvent componentEvent) {
    }

    @Override
    public void componentShown(final ComponentEvent componentEvent) {
    }

    @Override
    public void keyPressed(final KeyEvent keyEvent) {
    }

    @Override
    public void keyReleased(final KeyEvent keyEvent) {
    }

    @Override
    public void keyTyped(final KeyEvent keyEvent) {
    }

    /**
     * Wheel, drag and move events are ignored as well; nothing in this class reacts to them.
     */
    @Override
    public void mouseWheelMoved(final MouseWheelEvent mouseWheelEvent) {
    }

    @Override
    public void mouseDragged(final MouseEvent mouseEvent) {
    }

    @Override
    public void mouseMoved(final MouseEvent mouseEvent) {
    }

    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    }

    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
    }

    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
    }

    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
    }

    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
    }
}
