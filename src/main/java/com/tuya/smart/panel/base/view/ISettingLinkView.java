package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.LinkInfoBean;

/**
 * The page of the data points two linked devices keep in step.
 */
public interface ISettingLinkView {

    void updateData(LinkInfoBean linkInfoBean);
}
