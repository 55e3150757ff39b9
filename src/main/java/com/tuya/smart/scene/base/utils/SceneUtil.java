/*
 * Static helpers for the scene screens: they turn condition operators and repeat patterns into
 * localized text, read app meta-data and the current home id, inspect scene tasks, conditions and
 * device schema extensions, and measure the display to detect a navigation bar. Screen sizes live
 * in static fields that hasNavigationBar fills and checkDeviceHasNavigationBar reads, so the first
 * must run before the second gives a useful answer. getSchemaMap builds the id-keyed map that the
 * isSecndsToHour, isBright and isTemp checks take as input. Localized text is read through the
 * application held by TuyaSdk or MicroContext.
 */
package com.tuya.smart.scene.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.bean.SchemaExt;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class SceneUtil {

    /**
     * Values compared against a SchemaExt's input style (bright, temp) or input type (countdown,
     * countdown1) by the isBright, isTemp and isSecndsToHour helpers below.
     */
    public static final String INPUT_STYLE_BIRHGT = "bright"; // 亮度
    public static final String INPUT_STYLE_TEMP = "temp"; // 温度
    public static final String INPUT_TYPE_COUNTDOWN = "countdown";
    public static final String INPUT_TYPE_COUNTDOWN_1 = "countdown1";


    /**
     * Maps the three comparison operators "==", "<" and ">" to their localized labels; any other
     * value is returned unchanged, and a null argument throws because a switch on a String
     * dereferences it.
     */
    public static String getChoosedOperator(String choosedOperator) {
        switch (choosedOperator) {
            case "==": {
                choosedOperator = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_equal);
                break;
            }
            case "<": {
                choosedOperator = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_lessthan);
                break;
            }
            case ">": {
                choosedOperator = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_morethan);
                break;
            }
        }
        return choosedOperator;
    }

    /**
     * Both list variants keep the input order, so index i of the result labels operators.get(i)
     * and a picker's chosen index maps straight back to the raw operator.
     */
    public static String[] getChooseOperatorList(List<String> operators) {
        String[] ops = new String[operators.size()];
        for (int i = 0; i < operators.size(); i++) {
            ops[i] = getChoosedOperator(operators.get(i));
        }
        return ops;
    }

    public static List<String> getDisplayChooseOperatorList(List<String> operators) {
        List<String> ops = new ArrayList<>();
        for (int i = 0; i < operators.size(); i++) {
            ops.add(getChoosedOperator(operators.get(i)));
        }
        return ops;
    }

    /**
     * Returns "" when the package lookup fails or the application has no meta-data bundle, since
     * the resulting exception is caught; a bundle without the key yields null rather than "".
     */
    public static String getMetaString(String key, Context context) {
        String metaKey = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            metaKey = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaKey;
    }

    /**
     * Falls back to 0 when no family service is registered, so callers get 0 instead of a home id
     * in that case.
     */
    public static long getHomeId() {
        AbsFamilyService serviceByInterface = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        return serviceByInterface != null ? serviceByInterface.getCurrentHomeId() : 0L;
    }

    /**
     * Four fixed seven-character patterns get their own resource strings; every other pattern is
     * built by CommonUtil.getRepeatString.
     */
    public static String loopsToShowRepeat(String loops) {
        Context context = TuyaSdk.getApplication().getApplicationContext();
        if (TextUtils.equals(loops, "0111110")) {
            return context.getString(R.string.weekday);
        } else if (TextUtils.equals(loops, "1000001")) {
            return context.getString(R.string.weekend);
        } else if (TextUtils.equals(loops, "1111111")) {
            return context.getString(R.string.everyday);
        } else if (TextUtils.equals(loops, "0000000")) {
            return context.getString(R.string.clock_timer_once);
        } else {
            return CommonUtil.getRepeatString(context, loops);
        }
    }

    /**
     * Display sizes filled in by hasNavigationBar; checkDeviceHasNavigationBar reads the real
     * height from here, so it depends on hasNavigationBar having run first, and before that the
     * value is 0.
     */
    private static int mScreenRealHeight;
    private static int mScreenRealWidth;
    private static int mScreenHeight;
    private static int mScreenWidth;
    private static float mDensity;

    /**
     * 记录屏幕尺寸（含真实尺寸），并判断是否有导航栏
     *
     * @param activity
     * @return 是否有导航栏，读取系统属性失败时返回 false
     */
    public static boolean hasNavigationBar(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        // The regular metrics leave out system decoration such as a navigation bar, while the real
        // metrics read below include it.
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mDensity = dm.density;
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics is public from API 17; older versions try it through reflection and, if
        // that throws, fall back to default metrics.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(realDisplayMetrics);
        } else {
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realDisplayMetrics);
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        mScreenRealHeight = realDisplayMetrics.heightPixels;
        mScreenRealWidth = realDisplayMetrics.widthPixels;

        boolean hasNavBarFun;
        Resources rs = activity.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        //获取NavigationBar是否存在
        hasNavBarFun = id > 0 && rs.getBoolean(id);

        //系统属性 qemu.hw.mainkeys 可覆盖上面的配置
        try {
            // SystemProperties is reached through reflection; if any step throws, the method
            // returns false even when the resource flag said a bar exists.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" forces no bar and "0" forces a bar; any other value, including null, leaves the
            // resource flag in place.
            if ("1".equals(navBarOverride)) {
                hasNavBarFun = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBarFun = true;
            }
        } catch (Exception e) {
            return false;
        }
        return hasNavBarFun;
    }


    /**
     * 检测当前window context是否有底部导航栏
     *
     * @param windowManager
     * @return true if有虚拟按键，false if no 虚拟按键
     */
    public static boolean checkDeviceHasNavigationBar(WindowManager windowManager, Activity activity) {
        // Compares the current window height with the real height stored by hasNavigationBar: a
        // positive difference means something, such as a navigation bar, takes space; while the
        // stored height is still 0 the result is false.
        DisplayMetrics dm = new DisplayMetrics();
        //获取window的宽高(不包括虚拟按键)
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 21) {

        }
        display.getMetrics(dm);
        // These locals shadow the static size fields, so this method leaves the stored sizes
        // untouched.
        int mScreenWidth;
        int mScreenHeight;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        //与 hasNavigationBar 记录的屏幕真实高度（含虚拟按键）比较
        return mScreenRealHeight - mScreenHeight > 0;
    }

    /**
     * 判断task是否为本地
     *
     * @param task
     * @return
     */
    public static boolean isLocalSceneTask(SceneTask task) {
        // A task counts as local only when its extra properties carry non-empty gid, gwId and sid
        // strings and gid is not the literal text "null"; a null task or null property map gives
        // false.
        if (task != null) {
            Map<String, Object> extraProperty = task.getExtraProperty();
            if (extraProperty != null) {
                String gid = (String) extraProperty.get("gid");
                String gwId = (String) extraProperty.get("gwId");
                String sid = (String) extraProperty.get("sid");
                if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(gwId) && !TextUtils.isEmpty(sid) && !TextUtils.equals("null", gid)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取动作对应设备的schemaExt
     *
     * @param dev
     * @return
     */
    public static Map<String, SchemaExt> getSchemaMap(DeviceBean dev) {
        // Returns null for a null device, an empty schema extension string or a parse failure, but
        // an empty map when parsing yields no list, so callers must handle both.
        Map<String, SchemaExt> map = null;
        if (dev != null && !TextUtils.isEmpty(dev.getSchemaExt())) {
            try {
                map = new HashMap<>();
                List<SchemaExt> schemaExtList = JSONArray.parseArray(dev.getSchemaExt(), SchemaExt.class);
                if (schemaExtList != null) {
                    for (SchemaExt schemaExt : schemaExtList) {
                        // Keys are the ids as strings, matching the dpId lookups in the is*
                        // helpers; a repeated id keeps the last entry.
                        map.put(String.valueOf(schemaExt.getId()), schemaExt);
                    }
                }
            } catch (Exception e) {
                map = null;
            }
        }
        return map;
    }

    /**
     * 延时是否满足展示规则
     * 1.只有一个动作且是延时动作
     * 2.最后一个动作是延时
     * 3.相邻动作都是延时
     * 满足以上任一条返回对应的提示文案，否则返回空字符串
     */
    public static String delayLogic(List<SceneTask> sceneTasks) {
        // Checks run in the order of the doc comment and the first match wins; an empty list gives
        // "". Example: delay, A, delay, delay, B ends with B, so the scan runs: the first delay
        // sets the flag, A clears it, the next delay sets it again and the one after finds it set
        // and returns the neighbour text.
        if (sceneTasks.size() == 1) {
            SceneTask task = sceneTasks.get(0);
            if (TextUtils.equals(task.getActionExecutor(), "delay")) {
                return MicroContext.getApplication().getString(R.string.scene_action_delay_only);
            }
        } else if (sceneTasks.size() > 1) {
            SceneTask task = sceneTasks.get(sceneTasks.size() - 1);
            if (TextUtils.equals(task.getActionExecutor(), "delay")) {
                return MicroContext.getApplication().getString(R.string.scene_action_delay_lastone);
            } else {
                // Tracks whether the previous task was a delay; any non-delay task resets it, so
                // only directly adjacent delays count.
                boolean previousIsDelay = false;
                for (SceneTask t : sceneTasks) {
                    if (TextUtils.equals(t.getActionExecutor(), "delay")) {
                        if (previousIsDelay) {
                            return MicroContext.getApplication().getString(R.string.scene_action_delay_neighbour);
                        } else {
                            previousIsDelay = true;
                        }
                    } else {
                        previousIsDelay = false;
                    }
                }
            }
        }

        return "";
    }

    /**
     * schema的“秒转时”
     * @param extMap
     * @param dpId
     * @return 
     */
    public static boolean isSecndsToHour(Map<String, SchemaExt> extMap, String dpId) {
        // Each of these four lookups returns false when the map is null or has no entry for dpId;
        // the countdown checks match the input type, the bright and temp checks the input style.
        if (extMap != null) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (schemaExt != null && SceneUtil.INPUT_TYPE_COUNTDOWN.equals(schemaExt.getInputType())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSecndsToHour1(Map<String, SchemaExt> extMap, String dpId) {
        if (extMap != null) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (schemaExt != null && SceneUtil.INPUT_TYPE_COUNTDOWN_1.equals(schemaExt.getInputType())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBright(Map<String, SchemaExt> extMap, String dpId) {
        if (extMap != null) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (schemaExt != null && SceneUtil.INPUT_STYLE_BIRHGT.equals(schemaExt.getInputStyle())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTemp(Map<String, SchemaExt> extMap, String dpId) {
        if (extMap != null) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (schemaExt != null && SceneUtil.INPUT_STYLE_TEMP.equals(schemaExt.getInputStyle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the conditions and returns true at the first one whose entity type is 10; a null or
     * empty list, or one with no such condition, gives false.
     */
    public static boolean isContainGeoFencing(List<SceneCondition> conditions) {
        if (conditions != null && !conditions.isEmpty()) {
            Iterator<SceneCondition> iterator = conditions.iterator();

            SceneCondition condition;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                condition = iterator.next();
            } while(condition.getEntityType() != 10);

            return true;
        } else {
            return false;
        }
    }


    /**
     * For the "0000000" mode, today's date is joined with the HH:mm time; if that moment is not
     * after now, one day is added. Example: at 20:00, time "08:30" gives tomorrow's yyyyMMdd while
     * "21:00" gives today's. Other modes return today; a parse failure returns "".
     */
    public static String getData(String mMode, String time) {
        String date = "";
        String yyyyMMdd = CommonUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        if (TextUtils.equals(mMode, "0000000")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
            try {
                Date parse = sdf.parse(yyyyMMdd + " " + time);
                long l_timer = System.currentTimeMillis();
                if (parse.getTime() <= System.currentTimeMillis()) {
                    l_timer = parse.getTime() + (1000 * 60 * 60 * 24);
                }

                date = new SimpleDateFormat("yyyyMMdd").format(l_timer);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            date = yyyyMMdd;
        }
        return date;
    }

    /**
     * Collects the first unbroken run of characters found in chineseNumStr; once a run has
     * started, the first character outside it ends the scan.
     */
    public static String getNumberStr(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isFirst = true;
        String chineseNumStr = "";

        for (int i = 0; i < str.length(); i++) {
            String tempStr = str.substring(i, i + 1);
            if (chineseNumStr.contains(tempStr)) {
                stringBuilder.append(tempStr);
                if (isFirst) {
                    isFirst = false;
                }
            } else if (!isFirst) {
                break;
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Folds the characters with a stack: digit values are pushed; for a unit, every stack entry
     * below its value is popped and summed, and the sum times the unit is pushed, or the unit
     * alone if nothing was popped; the result is the sum of what remains. In values: 3 then unit
     * 10 leaves 30, then 5 is pushed, total 35. The character '零' is skipped.
     */
    public static long chineseNumber2Int(String chineseNumber) {
        String aval = "";
        String bval = "";
        int[] bnum = {10, 100, 1000, 10000, 100000000};

        long num = 0;
        char[] arr = chineseNumber.toCharArray();
        int len = arr.length;
        Stack<Integer> stack = new Stack<>();
        for (int i = 0; i < len; i++) {
            char s = arr[i];
            if (s == '零') continue;
            int index = bval.indexOf(s);
            if (index == -1) {
                stack.push(aval.indexOf(s));
            } else {
                int tempsum = 0, val = bnum[index];
                if (stack.isEmpty()) {
                    stack.push(val);
                } else {
                    while (!stack.isEmpty() && stack.peek() < val) {
                        tempsum += stack.pop();
                    }
                    if (tempsum == 0) {
                        stack.push(val);
                    } else {
                        stack.push(tempsum * val);
                    }
                }
            }
        }

        while (!stack.isEmpty()) {
            num += stack.pop();
        }
        return num;
    }
}
