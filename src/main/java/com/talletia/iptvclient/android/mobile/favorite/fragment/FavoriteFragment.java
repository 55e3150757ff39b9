/*
 * Shows a favourites screen with two pages, a Mobile page and an Stb page, which the user switches
 * with two tabs or by swiping a pager under a sliding underline cursor. onCreate builds both child
 * pages and links them back to this fragment. onCreateView inflates the layout and restores grid
 * or list mode from UserPreference, and onActivityCreated wires the pager and the click listeners.
 * The flags mIsEdit, mSelectAll and mIsShowGrid decide whether the title bar or the edit bar is
 * shown, what the select-all label says and which display mode is active. Selecting and deleting
 * act only on the Mobile page, while the grid or list toggle applies to both pages.
 */
package com.talletia.iptvclient.android.mobile.favorite.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.fragmentlib.helper.OnEnterAnimEndListener;
import com.talletia.iptvclient.android.common.customview.viewpager.SlideViewPager;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.SkinManager;
import unnamed.StatusBarUtil;
import unnamed.ToastManager;
import unnamed.UserPreference;
import unnamed.ViewUtils3;

/**
 * Pushed onto the SupportFragment stack, and its view is returned wrapped in a swipe-back layout,
 * so a swipe from the edge can dismiss it like the back button.
 */
public class FavoriteFragment extends SupportFragment {
    private Button mBtnBack;
    private TextView mTxtTitle;
    private TextView mTxtEdit;
    private ImageView mImgCursor;
    private SlideViewPager mViewPager;

    private FrameLayout mFlDelete;
    private TextView mTxtSelectAll;
    private TextView mTxtSelectNum;
    private TextView mTxtCancel;
    private RelativeLayout mRlMobileTab;
    private RelativeLayout mRlStbTab;
    private TextView mTxtMobileName;
    private TextView mTxtStbName;
    private RelativeLayout mRlTitle;
    private RelativeLayout mRlEdit;
    private RelativeLayout mRlViewPager;

    private ImageView mImgMode;
    private TextView mTxtChangeMode;
    private TextView mTxtFavNum;
    private RelativeLayout mRlChangeMode;
    /**
     * Time of the last accepted tab tap, shared by both tabs and updated only when a tap is
     * accepted.
     */
    private long mLastClickTime=0;
    /**
     * Index 0 holds the Mobile page and index 1 the Stb page; the tab handlers, onPageSelected and
     * the restore lookup all depend on this order.
     */
    private ArrayList<Fragment> mListFragments;
    private boolean mIsEdit = false;
    /**
     * True while the select-all label reads "select none", so the next tap clears the selection
     * instead of selecting everything.
     */
    private boolean mSelectAll = false;
    /**
     * Cached copy of the stored grid preference; the mode toggle reads the preference again before
     * flipping it.
     */
    private boolean mIsShowGrid=true;
    private UserPreference mPreference;
    private FavoriteMobileFragment mFavoriteMobileFragment;
    private FavoriteStbFragment mFavoriteStbFragment;


    /**
     * Only stores the flag and does not call switchMode, so the title and edit bars keep their
     * current state until switchMode runs.
     */
    public void setEditState(boolean mIsEdit) {
        this.mIsEdit = mIsEdit;
    }

