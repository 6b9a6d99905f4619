/*
 * Gathers static Swing helpers for building and styling forms: grid-bag cell constraints,
 * document-change wiring, owner frame and window lookup, recursive enabling and popup menus over
 * container trees, text colours, button setup and taskbar progress. A static initializer fills a
 * 30-entry string table and the shared border, insets and fixed colours before any method runs.
 * Methods then index that table for property names, UIManager keys, component names and spec
 * arguments. The one piece of mutable shared state is the current text colour: setDefaultColor,
 * resetDefaultColor or applyDefaults store it, and setTextColor reads it as its fallback.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Taskbar;
import java.awt.Window;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Holds only static members and cannot be instantiated, so every helper works on objects the
 * caller passes in.
 */
public class Colors
{
    /**
     * Public and not final, so callers may replace it. configureButton reads it at call time,
     * which means a replacement affects only buttons configured afterwards.
     */
    public static Border border;
    /**
     * Shared by every constraint built for column 0: no left inset and 5 pixels elsewhere. Callers
     * must not mutate g.insets, because the change would reach every other label cell.
     */
    private static final Insets insetsLeft;
    /**
     * Shared by every constraint built for columns other than 0: mirrors insetsLeft, with no right
     * inset.
     */
    private static final Insets insetsRight;
    /**
     * Stays null until setDefaultColor, resetDefaultColor or applyDefaults runs. Until then
     * setTextColor's fallback passes null, and Swing then inherits the parent's foreground.
     */
    private static Color currentColor;
    private static final Color enabledColor;
    private static final Color warningColor;
    private static final Color errorColor;
    /**
     * Filled once by the static initializer. Unfilled slots hold "" rather than null, because the
     * initializer fills the array before decoding.
     */
    private static final String[] strings;

    private Colors() {
    }

