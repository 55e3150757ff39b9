/*
 * Draws the scene widget's RemoteViews for the given widget ids and keeps a persisted record of
 * known widget ids. When SceneDataManager has scenes, it binds the grid to SceneGridWidgetService
 * and sets a click template that broadcasts to SceneControlWidgetProvider. With no scenes, or when
 * logged out, it shows a tip text instead. Each path also sets the manager's grid-layout flag,
 * which updateAllAppWidget later reads together with the stored ids, through needRefreshLayout, to
 * choose between a full rebuild and a cheaper data reload. Ids are stored as one string of numbers
 * joined by S.
 */
package com.tuya.smart.scenewidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.service.SceneGridWidgetService;
import com.tuya.smart.scenewidget.utils.Constant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.MmkvUtils;

public class SceneWidgetHelper {
    private SceneWidgetHelper() {
    }

    private static final String TAG = "SceneWidgetHelper";

    private static final String PREFERENCES_WIDGET_IDS = "preferences_scene_widget_ids";

    /**
     * Unlike updateAllAppWidget, this always builds a full layout and does not consult
     * needRefreshLayout. Does nothing for a null or empty id list.
     */
    public static void initRequestAppWidget(Context context, List<Integer> appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.size() == 0) {
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);
        L.i(TAG, "initRequestAppWidget: " + appWidgetIds);
        setClickStartApp(context, remoteViews);

