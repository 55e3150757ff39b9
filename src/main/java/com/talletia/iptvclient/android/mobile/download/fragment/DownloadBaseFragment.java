/*
 * Abstract fragment contract for download list screens, declaring selection, filtering, deletion
 * and edit-mode operations that subclasses must implement so callers can use one base type.
 */
package com.talletia.iptvclient.android.mobile.download.fragment;

import com.talletia.fragmentlib.SupportFragment;

import java.util.ArrayList;

import unnamed.DownloadTask;

public abstract class DownloadBaseFragment extends SupportFragment {
	public abstract void setAllSelected(boolean isAllSelected);
	/**
	 * No range or meaning for delteType is fixed here; each subclass interprets it.
	 */
	public abstract void updateDataAndUI(int delteType);
	public abstract boolean getAllSelected();

	public abstract ArrayList<DownloadTask> getListDelSelected();

	public abstract ArrayList<DownloadTask> getListDownload();


	/**
	 * The boolean picks which set is shown; its effect belongs to the subclass.
	 */
	public abstract void onFilterData(boolean isDownloading);
	public abstract void selectAll();
	public abstract void isInAllselectedState(boolean isSelected);
	public abstract void trigerUpdateEditState();
	public abstract void updateEditState(int delNum);
	public abstract void cancelAll();
	public abstract void setEditMode(boolean isEdit);


}
