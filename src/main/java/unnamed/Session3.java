package unnamed;

/** A session of a placement: a titled span of time in which its owner works on a target item. */
public class Session3 implements Record {

	private String title;

	private String description;

	private final Placement owner;

	private Editable target;

	private long startTime;

	private long endTime;

	public Session3(String title, String description, Placement owner, Editable target, long startTime, long endTime) {
		this.title = title;
		this.description = description;
		this.owner = owner;
		this.target = target;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Placement getOwner() {
		return owner;
	}

	public Editable getTarget() {
		return target;
	}

	public void setTarget(Editable target) {
		this.target = target;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setTimes(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	private boolean locked;

	/** Whether the session keeps its item where it is when its group moves. */
	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
