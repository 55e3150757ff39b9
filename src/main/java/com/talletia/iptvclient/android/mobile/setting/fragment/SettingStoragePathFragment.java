/*
 * Shows the storage choices for downloads, ROM, SD and an optional STB row, and lets the user
 * switch between them. onCreateView inflates the layout and binds the view fields.
 * onActivityCreated then sets the title, attaches the row listeners, marks the current choice and
 * fills in the size labels, so the fields must already be bound when it runs. Each row listener
 * compares DownloadConfig's stored path type with its own value and asks for confirmation. It then
 * writes the new type and redraws the markers. The size labels are filled only once, when the
 * activity is created.
 */
package com.talletia.iptvclient.android.mobile.setting.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;

import java.io.File;

import uni.jdxt.app.R;

import unnamed.DownloadConfig;
import unnamed.StorageUtils;
import unnamed.ViewUtils3;

public class SettingStoragePathFragment extends Fragment {
	private Button mBtnBack;
	private TextView mTxtTitle;
	private LinearLayout mLlPathRom;
	private LinearLayout mLlPathSD;
	private LinearLayout mLlPathStb;
	/**
	 * Of the three markers, exactly one is visible after handleSwitches runs.
	 */
	private ImageView mImgRomSelected;
	private ImageView mImgSdSelected;
	private ImageView mImgStbSelected;
	/**
	 * Filled by refreshStorageSize as "used/free".
	 */
	private TextView mTxtRomSize;
	private TextView mTxtSdSize;
	private ImageView mImgBottomLine5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_storage_path_fragment, null);

		bindViews(view);

		return view;
	}

	private void bindViews(View view) {
		mBtnBack = (Button) view.findViewById(R.id.btn_back);
		mTxtTitle = (TextView) view.findViewById(R.id.title_txt);
		mLlPathRom = (LinearLayout) view.findViewById(R.id.ll_setting_path_rom);
		mLlPathSD = (LinearLayout) view.findViewById(R.id.ll_setting_path_sd);
		mLlPathStb = (LinearLayout) view.findViewById(R.id.ll_setting_path_stb);
		mImgRomSelected = (ImageView) view.findViewById(R.id.setting_path_selected_rom);
		mImgSdSelected = (ImageView) view.findViewById(R.id.setting_path_selected_sd);
		mImgStbSelected = (ImageView) view.findViewById(R.id.setting_path_selected_stb);
		mTxtRomSize = (TextView) view.findViewById(R.id.txt_setting_pathsize_rom);
		mTxtSdSize = (TextView) view.findViewById(R.id.txt_setting_pathsize_sd);
		mImgBottomLine5 = (ImageView) view.findViewById(R.id.bottom_line5);

		// The STB row and its divider are made visible only when the config value is exactly "1".
		// With the default "0", or any other value, they keep the visibility the layout gives
		// them.
		if ("1".equals(ConfigMgr.getConfigValue("SupportRemoteDownload", "0"))) {
			mLlPathStb.setVisibility(View.VISIBLE);
			mImgBottomLine5.setVisibility(View.VISIBLE);
		}

		// The STB row and marker are adapted here even when the row stays hidden, so they are
		// ready if the config turns it on.
		ViewUtils3.adaptView(mBtnBack);
		ViewUtils3.adaptView(mTxtTitle);
		ViewUtils3.adaptView(mLlPathRom);
		ViewUtils3.adaptView(mLlPathSD);
		ViewUtils3.adaptView(mLlPathStb);
		ViewUtils3.adaptView(mImgRomSelected);
		ViewUtils3.adaptView(mImgSdSelected);
		ViewUtils3.adaptView(mImgStbSelected);
		ViewUtils3.adaptView(mTxtRomSize);
		ViewUtils3.adaptView(mTxtSdSize);

		ViewUtils3.adaptView(view.findViewById(R.id.title_rlayout));
		ViewUtils3.adaptView(view.findViewById(R.id.header_bottom_line));
		ViewUtils3.adaptView(view.findViewById(R.id.ll_download_storage_path));
		ViewUtils3.adaptView(view.findViewById(R.id.txt_download_storage_path));
		ViewUtils3.adaptView(view.findViewById(R.id.title_bottom_line2));
		ViewUtils3.adaptView(view.findViewById(R.id.txt_setting_path_rom));
		ViewUtils3.adaptView(view.findViewById(R.id.bottom_line3));
		ViewUtils3.adaptView(view.findViewById(R.id.txt_setting_path_sd));
		ViewUtils3.adaptView(view.findViewById(R.id.bottom_line4));
		ViewUtils3.adaptView(view.findViewById(R.id.txt_setting_path_stb));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mTxtTitle.setText(R.string.setting_storage_path);
		bindListeners();
		// handleSwitches reads the saved type, so on entry the marker shows the stored choice, not
		// a default.
		handleSwitches();
		refreshStorageSize();
	}

	private void bindListeners() {
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the transaction that SettingsFragment used to add this screen. That removes
				// this fragment and shows the hidden settings screen again.
				getFragmentManager().popBackStack();
			}
		});

		mLlPathRom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row that is already selected does nothing. The negative button only
				// closes the dialog and leaves the stored type unchanged.
				if (DownloadConfig.getInstance().getStoragePathType() != 0) {
					Dialog networkTurnedOffDialog = new AlertDialog.Builder(getActivity())
							.setTitle(R.string.change_confirm).setMessage(R.string.switch_storage_path_confirm)
							.setIcon(R.drawable.ic_launcher) // 图标
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() { // 按钮的内容以及监听
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The type must be saved before handleSwitches runs, because
									// handleSwitches reads it back from DownloadConfig to place
									// the marker.
									DownloadConfig.getInstance().setStoragePathType(0);
									handleSwitches();
								}
							}).setNegativeButton(R.string.common_cancel, null).create(); // 创建对话框

					networkTurnedOffDialog.show(); // 显示对话框
				}
			}
		});
		mLlPathSD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DownloadConfig.getInstance().getStoragePathType() != 1) {
					Dialog networkTurnedOffDialog = new AlertDialog.Builder(getActivity())
							.setTitle(R.string.change_confirm).setMessage(R.string.switch_storage_path_confirm)
							.setIcon(R.drawable.ic_launcher) // 图标
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() { // 按钮的内容以及监听
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DownloadConfig.getInstance().setStoragePathType(1);
									handleSwitches();
								}
							}).setNegativeButton(R.string.common_cancel, null).create(); // 创建对话框

					networkTurnedOffDialog.show(); // 显示对话框
				}
			}
		});

		mLlPathStb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The STB row stores type 3. No row on this screen writes type 2.
				if (DownloadConfig.getInstance().getStoragePathType() != 3) {
					Dialog pathStbDialog = new AlertDialog.Builder(getActivity())
							.setTitle(R.string.change_confirm).setMessage(R.string.switch_storage_path_confirm)
							.setIcon(R.drawable.ic_launcher)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DownloadConfig.getInstance().setStoragePathType(3);
									handleSwitches();
								}
							}).setNegativeButton(R.string.common_cancel, null).create();

					pathStbDialog.show();
				}
			}
		});
	}

	private void handleSwitches() {
		// Type 0 marks ROM and type 1 marks SD. Any other value, including 3 from the STB row,
		// falls to the last branch and marks STB.
		if (DownloadConfig.getInstance().getStoragePathType() == 0) {
			mImgRomSelected.setVisibility(View.VISIBLE);
			mImgSdSelected.setVisibility(View.INVISIBLE);
			mImgStbSelected.setVisibility(View.INVISIBLE);
		} else if(DownloadConfig.getInstance().getStoragePathType() == 1){
			mImgRomSelected.setVisibility(View.INVISIBLE);
			mImgSdSelected.setVisibility(View.VISIBLE);
			mImgStbSelected.setVisibility(View.INVISIBLE);
		} else {
			mImgRomSelected.setVisibility(View.INVISIBLE);
			mImgSdSelected.setVisibility(View.INVISIBLE);
			mImgStbSelected.setVisibility(View.VISIBLE);
		}
	}

	private void refreshStorageSize() {
		// Free space comes from StorageUtils directly. Used space is measured on the folder from
		// getStoragePath, with argument 1 for the SD label and 0 for the ROM label.
		String SDFree = StorageUtils.getSdFree();
		String RomFree = StorageUtils.getRomFree();
		String SDUsed = StorageUtils.getUsedSize(new File(StorageUtils.getStoragePath(getActivity()
				.getApplicationContext(), 1)));
		String RomUsed = StorageUtils.getUsedSize(new File(StorageUtils.getStoragePath(getActivity()
				.getApplicationContext(), 0)));
		// For example, if getUsedSize returns A for the ROM folder and getRomFree returns B, the
		// ROM label reads "A/B".
		mTxtRomSize.setText(RomUsed + "/" + RomFree);
		mTxtSdSize.setText(SDUsed + "/" + SDFree);
	}
}
