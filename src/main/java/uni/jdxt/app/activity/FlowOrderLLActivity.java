/*
 * Web page screen that falls back to the title 流量订购 when no title is passed.
 */
package uni.jdxt.app.activity;

/**
 * 网页详情:显示传入的标题(title)并打开传入的地址(url)
 */
public class FlowOrderLLActivity extends WebKitActivity {
	@Override
	protected String defaultTitle() {
		return "流量订购";
	}
}
