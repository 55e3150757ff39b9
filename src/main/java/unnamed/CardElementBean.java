/*
 * Parses a JSON array of card elements into beans that hold an id, a type, a transition value and
 * a list of element data. Each array entry becomes one bean. Its nested "elementdatas" object is
 * handed to CardElementDataBean for conversion into the data list.
 */
package unnamed;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.CardElementDataBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardElementBean
{

	private String type;

	private String id;

	private String transition;

	private String transitionValue;

	private ArrayList<CardElementDataBean> elementDatas;

	public void setId(String id)
	{
		this.id = id;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * The parsed "transition" value lands in transitionValue, which getTransition returns; the
	 * transition field itself is not written here.
	 */
	public void setTransitionValue(String transition)
	{
		transitionValue = transition;
	}

	public void setElementDatas(ArrayList<CardElementDataBean> elementdatas)
	{
		elementDatas = elementdatas;
	}
	
	public String getTransition()
	{
		return transitionValue;
	}

	public ArrayList<CardElementDataBean> getElementDatas()
	{
		return elementDatas;
	}

	/**
	 * A null array gives an empty list. An exception while parsing is logged and ends the loop.
	 * For example, an entry that is not a JSON object makes optJSONObject return null, so the list
	 * holds only the beans built before that entry.
	 */
	public static ArrayList<CardElementBean> parseList(JSONArray jsonArray)
	{
		ArrayList<CardElementBean> rlt = new ArrayList<CardElementBean>();
		int len = 0;
		JSONObject jsonObject = null;
		CardElementBean cardelementBean = null;
		if (jsonArray != null)
		{
			try
			{
				len = jsonArray.length();
				for (int i = 0; i < len; i++)
				{
					jsonObject = jsonArray.optJSONObject(i);
					cardelementBean = new CardElementBean();
					cardelementBean.setId(jsonObject.optString("id"));
					cardelementBean.setType(jsonObject.optString("type"));
					cardelementBean.setTransitionValue(jsonObject.optString("transition"));
					cardelementBean.setElementDatas(CardElementDataBean.getBeanListFromJson(jsonObject
							.optJSONObject("elementdatas")));
					rlt.add(cardelementBean);
				}
			}
			catch (Exception e)
			{
				LogEx.debug("CardElementBean",
						"getCardElementBeanFromJson exception=" + e.getMessage());
			}
		}
		return rlt;
	}

}
