/*
 * Shows a looping banner carousel inside one RecyclerView row and opens detail or channel screens
 * when a banner is tapped. setItemViewData takes the card's first element, reads its transition
 * text as the scroll delay, and passes its data list to bindBanner. bindBanner copies that list
 * into mListBanner, shows or collapses the row, and attaches or refreshes CarouselAdapter, which
 * reports Integer.MAX_VALUE items for two or more banners so positions wrap by modulo. The
 * autoFling runnable on mHandlerPosterAutoScroll steps the gallery by a simulated right D-pad key
 * every iDefaultDelayTime seconds. onTouch pauses it through isSelect while a finger is down, and
 * clicks go out as EventBus events.
 */
package com.talletia.iptvclient.android.mobile.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.headview.ShapeImageView;
import com.talletia.iptvclient.android.common.javabean.CardBean;
import com.talletia.iptvclient.android.common.javabean.CardElementDataBean;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;
import com.talletia.iptvclient.common.uiframe.GalleryEx;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.ChannelCodeBean;
import unnamed.FastClickChecker;
import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.LoginInfoHelper;
import unnamed.TargetIdBean;
import unnamed.ViewUtils3;

public class HomeOneLineAThirdViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener{
    private final static String LOG_TAG = "Home1_1A3_ViewHolder";
    /**
     * Gallery that pages the banners; it starts GONE and is shown only once bindBanner has at
     * least one banner.
     */
    private GalleryEx                  pagerCarrosel;                               // 轮播广告位
    private ArrayList<CardElementDataBean> mListBanner;
    /**
     * True between a touch down and its up or cancel; autoFling does nothing while it is set, so
     * it never moves the gallery under the user's finger.
     */
    private Boolean                 isSelect                  = false;
    private Context mContenxt;
    /**
     * Real banner count, written by bindBanner and by the adapter; every position-to-banner
     * mapping divides by it.
     */
    private int miRecommendListCount = 0;
    private CarouselAdapter carroselAdapter;
    private Handler                    mHandlerPosterAutoScroll   = new Handler();
    private float                      onTouchDoxnX               = 0;
    private float                      onTouchUpX                 = 0;
    /**
     * Seconds between automatic steps; setItemViewData may replace it from the card's transition
     * value.
     */
    private int                        iDefaultDelayTime          = 3;
    public HomeOneLineAThirdViewHolder(View itemView, Context context) {
        super(itemView);
        mContenxt = context;
        mListBanner = new ArrayList<CardElementDataBean>();
        pagerCarrosel = (GalleryEx)itemView.findViewById(R.id.pager);
        pagerCarrosel.setSoundEffectsEnabled(false);
        pagerCarrosel.setVisibility(View.GONE);
        ViewUtils3.adaptView(pagerCarrosel);
        pagerCarrosel.setOnItemClickListener(new CarouselItemClickListener());
        pagerCarrosel.setAnimationDuration(1200);
        pagerCarrosel.setNoFling(true);
        pagerCarrosel.dispatchSetSelected(false);
        pagerCarrosel.setCallbackDuringFling(true);
        pagerCarrosel.setOnTouchListener(this);
    }

