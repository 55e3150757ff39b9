package com.tuya.smart.familylist.adapter.item;

/**
 * A home of the selector: its id and name, whether the user joined it (1 invited, 2 joined, 3
 * declined) and who invited the user, and whether it is the current one.
 */
public class FamilyItem implements IHomeFuncItem {
    private long id;
    private String title;
    private int dealStatus;
    private String inviteName;
    private boolean choosed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
