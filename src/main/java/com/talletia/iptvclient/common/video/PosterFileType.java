package com.talletia.iptvclient.common.video;

/**
 * The kinds of poster in a programme's poster list, by their place in that ";"-separated list.
 */
public enum PosterFileType {

	TYPE_POSTER_MOBILE_ORDINARY(3);

	private final int index;

	PosterFileType(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
