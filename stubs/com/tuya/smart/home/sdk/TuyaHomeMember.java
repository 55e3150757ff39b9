// Stand-in for the smart-home cloud SDK's members of homes (not rebuilt): kept in memory with the
// homes. A home's users are its first members; the members added to a home are kept as added.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Members are kept only in this object's memory, per home, with ids counted up from one here, and
 * each callback runs at once on the caller's thread, unlike the real SDK, which sends every
 * request to the Tuya cloud and answers later.
 */
public class TuyaHomeMember {
    private final Map<Long, List<MemberBean>> members = new HashMap<>();
    private long lastMemberId;

    public void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
        List<MemberBean> list;
        synchronized (TuyaHomeSdk.getDataInstance()) {
            if (TuyaHomeSdk.getDataInstance().getHomeBean(homeId) == null) {
                callback.onError("HOME_NOT_EXIST", String.valueOf(homeId));
                return;
            }
            list = new ArrayList<>(of(homeId));
        }
        callback.onSuccess(list);
    }

    public void addMember(MemberWrapperBean request, ITuyaDataCallback<MemberBean> callback) {
        MemberBean member = new MemberBean();
        synchronized (TuyaHomeSdk.getDataInstance()) {
            if (TuyaHomeSdk.getDataInstance().getHomeBean(request.getHomeId()) == null) {
                callback.onError("HOME_NOT_EXIST", String.valueOf(request.getHomeId()));
                return;
            }
            member.setMemberId(++lastMemberId);
            member.setHomeId(request.getHomeId());
            member.setNickName(request.getNickName());
            member.setHeadPic(request.getHeadPic());
            member.setAccount(request.getAccount());
            member.setAdmin(request.isAdmin());
            if (request.getRole() != null) {
                member.setRole(request.getRole());
            }
            of(request.getHomeId()).add(member);
        }
        callback.onSuccess(member);
    }

    /**
     * Sets the member's name and admin flag, and its picture and role where the request gives them.
     */
    public void updateMember(MemberWrapperBean request, IResultCallback callback) {
        synchronized (TuyaHomeSdk.getDataInstance()) {
            MemberBean member = find(request.getMemberId());
            if (member == null) {
                callback.onError("MEMBER_NOT_EXIST", String.valueOf(request.getMemberId()));
                return;
            }
            member.setNickName(request.getNickName());
            member.setAdmin(request.isAdmin());
            if (request.getHeadPic() != null) {
                member.setHeadPic(request.getHeadPic());
            }
            if (request.getRole() != null) {
                member.setRole(request.getRole());
            }
        }
        callback.onSuccess();
    }

    /**
     * Links an account to a member; a member that has one keeps it unless the link is enforced.
     */
    public void addMemberAccount(long memberId, String countryCode, String account, boolean enforce, IResultCallback callback) {
        synchronized (TuyaHomeSdk.getDataInstance()) {
            MemberBean member = find(memberId);
            if (member == null) {
                callback.onError("MEMBER_NOT_EXIST", String.valueOf(memberId));
                return;
            }
            if (member.getAccount() != null && !member.getAccount().isEmpty() && !enforce) {
                callback.onError("MEMBER_HAS_ACCOUNT", member.getAccount());
                return;
            }
            member.setAccount(account);
        }
        callback.onSuccess();
    }

    /**
     * The devices a member can use: those of the member's home, by the name of the room they are
     * in.
     */
    public void getMemberDeviceList(long memberId, ITuyaDataCallback<Map<String, Object>> callback) {
        Map<String, Object> devices = new LinkedHashMap<>();
        synchronized (TuyaHomeSdk.getDataInstance()) {
            MemberBean member = find(memberId);
            if (member == null) {
                callback.onError("MEMBER_NOT_EXIST", String.valueOf(memberId));
                return;
            }
            HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(member.getHomeId());
            for (RoomBean room : home.getRooms()) {
                devices.put(room.getName(), new ArrayList<>(room.getDeviceList()));
            }
        }
        callback.onSuccess(devices);
    }

    /**
     * Takes the member out of its home; a member who is a user of the home no longer has it.
     */
    public void removeMember(long memberId, IResultCallback callback) {
        synchronized (TuyaHomeSdk.getDataInstance()) {
            MemberBean member = find(memberId);
            if (member == null) {
                callback.onError("MEMBER_NOT_EXIST", String.valueOf(memberId));
                return;
            }
            of(member.getHomeId()).remove(member);
            if (member.getUid() != null) {
                TuyaHomeSdk.getDataInstance().members.get(member.getHomeId()).remove(member.getUid());
            }
        }
        callback.onSuccess();
    }

    /**
     * A home's list is built the first time it is asked for, from the home's user ids: each
     * becomes an admin with the uid as its account, and the signed-in user also gets their
     * nickname. The real SDK reads the member list from the cloud instead.
     */
    private List<MemberBean> of(long homeId) {
        List<MemberBean> list = members.get(homeId);
        if (list == null) {
            list = new ArrayList<>();
            User user = TuyaHomeSdk.getUserInstance().getUser();
            for (String uid : TuyaHomeSdk.getDataInstance().members.get(homeId)) {
                MemberBean member = new MemberBean();
                member.setMemberId(++lastMemberId);
                member.setHomeId(homeId);
                member.setUid(uid);
                member.setNickName(user != null && uid.equals(user.getUid()) ? user.getNickName() : uid);
                member.setAccount(uid);
                member.setAdmin(true);
                list.add(member);
            }
            members.put(homeId, list);
        }
        return list;
    }

    /**
     * A member of one of the signed-in user's homes.
     */
    private MemberBean find(long memberId) {
        for (HomeBean home : TuyaHomeSdk.getDataInstance().userHomes()) {
            for (MemberBean member : of(home.getHomeId())) {
                if (member.getMemberId() == memberId) {
                    return member;
                }
            }
        }
        return null;
    }
}
