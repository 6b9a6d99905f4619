package unnamed;

/** The details a message may carry beyond its title and body. */
public class Detail
{
}
