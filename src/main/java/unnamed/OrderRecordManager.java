/*
 * Holds the user's order list in one shared instance: refresh fetches it from the EPG and swaps it
 * in, and the getters read it under the instance's monitor. A successful refresh posts an
 * OrderChangedEvent after the swap, so subscribers see the new list.
 */
package unnamed;

import com.talletia.androidsdk.service.EpgServiceRequest;
import com.talletia.iptvclient.android.mobile.order.bean.OrderRecordBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's orders, read from the EPG again by refresh (LoginState.refreshOrderList); each
 * reading posts an OrderChangedEvent.
 */
public class OrderRecordManager {

    private static final OrderRecordManager INSTANCE = new OrderRecordManager();

    private ArrayList<OrderRecordBean> mOrders = new ArrayList<OrderRecordBean>();

    public static OrderRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * A copy made under the lock, so callers can change or iterate it without touching the stored
     * list.
     */
    public synchronized ArrayList<OrderRecordBean> getOrderRecordList() {
        return new ArrayList<OrderRecordBean>(mOrders);
    }

    /** The order that lasts longest, or null. */
    public synchronized OrderRecordBean getMostValidateOrderRecord() {
        // Keeps the order with the latest end time. An empty list gives null and a tie keeps the
        // earlier order. When no end time parses, the first order wins, because any order replaces
        // a null result.
        OrderRecordBean most = null;
        long end = Long.MIN_VALUE;
        for (OrderRecordBean order : mOrders) {
            long time = endTime(order);
            if (most == null || time > end) {
                most = order;
                end = time;
            }
        }
        return most;
    }

    private static long endTime(OrderRecordBean order) {
        try {
            // Expects day/month/year hour:minute in the default time zone; a missing or malformed
            // value gives Long.MIN_VALUE, which ranks the order last.
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(order.getEndtime()).getTime();
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }

    public void refresh() {
        EpgServiceRequest.send("sdk_getorderlist.jsp", null, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // A failed reply or a JSON error keeps the old list and posts no event; otherwise
                // the new list replaces the old one whole.
                if (!"0".equals(returncode)) {
                    return;
                }
                ArrayList<OrderRecordBean> orders = new ArrayList<OrderRecordBean>();
                try {
                    JSONArray array = new JSONObject(data).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        orders.add(OrderRecordBean.fromJson(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    return;
                }
                synchronized (OrderRecordManager.this) {
                    mOrders = orders;
                }
                EventBus.getDefault().post(new OrderChangedEvent());
            }
        });
    }
}
