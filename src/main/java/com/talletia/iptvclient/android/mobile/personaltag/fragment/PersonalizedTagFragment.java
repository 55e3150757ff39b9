/*
 * Shows and edits a user's favorite personalized tags: a draggable five-column grid of favorites
 * above a paged cloud of hot tags fetched from the recommend server. The host passes the starting
 * favorites through setUserPersonalizedTagList. onActivityCreated turns them into the grid and
 * keeps a snapshot, and once the enter animation ends the hot tags are queried and paged twenty at
 * a time. Tapping a hot tag toggles it in the favorites and tapping a grid item removes it; both
 * routes keep listFavoriteBean, the grid list and the hot-tag highlighting in step. On back, the
 * grid order is copied into listFavoriteBean, add and remove requests are posted, and the listener
 * receives the final list.
 */
package com.talletia.iptvclient.android.mobile.personaltag.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.fragmentlib.helper.OnEnterAnimEndListener;
import com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview.MySpacesItemDecoration;
import com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview.OnRecyclerItemClickListener;
import com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview.RecyAdapter;
import com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview.RecyItemTouchHelperCallback;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;
import com.talletia.iptvclient.android.mobile.personaltag.ui.Tag;
import com.talletia.iptvclient.android.mobile.personaltag.ui.TagListView;
import com.talletia.iptvclient.android.mobile.personaltag.ui.TagView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.TabBean;
import unnamed.StatusBarUtil;
import unnamed.TagInfo;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.SkinManager;

public class PersonalizedTagFragment extends SupportFragment {
    /**
     * Log tag used by every LogEx call in the fragment.
     */
    private static String TAG = PersonalizedTagFragment.class.getSimpleName();

    private Button mBtnBack;
    private TextView mTxtFavoriteTag;
    private LinearLayout mLlBatch;
    private TextView mTxtBatch;
    private LinearLayout mLlFavoriteEmpty;
    private RecyclerView mRecyclerView;
    private TagListView mHotTagLv;
    /**
     * Working favorites as TagInfo beans: seeded by setUserPersonalizedTagList, edited by add and
     * remove, rebuilt from the grid on back, then sent and reported by doSettings.
     */
    private ArrayList<TagInfo> listFavoriteBean = new ArrayList<>();
    /**
     * Built fresh in doSettings from every current favorite and sent with opflag "1".
     */
    private ArrayList<TagInfo> mListFavoriteAdd;
    /**
     * Built in doSettings from snapshot entries whose tag id is no longer among the favorites, and
     * sent with opflag "2".
     */
    private ArrayList<TagInfo> mListFavoriteRemove;
    /**
     * Snapshot of listFavoriteBean taken in initFavoriteTagsList. It is a separate list holding
     * the same TagInfo objects, so later adds and removes on listFavoriteBean leave it unchanged.
     */
    private ArrayList<TagInfo> mListFavoriteTemp;
    /**
     * Tags shown in the favorites grid. The list is handed to the RecyAdapter constructor, and on
     * back the order is read again through getDataList.
     */
    private ArrayList<Tag> mListFavoriteTags;
    /**
     * Tags on the hot-tag page currently shown; rebuilt by initHotTagsList.
     */
    private ArrayList<Tag> mListHotTags;
    /**
     * Every hot tag parsed from the last query, up to the requested 100. It stays null until
     * sdkQueryHotTags first runs.
     */
    private ArrayList<TagInfo> mListHotTagBean;
    /**
     * Zero-based hot-tag page; it wraps to 0 after the last page.
     */
    private int mPageIndex = 0;
    private int mTotalTagCount = 0;
    private int mNumPerPage = 20;
    /**
     * Page count, at least 1, recomputed in initHotTagsList; the batch click takes the page index
     * modulo this value.
     */
    private int mPageSize = 1;

    private RecyAdapter mRecyAdapter;
    private OnUserPersonalizedTagChangeListener listener;
    private View mTheView;

