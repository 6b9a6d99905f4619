package unnamed;

/** What part of the overview is seen: the time one column stands for (milliseconds) and the width seen (pixels). */
public class ViewportInfo {

	public long origin = TimeUnit2.toMillis(1, TimeUnit2.HOURS);

	public int width;
}
