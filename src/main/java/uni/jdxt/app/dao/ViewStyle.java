/*
 * Builds a fixed home-view description as a JSON string: style 1, number 3, and a list of three
 * entries, each with a title, an icon and a usage text.
 */
package uni.jdxt.app.dao;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ViewStyle {
    /**
     * The three lists are parallel: index i of each forms entry i, so iconList and countList must
     * hold at least as many items as titleList.
     */
    private ArrayList<String> titleList;
    private ArrayList<String> iconList;
    private ArrayList<String> countList;
    private String style;
    private String number;

    public String getIndexView() {
        // Every field is overwritten on each call, so earlier calls do not affect the output.
        style = "1";
        number = "3";
        titleList = new ArrayList<String>();
        iconList = new ArrayList<String>();
        countList = new ArrayList<String>();
        titleList.add("流量");
        titleList.add("话费");
        titleList.add("短信");
        iconList.add("1");
        iconList.add("2");
        iconList.add("3");
        countList.add("已用:100MB剩余:200MB");
        countList.add("已用:100元剩余:30元");
        countList.add("已用:100条剩余:2条");
        JSONObject responseJson = new JSONObject();
        responseJson.put("style", style);
        responseJson.put("number", number);
        JSONArray listJson = new JSONArray();
        for (int i = 0; i < titleList.size(); i++) {
            JSONObject l = new JSONObject();
            l.put("title", titleList.get(i));
            l.put("icon", iconList.get(i));
            l.put("count", countList.get(i));
            listJson.add(l);
        }
        responseJson.put("list", listJson);
        return responseJson.toString();
    }
}