    /**
     * Treats column 0 as the label column: west-anchored, filling both ways, weight 0.1. Any other
     * column is east-anchored, fills horizontally and has weight 1.0. For example, a cell at x=1
     * takes ten times the extra width of the cell at x=0 in the same row.
     */
    public static GridBagConstraints createConstraints( int x, int y ) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = x;
        g.gridy = y;
        g.gridwidth = 1;
        g.gridheight = 1;
        g.anchor = ( x == 0 ) ? GridBagConstraints.WEST : GridBagConstraints.EAST;
        g.fill = ( x == 0 ) ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        g.insets = ( x == 0 ) ? Colors.insetsLeft : Colors.insetsRight;
        g.weightx = ( x == 0 ) ? 0.1 : 1.0;
        g.weighty = 1.0;
        return g;
    }

    /**
     * Same rules as the one-cell version, but spanning w columns and h rows. The label-or-field
     * choice still depends only on x, so a cell at x=0 spanning two columns keeps the label weight
     * 0.1.
     */
    public static GridBagConstraints createConstraints( int x, int y, int w, int h ) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = x;
        g.gridy = y;
        g.gridwidth = w;
        g.gridheight = h;
        g.anchor = ( x == 0 ) ? GridBagConstraints.WEST : GridBagConstraints.EAST;
        g.fill = ( x == 0 ) ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        g.insets = ( x == 0 ) ? Colors.insetsLeft : Colors.insetsRight;
        g.weightx = ( x == 0 ) ? 0.1 : 1.0;
        g.weighty = 1.0;
        return g;
    }

    /**
     * Uses untilSaved = false.
     */
    public static void addDocumentListener( JTextComponent comp, ChangeListener listener ) {
        addDocumentListener( comp, listener, false );
    }

    /**
     * Keeps a single ChangeDocumentListener attached to whatever document the component holds,
     * including after a setDocument swap. A null component or listener fails here with
     * NullPointerException, before anything is registered.
     */
    public static void addDocumentListener( JTextComponent comp, ChangeListener listener, boolean untilSaved ) {
        Objects.requireNonNull( comp );
        Objects.requireNonNull( listener );
        final ChangeDocumentListener docListener = new ChangeDocumentListener( listener, comp, untilSaved );
        // The property named by strings[9] is watched. Either side of the swap may be null, so
        // each side is checked before detaching or attaching.
        comp.addPropertyChangeListener( Colors.strings[ 9 ], event -> {
            final Document oldDoc = (Document) event.getOldValue();
            final Document newDoc = (Document) event.getNewValue();
            if ( oldDoc != null ) {
                oldDoc.removeDocumentListener( docListener );
            }
            if ( newDoc != null ) {
                newDoc.addDocumentListener( docListener );
            }
            // Reports the swap itself as a change. The event argument is null, so
            // ChangeDocumentListener.changedUpdate must accept null.
            docListener.changedUpdate( null );
        } );
        // Attaches to the document present now. Without this, edits would go unreported until the
        // first document swap.
        final Document doc = comp.getDocument();
        if ( doc != null ) {
            doc.addDocumentListener( docListener );
        }
    }

    /**
     * Climbs from the component to its window, then from that window to its owner, until a Frame
     * is found. A chain that ends without a Frame reaches null and throws IllegalArgumentException
     * with message strings[4].
     */
    public static Frame getFrame( Component comp ) {
        if ( comp == null ) {
            throw new IllegalArgumentException( Colors.strings[ 4 ] );
        }
        if ( comp instanceof Frame ) {
            return (Frame) comp;
        }

        return Colors.getFrame( SwingUtilities.windowForComponent( comp ) );
    }

    /**
     * Walks getParent upward to the nearest Window. A null start, or a tree with no Window
     * ancestor, falls back to JOptionPane's shared root frame.
     */
    public static Window getWindow( Component comp ) {
        if ( comp == null ) {
            return JOptionPane.getRootFrame();
        }
        if ( comp instanceof Window ) {
            return (Window) comp;
        }
        return Colors.getWindow( comp.getParent() );
    }

    /**
     * Wraps the model in a UnitConversion scaled by scale. The binding's three callbacks clear the
     * column, set the value with the update flag true, and always report ENABLED. The presenter
     * uses the panel spec.
     */
    public static ComponentPanel createPresenter( BindingContext context, Model model, double scale, String key, Messages messages ) {
        final ValueHolder column = new ValueHolder<>( new UnitConversion<>( model, scale ) );
        final var binding = BindingFactory.createBinding( context, key,
                ( c ) -> c.setColumn( (Column) null ),
                ( c, u ) -> c.setValue( null, u, true ),
                ( c ) -> EditState.ENABLED );
        final var spec = Colors.createPanelSpec();
        final var presenter = new Presenter( messages, binding, column, spec );
        return new ComponentPanel( presenter );
    }

    public static Border createTitledBorder( Color theColor, String title ) {
        final Border line = BorderFactory.createLineBorder( theColor );
        return BorderFactory.createTitledBorder( line, title );
    }

    /**
     * Depth-first over all descendants. The container passed in is not itself given the menu.
     * Since every JComponent is also a Container, both branches run for Swing children.
     */
    public static void setPopupMenu( Container container, JPopupMenu popupMenu ) {
        for ( final Component component : container.getComponents() ) {
            if ( component instanceof JComponent ) {
                final JComponent jComponent = (JComponent) component;
                jComponent.setComponentPopupMenu( popupMenu );
            }
            if ( component instanceof Container ) {
                Colors.setPopupMenu( ( (Container) component ), popupMenu );
            }
        }
    }

    /**
     * Changes only descendants, never the container passed in. A child and its whole subtree get
     * the same flag.
     */
    public static void setEnabledRecursive( Container container, boolean enabled ) {
        for ( final Component component : container.getComponents() ) {
            if ( component instanceof JComponent ) {
                final JComponent jComponent = (JComponent) component;
                jComponent.setEnabled( enabled );
            }
            if ( component instanceof Container ) {
                Colors.setEnabledRecursive( ( (Container) component ), enabled );
            }
        }
    }

    /**
     * Any JComponent named strings[26] is disabled even when enabled is true. The recursion still
     * enters it, so its own children receive the requested flag.
     */
    public static void setEnabledExceptNamed( Container container, boolean enabled ) {
        for ( final Component component : container.getComponents() ) {
            if ( component instanceof JComponent ) {
                final var jComponent = (JComponent) component;
                final var name = jComponent.getName();
                if ( name != null && name.equals( Colors.strings[ 26 ] ) ) {
                    jComponent.setEnabled( false );
                } else {
                    jComponent.setEnabled( enabled );
                }
            }
            if ( component instanceof Container ) {
                Colors.setEnabledExceptNamed( ( (Container) component ), enabled );
            }
        }
    }

    /**
     * Direct children get the flag. A JPanel child whose tool tip equals strings[17] keeps that
     * flag itself but has all its descendants disabled.
     */
    public static void setPanelEnabled( Container container, boolean enabled ) {
        for ( final Component component : container.getComponents() ) {
            if ( component instanceof JComponent ) {
                final var jComponent = (JComponent) component;
                jComponent.setEnabled( enabled );
            }
            if ( component instanceof Container ) {
                // Only a JPanel's tool tip is examined. getToolTipText may return null, hence the
                // null check below.
                String toolTip = "";
                if ( component instanceof JPanel ) {
                    final var jPanel = (JPanel) component;
                    toolTip = jPanel.getToolTipText();
                }
                if ( toolTip != null && toolTip.equals( Colors.strings[ 17 ] ) ) {
                    Colors.setEnabledRecursive( ( (Container) component ), false );
                } else {
                    Colors.setEnabledRecursive( ( (Container) component ), enabled );
                }
            }
        }
    }

    /**
     * A component matching clazz is skipped together with its whole subtree, so nested components
     * keep their state. A null clazz skips nothing.
     */
    public static <T extends Component> void setEnabledForClass( Container container, boolean enabled, Class<T> clazz ) {
        for ( final Component component : container.getComponents() ) {
            if ( clazz != null && clazz.isInstance( component ) ) {
                continue;
            }
            if ( component instanceof JComponent ) {
                final var jComponent = (JComponent) component;
                jComponent.setEnabled( enabled );
            }
            if ( component instanceof Container ) {
                Colors.setEnabledForClass( ( (Container) component ), enabled, clazz );
            }
        }
    }

    /**
     * Affects only setTextColor's fallback. getDefaultColor keeps reading the look-and-feel value.
     */
    public static void setDefaultColor( Color color ) {
        Colors.currentColor = color;
    }

    /**
     * Read fresh from UIManager on each call, so it follows look-and-feel changes. UIManager
     * returns null when the key strings[29] is absent.
     */
    public static Color getDefaultColor() {
        return UIManager.getColor( Colors.strings[ 29 ] );
    }

    public static Color getWarningColor() {
        return UIManager.getColor( Colors.strings[ 23 ] );
    }

    public static Color getErrorColor() {
        return UIManager.getColor( Colors.strings[ 20 ] );
    }

    /**
     * Copies the look-and-feel colour into the mutable fallback. This is the snapshot that
     * setTextColor uses afterwards.
     */
    public static void resetDefaultColor() {
        Colors.currentColor = Colors.getDefaultColor();
    }

    /** Takes the look and feel's default text colour as the colour of normal texts. */
    public static void applyDefaults() {
        Colors.resetDefaultColor();
    }

    /**
     * Raises the chosen channel by 0.1 and lowers the other two by 0.2.
     */
    public static Color tintColor( Color orig, ColorChannel channel ) {
        return Colors.tintColor( orig, channel, 0.1f, 0.2f );
    }

    @Nullable
    public static Color tintColor( Color orig, ColorChannel channel, float brighten, float darken ) {
        final float red = orig.getRed() / 255f;
        final float green = orig.getGreen() / 255f;
        final float blue = orig.getBlue() / 255f;
        switch ( channel ) {
            case BLUE -> {
                return new Color( Math.max( red - darken, 0f ), Math.max( green - darken, 0f ), Math.min( blue + brighten, 1f ) );
            }
            case GREEN -> {
                return new Color( Math.max( red - darken, 0f ), Math.min( green + brighten, 1f ), Math.max( blue - darken, 0f ) );
            }
            case RED -> {
                return new Color( Math.min( red + brighten, 1f ), Math.max( green - darken, 0f ), Math.max( blue - darken, 0f ) );
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * Pushes the look-and-feel text colour hard toward blue: black becomes (0,0,230). This value
     * is independent of the enabledColor field that setTextColor uses.
     */
    public static Color getEnabledColor() {
        return Colors.tintColor( Colors.getDefaultColor(), ColorChannel.BLUE, 0.9f, 0.4f );
    }

    /**
     * Computes a weighted brightness from 0 to 255 and picks the text colour that stands out
     * against it. White gives 255, which is at least 128, so black is chosen. Pure blue gives
     * 29.07, so white is chosen.
     */
    public static Color getContrastColor( Color color ) {
        final double y = ( 299 * color.getRed() + 587 * color.getGreen() + 114 * color.getBlue() ) / 1000f;
        if ( y >= 128 ) {
            return Color.black;
        }
        return Color.white;
    }

    /**
     * Flag 1 selects the enabled colour, 2 the warning colour and 3 the error colour. Any other
     * value, including 0, selects currentColor.
     */
    public static void setTextColor( JComponent component, int colorFlag ) {
        final Color color = switch ( colorFlag ) {
            case 1 -> enabledColor;
            case 2 -> warningColor;
            case 3 -> errorColor;
            default -> currentColor;
        };
        component.setForeground( color );
    }

    /**
     * Each spec factory builds a fresh object from three string-table entries, so callers may
     * modify the result without affecting later calls.
     */
    public static ComponentSpec createLabelSpec() {
        return new ComponentSpec( strings[ 15 ], strings[ 5 ], strings[ 21 ] );
    }

    public static ComponentSpec createHeaderSpec() {
        return new ComponentSpec( strings[ 0 ], strings[ 14 ], strings[ 12 ] );
    }

    public static ComponentSpec createPanelSpec() {
        return new ComponentSpec( strings[ 3 ], strings[ 16 ], strings[ 13 ] );
    }

    public static ComponentSpec createTitleSpec() {
        return new ComponentSpec( strings[ 25 ], strings[ 28 ], strings[ 10 ] );
    }

    /**
     * Copies the panel spec and replaces only its text with strings[1].
     */
    public static ComponentSpec createSubtitleSpec() {
        return new ComponentSpec( Colors.createPanelSpec() ).withText( strings[ 1 ] );
    }

    public static ComponentSpec createButtonSpec() {
        return new ComponentSpec( strings[ 18 ], strings[ 2 ], strings[ 19 ] );
    }

    public static ComponentSpec createFieldSpec() {
        return new ComponentSpec( strings[ 27 ], strings[ 7 ], strings[ 8 ] );
    }

    /** The layout of the display toggles of a filter's settings: a panel's. */
    public static LayoutBuilder displayLayout() {
        return createPanelSpec();
    }

    /** The layout of the visibility check boxes of a filter's settings: a panel's. */
    public static LayoutBuilder visibilityLayout() {
        return createPanelSpec();
    }

    public static ComponentSpec createHintSpec() {
        return new ComponentSpec( strings[ 22 ], strings[ 24 ], strings[ 11 ] );
    }

    /**
     * Produces a read-only JTextArea spec with empty messages; its last argument is strings[6].
     */
    public static TextAreaSpec createTextAreaSpec() {
        return new TextAreaSpec( Messages.EMPTY, Messages.EMPTY, EditState.READ_ONLY, JTextArea.class, null, true, null, Colors.strings[ 6 ] );
    }

    /**
     * Labels are always enabled, whatever the state. Text components stay enabled, so their text
     * remains selectable, but become editable only when the state is ENABLED. All other components
     * are enabled only when the state is ENABLED.
     */
    public static void setEditState( JComponent component, EditState state ) {
        if ( component instanceof JLabel ) {
            component.setEnabled( true );
        } else if ( component instanceof JTextComponent ) {
            component.setEnabled( true );
            final JTextComponent textComponent = (JTextComponent) component;
            textComponent.setEditable( state == EditState.ENABLED );
        } else {
            component.setEnabled( state == EditState.ENABLED );
        }
    }

    public static JButton createButton( String text, String icon, int size, String toolTip ) {
        return Colors.configureButton( text, icon, size, toolTip, new JButton() );
    }

    public static JToggleButton createToggleButton( String text, String icon, int size, String toolTip ) {
        return Colors.configureButton( text, icon, size, toolTip, new JToggleButton() );
    }

    /**
     * Sets up the button in place and returns the same instance. The rollover icon is 1.2 times
     * larger, truncated to an int: size 16 gives 19 and 24 gives 28. With the content area
     * unfilled and the shared border, only the icon and text are drawn.
     */
    public static < T extends AbstractButton > T configureButton( String text, String icon, int size, String toolTipText, final T button ) {
        button.setText( text );
        button.setIcon( IconLoader.loadIcon( icon, size ) );
        button.setRolloverIcon( IconLoader.loadIcon( icon, (int) ( size * 1.2 ) ) );
        button.setHorizontalAlignment( SwingConstants.CENTER );
        button.setVerticalAlignment( SwingConstants.CENTER );
        button.setToolTipText( toolTipText );
        button.setMargin( new Insets( 0, 0, 0, 0 ) );
        button.setBorder( Colors.border );
        button.setFocusPainted( false );
        button.setOpaque( true );
        button.setContentAreaFilled( false );
        return button;
    }

    /**
     * The isTaskbarSupported check comes first because getTaskbar throws when no taskbar exists.
     * Both window progress features must be present. A null argument or missing support returns
     * false and changes nothing.
     */
    public static boolean setTaskbarProgress( @Nullable Window window, @Nullable Float progress ) {
        if ( window != null && progress != null && Taskbar.isTaskbarSupported()
                && Taskbar.getTaskbar().isSupported( Taskbar.Feature.PROGRESS_STATE_WINDOW )
                && Taskbar.getTaskbar().isSupported( Taskbar.Feature.PROGRESS_VALUE_WINDOW ) ) {
            final Taskbar taskbar = Taskbar.getTaskbar();
            taskbar.setWindowProgressState( window, Taskbar.State.NORMAL );
            // Truncates toward zero, so 42.9f shows as 42. Taskbar expects values from 0 to 100.
            taskbar.setWindowProgressValue( window, progress.intValue() );
            return true;
        }
        return false;
    }

    /**
     * The drop listener is added as a mouse listener on target, with destination and context
     * passed to it.
     */
    public static void addFileDropListener( @NonNull Component context,
                                            @NonNull Component target,
                                            @NonNull Path destination ) {
        target.addMouseListener( new FileDropListener( destination, context ) );
    }

    static {
        // Decodes the string table, read in two parts of length-prefixed chunks
        final String[] decoded = new String[ 30 ];
        // Index of the next table slot to fill, advanced once per chunk.
        int index = 0;
        String string = "";
        int length = string.length();
        // Holds the current chunk's length as a char. Each later length is read from the character
        // just before its chunk.
        char delimiter = '\u001a';
        // Starts at -1 so that the first increment lands on the first chunk, just past the initial
        // length.
        int start = -1;
        int key = 22;
        boolean secondPart = false;
        java.util.Arrays.fill( decoded, "" );
        // Runs only while the current part has characters. The second part restarts with its own
        // length and key.
        while ( length > 0 ) {
            start++;
            final String substring = string.substring( start, start + delimiter );
            final char[] chars = substring.toCharArray();
            int pos = 0;
            do {
                final int mask;
                // The mask cycles with period 7, so position 9 uses the same mask as position 2.
                switch ( pos % 7 ) {
                    case 0 -> mask = 33;
                    case 1 -> mask = 46;
                    case 2 -> mask = 26;
                    case 3 -> mask = 47;
                    case 4 -> mask = 15;
                    case 5 -> mask = 37;
                    default -> mask = 2;
                }
                // Each character is XORed with the part's key combined with the position mask.
                chars[ pos ] = (char) ( chars[ pos ] ^ ( key ^ mask ) );
                pos++;
            } while ( pos < chars.length );
            // Interned so that table entries share identity with equal string literals.
            decoded[ index++ ] = new String( chars ).intern();
            // Moves to the next length character; if it lies beyond the part, the part is
            // finished.
            start += delimiter;
            if ( start < length ) {
                delimiter = string.charAt( start );
                continue;
            }
            // After the second part ends, the loop stops. After the first, it switches to the
            // second part's string, length and key.
            if ( secondPart ) {
                break;
            }
            string = "";
            length = string.length();
            delimiter = 'E';
            start = -1;
            key = 69;
            secondPart = true;
        }
        // The final fields are assigned here, after decoding, so each is set exactly once when the
        // class loads.
        strings = decoded;
        border = BorderFactory.createEmptyBorder( 7, 7, 7, 7 );
        insetsLeft = new Insets( 5, 0, 5, 5 );
        insetsRight = new Insets( 5, 5, 5, 0 );
        enabledColor = Color.GREEN;
        // An amber tone used by setTextColor for flag 2.
        warningColor = new Color( 220, 170, 0 );
        errorColor = Color.RED;
    }
}
