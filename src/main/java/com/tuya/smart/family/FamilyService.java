/*
 * Keeps the current home id in preferences and checks it against the SDK's home cache on every
 * read. shiftCurrentFamily stores an id, then notifies every observer. Once a valid home is
 * current, it also answers and drops each waiting getter. requestCurrentFamilyInfo answers at once
 * or queues the getter before querying the home list. The remaining methods delegate to SDK home
 * and member instances.
 */
package com.tuya.smart.family;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The family (home) the user works in, kept across starts; 0 while it is none of the user's homes.
 * With none, the first of the user's homes becomes the current one when asked for; observers hear
 * of each shift, and a getter waits until there is a current family.
 */
public class FamilyService extends AbsFamilyService {
    private static final String KEY_CURRENT_HOME = "family_current_home_id";

    /**
     * Copy-on-write lists let shiftCurrentFamily remove getters while looping, because each loop
     * walks a snapshot.
     */
    private final List<OnFamilyChangeObserver> mObservers = new CopyOnWriteArrayList<>();
    private final List<OnCurrentFamilyGetter> mGetters = new CopyOnWriteArrayList<>();

    @Override
    public long getCurrentHomeId() {
        long homeId = PreferencesUtil.getLong(KEY_CURRENT_HOME);
        // A saved id with no HomeBean in the SDK cache reads as 0. For example, a stored 42 whose
        // home is absent returns 0.
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId) != null ? homeId : 0;
    }

    @Override
    public String getCurrentHomeName() {
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(getCurrentHomeId());
        // Returns an empty name, not null, when no home is current.
        return home == null ? "" : home.getName();
    }

    /**
     * Observers hear of the family now current: none (0) when the id is no home of the user.
     */
    @Override
    public void shiftCurrentFamily(long homeId, String homeName) {
        // The raw id is saved even when it is invalid. Readers filter it through getCurrentHomeId,
        // so observers may be told 0.
        PreferencesUtil.set(KEY_CURRENT_HOME, homeId);
        long currentId = getCurrentHomeId();
        String currentName = getCurrentHomeName();
        for (OnFamilyChangeObserver observer : mObservers) {
            observer.onFamilyShift(currentId, currentName);
        }
        // Getters stay queued while no valid home is current, so shifting to an unknown id leaves
        // them waiting.
        if (currentId != 0) {
            for (OnCurrentFamilyGetter getter : mGetters) {
                // Each getter is removed before its callback, so it is answered once.
                mGetters.remove(getter);
                getter.onCurrentFamilyInfoGet(currentId, currentName);
            }
        }
    }

    @Override
    public ITuyaHome getTuyaHome() {
        return TuyaHomeSdk.newHomeInstance(getCurrentHomeId());
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void requestCurrentFamilyInfo(final OnCurrentFamilyGetter getter) {
        // When a home is already current, the getter is answered synchronously and never queued.
        if (getCurrentHomeId() != 0) {
            getter.onCurrentFamilyInfoGet(getCurrentHomeId(), getCurrentHomeName());
            return;
        }
        // Queued before the query so that the shift triggered by its success finds and answers the
        // getter.
        mGetters.add(getter);
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // An empty list or an error leaves the getter queued until a later shift or
                // cancelRequestCurrentFamilyInfo.
                if (!homeBeans.isEmpty()) {
                    shiftCurrentFamily(homeBeans.get(0).getHomeId(), homeBeans.get(0).getName());
                }
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        mGetters.remove(getter);
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback, boolean fromCache) {
        HomeBean cached = TuyaHomeSdk.getDataInstance().getHomeBean(getCurrentHomeId());
        // The cache is used only when asked for and when it holds the home. Otherwise the details
        // are fetched for the current id, which may be 0.
        if (fromCache && cached != null) {
            callback.onSuccess(cached);
        } else {
            getTuyaHome().getHomeDetail(callback);
        }
    }

    @Override
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        // Acts on the given homeId, which need not be the current home. accept decides between
        // joining and declining.
        TuyaHomeSdk.newHomeInstance(homeId).joinFamily(accept, callback);
    }

    @Override
    public void dismissHome(long homeId, IResultCallback callback) {
        TuyaHomeSdk.newHomeInstance(homeId).dismissHome(callback);
    }

    @Override
    public void removeMember(long homeId, long memberId, IResultCallback callback) {
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, callback);
    }

    @Override
    public void leaveHome(long homeId, long memberId, IResultCallback callback) {
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, callback);
    }
}
