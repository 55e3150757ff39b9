package com.talletia.iptvclient.android.common.update;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider of the authority "com.zj.fileprovider" through which UpdateService hands the
 * downloaded version to the installer: a class of its own, since the manifest declares
 * FileProvider itself for another authority.
 */
public class UpdateFileProvider extends FileProvider {
}
