/*
 * Runs the first step of creating or re-editing a custom magazine: the user enters a name and an
 * abstract, picks movies in a separate fragment, reorders them by dragging in a grid, and then
 * moves on to a template-choosing fragment. Picked movies come back through an EventBus
 * RefreshHomeMagazineEvent. When an existing magazine is passed in the arguments, its movies are
 * fetched from the server, URL-decoded, parsed and loaded into the grid. Dragging edits the
 * adapter's list, and chooseTemplate reads that same list, so the order on screen is the order
 * sent on. EventBus registration lasts from onCreate to onDestroy.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.gridview.draggridview.DynamicGridView;
import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;
import com.talletia.iptvclient.android.common.db.entity.CustomMyMagazine;
import com.talletia.iptvclient.android.common.eventbus.magazine.RefreshHomeMagazineEvent;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterMagazineSortMovies;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ContextUserIdHelper;
import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

/**
 * Description：自定义的第一步 选择电影或者剧集，选择完电影，整合，传给 选择模版fragment
 */

public class CustomCreateMagazineFragment extends SupportFragment {

    /**
     * Stays null until movies arrive from an event or from the server, and chooseTemplate treats
     * null as "no movies chosen". Its list is the one that drag reordering changes and that the
     * next step reads.
     */
    private AdapterMagazineSortMovies mAdapterMagazineSortMovies ; //选择的影片适配器
    private static final String LOG_TAG = "CustomCreateMagazineFragment";

