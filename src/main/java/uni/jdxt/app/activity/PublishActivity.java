package uni.jdxt.app.activity;

/**
 * 合同资料一组图片的列表(resid、type):与 ItemImgListActivity 是同一个界面
 */
public class PublishActivity extends ItemImgListActivity {
}
