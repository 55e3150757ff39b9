/*
 * Turns data-point control requests into pages for a shortcut dialog. For each request it finds
 * the device's parse bean in DpStatusModel and picks the matching data point by id. It wraps that
 * point in an enum, value or bool parser and appends the parser to the caller's list. It then
 * builds a page whose content is a single-choice list, a seek bar or a countdown. Each handled
 * point adds one parser and one page, so the two lists grow together.
 */
package com.tuya.smart.homepage.utils;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.model.DpStatusModel;
import com.tuya.smart.homepage.shortcut.BaseShortcutDataParser;
import com.tuya.smart.homepage.shortcut.BoolParser;
import com.tuya.smart.homepage.shortcut.EnumParser;
import com.tuya.smart.homepage.shortcut.NumParser;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutDialogDataUtil {

    private ShortcutDialogDataUtil() {
    }

    /**
     * Starts an empty page list and passes it through the single-model overload for each model in
     * turn, so the pages keep the order of models.getModels().
     */
    public static List<ContentViewPagerBean> convertDialogData(
            DpStatusModel mDpStatusModel, DpsControlEventModel models,
            List<BaseShortcutDataParser> dpParsers) {
        List<ContentViewPagerBean> tWoFacadeDialogAdapterBeans = new ArrayList<>();

        for (int i = 0, size = models.getModels().size(); i < size; i++) {
            DpControlEventModel model = models.getModels().get(i);
            tWoFacadeDialogAdapterBeans = convertDialogData(
                    mDpStatusModel, dpParsers, tWoFacadeDialogAdapterBeans, model
            );
        }
        return tWoFacadeDialogAdapterBeans;
    }

    /**
     * Adds to both lists it is given and returns the same page list it received, so repeated calls
     * accumulate into one list.
     */
    public static List<ContentViewPagerBean> convertDialogData(
            DpStatusModel mDpStatusModel,
            List<BaseShortcutDataParser> dpParsers,
            List<ContentViewPagerBean> tWoFacadeDialogAdapterBeans,
            DpControlEventModel model) {

        IClientParseBean deviceOperateBean = mDpStatusModel.getDeviceParseBean(model.getUiId());
        IDpParseBean dpBean = getDpParseBean(deviceOperateBean, model.getDpId());
        ContentViewPagerBean bean = new ContentViewPagerBean();
        // The icon font is copied only when the model supplies a non-empty one; otherwise the bean
        // keeps its own default.
        if (!TextUtils.isEmpty(model.getIconFont())) {
            bean.setIconFont(model.getIconFont());
        }
        // Any type other than enum, value or bool falls through and adds neither a parser nor a
        // page.
        switch (dpBean.getType()) {
            case "enum":
                IEnumDpParseBean enumDpParseBean = (IEnumDpParseBean) dpBean;
                EnumParser enumShortcutData = new EnumParser(model.getUiId(), enumDpParseBean);
                dpParsers.add(enumShortcutData);
                bean.setTitle(enumShortcutData.getTitle());
                generateEnumSingleChoose(bean, enumShortcutData);
                tWoFacadeDialogAdapterBeans.add(bean);
                break;
            case "value":
                INumDpParseBean numDpParseBean = (INumDpParseBean) dpBean;
                NumParser numShortcutData = new NumParser(model.getUiId(), numDpParseBean);
                dpParsers.add(numShortcutData);
                bean.setTitle(numShortcutData.getTitle());
                // The show type picks the widget. "percent" and "percent1" give seek bars typed 2
                // and 3. "countdown" and "countdown1" give countdowns, with the second using the
                // HM countdown content type. Every other show type gives a seek bar typed 0.
                switch (numDpParseBean.getShowType()) {
                    case "percent":
                        generateSeekBarBean(bean, numShortcutData, 2);
                        break;
                    case "percent1":
                        generateSeekBarBean(bean, numShortcutData, 3);
                        break;
                    case "countdown":
                        generateCountdownBean(bean, numShortcutData, false);
                        break;
                    case "countdown1":
                        generateCountdownBean(bean, numShortcutData, true);
                        break;
                    default:
                        generateSeekBarBean(bean, numShortcutData, 0);
                        break;
                }
                tWoFacadeDialogAdapterBeans.add(bean);
                break;
            case "bool":
                IBoolDpParseBean boolDpParseBean = (IBoolDpParseBean) dpBean;
                BoolParser boolShortcutData = new BoolParser(model.getUiId(), boolDpParseBean);
                dpParsers.add(boolShortcutData);
                bean.setTitle(boolShortcutData.getTitle());
                generateBoolSingleChoose(bean, boolShortcutData);
                tWoFacadeDialogAdapterBeans.add(bean);
                break;
        }
        return tWoFacadeDialogAdapterBeans;
    }

    /**
     * Lists the enum's names as choices and preselects the current index.
     */
    private static void generateEnumSingleChoose(ContentViewPagerBean bean, EnumParser enumShortcutData) {
        ContentTypeSingleChooseBean singleChooseBean = new ContentTypeSingleChooseBean();
        singleChooseBean.setItems(enumShortcutData.getNames());
        singleChooseBean.setChooseItem(enumShortcutData.getIndex());
        bean.setContentTypeViewBean(singleChooseBean);
        bean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }

    /**
     * Built the same way as the enum choice, from the bool parser's names and current index.
     */
    private static void generateBoolSingleChoose(ContentViewPagerBean bean, BoolParser boolShortcutData) {
        ContentTypeSingleChooseBean singleChooseBean = new ContentTypeSingleChooseBean();
        singleChooseBean.setItems(boolShortcutData.getNames());
        singleChooseBean.setChooseItem(boolShortcutData.getIndex());
        bean.setContentTypeViewBean(singleChooseBean);
        bean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }

    /**
     * The maximum time comes from the parser's max and the starting time from its current value. A
     * current value above zero marks the countdown as already running: 300 sets counting true with
     * time 300, while 0 sets it false. Either way the bean asks for counting to start.
     */
    private static void generateCountdownBean(ContentViewPagerBean bean, NumParser numShortcutData, boolean minitue) {
        ContentTypeCountDownBean countDownBean = new ContentTypeCountDownBean();
        countDownBean.setMaxTime(numShortcutData.getMax());
        int initialtime = numShortcutData.getCurValue();
        if (initialtime > 0)
            countDownBean.setIsCounting(true);
        else
            countDownBean.setIsCounting(false);
        countDownBean.setTime(initialtime);
        countDownBean.setNeedStartCounting(true);
        bean.setContentTypeViewBean(countDownBean);
        if (minitue)
            bean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN_HM);
        else
            bean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN);
    }

    /**
     * Copies the parser's current value, range, scale, step and unit. The type records the variant
     * chosen by the show-type switch.
     */
    private static void generateSeekBarBean(ContentViewPagerBean bean, NumParser numShortcutData, int iconfontType) {
        ContentTypeSeekBarBean seekBarBean = new ContentTypeSeekBarBean();
        seekBarBean.setCurrent(numShortcutData.getCurValue());
        seekBarBean.setMax(numShortcutData.getMax());
        seekBarBean.setMin(numShortcutData.getMin());
        seekBarBean.setScale(numShortcutData.getScale());
        seekBarBean.setStep(numShortcutData.getStep());
        seekBarBean.setUnit(numShortcutData.getUnit());
        seekBarBean.setType(iconfontType);
        bean.setContentTypeViewBean(seekBarBean);
        bean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
    }

    /**
     * Searches the list in order and returns the first data point whose id equals dpid, or null
     * when none matches; each item is cast to IDpParseBean.
     */
    public static IDpParseBean getDpParseBean(IClientParseBean deviceOperateBean, String dpid) {
        IDpParseBean result = null;
        for (Object item : deviceOperateBean.getDpParseBeanList()) {
            IDpParseBean bean = (IDpParseBean) item;
            if (dpid.equals(bean.getDpId())) {
                result = bean;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the parsed value, or the given fallback when parsing throws. For example, ("12", 5)
     * gives 12 and ("abc", 5) gives 5; a null source also gives the fallback.
     */
    public static int string2Int(String source, int currentValue) {
        try {
            currentValue = Integer.parseInt(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentValue;
    }
}
