package com.talletia.iptvclient.android.common.player.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.common.CommonInputDialog;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.StbSelectDialogNew;
import com.talletia.iptvclient.android.common.function.manager.AuthManager;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;
import com.talletia.iptvclient.android.mobile.order.helper.PayManager;
import com.talletia.iptvclient.android.mobile.order.phone.OrderDialogActivity;
import com.talletia.iptvclient.android.mobile.order.phone.PhoneOrderCallback;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;
import unnamed.AuthRequestBean;
import unnamed.ChildLockHelper;
import unnamed.LoginPromptHelper;
import unnamed.LoginState;
import unnamed.PayResultBean;
import unnamed.PayResultEvent;
import unnamed.PlayerCommandEvent;
import unnamed.ServiceConfig;
import unnamed.ToastHelper;
import unnamed.UserPreference;

public class UIPlayerFragment extends ControlPlayerFragment implements View.OnClickListener, IFloatWinReleasePlayer, MultiScreenInteractionHelper.InteractionCallback {

	private RelativeLayout mRlayoutBottomFull;
	private RelativeLayout mRlayoutBottomSmall;
	private ImageView mImgviewPauseSmall;
	private ImageView mImgviewPauseFull;
	private SeekBar mSeekbarProgressFull;
	private SeekBar mSeekbarProgressSmall;
	private Button mBtnMultiRateVideoFull;
	private Button mBtnMultiRateVideoSmall;
	
	private ViewStub mvewstubPushToTvPlay;
	
	private RelativeLayout mRlayoutVolumeFull;
	private RelativeLayout mRlayoutVolumeSmall;
	
	private LelinkPlayer leLinkPlayer;
	private boolean mIsPush = false;
	private long lLastClickTime = 0;
	private Bundle mPlayingBundle;
	private TextView mTxtvewPlayTitle;
	private AuthManager mAuthManager;
	private RelativeLayout mllayoutShowOrder;
	private UserPreference mPreference;
	private MultiScreenInteractionHelper mMultiScreenInteractionHelper;
	
	private boolean mIsShowChildLock;
	public boolean isOffScreen;
	
	public OrientationEventListener mOrEventListener;
	
	public StbSelectDialogNew mStbSelectDialog;
	
	
	/**
	 * Handles an order or auth outcome. Code 0 resumes through resumeAfterOrdered, and any other
	 * code falls back to local handling. Only content types "2" and "4" are handled; other types
	 * do nothing.
	 */
	private void dealPayResult(int returnCode) {
		if (mstrContentType.equals("2")) {
			LogEx.debug("UIPlayerFragment", "payCallback");
			if (returnCode == 0) {
				resumeAfterOrdered();
			} else {
				LogEx.debug("UIPlayerFragment", "subscribe fail");
				// With a positive preview value, playback stops if the order hint is visible;
				// otherwise play() starts again.
				if (mPreviewTimeOrSitComNO > 0) {
					if (mllayoutShowOrder.getVisibility() == View.VISIBLE) {
						showOrHideControlView(View.GONE);
						isOpenFloat = false;
						// Code 8 keeps the order hint and its flags as they are. Any other failure
						// code hides the hint, restores the controls and, outside full screen, the
						// float window. In both cases isOpenFloat is cleared and the video is
						// stopped.
						if (8 == returnCode) {
							// 不退出
						} else {
							mllayoutShowOrder.setVisibility(View.GONE);
							isShowOrderHint = false;
							showOrHideControlView(View.VISIBLE);
							if (!mIsFullScreen) {
								setFloatVisibility(true);
							}
						}
						LogEx.debug("UIPlayerFragment", "stopVideo()");
						stopVideo();
					} else {
						LogEx.debug("UIPlayerFragment", "play()");
						play();
					}
				} else {
					play();
				}
			}
		} else if (mstrContentType.equals("4")) {
			if (returnCode == 0) {
				resumeAfterOrdered();
			} else {
				play();
			}
		}
	}

