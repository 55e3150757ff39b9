/*
 * Flattens grouped menu items into one list of MenuBean rows and picks each row's border from its
 * position in its group and in the list.
 */
package unnamed;

import com.tuyasmart.stencil.bean.BorderBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

public class MenuBeanUtils {


    public static ArrayList<MenuBean> buildMenuList(ArrayList<ArrayList<IMenuBean>> ld) {
        ArrayList<MenuBean> menuList = new ArrayList<>();
        int len = ld.size();
        for (int i = 0; i < len; i++) {
            ArrayList<IMenuBean> menuBeen = ld.get(i);
            int lenJ = menuBeen.size();
            for (int j = 0; j < lenJ; j++) {
                IMenuBean iMenuBean = menuBeen.get(j);
                MenuBean menuBean = new MenuBean();
                menuBean.setData(iMenuBean);
                menuBean.setSwitchMode(iMenuBean.getSwitchMode());
                // Within a group, every row except the last gets a thin middle border. A group's
                // last row gets the middle border unless it is in the last group, where no border
                // is set. For example, groups of sizes 2 and 1 give thinMiddle, middle, then none.
                if (j != lenJ - 1) {
                    menuBean.setBorderBean(BorderBean.thinMiddle());
                } else {
                    if (i != len - 1) {
                        menuBean.setBorderBean(BorderBean.middle());
                    }
                }
                menuList.add(menuBean);
            }
        }
        return menuList;
    }

    /**
     * Wraps the list as a single group, so its last item ends up with no border.
     */
    public static ArrayList<MenuBean> toMenuList(ArrayList<IMenuBean> list) {
        ArrayList<ArrayList<IMenuBean>> ld = new ArrayList<>();
        ld.add(list);
        return buildMenuList(ld);
    }


}
