/*
 * Immutable pair of display text and URL, both fixed at construction.
 */
package unnamed;

public class LinkItem
{
	private String text;

	private String url;

	public LinkItem(String text, String url)
	{
		this.text = text;
		this.url = url;
	}

	public String getText()
	{
		return text;
	}

	public String getUrl()
	{
		return url;
	}
}
