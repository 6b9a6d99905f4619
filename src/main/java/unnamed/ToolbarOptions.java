package unnamed;

/**
 * The switches of the file view's toolbar.
 */
public enum ToolbarOptions
{
	toggleOption;

	private boolean enabled;

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
