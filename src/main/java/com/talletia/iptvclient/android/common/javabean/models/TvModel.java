/*
 * Holds thirteen string fields describing one TV entry, such as ids, names, image and logo
 * references, a streaming address and a column code, in a mutable bean with plain getters and
 * setters. It is serializable so instances can be written to and rebuilt from Java object streams.
 * No setter validates input, so any field may be null or empty.
 */
package com.talletia.iptvclient.android.common.javabean.models;

import java.io.IOException;
import java.io.Serializable;

public class TvModel implements Serializable {

	/**
	 * Fields are package-private, so classes in this package can read and change them directly
	 * without going through the setters.
	 */
	String tvId;
	String tvProgram;
	String tvName;
	String tvCode;
	String tvSmallImage1;
	String tvSmallImage2;
	String tvBigLogo1;
	String tvBigLogo2;
	String tvPosterLogo;

	String tvUrlStreaming;
	String tvThumbImage;
	String tvPosterImage;
	String tvcolumnCode;

	/**
	 * Each getter returns the stored value unchanged, or null if its setter was never called.
	 */
	public String getTvId() {
		return tvId;
	}

	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	public String getTvProgram() {
		return tvProgram;
	}

	public void setTvProgram(String tvProgram) {
		this.tvProgram = tvProgram;
	}

	public String getTvName() {
		return tvName;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}

	public String getTvCode() {
		return tvCode;
	}

	public void setTvCode(String tvCode) {
		this.tvCode = tvCode;
	}

	public String getTvSmallImage1() {
		return tvSmallImage1;
	}

	public void setTvSmallImage1(String tvSmallImage1) {
		this.tvSmallImage1 = tvSmallImage1;
	}

	public String getTvSmallImage2() {
		return tvSmallImage2;
	}

	public void setTvSmallImage2(String tvSmallImage2) {
		this.tvSmallImage2 = tvSmallImage2;
	}

	public String getTvBigLogo1() {
		return tvBigLogo1;
	}

	public void setTvBigLogo1(String tvBigLogo1) {
		this.tvBigLogo1 = tvBigLogo1;
	}

	public String getTvBigLogo2() {
		return tvBigLogo2;
	}

	public void setTvBigLogo2(String tvBigLogo2) {
		this.tvBigLogo2 = tvBigLogo2;
	}

	public String getTvPosterLogo() {
		return tvPosterLogo;
	}

	public void setTvPosterLogo(String tvPosterLogo) {
		this.tvPosterLogo = tvPosterLogo;
	}

	public String getTvUrlStreaming() {
		return tvUrlStreaming;
	}

	public void setTvUrlStreaming(String tvUrlStreaming) {
		this.tvUrlStreaming = tvUrlStreaming;
	}

	public String getTvThumbImage() {
		return tvThumbImage;
	}

	public void setTvThumbImage(String tvThumbImage) {
		this.tvThumbImage = tvThumbImage;
	}

	public String getTvPosterImage() {
		return tvPosterImage;
	}

	public void setTvPosterImage(String tvPosterImage) {
		this.tvPosterImage = tvPosterImage;
	}

	public String getTvcolumnCode() {
		return tvcolumnCode;
	}

	public void setTvcolumnCode(String tvcolumnCode) {
		this.tvcolumnCode = tvcolumnCode;
	}

	/**
	 * Only calls the default mechanism, so the stream holds every non-transient field, here all
	 * thirteen strings, including nulls.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws IOException {

		out.defaultWriteObject();

	}

	/**
	 * Must mirror writeObject. Any extra data written after defaultWriteObject has to be read here
	 * in the same order after defaultReadObject.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {

		in.defaultReadObject();

	}
}