	/**
	 * TVOD 点击购买。。
	 */
	private void orderTvod() {
		Bundle bundle = mPlayingBundle;
		boolean hasChannelLock = false;
		boolean hasRatingLock = false;

		String contentCode = bundle.getString("contentcode");
		String ratingId = bundle.getString("ratingid");
		LogEx.debug("UIPlayerFragment", "contentcode:" + contentCode + ", ratingid:"
				+ ratingId);
		// The throttle runs before the lock checks, so a repeat tap within 5000 ms drops the whole
		// order attempt, including the password prompt.
		if (operationTimeLimit())
			return;

		if (contentCode != null && !TextUtils.isEmpty(contentCode)) {
			hasChannelLock = ChildLockHelper.isContentLocked(contentCode);
		}
		if (ratingId != null && !TextUtils.isEmpty(ratingId)) {
			hasRatingLock = ChildLockHelper.isRatingLocked(ratingId, mActivity);
		}

		// The lock is enforced only while mIsShowChildLock is set. On a correct password, the
		// dialog starts the same auth itself.
		if (mIsShowChildLock && (hasChannelLock || hasRatingLock)) {
			tvodPasswordCheck(mActivity);
		} else {
			pause();
			AuthRequestBean bean = new AuthRequestBean();
			bean.setProgramName(String.valueOf(mTxtvewPlayTitle.getText()));
			bean.setTelecomCode(mstrTelecomCode);
			bean.setContentType("4");// 购买的是点播
			bean.setColumnCode(mstrColumnCode);
			bean.setProgramCode(mstrPrevueCode);
			bean.setRecommendType(mstrRecommendType);
			// Every order path writes its own callback into the static
			// OrderDialogActivity.orderReturncallback, so order-dialog results reach only the most
			// recent caller. Success is posted on EventBus as a PayResultEvent, while failures go
			// straight to dealPayResult.
			mAuthManager = new AuthManager(mActivity, bean,
					new PayManager.IPayCallback() {
						@Override
						public void onResult(PayResultBean bean) {
							PayResultEvent event = new PayResultEvent();
							event.setPayResult(bean);
							EventBus.getDefault().post(event);
						}

						@Override
						public void onFailure(int returnCode, String returnMsg) {
							dealPayResult(returnCode);
						}
					}, new AuthManager.LockScreenListener() {
						@Override
						public void lockScreen(boolean islock) {
							// Orientation sensing is off while the auth UI locks the screen and is
							// turned back on when it unlocks.
							if (islock) {
								// 关闭横竖屏感应
								if (null != mOrEventListener) {
									mOrEventListener.disable();
								}
							} else {
								if (null != mOrEventListener) {
									mOrEventListener.enable();
								}
							}

						}
					});

			OrderDialogActivity.orderReturncallback = new PhoneOrderCallback() {
				@Override
				public void onOrderResult(int returnCode, String returnMsg) {
					dealPayResult(returnCode);
				}
			};

			mAuthManager.setParentView(mRlayoutPlayerContainer);
			mAuthManager.startAuth();
		}
	}

