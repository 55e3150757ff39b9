/*
 * Supplies WebKitActivity's fallback title and the name of the extra that carries the url.
 */
package uni.jdxt.app.activity;

/**
 * 网页详情:显示传入的标题(title)并打开传入的地址(outUrl)
 */
public class ExerciseInfoActivity extends WebKitActivity {
	@Override
	protected String defaultTitle() {
		return "活动详情";
	}

	@Override
	protected String urlExtra() {
		return "outUrl";
	}
}
