/*
 * Holds a total coin count as a string, package-visible and null until set.
 */
package unnamed;

public class UserCoins {
    String totalCoins;

    public String getTotalCoins() {
        return totalCoins;
    }

    public void setTotalCoins(String totalcoins) {
        this.totalCoins = totalcoins;
    }
}
