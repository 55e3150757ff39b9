/*
 * An immutable pair of a day count and a coin reward, both kept as text.
 */
package unnamed;

public class SignInReward
{

    private String coins;
    private String days;

    // 构造函数
    public SignInReward(String days, String coins){
        this.coins = coins;
        this.days = days;

    }


    public String getCoins()
    {
        return coins;
    }
}