    /**
     * Collapses a hidden row by setting its layout size to 0x0 as well as GONE, so the
     * RecyclerView leaves no gap; with no layout params yet, nothing changes.
     */
    public void setVisibility(boolean isShow) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams)(itemView.getLayoutParams());
        if (param != null){
            if (isShow){
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            }else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * Clears the shared list and notifies the adapter first, so the gallery never reads stale
     * banners while the new ones are copied in.
     */
    private void bindBanner(ArrayList<CardElementDataBean> mlistBanner) {
        mListBanner.clear();
        if (carroselAdapter != null) {
            carroselAdapter.notifyDataSetChanged();
        }
        if (mlistBanner == null || mlistBanner.size() == 0) {
            setVisibility(false);
        } else {
            setVisibility(true);
            pagerCarrosel.setVisibility(View.VISIBLE);
            mListBanner.addAll(mlistBanner);
            miRecommendListCount = mListBanner.size();
            setBannerAdapter();
            // Starts the scroll timer; when the adapter is created just below, a second copy is
            // posted, and they merge after the first run because autoFling removes pending copies
            // of itself before reposting.
            mHandlerPosterAutoScroll.postDelayed(autoFling, iDefaultDelayTime * 1000);
            
        }
    }

    private void setBannerAdapter() {
        if (carroselAdapter == null) {
            carroselAdapter = new CarouselAdapter(mContenxt, mListBanner);
            // Starts near the middle of the virtual range so the user can scroll either way for a
            // long time, then rounds down to a multiple of the count so banner 0 shows first.
            // Example with 4 banners: 1073741823 % 4 = 3, so the selection is 1073741820.
            int iCurSelItem = Integer.MAX_VALUE / 2;
            if (miRecommendListCount < 0 || miRecommendListCount == 1) {
                iCurSelItem = 0;
            } else {
                if (1 < miRecommendListCount) {
                    int iCurTemp = iCurSelItem % miRecommendListCount;
                    if (iCurTemp != 0) {
                        iCurSelItem -= iCurTemp;
                    }
                }
            }
            pagerCarrosel.setAdapter(carroselAdapter);
            pagerCarrosel.setSelection(iCurSelItem);
            mHandlerPosterAutoScroll.postDelayed(autoFling, iDefaultDelayTime * 1000);
        } else {
            // A later bind reuses the adapter and gallery; the selection is not reset, so the
            // carousel keeps its current position.
            carroselAdapter.updateData(mListBanner);
            if (carroselAdapter.getCount() > 0) {
                carroselAdapter.notifyDataSetChanged();
            }
        }
    }

    class CarouselItemClickListener implements AdapterView.OnItemClickListener {
        private CarouselItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // 快速点击
            if (FastClickChecker.isFastClick()){
                return;
            }
            if (miRecommendListCount <= 0) {
                return;
            }
            // Gallery positions run past the list size, so the position modulo the real count
            // picks the banner, e.g. position 1073741821 with 4 banners opens banner 1.
            skipToFragment(mListBanner.get(arg2 % miRecommendListCount));
        }
    }

    /**
     * Backs the gallery with a virtual list: one item for one banner, Integer.MAX_VALUE for more,
     * so a single banner does not loop.
     */
    class CarouselAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<CardElementDataBean> banners;

        public CarouselAdapter(Context context, ArrayList<CardElementDataBean> listBanner) {
            banners = listBanner;
            inflater = LayoutInflater.from(context);
            // Keeps the outer count in step with the list the adapter holds, since getItem and the
            // click handler both divide by it.
            miRecommendListCount = banners == null ? 0 : banners.size();
        }

        public void updateData(ArrayList<CardElementDataBean> mListBanner) {
            banners = mListBanner;
            miRecommendListCount = banners == null ? 0 : banners.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int size = 0;
            if (banners == null || banners.size() == 0) {
                size = 0;
            } else {
                if (banners.size() == 1) {
                    size = 1;
                } else {
                    size = Integer.MAX_VALUE;
                }
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            // Maps any virtual position back to a real banner by modulo the real count.
            return banners == null ? null : banners.get(position % miRecommendListCount);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarouselItemHolder holder = null;
            if (convertView == null) {
                // Inflates and adapts a row only when no recycled view is given; recycled rows
                // reuse the holder stored in the tag.
                convertView = inflater.inflate(R.layout.inf_img_carrosel, null);
                holder = new CarouselItemHolder();
                holder.imageView = (ShapeImageView)convertView.findViewById(R.id.imgSlideCarrosel);
                holder.titleView = (TextView)convertView.findViewById(R.id.txt_banner);
                ViewUtils3.adaptView(holder.imageView);
                ViewUtils3.adaptView(holder.titleView);
                convertView.setTag(holder);
            } else {
                LogEx.d("test","===convetView==222=");
                holder = (CarouselItemHolder)convertView.getTag();
            }
            CardElementDataBean baner = (CardElementDataBean)getItem(position);
            if (baner != null && baner.getElementName() != null) {
                holder.titleView.setText(baner.getElementName());
            } else {
                holder.titleView.setText("");
            }
            // The title is filled in and then always hidden, so only the image is visible.
            holder.titleView.setVisibility(View.GONE);
            if(baner!=null&&baner.getContentUrl()!=null) {
                String url = baner.getContentUrl();
                LogEx.d("USee" , "getContenturl url = " + url);
                if (!TextUtils.isEmpty(url)) {
                    // Rebuilds the image address on the login server: from the first "/image"
                    // after index 0 onward, e.g. a/b/image/x.jpg becomes the server value plus
                    // /image/x.jpg; without a match the whole stored path is appended.
                    int offset = url.indexOf("/image", 1);
                    if (offset > -1){
                        url = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + url.substring(offset);
                    } else
                    {
                        url = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + url;
                    }
                    
                    LogEx.d("USee" , "AdapterMovie image url = " + url);
                    // Loads only into a live Activity whose fragment manager is not destroyed, so
                    // no image request starts for a closing screen.
                    if (mContenxt instanceof Activity && !((Activity)mContenxt).isFinishing() && !((Activity) mContenxt).getFragmentManager().isDestroyed()) {
                        ImageLoader
                                .with(mContenxt)
                                .load(url).placeholder(R.drawable.default_video_thumb)
                                .error(R.drawable.default_video_thumb).crossFade(300)
                                .into(holder.imageView);
                    }
                } else {
                    // 不需要加载的请务必要setImageResource
                    holder.imageView.setImageResource(R.drawable.default_video_thumb);
                }
            }
            return convertView;
        }

        class CarouselItemHolder {
            ShapeImageView imageView;
            TextView      titleView;
        }
    }



    /**
     * Self-rescheduling step: it runs every delay period until a touch sets isSelect, after which
     * onTouch posts it again.
     */
    private Runnable autoFling = new Runnable() {

        @Override
        public void run() {
            if (isSelect) {
                return;
            }
            //autoFling执行中检测
            if (pagerCarrosel == null) {
                pagerCarrosel = new GalleryEx(mContenxt);
            }
            // A single banner is never stepped, but the timer keeps rescheduling.
            if (mListBanner.size() > 1) {
                pagerCarrosel.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            mHandlerPosterAutoScroll.removeCallbacks(autoFling);
            mHandlerPosterAutoScroll.postDelayed(autoFling, iDefaultDelayTime * 1000);
        }
    };

    public void setItemViewData(CardBean cardBean) {
        // Only the first element of the card is used; a card with no elements leaves the row as it
        // was.
        if(cardBean.getElement() != null && cardBean.getElement().size()>0){
            if (!TextUtils.isEmpty(cardBean.getElement().get(0).getTransition())) {
                // The transition value is the auto-scroll delay in seconds.
                try {
                    iDefaultDelayTime = Integer.parseInt(cardBean.getElement().get(0).getTransition());
                } catch (NumberFormatException e) {
                    // Text that is not a number keeps the current delay.
                }
            }
            bindBanner(cardBean.getElement().get(0).getElementDatas());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isSelect = true;
            onTouchDoxnX = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            isSelect = false;
            mHandlerPosterAutoScroll.postDelayed(autoFling, iDefaultDelayTime * 1000);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isSelect = false;
            onTouchUpX = event.getX();
            float moveroad = onTouchUpX - onTouchDoxnX;
            int intScreenWidth = getScreenWidth(mContenxt);
            if (intScreenWidth == 0) {
                intScreenWidth = 480;
            }
            // A swipe counts only past a fifth of the screen width, for example 216 px on a 1080
            // px screen or 96 px with the 480 fallback. Either way auto-scroll restarts.
            if (Math.abs(moveroad) > intScreenWidth / 5) {
                // A leftward swipe (negative distance) moves to the next banner, a rightward one
                // to the previous, matching finger direction.
                if (moveroad < 0 ) {
                    if (mListBanner.size() > 1) {
                        pagerCarrosel.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    }
                } else {
                    if (mListBanner.size() > 1) {
                        pagerCarrosel.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                    }
                }
            }
            mHandlerPosterAutoScroll.postDelayed(autoFling, iDefaultDelayTime * 1000);
        }
        return false;
    }
    public static int getScreenWidth(Context context) {
        // Width in pixels of the default display, used for the swipe threshold in onTouch.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    private void skipToFragment(CardElementDataBean targetData){
        if (targetData!=null){
            // Chooses the screen from the element type: program opens the movie detail, series the
            // series detail, channel posts the channel events; any other type or a null element
            // does nothing.
            if (TextUtils.equals("program",targetData.getElementType())){
                skiptoMovieDetilFragment(targetData.getElementCode(),"");

            }else if (TextUtils.equals("series",targetData.getElementType())) {
                skiptoSeriesDetilFragment(targetData.getElementCode(),"");
            }else if (TextUtils.equals("channel",targetData.getElementType())){

                skipToTvFromUrl(targetData.getElementCode());
            }
        }
    }
    private void skiptoMovieDetilFragment(String linkSource,String columnCode) {
        // The detail fragment is built here with an empty column code and handed to whichever
        // subscriber handles FragmentTarget on the default EventBus.
        SupportFragment targetFragment = null;
        targetFragment = DetailMovieFragment.newInstance(linkSource,columnCode);
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(targetFragment);
        EventBus.getDefault().post(event);
    }

    private void skiptoSeriesDetilFragment(String pmcode,String columncode) {
        DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        // The series detail reads its codes from these argument keys.
        bundle.putString("programcode", pmcode);
        bundle.putString("columncode", columncode);
        detilSeriesFragment.setArguments(bundle);
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detilSeriesFragment);
        EventBus.getDefault().post(event);
    }
    private void skipToTvFromUrl(String linkSource){
        // Posts the channel code first and the TargetIdBean after it, so a subscriber to both sees
        // the code before the target change.
        ChannelCodeBean bean = new ChannelCodeBean(linkSource);
        EventBus.getDefault().post(bean);
        TargetIdBean targetIdBean = new TargetIdBean(2);
        EventBus.getDefault().post(targetIdBean);
    }

}
