package unnamed;

/** The kinds of message a {@link MessageView} shows. */
public enum MessageType
{
	MESSAGEWITHACTION
}
