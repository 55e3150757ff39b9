/*
 * Loads one programme's detail through SDKVodMgr.getVodList, using the program and column codes
 * from the arguments. It fills the views from the first item of the reply and keeps the content
 * code, column code, name and star level that the buttons send later. Play goes through
 * onPlayClicked and play, which fetch the definition addresses and start VOPlayerActivity with
 * them and the bookmark. The favourite, subscribe and rating buttons each send one request and
 * update their view only on return code "0" while the fragment is still attached to an activity.
 * Subclasses extend it through onDetailLoaded, onPlayClicked and getFavoriteType, and CommentState
 * events refresh the comment list.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.EpgServiceRequest;
import com.talletia.androidsdk.service.favorite.SDKFavoriteMgr;
import com.talletia.androidsdk.service.play.SDKPlayMgr;
import com.talletia.androidsdk.service.vod.SDKVodMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.javabean.models.MovieDetailBundleBean;
import com.talletia.iptvclient.android.common.player.activity.VOPlayerActivity;
import com.talletia.iptvclient.android.mobile.vod.VideoDetailRatingDialog;
import com.talletia.iptvclient.android.mobile.vod.detailinfo.comment.ui.DetailCommentLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.CommentState;
import unnamed.DensityUtil2;
import unnamed.ImageLoader;
import unnamed.PlayDefinitionBean;
import unnamed.ServerConfig;
import unnamed.ToastManager;

/**
 * A programme's detail page: its poster, name, credits, description and star level, with play,
 * favourite and rating buttons and its comments. The programme comes in the arguments
 * ("programcode", "columncode") and is read from the EPG. Play fetches the play addresses and
 * starts the player page with them. A programme of the upcoming list ("isOnLine": not online yet)
 * offers to subscribe ("isSubscribe": subscribed already, then to cancel) in place of play.
 */
public class DetailMovieFragment extends SupportFragment {

    private static final String LOG_TAG = "DetailMovieFragment";

    /**
     * Protected so subclasses can read them. mContentCode and mProgramName stay empty until the
     * detail arrives, so a favourite or play tap before then sends empty values.
     */
    protected String mProgramCode = "";
    protected String mColumnCode = "";
    protected String mContentCode = "";
    protected String mProgramName = "";
    /**
     * Kept as the EPG's text, "0" until the detail is read. The rating dialog halves it, so it has
     * to parse as a number.
     */
    private String mStarLevel = "0";
    /**
     * Mirrors the favourite state the server last reported, and decides whether the next tap adds
     * or deletes.
     */
    private boolean mIsFavorite;
    private boolean mIsOnLine;
    /**
     * Changes only after the server accepts a subscribe or cancel, and chooses the action "1" or
     * "0" of the next request.
     */
    private boolean mIsSubscribe;

    private TextView mTxtTitle;
    private ImageView mImgPoster;
    private TextView mTxtInfo;
    private TextView mTxtRating;
    private TextView mTxtDesc;
    private Button mBtnFavorite;
    private Button mBtnSubscribe;
    private DetailCommentLayout mCommentLayout;
    protected View mTheView;

    public static DetailMovieFragment newInstance(String programCode) {
        // With no column code, showDetail takes the column from the reply.
        return newInstance(programCode, "");
    }

