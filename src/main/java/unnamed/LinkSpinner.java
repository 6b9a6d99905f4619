package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The views a dock links, one tab each: each view is bound with its model and the dock's state, and shown once the
 * holder is refreshed.
 */
public class LinkSpinner extends JTabbedPane
{
	private static final long serialVersionUID = 1L;

	private final Context2 state;
	private final List<Object[]> bound = new ArrayList<>();

	public LinkSpinner(Context2 state)
	{
		this.state = state;
	}

	/** The dock's state the views are bound on. */
	public Context2 getState()
	{
		return state;
	}

	/** Binds a view to its model on the dock's state; it is shown at the next refresh. */
	public void bind(Object model, Context2 values, Component view)
	{
		bound.add(new Object[] { model, values, view });
	}

	/** Shows the views bound since the last refresh, in place of those shown before. */
	public void refresh()
	{
		removeAll();
		for (Object[] binding : bound)
		{
			addTab(String.valueOf(getTabCount() + 1), new JScrollPane((Component) binding[2]));
		}
		bound.clear();
	}

	/** The view picked, or null. */
	public Component getSelected()
	{
		Component tab = getSelectedComponent();
		return tab == null ? null : ((JScrollPane) tab).getViewport().getView();
	}

	public Component getComponent()
	{
		return this;
	}
}
