package uni.jdxt.app.activity;

/**
 * 更多服务:与服务页 ManageNewActivity 是同一个界面
 */
public class ServerActivity extends ManageNewActivity {
}
