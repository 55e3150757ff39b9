/*
 * Converts a home-page JSON response into groups of app tiles with fastjson. Each element of
 * content becomes an IndexInfo carrying a name and an AppInfo list built from that element's own
 * list array, with title, icon, type, url, id, red-flag and share fields.
 */
package uni.jdxt.app.dao;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.model.AppInfo;
import uni.jdxt.app.model.IndexInfo;

public class IndexGridViewDao {
    /**
     * Replaced on every getInfo call; lists returned earlier stay with their callers and are not
     * changed.
     */
    private List<IndexInfo> indexinfolist;

    public List<IndexInfo> getInfo(String result){
        indexinfolist = new ArrayList<IndexInfo>();
        JSONObject json = JSONObject.parseObject(result);
        // Only an intcode of 200 is parsed; any other value returns the empty list, and a missing
        // intcode makes equals throw on null.
        if(json.getString("intcode").equals("200")){
            JSONArray jsonA = json.getJSONArray("content");
            for(int i=0;i<jsonA.size();i++){
                JSONObject jsonO = jsonA.getJSONObject(i);
                IndexInfo indexinfo = new IndexInfo();
                indexinfo.setName(jsonO.getString("name"));
                JSONArray jsonB = jsonO.getJSONArray("list");
                List<AppInfo> l = new ArrayList<AppInfo>();
                for(int j=0;j<jsonB.size();j++){
                    JSONObject jsonC = jsonB.getJSONObject(j);
                    AppInfo appinfo = new AppInfo();
                    // The title key feeds setName and url feeds setOuturl, so the JSON names and
                    // the model names differ.
                    appinfo.setName(jsonC.getString("title"));
                    appinfo.setIconurl(jsonC.getString("icon"));
                    appinfo.setType(jsonC.getString("type"));
                    appinfo.setOuturl(jsonC.getString("url"));
                    appinfo.setId(jsonC.getString("id"));
                    appinfo.setRedflag(jsonC.getString("redflag"));
                    appinfo.setRedenddate(jsonC.getString("redenddate"));

                    //获取分享内容
                    appinfo.setSharetitle(jsonC.getString("globaltitle"));
                    appinfo.setShareicon(jsonC.getString("shareicon"));
                    appinfo.setShareurl(jsonC.getString("shareurl"));
                    appinfo.setSharecontext(jsonC.getString("sharecontext"));
                    l.add(appinfo);
                }
                indexinfo.setList(l);
                indexinfolist.add(indexinfo);
            }
        }
        return indexinfolist;
    }
}
