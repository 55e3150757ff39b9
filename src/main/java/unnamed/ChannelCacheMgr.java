package unnamed;

import com.talletia.androidsdk.service.EpgServiceRequest;
import com.talletia.iptvclient.android.common.javabean.column.ColumnBean;
import com.talletia.iptvclient.android.common.javabean.models.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channels of the TV page's columns: a channel listed under several columns is kept once for
 * each, with that column's code.
 */
public class ChannelCacheMgr {

    public interface OnChannelsReturnListener {
        void onChannelsReturn(boolean success);
    }

    private static final ChannelCacheMgr INSTANCE = new ChannelCacheMgr();

    private final ArrayList<Channel> mChannels = new ArrayList<Channel>();

    public static ChannelCacheMgr getInstance() {
        return INSTANCE;
    }

    public ArrayList<Channel> getAllChannels() {
        return mChannels;
    }

    /** The first channel with this code, or null. */
    public Channel getChannel(String channelCode) {
        for (Channel channel : mChannels) {
            if (channel.getChannelcode().equals(channelCode)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Loads the channels of the columns again, one column after the other (the favourites column
     * aside, which the channel list fills itself).
     */
    public void queryChannels(List<ColumnBean> columns, OnChannelsReturnListener listener) {
        ArrayList<String> codes = new ArrayList<String>();
        for (ColumnBean column : columns) {
            if (!ColumnCacheMgr.FAVORITE_COLUMN_CODE.equals(column.getColumnCode())) {
                codes.add(column.getColumnCode());
            }
        }
        queryNext(codes, 0, new ArrayList<Channel>(), listener);
    }

    private void queryNext(final ArrayList<String> codes, final int index, final ArrayList<Channel> found,
            final OnChannelsReturnListener listener) {
        if (index >= codes.size()) {
            mChannels.clear();
            mChannels.addAll(found);
            listener.onChannelsReturn(true);
            return;
        }
        final String columnCode = codes.get(index);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columncode", columnCode);
        EpgServiceRequest.send("sdk_getchannellist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                if (!"0".equals(returncode)) {
                    listener.onChannelsReturn(false);
                    return;
                }
                try {
                    JSONArray array = new JSONObject(data).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        Channel channel = Channel.getChannelFromJSon(array.getJSONObject(i));
                        channel.setColumncode(columnCode);
                        found.add(channel);
                    }
                } catch (Exception e) {
                    // A column whose reply can't be read adds no channel.
                }
                queryNext(codes, index + 1, found, listener);
            }
        });
    }
}
