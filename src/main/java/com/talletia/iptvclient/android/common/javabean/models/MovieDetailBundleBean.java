package com.talletia.iptvclient.android.common.javabean.models;

/**
 * The argument names under which a programme's detail screen receives its programme and column.
 */
public class MovieDetailBundleBean {

	public static final String MOVIE_BUNDLEPARAMS_PROGRAMCODE = "programcode";

	public static final String MOVIE_BUNDLEPARAM_COLUMNCODE = "columncode";
}
