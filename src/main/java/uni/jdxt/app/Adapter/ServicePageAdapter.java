/*
 * Binds the service page list: each ServiceDao row shows its title, an icon fetched with Picasso
 * from a fixed base URL plus the item's icon path, a background chosen by position, and a red
 * badge. The badge's visibility compares the item's red end date with the one stored per id
 * through MyUserDao. Clicking a row stores the current end date and hides the badge. It then opens
 * either a built-in screen picked by the item's url code when its type is "0", or
 * ExerciseInfo2Activity otherwise.
 */
package uni.jdxt.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import uni.jdxt.app.R;
import uni.jdxt.app.activity.ComplaintAndAdviceActivity;
import uni.jdxt.app.activity.ExerciseInfo2Activity;
import uni.jdxt.app.activity.FindPasswordActivity;
import uni.jdxt.app.activity.FlowOrderNewActivity;
import uni.jdxt.app.activity.GJIndexActivity;
import uni.jdxt.app.activity.GWActivity;
import uni.jdxt.app.activity.HFInfoActivity;
import uni.jdxt.app.activity.HistoryHFActivity;
import uni.jdxt.app.activity.HotLineActivity;
import uni.jdxt.app.activity.MapActivity;
import uni.jdxt.app.activity.ZZActivity;
import uni.jdxt.app.dao.ServiceDao;
import uni.jdxt.app.database.MyUserDao;
import uni.jdxt.app.model.RedFlagId;
import uni.jdxt.app.util.ComparisonTime;

/**
 * 服务页适配器
 */
