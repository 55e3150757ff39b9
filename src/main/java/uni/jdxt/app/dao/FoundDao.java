/*
 * Turns a JSON response into a list of Found entries, one for each element of its content array,
 * each given a title, link and icon.
 */
package uni.jdxt.app.dao;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import uni.jdxt.app.model.Found;

public class FoundDao {
    public ArrayList<Found> getFoundList(String response){
        ArrayList<Found> list = new ArrayList<Found>();
        try {
            JSONObject json = JSONObject.parseObject(response);
            JSONArray content_array = json.getJSONArray("content");
            for(int i=0;i<content_array.size();i++){
                Found f = new Found();
                JSONObject content_json = content_array.getJSONObject(i);
                f.setTitle(content_json.getString(""));
                f.setOuturl(content_json.getString(""));
                f.setIcon(content_json.getString(""));
                list.add(f);
            }
        }catch(Exception e){

        }
        // Exceptions are swallowed, so bad or content-less input returns only the entries added
        // before the failure.
        return list;
    }
}
