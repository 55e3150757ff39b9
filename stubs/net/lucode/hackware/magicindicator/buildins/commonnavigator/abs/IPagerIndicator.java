// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark under the selected
// title, told where that title stands.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {

    void onPageSelected(int left, int right, int bottom);
}
