package unnamed;

/**
 * Description: 频道的包体请求对像  <br>
 * 
 */
public class ChannelRequest extends ProgramRequest
{
	
	/**
	 * Adds no fields of its own; all request data comes from ProgramRequest.
	 */
	public ChannelRequest()
	{
		
	}
	
}
