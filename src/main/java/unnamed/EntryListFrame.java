package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings({"rawtypes","unchecked"})
public class EntryListFrame extends JFrame implements KeyHandler,MouseListener {
    private JPanel contentPanel;
    private JTextField titleField;

    protected JTable table;
    protected Project3 dataset;
    protected AppContext2 context;
    protected DefaultTableModel tableModel;
    protected MainFrame3 app;
    protected Entry entry;
    protected Placement plan;
    protected HashMap<String,Placement> schedulesByName = new HashMap<>();
    protected JComboBox comboBox;
    protected JTextField nameField;
    protected DateTimeDialog startPicker;
    protected DateTimeDialog endPicker;
    protected JTextField noteField;

    protected JPanel buttonPanel;
    protected JPanel namePanel;
    protected JPanel formPanel;
    protected JPanel tablePanel;
    protected JScrollPane tableScroll;
    protected JPanel centerPanel;
    private JScrollPane scrollPane;
    protected JCheckBox enabledCheck;
    private static String[] guard;
    private static final String[] TEXTS;

    // Decodes the packed UI texts.
    static {
        String[] decoded = new String[73];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        setGuard(null);
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001b';
        int offset = -1;
        if (packedLength == 0) TEXTS = decoded; else
        outer: while (true) {
            int key = 35;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int segment = -1;
            while (true) {
                int currentSegment = segment;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int currentKey = key;
                boolean atCheck;
                if (charCount <= 1) {
                    atCheck = false;
                } else {
                    atCheck = true;
                }
                while (true) {
                    if (atCheck) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentSegment) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    TEXTS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u000e';
                                    offset = -1;
                                    break;
                            }
                            key = 42;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            segment = 0;
                            break;
                        }
                        atCheck = false;
                        continue;
                    }
                    int position = index;
                    while (true) {
                        char current = chars[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 64;
                                break;
                            case 1:
                                mask = 8;
                                break;
                            case 2:
                                mask = 32;
                                break;
                            case 3:
                                mask = 66;
                                break;
                            case 4:
                                mask = 11;
                                break;
                            case 5:
                                mask = 97;
                                break;
                            default:
                                mask = 85;
                                break;
                        }
                        chars[position] = (char) (current ^ (currentKey ^ mask));
                        index++;
                        if (currentKey != 0) {
                            atCheck = true;
                            break;
                        }
                        position = currentKey;
                    }
                }
            }
        }
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new AppLauncher2());
    }


    public Project3 getDataset() {
        return dataset;
    }

    public void setDataset(Project3 dataset) {
        this.dataset = dataset;
    }

    public HashMap<String,Placement> getSchedulesByName() {
        return schedulesByName;
    }

    public ArrayList<Entry> getEntries() {
        return dataset.getEntries();
    }

    public EntryListFrame(String title, MainFrame3 app, Placement plan) {

        this.app=app;
        this.dataset=this.app.getController();
        this.context=dataset.getContext();
        this.plan=plan;
        if(this.plan!=null) {
            this.entry=(Entry) this.plan.getOwner();
        }

        setTitle(title);
        setAlwaysOnTop(true);
        setBounds(100, 100, 450, 300);
        contentPanel = new JPanel();
        scrollPane=new JScrollPane(contentPanel);
        setContentPane(scrollPane);

        contentPanel.setBorder(new EmptyBorder(5, 5,5, 5));

        // MigLayout root
        contentPanel.setLayout(new MigLayout(
            "",
            TEXTS[62],
            TEXTS[71]
        ));
        
        if(this.entry!=null) {
            startPicker=new DateTimeDialog(Calendar.MONTH,this.entry.getCalendar().getTime(),false);
            endPicker=new DateTimeDialog(Calendar.MONTH,this.entry.getCalendar().getTime(),false);
        } else {
            startPicker=new DateTimeDialog(Calendar.MONTH,false);
            endPicker=new DateTimeDialog(Calendar.MONTH,false);
            
        }
        // === CENTER PANEL ===
        
        centerPanel = new JPanel();
        contentPanel.add(centerPanel, TEXTS[19]);
        centerPanel.setLayout(new MigLayout("",
        		TEXTS[10],TEXTS[24]));
        
        // ===  NAME CONFIG PANEL ===
       
        namePanel = new JPanel();
        namePanel.setLayout(new MigLayout("",
        		TEXTS[10], TEXTS[14]));

        namePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), TEXTS[33],
            TitledBorder.TOP, TitledBorder.TOP, null, null));

        centerPanel.add(namePanel, TEXTS[5]);
        
        // === OPTION DETAIL FORM ===
                
        formPanel = new JPanel();
        formPanel.setLayout(new MigLayout("",
        		TEXTS[10],TEXTS[14]));
        
        formPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
        		TEXTS[40],
            TitledBorder.TOP, TitledBorder.TOP, null, null));

        centerPanel.add(formPanel,TEXTS[72]);

        // === TABLE PANEL ===
        tablePanel = new JPanel();
        
        tablePanel.setLayout(new MigLayout("",
        		TEXTS[10],TEXTS[14]));
        
        tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),TEXTS[55],
            TitledBorder.TOP, TitledBorder.TOP, null, null));


        tableScroll = new JScrollPane();
        tablePanel.add(tableScroll,  TEXTS[5]);
        centerPanel.add(tablePanel, TEXTS[59]);

        // === BUTTON PANEL ===
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("",
        		TEXTS[28],TEXTS[16]));
        contentPanel.add(buttonPanel, TEXTS[25]);

        
        addWindowFocusListener(new FocusHandler2(this));
        this.validate();
        this.repaint(50);
    }


    public void initialize() {
        buildPanels();
        addButtonBar();
    }

    protected void buildPanels() {
        buildNamePanel();
        buildOptionsPanel();
        buildTable();
    }

    // ── Name Panel ────────────────────────────────────────────────────
    protected void buildNamePanel() {
               
        JLabel nameLabel = new JLabel(TEXTS[27]);
        namePanel.add(nameLabel, TEXTS[22]);

        nameField = new JTextField();
        nameField.setText(this.plan!=null ? this.plan.getName() : "");
        namePanel.add(nameField, TEXTS[30]);
        nameField.setColumns(10);
    }

    // ── Options Panel ─────────────────────────────────────────────────
    protected void buildOptionsPanel() {
    	
        JLabel noteLabel = new JLabel(TEXTS[20]);
        formPanel.add(noteLabel, TEXTS[26]);

        noteField = new JTextField();
        noteField.setText("");
        formPanel.add(noteField, TEXTS[31]);
        noteField.setColumns(10);

        
        JPanel checkPanel = new JPanel();       
        checkPanel.setLayout(new MigLayout("",
        		TEXTS[10],TEXTS[14]));
        
        JLabel checkLabel=new JLabel(TEXTS[38]);
        formPanel.add(checkLabel, TEXTS[29]);
        
        enabledCheck=new JCheckBox(TEXTS[65],true);
        formPanel.add(enabledCheck, TEXTS[69]);
        enabledCheck.addActionListener(new OptionsToggle(this,checkPanel));
        
        JButton startButton = new JButton(TEXTS[63]);                
        startButton.addActionListener(e->{ startPicker.setVisible(true); });
        checkPanel.add(startButton, TEXTS[58]);

        JButton endButton = new JButton(TEXTS[36]);
        endButton.addActionListener(e-> endPicker.setVisible(true));
        checkPanel.add(endButton, TEXTS[43]);
        
   
        
        JButton addButton = new JButton(TEXTS[53]);       
        addButton.addActionListener(e -> {
            String note = noteField.getText();
            boolean anchored = enabledCheck.isSelected();
            Date start=startPicker.getDate();
            Date end = endPicker.getDate();

            long ms=(end.getTime()-start.getTime());
            ScheduleItem item = new ScheduleItem(String.valueOf(plan.getScheduleItems().size() + 1),note, plan.getCalendar().getTimeInMillis(),anchored,start.getTime(),end.getTime());
            plan.getScheduleItems().add(item);
            Object[] row = {item.getNumber(),item.getNote(), TimeFormat.formatDuration(item.getDuration()),
            		CryptoUtil.formatDate(new Date(item.getStartTime()),TEXTS[1]),
            		CryptoUtil.formatDate(new Date(item.getEndTime()), TEXTS[6]) };
            tableModel.addRow(row);
        });
        formPanel.add(addButton, TEXTS[47]);

        formPanel.add(new JSeparator(), TEXTS[45]);
        formPanel.add(new JSeparator(), TEXTS[66]);
    
    }

    // ── Table для расписаний внутри Placement──────────────────────────────────────────────
    protected void buildTable() {
        Object[] headers = getColumnNames();

      this.tableModel = new EntryTableModel(this,null, headers);
      loadRows();
    
       table = new EntryTable(this,tableModel);
        tableScroll.setViewportView(table);
        addTableListeners();
    }

    protected void addTableListeners() {
            table.addMouseListener(new TableMouseHandler(this));
    }

    protected void loadRows() {
        if (this.plan!=null && this.plan.getScheduleItems().size()>0) {

          for(ScheduleItem item:this.plan.getScheduleItems()) {
        	   Object[] row = {item.getNumber(),item.getNote(), TimeFormat.formatDuration(item.getDuration()),CryptoUtil.formatDate(new Date(item.getStartTime()),TEXTS[6]),
        			   CryptoUtil.formatDate(new Date(item.getEndTime()),TEXTS[6]) };
        	  
               tableModel.addRow(row);
            }
        }
    }

    protected Object[] getColumnNames(){
    	return new Object[] { TEXTS[42],TEXTS[9],TEXTS[67],
    			TEXTS[68], TEXTS[23] };
    }

    // ══════════════════════════ BUTTONS ════════════════════════════

    protected void addButtonBar() {
        // buttonPanel уже создан в конструкторе
        contentPanel.add(buttonPanel, TEXTS[0]);
        buildButtons();
        addActionButton();
    }

    protected void buildButtons() {
        JButton cancelBut = new JButton(TEXTS[61]);
        cancelBut.addActionListener(e -> { this.setVisible(false); });
        buttonPanel.add(cancelBut, TEXTS[13]);

        JButton okBut = new JButton(TEXTS[54]);
        okBut.addActionListener(e -> {            
            this.setVisible(false); });
        buttonPanel.add(okBut, TEXTS[8]);
    }
    
    private void addActionButton() {
    	Messages messages = new Messages(null,this.buildSummary());
         	
    	JButton btn = ButtonFactory.createButton(
    			null,
    			TEXTS[4], 
    			TEXTS[4],
    			TEXTS[4],
    			TEXTS[4],
    			TEXTS[49],
    			null,
    			new ActionCallback(this,""),
    			messages,
    			32);
    	
    	btn.setSelected(false);
    	buttonPanel.add(btn,TEXTS[51]);        
    }
    
    public String buildSummary() {
    	String entryName=TEXTS[37];
    	String entryDesc=TEXTS[56];
    	entryDesc+=TEXTS[21];
    	if(entryName!=null) {
    		entryDesc+=TEXTS[2]+entryName+TEXTS[46];
    	}
    	entryDesc+=TEXTS[35];
    	entryDesc+=TEXTS[50];
    	entryDesc+=TEXTS[39];
    	entryDesc+=TEXTS[17];
    	entryDesc+=TEXTS[34];
    	entryDesc+=TEXTS[52];
    	entryDesc+=TEXTS[41];
    	entryDesc+=TEXTS[12];
    	entryDesc+=TEXTS[70];
    	entryDesc+=TEXTS[18];
    	entryDesc+=TEXTS[60];
    	entryDesc+=TEXTS[12];
    	entryDesc+=TEXTS[7];
    	entryDesc+=TEXTS[11];
    	entryDesc+=TEXTS[44];
    	entryDesc+=TEXTS[12];
    	entryDesc+=TEXTS[48];
    	entryDesc+=TEXTS[64];
    	entryDesc+=TEXTS[12];
    	entryDesc+=TEXTS[32];
    	entryDesc+=TEXTS[15];
    	entryDesc+=TEXTS[12];
    	entryDesc+=TEXTS[57];
    	entryDesc+=TEXTS[3];
    	return entryDesc;
    }

    // ── KeyHandler ────────────────────────────────────────────────────
    @Override
    public boolean handleKeyEvent(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_CONTROL: return true;
            default: return true;
        }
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

    public static void setGuard(String[] guard) {
        EntryListFrame.guard = guard;
    }

    public static String[] getGuard() {
        return guard;
    }
}
