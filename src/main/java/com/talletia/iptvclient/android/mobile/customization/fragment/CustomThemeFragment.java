/*
 * Lists five fixed skins, a default and four seasonal skin files, and applies the one the user
 * picks. The current choice lives in mSelectedSkinFileName, read at start from the SKIN_NAME
 * preference; row taps only move the highlight. On complete, an unchanged choice just closes the
 * page. Otherwise the new name is saved first, then either the default skin is restored and the
 * page closes, or the skin file is loaded through a listener, which closes the page on success and
 * restores the previous stored name on failure. Cancel closes without saving.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.feng.skin.manager.listener.ILoaderListener;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.customization.adapter.AdapterCustomTheme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.SkinStorage;
import unnamed.UserPreference;
import unnamed.SkinTheme;
import unnamed.ToastManager;
import unnamed.ViewStyleUtils;
import unnamed.SkinSwitcher;

public class CustomThemeFragment extends SupportFragment {
	private static final String LOG_TAG = "CustomThemeFragment";
	
	/**
	 * Preference key read at start and on complete, and written when a new skin is chosen; its
	 * value is either a skin file name or SKIN_NAME_DEFAULT.
	 */
	private final String SAVE_SKIN_KEY = "SKIN_NAME";

    /**
     * Not a file: it is the preference fallback when nothing is stored and, on complete, selects
     * restoreDefault instead of loadSkin.
     */
    private static final String SKIN_NAME_DEFAULT = "default";

    /**
     * Seasonal names are file names joined to SkinStorage.SKIN_DIR on load, e.g. spring gives
     * SKIN_DIR + File.separator + "spring.skin".
     */
    private static final String SKIN_NAME_SPRING = "spring.skin";

    private static final String SKIN_NAME_SUMMER = "summer.skin";

    private static final String SKIN_NAME_AUTUMN = "autumn.skin";

    private static final String SKIN_NAME_WINTER = "winter.skin";

	private AdapterCustomTheme mAdapter;
	private List<SkinTheme> mThemeList;
	private String mSelectedSkinFileName;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SkinStorage is initialised with the activity before any view is built; its SKIN_DIR is
		// used later when a seasonal skin is loaded.
		SkinStorage.init(_mActivity);
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_custom_theme,null);
		initWidget(view);

		return view;
	}

	private void initWidget(View view){
		ViewStyleUtils.applyStyle(view.findViewById(com.tuya.ota.R.id.rl_title));
		ViewStyleUtils.applyStyle(view.findViewById(com.tuya.ota.R.id.tv_cancel));
		ViewStyleUtils.applyStyle(view.findViewById(com.tuya.ota.R.id.tv_title));
		ViewStyleUtils.applyStyle(view.findViewById(R.id.tv_complete));
		
		// The order of adds is the row order: the item click reads mThemeList by position, so
		// position 0 is the default skin and 4 is winter.
		mThemeList = new ArrayList<SkinTheme>();
		
		//默认皮肤
		SkinTheme defaultTheme = new SkinTheme();
		defaultTheme.title = getString(R.string.skin_name_default);
		defaultTheme.fileName = SKIN_NAME_DEFAULT;
		defaultTheme.imageRes = R.drawable.ng_skin_bg;
		mThemeList.add(defaultTheme);

		//春皮肤
        SkinTheme springTheme = new SkinTheme();
        springTheme.title = getString(R.string.skin_name_spring);
        springTheme.fileName = SKIN_NAME_SPRING;
        springTheme.imageRes = R.drawable.ng_skin_spring;
        mThemeList.add(springTheme);

        //夏皮肤
        SkinTheme summerTheme = new SkinTheme();
        summerTheme.title = getString(R.string.skin_name_summer);
        summerTheme.fileName = SKIN_NAME_SUMMER;
        summerTheme.imageRes = R.drawable.ng_skin_summer;
        mThemeList.add(summerTheme);

        //秋皮肤
        SkinTheme autumnTheme = new SkinTheme();
        autumnTheme.title = getString(R.string.skin_name_autumn);
        autumnTheme.fileName = SKIN_NAME_AUTUMN;
        autumnTheme.imageRes = R.drawable.ng_skin_autumn;
        mThemeList.add(autumnTheme);

        //冬皮肤
        SkinTheme winterTheme = new SkinTheme();
        winterTheme.title = getString(R.string.skin_name_winter);
        winterTheme.fileName = SKIN_NAME_WINTER;
        winterTheme.imageRes = R.drawable.ng_skin_winter;
        mThemeList.add(winterTheme);

		ListView lvThemes = (ListView) view.findViewById(R.id.lv_custom_theme);
		mAdapter = new AdapterCustomTheme(_mActivity, mThemeList);
		// The highlight starts from the stored name, defaulting to SKIN_NAME_DEFAULT, so the
		// adapter marks the applied skin when the page opens.
		mSelectedSkinFileName = UserPreference.getString(_mActivity, SAVE_SKIN_KEY, SKIN_NAME_DEFAULT);
		mAdapter.setSelectSkinFileName(mSelectedSkinFileName);
		lvThemes.setAdapter(mAdapter);
		lvThemes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// A tap changes only the in-memory choice and the highlight; nothing is stored or
				// applied until complete.
				mSelectedSkinFileName = mThemeList.get(position).fileName;
				mAdapter.setSelectSkinFileName(mSelectedSkinFileName);
				mAdapter.notifyDataSetChanged();
			}
		});

		view.findViewById(com.tuya.ota.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop();
			}
		});

		view.findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The choice is compared with the stored name, not with the name read when the
				// page opened.
				if (TextUtils.equals(mSelectedSkinFileName, UserPreference.getString(_mActivity, SAVE_SKIN_KEY, SKIN_NAME_DEFAULT))) {
					//皮肤没有修改过
					pop();
				} else {
					//先保存皮肤名到配置文件中
					final String previousSkinFileName = UserPreference.getString(_mActivity, SAVE_SKIN_KEY, SKIN_NAME_DEFAULT);
					// The previous name is captured before this write so that onFailed can put it
					// back; while the file loads, the stored name is already the new one.
					UserPreference.putString(_mActivity, SAVE_SKIN_KEY, mSelectedSkinFileName);
					//再修改皮肤
					if (TextUtils.equals(mSelectedSkinFileName, SKIN_NAME_DEFAULT)) {
						//默认皮肤
						SkinSwitcher.getInstance().restoreDefault();
						// The default path closes at once, with no load or callback.
						pop();
					} else {
						//非默认皮肤
						SkinSwitcher.getInstance().loadSkin(SkinStorage.SKIN_DIR + File.separator + mSelectedSkinFileName, new ILoaderListener() {
							@Override
							public void onStart() {
								LogEx.log(LOG_TAG, "startloadSkin");
							}

							@Override
							public void onSuccess() {
								// On the seasonal path only this callback closes the page; onStart
								// just logs.
								pop();
								LogEx.log(LOG_TAG, "loadSkinSuccess");
							}

							@Override
							public void onFailed() {
								// The name stored above is rolled back here, and the page
								// stays open showing the toast.
								UserPreference.putString(_mActivity, SAVE_SKIN_KEY, previousSkinFileName);
								LogEx.log(LOG_TAG, "loadSkinFail");
								ToastManager.getInstance().show("fail");
							}

						});

					}

				}


			}
		});
	}

}
