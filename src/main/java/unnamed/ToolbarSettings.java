package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public abstract class ToolbarSettings implements FilterAdapter
{
    //-------------
    // Members
    //-------------

    public static final ControlItem EMPTY;
    public static final int SECTION_ONE = 1;
    public static final int SECTION_TWO = 2;
    public static final int SECTION_THREE = 3;

    private static final String[] stringTable;

    static
    {
        String[] table = new String[54];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int segmentLength = '\u0017';
        int key = 34;
        boolean lastBlock = false;
        int position = -1;

        // Each block holds length-prefixed segments, XOR-masked with a per-block key
        java.util.Arrays.fill(table, "");
        while (encodedLength > 0)
        {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);

            table[count++] = new String(chars).intern();

            position += segmentLength;
            if (position < encodedLength)
            {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock)
            {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            segmentLength = '\u000e';
            key = 25;
            position = -1;
            lastBlock = true;
        }

        stringTable = table;

        EMPTY = new ControlItem(new Messages(stringTable[44]), Filter2.NO_KEY, new ValueHolder(null), null);
    }

    @Override
    public JComponent createView(final Filter2 filter)
    {
        return ComponentFactory.build(buildChildren(filter));
    }

    @Override
    public Row[] buildChildren(final Filter2 filter)
    {
        Row header = buildRoot(filter);
        List<Row> headerRowStorage = Collections.singletonList(header);

        RowGroup headerGroup = new RowGroup( null, headerRowStorage.toArray(new Row[0]));

        List<Row> actionRowStorage = buildActionRows(filter);
        RowGroup actionGroup = new RowGroup( null, actionRowStorage);

        var footer = buildFooter(filter);

        final List<Row> footerStorage = Collections.singletonList(footer);
        RowGroup footerGroup = new RowGroup( null, footerStorage.toArray(new Row[0]));

        return new Row[]{ headerGroup, actionGroup, footerGroup };
    }

    @Override
    public String toReportText(@NonNull Filter2 filter)
    {
        List<String> lines = new ArrayList<>();

        lines.add(stringTable[46]);
        lines.add(stringTable[2]);
        lines.add(stringTable[9]);
        lines.add( stringTable[3]);
        lines.add( stringTable[21]);
        String nameLine = new StringBuilder(stringTable[5]).append(filter.getId()).toString();

        lines.add( nameLine );

        Row[] children = buildChildren(filter);

        for (Row child : children)
        {
            child.appendReport(lines, 0);
        }

        return String.join("\n", lines);
    }

    @Override
    public RowGroup buildRoot( final Filter2 filter )
    {
        List<Row> rowList = new ArrayList<Row>(25);

        Messages advLabel = new Messages(stringTable[0]);

        // Add Base Rows
        rowList.addAll( buildBaseRows(filter));

        // Add Advanced Rows
        List<Row> advancedRows = buildExtraRows(filter);

        RowGroup advanced = new RowGroup( advLabel, advancedRows ).withExpanded( hideFlag );

        rowList.add(advanced);

        final Row[] rows = rowList.toArray(new Row[rowList.size()]);

        return new RowGroup( null, 0,  menuInfo, rows );
    }

    public List<Row> buildBaseRows( Filter2 filter )
    {
        EditState colorState     = EditState.HIDDEN;
        EditState propagateState = EditState.HIDDEN;
        EditState drawn          = EditState.ENABLED;
        EditState drawnMap       = EditState.ENABLED;
        EditState drawn3D        = EditState.ENABLED;
        EditState link           = EditState.ENABLED;
        EditState transparency   = EditState.HIDDEN;
        EditState name           = EditState.ENABLED;

        return buildRows( filter, propagateState, colorState, drawn, drawnMap, drawn3D, link, transparency, name );
    }

    public List<Row> buildRows(Filter2 filter,
        EditState prop, EditState col,
        EditState drawn, EditState drawnMap, EditState drawn3D, EditState link, EditState trans, EditState name )
    {
        DisplayFlags displayFlags = new DisplayFlags(col, drawn, drawnMap, drawn3D, link, name);
        VisibilityFlags visibilityFlags = new VisibilityFlags( prop, trans);

        List<Row> list = new ArrayList<>();

        addDisplayRows(filter, displayFlags, list );

        addVisibilityRows(filter, visibilityFlags, list );

        addNameRow(filter, name, list );

        return list;
    }

    private void addVisibilityRows( Filter2 filter, VisibilityFlags visibilityFlags, List<Row> list)
    {
        List<Row> visibilityItems = buildVisibilityItems(filter, visibilityFlags);
        LayoutBuilder visibilityLayout  = Colors.visibilityLayout();
        visibilityLayout.componentConstraints("");
        Row visibilityGroup = new RowGroup( null, 1, visibilityLayout, visibilityItems.toArray(new Row[visibilityItems.size()]) );
        list.add(visibilityGroup);
    }

    private void addDisplayRows( Filter2 filter, DisplayFlags displayFlags, List<Row> list )
    {
        List<Row> displayItems = buildDisplayItems(filter, displayFlags);
        LayoutBuilder displayLayoutInfo = Colors.displayLayout();
        displayLayoutInfo.componentConstraints("");
        Row displayGroup = new RowGroup( null, 1, displayLayoutInfo, displayItems.toArray(new Row[displayItems.size()]) );
        list.add(displayGroup);
    }

    private void addNameRow(Filter2 filter, EditState name, List<Row> rowList )
    {
        if( name == EditState.HIDDEN )
        {
            Row empty = null;
            rowList.add(empty);
            return;
        }
        Messages languageLoc = Messages.EMPTY;
        List<String> optionsList = ButtonFactory.listOf( stringTable[23], stringTable[52],
                stringTable[48], stringTable[30] );
        ButtonFactory langFactory = new ButtonFactory( languageLoc, languageLoc, null, optionsList,
                Integer.valueOf(16),
                EditState.ENABLED, Boolean.valueOf(false), JToggleButton.class, null, null, Appearance2.DEFAULT_HANDLER );
        Appearance2 nameAppearance = new Appearance2( languageLoc, languageLoc, name, JTextField.class, Integer.valueOf(0), Boolean.valueOf(true));
        LayoutBuilder layoutBuilder = Colors.createFieldSpec();
        ControlItem nameItem = new FieldItem( new Messages(stringTable[10]),
                FieldKey.NAME,
                ActionKey.SHOWNAME, filter, layoutBuilder,
                nameAppearance,
                langFactory);
        Row nameRow = nameItem;
        rowList.add(nameRow);
    }

    private List<Row> buildDisplayItems( Filter2 filter, DisplayFlags displayFlags )
    {
        List<Row> displayItems = new ArrayList<Row>();

        ControlItem colorItem = buildColorItemDefault(filter, DisplayFlag.COLOR, displayFlags.color);
        displayItems.add(colorItem);

        ControlItem drawnItem = buildColorItemDefault(filter, DisplayFlag.DRAWN, displayFlags.drawn );
        displayItems.add(drawnItem);

        ControlItem drawnInMapItem = buildColorItemDefault(filter, DisplayFlag.DRAWN_IN_MAP, displayFlags.drawnInMap );
        displayItems.add(drawnInMapItem);

        ControlItem drawnIn3DItem = buildColorItemDefault(filter, DisplayFlag.DRAWN_IN_3D, displayFlags.drawnIn3D );
        displayItems.add(drawnIn3DItem);

        if( displayFlags.localize == EditState.HIDDEN )
        {
            ControlItem empty = EMPTY;
            displayItems.add(empty);
            return displayItems;
        }
        ControlItem localizeItem = buildLocalizeItem(filter, displayFlags.localize);
        displayItems.add(localizeItem);

        return displayItems;
    }

    private List<Row> buildVisibilityItems(Filter2 filter, VisibilityFlags visibilityFlags)
    {
        ControlItem empty = EMPTY;
        List<Row> rowList = new ArrayList<>();

        MAYBE_TRANSPARENCY:
        {
            if (visibilityFlags.transparency != EditState.HIDDEN)
            {
                addTransparencyRow(filter, visibilityFlags.transparency, rowList);
            }
            else
            {
                rowList.add(empty);
                break MAYBE_TRANSPARENCY;
            }
        }
        CHECK_PROPAGATE: if( visibilityFlags.propagate == EditState.HIDDEN )
        {
            rowList.add(empty);
            break CHECK_PROPAGATE;
        }
        else
        {
            addPropagateRow( filter, visibilityFlags.propagate, rowList );
            break CHECK_PROPAGATE;
        }
        return rowList;
    }

    private void addTransparencyRow(Filter2 filter, EditState transparency, List<Row> rowList)
    {
        AssemblyFilter assemblyFilter = (AssemblyFilter)filter;

        CHECK_TRANSPARENCY_SUPPORTED: if( assemblyFilter.isTransparencySupported() )
        {
            Messages label = new Messages(stringTable[53]);
            ButtonFactory button = new ButtonFactory(
                    label,
                    Messages.EMPTY,
                    (String) null,
                    Integer.valueOf(0),
                    transparency,
                    Boolean.valueOf(false),
                    JCheckBox.class);

            ControlItem transparencyItem = new ButtonItem(new Messages( stringTable[14]), FilterTypes.TRANPARENCY, filter, button, null);
            Row transparencyRow = transparencyItem;
            rowList.add(transparencyRow);
        }
    }

    private void addPropagateRow( Filter2 filter, EditState state, List<Row> rowList )
    {
        Messages label = new Messages(stringTable[19]);
        ButtonFactory button = new ButtonFactory(
                label,
                Messages.EMPTY,
                (String) null,
                Integer.valueOf(0),
                state,
                Boolean.valueOf(false),
                JCheckBox.class );
        ControlItem propagateItem = new ButtonItem( new Messages(stringTable[39]), FilterTypes.PROPAGATE, filter, button, null);
        Row propagateRow = propagateItem;
        rowList.add( propagateRow );
    }

    private ControlItem buildColorItem(Filter2 filter, DisplayFlag flag, EditState state, Messages label, Messages mouseover)
    {
        if( state == EditState.HIDDEN )
        {
            return EMPTY;
        }
        switch( flag )
        {
            case DRAWN_IN_MAP:
            {
                List<String> options = getSecondaryOptions();
                ButtonFactory option = new ButtonFactory(label, mouseover, options, Integer.valueOf(columns), state, Boolean.valueOf(false), JToggleButton.class);
                return new ButtonItem( new Messages(stringTable[50]), flag, filter, option, null );
            }
            case DRAWN_IN_3D:
            {
                List<String> options = getTertiaryOptions();
                ButtonFactory tertiaryOption = new ButtonFactory(label,
                        mouseover,
                        options,
                        Integer.valueOf(columns),
                        state,
                        Boolean.valueOf(false),
                        JToggleButton.class);
                return new ButtonItem( new Messages(stringTable[26]), flag, filter, tertiaryOption, null);
            }
            case DRAWN:
            {
                List<String> options = getPrimaryOptions();
                ButtonFactory option = new ButtonFactory(label, mouseover, options, Integer.valueOf(columns), state, Boolean.valueOf(false), JToggleButton.class );
                return new ButtonItem( new Messages(stringTable[33]), flag, filter, option, null );
            }
            case COLOR:
            {
                if( filter instanceof AssemblyFilter )
                {
                    return new ControlItem( new Messages( stringTable[25]), DisplayFlag.COLOR, filter, null );
                }
                else
                {
                    return new ControlItem( new Messages( stringTable[37]) , DisplayFlag.COLOR, filter, null );
                }
            }
            default:
                return EMPTY;
        }
    }

    private ControlItem buildColorItemDefault(Filter2 filter, DisplayFlag flag, EditState state)
    {
        Messages label = Messages.EMPTY;
        Messages mouseoverLabel = Messages.EMPTY;
        return buildColorItem(filter, flag, state, label, mouseoverLabel );
    }

    protected List<String> getPrimaryOptions()
    {
        return ButtonFactory.listOf( stringTable[28], stringTable[43], stringTable[29] );
    }

    protected List<String> getSecondaryOptions()
    {
        return ButtonFactory.listOf( stringTable[11], stringTable[15], stringTable[31] );
    }

    protected List<String> getTertiaryOptions()
    {
        return ButtonFactory.listOf( stringTable[18], stringTable[32], stringTable[45] );
    }

    static LayoutBuilder menuInfo;

    static
    {
        menuInfo = new LayoutBuilder()
            .layout( stringTable[17])
            .columns( stringTable[40] )
            .rows( "" )
            .componentConstraints( "" );
    }

    static private AtomicBoolean hideFlag = new AtomicBoolean(false);
    static private AtomicBoolean showFlag = new AtomicBoolean(true);

    static protected int columns = 32;
    static protected LayoutBuilder labelInfo = new LayoutBuilder().layout( stringTable[36] );

    public ControlItem buildLocalizeItem( Filter2 filter, EditState state )
    {
        MenuHandler menuHandler = new MenuHandler(this, "");
        List<String> options = ButtonFactory.listOf( stringTable[51], stringTable[49] );
        Messages label = Messages.EMPTY;
        Messages mouseover = Messages.EMPTY;

        ButtonFactory localize = new ButtonFactory(label, mouseover, null, options, Integer.valueOf(columns), state, Boolean.valueOf(false), JButton.class, null, null, menuHandler );
        final String localizeText;
        if( filter instanceof Localizable )
        {
            localizeText = stringTable[6];
        }
        else
        {
            localizeText = stringTable[8];
        }
        return new ButtonItem( new Messages( localizeText), ActionKey.LOCALIZE, filter, localize, labelInfo );

    }

    public List<Row> buildExtraRows(Filter2 filter )
    {
        EditState drawn        = EditState.ENABLED;
        EditState drawnMap     = EditState.ENABLED;
        EditState drawn3D      = EditState.ENABLED;
        EditState createDate   = EditState.ENABLED;

        return buildEmptyRows( filter, drawn, drawnMap, drawn3D, createDate);
    }



    public List<Row> buildEmptyRows( Filter2 filter, EditState display, EditState map,
        EditState d3, EditState time )
    {
        List<Row> rowList = new ArrayList<Row>();

        return rowList;
    }

    @Override
    public List<Row> buildActionRows( Filter2 filter )
    {
        List<Row> rowList = new ArrayList<Row>();

        addMatchingItems( rowList, filter );

        RowGroup actionGroup = new RowGroup(
            new Messages( stringTable[24]),
            0,
            rowList.toArray( new Row[0] ) ).withExpanded( showFlag );

        List<Row> buttonList = new ArrayList<Row>();

        buttonList.add( actionGroup );

        return buttonList;
    }

    public boolean addMatchingItems( List<Row> rowList, Filter2 filter )
    {
        PluginRegistry plugins = PluginRegistry.getInstance();

        if( !plugins.isEnabled() )
        {
            return false;
        }

        Consumer<Event2> consumer = (e) -> addItemFor( (EventVisitor) e, filter, rowList );

        if( plugins.getPluginCount() > 1 )
        {
            String message = new StringBuilder( stringTable[1]).append(filter.getValue(FieldKey.NAME)).toString();
            Log.LOGGER.debug( message );
        }

        boolean result = plugins.visitPlugins( consumer, filter );

        return result;
    }

    private boolean addItemFor( EventVisitor visitor, Filter2 filter,
        List<Row> rowList )
    {
        Match match = PluginRegistry.findMatch( visitor, filter );

        if( match == null || match.filterKey == null  )
        {
            return false;
        }

        FilterKey filterKey = match.filterKey;
        ControlItem item = new ControlItem( filterKey.getLabel(), filterKey, filter, Colors.createFieldSpec() );

        rowList.add( item );

        String message = new StringBuilder( stringTable[42]).append( filterKey.name()).toString();

        Log.LOGGER.debug( message );

        return true;
    }

    @Override
    public Row buildFooter(Filter2 filter)
    {
        EditState creator = EditState.READ_ONLY;
        EditState removeState = EditState.ENABLED;
        EditState dateState = EditState.READ_ONLY;

        return buildCreatorRow( filter, creator, removeState, dateState );
    }

    public Row buildCreatorRow( Filter2 filter, EditState creator, EditState removeState, EditState dateState )
    {
        LayoutBuilder headerLayout = new LayoutBuilder(
            stringTable[ 27],
            stringTable[ 47],
            stringTable[ 12]);

        LayoutBuilder nameInfo = Colors.createFieldSpec();

        LayoutBuilder removeInfo = new LayoutBuilder(stringTable[41], stringTable[20], "");
        removeInfo.componentConstraints( stringTable[22]);


        List<String> optionsList = ButtonFactory.listOf( stringTable[16], stringTable[38] );


        CreatorHandler creatorHandler = new CreatorHandler(this, "", filter );

        Appearance2 appearance = new Appearance2( Messages.EMPTY, Messages.EMPTY,
        creator, JTextField.class );

        ButtonFactory removeFactory = new ButtonFactory( Messages.EMPTY, Messages.EMPTY,
            optionsList, Integer.valueOf(32), removeState, Boolean.valueOf(false),
                JButton.class );

        Appearance2 dateAppearance = new Appearance2( Messages.EMPTY, Messages.EMPTY,
            dateState, JTextField.class );

        ButtonFactory updateFactory = new ButtonFactory(
                new Messages(stringTable[34]),
                Messages.EMPTY,
                null,
                Integer.valueOf(32),
                EditState.ENABLED,
                Boolean.valueOf(true),
                JButton.class,
                null, null, creatorHandler );

        boolean hasExport = Features.isExportEnabled();

        Row creatorRow = new RowGroup(
            Messages.EMPTY, 2, headerLayout,

            (creator != null ) ? new FieldItem(
                new Messages( stringTable[ 13]),
                FieldKey.CREATOR, filter, appearance, nameInfo ) : EMPTY,

            (removeState != null ) ? new ButtonItem(
                new Messages( stringTable[ 7]),
                ActionKey.REMOVE, filter, removeFactory, removeInfo ) : EMPTY,

            (dateState != null ) ? new FieldItem(
                new Messages( stringTable[ 4]),
                FieldKey.DATE_CREATED, filter, dateAppearance, nameInfo) : EMPTY,

            (hasExport) ? new ButtonItem(
                new Messages( stringTable[ 35]),
                FieldKey.EXPORT, filter, updateFactory, null ) : EMPTY
            );

        return creatorRow;
    }
}
