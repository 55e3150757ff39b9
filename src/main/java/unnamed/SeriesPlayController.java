/*
 * Drives playback of one program or series episode. It reads episode numbers from a
 * PlayerBundleBean, asks the play service for per-definition stream URLs, fills an Android Bundle
 * with URLs, auth data and a resume point, and hands it to the embedded player fragment or,
 * without one, to VOPlayerActivity. loadDownloadedTasks starts the flow: when the series' download
 * list returns, startPlayback runs, while loadEpisodes fetches the episode list without waiting
 * for it. As the fragment's series callback, it moves curEpisode forward, back or to the start and
 * reruns startPlayback on the episode found in that list. bundleBean is shared mutable state:
 * selecting an episode rewrites its name, code, episode number and breakpoint before the next
 * request.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.download.Linstener.DownloadListReturnListener;
import com.talletia.androidsdk.download.SDKDownloadMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.play.SDKPlayMgr;
import com.talletia.androidsdk.service.vod.SDKVodMgr;
import com.talletia.fragmentlib.SupportActivity;
import com.talletia.iptvclient.android.common.player.activity.VOPlayerActivity;
import com.talletia.iptvclient.android.common.player.fragment.ControlPlayerFragment;
import com.talletia.iptvclient.android.common.player.fragment.SingleInstantUIPlayerFragment;
import com.talletia.iptvclient.android.mobile.download.helper.tools.DownloadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesPlayController implements ControlPlayerFragment.ISeriesPlayCallBack{
	private String logTag = "SeriesDataModule";
	private Activity activity;
	private PlayerBundleBean bundleBean;
	private ArrayList<EpisodeBean> episodeList;
	private ArrayList<DownloadTask> downloadedTasks;
	private UserPreference userInfo;
	/**
	 * Episode count and current episode number parsed from the bundle; the series callbacks move
	 * curEpisode, and both reportBookmark and the player bundle read it.
	 */
	private int totalEpisodes = 0;
	private int curEpisode = 1;
	/**
	 * Size of the single page that loadEpisodes requests, so a series with more than 500 episodes
	 * has only its first page in episodeList.
	 */
	private int pageSize = 500;
	/**
	 * Set true when the episode list request is sent and false once its reply has been handled,
	 * whether or not it parsed.
	 */
	private boolean isLoading = false;
	private SingleInstantUIPlayerFragment playerFragment;
	public SeriesPlayController(Activity activity, PlayerBundleBean playerBundleBean, SingleInstantUIPlayerFragment fragment) {
		this.activity = activity;
		this.bundleBean = playerBundleBean;
		this.playerFragment = fragment;
		// The fragment must be non-null: it is dereferenced here to register this object for its
		// first, previous and next episode callbacks.
		this.playerFragment.setSeriesPlayCallBack(this);
		initFromBundle();
	}

	/**
	 * Asks for the download list of this series; when that reply arrives playback starts, so a
	 * matching downloaded task can add a local URL. loadEpisodes is sent right after, without
	 * waiting for the reply.
	 */
	public void loadDownloadedTasks( ) {
		SDKDownloadMgr.getInstance().getDownloadList("0", 1, bundleBean.getSeriesProgramCode(), new DownloadListReturnListener() {
			@Override
			public void onDownloadListReturn(String returncode, int errorcode, String errormsg, ArrayList<DownloadTask> downloadTasks) {
			// The reply's list replaces any earlier one even when an error code is returned;
			// startPlayback checks it for null and emptiness.
			downloadedTasks = downloadTasks;
				startPlayback();

			}
		});
		loadEpisodes();
	}
	private void initFromBundle() {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric value, which
        // escapes the constructor.
        totalEpisodes = Integer.parseInt(bundleBean.getEpisodeCount());
        curEpisode = Integer.parseInt(bundleBean.getCurEpisode());
		LogEx.b(logTag,"mCurEpisode="+curEpisode);
        // episodeList starts empty and only loadEpisodes fills it, so episode navigation matches
        // nothing until that reply arrives.
        episodeList = new ArrayList<EpisodeBean>();
        userInfo = new UserPreference(activity);
    }
	
	public void startPlayback() {
        // The bookmark is reported with the current episode number before any URL is requested, so
        // it is sent even if the URL request later fails.
        reportBookmark(bundleBean);
        // Without an embedded fragment the loading dialog covers the wait; closeDialog runs at the
        // end of the URL reply handler in both cases.
        if (playerFragment == null) {
            ((SupportActivity) activity).showGifLoadingDialog();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("programcode", bundleBean.getProgramCode());
        if (!TextUtils.isEmpty(bundleBean.getSeriesProgramCode())) { // the program is an episode of a series
            map.put("programtype", "10");
            map.put("seriesprogramcode", bundleBean.getSeriesProgramCode());
            map.put("authtype", "1");
        } else {
            map.put("programtype", "1");
        }
        map.put("recommendtype", "0");
        map.put("isquerybookmark", "1");

        SDKPlayMgr sdkPlayMgr = new SDKPlayMgr();
        sdkPlayMgr.getMultiDefinitionUrl(map, new SDKPlayMgr.OnMultiDefinitionUrlReturnListener() {

            @Override
            public void onMultiDefinitionUrlReturn(String returncode, String errormsg, String data) {
                LogEx.b(logTag, "onMultiDefinitionUrlReturn returncode=" + returncode + "emsg" + errormsg + ",data =" + data);
                Bundle bundle = new Bundle();
                // Only a return code of "0" fills and launches the bundle; any other code just
                // closes the dialog and nothing plays.
                if (TextUtils.equals(returncode, "0")) {
                    String strAuthid = "-1";
                    String strUrl = "";
                    String columncode = "";
                    String contentcode = "";
                    String programtype = "";
                    // Any exception while parsing, including Integer.valueOf on a non-numeric auth
                    // ID, is logged and ends the attempt without launching the player.
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Entries are scanned in order and later ones win: each non-empty auth ID,
                        // column code, content code, program type and breakpoint overwrites the
                        // value from earlier entries.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objInfo = jsonArray.getJSONObject(i);
                            PlayDefinitionBean playDefinitionBean = PlayDefinitionBean.fromJson(objInfo);
                            if (playDefinitionBean == null) {
                                continue;
                            }
                            if (TextUtils.isEmpty(strUrl) && !TextUtils.isEmpty(playDefinitionBean.getUrl())) {
                                strUrl = playDefinitionBean.getUrl();
                            }
                            // Definitions "4" and "2" both write url_hd, so with entries 4 then 2
                            // the URL of entry 2 is kept; "1" fills url_sd, and other definition
                            // values add no URL key.
                            if ("4".equals(playDefinitionBean.getDefinition()) && !TextUtils.isEmpty(playDefinitionBean.getUrl())) {
                                bundle.putString("url_hd", playDefinitionBean.getUrl());
                            } else if ("1".equals(playDefinitionBean.getDefinition()) && !TextUtils.isEmpty(playDefinitionBean.getUrl())) {
                                bundle.putString("url_sd", playDefinitionBean.getUrl());
                            } else if ("2".equals(playDefinitionBean.getDefinition()) && !TextUtils.isEmpty(playDefinitionBean.getUrl())) {
                                bundle.putString("url_hd", playDefinitionBean.getUrl());
                            }
                            // bookmarktype is written inside the loop, so it is set only when at
                            // least one entry parses.
                            bundle.putString("bookmarktype", "1");
                            if (!TextUtils.isEmpty(playDefinitionBean.getBreakpoint())) {
                                bundle.putString("bookmark_breakpoint", playDefinitionBean.getBreakpoint());
                            }

                            if (!TextUtils.isEmpty(playDefinitionBean.getAuthId())) {
                                strAuthid = playDefinitionBean.getAuthId();
                            }
                            if (!TextUtils.isEmpty(playDefinitionBean.getColumnCode())) {
                                columncode = playDefinitionBean.getColumnCode();
                            }
                            if (!TextUtils.isEmpty(playDefinitionBean.getContentCode())) {
                                contentcode = playDefinitionBean.getContentCode();
                            }
                            if (!TextUtils.isEmpty(playDefinitionBean.getProgramType())) {
                                programtype = playDefinitionBean.getProgramType();
                            }
                        }
                        bundle.putString("columncode", columncode);
                        bundle.putString("contentcode", contentcode);
                        // strAuthid starts at "-1" and only non-empty values replace it, so when
                        // no entry supplies an auth ID the stored authid is -1.
                        if (!TextUtils.isEmpty(strAuthid)) {
                            bundle.putInt("authid", Integer.valueOf(strAuthid));
                        } else {
                            bundle.putInt("authid", -1);
                        }
                        bundle.putString("auth_contenttype", programtype);

                        if (bundleBean != null) {
                            // The DLNA URI combines the reply's column code, content code and
                            // program type with the bundle's program code and name.
                            bundle.putString("playuri4dlna", DlnaUriBuilder.build(columncode, bundleBean.getProgramCode(), programtype, contentcode, bundleBean.getProgramName(), ""));
                            bundle.putString("programname", bundleBean.getProgramName());
                            bundle.putString("programcode", bundleBean.getProgramCode());
                            bundle.putInt("curepisode", Integer.valueOf(curEpisode));
                            bundle.putInt("allepisodes", Integer.valueOf(bundleBean.getEpisodeCount()));
                            // A local URL is looked up only for series episodes, and only when the
                            // download list reply has arrived with at least one task.
                            if (!TextUtils.isEmpty(bundleBean.getSeriesProgramCode()) && null != downloadedTasks && downloadedTasks.size() > 0) {
                                DownloadTask downloadedTask = findDownloadedTask(bundleBean.getProgramCode(), downloadedTasks);
                                // A non-empty string returned for the matched task is stored under
                                // url_nav alongside the stream URLs.
                                if (downloadedTask != null && !DownloadUtil.a(downloadedTask)) {
                                    String localPlayURL = SDKDownloadMgr.getInstance().a(1, downloadedTask);
                                    if (!TextUtils.isEmpty(localPlayURL)) {
                                        bundle.putString("url_nav", localPlayURL);
                                    }
                                }
                            }
                            // An empty or "0" breakpoint in the bean sends the request to the
                            // server; any other value is used directly. Either path replaces the
                            // breakpoint copied from the definition entries, except when
                            // queryBookmark finds no EPG address.
                            if (TextUtils.isEmpty(bundleBean.getBookmarkBreakpoint()) || TextUtils.equals(bundleBean.getBookmarkBreakpoint(), "0")) {
                                queryBookmark(bundle);
                            } else {
                                bundle.putString("bookmark_breakpoint", bundleBean.getBookmarkBreakpoint());
                                launchPlayer(bundle);
                            }

                        }

                    } catch (Exception e) {
                        LogEx.d(logTag, e.getMessage());

                    }

                }
                ((SupportActivity) activity).closeDialog();
            }
        });
    }
	private void queryBookmark(final Bundle bundle) {
        // Without an EPG host and port the bundle is launched as is, keeping any breakpoint copied
        // from the definition reply.
        if (TextUtils.isEmpty(ServerConfig.getEpgIp())
                || TextUtils.isEmpty(ServerConfig.getEpgPort())) {
            LogEx.c(logTag, "sdkQueryBookmark:epg ip or port is empty.");
            launchPlayer(bundle);
        } else {
            String url = "http://{epgdomain}"
                    + URL_GET_USER_BOOKMARK_VALUE + "contentcode="
                    + bundle.getString("contentcode", "") + "&columncode="
                    + bundle.getString("columncode", "") + "&bookmarktype="
                    + bundle.getString("auth_contenttype", "") + "&binduserid="
                    + userInfo.getUserId() + "&copyright=";
            url = url.replace("{epgdomain}", ServerConfig.getEpgIp()+":"+ServerConfig.getEpgPort());
            url = url.replace("{frame}", ServerConfig.getFrame());
            LogEx.b(logTag, "sdkQueryBookmark url = " + url);
            SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
            // The cookie held by ServerConfig is sent as the Cookie header of the request.
            sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
            sdkNetHTTPRequest.sendRequest(url, "GET",
                    new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                        @Override
                        public void onFailure(int arg0, String arg1) {
                            LogEx.b(logTag, "sdkQueryBookmark  onDataReturn,arg0= " + arg1 + " ,arg1=" + arg0);
                            // On failure the bean's own breakpoint is used, which is empty or "0"
                            // here because only such values lead into queryBookmark.
                            bundle.putString("bookmark_breakpoint", bundleBean.getBookmarkBreakpoint());
                            launchPlayer(bundle);
                        }

                        @Override
                        public void onSuccess(final String arg0) {
                            LogEx.b(logTag, "sdkQueryBookmark:  onDataReturn,arg0= " + arg0);
                            // Defaults to "0", so a non-zero return code, malformed JSON or a
                            // missing breakpoint key still launches the player, from that value.
                            String mStrBookMarkBreakPoint = "0";
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                if (jsonObject.getString("returncode").equals("0")) {
                                    mStrBookMarkBreakPoint = jsonObject.getString("breakpoint");
                                    LogEx.e(logTag, "mStrBookMarkBreakPoint == " + mStrBookMarkBreakPoint);
                                }
                            } catch (Exception e) {
                                LogEx.d(logTag, "ecxeption = "
                                        + e.getMessage());
                            }
                            bundle.putString("bookmark_breakpoint", mStrBookMarkBreakPoint);
                            launchPlayer(bundle);
                        }

                    });
        }
    }
	
	private void launchPlayer(Bundle bundle) {
        // With an embedded fragment the stream starts in place; otherwise a new VOPlayerActivity
        // receives the bundle as extras plus a fromActivityName marker, started in a new task.
        if(playerFragment!=null){
			LogEx.b(logTag, "startPlay");
			playerFragment.startPlay(bundle);
        }else{
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.putExtra("fromActivityName", "MultiPlayActivity");
            intent.setClass(activity, VOPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
	
	private void loadEpisodes() {
        isLoading = true;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageno", "1");
        map.put("numperpage", String.valueOf(pageSize));
        map.put("seriesprogramcode", bundleBean.getSeriesProgramCode());
        SDKVodMgr sdkVODMgr = new SDKVodMgr();
        sdkVODMgr.getSeriesChildList(map,
                new SDKVodMgr.OnSeriesChildListReturnListener() {
                    @Override
                    public void onSeriesChildListReturn(String returnCode,
                                  String returnDesc,
                                  String programList) {
                        LogEx.b(logTag, "returncode : " + returnCode
                                + " ,  errormsg : " + returnDesc + " , data : "
                                + programList);
                        // Parsed episodes are appended and the list is never cleared, so repeated
                        // calls add duplicates and selectEpisodeFromList takes the first match.
                        // Entries that fromJson turns into null are skipped, and a non-zero code
                        // leaves the list unchanged.
                        if (TextUtils.equals(returnCode, "0")) {
                            EpisodeBean epEpisodeBean;
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        programList);
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objInfo = jsonArray
                                            .getJSONObject(i);
                                    epEpisodeBean = EpisodeBean.fromJson(objInfo);
                                    if (epEpisodeBean != null) {
                                        episodeList.add(epEpisodeBean);
                                    }

                                }

                            } catch (Exception e) {
                                // An exception part way through the array keeps the episodes
                                // already added.
                                LogEx.d(logTag, e.getMessage());
                            }
                        }
                        isLoading = false;
                    }
                });

    }
	
	private DownloadTask findDownloadedTask(String programCode, ArrayList<DownloadTask> listDownloaded) {
        DownloadTask resultTask = null;
        // A null list or an empty program code yields null without searching.
        if (listDownloaded == null || TextUtils.isEmpty(programCode)) {
            return null;
        }
        for (int i = 0; i < listDownloaded.size(); i++) {
            // Matching is by prefix of the task's taskID, so program code P matches any taskID
            // beginning with P, and the first such task in list order is returned.
            if (listDownloaded.get(i).taskInfo.get("taskID").startsWith(programCode)) {
                resultTask = listDownloaded.get(i);
                break;
            }
        }
        return resultTask;
    }
	/**
	 * override method
	 */
	@Override
	public void onPlayFirstEpisode() {
		curEpisode = 1;
		// If episode 1 is missing from the list, onPlayNextEpisode walks forward to the first
		// listed episode, or resets to 1 without playing when none is found.
		if(selectEpisodeFromList()) {
			startPlayback();
		} else{
			onPlayNextEpisode();
		}
	}

	@Override
	public void onPlayLastEpisode() {
		// If the previous episode is not in the list, earlier episodes are tried in turn. If none
		// is found down to episode 1, onPlayNextEpisode moves forward from there.
		curEpisode--;
		// From episode 1 the decrement gives 0, which no entry matches, so control passes to
		// onPlayNextEpisode, which tries episode 1 again.
		if(selectEpisodeFromList()) {
			startPlayback();
		} else if(curEpisode > 1) {
			onPlayLastEpisode();
		} else{
			onPlayNextEpisode();
		}
	}

	@Override
	public void onPlayNextEpisode() {
		curEpisode++;
		LogEx.b(logTag,"onPlayNextEpisode CurEpisode =" + curEpisode);
		// Passing the last episode resets curEpisode to 1 but starts nothing, so playback stops
		// after the final episode. Each unlisted episode number costs one more recursive call.
		if(curEpisode > totalEpisodes){
			LogEx.b(logTag,"the last episode");
			curEpisode = 1;
		} else if(selectEpisodeFromList()) {
			startPlayback();
		} else{
			onPlayNextEpisode();
		}
	}

	private boolean selectEpisodeFromList() {
		boolean isAble = false;
		for (EpisodeBean epsiodeItems : episodeList) {
			// Indexes compare as exact strings, so an entry indexed "07" does not match episode 7.
			if(TextUtils.equals(epsiodeItems.getEpisodeIndex(),String.valueOf(curEpisode))){
				LogEx.b(logTag, "isAbleToPlayNextEpsiode CurEpisodeName =" + epsiodeItems.getEpisodeName());
				String programName = epsiodeItems.getEpisodeIndex();
				// Single-character indexes get a leading zero: index "7" with name N becomes "07
				// N", while "12" gives "12 N".
				if(programName.length() == 1){
					programName = "0" + programName;
				}
				programName = programName + " ";
				programName = programName + epsiodeItems.getEpisodeName();
				bundleBean.setProgramName(programName);
				bundleBean.setCurEpisode(String.valueOf(curEpisode));
				bundleBean.setProgramCode(epsiodeItems.getProgramCode());
				// The resume point is reset to "0" so startPlayback asks the server for this
				// episode's bookmark instead of reusing the previous one.
				bundleBean.setBookmarkBreakpoint("0");
				isAble = true;
				break;
			}
		}
		return isAble;
	}
	/**
	 * Uploads a bookmark of type "4" whose breakpoint is the current episode number, with the
	 * bundle's content and column codes; startPlayback passes the controller's own bean.
	 */
	private void reportBookmark(PlayerBundleBean bundleBean) {
		HashMap<String, String> bookMarkParams = new HashMap<String, String>();
		bookMarkParams.put("contentcode", bundleBean.getContentCode());
		bookMarkParams.put("breakpoint", String.valueOf(curEpisode));
		bookMarkParams.put("columncode", bundleBean.getColumnCode());
		bookMarkParams.put("bookmarktype", "4");

		BookmarkUploader.upload((Map) bookMarkParams);
	}
	// path of the user bookmark query on the EPG server
	private static final String URL_GET_USER_BOOKMARK_VALUE = "/iptvepg/{frame}/getuserbookmark.jsp?";

}
