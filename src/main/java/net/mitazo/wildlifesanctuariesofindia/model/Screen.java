/*
 * Describes one navigation entry: its icon and title resource ids, size, spacing, visibility and
 * position, and what selecting it opens, given as a target kind, a target class, a tag and a
 * request code. Every overloaded constructor funnels into the ten-argument one, which also sets
 * spacing and visibility by target kind. There are no setters, so an instance stays as built.
 */
package net.mitazo.wildlifesanctuariesofindia.model;

public class Screen {

	private int iconRes;

	private Size size;

	private int titleRes;

	private boolean visible;

	private int spacing;

	private Target target;

	private Class<?> targetClass;

	private int position;

	private String tag;

	private int requestCode;

	/**
	 * Leaves every field at its default: zero ids and request code, null size, target, class and
	 * tag, and not visible.
	 */
	public Screen() {

	}

	/**
	 * Constructors without a size use Size.REGULAR, and those without a request code pass 0.
	 */
	public Screen(int iconRes, int titleRes, int spacing, boolean visible, int position, Target target, Class<?> targetClass, String tag) {
		this(iconRes, Size.REGULAR, titleRes, spacing, visible, position, target, targetClass, tag);
	}

	public Screen(int iconRes, int titleRes, int spacing, boolean visible, int position, Target target, Class<?> targetClass, String tag, int requestCode) {
		this(iconRes, Size.REGULAR, titleRes, spacing, visible, position, target, targetClass, tag, requestCode);
	}

	public Screen(int iconRes, Size size, int titleRes, int spacing, boolean visible, int position, Target target, Class<?> targetClass, String tag) {
		this(iconRes, size, titleRes, spacing, visible, position, target, targetClass, tag, 0);
	}

	public Screen(int iconRes, Size size, int titleRes, int spacing, boolean visible, int position, Target target, Class<?> targetClass, String tag, int requestCode) {
		this.iconRes = iconRes;
		this.size = size;
		this.titleRes = titleRes;
		this.target = target;
		// Activity and external targets always get no spacing and are always visible.
		this.spacing = target == Target.ACTIVITY || target == Target.EXTERNAL ? 0 : spacing;
		// FRAGMENT and CALLBACK_ACTIVITY keep what was passed, so a FRAGMENT given spacing 8 and
		// visible false stays spaced and hidden.
		this.visible = target == Target.ACTIVITY || target == Target.EXTERNAL ? true : visible;
		this.position = position;
		this.targetClass = targetClass;
		this.tag = tag;
		this.requestCode = requestCode;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getSpacing() {
		return spacing;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Used as the map key in AppUtils.buildPositionIndex.
	 */
	public int getPosition() {
		return position;
	}

	public Target getTarget() {
		return target;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public String getTag() {
		return tag;
	}


	public enum Size {
		REGULAR, SMALL
	}

	public enum Target {
		FRAGMENT, ACTIVITY, CALLBACK_ACTIVITY, EXTERNAL
	}
}
