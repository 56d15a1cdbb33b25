/*
 * Plain holder for a drawer header: its label and an icon resource id, set and read through
 * accessors.
 */
package zalravo.zenscale.zenorder.home;

public class ExpandedMenuModel {
    private String iconName;
    private int iconImg;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getIconImg() {
        return iconImg;
    }

    public void setIconImg(int iconImg) {
        this.iconImg = iconImg;
    }
}
