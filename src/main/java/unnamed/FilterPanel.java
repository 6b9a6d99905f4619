package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

/**
 * <code>FilterPanel</code> is a composite UI component that can 
 * accept filters for table rows.
 */
public class FilterPanel extends JPanel {
	
	/**
	 * Lookup table of encoded strings used by the panel.
	 */
	private static final String[] stringTable;

	static {
		setContext("");
		String[] table = new String[41];
		java.util.Arrays.fill(table, "");
		int count = decodeStrings("", 6, 119, table, 0);
		decodeStrings("", 18, 26, table, count);
		stringTable = table;
	}

	private static final Font font = 
		new Font(stringTable[14], Font.PLAIN, 11);
	private static final String labelKey = stringTable[13];
	private static final String selectedKey = stringTable[23];
	private static final String filterKey = stringTable[22];
	private static final String operatorKey = stringTable[25];
	private static final String checkKey = stringTable[28];
	private static final String iconBase = stringTable[32];
	AppContext2 host;
	JTextField textField;
	
	/**
	 * Default text shown in the text field while no filter
	 * text is entered.
	 */
	String defaultText = Messages.localize(stringTable[9]);
	
	Color borderColor = null ;
	
	/**
	 * Text color in non-edited state.
	 */
	private Color textColor = Color.GRAY;
	
	/**
	 * Text color in edited state.
	 */
	private Color activeColor = Color.BLUE; 
  
	/**
	 * Indicates that the panel UI has been adjusted as a result
	 * of end-user interaction. 
	 */
	private boolean edited = false; 
	
	/**
	 * Filters supported by the panel.
	 */
	private ArrayList<Context2> filters = null;
	private JButton clearButton;
	/**
	 * Holds reference to listeners registered with the panel.
	 */
	private final EventListenerList listeners= new EventListenerList();
	private String[] selectedValues = null;
	
	/** 
	 * Action bound to the escape key; clears the filter text
	 * and refreshes the host.
	 */
	ActionListener escapeAction = e -> {
        if (!textField.getText().equals(defaultText)){
            reset();
            textField.setText(defaultText);
        }
        if (host != null)
            host.update();
    };
    
    /**
	 * Initializes newly constructed filter panel instance with
	 * given host component, and filter types specification.
	 * 
	 * @param host Host application of the panel.
	 * @param filterTypes Filter types specification.
	 * 
	 * @see javax.swing.JPanel#JPanel()
	 */
	public FilterPanel(AppContext2 host,String[] filterTypes){
		this(host, filterTypes, null);
	}
	/**
	 * Initializes newly constructed filter panel instance with
	 * given host component, filter types specification, and
	 * default selected filter types specification defining
	 * which of the individual filter types are initially
	 * selected.
	 * 
	 * @param host Host application of the panel.
	 * @param filterTypes Filter types specification.
	 * @param selectedValues String array defining names of 
	 * selected filter types.
	 * 
	 * @see javax.swing.JPanel#JPanel()
	 */
	public FilterPanel(AppContext2 host,String[] filterTypes,
		String[] selectedValues){

        String context = getContext();
		this.host = host;
		this.filters = parseFilters(filterTypes);
		this.selectedValues = selectedValues;
		
		buildLayout();

        if (context == null)
            Console2.print("");
	}

	/**
	 * Decodes length-prefixed chunks of given data into the
	 * string table, starting at given table position.
	 * 
	 * @return Next free position in the table.
	 */
	private static int decodeStrings(String data, int firstLength,
		int key, String[] table, int count) {
		int length = firstLength;
		int position = -1;
		while (!data.isEmpty()) {
			position++;
			char[] chars = data.substring(position, position + length)
				.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 88;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 1;
					break;
				case 3:
					mask = 126;
					break;
				case 4:
					mask = 66;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 48;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += length;
			if (position >= data.length())
				return count;
			length = data.charAt(position);
		}
		return count;
	}

