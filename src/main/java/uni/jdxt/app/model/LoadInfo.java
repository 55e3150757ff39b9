/*
 * Holds one download's total file size, completed amount and source address, all fixed at
 * construction. Both sizes are int, so neither can exceed Integer.MAX_VALUE.
 */
package uni.jdxt.app.model;

/**
 * 下载信息:文件大小、已完成大小和地址
 */
public class LoadInfo {
	private int fileSize;
	private int complete;
	private String urlstring;

	public LoadInfo(int fileSize, int complete, String urlstring) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.urlstring = urlstring;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getComplete() {
		return complete;
	}

	public String getUrlstring() {
		return urlstring;
	}
}
