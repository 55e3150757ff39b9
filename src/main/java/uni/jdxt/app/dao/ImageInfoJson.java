/*
 * Parses a business image response into one ImageListVO using org.json. The top level supplies
 * intcode and msg, and the content object supplies the business fields and four arrays:
 * businessres, businesspro, businesscom and businesscard. Each array element becomes a ProImage,
 * and its oriurl value is also collected into a plain string list for that array. Every lookup is
 * strict, so any missing key ends parsing early.
 */
package uni.jdxt.app.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.model.ImageListVO;
import uni.jdxt.app.model.ProImage;

public class ImageInfoJson {

    public static ImageListVO getImageInfo(String result) {
        ImageListVO ILVO = new ImageListVO();
        List<ProImage> ti = new ArrayList<ProImage>();
        List<ProImage> tj = new ArrayList<ProImage>();
        List<ProImage> tk = new ArrayList<ProImage>();
        List<ProImage> tl = new ArrayList<ProImage>();
        ArrayList<String> tim = new ArrayList<String>();
        ArrayList<String> tjm = new ArrayList<String>();
        ArrayList<String> tkm = new ArrayList<String>();
        ArrayList<String> tlm = new ArrayList<String>();
        try {
            // getString, getJSONObject and getJSONArray throw JSONException when a key is absent
            // or holds the wrong type, and a result that is not a JSON object throws here.
            JSONObject jb = new JSONObject(result);
            ILVO.setIntcode(jb.getString("intcode"));
            ILVO.setMsg(jb.getString("msg"));
            JSONObject jsb = jb.getJSONObject("content");
            ILVO.setBtye(jsb.getString("btype"));// 业务编号
            ILVO.setBusinessphonetype(jsb.getString("businessphonetype"));
            ILVO.setBusinesscode(jsb.getString("businesscode"));
            ILVO.setBpnum(jsb.getString("bpnum"));
            ILVO.setUsercardname(jsb.getString("usercardname"));
            JSONArray json = jsb.getJSONArray("businessres");
            for (int i = 0; i < json.length(); i++) {
                JSONObject j = json.getJSONObject(i);
                ProImage pi = new ProImage();
                pi.setId(j.getString("id"));
                pi.setOriurl(j.getString("url"));
                // The element's url goes to setOriurl and its oriurl goes to setPath, and the
                // string list below takes oriurl again.
                pi.setPath(j.getString("oriurl"));
                ti.add(pi);
                tim.add(j.getString("oriurl"));
            }
            JSONArray json1 = jsb.getJSONArray("businesspro");
            for (int i = 0; i < json1.length(); i++) {
                JSONObject j = json1.getJSONObject(i);
                ProImage pi = new ProImage();
                pi.setId(j.getString("id"));
                pi.setOriurl(j.getString("url"));
                pi.setPath(j.getString("oriurl"));
                tj.add(pi);
                tjm.add(j.getString("oriurl"));
            }

            JSONArray json2 = jsb.getJSONArray("businesscom");
            for (int i = 0; i < json2.length(); i++) {
                JSONObject j = json2.getJSONObject(i);
                ProImage pi = new ProImage();
                pi.setId(j.getString("id"));
                pi.setOriurl(j.getString("url"));
                pi.setPath(j.getString("oriurl"));
                tk.add(pi);
                tkm.add(j.getString("oriurl"));
            }

            JSONArray json3 = jsb.getJSONArray("businesscard");
            for (int i = 0; i < json3.length(); i++) {
                JSONObject j = json3.getJSONObject(i);
                ProImage pi = new ProImage();
                pi.setId(j.getString("id"));
                pi.setOriurl(j.getString("url"));
                pi.setPath(j.getString("oriurl"));
                tl.add(pi);
                tlm.add(j.getString("oriurl"));
            }

            // The lists are attached only after all four loops finish, so an exception in any loop
            // leaves none of them set on ILVO, while fields set earlier stay.
            ILVO.setBusinessres(ti);
            ILVO.setBusinesspro(tj);
            ILVO.setBusinesscom(tk);
            ILVO.setBusinesscard(tl);
            // The string lists pair up as businesspro to Xy, businessres to Sl, businesscom to Cn
            // and businesscard to Zs.
            ILVO.setXy(tjm);
            ILVO.setSl(tim);
            ILVO.setCn(tkm);
            ILVO.setZs(tlm);
        } catch (JSONException e) {
            // The exception is only printed, and ILVO is still returned, so callers must check
            // which fields were filled.
            e.printStackTrace();
        }

        return ILVO;
    }

}
