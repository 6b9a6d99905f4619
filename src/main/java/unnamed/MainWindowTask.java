/*
 * Builds and shows the main window. It holds a ControlPanel, attached to the controller, in a
 * scroll pane, with buttons for a NewAction, a LoadAction and a QuitAction below it, and calls
 * controller.start once the frame is visible. Button texts, action names and the window title come
 * from the static labels array, which a static block fills at class load by running unpack twice.
 * Any exception thrown while building is caught and only logged at debug level.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class MainWindowTask implements Runnable {
	private final TreeNodeData controller;
	MainWindowTask(final TreeNodeData controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			String[] allActions = { labels[11], labels[4], labels[2] };
			Context2 buttons = new Context2();
			JButton testbtn = new JButton(labels[3]);
			testbtn.addActionListener(event -> {
				System.out.println(labels[6]);
			});
			testbtn.setEnabled(true);
			// The test button is registered in the Context2 under labels[10] before the
			// ControlPanel is built from that context.
			buttons.put(labels[10], testbtn);
			ControlPanel options = new ControlPanel(null, allActions, buttons);
			// The panel is linked to the controller before the frame is shown and before
			// controller.start runs.
			options.attach(controller);

			// MainWindowTask.this is plain this here, because run is not inside an inner class.
			NewAction newAction = new NewAction(MainWindowTask.this, labels[9], controller);
			LoadAction loadAction = new LoadAction(MainWindowTask.this, labels[1], controller);
			QuitAction quitAction = new QuitAction(MainWindowTask.this, labels[5], controller);

			JPanel panelActions = new JPanel(new FlowLayout(FlowLayout.CENTER));
			panelActions.add(new JButton(newAction));
			panelActions.add(new JButton(loadAction));
			panelActions.add(new JButton(quitAction));

			JPanel content = new JPanel(new BorderLayout(8, 8));
			content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			content.add(new JScrollPane(options.getView()), BorderLayout.CENTER);
			content.add(panelActions, BorderLayout.SOUTH);

			JFrame frame = new JFrame(labels[7]);
			// Closing the frame ends the JVM.
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(content);
			// pack sizes the frame to its content's preferred size before it is placed and shown.
			frame.pack();
			frame.setLocationByPlatform(true);
			frame.setVisible(true);
			// This runs last, after setVisible, so the controller starts with the window already
			// on screen.
			controller.start();
		} catch (Exception e) {
			// Failures reach only the debug log, so if building fails no window appears and the
			// user sees no message.
			Log.logger.debug(Log.getStackTrace(e));
		}
	}
	private static final String labels[] = new String[12];

	static {
		// Filling every slot first means any index that unpack does not reach holds the fill value
		// rather than null.
		java.util.Arrays.fill(labels, "");
		int count = unpack("", (char) 6, 93, 0);
		// The second call starts at the index the first call returns, so its parts follow the
		// first call's parts in labels. It uses a different seed.
		unpack("", (char) 11, 73, count);
	}

	// splits a packed constant into length-prefixed parts, decodes each into labels and returns the next free index
	private static int unpack(final String packed, char length, final int seed, int count) {
		int pos = 0;
		// Empty input returns count unchanged, so the next call writes from the same index.
		if(packed.isEmpty()) return count;
		while(true) {
			// Each part is decoded with this call's seed. Writing past index 11 throws
			// ArrayIndexOutOfBoundsException.
			labels[count++] = decode(packed.substring(pos, pos + length).toCharArray(), seed);
			pos += length;
			if(pos >= packed.length()) return count;
			length = packed.charAt(pos);
			pos++;
		}
	}

	// XOR-decodes a string constant
	private static String decode(final char[] chars, final int seed) {
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 7) {
			case 0: mask = 35; break;
			case 1: mask = 23; break;
			case 2: mask = 32; break;
			case 3: mask = 47; break;
			case 4: mask = 23; break;
			case 5: mask = 3; break;
			default: mask = 98; break;
			}
			// The per-position mask is combined with the seed, so the two unpack calls decode with
			// different keys from the same mask table.
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
		}
		return new String(chars).intern();
	}
}
