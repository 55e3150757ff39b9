/*
 * Turns a JSON response into a list of Campaign objects, one for each element of its content
 * array, filling title, links, picture and description through fastjson lookups.
 */
package uni.jdxt.app.dao;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import uni.jdxt.app.model.Campaign;

public class CampaignDao {
    public ArrayList<Campaign> getCampaignList(String response){
        ArrayList<Campaign> list = new ArrayList<Campaign>();
        try {
            JSONObject json = JSONObject.parseObject(response);
            JSONArray content_array = json.getJSONArray("content");
            for(int i=0;i<content_array.size();i++){
                Campaign c = new Campaign();
                JSONObject content_json = content_array.getJSONObject(i);
                c.setTitle(content_json.getString(""));
                c.setOuturl(content_json.getString(""));
                c.setShareurl(content_json.getString(""));
                c.setPicture(content_json.getString(""));
                c.setDes(content_json.getString(""));
                list.add(c);
            }
        }catch(Exception e){

        }
        // Any parse or lookup exception is swallowed, so a malformed body, or one without content,
        // yields only the entries built before the failure, often none.
        return list;
    }
}
