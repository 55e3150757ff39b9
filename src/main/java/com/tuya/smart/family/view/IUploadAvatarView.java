package com.tuya.smart.family.view;

/**
 * The page whose member picture is changed.
 */
public interface IUploadAvatarView {
    /**
     * The picture was uploaded: its file's name and where the cloud keeps it.
     */
    void avatarFileName(String fileName, String url);
}
