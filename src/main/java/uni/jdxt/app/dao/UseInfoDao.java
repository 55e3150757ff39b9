/*
 * Turns a usage response into eight UseInfo rows, each with a total, a remainder and a used amount
 * equal to their difference. Seven rows map pairs of content fields directly. The eighth, type 99,
 * sums the three pairs for types 14, 15 and 17. The list field is rebuilt on each call, and the
 * returned list is that field.
 */
package uni.jdxt.app.dao;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import uni.jdxt.app.model.UseInfo;

public class UseInfoDao {
    /**
     * Reassigned by each getUseInfo and getUseInfoByDB call, so later calls do not change a list
     * returned earlier.
     */
    private ArrayList<UseInfo> listUseInfo;

    public ArrayList<UseInfo> getUseInfo(String response) {
        listUseInfo = new ArrayList<UseInfo>();
        // No exception is caught: a missing content object or key, or a value parseDouble rejects,
        // throws out of getUseInfo and nothing is returned.
        JSONObject json = JSONObject.parseObject(response);
        JSONObject content = json.getJSONObject("content");
        UseInfo useInfo1 = new UseInfo();
        useInfo1.setType(14);
        useInfo1.setAll(Double.parseDouble(content.getString("allo")));
        useInfo1.setRest(Double.parseDouble(content.getString("relo")));
        // Used is total minus remainder: for allo 100 and relo 30 this row gets all 100, rest 30
        // and used 70. A remainder above the total gives a negative used value.
        useInfo1.setUsed(Double.parseDouble(content.getString("allo")) - Double.parseDouble(content.getString("relo")));

        UseInfo useInfo2 = new UseInfo();
        useInfo2.setType(15);
        useInfo2.setAll(Double.parseDouble(content.getString("alpro")));
        useInfo2.setRest(Double.parseDouble(content.getString("repro")));
        useInfo2.setUsed(Double.parseDouble(content.getString("alpro")) - Double.parseDouble(content.getString("repro")));

        UseInfo useInfo3 = new UseInfo();
        useInfo3.setType(17);
        useInfo3.setAll(Double.parseDouble(content.getString("alco")));
        useInfo3.setRest(Double.parseDouble(content.getString("reco")));
        useInfo3.setUsed(Double.parseDouble(content.getString("alco")) - Double.parseDouble(content.getString("reco")));

        // Type 99 is built from the three rows above: with allo 100, alpro 50 and alco 20 the
        // total is 170, and used is the sum of each row's difference.
        UseInfo useInfo8 = new UseInfo();
        useInfo8.setType(99);
        useInfo8.setAll(
                (
                        (
                                Double.parseDouble(content.getString("allo")) +
                                        Double.parseDouble(content.getString("alpro"))
                        ) + Double.parseDouble(content.getString("alco"))
                )
        );
        useInfo8.setRest(
                (
                        (
                                Double.parseDouble(content.getString("relo")) +
                                        Double.parseDouble(content.getString("repro"))
                        ) + Double.parseDouble(content.getString("reco"))
                )
        );
        useInfo8.setUsed(
                (
                        (
                                Double.parseDouble(content.getString("allo")) -
                                        Double.parseDouble(content.getString("relo"))
                        ) +
                                (
                                        Double.parseDouble(content.getString("alpro")) -
                                                Double.parseDouble(content.getString("repro"))
                                )
                ) + (
                        Double.parseDouble(content.getString("alco")) -
                                Double.parseDouble(content.getString("reco"))
                )
        );

        // The next four rows, types 4, 3, 8 and 2, read their own field pairs and are not part of
        // the type 99 sums.
        UseInfo useInfo4 = new UseInfo();
        useInfo4.setType(4);
        useInfo4.setAll(Double.parseDouble(content.getString("alflow")));
        useInfo4.setRest(Double.parseDouble(content.getString("reflow")));
        useInfo4.setUsed(Double.parseDouble(content.getString("alflow")) - Double.parseDouble(content.getString("reflow")));

        UseInfo useInfo5 = new UseInfo();
        useInfo5.setType(3);
        useInfo5.setAll(Double.parseDouble(content.getString("alnum")));
        useInfo5.setRest(Double.parseDouble(content.getString("renum")));
        useInfo5.setUsed(Double.parseDouble(content.getString("alnum")) - Double.parseDouble(content.getString("renum")));

        UseInfo useInfo6 = new UseInfo();
        useInfo6.setType(8);
        useInfo6.setAll(Double.parseDouble(content.getString("almms")));
        useInfo6.setRest(Double.parseDouble(content.getString("remms")));
        useInfo6.setUsed(Double.parseDouble(content.getString("almms")) - Double.parseDouble(content.getString("remms")));

        UseInfo useInfo7 = new UseInfo();
        useInfo7.setType(2);
        useInfo7.setAll(Double.parseDouble(content.getString("allen")));
        useInfo7.setRest(Double.parseDouble(content.getString("relen")));
        useInfo7.setUsed(Double.parseDouble(content.getString("allen")) - Double.parseDouble(content.getString("relen")));

        // Rows are added as 14, 15, 17, 4, 3, 8, 2 and then 99, so the combined row comes last
        // even though it is built fourth.
        listUseInfo.add(useInfo1);
        listUseInfo.add(useInfo2);
        listUseInfo.add(useInfo3);
        listUseInfo.add(useInfo4);
        listUseInfo.add(useInfo5);
        listUseInfo.add(useInfo6);
        listUseInfo.add(useInfo7);
        listUseInfo.add(useInfo8);

        return listUseInfo;
    }

    /**
     * Returns a fresh empty list and replaces the field; no database is read here.
     */
    public ArrayList<UseInfo> getUseInfoByDB() {
        listUseInfo = new ArrayList<UseInfo>();
        return listUseInfo;
    }

    public void setUseInfoByDB(ArrayList<UseInfo> listUseInfo2) {
    }
}
