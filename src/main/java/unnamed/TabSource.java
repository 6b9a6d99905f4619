package unnamed;

/** What a tab is titled with. */
public interface TabSource {

	String getTitle();

	String getToolTip();
}
