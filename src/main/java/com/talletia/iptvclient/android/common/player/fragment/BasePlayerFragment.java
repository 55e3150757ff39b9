package com.talletia.iptvclient.android.common.player.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.iptvclient.player.IBasePlayer;
import com.talletia.iptvclient.android.iptvclient.player.ZTEPlayer;

import unnamed.AbstractBasePlayer;
import unnamed.PlayerManager;

/**
 * Owns the player of one play page: creates it in the player container, passes its events to
 * onPlayerEvent, onPlayerError and onPlayerPosition, and tells the page's host about screen size
 * changes through IPlayerUICallBack.
 */
public abstract class BasePlayerFragment extends SupportFragment implements IBasePlayer.OnEventListener {

	/**
	 * Told whenever the player changes state; the loading hints are optional.
	 */
	public interface IPlayerStatusListener {
		void onPlayerStatusChanged();

		default void hideLoading() {
		}

		default void onHideLoading() {
		}
	}

	/**
	 * Says whether the page's player is on screen, so that playback starts only when it is.
	 */
	public interface IOpenListen {
		boolean isPlayerVisible();
	}

	/**
	 * The host of the play page: it moves and sizes the player area.
	 */
	public interface IPlayerUICallBack {
		int getSmallScreenWidth();

		int getSmallScreenHeight();

		int getContainerY();

		void skipToFullScreen(int orientation);

		void skipToSmallScreen(boolean recommend);
	}

	protected FragmentActivity mActivity;

	/** The player, made by initVideoView. */
	protected AbstractBasePlayer mPlayer;

	/** The layout the player draws into. */
	protected RelativeLayout mRlayoutPlayerContainer;

	protected IPlayerStatusListener mIPlayerStatusListener;
	protected IOpenListen mIOpenListen;
	protected IPlayerUICallBack mPlayerUICallBack;

	public boolean mIsFullScreen = false;

	/** True from the player's creation until uninitPlayer. */
	protected boolean mIsPlayerRun = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof FragmentActivity) {
			mActivity = (FragmentActivity) context;
		}
	}

	public void setIPlayerStatusListener(IPlayerStatusListener listener) {
		mIPlayerStatusListener = listener;
	}

	public void setmIOpenListen(IOpenListen listener) {
		mIOpenListen = listener;
	}

	public void setICallBackInstance(IPlayerUICallBack callBack) {
		mPlayerUICallBack = callBack;
	}

	/**
	 * Makes the player and attaches it to the player container; a player that exists is kept.
	 */
	protected void initVideoView() {
		if (mPlayer == null) {
			mPlayer = new ZTEPlayer(mActivity.getApplicationContext());
			mPlayer.setOnEventListener(this);
			PlayerManager.setCurrentPlayer(mPlayer);
		}
		if (mRlayoutPlayerContainer != null) {
			mPlayer.attachView(mRlayoutPlayerContainer, 2, false);
		}
		mIsPlayerRun = true;
	}

	/**
	 * Stops the player and lets it go; initVideoView makes a new one.
	 */
	protected void uninitPlayer() {
		if (mPlayer != null) {
			mPlayer.flush();
			mPlayer.stop2();
			mPlayer.setOnEventListener(null);
			mPlayer = null;
			PlayerManager.setCurrentPlayer(null);
		}
		mIsPlayerRun = false;
	}

	protected void notifyPlayerStatusChanged() {
		if (mIPlayerStatusListener != null) {
			mIPlayerStatusListener.onPlayerStatusChanged();
		}
	}

	/** The player's event codes: 2 opened, 4 paused, 5 ended, 12 first picture, … */
	protected abstract void onPlayerEvent(int iType);

	protected abstract void onPlayerError(String code, String message);

	/** The play position in milliseconds. */
	protected abstract void onPlayerPosition(long lPosition);

	@Override
	public void onEvent(int iType) {
		onPlayerEvent(iType);
		notifyPlayerStatusChanged();
	}

	@Override
	public void onError(String code, String message) {
		onPlayerError(code, message);
		notifyPlayerStatusChanged();
	}

	@Override
	public void onPositionChanged(long lPosition) {
		onPlayerPosition(lPosition);
	}
}