    private static final int MAX_LENGTH = 50 ;
    private EditText mEdittxtMagazineName , mEdittxtAbstract ; //名字，和简介编辑框
    private TextView mTxtvewDragTip ; //拖动提示
    private DynamicGridView mDynamicGridViewSortMovies ;  //动态表格控件，可以拖动
    /**
     * Null means a new magazine is being created. A non-null value switches on re-edit loading and
     * is passed unchanged to the template step.
     */
    private CustomMyMagazine mOldCustomMyMagazine ;       //点击列表item后，跳转过来的那个杂志，要现在界面上修改
    /**
     * Replaced by each matching event, rebuilt by setOldPoster, and handed to the choose-movies
     * fragment as earlier picks.
     */
    private ArrayList<CustomMagazineMovie> mListMovies ;  // 获取选择好的电影的集合
    public static final int CHOOSE_MOVIES_RESULT_CODE = 200 ; //选择影片的回调值
    private final int CHOOSE_MOVIES_REQUEST_CODE = 100 ;      //选择影片的请求码
    private boolean mIsMagazineReedit = false ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before this fragment is created; if getArguments() returned null
        // these reads would throw.
        mOldCustomMyMagazine = (CustomMyMagazine) getArguments().getSerializable("oldMagazineInformation");
        mIsMagazineReedit = getArguments().getBoolean("magazineReedit",false);
        // Registered here and unregistered in onDestroy, so picks posted by the choose-movies
        // fragment reach this fragment for its whole lifetime, even while another fragment is on
        // top.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_create_magazine,container,false);
        // Must run before initListeners, because the listeners are attached to views that
        // initWidget looks up.
        initWidget(view);
        initListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the widgets it fills already exist.
        initReeditView();
    }

    private void initReeditView()
    {
        // Only re-edit mode fills the form; a new magazine starts with empty fields and a hidden
        // grid.
        if (mOldCustomMyMagazine != null)
        {
            mTxtvewDragTip.setVisibility(View.VISIBLE);
            mEdittxtMagazineName.setText(mOldCustomMyMagazine.getMagzname());
            mEdittxtAbstract.setText(mOldCustomMyMagazine.getMagzdesc());
            mDynamicGridViewSortMovies.setVisibility(View.VISIBLE);
            // The movie list arrives asynchronously in the request callback, which hands it to
            // setOldPoster; name and description are shown at once.
            sdkQueryMagzInfo(mOldCustomMyMagazine.getMagzid()); //请求接口获取杂志信息，里面包含要编辑的杂志的影片和编码
        }
    }

    /**
     * 老的杂志布局
     * @param magzcontent json串，包含老杂志的布局和影片id
     */
    private void setOldPoster(String magzcontent) {
        try {
            // programeCode, programeType, programeName and imgUrl are parallel comma-separated
            // lists, and index i of each describes one movie. For example, programeCode "a,b" with
            // imgUrl "u1,u2" gives two movies, (a,u1) and (b,u2). The other lists must have at
            // least as many entries as programeCode.
            JSONObject jsonObject = new JSONObject(magzcontent);
            // optString yields "" for a missing key, and "".split(",") gives one empty element, so
            // missing data produces a single empty movie rather than none.
            String[] programeCodes = jsonObject.optString("programeCode").split(",");
            String[] programeTypes = jsonObject.optString("programeType").split(",");
            String[] programeNames = jsonObject.optString("programeName").split(",");
            String[] imgUrls = jsonObject.optString("imgUrl").split(",");
            if (mListMovies == null )
            {
                mListMovies = new ArrayList<>();
            }
            // Clearing first makes a reload replace the list instead of appending to it.
            if (mListMovies.size()!=0) mListMovies.clear();
            for (int i =0 ; i<programeCodes.length ; i++)
            {
                CustomMagazineMovie magazineUrl = new CustomMagazineMovie();
                magazineUrl.setProgramCode(programeCodes[i]);
                magazineUrl.setProgramType(programeTypes[i]);
                magazineUrl.setProgramName(programeNames[i]);
                magazineUrl.setImgURL(imgUrls[i]);
                // Every rebuilt movie is tagged with the current user's id.
                magazineUrl.setAccount(ContextUserIdHelper.getUserId(_mActivity));
                mListMovies.add(magazineUrl);
            }

            // The first load creates the adapter. A later load reuses it and only swaps in the
            // list and redraws.
            if (mAdapterMagazineSortMovies == null)
            {
                mAdapterMagazineSortMovies = new AdapterMagazineSortMovies(_mActivity, mListMovies, 6);
                mDynamicGridViewSortMovies.setAdapter(mAdapterMagazineSortMovies);
            }
            else
            {
                mAdapterMagazineSortMovies.setMagazineUrls(mListMovies);
                mAdapterMagazineSortMovies.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, so malformed content leaves the list
            // and grid exactly as they were.
            e.printStackTrace();
        }
    }

    private void initWidget(View view)
    {
        // The views found here are kept in fields and used by the listeners, the event handler and
        // chooseTemplate.
        mEdittxtMagazineName = (EditText) view.findViewById(R.id.edittxt_magazine_name);
        mEdittxtAbstract = (EditText) view.findViewById(R.id.edittxt_abstract_name);
        mDynamicGridViewSortMovies = (DynamicGridView) view.findViewById(R.id.gvew_selected_movies);
        mTxtvewDragTip = (TextView) view.findViewById(R.id.txtvew_drag_tip);

        view.findViewById(R.id.txtvew_cancel).setOnClickListener(listener);
        view.findViewById(R.id.txtvew_next_step).setOnClickListener(listener);
        view.findViewById(R.id.rlayout_magazine_name).setOnClickListener(listener);
        view.findViewById(R.id.rlayout_choose_vods).setOnClickListener(listener);       // 选择影片

        ViewUtils3.adjustView(view.findViewById(R.id.rlayout_title));
        ViewUtils3.adjustView(view.findViewById(R.id.txtvew_cancel));
        ViewUtils3.adjustView(view.findViewById(R.id.txtvew_title));
        ViewUtils3.adjustView(view.findViewById(R.id.txtvew_next_step));

        ViewUtils3.adjustView(view.findViewById(R.id.rlayout_magazine_name));

        ViewUtils3.adjustView(view.findViewById(R.id.txtvew_magazine_name_title));
        ViewUtils3.adjustView(mEdittxtMagazineName);
        ViewUtils3.adjustView(view.findViewById(R.id.rlayout_choose_vods));
        ViewUtils3.adjustView(view.findViewById(R.id.txtvew_choose_vods_title));
        ViewUtils3.adjustView(view.findViewById(R.id.ivew_to_choose_vods));
        ViewUtils3.adjustView(view.findViewById(R.id.rlayout_abstract_name));
        ViewUtils3.adjustView(view.findViewById(R.id.txtvew_abstract_name_title));
        ViewUtils3.adjustView(mEdittxtAbstract);
        ViewUtils3.adjustView(mDynamicGridViewSortMovies);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeMagazineEvent event) {

        // Only REFRESH_CREATE_MAGAZINE events are handled; other event types are ignored.
        if (event.getEventType() == RefreshHomeMagazineEvent.RefreshHomeMagazineEventType.REFRESH_CREATE_MAGAZINE) {
            mListMovies = event.getMovieList();
            //更新UI
            if (mListMovies != null && mListMovies.size() != 0) {
                mTxtvewDragTip.setVisibility(View.VISIBLE);
                mDynamicGridViewSortMovies.setVisibility(View.VISIBLE);
                // A fresh adapter is built for every non-empty pick, replacing any earlier one,
                // including one loaded for re-editing.
                mAdapterMagazineSortMovies = new AdapterMagazineSortMovies(_mActivity,
                        mListMovies, 6);

                mDynamicGridViewSortMovies.setAdapter(mAdapterMagazineSortMovies);
            }
        }
    }

    private void initListeners()
    {
        //实现拖动
        mDynamicGridViewSortMovies.setOnDragListener(new DynamicGridView.OnDragListener()
        {
            @Override
            public void onDragStarted(int position)
            {
                LogEx.d(LOG_TAG, "drag started at position " + position);
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition)
            {
                LogEx.d(LOG_TAG, String.format("drag item position changed from %d to %d", oldPosition, newPosition));

                // Dragging before any movies are loaded does nothing, because the adapter does not
                // exist yet.
                if (null != mAdapterMagazineSortMovies)
                {
                    ArrayList<CustomMagazineMovie> movies = mAdapterMagazineSortMovies.getMagazineUrls();
                    CustomMagazineMovie oldMovie = movies.get(oldPosition);
                    CustomMagazineMovie newMovie = movies.get(newPosition);

                    // Moves the dragged item from the old index to the new one, shifting the
                    // items between them. Example with [A,B,C], old 2, new 0: remove C gives
                    // [A,B], add C at 0 gives [C,A,B].
                    movies.remove(oldPosition);
                    movies.add(newPosition,oldMovie);

                    // The list is set again and the adapter notified so that the grid redraws in
                    // the new order.
                    mAdapterMagazineSortMovies.setMagazineUrls(movies);
                    mAdapterMagazineSortMovies.notifyDataSetChanged();
                }
            }
        });

        //长按事件：进入拖动编辑模式
        mDynamicGridViewSortMovies.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so it only starts drag mode at the
                // pressed item.
                mDynamicGridViewSortMovies.startEditMode(position);
                return true;
            }
        });

        mEdittxtAbstract.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEdittxtAbstract.getText();
                editable.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Dispatches clicks by view id. Ids without a case, such as the name row, do nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.txtvew_cancel:
                    hideSoftInput();
                    // Hides the keyboard first, then pops back to the previous fragment without
                    // keeping any input.
                    pop();
                    break;
                case R.id.rlayout_choose_vods:
                    chooseMovies(); //选择影片，同时整合数据
                    break;
                case R.id.txtvew_next_step:
                    chooseTemplate();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    //获取老的杂志布局
    private void sdkQueryMagzInfo(String magzID)
    {
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        // Sends the session cookie from ServerConfig with the request.
        sdkNetHTTPRequest.setHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.addParameter("magzid", magzID);

        String url = "http://{ipadd:port}/iptvepg/{frame}/sdk_getusermagzcontent.jsp";
        url = url.replace("{ipadd:port}", ServerConfig.getHost() + ":" + ServerConfig.getPort());
        url = url.replace("{frame}", ServerConfig.getFrame());
        LogEx.d(LOG_TAG, "sdkQueryMagzInfo url = " + url);
        sdkNetHTTPRequest.startRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String response) {
                LogEx.d(LOG_TAG, "sdkQueryMagzInfo onDataReturn = " + response);
                try {
                    // Expects a response shaped like {"data":[{"magzcontent":...}]}. Only the
                    // first element is used, and an empty array changes nothing.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    if (data.length() > 0)
                    {
                        JSONObject jsonObject = data.getJSONObject(0);
                        String content = jsonObject.optString("magzcontent");
                        try {
                            // magzcontent is stored URL-encoded and must be decoded as UTF-8
                            // before setOldPoster parses it as JSON.
                            content = URLDecoder.decode(content,"utf-8");
                            LogEx.d(LOG_TAG,"content = " + content);
                            setOldPoster(content);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogEx.d(LOG_TAG,"sdkQueryMagzInfo JSONException = " + e);
                }
            }

            @Override
            public void onFailReturn(int errorCode, String errorMsg) {
                // A failure is only logged. The name and description set earlier stay, and the
                // grid stays empty.
                LogEx.d(LOG_TAG, "sdkQueryMagzInfo onFailReturn = " + errorMsg);
            }
        });
    }


    /**
     * Description：选择影片，同时整合数据
     */
    private void chooseMovies()
    {
        hideSoftInput();

        // A new chooser is built on every click, so its state depends only on the arguments given
        // here.
        CustomChooseMoviesFragment chooseMoviesFragment = new CustomChooseMoviesFragment();
        // Earlier picks are passed on only when there are some.
        Bundle args = new Bundle();
        // Earlier picks, whether from an event or from re-edit loading, go to the chooser under
        // "alreadySelectedMagazines".
        if (mListMovies != null && mListMovies.size()!=0)
        {
            args.putSerializable("alreadySelectedMagazines", mListMovies);
        }
        chooseMoviesFragment.setArguments(args);

        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(chooseMoviesFragment);
        // Navigation here is done by posting a FragmentTarget on EventBus, unlike chooseTemplate,
        // which calls start directly.
        EventBus.getDefault().post(fragmentTarget);

    }


    /**
     * Description： 通过才能到第二步 选择模版
     * 1.判断是否填写 杂志名称
     * 2.判断是否选择影片 ： 看集合是否为null
     * 3.整合数据  -》影片相关数据，杂志相关数据
     * //杂志编码、多个影片集合的code、多个影片集合的type
     * 4.跳转到第二步 选择模版 fragment
     */
    private void chooseTemplate()
    {
        hideSoftInput();
        String magazineName = mEdittxtMagazineName.getText().toString();
        // An empty name shows a toast and keeps the user on this step; the abstract may be left
        // empty.
        if (TextUtils.isEmpty(magazineName))
        {
            ToastManager.getInstance().showToast(R.string.custom_enter_magazine_name);
            return;
        }

        // A null adapter means no movies were ever loaded, so this step cannot be passed.
        if (mAdapterMagazineSortMovies==null)
        {
            ToastManager.getInstance().showToast(R.string.custom_choose_movies_please);
            return;
        }
        // Reading from the adapter rather than mListMovies keeps the order the user dragged into.
        ArrayList<CustomMagazineMovie> listMovies = mAdapterMagazineSortMovies.getMagazineUrls();
        if (null == listMovies || listMovies.size() == 0)
        {
            ToastManager.getInstance().showToast(R.string.custom_choose_movies_please);
            return;
        }

        CustomMyMagazine customMyMagazine = new CustomMyMagazine();
        customMyMagazine.setMagazineName(magazineName);
        customMyMagazine.setContentAbstract(mEdittxtAbstract.getText().toString());
        customMyMagazine.setAccount(ContextUserIdHelper.getUserId(_mActivity));

        StringBuilder columnCode = new StringBuilder();     // 栏目编码的拼接
        StringBuilder programCode = new StringBuilder();
        StringBuilder programType = new StringBuilder();
        StringBuilder programName = new StringBuilder();
        StringBuilder programRating = new StringBuilder();
        StringBuilder imgURL = new StringBuilder();
        // Joins each movie field into a comma-separated string in list order, with no trailing
        // comma. For example, codes a, b and c give "a,b,c". A null field value is appended as the
        // text "null".
        for (int i = 0; i < listMovies.size(); i++) {
            if (i == listMovies.size() - 1) {
                columnCode.append(listMovies.get(i).getColumncode());
                programCode.append(listMovies.get(i).getProgramCode());
                programType.append(listMovies.get(i).getProgramType());
                programName.append(listMovies.get(i).getProgramName());
                programRating.append(listMovies.get(i).getProgramRating());
                imgURL.append(listMovies.get(i).getImgURL());
            } else {
                columnCode.append(listMovies.get(i).getColumncode()).append(",");
                programCode.append(listMovies.get(i).getProgramCode()).append(",");
                programType.append(listMovies.get(i).getProgramType()).append(",");
                programName.append(listMovies.get(i).getProgramName()).append(",");
                programRating.append(listMovies.get(i).getProgramRating()).append(",");
                imgURL.append(listMovies.get(i).getImgURL()).append(",");
            }
        }
        customMyMagazine.setColumncode(columnCode.toString());
        customMyMagazine.setProgramCodes(programCode.toString());
        customMyMagazine.setProgramTypes(programType.toString());
        customMyMagazine.setProgramNames(programName.toString());
        customMyMagazine.setProgramRatings(programRating.toString());
        customMyMagazine.setImgUrls(imgURL.toString());

        // Name and description are stored under two setter pairs, once above and once here, so
        // both field sets carry the same values.
        customMyMagazine.setMagzname(magazineName);
        customMyMagazine.setMagzdesc(mEdittxtAbstract.getText().toString());

        Bundle args = new Bundle();
        // The template fragment receives the assembled magazine under
        // "selectedMagazineNoTemplate".
        args.putSerializable("selectedMagazineNoTemplate",customMyMagazine);
        // Null when creating a new magazine; otherwise the magazine being re-edited, passed on
        // unchanged.
        args.putSerializable("oldMagazineInformation",mOldCustomMyMagazine);
        CustomHomeMagazineChooseTemplateFragment chooseTemplateFragment = new CustomHomeMagazineChooseTemplateFragment();
        chooseTemplateFragment.setArguments(args);
        start(chooseTemplateFragment);
    }

}
