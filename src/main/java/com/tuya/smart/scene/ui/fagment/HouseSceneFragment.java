/*
 * Lists the current family's manual scenes followed by its automations, which it reads from
 * SceneDataModelManager each time the presenter reports a change. SceneListPresenter is created
 * once the view exists, reloads the list on every resume and is released when the view is
 * destroyed. Taps go back to the presenter: a scene with no conditions is run, any other scene is
 * handed to smartItemClick. An automation's switch changes the bean and then passes it to
 * switchSmartClick. Removal, and loading errors, come back through the ISceneListView callbacks.
 */
package com.tuya.smart.scene.ui.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.tab.TuyaTabConfig;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene tab: the current family's manual scenes (a tap runs one) and automations (a switch
 * turns one on or off, a tap opens it), and adding a scene, driven by SceneListPresenter.
 */
public class HouseSceneFragment extends BaseFragment implements ISceneListView {
    private SceneListPresenter mPresenter;
    /**
     * Made with the fragment, not with its view, so a recreated view gets the same adapter;
     * setData replaces its whole contents each time.
     */
    private final SceneAdapter mAdapter = new SceneAdapter();
    private TextView mEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scene_fragment_house, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(TuyaTabConfig.getInstance().getTitle(getContext(), TuyaTabConfig.SCENE));
        mEmpty = view.findViewById(R.id.tv_scene_empty);
        ListView listView = view.findViewById(R.id.lv_scene_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                SmartSceneBean scene = mAdapter.getItem(position);
                // A scene counts as manual only when its condition list is empty, the same rule
                // the adapter uses to pick the row's kind text and to show the switch.
                if (scene.getConditions().isEmpty()) {
                    // The admin flag is looked up again on each tap, so it reflects the home as it
                    // is at that moment.
                    mPresenter.execute(scene, isAdmin());
                } else {
                    mPresenter.smartItemClick(scene);
                }
            }
        });
        view.findViewById(R.id.btn_add_scene).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addScene();
            }
        });
        // Created after the listeners are set but before the view can be tapped, so click handlers
        // never see a null presenter.
        mPresenter = new SceneListPresenter(getActivity(), this);
        mPresenter.setStart(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        // Reloaded on every resume, so scenes added or changed on other screens show when the user
        // comes back.
        mPresenter.getSceneList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroy();
    }

    /**
     * A home with no loaded HomeBean counts as not admin.
     */
    private static boolean isAdmin() {
        HomeBean home = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        return home != null && home.isAdmin();
    }

    @Override
    public void updateSceneList() {
        // Copied into a new list so that adding the automations does not change the manager's
        // manual list; manual scenes always come first.
        List<SmartSceneBean> scenes = new ArrayList<>(SceneDataModelManager.getInstance().getManualSceneBeans());
        scenes.addAll(SceneDataModelManager.getInstance().getSmartSceneBeans());
        mAdapter.setData(scenes);
        // The empty text shows only when both lists are empty.
        mEmpty.setVisibility(scenes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateFail(String error) {
        showToast(error);
    }

    @Override
    public void loadStart() {
    }

    @Override
    public void loadFinish() {
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(getActivity(), resId);
    }

    @Override
    public void showSelectSortDialog() {
    }

    @Override
    public void checkDefaultSceneTip() {
    }

    @Override
    public void showNoPermissionDialog() {
        FamilyDialogUtils.showConfirmDialog(getActivity(), getString(R.string.ty_member_not_operate),
                getString(R.string.ty_contact_manager), getString(R.string.ty_smart_scene_pop_know), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    public void removeScene(SceneMenuBean menuBean) {
        // The removed menu entry is not used; the whole list is fetched again.
        mPresenter.getSceneList();
    }

    @Override
    public void showExecuteDialog(SmartSceneBean sceneBean) {
        mPresenter.showExecuteActivity(sceneBean);
    }

    @Override
    public String getPageName() {
        return "HouseSceneFragment";
    }

    /**
     * A row a scene: its name and kind; an automation has its on/off switch.
     */
    private class SceneAdapter extends BaseAdapter {
        private final List<SmartSceneBean> mScenes = new ArrayList<>();

        void setData(List<SmartSceneBean> scenes) {
            mScenes.clear();
            mScenes.addAll(scenes);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mScenes.size();
        }

        @Override
        public SmartSceneBean getItem(int position) {
            return mScenes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_house, parent, false);
            final SmartSceneBean scene = getItem(position);
            // A non-empty condition list marks an automation; it chooses both the kind text and
            // whether the switch shows.
            boolean automation = !scene.getConditions().isEmpty();
            ((TextView) view.findViewById(R.id.tv_scene_name)).setText(scene.getName());
            ((TextView) view.findViewById(R.id.tv_scene_kind)).setText(automation ? R.string.ty_smart_scene_auto : R.string.ty_smart_scene_manual);
            CompoundButton enable = view.findViewById(R.id.sw_scene_enable);
            // A recycled row still carries the listener of the scene it showed before; without
            // clearing it, setChecked below would fire it and toggle that earlier scene.
            enable.setOnCheckedChangeListener(null);
            // A manual row hides the switch, but its checked state is still set from the bean.
            enable.setVisibility(automation ? View.VISIBLE : View.GONE);
            enable.setChecked(scene.isEnabled());
            enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The bean is updated before the presenter is called, so switchSmartClick sees
                    // the new state.
                    scene.setEnabled(isChecked);
                    mPresenter.switchSmartClick(scene);
                }
            });
            return view;
        }
    }
}