    public static DetailMovieFragment newInstance(String programCode, String columnCode) {
        DetailMovieFragment fragment = new DetailMovieFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MovieDetailBundleBean.MOVIE_BUNDLEPARAMS_PROGRAMCODE, programCode);
        bundle.putString(MovieDetailBundleBean.MOVIE_BUNDLEPARAM_COLUMNCODE, columnCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing string keys leave the empty defaults, and missing booleans read as false.
            mProgramCode = bundle.getString(MovieDetailBundleBean.MOVIE_BUNDLEPARAMS_PROGRAMCODE, "");
            mColumnCode = bundle.getString(MovieDetailBundleBean.MOVIE_BUNDLEPARAM_COLUMNCODE, "");
            mIsOnLine = bundle.getBoolean("isOnLine");
            mIsSubscribe = bundle.getBoolean("isSubscribe");
        }
        // Registers for CommentState events and unregisters in onDestroy, so the registration
        // covers the whole fragment life, not just its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTheView = inflater.inflate(R.layout.detail_movie_fragment, container, false);
        mTxtTitle = (TextView) mTheView.findViewById(R.id.txt_title);
        mImgPoster = (ImageView) mTheView.findViewById(R.id.img_poster);
        mTxtInfo = (TextView) mTheView.findViewById(R.id.txt_info);
        mTxtRating = (TextView) mTheView.findViewById(R.id.txt_rating);
        mTxtDesc = (TextView) mTheView.findViewById(R.id.txt_desc);
        mBtnFavorite = (Button) mTheView.findViewById(R.id.btn_favorite);
        mCommentLayout = (DetailCommentLayout) mTheView.findViewById(R.id.detail_comment);
        mTheView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mTheView.findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayClicked();
            }
        });
        mBtnSubscribe = (Button) mTheView.findViewById(R.id.btn_subscribe);
        // The play button stays in the layout but is hidden. setSubscribe uses mBtnSubscribe,
        // which is why the lookup comes before this block.
        if (mIsOnLine) {
            mTheView.findViewById(R.id.btn_play).setVisibility(View.GONE);
            mBtnSubscribe.setVisibility(View.VISIBLE);
            setSubscribe(mIsSubscribe);
            mBtnSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchSubscribe();
                }
            });
        }
        mBtnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFavorite();
            }
        });
        mTheView.findViewById(R.id.btn_rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingDialog(v);
            }
        });
        return mTheView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The comment layout gets the fragment and program code before its list is requested. This
        // runs after onCreateView, so every view field is set before any reply arrives.
        mCommentLayout.setFragment(this);
        mCommentLayout.setContentId(mProgramCode);
        mCommentLayout.sdkGetCommentList(mProgramCode);
        queryDetail();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void queryDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("programcode", mProgramCode);
        params.put("columncode", mColumnCode);
        new SDKVodMgr().getVodList(params, new SDKVodMgr.OnVodListReturnListener() {
            @Override
            public void onVodListReturn(String returncode, String errormsg, String data) {
                LogEx.debug(LOG_TAG, "detail returncode=" + returncode + " data=" + data);
                // Replies that arrive after the fragment has left its activity are dropped,
                // because getString and the views can't be used then.
                if (!TextUtils.equals(returncode, "0") || getActivity() == null) {
                    return;
                }
                try {
                    // A missing "data" yields null, so the page just stays empty. Only the first
                    // element is shown.
                    JSONArray array = new JSONObject(data).optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        showDetail(array.getJSONObject(0));
                    }
                } catch (Exception e) {
                    LogEx.error(LOG_TAG, "detail: " + e.getMessage());
                }
            }
        });
    }

    private void showDetail(JSONObject programme) {
        mProgramName = programme.optString("programname");
        mContentCode = programme.optString("contentcode");
        // A column code from the arguments wins over the one in the reply.
        if (TextUtils.isEmpty(mColumnCode)) {
            mColumnCode = programme.optString("columncode");
        }
        // Falls back to "0" only when the key is absent. An empty value comes through as "", fails
        // to parse in showRatingDialog, and the dialog then opens at 0 stars.
        mStarLevel = programme.optString("starlevel", "0");
        mTxtTitle.setText(mProgramName);
        mTxtInfo.setText(getString(R.string.detail_info, programme.optString("director"),
                programme.optString("actor"), programme.optString("genre"), programme.optString("releasedate")));
        mTxtRating.setText(getString(R.string.detail_star_level, mStarLevel));
        mTxtDesc.setText(programme.optString("description"));
        // Only "1" means the programme is a favourite.
        setFavorite("1".equals(programme.optString("isfavorite")));
        ImageLoader.with(_mActivity).load(DensityUtil2.getPosterUrl(0, programme.optString("posterfilelist")))
                .placeholder(R.drawable.default_poster_thumb).into(mImgPoster);
        // Called last, after every field and view is set, so overrides can rely on them.
        onDetailLoaded(programme);
    }

    /** The programme has been read; a series page goes on to its episodes. */
    protected void onDetailLoaded(JSONObject programme) {
    }

    protected void onPlayClicked() {
        // A film plays with an empty series code, so play asks for programtype "1".
        play(mProgramCode, "", mProgramName);
    }

    /**
     * Fetches the programme's play addresses (of an episode when seriesProgramCode is given) and
     * starts the player page with them, where the user left off.
     */
    protected void play(final String programCode, String seriesProgramCode, final String programName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("programcode", programCode);
        params.put("columncode", mColumnCode);
        // A single programme sends programtype "1"; an episode sends "10" with seriesprogramcode.
        if (TextUtils.isEmpty(seriesProgramCode)) {
            params.put("programtype", "1");
        } else {
            params.put("programtype", "10");
            params.put("seriesprogramcode", seriesProgramCode);
        }
        new SDKPlayMgr().getMultiDefinitionUrl(params, new SDKPlayMgr.OnMultiDefinitionUrlReturnListener() {
            @Override
            public void onMultiDefinitionUrlReturn(String returncode, String errormsg, String data) {
                // A reply after detach starts nothing; a failed one shows the server's message.
                if (getActivity() == null) {
                    return;
                }
                if (!TextUtils.equals(returncode, "0")) {
                    ToastManager.getInstance().showToast(errormsg);
                    return;
                }
                Bundle bundle = new Bundle();
                try {
                    JSONObject reply = new JSONObject(data);
                    JSONArray array = reply.optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        PlayDefinitionBean definition = PlayDefinitionBean.fromJson(array.getJSONObject(i));
                        // Definition "1" fills "url_sd" and any other value fills "url_hd". If two
                        // entries have the same kind, the later one wins. The column, content and
                        // type keys are also rewritten on each pass, so they hold the last entry's
                        // values. For entries with definitions "1" and "2", both url keys get
                        // filled.
                        bundle.putString("1".equals(definition.getDefinition()) ? "url_sd" : "url_hd", definition.getUrl());
                        bundle.putString("columncode", definition.getColumnCode());
                        bundle.putString("contentcode", definition.getContentCode());
                        bundle.putString("auth_contenttype", definition.getProgramType());
                    }
                    bundle.putString("bookmarktype", "1");
                    // The player resumes from the breakpoint, or from "0" when the reply has none.
                    bundle.putString("bookmark_breakpoint", reply.optString("breakpoint", "0"));
                } catch (Exception e) {
                    LogEx.error(LOG_TAG, "play: " + e.getMessage());
                    // A reply that can't be parsed starts no player; the error is only logged.
                    return;
                }
                // The code and name come from the caller, so an episode plays under the code
                // passed in.
                bundle.putString("programcode", programCode);
                bundle.putString("programname", programName);
                Intent intent = new Intent(_mActivity, VOPlayerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void setFavorite(boolean favorite) {
        mIsFavorite = favorite;
        mBtnFavorite.setText(getString(favorite ? R.string.detail_favorite_done : R.string.detail_favorite));
        mBtnFavorite.setSelected(favorite);
    }

    private void setSubscribe(boolean subscribe) {
        mIsSubscribe = subscribe;
        // Only the text changes here; the button's visibility is set once in onCreateView.
        mBtnSubscribe.setText(subscribe ? R.string.online_subscribe_cancel : R.string.tv_reminder_booking);
    }

    /** Subscribes to the programme before it comes online (action 1), or cancels that (action 0). */
    private void switchSubscribe() {
        HashMap<String, String> params = new HashMap<String, String>();
        // A subscribed programme sends "0" to cancel; otherwise "1" subscribes.
        params.put("action", mIsSubscribe ? "0" : "1");
        params.put("programcode", mProgramCode);
        EpgServiceRequest.send("sdk_upcomingoperate.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                if (TextUtils.equals(returncode, "0") && getActivity() != null) {
                    // Toggles the state as it stands when the reply arrives, rather than setting a
                    // value.
                    setSubscribe(!mIsSubscribe);
                }
            }
        });
    }

    /** The favourite type the EPG keeps this programme under: "1" a film, "4" a series. */
    protected String getFavoriteType() {
        // Films return "1", and a subclass returns its own type.
        return "1";
    }

    private void switchFavorite() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("contentcode", mContentCode);
        // Deleting needs only the content code. Adding also sends the column and the favourite
        // type.
        if (mIsFavorite) {
            new SDKFavoriteMgr().deleteFavorite(params, new SDKFavoriteMgr.OnDelFavoriteReturnListener() {
                @Override
                public void onDelFavoriteReturn(String returncode, String errormsg) {
                    if (TextUtils.equals(returncode, "0") && getActivity() != null) {
                        setFavorite(false);
                    }
                }
            });
        } else {
            params.put("columncode", mColumnCode);
            params.put("favoritetype", getFavoriteType());
            new SDKFavoriteMgr().addFavorite(params, new SDKFavoriteMgr.OnAddFavoriteReturnListener() {
                @Override
                public void onAddFavoriteReturn(String returncode, String errormsg) {
                    if (TextUtils.equals(returncode, "0") && getActivity() != null) {
                        setFavorite(true);
                    }
                }
            });
        }
    }

    /** Star level is out of ten, the rating bar out of five stars. */
    private void showRatingDialog(View parent) {
        float stars = 0;
        try {
            // A star level of "7" opens the dialog at 3.5 stars; text that is not a number leaves
            // 0.
            stars = Float.parseFloat(mStarLevel) / 2;
        } catch (NumberFormatException e) {
            LogEx.error(LOG_TAG, "star level: " + mStarLevel);
        }
        new VideoDetailRatingDialog(_mActivity, stars, new VideoDetailRatingDialog.VideoDetailRatingListener() {
            @Override
            public void onRatingChanged(float fRatingNum) {
                sendRating(fRatingNum);
            }
        }).show(parent);
    }

    /** Sends the user's stars; the EPG answers the programme's new star level. */
    private void sendRating(float stars) {
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.addParam("programcode", mProgramCode);
        // Converts back to the ten-point scale. 3.5 stars sends 7, and 4.25 stars gives 8.5, which
        // Math.round makes 9.
        request.addParam("rating", String.valueOf(Math.round(stars * 2)));
        // This request doesn't go through the SDK managers, so the address is built from
        // ServerConfig's host, port and frame, and the session cookie is added by hand above.
        String url = String.format("http://%s:%s/iptvepg/%s/sdk_rating.jsp", ServerConfig.getHost(), ServerConfig.getPort(),
                ServerConfig.getFrame());
        request.sendRequest(url, "POST", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String data) {
                try {
                    JSONObject reply = new JSONObject(data);
                    if ("0".equals(reply.optString("returncode")) && getActivity() != null) {
                        // The shown level is replaced by the server's new one, or kept when the
                        // reply has none, so the next dialog opens from it.
                        mStarLevel = reply.optString("starlevel", mStarLevel);
                        mTxtRating.setText(getString(R.string.detail_star_level, mStarLevel));
                        ToastManager.getInstance().showToast(getString(R.string.detail_rating_done));
                    }
                } catch (Exception e) {
                    LogEx.error(LOG_TAG, "rating: " + e.getMessage());
                }
            }

            @Override
            public void onFailReturn(int errorCode, String message) {
                // A network failure is only logged, and the shown level stays as it was.
                LogEx.error(LOG_TAG, "rating failed: " + errorCode + " " + message);
            }
        });
    }

    /** A comment or reply was written: the comments shown take it in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentState state) {
        // Hands the written comment and its comment and reply beans to the layout, which updates
        // the list shown.
        mCommentLayout.notifyComment(state.getComment(), state.getCommentBean(), state.getReplyBean());
    }
}
