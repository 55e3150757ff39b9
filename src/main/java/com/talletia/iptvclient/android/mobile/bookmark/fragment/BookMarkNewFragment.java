/*
 * Lists the user's bookmarks fetched from the SDK's bookmark manager and lets them be deleted in
 * bulk. onCreateView wires the title bar buttons and starts the query, and the reply fills
 * mBookmarks, which the adapter shares and shows. The edit button switches to edit mode, where the
 * adapter's selection drives the count label and the delete button through updateEditState and
 * updateDelBtn. Delete sends the chosen content codes and, on success, drops them locally and
 * leaves edit mode.
 */
package com.talletia.iptvclient.android.mobile.bookmark.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.androidsdk.service.bookmark.SDKBookMarkMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.mobile.bookmark.adapter.AdapterBookMark;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

/**
 * The programmes the user watched lately, where each was left off (the bookmarks at the EPG): a
 * tap opens the programme; in edit mode taps choose bookmarks and delete removes them.
 */
public class BookMarkNewFragment extends SupportFragment {

    /**
     * Owned here and handed to the adapter, so clearing it or removing from it changes what the
     * list shows after notifyDataSetChanged.
     */
    private final ArrayList<VoDBean> mBookmarks = new ArrayList<VoDBean>();

    private AdapterBookMark mAdapter;

    private View mNormalTitle;

    private View mEditTitle;

    private TextView mSelectNum;

    private View mDelete;

    /**
     * True between setEditMode(true) and setEditMode(false); updateDelBtn and the back key both
     * read it.
     */
    private boolean mIsEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookmark_new_fragment, container, false);
        mNormalTitle = view.findViewById(R.id.bookmark_title_rlayout);
        mEditTitle = view.findViewById(R.id.bookmark_edit_status_rlayout);
        mSelectNum = (TextView) view.findViewById(R.id.selected_num_txtvew);
        mDelete = view.findViewById(R.id.bookmark_delete_flayout);
        ListView list = (ListView) view.findViewById(R.id.bookmark_lst);
        list.setEmptyView(view.findViewById(R.id.rl_empty));
        mAdapter = new AdapterBookMark(this, mBookmarks);
        list.setAdapter(mAdapter);
        view.findViewById(R.id.bookmark_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        view.findViewById(R.id.bookmark_edit_txtvew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is refused while nothing is listed, so there is never a choice to make
                // on an empty page.
                if (!mBookmarks.isEmpty()) {
                    setEditMode(true);
                }
            }
        });
        view.findViewById(R.id.cancel_edit_status_txtvew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(false);
            }
        });
        view.findViewById(R.id.selected_all_txtvew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select all works as a toggle: with 5 bookmarks and 5 chosen it clears the
                // choice, and with 3 of 5 chosen it chooses all 5.
                if (mAdapter.getDelSelectedList().size() == mBookmarks.size()) {
                    mAdapter.disSelectAll();
                } else {
                    mAdapter.selectAll();
                }
                updateDelBtn(mAdapter.getDelSelectedList().size());
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delBookmarks();
            }
        });
        queryBookmarks();
        return view;
    }

    /**
     * Switching either way resets the label to 0 chosen and hides the delete button; mIsEdit is
     * set first because updateDelBtn reads it.
     */
    private void setEditMode(boolean edit) {
        mIsEdit = edit;
        mAdapter.setEditMode(edit);
        mNormalTitle.setVisibility(edit ? View.GONE : View.VISIBLE);
        mEditTitle.setVisibility(edit ? View.VISIBLE : View.GONE);
        updateEditState(0);
        updateDelBtn(0);
        mAdapter.notifyDataSetChanged();
    }

    /** Shows how many bookmarks are chosen. */
    public void updateEditState(int num) {
        mSelectNum.setText(getString(R.string.watch_record_select_nums, num));
    }

    /** The delete button shows while a bookmark is chosen. */
    public void updateDelBtn(int num) {
        mDelete.setVisibility(mIsEdit && num > 0 ? View.VISIBLE : View.GONE);
    }

    private void queryBookmarks() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the first page of up to 100 bookmarks is asked for, so anything past that is not
        // listed.
        params.put("pageno", "1");
        params.put("numperpage", "100");
        new SDKBookMarkMgr().getUserBookMarkList(params, new SDKBookMarkMgr.OnUserBookMarkListReturnListener() {
            @Override
            public void onUserBookMarkListReturn(String returncode, String errormsg, String data) {
                // The list is cleared before the return code is checked, so a failed query leaves
                // the page empty rather than stale.
                mBookmarks.clear();
                if (TextUtils.equals(returncode, "0")) {
                    try {
                        JSONArray array = new JSONObject(data).getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            mBookmarks.add(VoDBean.getVoDBeanFromJSon(array.getJSONObject(i)));
                        }
                    } catch (Exception e) {
                        // A reply that can't be read shows what was read of it.
                    }
                }
                mAdapter.setListItem(mBookmarks);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void delBookmarks() {
        // A copy of the choice is taken now, so the reply removes exactly the bookmarks that were
        // sent even if the adapter's selection changes while waiting.
        final ArrayList<VoDBean> chosen = new ArrayList<VoDBean>(mAdapter.getDelSelectedList());
        StringBuilder codes = new StringBuilder();
        for (VoDBean vod : chosen) {
            // Codes are joined by commas with none in front: chosen codes A, B and C give "A,B,C".
            codes.append(codes.length() == 0 ? "" : ",").append(vod.getContentcode());
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("contentcodes", codes.toString());
        new SDKBookMarkMgr().delBookMark(params, new SDKBookMarkMgr.OnDelBookMarkReturnListener() {
            @Override
            public void onDelBookMarkReturn(String returncode, String errormsg) {
                // On any other return code nothing changes locally, and the page stays in edit
                // mode with the same choice.
                if (TextUtils.equals(returncode, "0")) {
                    mBookmarks.removeAll(chosen);
                    mAdapter.clearDelSelectedList();
                    setEditMode(false);
                }
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press so that it only leaves edit mode; false lets the
        // fragment library handle it as usual.
        if (mIsEdit) {
            setEditMode(false);
            return true;
        }
        return false;
    }
}
