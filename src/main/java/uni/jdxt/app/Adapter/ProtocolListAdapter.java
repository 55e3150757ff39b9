/*
 * Lists Protocol records and lets the user act on them from each row. getView maps the record's
 * value code "0" to "5" to a status label, a text colour and exactly one visible button among
 * delete, withdraw and look. A row tap opens ProInfoListActivity with the record itself as an
 * extra. Delete and withdraw ask for confirmation, then send a signed GET request to the
 * userHyController endpoint. When the reply has an intcode of 200, the adapter sends message 3 to
 * the Handler supplied by the owner, and a single progress HUD held in a field covers pending
 * requests.
 */
package uni.jdxt.app.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.activity.ProInfoListActivity;
import uni.jdxt.app.model.Protocol;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class ProtocolListAdapter extends BaseAdapter {

    private List<Protocol> list;
    /**
     * The owner's handler; it only ever receives empty message 3, after a delete or withdraw reply
     * with intcode 200.
     */
    private Handler handler = null;
    /**
     * Shared by deleteMed and backMed. It is created only when null and is dismissed and cleared
     * by whichever response arrives, so overlapping requests share one HUD and the first reply
     * removes it.
     */
    private ProgressHUD dialog;
    private Context c;
    LayoutInflater inflater;

    /**
     * The Context is used for inflation, dialogs, toasts, starting activities and reaching the
     * application object, which is cast to MyApp and so must be that class.
     */
    public ProtocolListAdapter(List<Protocol> list, Context c,
                               Handler hand) {
        this.list = list;
        this.c = c;
        this.handler = hand;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_protocol,
                    null);
            holder = new ViewHolder();
            holder.proValue = (TextView) convertView
                    .findViewById(R.id.proValue);
            holder.proTime = (TextView) convertView
                    .findViewById(R.id.proTime);
            holder.proNum = (TextView) convertView
                    .findViewById(R.id.proNum);
            holder.proType = (TextView) convertView.findViewById(R.id.protype);
            holder.deletBut = (Button) convertView.findViewById(R.id.deleteBut);
            holder.backBut = (Button) convertView.findViewById(R.id.backBut);
            holder.lookBut = (Button) convertView.findViewById(R.id.lookBut);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Type, time and number are rewritten on every bind so recycled rows never show stale
        // text.
        holder.proType.setText(list.get(position).getType());
        holder.proTime.setText(list.get(position).getTime());
        holder.proNum.setText(list.get(position).getNumber());
        // State starts empty. A value outside "0" to "5" leaves the label blank and keeps whatever
        // colour and button visibility a recycled view had; value must be non-null.
        String state = "";
        // Codes 0 to 2 (pending upload, uploading, returned) show red text and only the delete
        // button.
        if (list.get(position).getValue().equals("0")) {
            state = "待上传";
            holder.proValue.setTextColor(Color.RED);
            holder.deletBut.setVisibility(View.VISIBLE);
            holder.backBut.setVisibility(View.GONE);
            holder.lookBut.setVisibility(View.GONE);

        } else if (list.get(position).getValue().equals("1")) {
            state = "上传中";
            holder.proValue.setTextColor(Color.RED);
            holder.deletBut.setVisibility(View.VISIBLE);
            holder.backBut.setVisibility(View.GONE);
            holder.lookBut.setVisibility(View.GONE);
        } else if (list.get(position).getValue().equals("2")) {
            state = "被返退";
            holder.proValue.setTextColor(Color.RED);
            holder.deletBut.setVisibility(View.VISIBLE);
            holder.backBut.setVisibility(View.GONE);
            holder.lookBut.setVisibility(View.GONE);
        } else if (list.get(position).getValue().equals("3")) {
            // Code 3, awaiting review, is grey and offers only withdraw.
            state = "待审核";
            holder.proValue.setTextColor(Color.GRAY);
            holder.deletBut.setVisibility(View.GONE);
            holder.backBut.setVisibility(View.VISIBLE);
            holder.lookBut.setVisibility(View.GONE);
        } else if (list.get(position).getValue().equals("4")) {
            // Codes 4 and 5 (under review, reviewed) differ only in colour, green or blue, and
            // show only the look button.
            state = "审核中";
            holder.proValue.setTextColor(Color.GREEN);
            holder.deletBut.setVisibility(View.GONE);
            holder.backBut.setVisibility(View.GONE);
            holder.lookBut.setVisibility(View.VISIBLE);
        } else if (list.get(position).getValue().equals("5")) {
            state = "已审核";
            holder.proValue.setTextColor(Color.BLUE);
            holder.deletBut.setVisibility(View.GONE);
            holder.backBut.setVisibility(View.GONE);
            holder.lookBut.setVisibility(View.VISIBLE);
        }
        holder.proValue.setText(state);
        // position is captured at bind time but list.get runs at click time, so the record read is
        // whatever sits at that index when tapped. The cast requires Protocol to implement
        // Serializable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(c, ProInfoListActivity.class);
                it.putExtra("info", (Serializable) list.get(position));
                c.startActivity(it);

            }
        });
        // Deletion happens only through the confirm button; cancel just closes the dialog.
        holder.deletBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(c)
                        .setTitle("删除")
                        .setMessage("确认删除？")
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        deleteMed(list.get(position)
                                                .getId());
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                }).show();
            }
        });
        // Withdraw follows the same confirm flow but calls backMed.
        holder.backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(c)
                        .setTitle("撤销")
                        .setMessage("确认撤销？")
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        backMed(list.get(position)
                                                .getId());
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                }).show();
            }
        });
        holder.lookBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the record's number, not its id, to lookMed.
                lookMed(list.get(position).getNumber());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView proValue, proTime, proNum, proType;
        Button deletBut, backBut, lookBut;
    }

    /**
     * 删除方法
     *
     * @param proId
     */
    private void deleteMed(String proId) {
        // Shows the HUD only if none is up, so a second request while one is pending reuses it.
        if (dialog == null) {
            dialog = ProgressHUD.show(c, "", true, false, null);
        }
        String saveurl = "http://app.example/api/interface/jdapp/userHyController";
        // The TreeMap orders keys alphabetically, so the signature input is id, m9, operateuserid,
        // type regardless of put order. signstr is left out of the map it is computed from.
        SortedMap<String, String> sMap = new TreeMap<String, String>();
        sMap.put("m9", "");
        sMap.put("type", "0");
        sMap.put("operateuserid", ((MyApp) c.getApplicationContext())
                .getUserid());
        sMap.put("id", proId);
        // The request carries the same four pairs as sMap, plus signstr.
        RequestParams p = new RequestParams();
        p.put("m9", "");
        p.put("signstr", SignUtil.getParamsStr(sMap, ((MyApp) c
                .getApplicationContext()).getReturnstr()));
        p.put("type", "0");
        p.put("operateuserid", ((MyApp) c.getApplicationContext())
                .getUserid());
        p.put("id", proId);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds: 1000 * 30 is 30 seconds.
        client.setTimeout(1000 * 30);
        client.get(saveurl, p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = JSONObject.parseObject(content);
                    // A missing intcode makes getString return null and equals throw, which the
                    // catch below handles the same way as unparsable content.
                    if (json.getString("intcode").equals("200")) {
                        handler.sendEmptyMessage(3);
                    }
                    // The server's msg is shown whatever the intcode, so replies other than 200
                    // still show their text.
                    Toast.makeText(c, json.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Cleared so that the next delete or withdraw creates a fresh HUD.
                    dialog = null;
                } catch (Exception e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    Toast.makeText(c, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String content) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        });
    }

    /**
     * 撤回
     *
     * @param proId
     */
    private void backMed(String proId) {
        if (dialog == null) {
            dialog = ProgressHUD.show(c, "", true, false, null);
        }
        String saveurl = "http://app.example/api/interface/jdapp/userHyController";
        // Signed the same way as deleteMed but with keys m10 and opcode "2"; the sorted order is
        // id, m10, opcode, operateuserid.
        SortedMap<String, String> sMap = new TreeMap<String, String>();
        sMap.put("m10", "");
        sMap.put("opcode", "2");
        sMap.put("operateuserid", ((MyApp) c.getApplicationContext())
                .getUserid());
        sMap.put("id", proId);
        RequestParams p = new RequestParams();
        p.put("m10", "");
        p.put("signstr", SignUtil.getParamsStr(sMap, ((MyApp) c
                .getApplicationContext()).getReturnstr()));
        p.put("opcode", "2");
        p.put("operateuserid", ((MyApp) c.getApplicationContext())
                .getUserid());
        p.put("id", proId);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 30);
        client.get(saveurl, p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = JSONObject.parseObject(content);
                    if (json.getString("intcode").equals("200")) {
                        handler.sendEmptyMessage(3);
                    }
                    Toast.makeText(c, json.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                } catch (Exception e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    Toast.makeText(c, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String content) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        });
    }

    /**
     * Receives the row's number from lookBut's listener; the body is empty, so tapping look has no
     * effect.
     */
    private void lookMed(String proNum) {

    }
}
