package cn.welravia.lib.slidingmenu;

/**
 * The menu type SlidingActivityBase names; nothing in the app shows one.
 */
public class SlidingMenu {
}
