// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a page's title in a navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