public class ServicePageAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context c;
    /**
     * Held by reference, not copied. The click handler reads it again by position at click time,
     * while ser is captured at bind time.
     */
    private List<ServiceDao> l;
    /**
     * Per-id store of the last red end date the user has opened; it is read on every bind and
     * written on click.
     */
    private MyUserDao dao = null;

    public ServicePageAdapter(Context c, List<ServiceDao> l) {
        this.c = c;
        this.inflater = LayoutInflater.from(c);
        this.l = l;
        dao = new MyUserDao(c);
    }

    @Override
    public int getCount() {
        return l.size();
    }

    @Override
    public Object getItem(int position) {
        return l.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.found_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.found_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.found_item_title);
            holder.img = (ImageView) convertView.findViewById(R.id.red_tubiao);
            holder.lin = (RelativeLayout)convertView.findViewById(R.id.found_item_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first row gets sbone, the last gets sbthree and the others get sbtwo. With three
        // items that gives sbone, sbtwo, sbthree; a single item gets sbone because position 0 is
        // tested first.
        if (position == 0){
            holder.lin.setBackgroundResource(R.drawable.sbone);
        } else if(position==l.size()-1){
            holder.lin.setBackgroundResource(R.drawable.sbthree);
        } else {
            holder.lin.setBackgroundResource(R.drawable.sbtwo);
        }
        final ServiceDao ser = l.get(position);
        holder.title.setText(l.get(position).getTitle());
        String logoicon = l.get(position).getIcon();
        final String tag = l.get(position).getId();
        // The badge is retagged with the current item id on each bind, so the click handler can
        // find it with parent.findViewWithTag even after the row is recycled.
        holder.img.setTag(tag);
        RedFlagId redFlag = dao.selectById(ser.getId());
        String picurl = "http://app.service.example/unicom2/" + logoicon;
        // With redflag "1", the badge shows when no record exists. With a record, it shows only if
        // ComparisonTime.getTimeNew returns true and the stored end date differs. getRedflag must
        // be non-null, because equals runs outside the try.
        if (ser.getRedflag().equals("1")) {
            if (redFlag != null) {
                try {
                    if (ComparisonTime.getTimeNew(ser.getRedenddate())) {
                        if (!ser.getRedenddate().equals(redFlag.getRedenddate())) {
                            holder.img.setVisibility(View.VISIBLE);
                        } else {
                            holder.img.setVisibility(View.GONE);
                        }
                    } else {
                        holder.img.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // If the date check throws, visibility is left unchanged, so a recycled row
                    // keeps the previous item's badge state.
                    e.printStackTrace();
                }

            } else {
                holder.img.setVisibility(View.VISIBLE);
            }
        } else {
            // For any other redflag, getTimeNew must return true first. Then the badge shows when
            // there is no record or the stored end date differs.
            try {
                if (ComparisonTime.getTimeNew(ser.getRedenddate())) {
                    if (redFlag != null) {
                        if (!ser.getRedenddate().equals(redFlag.getRedenddate())) {
                            holder.img.setVisibility(View.VISIBLE);
                        } else {
                            holder.img.setVisibility(View.GONE);
                        }
                    } else {
                        holder.img.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.img.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Picasso.with(c).load(picurl).into(holder.icon);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts the end date on the first click and updates it only when it changed.
                // Afterwards both branches above hide the badge until the item arrives with a new
                // end date.
                if (dao.selectById(ser.getId()) == null) {
                    dao.getInsert(ser.getId(), ser.getRedenddate());
                } else {
                    RedFlagId red = dao.selectById(ser.getId());
                    try {
                        if (!ser.getRedenddate().equals(red.getRedenddate())) {
                            dao.updateMsg(ser.getId(), ser.getRedenddate());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Hides the badge at once instead of waiting for the next getView. findViewWithTag
                // returns the first view in the parent that carries this id.
                ImageView imageView = (ImageView) parent.findViewWithTag(tag);
                imageView.setVisibility(View.GONE);
                // Type "0" maps the url field to a built-in screen: 20003 also passes flow "0" and
                // 20009 passes type "2". Any other code leaves the intent without a component, so
                // nothing is started.
                if (l.get(position).getType().equals("0")) {

                    String id = l.get(position).getUrl();
                    Intent intent = new Intent();
                    if (id.equals("20001")) {

                        intent.setClass(c, MapActivity.class);

                    } else if (id.equals("20002")) {
                        intent.setClass(c, GWActivity.class);
                    } else if (id.equals("20003")) {

                        intent.setClass(c, FlowOrderNewActivity.class);
                        intent.putExtra("flow", "0");
                    } else if (id.equals("20004")) {

                        intent.setClass(c, ZZActivity.class);
                    } else if (id.equals("20005")) {

                        intent.setClass(c, GJIndexActivity.class);
                    } else if (id.equals("20006")) {
                        intent.setClass(c, HFInfoActivity.class);
                    } else if (id.equals("20007")) {
                        intent.setClass(c, HistoryHFActivity.class);
                    } else if (id.equals("20008")) {
                        intent.setClass(c, HotLineActivity.class);
                    } else if (id.equals("20009")) {
                        intent.setClass(c, FindPasswordActivity.class);
                        intent.putExtra("type", "2");
                    } else if (id.equals("20010")) {
                        intent.setClass(c, ComplaintAndAdviceActivity.class);
                    }
                    if (intent.getComponent() != null) {
                        c.startActivity(intent);
                    }
                } else {
                    // Other types open ExerciseInfo2Activity with the url as outUrl, an empty eid,
                    // and the item's title, content and sharing fields.
                    Intent it = new Intent(c, ExerciseInfo2Activity.class);
                    it.putExtra("outUrl", l.get(position).getUrl());
                    it.putExtra("eid", "");
                    it.putExtra("title", l.get(position).getTitle());
                    it.putExtra("content", l.get(position).getContext());
                    it.putExtra("sharedstate", l.get(position).getSharedState());
                    it.putExtra("shareurl", l.get(position).getShareurl());
                    it.putExtra("sharecontext", l.get(position).getSharecontext());
                    it.putExtra("shareicon", l.get(position).getShareicon());
                    it.putExtra("sharetitle", l.get(position).getSharetitle());
                    c.startActivity(it);
                    imageView.setVisibility(View.GONE);
                }

            }
        });
        return convertView;
    }

    /**
     * Caches the row's views: icon is the Picasso target, img is the red badge, and lin is the
     * container whose background depends on position.
     */
    class ViewHolder {
        ImageView icon;
        ImageView img;
        RelativeLayout lin;
        TextView title;

    }
}
