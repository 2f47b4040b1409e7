package net.evdatix.soundrecorder.bean;

/**
 * One entry of the edit popup: its text and its icon's drawable id.
 */
public class ItemPopupBean {
    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
