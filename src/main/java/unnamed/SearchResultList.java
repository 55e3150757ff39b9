package unnamed;

/**
 * Description: 搜索结果列表的基类 (the search helpers' results: the catch-up list extends it)  <br>
 * 
 */
public class SearchResultList {

}
