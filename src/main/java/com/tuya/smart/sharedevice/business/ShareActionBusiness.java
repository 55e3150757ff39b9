/*
 * Opens the family screen for adding a member by routing to the "familyAction" target with a
 * Bundle that holds the home id and the "add_member" action.
 */
package com.tuya.smart.sharedevice.business;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

public class ShareActionBusiness{
    private static final String PROVIDER_FAMILY       = "FamilyProvider";

    public void gotoFamilyAdMember(Activity mActivity, long homeId) {
        Bundle  bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        bundle.putString("action", "add_member");
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "familyAction", bundle));

    }
}