    /**
	 * Parses filters specification into list of filter
	 * instances, each carrying constraint type and field
	 * names.
	 * 
	 * @param filterTypes Filter types specification.
	 */
	private static ArrayList<Context2> parseFilters(String[] filterTypes){

        String context = getContext();
		ArrayList<Context2> filters = new ArrayList<>();
		for (int i = 0, len = filterTypes.length; i < len; i++) {
			String[] tokens0 = filterTypes[i].trim().split("");
			Context2 container = new Context2();
			for (int j = 0, len0 = tokens0.length; j < len0; j++) {
				String[] tokens1 = tokens0[j].trim().split("");
				if (tokens1.length == 2) {
					String token = tokens1[0].trim(); // spec type
					String value = tokens1[1].trim(); // field or value(s)
	
					if (token.equals(stringTable[34])) {
						String text = Messages.localize(stringTable[7] + value);
						if (text.startsWith(""))
							text = value;
						container.put(stringTable[15], text); 
					} else if (token.equals(stringTable[16])) {
						container.put(stringTable[5], value); 
					} else if (token.equals(stringTable[30])) {
						container.put(stringTable[6],
							FilterCondition.parseValue(value));
					} else if (token.equals(stringTable[40])) {
						container.put(stringTable[2],
							FilterCondition.parseRange(value)); 
					} else {
						Log.logger.warn(stringTable[31],token);
					}
				}
			}
			filters.add(container);
		}
		return filters;
	}
	
	/**
	 * Builds layout for the panel.
	 */
	private void buildLayout() {
		setLayout(new MigLayout(stringTable[10],stringTable[29],stringTable[12]));
		
		JPanel textFieldPanel = new JPanel();

		add(textFieldPanel, stringTable[26]); 
		textFieldPanel.setLayout(new MigLayout(stringTable[21],stringTable[37],stringTable[17])); 
		addTextField(textFieldPanel);
		
		addFilterPanel(textFieldPanel);
		addClearButton(textFieldPanel);
	}

	private void addTextField(JPanel textFieldPanel) {
		textField = new JTextField();
		textField.setFont(font);
		textField.setText(defaultText);
		textField.setForeground(textColor);
		textFieldPanel.add(textField, stringTable[35]); 
		textField.setColumns(10);
		textField.addFocusListener(createFocusListener());
		textField.addKeyListener(new FieldKeyListener(this));
	}

	private FocusAdapter createFocusListener() {
		return new FieldFocusListener(this);
	}

	private void addClearButton(JPanel textFieldPanel) {
		clearButton = new JButton();
		clearButton.setFocusPainted(false);
		clearButton.setIcon(IconLoader.load(stringTable[4],
			stringTable[1],12));
		clearButton.setEnabled(false);
		clearButton.addActionListener(e -> {
            reset();
            textField.setText(defaultText);
            textField.setForeground(textColor);
        });
		textFieldPanel.add(clearButton, stringTable[38]);
	}

	private void addFilterPanel(JPanel textFieldPanel) {
		JPanel filterPanel = new JPanel();
        String context = getContext();

		filterPanel.setBorder(null);
		filterPanel.setVisible(false);
		filterPanel.setLayout(
			new MigLayout("", stringTable[39], stringTable[19]));
		add(filterPanel, stringTable[20]); 
		JCheckBox[] group = new JCheckBox[this.filters.size()];
		int i = 0;
		for (Iterator<Context2> iter = this.filters.iterator();
			iter.hasNext();) {
			Context2 container = iter.next();
			String title = (String) container.get(labelKey);
			String fieldName = (String) container.get(selectedKey);
			group[i] = new JCheckBox(title);
			container.put(checkKey, group[i]);
			group[i].addActionListener(e -> onTextChanged());
			group[i].setSelected(isSelectedValue(fieldName));
			filterPanel.add(group[i]); 
			i++;
		}
		
		JToggleButton button = new JToggleButton();
		button.setFocusPainted(false);
		button.setIcon(IconLoader.load(iconBase,stringTable[33],12));
		button.setRolloverIcon(IconLoader.load(iconBase,stringTable[27],12));
		button.setSelectedIcon(IconLoader.load(iconBase,stringTable[18],12));
		button.addActionListener(e -> filterPanel.setVisible(button.isSelected()));
		textFieldPanel.add(button, stringTable[24]); 
	}
	/**
	 * Determines if given value is in list of selected values
	 * specified for the filter.
	 * 
	 * @param value String value being checked.
	 * @return True if specified value is selected in filter
	 * UI, false otherwise. 
	 */
	private boolean isSelectedValue(String value) {
		// all are selected by default 
		if (Checks.isEmpty(selectedValues))
			return true;
		// determine here if the value is in the list of selectedValues
		if (Arrays.asList(selectedValues).indexOf(value) != -1)
			return true;
		else
			return false;
	}
	/**
	 * Observer method that reacts on change of text in attached
	 * text field component.
	 */
	void onTextChanged() {
		String text = textField.getText();
		if (!text.equals(defaultText)) {
			fireFilterChanged(textField.getText().trim());
			if (!edited) {
				textField.setForeground(activeColor);
				textField.setFont(new Font(stringTable[0],
					Font.BOLD, 11));
	
				edited = true;
				addEscapeBinding();
				clearButton.setEnabled(true);
			}
			if (host != null)
				host.notifyChanged(null);
		}
	}
	/**
	 * Resets the filter panel.
	 */
	public void reset(){

        String context = getContext();

		notifyFilterCleared();
		edited = false;
		textField.setText(defaultText);
		removeEscapeBinding();
		clearButton.setEnabled(false);
		textField.setForeground(textColor);
		textField.setFont(font);
		Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);

