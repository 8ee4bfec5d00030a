package net.mitazo.wildlifesanctuariesofindia.model;

public class Screen {

	private int titleRes;

	private Size size;

	private int requestCode;

	private boolean visible;

	private int spacing;

	private Target target;

	private Class<?> targetClass;

	private int position;

	private String tag;

	private int extra;

	public Screen() {

	}

	/**
	 * Constructors without a size use Size.REGULAR, and those without an extra pass 0.
	 */
	public Screen(int titleRes, int requestCode, int spacing, boolean visible, int position, Target target, Class<?> targetClass, String tag) {
		this(titleRes, Size.REGULAR, requestCode, spacing, visible, position, target, targetClass, tag);
	}

	public Screen(int titleRes, int requestCode, int spacing, boolean visible, int position, Target target, Class<?> targetClass, String tag, int extra) {
		this(titleRes, Size.REGULAR, requestCode, spacing, visible, position, target, targetClass, tag, extra);
	}

	public Screen(int titleRes, Size size, int requestCode, int spacing, boolean visible, int position, Target target, Class<?> targetClass, String tag) {
		this(titleRes, size, requestCode, spacing, visible, position, target, targetClass, tag, 0);
	}

	/**
	 * Spacing and visibility are computed from the target parameter, so callers cannot override
	 * them for ACTIVITY or EXTERNAL targets.
	 */
	public Screen(int titleRes, Size size, int requestCode, int spacing, boolean visible, int position, Target target, Class<?> targetClass, String tag, int extra) {
		this.titleRes = titleRes;
		this.size = size;
		this.requestCode = requestCode;
		this.target = target;
		// Activity and external targets always get no spacing and are always visible.
		this.spacing = target == Target.ACTIVITY || target == Target.EXTERNAL ? 0 : spacing;
		this.visible = target == Target.ACTIVITY || target == Target.EXTERNAL ? true : visible;
		this.position = position;
		this.targetClass = targetClass;
		this.tag = tag;
		this.extra = extra;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getSpacing() {
		return spacing;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getPosition() {
		return position;
	}

	public Target getTarget() {
		return target;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	public int getExtra() {
		return extra;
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