    public boolean getEditState() {
        return mIsEdit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so mPreference and both child pages are ready when
        // onCreateView and onActivityCreated use them.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorite_fragment_layout, null);
        bindView(view);
        // The icon and text show the mode a tap switches to: grid mode shows the list icon and
        // "switch to list" text, list mode shows the poster ones.
        mIsShowGrid = mPreference.isShowGrid();
        if (mIsShowGrid){
            mImgMode.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.favorite_list_icon));
            _mActivity.dynamicAddSkinEnableView(mImgMode, "src",R.drawable.favorite_list_icon);
            mTxtChangeMode.setText(_mActivity.getResources().getString(R.string.switch_list_mode));
        }else{
            mImgMode.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.favorite_poster_icon));
            _mActivity.dynamicAddSkinEnableView(mImgMode, "src",R.drawable.favorite_poster_icon);
            mTxtChangeMode.setText(_mActivity.getResources().getString(R.string.switch_poster_mode));
        }
        // The view returned here is the swipe-back wrapper at the smallest edge level, not the
        // inflated layout itself.
        return attachToSwipeBack(view, SwipeBackLayout.EdgeLevel.MIN);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewPager();
        bindListener();
    }
    private void initViewPager() {
        //下划线初始化位置
        ViewTreeObserver vto = mRlStbTab.getViewTreeObserver();
        // Tab and cursor widths are 0 until the first layout pass, so the scale is computed there
        // and the listener removes itself so it runs once. For example, a 360 px tab and a 120 px
        // cursor image give a scale of 3. The Stb tab width stands for the width of every tab,
        // here and in onPageScrolled.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRlStbTab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                float targetScale = mRlStbTab.getWidth() * 1.0f / mImgCursor.getWidth();
                mImgCursor.setScaleX(targetScale);
                mImgCursor.setVisibility(View.VISIBLE);
            }
        });
        // After the state is restored, the child FragmentManager already holds the pages under the
        // pager's tags, and the adapter reuses those instead of calling getItem. The instances
        // made in initData would then never be shown, so the restored ones replace them in the
        // list and in the fields, and get the back-reference again.
        Fragment restoredMobile = getChildFragmentManager().findFragmentByTag(makeFragmentName(mViewPager.getId(), 0));
        if (restoredMobile instanceof FavoriteMobileFragment) {
            mFavoriteMobileFragment = (FavoriteMobileFragment) restoredMobile;
            mListFragments.set(0, mFavoriteMobileFragment);
            mFavoriteMobileFragment.setFragment(this);
        }
        Fragment restoredStb = getChildFragmentManager().findFragmentByTag(makeFragmentName(mViewPager.getId(), 1));
        if (restoredStb instanceof FavoriteStbFragment) {
            mFavoriteStbFragment = (FavoriteStbFragment) restoredStb;
            mListFragments.set(1, mFavoriteStbFragment);
            mFavoriteStbFragment.setFragment(this);
        }
        // The adapter keeps this same list, so the replacements made above are the pages it hands
        // out.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mListFragments);
        mViewPager.setAdapter(adapter);
        // The page listener is added only at the end of this method, so the colours for the first
        // page are set here by hand.
        mViewPager.setCurrentItem(0);
        mTxtMobileName.setTextColor(SkinManager.getInstance().getColor(R.color.download_tag_title_selected));
        // Each colour or drawable set directly in this class is paired with a
        // dynamicAddSkinEnableView call that names the same attribute and resource, so the two
        // must change together.
        _mActivity.dynamicAddSkinEnableView(mTxtMobileName, "textColor",R.color.download_tag_title_selected);
        mTxtStbName.setTextColor(SkinManager.getInstance().getColor(R.color.download_tag_title_normal));
        _mActivity.dynamicAddSkinEnableView(mTxtStbName, "textColor",R.color.download_tag_title_normal);
        mViewPager.addOnPageChangeListener(new MyPageChangeListener());
    }

    private void initData() {
        // The preference needs the host activity, so this only works once _mActivity is set, which
        // is the case by onCreate.
        mPreference =new UserPreference(_mActivity);
        mListFragments = new ArrayList<>();
        mFavoriteMobileFragment = new FavoriteMobileFragment();
        mFavoriteStbFragment = new FavoriteStbFragment();
        mListFragments.add(mFavoriteMobileFragment);
        mListFragments.add(mFavoriteStbFragment);
        mFavoriteMobileFragment.setFragment(this);
        mFavoriteStbFragment.setFragment(this);
    }

    private void bindView(View view) {
        TextView top = (TextView) view.findViewById(R.id.top);
        // The top spacer is as tall as the status bar, with a fallback of 60 px when the helper
        // reports zero or less.
        int mStatusBarHeight=StatusBarUtil.getStatusBarHeight();
        if(mStatusBarHeight<=0){
            mStatusBarHeight = 60;
        }
        top.setHeight(mStatusBarHeight);

        mBtnBack = (Button) view.findViewById(R.id.btn_back);
        mTxtTitle = (TextView) view.findViewById(R.id.title_txt);
        mTxtEdit = (TextView) view.findViewById(R.id.edit_txt);
        mTxtSelectAll = (TextView) view.findViewById(R.id.txt_selected_all);
        mTxtSelectNum = (TextView) view.findViewById(R.id.txt_selected_num);
        mTxtCancel = (TextView) view.findViewById(R.id.txt_cancel);
        mImgCursor = (ImageView) view.findViewById(R.id.cursor);
        mViewPager = (SlideViewPager) view.findViewById(R.id.viewpager);
        mFlDelete = (FrameLayout) view.findViewById(R.id.fl_delete);

        mRlMobileTab = (RelativeLayout) view.findViewById(R.id.rl_mobile_fav);
        mRlStbTab = (RelativeLayout) view.findViewById(R.id.rl_stb_fav);
        mTxtMobileName = (TextView) view.findViewById(R.id.tag_title01);
        mTxtStbName = (TextView) view.findViewById(R.id.tag_title02);
        mRlTitle = (RelativeLayout) view.findViewById(R.id.title_rlayout);
        mRlEdit = (RelativeLayout) view.findViewById(R.id.edit_rlayout);
        mRlViewPager =(RelativeLayout) view.findViewById(R.id.rl_ViewPager);
        mImgMode=(ImageView) view.findViewById(R.id.img_change_mode);
        mTxtChangeMode=(TextView) view.findViewById(R.id.text_change_mode);
        mTxtFavNum=(TextView) view.findViewById(R.id.text_fav_num);
        mRlChangeMode=(RelativeLayout) view.findViewById(R.id.rl_change_mode);
        ViewUtils3.initView(mBtnBack);
        ViewUtils3.initView(mTxtTitle);
        ViewUtils3.initView(mTxtEdit);
        ViewUtils3.initView(mTxtSelectAll);
        ViewUtils3.initView(mTxtSelectNum);
        ViewUtils3.initView(mTxtCancel);
        ViewUtils3.initView(mImgCursor);
        ViewUtils3.initView(mViewPager);
        ViewUtils3.initView(mFlDelete);
        ViewUtils3.initView(mRlMobileTab);
        ViewUtils3.initView(mRlStbTab);
        ViewUtils3.initView(mRlViewPager);
        ViewUtils3.initView(view.findViewById(R.id.favorite_rlayout));
        ViewUtils3.initView(view.findViewById(R.id.title_rlayout));
        ViewUtils3.initView(view.findViewById(R.id.edit_rlayout));
        ViewUtils3.initView(view.findViewById(R.id.title_bottom_line));
        ViewUtils3.initView(view.findViewById(R.id.rl_tag));
        ViewUtils3.initView(view.findViewById(R.id.tag_title01));
        ViewUtils3.initView(view.findViewById(R.id.bottom_line01));
        ViewUtils3.initView(view.findViewById(R.id.line_1));
        ViewUtils3.initView(view.findViewById(R.id.tag_title02));
        ViewUtils3.initView(view.findViewById(R.id.bottom_line02));
        ViewUtils3.initView(view.findViewById(R.id.ll_delete));
        ViewUtils3.initView(view.findViewById(R.id.img_delete));
        ViewUtils3.initView(view.findViewById(R.id.txt_delete));
        ViewUtils3.initView(mImgMode);
        ViewUtils3.initView(mTxtChangeMode);
        ViewUtils3.initView(mTxtFavNum);
        ViewUtils3.initView(mRlChangeMode);
        ViewUtils3.initView(view.findViewById(R.id.ll_change_mode));
    }

    private void bindListener() {
        setEnterAnimEndListener(new OnEnterAnimEndListener() {
            @Override
            public void onEnterAnimEnd() {
                // The first load of the Mobile page starts only when the enter animation ends; the
                // Stb page is not refreshed here.
                mFavoriteMobileFragment.showDefaultLoading();
                mFavoriteMobileFragment.refreshPage();
            }
        });
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mTxtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is entered if either page has data, even when the current page is
                // empty; with no data on both pages the tap does nothing.
                if (mFavoriteMobileFragment.isHasData() || mFavoriteStbFragment.isHasData()) {
                    mIsEdit = true;
                    switchMode();
                }
            }
        });
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are reset before switchMode, which then clears the Mobile selection
                // and restores the title bar.
                mIsEdit = false;
                mSelectAll=false;
                switchMode();
            }
        });
        mTxtSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the Stb page (index 1) selecting is refused with a toast. Once mSelectAll is
                // true, a tap on either page clears the Mobile selection.
                if (mSelectAll==false&&1==mViewPager.getCurrentItem()){
                    ToastManager.getInstance().show(R.string.please_delete_on_stb);
                }else{
                    mSelectAll = !mSelectAll;
                    if (mSelectAll) {
                        mTxtSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_null));
                        mFavoriteMobileFragment.selectAll(true);
                        // The delete bar follows the new count: selecting everything shows it, and
                        // clearing hides it.
                        updateDelBtn(mFavoriteMobileFragment.getDelSelectedListSize());
                    } else {
                        mTxtSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_all));
                        mFavoriteMobileFragment.selectAll(false);
                        updateDelBtn(mFavoriteMobileFragment.getDelSelectedListSize());
                    }
                }
            }
        });
        mFlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting goes through the Mobile page's confirm dialog and happens only when at
                // least one item is selected.
                if (mFavoriteMobileFragment.getDelSelectedListSize() != 0) {
                    mFavoriteMobileFragment.showDeleteConfirmDialog();
                }
            }
        });
        mRlMobileTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 200 ms of the last accepted tab tap are ignored. For example, a tap
                // at 1000 ms is accepted, one at 1150 ms is dropped and one at 1250 ms goes
                // through. The timer is shared, so a quick tap on the other tab is dropped too.
                if ((System.currentTimeMillis() - mLastClickTime) < 200) {
                    return;
                }
                // The colours are also set here, although onPageSelected sets them again when the
                // page actually changes.
                mViewPager.setCurrentItem(0);
                mTxtMobileName.setTextColor(SkinManager.getInstance().getColor(R.color.download_tag_title_selected));
                _mActivity.dynamicAddSkinEnableView(mTxtMobileName, "textColor",R.color.download_tag_title_selected);
                mTxtStbName.setTextColor(SkinManager.getInstance().getColor(R.color.download_tag_title_normal));
                _mActivity.dynamicAddSkinEnableView(mTxtStbName, "textColor",R.color.download_tag_title_normal);
                mLastClickTime=System.currentTimeMillis();
            }
        });
        mRlStbTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((System.currentTimeMillis() - mLastClickTime) < 200) {
                    return;
                }
                mViewPager.setCurrentItem(1);
                mTxtStbName.setTextColor(SkinManager.getInstance().getColor(R.color.download_tag_title_selected));
                _mActivity.dynamicAddSkinEnableView(mTxtStbName, "textColor",R.color.download_tag_title_selected);
                mTxtMobileName.setTextColor(SkinManager.getInstance().getColor(R.color.download_tag_title_normal));
                _mActivity.dynamicAddSkinEnableView(mTxtMobileName, "textColor",R.color.download_tag_title_normal);
                mLastClickTime=System.currentTimeMillis();
            }
        });
        mRlChangeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored mode, flips it, saves it and pushes it to both pages before the
                // icon is updated to offer the opposite mode again.
                mIsShowGrid = mPreference.isShowGrid() ;
                if (mPreference != null) {
                    mIsShowGrid = !mIsShowGrid;
                    mPreference.setShowGrid(mIsShowGrid);
                    mFavoriteMobileFragment.changeGridView(mIsShowGrid);
                    mFavoriteStbFragment.changeGridView(mIsShowGrid);
                    if (mIsShowGrid){
                        mImgMode.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.favorite_list_icon));
                        _mActivity.dynamicAddSkinEnableView(mImgMode, "src",R.drawable.favorite_list_icon);
                        mTxtChangeMode.setText(_mActivity.getResources().getString(R.string.switch_list_mode));
                    }else{
                        mImgMode.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.favorite_poster_icon));
                        _mActivity.dynamicAddSkinEnableView(mImgMode, "src",R.drawable.favorite_poster_icon);
                        mTxtChangeMode.setText(_mActivity.getResources().getString(R.string.switch_poster_mode));
                    }
                }
            }
        });
    }


    /**
     * Counts the list of the page now shown: getVideoList for Mobile and getFavList for Stb. The
     * total_favorite string is passed to String.format with one integer, so it needs exactly one
     * integer placeholder.
     */
    public void setTotalFavorite() {
        int favoriteNum;
        if (mViewPager.getCurrentItem()==0){
            favoriteNum =  mFavoriteMobileFragment.getVideoList().size() ;
        }else{
            favoriteNum =  mFavoriteStbFragment.getFavList().size() ;
        }
        mTxtFavNum.setText(String.format(_mActivity.getResources().getString(R.string.total_favorite),favoriteNum));
    }

    /**
     * Callers set mIsEdit first, and this picks the bar layout from it.
     */
    protected void switchMode() {
        if (mIsEdit) {
            switchtoEditMode();
        } else {
            switchtoNormalMode();
        }
    }

    /**
     * Entering edit mode turns on selection in the Mobile page with nothing selected and resets
     * the label to "select all" before the count text is refreshed.
     */
    protected void switchtoEditMode() {
        mRlTitle.setVisibility(View.GONE);
        mRlEdit.setVisibility(View.VISIBLE);
        mTxtSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_all));
        mFavoriteMobileFragment.setEditMode(true);
        mFavoriteMobileFragment.selectAll(false);
        updateEditState(mFavoriteMobileFragment.getDelSelectedListSize());
    }
    /**
     * Leaving edit mode hides the delete bar and resets the pager's bottom margin to 0, undoing
     * the gap that updateDelBtn adds.
     */
    protected void switchtoNormalMode() {
        mRlTitle.setVisibility(View.VISIBLE);
        mRlEdit.setVisibility(View.GONE);
        mFlDelete.setVisibility(View.GONE);
        mFavoriteMobileFragment.setEditMode(false);
        mFavoriteMobileFragment.selectAll(false);
        updateEditState(mFavoriteMobileFragment.getDelSelectedListSize());
        int DIMENSION_OFFSET_2PX = dip2px(_mActivity, 10);
        setListViewLayout(0, 0, 0, 0);
    }
    /**
     * The count is read again from the Mobile page rather than taken from num. If it equals the
     * list size, for example 5 of 5, the plural text is shown and the label becomes "select none".
     * A count of 0 or 1 uses the singular text, and 3 of 5 uses the plural text. An empty list, 0
     * of 0, falls into the first branch and sets mSelectAll to true.
     */
    public void updateEditState(int num) {
        int mSelectedNum = mFavoriteMobileFragment.getDelSelectedListSize();
        if (mSelectedNum == mFavoriteMobileFragment.getFavoriteListSize()) {
            mTxtSelectNum.setText(String.format(_mActivity.getResources().getString(R.string.favorite_select_nums), mSelectedNum));
            mSelectAll = true;
            mTxtSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_null));
        } else if (mSelectedNum <= 1) {
            mTxtSelectNum.setText(String.format(_mActivity.getResources().getString(R.string.favorite_select_num), mSelectedNum));
            mSelectAll = false;
            mTxtSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_all));
        } else {
            mTxtSelectNum.setText(String.format(_mActivity.getResources().getString(R.string.favorite_select_nums), mSelectedNum));
            mSelectAll = false;
            mTxtSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_all));
        }
    }
    /**
     * The edit entry is shown only when the page now in view has data.
     */
    public void hideEdit() {
        if (mViewPager.getCurrentItem()==0){
            if (mFavoriteMobileFragment.isHasData()){
                mTxtEdit.setVisibility(View.VISIBLE);
            }else{
                mTxtEdit.setVisibility(View.GONE);
            }
        }else{
            if (mFavoriteStbFragment.isHasData()){
                mTxtEdit.setVisibility(View.VISIBLE);
            }else{
                mTxtEdit.setVisibility(View.GONE);
            }
        }
    }
    /**
     * While the delete bar is shown, the pager gets a 58 dp bottom margin; at density 2 that is 58
     * × 2 + 0.5 = 116.5, truncated to 116 px. A count of 0 hides the bar and sets the margin back
     * to 0.
     */
    public void updateDelBtn(int mDelNum) {
        if (mDelNum == 0) {
            mFlDelete.setVisibility(View.GONE);
            int DIMENSION_OFFSET_2PX = dip2px(_mActivity, 10);
            setListViewLayout(0, 0, 0, 0);
        } else {
            mFlDelete.setVisibility(View.VISIBLE);
            int DIMENSION_OFFSET_2PX = dip2px(_mActivity, 10);
            setListViewLayout(0, 0, 0, dip2px(_mActivity, 58));
        }
    }

    /**
     * Builds new params on every call, so afterwards the pager has only full width, wrap-content
     * height and these margins, with no RelativeLayout rules.
     */
    private void setListViewLayout(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        mViewPager.setLayoutParams(layoutParams);
        ViewUtils3.initView(mViewPager);
    }
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 1.5 is 15.5, giving 15 px after the cast.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds the tag format that FragmentPagerAdapter gives the fragments it adds. initViewPager
     * uses it to find the restored pages, so it must stay in step with that adapter.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * In edit mode a back press only leaves edit mode and returns true to mark it handled.
     * Otherwise it returns false and leaves the press to the default back handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (mIsEdit) {
            mIsEdit = false;
            switchMode();
            mFavoriteMobileFragment.selectAll(false);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
    }


    /**
     * getItem is called only for a position that has no fragment under its tag yet. destroyItem
     * and instantiateItem only pass through to the base class.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Keeps the edit entry, the total count and the tab colours in step with the page that was
     * selected.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private MyPageChangeListener() {
        }

        @Override
        public void onPageSelected(int arg0) {
            hideEdit();
            setTotalFavorite();
            if (arg0 == 0) {
                mTxtMobileName.setTextColor(SkinManager.getInstance().getColor(R.color.download_tag_title_selected));
                _mActivity.dynamicAddSkinEnableView(mTxtMobileName, "textColor",R.color.download_tag_title_selected);
                mTxtStbName.setTextColor(SkinManager.getInstance().getColor(R.color.download_tag_title_normal));
                _mActivity.dynamicAddSkinEnableView(mTxtStbName, "textColor",R.color.download_tag_title_normal);
            } else {
                mTxtStbName.setTextColor(SkinManager.getInstance().getColor(R.color.download_tag_title_selected));
                _mActivity.dynamicAddSkinEnableView(mTxtStbName, "textColor",R.color.download_tag_title_selected);
                mTxtMobileName.setTextColor(SkinManager.getInstance().getColor(R.color.download_tag_title_normal));
                _mActivity.dynamicAddSkinEnableView(mTxtMobileName, "textColor",R.color.download_tag_title_normal);
            }
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            //总偏移量 = 当前下标偏移量 + 下一个下标偏移量
            float targetoffset = mRlStbTab.getWidth() * arg0 * (1 - arg1) + (mRlStbTab.getWidth() * (arg0 + 1) * arg1);
            //缩放倍数 = tab文字宽度 / 游标图片宽度
            float targetScale = mRlStbTab.getWidth() * 1.0f / mImgCursor.getWidth();
            mImgCursor.setTranslationX(targetoffset);
            mImgCursor.setScaleX(targetScale);
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

}