    /**
     * Click gate for the favorites grid: a grid tap acts only when this is 2. Each toggle sets it
     * to 1, and setFavoriteTag posts a reset to 2 about 100 ms later, so taps in that window are
     * dropped. It starts at -1 until the first reset runs.
     */
    int index = -1;
    /**
     * Set by the first handled back press so later presses neither send settings nor pop again.
     */
    private boolean mAlreadyBack = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hot tags are requested only after the enter animation ends, so the network callback and
        // the cloud layout don't run during the transition.
        setEnterAnimEndListener(new OnEnterAnimEndListener() {
            @Override
            public void onEnterAnimEnd() {
                sdkQueryHotTags();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personalized_tag_frament, null);
        bingView(view);
        mTheView = view;
        bindListener();

        // Returns the swipe-back wrapper at medium edge level, while mTheView keeps the inflated
        // content.
        return attachToSwipeBack(mTheView, SwipeBackLayout.EdgeLevel.MED);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the grid from whatever listFavoriteBean holds at this point, so
        // setUserPersonalizedTagList must run before this for the user's tags to appear.
        initFavoriteTagsList();
    }

    private void bingView(View view) {
        TextView statusBar = (TextView) view.findViewById(com.tuya.api.R.id.top);
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        // Falls back to 60 px when the reported status bar height is zero or negative, so the
        // placeholder never collapses.
        mStatusBarHeight = mStatusBarHeight > 0 ? mStatusBarHeight : 60;
        statusBar.setHeight(mStatusBarHeight);
        statusBar.setVisibility(View.VISIBLE);

        mBtnBack = (Button) view.findViewById(com.tuya.ota.R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);

        TextView tvTitle = (TextView) view.findViewById(R.id.title_txt);
        tvTitle.setText(R.string.favorite_personalized_tags);

        mLlFavoriteEmpty = (LinearLayout) view.findViewById(R.id.ll_favorite_tag_empty);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mHotTagLv = (TagListView) view.findViewById(R.id.hot_tag);
        mTxtFavoriteTag = (TextView) view.findViewById(R.id.txt_favorite_tag);
        mLlBatch = (LinearLayout) view.findViewById(R.id.ll_batch);
        mTxtBatch = (TextView) view.findViewById(R.id.txt_batch);

        ViewUtils3.adjustView(view.findViewById(R.id.scrollview_content));
        ViewUtils3.adjustView(view.findViewById(com.tuya.ota.R.id.ll_content));
        ViewUtils3.adjustView(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adjustView(tvTitle);
        ViewUtils3.adjustView(view.findViewById(R.id.header_bottom_line));
        ViewUtils3.adjustView(mBtnBack);
        ViewUtils3.adjustView(view.findViewById(R.id.ll_favorite_tag));
        ViewUtils3.adjustView(view.findViewById(R.id.txt_favorite_tag));
        ViewUtils3.adjustView(view.findViewById(R.id.ll_favorite_tag_empty));
        ViewUtils3.adjustView(view.findViewById(R.id.txt_favorite_empty_front));
        ViewUtils3.adjustView(view.findViewById(R.id.txt_favorite_empty_back));
        ViewUtils3.adjustView(view.findViewById(R.id.recycle_view));
        ViewUtils3.adjustView(view.findViewById(R.id.hot_tag));
        ViewUtils3.adjustView(view.findViewById(R.id.txt_hot_tag));
        ViewUtils3.adjustView(view.findViewById(R.id.txt_tips));
        ViewUtils3.adjustView(view.findViewById(R.id.ll_batch));
        ViewUtils3.adjustView(view.findViewById(R.id.txt_batch));
        ViewUtils3.adjustView(view.findViewById(R.id.txt_huanhuan));


        // Starting state before any data: a count of 0, the empty hint shown, and the grid hidden.
        // setFavoriteTag switches these later.
        mTxtFavoriteTag.setText(String.format(_mActivity.getResources().getString(R.string.my_favorite_personalized_tags), 0));
        // The batch button stays hidden until initHotTagsList has data. This keeps its click from
        // reaching initHotTagsList before mListHotTagBean exists.
        mLlBatch.setVisibility(View.GONE);
        mLlFavoriteEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

    }

    private void bindListener() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the grid's current order, which long-press drags may have changed, and
                // rebuilds listFavoriteBean in that order. Each bean takes image path, title and
                // id from its Tag, and the type is fixed to "PersonnalizedTag".
                mListFavoriteTags = (ArrayList<Tag>) mRecyAdapter.getDataList();
                if (mListFavoriteTags.size() > 0 || mListFavoriteTags != null) {
                    listFavoriteBean.clear();
                    for (int i = 0; i < mListFavoriteTags.size(); i++) {
                        TagInfo bean = new TagInfo();
                        bean.setImgPath(mListFavoriteTags.get(i).getImgpath());
                        bean.setTagValue(mListFavoriteTags.get(i).getTitle());
                        bean.setTagId(mListFavoriteTags.get(i).getTagid());
                        bean.setTagType("PersonnalizedTag");
                        listFavoriteBean.add(bean);
                    }
                }
                // Settings are sent before pop so doSettings still works on this fragment's lists.
                doSettings();
                PersonalizedTagFragment.this.pop();
            }
        });

        mLlBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances one page and wraps: with 45 tags mPageSize is 3, so the index runs 0,
                // 1, 2, 0.
                mPageIndex++;
                mPageIndex = mPageIndex % mPageSize;
                initHotTagsList();
            }
        });

        mHotTagLv.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // 删除收藏标签
                if (mListFavoriteTags != null) {
                    // Hot-tag taps do nothing until initFavoriteTagsList has created
                    // mListFavoriteTags. Setting the gate to 1 drops grid taps until
                    // setFavoriteTag's delayed reset.
                    index = 1;
                    for (int j = 0; j < mListFavoriteTags.size(); j++) {
                        // A hot tag counts as a favorite only when both id and title match. The
                        // first match is removed and the handler returns; otherwise the tag is
                        // added. A throwaway TextView fills removeFavoriteTag's view argument.
                        if (mListFavoriteTags.get(j).getTagid().equals(tag.getTagid())
                                && mListFavoriteTags.get(j).getTitle().equals(tag.getTitle())) {
                            removeFavoriteTag(new TextView(_mActivity), mListFavoriteTags.get(j));
                            return;
                        }
                    }
                    // 添加收藏标签
                    addFavoriteTag(tagView, tag);
                }
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Same save path as the back button, run once: the first press rebuilds listFavoriteBean
        // from the grid, sends settings and pops. Every press returns true, so the press is
        // treated as handled.
        if (!mAlreadyBack) {
            mListFavoriteTags = (ArrayList<Tag>) mRecyAdapter.getDataList();
            if (mListFavoriteTags.size() > 0 || mListFavoriteTags != null) {
                listFavoriteBean.clear();
                for (int i = 0; i < mListFavoriteTags.size(); i++) {
                    TagInfo bean = new TagInfo();
                    bean.setImgPath(mListFavoriteTags.get(i).getImgpath());
                    bean.setTagValue(mListFavoriteTags.get(i).getTitle());
                    bean.setTagId(mListFavoriteTags.get(i).getTagid());
                    bean.setTagType("PersonnalizedTag");
                    listFavoriteBean.add(bean);
                }
            }
            doSettings();
            this.pop();

            mAlreadyBack = true;
        }
        return true;
    }

    /**
     * Called from doSettings with listFavoriteBean right after the settings requests are sent.
     */
    public interface OnUserPersonalizedTagChangeListener {
        void onFavoriteTagsChanged(ArrayList<TagInfo> listFavoriteTag);
    }

    public void setOnUserPersonalizedTagChangeListener(OnUserPersonalizedTagChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces listFavoriteBean with one TagInfo per TabBean, taking the id from getSibId and the
     * value from getTabName; no image path is set. A null argument throws NullPointerException in
     * the for-each.
     */
    public void setUserPersonalizedTagList(ArrayList<TabBean> userPersonalizedTagList) {
        if (listFavoriteBean != null)
            listFavoriteBean.clear();
        else listFavoriteBean = new ArrayList<>();

        for (TabBean homeTabBean : userPersonalizedTagList) {
            TagInfo personalizedTagBean = new TagInfo();
            personalizedTagBean.setTagType("PersonnalizedTag");
            personalizedTagBean.setTagId(homeTabBean.getSibId());
            personalizedTagBean.setTagValue(homeTabBean.getTabName());
            listFavoriteBean.add(personalizedTagBean);
        }
    }

    private void removeFavoriteTag(TextView tagView, Tag tag) {

        // contains and remove rely on Tag.equals; both callers pass an element taken from
        // mListFavoriteTags itself.
        if (mListFavoriteTags.contains(tag)) {
            mListFavoriteTags.remove(tag);
            mRecyAdapter.notifyDataSetChanged();
            //最爱中删除对应移出的项
            for (TagInfo bean : listFavoriteBean) {
                if (bean.getTagId().equals(tag.getTagid()) && bean.getTagValue().equals(tag.getTitle())) {
                    // The break right after the removal is required, because continuing the
                    // for-each over listFavoriteBean after removing from it throws
                    // ConcurrentModificationException.
                    listFavoriteBean.remove(bean);
                    break;
                }
            }
        }
        //标签云中删除移出的对应项
        if (mListHotTags != null) {
            // Every matching hot tag on the current page goes back to the normal background and
            // text colour; a null view is skipped.
            for (Tag hottag : mListHotTags) {
                if (hottag.getTitle().equals(tag.getTitle()) && hottag.getTagid().equals(tag.getTagid())) {
                    TagView hotTagView = (TagView) mHotTagLv.getViewByTag(hottag);
                    if (hotTagView != null) {
                        hotTagView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.tag_normal));
                        _mActivity.dynamicAddSkinEnableView(hotTagView, "background", R.drawable.tag_normal);
                        hotTagView.setTextColor(SkinManager.getInstance().getColor(R.color.home_tag_itemstrokenormal_bg));
                        _mActivity.dynamicAddSkinEnableView(hotTagView, "textColor", R.color.home_tag_itemstrokenormal_bg);
                    }
                }
            }
        }
        // Refreshes the count and empty state, and schedules the reopening of the click gate.
        setFavoriteTag();
    }

    private void addFavoriteTag(TagView tagView, Tag tag) {
        // Marks the tapped hot tag as selected. Each colour is also passed to
        // _mActivity.dynamicAddSkinEnableView with its attribute name and resource.
        tagView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.tag_checked_normal));
        _mActivity.dynamicAddSkinEnableView(tagView, "background", R.drawable.tag_checked_normal);
        tagView.setTextColor(SkinManager.getInstance().getColor(R.color.home_tag_textcolor));
        _mActivity.dynamicAddSkinEnableView(tagView, "textColor", R.color.home_tag_textcolor);

        // Appends to the end of both the grid list and listFavoriteBean, so a new favorite shows
        // last.
        this.mListFavoriteTags.add(tag);
        this.mRecyAdapter.notifyDataSetChanged();
        //收藏中添加进去对应的bean
        TagInfo bean = new TagInfo();
        bean.setImgPath(tag.getImgpath());
        bean.setTagValue(tag.getTitle());
        bean.setTagId(tag.getTagid());
        bean.setTagType("PersonnalizedTag");
        listFavoriteBean.add(bean);
        setFavoriteTag();
    }

    private void setFavoriteTag() {
        // A null or empty list shows the hint with a count of 0. Otherwise the count is the list
        // size, so 3 favorites put 3 into the title string.
        if (mListFavoriteTags == null || mListFavoriteTags.size() == 0) {
            mLlFavoriteEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mTxtFavoriteTag.setText(String.format(_mActivity.getResources().getString(R.string.my_favorite_personalized_tags), 0));
        } else {
            mLlFavoriteEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mTxtFavoriteTag.setText(String.format(_mActivity.getResources().getString(R.string.my_favorite_personalized_tags), mListFavoriteTags.size()));
        }

        // Reopens the grid click gate after 100 ms on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                index = 2;
            }
        }, 100);
    }

    private void initFavoriteTagsList() {
        if (mListFavoriteTags == null) {
            mListFavoriteTags = new ArrayList<>();
        } else mListFavoriteTags.clear();

        // Each Tag gets its list position as id and starts unchecked.
        for (int i = 0; i < listFavoriteBean.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(false);
            tag.setTagid(listFavoriteBean.get(i).getTagId());
            tag.setImgpath(listFavoriteBean.get(i).getImgPath());
            tag.setTitle(listFavoriteBean.get(i).getTagValue());
            mListFavoriteTags.add(tag);
        }
        mRecyAdapter = new RecyAdapter(mListFavoriteTags, false);
        // Five columns with spacing 30. The ItemTouchHelper drives the drags that long presses
        // start.
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 5));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new MySpacesItemDecoration(30));
        RecyItemTouchHelperCallback itemTouchHelperCallback = new RecyItemTouchHelperCallback(mRecyAdapter, false, true, _mActivity);

        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);


        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                RecyAdapter.ViewHolder holder = (RecyAdapter.ViewHolder) viewHolder;
                // 删除收藏标签
                if (index == 2) {
                    index = 1;
                    // getAdapterPosition selects the tapped tag from mListFavoriteTags.
                    removeFavoriteTag(holder.mTv, mListFavoriteTags.get(viewHolder.getAdapterPosition()));
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });
        mRecyclerView.setAdapter(mRecyAdapter);

        // Snapshot for doSettings, taken once here.
        if (mListFavoriteTemp == null) {
            mListFavoriteTemp = new ArrayList<>();
        } else mListFavoriteTemp.clear();

        for (TagInfo bean : listFavoriteBean) {
            mListFavoriteTemp.add(bean);
        }

        // 首次加载
        setFavoriteTag();
    }

    private void initHotTagsList() {
        mTotalTagCount = mListHotTagBean.size();
        // 向上取整，避免标签数恰为整页时出现空白页
        mPageSize = Math.max(1, (mTotalTagCount + mNumPerPage - 1) / mNumPerPage);
        // The batch button shows only when the tags fill more than one page.
        if (mTotalTagCount > mNumPerPage) {
            mLlBatch.setVisibility(View.VISIBLE);
        } else {
            mLlBatch.setVisibility(View.GONE);
        }

        if (mListHotTags == null) {
            mListHotTags = new ArrayList<>();
        } else mListHotTags.clear();

        int j = 0;
        int i = mPageIndex * mNumPerPage;
        // The last page may be short: with 45 tags on page 2, i is 40 and 45-40 = 5 ≤ 20, so 5
        // tags. With 0 tags this is 0 and the page is empty.
        int currentPageSize = mTotalTagCount - i <= mNumPerPage ? mTotalTagCount - i : mNumPerPage;

        for (i = mPageIndex * mNumPerPage; i <
                (mPageIndex * mNumPerPage) + currentPageSize; i++, j++) {
            Tag tag = new Tag();
            // Id is the position within the page, not within the full list.
            tag.setId(j);
            tag.setChecked(false);
            tag.setTagid(mListHotTagBean.get(i).getTagId());
            tag.setImgpath(mListHotTagBean.get(i).getImgPath());
            tag.setTitle(mListHotTagBean.get(i).getTagValue());

            mListHotTags.add(tag);
        }
        mHotTagLv.setTags(mListHotTags, true);
        // Must follow setTags because dealData looks up the views of the new page's tags.
        dealData();
    }

    private void dealData() {
        // Highlights each hot tag on the page that matches a favorite by id and title, stopping at
        // the first match.
        if (mListFavoriteTags != null && mListHotTags != null && mListFavoriteTags.size() != 0 && mListHotTags.size() != 0) {
            for (Tag hotTag : mListHotTags) {
                for (Tag userTag : mListFavoriteTags) {
                    if (hotTag.getTagid().equals(userTag.getTagid()) && hotTag.getTitle().equals(userTag.getTitle())) {
                        TagView hotTagView = (TagView) mHotTagLv.getViewByTag(hotTag);
                        if (hotTagView != null) {
                            hotTagView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.tag_checked_normal));
                            _mActivity.dynamicAddSkinEnableView(hotTagView, "background", R.drawable.tag_checked_normal);
                            hotTagView.setTextColor(SkinManager.getInstance().getColor(R.color.home_tag_textcolor));
                            _mActivity.dynamicAddSkinEnableView(hotTagView, "textColor", R.color.home_tag_textcolor);
                        }
                        break;
                    }
                }
            }
        }
    }


    // 用户对收藏的个性化标签更改设置
    private void doSettings() {
        mListFavoriteAdd = new ArrayList<>();
        mListFavoriteRemove = new ArrayList<>();

        if (listFavoriteBean != null) {
            // The add list is every current favorite, not only new ones. A snapshot {A,B} and
            // current favorites {B,C} give add {B,C} and remove {A}.
            for (TagInfo addTagId : listFavoriteBean) {
                mListFavoriteAdd.add(addTagId);
            }
        }

        if (mListFavoriteTemp != null) {
            for (TagInfo removeTagId : mListFavoriteTemp) {
                // Skips snapshot entries still present; isEq compares tag ids only.
                if (listFavoriteBean != null && isEq(removeTagId)) {
                    continue;
                }

                mListFavoriteRemove.add(removeTagId);
            }
        }

        // Two independent posts. The listener is called right after sending, and the request
        // callbacks only log.
        if (mListFavoriteAdd.size() > 0) {
            sdkDoAddSettings();
        }

        if (mListFavoriteRemove.size() > 0) {
            sdkDoRemoveSettings();
        }

        if (listener != null) {
            listener.onFavoriteTagsChanged(listFavoriteBean);
        }
    }

    /**
     * Returns true when any listFavoriteBean entry has the same tag id; titles are ignored.
     */
    private boolean isEq(TagInfo tagInfo) {
        boolean flag = false;

        for (int i = 0; i < listFavoriteBean.size(); i++) {
            if (tagInfo.getTagId().equals(listFavoriteBean.get(i).getTagId())) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    // 用户通过标签云添加个性化标签
    private void sdkDoAddSettings() {
        // The host comes from the login extra "Recommend_Server" and the Cookie header from
        // ServerConfig. The reply is only logged.
        String url = "http://{epgdomain}/udas/rest/set/usertagset";
        url = url.replace("{epgdomain}", LoginInfoHelper.getLoginExtraStatic("Recommend_Server"));
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.setCharset("UTF-8");
        request.setBody(convertToSettingTagsJson(true));
        request.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String s) {
                LogEx.d(TAG, " do add personalized tags ,onDataReturn : " + s);
            }

            @Override
            public void onFailReturn(int i, String s) {
                LogEx.d(TAG, "do add personalized tags failed , returncode : " + i + " , errormsg : " + s);
            }
        });
    }

    // 用户通过标签云移除个性化标签
    private void sdkDoRemoveSettings() {
        // Same endpoint as the add request; only opflag and tagids in the body differ.
        String url = "http://{epgdomain}/udas/rest/set/usertagset";
        url = url.replace("{epgdomain}", LoginInfoHelper.getLoginExtraStatic("Recommend_Server"));
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.setCharset("UTF-8");
        request.setBody(convertToSettingTagsJson(false));
        request.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String s) {
                LogEx.d(TAG, " do remove personalized tags ,onDataReturn : " + s);
            }

            @Override
            public void onFailReturn(int i, String s) {
                LogEx.d(TAG, "do remove personalized tags failed , returncode : " + i + " , errormsg : " + s);
            }
        });
    }

    private String convertToSettingTagsJson(boolean isAdd) {
        JSONObject jsonObject = new JSONObject();
        try {
            // "1" marks an add request, "2" a remove request.
            jsonObject.put("opflag", isAdd ? "1" : "2");
            jsonObject.put("usercode", LoginInfoHelper.getLoginValueStatic("UserID"));

            StringBuffer tagids = new StringBuffer();
            if (isAdd) {
                for (TagInfo addTagId : mListFavoriteAdd) {
                    tagids.append(addTagId.getTagId());
                    tagids.append(",");
                }

            } else {
                for (TagInfo removeTagId : mListFavoriteRemove) {
                    tagids.append(removeTagId.getTagId());
                    tagids.append(",");
                }
            }
            // Drops the trailing comma: ids 12 and 7 build "12,7," and become "12,7". An empty
            // list leaves "".
            if (tagids.length() > 1) {
                tagids.deleteCharAt(tagids.length() - 1);
            }

            jsonObject.put("tagids", tagids.toString());
            jsonObject.put("sid", "2");
        } catch (Exception e) {
            // On a JSON error, the fields already put are still returned.
            e.printStackTrace();
        }

        LogEx.d(TAG, "convertToSettingTagsJson is " + jsonObject.toString());
        return jsonObject.toString();
    }

    private void sdkQueryHotTags() {
        // Cleared before the request so a new result replaces the old one instead of appending to
        // it.
        if (mListHotTagBean == null) {
            mListHotTagBean = new ArrayList<>();
        } else mListHotTagBean.clear();

        String url = "http://{epgdomain}/udas/rest/query/topntags";
        url = url.replace("{epgdomain}", LoginInfoHelper.getLoginExtraStatic("Recommend_Server"));
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.setCharset("UTF-8");
        request.setBody(convertToQueryHotTagsJson());
        request.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String s) {
                LogEx.d(TAG, " query hot tags ,onDataReturn : " + s);
                try {
                    // Expects code "0000" and a "message" field holding JSON text, which is parsed
                    // again for the "result" array. Any other code leaves the list empty.
                    JSONObject returnObject = new JSONObject(s);
                    String returnCode = returnObject.getString("code");
                    if (returnCode.equals("0000")) {
                        JSONObject resultObject = new JSONObject(returnObject.getString("message"));
                        JSONArray configArray = resultObject.getJSONArray("result");
                        for (int i = 0; i < configArray.length(); i++) {
                            TagInfo bean = new TagInfo();

                            JSONObject item = configArray.getJSONObject(i);

                            bean.setTagId(item.optString("tagid"));
                            bean.setTagValue(item.optString("tagvalue"));
                            bean.setImgPath(item.optString("imgpath"));
                            bean.setTagType(item.optString("tagtype"));
                            // An empty tagtype is stored as "0".
                            if (TextUtils.isEmpty(bean.getTagType())) {
                                bean.setTagType("0");
                            }

                            mListHotTagBean.add(bean);
                        }
                    }
                } catch (Exception e) {
                    // Entries parsed before the error are kept.
                    e.printStackTrace();
                }

                // initHotTagsList runs on success, on an error code and after a parse failure
                // alike, so the cloud and the batch button are always refreshed.
                initHotTagsList();
            }

            @Override
            public void onFailReturn(int i, String s) {
                LogEx.d(TAG, " query hot tags failed , returncode : " + i + " , errormsg : " + s);
                // On failure an empty cloud is shown, because mListHotTagBean was cleared before
                // the request.
                initHotTagsList();
            }
        });
    }

    private String convertToQueryHotTagsJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            //mListHotTagBean一页显示20个标签，最多显示100个，100/20 = 5页
            jsonObject.put("topn", String.valueOf(100));
            jsonObject.put("sid", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogEx.d(TAG, "convertToQueryHotTagsJson is " + jsonObject.toString());
        return jsonObject.toString();
    }

}
