package unnamed;

/**
 * Description: the request body of a programme; ChannelRequest and PrevueRequest extend it with
 * their own fields.
 */
public class ProgramRequest
{
}
