package uni.jdxt.app.Adapter;

/**
 * 首页订购列表适配器(首页只声明了这个字段,没有用到它的成员)
 */
public class IndexAdapter {
}
