/*
 * Wraps search keywords from the constructor, which also sets the result flag to false.
 */
package unnamed;

public class SearchKeywordBean {
    private boolean hasResult = false;
    private String keyWords;

    public SearchKeywordBean(String keyWords){
        this.keyWords = keyWords;
        this.hasResult = false;
    }

    public String getKeyWords() {
        return keyWords;
    }
}
