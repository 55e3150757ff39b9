/*
 * Opens the family add-member flow. It packs the home id and the action add_member into a Bundle
 * and runs the familyAction route through UrlRouter with the given activity.
 */
package com.tuya.smart.personal.base.business;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

public class ShareActionBusiness {

    private static final String PROVIDER_FAMILY = "FamilyProvider";

    public void gotoFamilyAdMember(Activity mActivity, long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        bundle.putString("action", "add_member");
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "familyAction", bundle));
    }
}
