/*
 * Renders a menu of MyInfoVO entries, each row showing a title, a remote icon loaded with Picasso
 * and a badge that appears when the entry's redflag is "1". Rows are recycled through a Holper
 * kept in the view's tag, so every bind resets the background, the badge visibility and the click
 * listener. A row tap picks a destination from the entry: type "0" routes by fixed outurl codes to
 * native screens or otherwise to a web page activity, and any other type opens
 * ExerciseInfoActivity with the entry's share fields. After the launch, the tapped entry's badge
 * is hidden.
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
import uni.jdxt.app.activity.AddFriendActivity;
import uni.jdxt.app.activity.ExerciseInfoActivity;
import uni.jdxt.app.activity.HitListActivity;
import uni.jdxt.app.activity.LogActivity;
import uni.jdxt.app.activity.MoneryIndexNewActivity;
import uni.jdxt.app.activity.MyMessageActivity;
import uni.jdxt.app.model.MyInfoVO;

public class MyInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Entries are read by index, so getCount equals its size and a position maps straight to an
     * element.
     */
    private List<MyInfoVO> list;

    public MyInfoAdapter(Context context, List<MyInfoVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Holper h;
        if (convertView == null) {
            h = new Holper();
            // Inflated without a parent, so the root's layout params from the layout file are not
            // applied; the four child views are looked up once and cached in the holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.found_item, null);
            h.tubiao=(ImageView)convertView.findViewById(R.id.red_tubiao);
            h.image = (ImageView) convertView.findViewById(R.id.found_item_icon);
            h.title = (TextView) convertView.findViewById(R.id.found_item_title);
            h.lin = (RelativeLayout) convertView.findViewById(R.id.found_item_linear);
            convertView.setTag(h);
        } else {
            h = (Holper) convertView.getTag();
        }
        final MyInfoVO vo = list.get(position);
        h.title.setText(vo.getTitle());
            final String tag=vo.getId();
            // The entry id becomes the badge's tag so the click handler can later find this badge
            // by searching the parent for a view carrying that tag.
            h.tubiao.setTag(tag);
            // Background depends on row position: with three entries, rows 0, 1 and 2 get sbone,
            // sbtwo and sbthree; a single entry gets sbone because the first test wins.
            if(position == 0){
                h.lin.setBackgroundResource(R.drawable.sbone);
            }else if(position == list.size()-1){
                h.lin.setBackgroundResource(R.drawable.sbthree);
            }else {
                h.lin.setBackgroundResource(R.drawable.sbtwo);
            }
        // Visibility is set in both branches because a recycled row may still carry the previous
        // entry's badge state; redflag must be non-null since equals is called on it.
        if(vo.getRedflag().equals("1")){
            h.tubiao.setVisibility(View.VISIBLE);
        }else{
            h.tubiao.setVisibility(View.GONE);
        }
        // The icon address is the fixed server prefix followed by logoicon, so logoicon is
        // expected to be a relative path.
        Picasso.with(context).load("http://app.example/api/"+vo.getLogoicon()).into(h.image);
        // A new listener is attached on every bind, replacing the one left by the previous entry
        // shown in this view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at click time from the parent, using the id tag set during binding.
                final ImageView imageView=(ImageView) parent.findViewWithTag(tag);
                if (vo.getType().equals("0")) {
                    // Only type "0" entries are matched against these outurl codes; an unmatched
                    // outurl is treated as a web address and passed on as signUrl.
                    if(vo.getOuturl().equals("40002")){
                       //我的关注
                        Intent intent =new Intent(context, AddFriendActivity.class);
                        context.startActivity(intent);
                    }else if(vo.getOuturl().equals("40003")){
                        //好友排名
                        Intent intent =new Intent(context, HitListActivity.class);
                        context.startActivity(intent);
                    }else if(vo.getOuturl().equals("40004")){
                        //我的消息
                        Intent intent =new Intent(context, MyMessageActivity.class);
                        context.startActivity(intent);
                    }else if(vo.getOuturl().equals("40005")){
                        Intent intent =new Intent(context, LogActivity.class);
                        context.startActivity(intent);
                    }else{
                        //H5页面链接
                        Intent intent = new Intent(context, MoneryIndexNewActivity.class);
                        intent.putExtra("signUrl", vo.getOuturl());
                        context.startActivity(intent);
                    }
                } else {
                    // Entries of any other type open ExerciseInfoActivity with eid sent empty and
                    // state fixed at "2"; the remaining extras are copied from the entry.
                    Intent it = new Intent(context,ExerciseInfoActivity.class);
                    it.putExtra("sharestate", vo.getIsshare());
                    it.putExtra("title", vo.getTitle());
                    it.putExtra("outUrl", vo.getOuturl());
                    it.putExtra("eid", "");
                    it.putExtra("state", "2");
                    it.putExtra("shareurl", vo.getShareurl());
                    it.putExtra("sharecontext", vo.getSharecontext());
                    it.putExtra("shareicon", vo.getShareicon());
                    it.putExtra("sharetitle", vo.getShareTitle());
                    context.startActivity(it);
                }
                // Runs after the activity is started, hiding the badge of the tapped entry.
                imageView.setVisibility(View.GONE);
            }
        });
        return convertView;
    }

    class Holper {
        RelativeLayout lin;
        ImageView image,tubiao;
        TextView title;
    }
}
