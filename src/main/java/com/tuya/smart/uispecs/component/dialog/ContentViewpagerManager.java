package com.tuya.smart.uispecs.component.dialog;

/**
 * A dialog body whose pages sit in a ViewPager; FamilyDialog gives it a fixed height instead of
 * capping its height on layout.
 */
public abstract class ContentViewpagerManager implements IContentManager {
}
