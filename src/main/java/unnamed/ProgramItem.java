/*
 * Program entry whose natural order sorts by play number, with higher numbers first.
 */
package unnamed;

import android.text.TextUtils;

public class ProgramItem implements Comparable
{

  public String playNum;

  /**
   * 节目名称
   */
  public String programName;

  @Override
  public int compareTo(Object o)
  {
    // Any argument that is not a ProgramItem makes the cast throw ClassCastException.
    return compareByPlayNum((ProgramItem)o);
  }

  /**
   * @return the programName
   */
  public String getProgramName()
  {
    return programName;
  }

  /**
   * @param programName
   *            the programName to set
   */
  public void setProgramName(String programName)
  {
    this.programName = programName;
  }

  /**
   * @return the playNum
   */
  public String getPlayNum()
  {
    return playNum;
  }

  /**
   * @param playNum
   *            the playNum to set
   */
  public void setPlayNum(String playNum)
  {
    this.playNum = playNum;
  }

  /**
   * Both play numbers must be non-empty and digits only, or the result is 0 and the items count as
   * equal. The order is descending: "12" against "3" gives p1=12 > p2=3, so -1, and "12" sorts
   * first. A digit string beyond int range makes parseInt throw NumberFormatException.
   */
  public int compareByPlayNum(ProgramItem anotherProgramItem)
  {
    int ret = 0;
    if (!TextUtils.isEmpty(playNum) && !TextUtils.isEmpty(anotherProgramItem.playNum)
        && (TextUtils.isDigitsOnly(playNum) && TextUtils.isDigitsOnly(anotherProgramItem.playNum)))
    {
      int p1 = Integer.parseInt(this.playNum);
      int p2 = Integer.parseInt(anotherProgramItem.playNum);
      if (p1 > p2)
      {
        ret = -1;
      }
      else if (p1 < p2)
      {
        ret = 1;
      }
    }
    return ret;
  }
}
