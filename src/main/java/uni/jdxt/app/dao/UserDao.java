/*
 * Fetches a subscriber's login result and usage entries from HTTP endpoints with the loopj
 * clients, reads stored usage rows from a SQLite userinfo table, and maps a profile response into
 * a User. The two SyncHttpClient calls run their callbacks before returning, so their results come
 * back from the call itself. The AsyncHttpClient call in getFlow returns before any callback runs.
 * Each call rewrites the shared fields lg, listUserInfo and userInfo, so overlapping calls on one
 * instance overwrite each other's state.
 */
package uni.jdxt.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.ArrayList;

import org.apache.http.Header;

import uni.jdxt.app.model.User;
import uni.jdxt.app.model.UserInfo;

public class UserDao {
    /**
     * Written by login's callbacks and read after the request; it keeps the last value until the
     * next login.
     */
    private boolean lg = false;
    /**
     * Each list-returning method assigns a new list here before filling it.
     */
    private ArrayList<UserInfo> listUserInfo;
    private UserInfo userInfo;

    public boolean login(String url, String username, String password) {
        RequestParams requestParams = new RequestParams();
        // Phone and password travel as query parameters of a GET request.
        requestParams.put("phone", username);
        requestParams.put("password", password);
        new SyncHttpClient().get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = JSONObject.parseObject(response);
                if (json.getString("") != null && !json.getString("").equals(""))
                    lg = true;
                else
                    lg = false;
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed request counts as a failed login.
                lg = false;
            }

            @Override
            public void onFinish() {

            }
        });
        // The synchronous client has run the request and its callbacks on this thread (so it must
        // not be the main thread), and lg holds this response's result.
        return lg;
    }

    public String getUserInfo(String url, String phone) {

        return "";
    }

    public ArrayList<UserInfo> getFlow(String url, String phone) {
        listUserInfo = new ArrayList<UserInfo>();
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        AsyncHttpClient client = new AsyncHttpClient();
        // The address is built from BuildConfig.CARRIER_SERVER and a fixed path, and the phone is
        // posted as a form parameter.
        client.post("http://" + uni.jdxt.app.BuildConfig.CARRIER_SERVER + "/unicomApp/Action/interGetUserInfo2", requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                System.out.println(content);
            }


            @Override
            public void onStart() {
                super.onStart();
                System.out.println("onStart");
            }


            @Override
            public void onFinish() {
                super.onFinish();
                System.out.println("onFinish");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
        // Returned before the post completes, and no callback adds to it, so the caller receives
        // an empty list.
        return listUserInfo;
    }

    /**
     * Keeps only types 2, 3 and 8; any other type leaves the callback without adding an entry.
     * onSuccess adds to the list this call returned, even when a later call has replaced the
     * field.
     */
    public ArrayList<UserInfo> getPhoneAndMessage(String url, String phone) {
        listUserInfo = new ArrayList<UserInfo>();
        // Captured as a final local so the anonymous handler can add to it.
        final ArrayList<UserInfo> result = listUserInfo;
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        new SyncHttpClient().get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = JSONObject.parseObject(response);
                if (json.getString("") != null && !json.getString("").equals("")) {
                    if (!"2".equals(json.getString("type")) && !"3".equals(json.getString("type")) && !"8".equals(json.getString("type"))) {
                        return;
                    }
                    userInfo = new UserInfo();
                    userInfo.setPhone(phone);
                    // trim requires typename, count, rest and used to be present; a missing one
                    // throws inside onSuccess before the entry is added.
                    userInfo.setTypename(json.getString("typename").trim());
                    userInfo.setCount(json.getString("count").trim());
                    userInfo.setRest(json.getString("rest").trim());
                    userInfo.setUsed(json.getString("used").trim());
                    result.add(userInfo);
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onFinish() {
            }
        });
        return listUserInfo;
    }

    public ArrayList<UserInfo> getFlowByDB(String phone, SQLiteDatabase db) {
        listUserInfo = new ArrayList<UserInfo>();
        try {
            // The phone is bound as a query argument and matched against the name column; only
            // rows typed 17, 15 or 14 are kept.
            Cursor c = db.rawQuery("SELECT * FROM userinfo WHERE name = ?", new String[]{phone});
            while (c.moveToNext()) {
                String type = c.getString(c.getColumnIndex("type"));
                if ("17".equals(type) || "15".equals(type) || "14".equals(type)) {
                    userInfo = new UserInfo();
                    userInfo.setPhone(phone);
                    userInfo.setType(c.getString(c.getColumnIndex("type")));
                    userInfo.setTypename(c.getString(c.getColumnIndex("typename")));
                    userInfo.setCount(c.getString(c.getColumnIndex("count")));
                    userInfo.setRest(c.getString(c.getColumnIndex("rest")));
                    userInfo.setUsed(c.getString(c.getColumnIndex("used")));
                    listUserInfo.add(userInfo);
                }
            }
            c.close();
            // The database is closed on both the normal path and the exception path, so the caller
            // cannot reuse db after this call.
            db.close();
        } catch (Exception e) {
            // A missing column makes getColumnIndex return -1 and getString throw; the rows
            // gathered before that are still returned.
            db.close();
        }
        return listUserInfo;
    }

    public ArrayList<UserInfo> getPhoneAndMessageByDB(String phone, SQLiteDatabase db) {
        listUserInfo = new ArrayList<UserInfo>();
        try {
            // Same query as getFlowByDB, keeping the types 2, 3 and 8 that getPhoneAndMessage
            // accepts from the network.
            Cursor c = db.rawQuery("SELECT * FROM userinfo WHERE name = ?", new String[]{phone});
            while (c.moveToNext()) {
                String type = c.getString(c.getColumnIndex("type"));
                if ("2".equals(type) || "3".equals(type) || "8".equals(type)) {
                    userInfo = new UserInfo();
                    userInfo.setPhone(phone);
                    userInfo.setType(c.getString(c.getColumnIndex("type")));
                    userInfo.setTypename(c.getString(c.getColumnIndex("typename")));
                    userInfo.setCount(c.getString(c.getColumnIndex("count")));
                    userInfo.setRest(c.getString(c.getColumnIndex("rest")));
                    userInfo.setUsed(c.getString(c.getColumnIndex("used")));
                    listUserInfo.add(userInfo);
                }
            }
            c.close();
            db.close();
        } catch (Exception e) {
            db.close();
        }
        return listUserInfo;
    }

    public User getUser(String response) {
        User user = new User();
        try {
            JSONObject json = JSONObject.parseObject(response);
            // A body without content makes the lookups below throw; the exception is swallowed and
            // the User comes back with only the fields set before it.
            JSONObject content = json.getJSONObject("content");
            // Fields map by JSON key: postaladdress to address, custid to id, nickname to name,
            // phonenum to phone, customerpicture to picture.
            user.setAddress(content.getString("postaladdress"));
            user.setId(content.getString("custid"));
            user.setName(content.getString("nickname"));
            user.setPhone(content.getString("phonenum"));
            user.setPicture(content.getString("customerpicture"));
            user.setType(content.getString(""));
            user.setMold(content.getString(""));
        } catch (Exception e) {

        }
        return user;
    }
}