	/**
	 * On a password match for types "1", "10" or "14", playback pauses and full screen is left
	 * when mIsNeedSwitch is set. monPromptOrderListener is notified for every type.
	 */
	protected void vodPasswordCheck(final Context context) {
		final CommonInputDialog mInputDialog = new CommonInputDialog(context);
		mInputDialog.setTitle(R.string.enter_passsword_check);
		final EditText editText = mInputDialog.getEnterContent();
		mInputDialog.setPositiveButton(R.string.common_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (editText.getText().toString().equals(mPreference.getChildLockPassword())) {
							closeSoftInput(editText, context);
							mInputDialog.dismiss();
							if (mstrContentType.equals("1") || mstrContentType.equals("10") || mstrContentType.equals("14")) {
								pause();
								if(mIsNeedSwitch && mIsFullScreen){
									skipToSmallScreen();
								}								
							}
							monPromptOrderListener.onpPromptOrder();
						} else {
							// When Innovative_Service_Flag is "2", a wrong password just closes
							// the dialog with no retry. Otherwise the field is cleared, an error
							// is shown and the dialog stays open.
							if("2".equals(ServiceConfig.getValue("Innovative_Service_Flag"))){
								closeSoftInput(editText, context);
								mInputDialog.dismiss();
							}else{
								editText.setText("");
								mInputDialog.showTips(context.getResources()
										.getString(R.string.limitpwd_is_wrong));
							}

						}
					}
				});

		mInputDialog.setNegativeButton(R.string.common_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mInputDialog.dismiss();
						closeSoftInput(editText, context);
					}
				});
		// Back and outside touches can't close the dialog, so it only closes through OK or Cancel,
		// and both paths hide the keyboard.
		mInputDialog.setCancelable(false);
		mInputDialog.setCanceledOnTouchOutside(false);
		mInputDialog.show();
	}

	/**
	 * The auth request is built from the first entry of playChannelList with content type "2". The
	 * lock-screen listener does nothing here, so orientation sensing stays on during auth.
	 */
	protected void channelPasswordCheck(final Context context) {
		final CommonInputDialog mInputDialog = new CommonInputDialog(context);
		mInputDialog.setTitle(R.string.enter_passsword_check);
		final EditText editText = mInputDialog.getEnterContent();
		mInputDialog.setPositiveButton(R.string.common_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (editText.getText().toString().equals(mPreference.getChildLockPassword())) {
							closeSoftInput(editText, context);
							mInputDialog.dismiss();
							pause();
							AuthRequestBean bean = new AuthRequestBean();
							bean.setColumnCode(playChannelList.get(0).getColumnCode());
							bean.setProgramCode(playChannelList.get(0).getChannelCode());
							bean.setContentType("2");
							bean.setTelecomCode(playChannelList.get(0).getTelecomCode());
							bean.setProgramName(playChannelList.get(0).getChannelName());
							bean.setRecommendType(mstrRecommendType);

							mAuthManager = new AuthManager(mActivity, bean,
									new PayManager.IPayCallback() {
										@Override
										public void onResult(PayResultBean bean) {
											PayResultEvent event = new PayResultEvent();
											event.setPayResult(bean);
											EventBus.getDefault().post(event);
										}

										@Override
										public void onFailure(int returnCode,
												String returnMsg) {
											LogEx.debug("UIPlayerFragment", "payCallback");
											dealPayResult(returnCode);
										}
									}, new AuthManager.LockScreenListener() {
										@Override
										public void lockScreen(boolean islock) {
											
										}
									});

							OrderDialogActivity.orderReturncallback = new PhoneOrderCallback() {
								@Override
								public void onOrderResult(int returnCode,
										String returnMsg) {
									dealPayResult(returnCode);
								}
							};

							mAuthManager.setParentView(mRlayoutPlayerContainer);
							mAuthManager.startAuth();
						} else {
							if("2".equals(ServiceConfig.getValue("Innovative_Service_Flag"))){
								closeSoftInput(editText, context);
								mInputDialog.dismiss();
							}else{
								editText.setText("");
								mInputDialog.showTips(context.getResources()
										.getString(R.string.limitpwd_is_wrong));
							}

						}
					}
				});

		mInputDialog.setNegativeButton(R.string.common_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mInputDialog.dismiss();
						closeSoftInput(editText, context);
					}
				});
		mInputDialog.setCancelable(false);
		mInputDialog.setCanceledOnTouchOutside(false);
		mInputDialog.show();
	}

	protected void tvodPasswordCheck(final Context context) {
		final CommonInputDialog mInputDialog = new CommonInputDialog(context);
		mInputDialog.setTitle(R.string.enter_passsword_check);
		final EditText editText = mInputDialog.getEnterContent();
		mInputDialog.setPositiveButton(R.string.common_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (editText.getText().toString().equals(mPreference.getChildLockPassword())) {
							closeSoftInput(editText, context);
							mInputDialog.dismiss();
							pause();
							AuthRequestBean bean = new AuthRequestBean();
							bean.setProgramName(String.valueOf(mTxtvewPlayTitle
									.getText()));
							bean.setTelecomCode(mstrTelecomCode);
							bean.setContentType("4");
							bean.setColumnCode(mstrColumnCode);
							bean.setProgramCode(mstrPrevueCode);
							mAuthManager = new AuthManager(mActivity, bean,
									new PayManager.IPayCallback() {
										@Override
										public void onResult(PayResultBean bean) {
											PayResultEvent event = new PayResultEvent();
											event.setPayResult(bean);
											EventBus.getDefault().post(event);
										}

										@Override
										public void onFailure(int returnCode,
												String returnMsg) {
											dealPayResult(returnCode);
										}
									}, new AuthManager.LockScreenListener() {
										@Override
										public void lockScreen(boolean islock) {
											if (islock) {
												// 关闭横竖屏感应
												if (null != mOrEventListener) {
													mOrEventListener.disable();
												}
											} else {
												if (null != mOrEventListener) {
													mOrEventListener.enable();
												}
											}

										}
									});

							OrderDialogActivity.orderReturncallback = new PhoneOrderCallback() {
								@Override
								public void onOrderResult(int returnCode,
										String returnMsg) {
									dealPayResult(returnCode);
								}
							};

							mAuthManager.setParentView(mRlayoutPlayerContainer);
							mAuthManager.startAuth();

						} else {
							if("2".equals(ServiceConfig.getValue("Innovative_Service_Flag"))){
								closeSoftInput(editText, context);
								mInputDialog.dismiss();
							}else{							
								editText.setText("");
								mInputDialog.showTips(context.getResources()
										.getString(R.string.limitpwd_is_wrong));
							}

						}
					}
				});

		mInputDialog.setNegativeButton(R.string.common_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mInputDialog.dismiss();
						closeSoftInput(editText, context);
					}
				});
		mInputDialog.setCancelable(false);
		mInputDialog.setCanceledOnTouchOutside(false);
		mInputDialog.show();
	}

	private void closeSoftInput(final EditText mEditText,
			final Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only while the input method is active, using the edit text's
		// window token.
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	/**
	 * Returns true for a call made within 5000 ms of the last accepted one. Rejected calls don't
	 * move the timestamp: with clicks at 0, 3000 and 6000 ms, the 3000 ms click is rejected and
	 * the 6000 ms click is accepted, since 6000 - 0 > 5000.
	 */
	private boolean operationTimeLimit() {
		boolean result = false;
		long lCurOperateTime = System.currentTimeMillis();
		if (lCurOperateTime - lLastClickTime <= 5000) {
			LogEx.info("UseeTv", "Operate limit,less than 5000(ms)!");
			result = true;
		} else {
			lLastClickTime = lCurOperateTime;
		}
		return result;
	}

	/**
	 * 鉴权成功之后 恢复 可以播放的标志 开始播放
	 */
	public void resumeAfterOrdered() {
		// The auth id is reset and the controls are re-enabled before choosing how to start
		// playback.
		miAuthId = 0;
		mbIsCouldPlay = true;
		showPushBtn();
		mImgviewPauseFull.setEnabled(true);
		mImgviewPauseSmall.setEnabled(true);
		mSeekbarProgressFull.setEnabled(true);
		mSeekbarProgressSmall.setEnabled(true);
		// With a positive preview value, non-series types call play(). Series types ("10"/"14")
		// start from scratch on first play. Leaving definition "5" for another one on mobile data
		// shows the network hint and marks an episode switch instead of playing; otherwise the
		// player just resumes.
		if (mPreviewTimeOrSitComNO > 0) {
			if (!mstrContentType.equals("10") && !mstrContentType.equals("14")) {// 不是连续剧
				play();
			} else {
				if (mFirstPlay) {
					showWaitDialog();
					initVideoView();
					startPlay();
				} else if ("5".equals(mstrLastDefiniton)
						&& !"5".equals(mstrDefinitonType)
						&& isMobileConnected()) {
					showNetworkHint(true);
					mbIsEpisodeSwitch = true;
				} else {
					playerStart();
				}
			}
		} else {
			// Without a preview value, a first play starts from scratch. Later calls restart only
			// type "2" (channel) playback, and other types do nothing.
			if (mFirstPlay) {
				if (mstrContentType.equals("10") || mstrContentType.equals("14")) {
					updateSeriesBtn();
				}
				showWaitDialog();
				initVideoView();
				startPlay();
			} else {
				if ("2".equals(mstrContentType)) {
					startChannelPlay();
				}
			}
		}
	}

	/**
	 * 全屏播放状态下 投屏按钮操作相关的事件
	 */
	private void setSTBInFullScreen() {
		if(mStbSelectDialog != null){
		    if(mStbSelectDialog.isShowing()){
		        mStbSelectDialog.dismiss();
		    }else{
		        mStbSelectDialog.show();
		        mStbSelectDialog.startScan();
		    }
		}
	}

	/**
	 * 小屏播放状态下 投屏按钮操作相关的事件
	 */
	private void setSTBInSmallScreen() {
		if(mStbSelectDialog != null){
            if(mStbSelectDialog.isShowing()){
                mStbSelectDialog.dismiss();
            }else{
                mStbSelectDialog.show();
                mStbSelectDialog.startScan();
            }
        }
	}

	/**
	 * 全屏播放状态下 播放画质切换相关的操作
	 */
	private void selectVideoInFullScreen() {
		// The popup is anchored at the button's x position in the window and raised by the bottom
		// bar's height.
		if (mVideoWindow != null) {
			if (mVideoWindow.isShowing()) {
				mVideoWindow.dismiss();
			} else {
				int iX = 0;
				int[] location = new int[2];
				mBtnMultiRateVideoFull.getLocationInWindow(location);
				iX = location[0];
				mVideoWindow.show(mlistDefinitionType, mstrDefinitonType,
						mRlayoutFullScreenControl, Gravity.LEFT
								| Gravity.BOTTOM, iX,
						mRlayoutBottomFull.getHeight());
			}
		}
	}

	/**
	 * 在小屏播放状态下 画质切换相关的操作
	 */
	private void selectVideoInSmallScreen() {
		if (mVideoWindow != null) {
			if (mVideoWindow.isShowing()) {
				mVideoWindow.dismiss();
			} else {
				int iX = 0;
				int iY = 0;
				int[] location = new int[2];
				mBtnMultiRateVideoSmall.getLocationInWindow(location);
				iX = location[0];
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) getActivity()
						.getSystemService(Context.WINDOW_SERVICE);
				windowManager.getDefaultDisplay().getMetrics(dm);
				if (mPlayerUICallBack != null) {
					// The Gravity.BOTTOM offset is measured up from the screen bottom. For
					// example, a 1920 px screen, container at y=200, small player 600 px high and
					// a 100 px bar gives 1920 - 800 + 100 = 1220, which puts the popup just above
					// the bar. Nothing is shown while mPlayerUICallBack is null.
					iY = dm.heightPixels
							- (mPlayerUICallBack.getContainerY() + mPlayerUICallBack
									.getSmallScreenHeight())
							+ mRlayoutBottomSmall.getHeight();
					mVideoWindow.show(mlistDefinitionType, mstrDefinitonType,
							mRlayoutSmallScreenControl, Gravity.LEFT
									| Gravity.BOTTOM, iX, iY);
				}
			}
		}

	}

	/*
	 * 展示音量控制栏
	 */
	@Override
	protected void showVoiceLayout() {
		mRlayoutVolumeFull.setVisibility(View.VISIBLE);
		mRlayoutVolumeSmall.setVisibility(View.VISIBLE);
	}

	/*
	 * 隐藏音量控制栏
	 */
	@Override
	protected void hideVoiceLayout() {
		mRlayoutVolumeFull.setVisibility(View.GONE);
		mRlayoutVolumeSmall.setVisibility(View.GONE);
	}

	/**
	 * 投屏
	 */
	@Override
	protected void sendPlay() {
	    // mIsInSTB is set before any check, so it stays true even when the URL is empty or a login
	    // prompt appears; exitFromStb depends on it.
	    mIsInSTB = true;
	    final String strUrlDLNATemp = m_strURI4DLNA;
	    if (TextUtils.isEmpty(strUrlDLNATemp)) {
	    	ToastHelper.getInstance().showToast(R.string.dlna_is_null);
	    } else {
	    	LelinkServiceInfo lelinkServiceInfo = null;
	    	List<LelinkServiceInfo> lists = leLinkPlayer
	    			.getConnectLelinkServiceInfos();
	    	if(lists != null && lists.size() != 0){
	    		// When several Lelink devices are connected, the last one in the list is used.
	    		lelinkServiceInfo = lists.get(lists.size()-1);
	    	}
	    	// 没有已连接的设备时：未登录则提示登录，已登录则弹出设备选择框
	    	if (lelinkServiceInfo == null && IPTVDLNAMgr.getInstance().getCurrentDevice() == null) {
	    		// Not logged in with the prompt disabled: return silently, without a dialog.
	    		if(!LoginState.isLoggedIn()){
	    			if(LoginPromptHelper.isPromptDisabled()){
	    				return;
	    			}else{
	    				// 全屏时先切回小屏
                        if(mIsFullScreen){
                            skipToSmallScreen();
                        }
	    				ShowDialog.showLoginDialogWithListener(mActivity, new ShowDialog.IDialogListener() {
	    					
	    					@Override
	    					public void onLoginCancel() {
	    					}
	    					
	    					@Override
	    					public void onLoginClick() {
	    						EventBus.getDefault().post(new PlayerCommandEvent("pause"));
	    					}

							@Override
							public void onDismiss() {
								
							}
	    				});
	    			}
	    		}else{
	    			// mIsPush is set before the device picker opens, whichever screen mode is
	    			// active.
	    			mIsPush = true;
	    			if (mIsFullScreen) {
                        setSTBInFullScreen();
	    			} else {
                        setSTBInSmallScreen();
	    			}
	    		}
	    	} else {
	    		if(!LoginState.isLoggedIn()){
	    			showLoginDialog();
	    		}else{
	    			LogEx.debug("UIPlayerFragment", "投VOD_PLAY_URI_4_DLNA = " + strUrlDLNATemp);
	    			// A connected Lelink device takes priority over the DLNA manager's current
	    			// device.
	    			if (lelinkServiceInfo != null) {
	    				LogEx.debug("UIPlayerFragment","乐播投屏");
	    				LelinkPlayerInfo lelinkPlayerInfo = null;
	    				lelinkPlayerInfo = new LelinkPlayerInfo();
	    				lelinkPlayerInfo.setLelinkServiceInfo(lelinkServiceInfo);
	    				// 这里的type指的是传入的视频类型：视频、音频、图片
	    				lelinkPlayerInfo.setType(102);
	    				lelinkPlayerInfo.setUrl(strUrlDLNATemp);
	    				leLinkPlayer.setDataSource(lelinkPlayerInfo);
	    				leLinkPlayer.start();
	    			} else {
	    				IPTVDLNAMgr.getInstance().pushUrl(strUrlDLNATemp);
	    				LogEx.debug("UIPlayerFragment","DNla投屏");
	    			}
	    			// The push-to-TV page appears only when IsSupportCastScreen is "1", with "0"
	    			// as the default. An open device picker is closed first.
	    			if ("1".equals(ConfigMgr.getConfig("IsSupportCastScreen", "0"))) {
	    				if(mStbSelectDialog != null && mStbSelectDialog.isShowing()){
	    		            mStbSelectDialog.dismiss();
	    		        }
	    				showPushToTvPlayPage();
	    			}
	    		}
	    	}
	    }
	}
	
	/**
	 * 显示投屏播放页面
	 */
	private void showPushToTvPlayPage() {
	    // The helper is created once and then reused. On reuse the stub is shown again and any
	    // pending timeout is cancelled. The off-screen listener is set again on every call, and
	    // gestures are disabled while the page is up.
	    if (mPlayer.isPlaying()) {
	        pause();
	    }
	    if (mMultiScreenInteractionHelper == null) {
	        // This is true only in full screen when no switch is needed.
	        boolean toSmallScreenFlag = (mIsFullScreen && !mIsNeedSwitch);
	        mMultiScreenInteractionHelper = new MultiScreenInteractionHelper(mActivity, mvewstubPushToTvPlay, 
	                mstrContentType, toSmallScreenFlag, UIPlayerFragment.this, mstrProgramCode);
	        mMultiScreenInteractionHelper.resetProgress();
	    } else {
	        mvewstubPushToTvPlay.setVisibility(View.VISIBLE);
	        mMultiScreenInteractionHelper.cancelTimeout();
	        mMultiScreenInteractionHelper.setContentType(mstrContentType);
	        mMultiScreenInteractionHelper.resetProgress();
	    }
	    mMultiScreenInteractionHelper.setOffScreenListener(new MultiScreenInteractionHelper.onSettingOffScreen() {
            @Override
            public void onBeforeRemoteOpen() {
                isOffScreen = true;
            }
        });
	    isShowStbPushToTvPlay = false;
	    showChannelListView(false);
	    mIsEnableGestureDetector = false;
	}
	/**
	 * 主动退出电视屏幕
	 */
	public void exitFromStb() {
		// Acts only when the push page was created and mIsInSTB is set.
		if(mMultiScreenInteractionHelper!=null && mIsInSTB){
			mMultiScreenInteractionHelper.exitPlayback();
		}
	}
	
}
