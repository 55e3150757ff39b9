package unnamed;

/**
 * One entry of a play rank list: its place ("NO.1"), the programme's name and the user it
 * names.
 */
public class PlayRankItem {

    private final String rankNo;
    private final String name;
    private final String user;

    public PlayRankItem(String rankNo, String name, String user) {
        this.rankNo = rankNo;
        this.name = name;
        this.user = user;
    }

    public String getRankNo() {
        return rankNo;
    }

    public String getName() {
        return name;
    }

    public String getUser() {
        return user;
    }
}
