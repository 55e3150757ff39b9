/*
 * Describes one recommended entry: its column, program name and code, telecom code, content type,
 * recommend type, and a player fragment. Every field is a plain reference that starts as null and
 * is set and read through its own setter and getter. No method checks or links the values, so
 * callers decide which ones are filled.
 */
package unnamed;

import com.talletia.iptvclient.android.common.player.fragment.SingleInstantUIPlayerFragment;

public class RecommendItem {
    private String columnCode;
    private String programName;
    private String programCode;
    private String telecomCode;
    private String contentType;
    private String recommendType;
    /**
     * Stores the fragment object itself, so the item keeps that fragment reachable for as long as
     * the item is held.
     */
    private SingleInstantUIPlayerFragment player;

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getTelecomCode() {
        return telecomCode;
    }

    public void setTelecomCode(String telecomCode) {
        this.telecomCode = telecomCode;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public SingleInstantUIPlayerFragment getPlayer() {
        return player;
    }

    public void setPlayer(SingleInstantUIPlayerFragment player) {
        this.player = player;
    }
}
