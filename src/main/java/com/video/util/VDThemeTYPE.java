package com.video.util;

/**
 * DEFAULT: the exam's sub-categories as tabs, all shown as list or all as grid. ENGLISH: the
 * exam's mapped category as two tabs, Recent (list) and the category (grid).
 */
public enum VDThemeTYPE {
    DEFAULT, ENGLISH
}
