package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/** Modal dialog offering two sharing options: copying text to the clipboard
 * and opening a link in the browser, or opening a composed message link.
 */
public class ShareDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    	
	protected final JPanel contentPanel = new JPanel();
	
    /** Content for the dialogs email option */
    public String body = "";

	protected final ButtonGroup buttonGroup = new ButtonGroup();
	
	private JDialog dialog;
	
	// Formats the link from the recipient and the encoded subject and body, then opens it
	public static void openFormattedLink(
			String to, String subject, String body
			) throws IOException, URISyntaxException {		
		String u = String.format(
				strings[4],
				to, encode(subject), encode(body));
		Desktop.getDesktop().browse(new URI(u));		
	}
	
	private static final String encode(String v) {
		try {
			return URLEncoder.encode(v, strings[59].isEmpty() ? java.nio.charset.Charset.defaultCharset().name() : strings[59])
					.replace("", strings[22]);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}		
	}
	
	// <editor-fold defaultstate="collapsed" desc="Constructors">

    /**
     * Creates the dialog and lays out its content
     */
    public ShareDialog(JDialog parent, boolean project, String typeAsString, String body,
                       ProfileStore profile) {
        super(parent);
        setResizable(false);
        setType(Type.UTILITY);
        setTitle(Messages.get(strings[6]));
        this.dialog = this;   // Used by closures
        setModalityType(ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.body = body;
        
        initContent(project, typeAsString, profile);
        pack();
        setLocationRelativeTo(parent);
    }
    // </editor-fold>
    
    protected void initContent(boolean project, String typeAsString, ProfileStore profile) {
        setBounds(100, 100, 672, 425);
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, strings[39]);
        contentPanel.setLayout(new MigLayout("", strings[40], strings[51]));

        String type = "";
        String titlePrefix = Messages.get(strings[28]);
        if (!project) {
            titlePrefix = Messages.get(strings[24]);
        }
        	
        JLabel title = new JLabel(titlePrefix);
        contentPanel.add(title, strings[21]);
        
        addSections(project, typeAsString, profile);
        addCloseButton();
    }
    
    protected void addCloseButton() {
        JPanel buttonPane = new JPanel();
        getContentPane().add(buttonPane, strings[53]);
        JButton okButton = new JButton(Messages.get(strings[5]));
        okButton.setActionCommand(strings[15]);

    	okButton.addActionListener(e->dialog.dispose());

        buttonPane.setLayout(new MigLayout("", strings[2], strings[16]));
        okButton.setIcon(IconLoader.load(strings[41], strings[0], 16));
        buttonPane.add(okButton, strings[58]);
        getRootPane().setDefaultButton(okButton);
    }
    
    private void addSections(boolean project, String text, ProfileStore profile) {
        JLabel sharingOptions = new JLabel(Messages.get(strings[14]));
        contentPanel.add(sharingOptions, strings[18]);

        addBrowseOption(project, profile);
        addEmailOption(project, text, profile);
	}
	
	protected void addBrowseOption(boolean project, ProfileStore profile) {
        JRadioButton option1 = new JRadioButton(Messages.get(strings[10]));
        option1.setSelected(true);
        buttonGroup.add(option1);

        contentPanel.add(option1, strings[49]);

        URL url = profile.getUrl(project);
        String choice1 = strings[54]
        		+ Messages.get(strings[32]) + strings[29]
                + url.getHost() + strings[17];
        JButton optionUrl = new JButton(choice1);
        optionUrl.setVerticalAlignment(SwingConstants.TOP);
        
        optionUrl.addActionListener((speaker) -> {
        	copyAndBrowse(url, profile.getLinkText(project));
        });
        
        contentPanel.add(optionUrl, strings[47]);
        JLabel option1Warning = new JLabel(Messages.get(strings[43]));
        contentPanel.add(option1Warning, strings[26]);
        JLabel option1Warning2 = new JLabel(Messages.get(strings[56]));
        contentPanel.add(option1Warning2, strings[34]);
        String option1Help = Messages.get(
                project?strings[1]:strings[35]);
        
        JLabel option1Help2 = new JLabel(option1Help);
        contentPanel.add(option1Help2, strings[44]);
        JLabel option1Help3 = new JLabel(Messages.get(strings[20]));
        contentPanel.add(option1Help3, strings[46]);
        String option1Help4 = Messages.get(
                project?strings[13]:strings[57]);

        JLabel option1Help5 = new JLabel(option1Help4);
        contentPanel.add(option1Help5, strings[7]);
    }
	
    protected void copyAndBrowse(URL url, String content) {
        StringSelection stringSelection = new StringSelection(content);
    	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    	clipboard.setContents(stringSelection, null);
    	URI uri;
    	try {
			uri = url.toURI();
			Desktop desktop = Desktop.isDesktopSupported() 
                    ? Desktop.getDesktop() : null;			
    		if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
    			desktop.browse(uri);
    			dialog.setVisible(false);
    		}
		} catch (Exception e1) {
            Log.logger.error(strings[33] + e1.getMessage());
		}
	}
	
	protected void addEmailOption(boolean project, String text, 
			ProfileStore profile) {
        JRadioButton option2 = new JRadioButton(Messages.get(strings[42]));
        buttonGroup.add(option2);

        contentPanel.add(option2, strings[9]);
        JLabel option2Warning = new JLabel(Messages.get(strings[30]));

        contentPanel.add(option2Warning, strings[31]);
        
        JButton sendEmail = new JButton(Messages.get(
                project?strings[25]:strings[50]));
        sendEmail.addActionListener((speaker) -> {
        	sendEmail(project, text, profile);
        });
        
        contentPanel.add(sendEmail, strings[27]);
        JLabel sendEmailNote = new JLabel(Messages.get(strings[38]));
        contentPanel.add(sendEmailNote, strings[12]);
    }
	
	protected void sendEmail(boolean project, String text, ProfileStore profile) {
		Console2[] consoles = ProfileStore.getConsoles();
		try {
			String to = strings[23];
			String body = "";
			String subject;
			if (project) {
				subject = String.format(Messages.get(strings[3]),
						profile.getUserName());

				if (consoles != null) {
					subject = String.format(Messages.get(strings[37]),
							profile.getUserName());
				}
				
				
			} else {
				subject = String.format(Messages.get(strings[37]),
						profile.getUserName());
			}
			
			openFormattedLink(to, subject, 
					buildEmailBody(project, text, profile));
		} catch (IOException ex) {
            Log.logger.error(strings[11] + ex.getMessage());
		} catch (URISyntaxException ex) {
            Log.logger.error(strings[55] + ex.getMessage());
		}
		
	}
	
	protected String buildEmailBody(boolean project, String object,
			ProfileStore profile) {
		Console2[] consoles = ProfileStore.getConsoles();
		StringBuilder sb = new StringBuilder();
		if (project) {
			sb.append(String.format(Messages.get(strings[52]),
					profile.getUserName()));
			if (consoles != null) {
				sb.append(String.format(Messages.get(strings[60]),
						profile.getUserName()));
			}
		} else {
			sb.append(String.format(Messages.get(strings[60]),
					profile.getUserName()));
		}
		sb.append(strings[19]);
		sb.append(strings[36]);
		sb.append(AppInfo.getName());
		sb.append("");
		sb.append(AppInfo.getVersion() + strings[8]);
		sb.append(profile.getPlatform() + strings[8]);
		sb.append(profile.getLocale() + strings[8]);
		sb.append(strings[48]);
		sb.append(object + strings[8]);
		sb.append(strings[45]);
		sb.append(body + strings[8]);
		
		return sb.toString();
	}

	
	private static final String[] strings;
	// Decodes the string table used by this class
	static {
		String[] decoded = new String[61];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0010';
		int pos = -1;
		java.util.Arrays.fill(decoded, "");
		outer: while (true) {
			if (packedLength == 0) { strings = decoded; break; }
			int key = 102;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				int phaseCopy = phase;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int decoding;
				if (charCount <= 1) {
					decoding = 0;
				} else {
					decoding = 1;
				}
				while (true) {
					if (decoding != 0) {
						int savedLimit = limit;
						char[] savedBuffer = buffer;
						int savedKey = currentKey;
						limit = savedLimit;
						if (savedLimit <= index) {
							String value = new String(buffer).intern();
							int finalLimit = limit;
							switch (currentPhase) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < packedLength) {
										chunkLength = packed.charAt(pos);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < packedLength) {
										chunkLength = packed.charAt(pos);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\u0005';
									pos = -1;
									break;
							}
							key = 11;
							pos++;
							chunk = packed.substring(pos, pos + chunkLength);
							phase = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int mixKey = currentKey;
					char[] target = buffer;
					int at = index;
					while (true) {
						char[] out = target;
						int outIndex = at;
						int outKey = mixKey;
						char original = target[at];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 101;
								break;
							case 1:
								salt = 125;
								break;
							case 2:
								salt = 80;
								break;
							case 3:
								salt = 113;
								break;
							case 4:
								salt = 35;
								break;
							case 5:
								salt = 118;
								break;
							default:
								salt = 54;
								break;
						}
						out[outIndex] = (char) (original ^ (outKey ^ salt));
						index++;
						if (currentKey != 0) {
							decoding = 1;
							break;
						}
						mixKey = currentKey;
						target = buffer;
						at = currentKey;
					}
				}
			}
		}
	}
}