        // getData also restores the saved list, so a widget added after a restart shows the saved
        // scenes rather than the empty tip.
        if (SceneDataManager.getInstance().getData().isEmpty()) {
            SceneDataManager.getInstance().setIsGridLayout(false);
            remoteViews.setViewVisibility(R.id.gridview, View.GONE);
            remoteViews.setViewVisibility(R.id.tv_tip, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_tip, context.getString(R.string.widget_scene_no_scene));
            AppWidgetManager.getInstance(context).updateAppWidget(convertCollections(appWidgetIds), remoteViews);
        } else {
            SceneDataManager.getInstance().setIsGridLayout(true);
            remoteViews.setViewVisibility(R.id.gridview, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_tip, View.INVISIBLE);

            Intent serviceIntent = new Intent(context, SceneGridWidgetService.class);
            // The service supplies the grid cells; notifyAppWidgetViewDataChanged below makes its
            // factory reload them for these ids.
            remoteViews.setRemoteAdapter(R.id.gridview, serviceIntent);

            Intent actionIntent = new Intent();
            actionIntent.setAction(Constant.WIDGET_ACTION_GRID_CLICK);
            actionIntent.setClass(context, SceneControlWidgetProvider.class);
            // Template for grid cell clicks: a cell in a collection view fires this template
            // combined with its own fill-in intent. Request code 0 matches the one in
            // setClickStartApp, but the different action keeps the two PendingIntents apart.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context,
                            0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(R.id.gridview, pendingIntent);
            int[] appWidgetIdArray = convertCollections(appWidgetIds);
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetIdArray, R.id.gridview);
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIdArray, remoteViews);
        }
    }

    /**
     * Shows the tip text last passed to updateWidgetTip; if none was set, the text is null.
     */
    public static void updateTextTip(Context context, List<Integer> idList) {
        L.d(TAG, "updateTextTip() called with: context = [" + context + "], idList = [" + idList + "]");
        if (idList == null || idList.size() == 0) {
            return;
        }

        // Setting grid mode off turns the refresh flag on, so the next updateAllAppWidget with
        // data rebuilds the grid instead of only reloading it.
        SceneDataManager.getInstance().setIsGridLayout(false);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);
        remoteViews.setViewVisibility(R.id.gridview, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_tip, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_tip, SceneDataManager.getInstance().getWidgetTip());
        setClickStartApp(context, remoteViews);
        AppWidgetManager.getInstance(context).updateAppWidget(convertCollections(idList), remoteViews);
    }

    /**
     * Three cases. With no scenes, it shows the empty tip. With scenes, an unchanged id set and no
     * pending layout change, it only reloads grid data and keeps the existing RemoteViews.
     * Otherwise it rebuilds the whole grid layout and clears the flag.
     */
    public static void updateAllAppWidget(Context context, List<Integer> appWidgetIds) {
        L.d(TAG, "updateAllAppWidget() called with: context = [" + context + "], appWidgetList = [" + appWidgetIds + "]");
        if (appWidgetIds == null || appWidgetIds.size() == 0) {
            return;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);

        if (SceneDataManager.getInstance().getData().isEmpty()) {
            SceneDataManager.getInstance().setIsGridLayout(false);
            remoteViews.setViewVisibility(R.id.gridview, View.GONE);
            remoteViews.setViewVisibility(R.id.tv_tip, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_tip, context.getString(R.string.widget_scene_no_scene));
            setClickStartApp(context, remoteViews);

            AppWidgetManager.getInstance(context).updateAppWidget(convertCollections(appWidgetIds), remoteViews);
        } else {
            // The data-only path skips updateAppWidget, so it relies on a grid adapter bound by an
            // earlier full build.
            if (!needRefreshLayout(context)) {
                L.i(TAG, "updateAllAppWidget: notify data");
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(convertCollections(appWidgetIds), R.id.gridview);
            } else {
                L.i(TAG, "updateAllAppWidget: init grid view");
                SceneDataManager.getInstance().setIsGridLayout(true);
                remoteViews.setViewVisibility(R.id.gridview, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_tip, View.INVISIBLE);
                Intent serviceIntent = new Intent(context, SceneGridWidgetService.class);
                remoteViews.setRemoteAdapter(R.id.gridview, serviceIntent);

                setClickStartApp(context, remoteViews);

                Intent actionIntent = new Intent();
                actionIntent.setAction(Constant.WIDGET_ACTION_GRID_CLICK);
                actionIntent.setClass(context, SceneControlWidgetProvider.class);
                PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setPendingIntentTemplate(R.id.gridview, pendingIntent);
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(convertCollections(appWidgetIds), R.id.gridview);
                AppWidgetManager.getInstance(context).updateAppWidget(convertCollections(appWidgetIds), remoteViews);
            }


        }
    }

    /**
     * <p>尝试恢复数据</p>
     * <p>逻辑还是有点问题，如果增加和删除相同的数量就无法保证正确性了吧？</p>
     *
     * @return 当前系统中的小部件ID
     */
    public static int[] tryRecoveryAppWidgetIds(Context context) {
        int[] oldAppWidgetIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, SceneControlWidgetProvider.class));

        List<Integer> recoveryIds = getWidgetIdList();
        int different = 0;

        int min = oldAppWidgetIds.length < recoveryIds.size() ? oldAppWidgetIds.length : recoveryIds.size();
        for (int i = 0; i < min; i++) {
            different = different + (oldAppWidgetIds[i] - recoveryIds.get(i));
        }

        // A mismatch in count or in the summed difference triggers a rewrite. The stored ids are
        // cleared first because saveWidgetIdList merges with what is stored; without the removal,
        // stale ids would survive. Example: system [4,6] and stored [4] differ in size, so storage
        // becomes 4 and 6.
        if (different != 0 || recoveryIds.size() != oldAppWidgetIds.length) {
            removeAllWidgetIds();
            saveWidgetIdList(oldAppWidgetIds);
        }

        return oldAppWidgetIds;
    }

    /**
     * Returns true when the system's id count differs from the stored count, when the summed
     * difference of ids at the same positions is nonzero, or when the manager's flag asks for a
     * rebuild. Example: system [5,9] and stored [5,9] give a difference of 0, so with the flag
     * false only the data is reloaded.
     */
    private static boolean needRefreshLayout(Context context) {
        int[] oldAppWidgetIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, SceneControlWidgetProvider.class));

        List<Integer> recoveryIds = getWidgetIdList();

        int different = 0;

        if (oldAppWidgetIds.length == recoveryIds.size()) {
            for (int i = 0; i < recoveryIds.size(); i++) {
                different = different + (oldAppWidgetIds[i] - recoveryIds.get(i));
            }
        } else {
            return true;
        }

        if (different == 0 && !SceneDataManager.getInstance().isLayoutChanged()) {
            return false;
        }
        return true;
    }


    /**
     * Shows the not-logged-in text in place of the grid.
     */
    public static void initNoneLoginAppWidget(Context context, List<Integer> appWidgetIds) {
        displayAppWidgetTipUI(context, appWidgetIds, context.getString(R.string.widget_scene_unlogin));
    }

    /**
     * Hides the grid and turns grid mode off, so the next update with data rebuilds the layout.
     */
    private static void displayAppWidgetTipUI(Context context, List<Integer> appWidgetIds, String tip) {
        if (appWidgetIds == null || appWidgetIds.size() == 0) {
            return;
        }

        SceneDataManager.getInstance().setIsGridLayout(false);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);
        remoteViews.setViewVisibility(R.id.gridview, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_tip, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_tip, tip);
        setClickStartApp(context, remoteViews);
        AppWidgetManager.getInstance(context).updateAppWidget(convertCollections(appWidgetIds), remoteViews);
    }

    /**
     * Clicking the panel broadcasts WIDGET_ACTION_START_APP to the provider. Every path that
     * builds a layout sets this, so the tip view stays clickable.
     */
    private static void setClickStartApp(Context context, RemoteViews remoteViews) {
        Intent btIntent = new Intent().setAction(Constant.WIDGET_ACTION_START_APP);
        btIntent.setClass(context, SceneControlWidgetProvider.class);
        PendingIntent btPendingIntent =
                PendingIntent.getBroadcast(context, 0, btIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_switch_panel_content, btPendingIntent);
    }

    /**
     * Merges the given ids with those already stored, dropping duplicates, then writes them joined
     * by S. For example, stored 3 plus new [3,7] gives "3S7" or "7S3", because HashSet order is
     * not fixed. A null array leaves storage unchanged; an empty array rewrites the stored set as
     * it is.
     */
    public static void saveWidgetIdList(int[] IdArrays) {
        if (IdArrays == null) {
            return;
        }
        HashSet<Integer> newIDSet = new HashSet<>();
        newIDSet.addAll(getWidgetIdList());
        newIDSet.addAll(convertCollections(IdArrays));

        StringBuilder stringBuilder = new StringBuilder();
        for (Integer integer : newIDSet) {
            stringBuilder.append(integer);
            stringBuilder.append("S");
        }
        if (stringBuilder.length() != 0) {
            // Cuts the trailing separator so the string ends in a number.
            stringBuilder.delete(stringBuilder.lastIndexOf("S"), stringBuilder.length());
        }
        MmkvUtils.putString2(PREFERENCES_WIDGET_IDS, stringBuilder.toString());
    }

    /**
     * Removes the given ids from the stored set; ids that are not stored are ignored. When none
     * remain, an empty string is stored, which getWidgetIdList reads as an empty list.
     */
    public static void deleteIds(int[] IdArrays) {
        if (IdArrays == null) {
            return;
        }

        HashSet<Integer> newIDSet = new HashSet<>();
        newIDSet.addAll(getWidgetIdList());
        newIDSet.removeAll(convertCollections(IdArrays));

        StringBuilder stringBuilder = new StringBuilder();
        for (Integer integer : newIDSet) {
            stringBuilder.append(integer);
            stringBuilder.append("S");
        }

        if (stringBuilder.length() != 0) {
            stringBuilder.delete(stringBuilder.lastIndexOf("S"), stringBuilder.length());
        }
        MmkvUtils.putString2(PREFERENCES_WIDGET_IDS, stringBuilder.toString());
    }

    public static void removeAllWidgetIds() {
        MmkvUtils.remove2(PREFERENCES_WIDGET_IDS);
    }

    /**
     * Empty or non-numeric parts are skipped, so a damaged entry loses only that id. Example:
     * "12S34" gives [12, 34].
     */
    public static List<Integer> getWidgetIdList() {
        List<Integer> list = new ArrayList<>();
        String ids = MmkvUtils.getString2(PREFERENCES_WIDGET_IDS);
        if (!TextUtils.isEmpty(ids)) {
            String[] split = ids.split("S");
            for (String id : split) {
                try {
                    if (!TextUtils.isEmpty(id)) {
                        list.add(Integer.valueOf(id));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Null or empty input gives an empty mutable list, never null.
     */
    public static List<Integer> convertCollections(int[] ids) {
        List<Integer> list;
        if (ids == null || ids.length == 0) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>(ids.length);
            for (int i = 0; i < ids.length; i++) {
                list.add(ids[i]);
            }
        }

        return list;
    }

    /**
     * Null elements become 0, and null or empty input gives an empty array, so the result can go
     * straight to AppWidgetManager.
     */
    public static int[] convertCollections(List<Integer> ids) {
        int[] ints;
        if (ids == null || ids.size() == 0) {
            ints = new int[0];
        } else {
            ints = new int[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                ints[i] = ids.get(i) == null ? 0 : ids.get(i);
            }
        }
        return ints;
    }
}
