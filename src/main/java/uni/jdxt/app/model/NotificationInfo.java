package uni.jdxt.app.model;

/**
 * 推送通知(主界面只声明了这个字段,没有用到它的成员)
 */
public class NotificationInfo {
}
