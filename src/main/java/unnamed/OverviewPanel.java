package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The project's scenes (or one entry) over time: a row for each scene and each item, marked at its time. */
public class OverviewPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final MainFrame3 frame;

	private final Entry entry;

	private final Calendar calendar = Calendar.getInstance();

	private final ViewportInfo viewport = new ViewportInfo();

	private final OverviewState state = new OverviewState();

	private JScrollPane scroller;

	/** The overview of one entry, or (entry null) of all the scenes of the window's project. */
	public OverviewPanel(MainFrame3 frame, Entry entry) {
		this.frame = frame;
		this.entry = entry;
		setBackground(Color.WHITE);
	}

	private List<Entry> getShownEntries() {
		List<Entry> shown = new ArrayList<>();
		if (entry != null) {
			shown.add(entry);
		} else if (frame.getController() != null) {
			shown.addAll(frame.getController().getScenes());
		}
		return shown;
	}

	/** The nodes shown, each given its row. */
	private List<Node2> layoutNodes() {
		List<Node2> nodes = new ArrayList<>();
		int y = TimelineMetrics.headerOffset;
		for (Entry shown : getShownEntries()) {
			shown.setY(y);
			nodes.add(shown);
			y += TimelineMetrics.rowHeight;
			for (Node2 item : shown.getItems()) {
				item.setY(y);
				nodes.add(item);
				y += TimelineMetrics.rowHeight;
			}
		}
		return nodes;
	}

	/** The height the rows need. */
	public int computeHeight() {
		return TimelineMetrics.headerOffset + layoutNodes().size() * TimelineMetrics.rowHeight;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public ViewportInfo getViewport() {
		return viewport;
	}

	public OverviewState getState() {
		return state;
	}

	/** Shows the overview in a scroll pane, following the width it sees. */
	public void attach(JScrollPane scroller) {
		this.scroller = scroller;
		scroller.getViewport().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				viewport.width = scroller.getViewport().getWidth();
			}
		});
		viewport.width = scroller.getViewport().getWidth();
	}

	// The x of a time, a column per unit of the viewport from the calendar's day.
	private int toX(long millis) {
		Calendar day = (Calendar) calendar.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return (int) ((millis - day.getTimeInMillis()) * TimelineMetrics.columnWidth / Math.max(1, viewport.origin));
	}

	/** Goes to a time, a column standing for unitMillis, scrolled by offset pixels from it. */
	public void scrollTo(Calendar time, long unitMillis, int offset) {
		calendar.setTime(time.getTime());
		viewport.origin = unitMillis;
		if (scroller != null) {
			scroller.getHorizontalScrollBar().setValue(toX(time.getTimeInMillis()) + offset);
		}
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(Math.max(viewport.width, 24 * TimelineMetrics.columnWidth), computeHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.DARK_GRAY);
		g.drawString(TimeFormat.formatCalendar(calendar), 4, TimelineMetrics.headerOffset - 6);
		for (Node2 node : layoutNodes()) {
			int y = node.getY();
			g.setColor(node == state.node ? Color.RED : Color.DARK_GRAY);
			g.drawString(String.valueOf(node), 4, y + TimelineMetrics.rowHeight - 6);
			g.fillRect(toX(node.getMillis()), y + 4, 4, TimelineMetrics.rowHeight - 8);
		}
	}
}
