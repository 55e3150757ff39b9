/*
 * Runs a small control panel for playback cast to a set-top box: it turns taps into callback
 * events and ends the cast by asking the box where playback stopped. The constructor inflates the
 * views from the stub once. The host then pushes progress, total time and play state in through
 * the public update methods. To exit, content type "2" goes straight to the callback; other types
 * go through one or two DLNA queries. Their answers race a 5-second timer to deliver a single
 * exitPlayFromStb, guarded by exitHandled.
 */
package com.talletia.iptvclient.android.common.player.multiplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.player.activity.VOPlayerActivity;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.dlna.bean.BackplayPositionInfoBean;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;
import com.talletia.iptvclient.android.mobile.remote.activity.RemoteActivity;
import com.talletia.iptvclient.android.mobile.remote.fragment.RemoteControlFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.UserPreference;
import unnamed.LoginState;
import unnamed.LoginInfoHelper;

public class MultiScreenInteractionHelper {
	private Context context;
	private Button exitStbButton;
	private Button remoteControllerButton;
	private ImageView playPauseButton;
	private TextView playTimeText;
	private TextView totalTimeText;
	private SeekBar progressBar;
	private ImageView addVolumeButton;
	private ImageView minVolumeButton;
	/**
	 * Total duration handed to onChangeSeekBar with each user seek; it stays 0 until
	 * setTotalPlayTime is called.
	 */
	private long totalPlayTime;
	/**
	 * Content type "2" disables seeking, skips the position queries on exit and marks the remote
	 * controller as "isTV".
	 */
	private String contentType;
	/**
	 * Set by the first claimExit after an exit attempt starts. Later query results, timeouts or
	 * failures then find it true and do nothing.
	 */
	private boolean exitHandled = false;
	private InteractionCallback callback;
	/**
	 * Mirrors the last state given to updatePlayPauseState; the play/pause button reports it to
	 * the callback without changing it.
	 */
	private boolean playing = false;
	private boolean onlyFullScreen;
	/**
	 * Created lazily and reused; only the task is replaced when a new timeout is scheduled.
	 */
	private Timer timer;
	private TimerTask timerTask;
	private onSettingOffScreen offScreenListener;
	private String programCode;
	public interface onSettingOffScreen {
		void onBeforeRemoteOpen();
	}

	public interface InteractionCallback {
		void exitPlayFromStb(long breakPoint, String telecomcode);
		void onPushPlayAndPause(boolean playing);
		void onAddAndMinVol(boolean isAdd);
		void onChangeSeekBar(int progress, long totalPlayTime);
		void openRemoteControllerCallback();
		void closeCastPage();
	}

	public MultiScreenInteractionHelper(Context context, ViewStub view,
										String contentType, boolean isOnlyFullScreen,
										InteractionCallback callback,
										String programCode) {
		this.context = context;
		this.callback = callback;
		this.contentType = contentType;
		this.onlyFullScreen = isOnlyFullScreen;
		this.programCode = programCode;
		// Every view-touching method after this needs a non-null stub, since a null stub leaves
		// all view fields unset.
		initViews(view);
	}

	public void setOffScreenListener(onSettingOffScreen offScreenListener) {
		this.offScreenListener = offScreenListener;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	private void initViews(ViewStub vs) {
		if (vs == null) {
			LogEx.d(MultiScreenInteractionHelper.class.getSimpleName(), "view is null");
			return;
		}

		View view = vs.inflate();
		exitStbButton = (Button) view.findViewById(R.id.btn_exit_stb_play);
		remoteControllerButton = (Button) view.findViewById(R.id.btn_remote_controller);
		playPauseButton = (ImageView) view.findViewById(R.id.btn_small_screen_play_pause);
		playTimeText = (TextView) view.findViewById(R.id.txtview_small_screen_play_time);
		totalTimeText = (TextView)view.findViewById(R.id.txtview_small_screen_total_time);
		progressBar = (SeekBar)view.findViewById(R.id.bar_small_screen_play_progress);
		addVolumeButton = (ImageView)view.findViewById(R.id.img_add_volume);
		minVolumeButton = (ImageView)view.findViewById(R.id.img_min_volume);

		// Swallow clicks so they do not reach the views underneath
		view.findViewById(R.id.ll_intercept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Mirrors exitPlayback, except that the STB command below is also sent on every tap,
		// whichever exit path was taken.
		exitStbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.closeCastPage();
				if (MultiScreenInteractionHelper.this.contentType.equals("2")) {
					MultiScreenInteractionHelper.this.callback.exitPlayFromStb(-1, "");
				} else {
					// Cleared before a new exit attempt so the first result of this round can
					// claim it again.
					MultiScreenInteractionHelper.this.exitHandled = false;
					UserPreference mLoginPreferenced = new UserPreference(MultiScreenInteractionHelper.this.context.getApplicationContext());
					String loginCpCode = mLoginPreferenced.getPcCode();
					String currentCpCode = LoginInfoHelper.getLoginExtraStatic("BSTV_CP_Code");

					// A non-empty saved CP code that differs from the current login's goes through
					// the transport check first. The timeout starts only once its position query is sent.
					if (!TextUtils.isEmpty(loginCpCode) && !loginCpCode.equals(currentCpCode)) {
						queryStbTransportInfo();
					} else {
						scheduleTimeout();
						queryStbPlayPosition();
					}
				}
				IPTVDLNAMgr.getInstance().sendStbCommand(4101);
			}
		});

		remoteControllerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 openRemoteController();
			}
		});

		playPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback gets the current state, not the requested one, so true means
				// playback is running and should pause.
				if(playing) {
					callback.onPushPlayAndPause(true);

				} else {
					callback.onPushPlayAndPause(false);
				}
			}
		});

		addVolumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onAddAndMinVol(true);
			}
		});

		minVolumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onAddAndMinVol(false);
			}
		});

		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Ignores changes made by setProgress in updateProgress or resetProgress, so only
				// drags by the user reach the callback.
				if (fromUser && !MultiScreenInteractionHelper.this.contentType.equals("2")) {
					LogEx.d(MultiScreenInteractionHelper.class.getSimpleName(), "onProgressChanged" + progress);
					callback.onChangeSeekBar(progress, totalPlayTime);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

	}

	/**
	 * Text values and the bar position arrive already computed; the bar value is applied as given,
	 * with no scaling against totalPlayTime.
	 */
	public void updateProgress(String tPlayTime, String tTotalTime, int sPlayTime) {
		if (playTimeText.getVisibility() != View.VISIBLE) {
			playTimeText.setVisibility(View.VISIBLE);
		}
		if (totalTimeText.getVisibility() != View.VISIBLE) {
			totalTimeText.setVisibility(View.VISIBLE);
		}

		// The slash joins the two labels so they read as "played/total".
		playTimeText.setText(tPlayTime + "/");
		totalTimeText.setText(tTotalTime);
		LogEx.d(MultiScreenInteractionHelper.class.getSimpleName(), "progress" + sPlayTime);
		progressBar.setProgress(sPlayTime);

	}

	public void setTotalPlayTime(long playTimeAll) {
		this.totalPlayTime = playTimeAll;
	}

	public void resetProgress() {
		progressBar.setProgress(0);
		playTimeText.setText(R.string.tv_play_time1);
		totalTimeText.setText(R.string.tv_play_time2);
		// Keeps the bar's enabled state in line with the seek guard, so type "2" content cannot be
		// dragged.
		if (contentType.equals("2")) {
			progressBar.setEnabled(false);
		} else {
			progressBar.setEnabled(true);
		}
	}

	public void updatePlayPauseState(boolean isPause) {
		if(isPause) {
			playing = false;
			playPauseButton.setImageResource(R.drawable.player_btn_play);
		} else {
			playing = true;
			if(playPauseButton.getVisibility() != View.VISIBLE) {
				playPauseButton.setVisibility(View.VISIBLE);
			}
			playPauseButton.setImageResource(R.drawable.player_btn_pause);
		}
	}

	public void exitPlayback() {
		callback.closeCastPage();
		if (contentType.equals("2")) {
			callback.exitPlayFromStb(-1, "");
		} else {
			// Same decision as the exit button: when the saved CP code is non-empty and differs
			// from the login's, the transport check runs first. Otherwise the timeout starts
			// before the position query.
			exitHandled = false;
			UserPreference mLoginPreferenced = new UserPreference(context.getApplicationContext());
			String loginCpCode = mLoginPreferenced.getPcCode();
			String currentCpCode = LoginInfoHelper.getLoginExtraStatic("BSTV_CP_Code");

			if (!TextUtils.isEmpty(loginCpCode) && !loginCpCode.equals(currentCpCode)) {
				queryStbTransportInfo();
			} else {
				scheduleTimeout();
				queryStbPlayPosition();
			}
		}
	}

	/**
	 * Replaces any pending task, so only the newest attempt's 5000 ms timeout can fire. Firing
	 * exits with breakpoint -1 unless a query result claimed the exit first.
	 */
	private void scheduleTimeout() {
		if (null == timer) {
			timer = new Timer();
		}

		if (null != timerTask) {
			timerTask.cancel();
			timerTask = null;
		}
		timerTask = new TimerTask() {
			@Override
			public void run() {
				exitOnce(-1L, "");

			}
		};

		timer.schedule(timerTask, 5 * 1000);
	}

	/**
	 * Stops a pending timeout without marking the exit handled, so a later query result can still
	 * call exitPlayFromStb.
	 */
	public void cancelTimeout() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	/**
	 * 打开遥控器逻辑
	 */

	public void openRemoteController() {
		// Logged-in users get the remote controller; everyone else sees the login dialog instead.
		if (LoginState.isLogin()) {
			if (offScreenListener != null) {
				offScreenListener.onBeforeRemoteOpen();
			}
			callback.openRemoteControllerCallback();


			RemoteControlFragment remoteControlFragment = new RemoteControlFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("SideMenu", false);
			bundle.putBoolean("IsHidePlayBackBtn", true);
			bundle.putBoolean("IsPlayToRemote", true);
			if (contentType.equals("2")) {
				bundle.putBoolean("isTV", true);
			}
			remoteControlFragment.setArguments(bundle);
			// A player activity opens RemoteActivity directly. Any other context receives the
			// prepared fragment through an EventBus FragmentTarget event.
			if (context instanceof VOPlayerActivity) {
				Intent intent = new Intent();
				intent.setClass(context, RemoteActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				final FragmentTarget event = new FragmentTarget();
				event.setToFragment(remoteControlFragment);
				if (onlyFullScreen) {
					// In full-screen-only mode the event is posted 500 ms later on the button's
					// view queue instead of at once.
					remoteControllerButton.postDelayed(new Runnable() {
						@Override
						public void run() {
							EventBus.getDefault().post(event);
						}
					}, 500);
				} else {
					EventBus.getDefault().post(event);
				}
			}
		} else {
			ShowDialog.showLoginDialog(context, false);
		}

	}
	private void queryStbPlayPosition() {
		int result = IPTVDLNAMgr.getInstance().querySTBPlayPosition(new IPTVDLNAMgr.IQuerySTBPositionCallback() {

			@Override
			public void onQueryResult(BackplayPositionInfoBean bean) {
				if (bean == null) {
					LogEx.d(MultiScreenInteractionHelper.class.getSimpleName(), "querySTBPlayPosition bean is null");
					exitOnce(-1L, "");
				} else {
					LogEx.d(MultiScreenInteractionHelper.class.getSimpleName(),
							"querySTBPlayPosition bean = " + bean.toString() + " mStrContentType = "+contentType);
					if (!TextUtils.isEmpty(bean.getTrackURI())) {
						// Splits the track URI query into key/value pairs. For
						// "a=1&telecomcode=X", telecomcode is "X". Pieces without "=" are skipped,
						// and a missing key gives a null code.
						String[] strTrackURI = bean.getTrackURI().split("&");
						Map<String, String> strTrackURIParam = new HashMap<String, String>();
						for (int i = 0; i < strTrackURI.length; i++) {
							String[] temp = strTrackURI[i].split("=");
							if (temp.length >= 2) {
								strTrackURIParam.put(temp[0], temp[1]);
							}
						}
						String mstrTelecomcode = strTrackURIParam.get("telecomcode");
						long breakPoint = parseStbTimeToMillis(bean.getRelTime());
						exitOnce(breakPoint, mstrTelecomcode);
					} else {
						LogEx.d(MultiScreenInteractionHelper.class.getSimpleName(), "querySTBPlayPosition bean.getTrackURI() is null");
						exitOnce(-1L, "");
					}
				}
			}
		});
		LogEx.d(MultiScreenInteractionHelper.class.getSimpleName(), "querySTBPlayPosition result = " + result);
		// A non-zero result means the query could not be sent. The exit is then claimed here and
		// the callback called directly on the current thread, not through runExitOnUiThread.
		if (result != 0) {
			if (claimExit()) {
				callback.exitPlayFromStb(-1L, "");
			}
		}
	}

	/**
	 * No timeout runs during this query; it starts only in queryStbProgramPosition, after the
	 * transport state passes.
	 */
	private void queryStbTransportInfo() {
		IPTVDLNAMgr
				.getInstance()
				.queryTransportInfo(
						new IPTVDLNAMgr.stbTransportCallback() {

							@Override
							public void onTransportInfo(String returncode,
										  String currentTransportState,
										  String currentTransportStatus) {
								LogEx.d(MultiScreenInteractionHelper.class.getSimpleName(), "queryTransportInfo: returncode="
										+ returncode);
								LogEx.d(MultiScreenInteractionHelper.class.getSimpleName(),
										"queryTransportInfo: currentTransportState="
												+ currentTransportState);
								LogEx.d(MultiScreenInteractionHelper.class.getSimpleName(),
										"queryTransportInfo: currentTransportStatus="
												+ currentTransportStatus);

								// Proceeds only when the return code is "0", media is present and
								// no error is reported; any other answer exits with -1.
								if (returncode.equals("0")
										&& !currentTransportState
										.equals("NO_MEDIA_PRESENT")
										&& !currentTransportStatus
										.equals("ERROR_OCCURRED")) {
									queryStbProgramPosition();
								} else {
									exitOnce(-1L, "");
								}
							}
						});
	}

	/**
	 * Expects relTime as plain whole seconds. A value with ":" or null exits with -1, and "90"
	 * becomes 90000 ms.
	 */
	private void queryStbProgramPosition() {
		scheduleTimeout();
		int result = IPTVDLNAMgr.getInstance().querySTBPlayPosition(
				new IPTVDLNAMgr.IQuerySTBPositionCallback() {

					@Override
					public void onQueryResult(BackplayPositionInfoBean bean) {
						Log.e("-----programCode---",programCode);
						if (bean == null) {
							LogEx.d(MultiScreenInteractionHelper.class.getSimpleName(),
									"querySTBPlayPosition bean is null");
							exitOnce(-1L, "");
						} else {
							if(bean.getRelTime() == null || bean.getRelTime().contains(":")){
								exitOnce(-1L, "");
							}else{
								// The breakpoint is kept only when the box reports the same
								// program this helper was built with; another program exits with
								// -1.
								if(programCode.equals(bean.getProgramid())){
									long relTime = -1L;
									try {
										relTime = Long.parseLong(bean.getRelTime()) * 1000;
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									// A relTime that fails to parse leaves relTime at -1, so the
									// callback still fires.
									exitOnce(relTime, "");
								}else{
									exitOnce(-1L, "");
								}
							}
						}
					}
				});
		if (result != 0) {
			exitOnce(-1L, "");
		}
	}

	/**
	 * Synchronized because query callbacks, the Timer thread and click handlers can all reach it.
	 * The first caller after a reset gets true and later callers get false.
	 */
	private synchronized boolean claimExit() {
		if (exitHandled) {
			return false;
		}
		exitHandled = true;
		return true;
	}

	private void exitOnce(long breakPoint, String telecomcode) {
		if (claimExit()) {
			runExitOnUiThread(breakPoint, telecomcode);
		}
	}

	/**
	 * Needs the context to be an Activity; the hop to the UI thread matters because query and
	 * timer callbacks arrive on other threads.
	 */
	private void runExitOnUiThread(final long breakPoint, final String telecomcode) {
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.exitPlayFromStb(breakPoint, telecomcode);
			}
		});
	}

	/**
	 * Returns milliseconds, or 0 for null or empty input. Fields fill from index 0 upward,
	 * fractions are truncated, and "01:02:03.5" gives 3723000.
	 */
	private long parseStbTimeToMillis(String stbTime) {
		if (!TextUtils.isEmpty(stbTime)) {
			String[] temp = stbTime.split(":");
			int[] times = { 0, 0, 0 };		// 小时,分钟,秒钟
			// Fields are read from last to first; a parse failure stops the loop and leaves the
			// earlier fields at 0.
			for (int i = temp.length; i > 0; ) {
				try {
					times[--i] = (int) Double.parseDouble(temp[i]);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

			long breakPointRealTime = times[0] * 3600 + times[1] * 60
					+ times[2];
			return breakPointRealTime * 1000;
		}
		return 0L;
	}
}
