package net.mitazo.wildlifesanctuariesofindia.model;

/**
 * One entry of the search menu. The icon text, title and description are string resource ids and
 * the icon background a drawable resource id.
 */
public class MenuItem2 {

    private int iconText;
    private int iconBackground;
    private int iconSize;
    private int title;
    private int description;
    private int count;
    private Class<?> target;

    public MenuItem2(int iconText, int iconBackground, int iconSize, int title, int description, int count, Class<?> target) {
        this.iconText = iconText;
        this.iconBackground = iconBackground;
        this.iconSize = iconSize;
        this.title = title;
        this.description = description;
        this.count = count;
        this.target = target;
    }

    public int getIconText() {
        return iconText;
    }

    public int getIconBackground() {
        return iconBackground;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getTitle() {
        return title;
    }

    public int getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public Class<?> getTarget() {
        return target;
    }
}