		if (host != null && host.getComponent() != null)
			host.getComponent().setCursor(cursor);
		setCursor(cursor);
        if (Console2.getConsole() != null)
            setContext("");
	}
	/**
	 * Processed input event in search field.
	 * 
	 * @param text Text used to filter the data. 
	 */
	private void fireFilterChanged(String text){

        String context = getContext();
		FilterChain chain = null,tail = null;
        
		if (!Checks.isEmpty(text)) {
            for (Context2 container : filters) {
				String field = Checks.convert(container.get(selectedKey), String.class, false);
				FilterType type = Checks.convert(
					container.get(filterKey), FilterType.class, false);
				FilterOperator operator= Checks.convert(
					container.get(operatorKey), FilterOperator.class, false);
								
				JCheckBox source = (JCheckBox) 
					container.get(stringTable[11]);
				if (source != null && source.isSelected()) {
					FilterCondition condition = new FilterCondition(
						field, type, text, operator);
					FilterChain branch = new FilterChain(condition);
					if (chain == null)
						chain= tail= branch;
					else {
						tail.link(branch, LogicalOperator.L_OR);
						tail = branch;	
					}
				}
			}
		}
		ModelEvent event = null;
        for (ModelListener2 listener:getFilterListeners()) {
			if (event == null) {
				Context2 filter = new Context2();
				filter.put(stringTable[8], chain);
				event = new ModelEvent(filter);
			}
			listener.onModelAdded(event);
		}
	}
	/**
	 * Notifies all event listeners that the filter has been cleared.
	 */
	private void notifyFilterCleared(){
        ModelEvent event = null;
        for (ModelListener2 listener:getFilterListeners()) {
			if (event == null)
				event = new ModelEvent(null);
			listener.onModelRemoved(event);
		}
	}
    
	/**
	 * Adds new filter listener with the panel.
	 */
	public void addFilterListener(ModelListener2 listener){
		ModelListener2[] listeners = this.listeners.getListeners(
			ModelListener2.class);
        String context = getContext();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == listener)
                return;
        }
		this.listeners.add(ModelListener2.class, listener);
	}
    
    /**
	 * Removes specified filter listener from filter panel. 
	 */
	public void removeFilterListener(ModelListener2 listener){
		this.listeners.remove(ModelListener2.class,listener);
	}
    
    /**
	 * Returns array of filter listeners registered with 
	 * the filter panel.
	 */
    public ModelListener2[] getFilterListeners(){
        return listeners.getListeners(ModelListener2.class);
    }

	private void addEscapeBinding() {
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        registerKeyboardAction(escapeAction,
            stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
	private void removeEscapeBinding() {
    	unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));	
    }
    /**
	 * Enables text edit input on the underlying text field.
	 */
	public void enableEditing(){
		textField.setEditable(true);
	}
	/**
	 * Disables text edit input on the underlying text field.
	 */
	public void disableEditing(){
		textField.setEditable(false);
	}
    
    /**
	 * Sets diagnostic context of program execution at
	 * the block-level.
	 */
	public static void setContext(String context){
		currentContext = context;
	}
    
     /**
	 * Returns diagnostic context of program execution at
	 * the block-level.
	 */
	public static String getContext(){
		return currentContext;
	}
	/**
	 * Diagnostic context of program execution at the
	 * logical block level.
	 */
	private static String currentContext;

}
