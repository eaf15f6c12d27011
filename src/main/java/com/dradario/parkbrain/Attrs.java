package com.dradario.parkbrain;

/**
 * 自定义控件的属性表：每个数组是 obtainStyledAttributes 用的属性 id，按 id 从小到大排列，
 * 下标即控件读取时用的下标。属性在 res/values/attrs_widgets.xml 中声明。
 */
public final class Attrs {

    private Attrs() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        /**
         * 0 textColor, 1 textSize, 2 not read, 3 maxLength, 4 dividerMargin.
         */
        public static final int[] SeriesNumberView = {
                R.attr.snvTextColor,
                R.attr.snvTextSize,
                R.attr.snvReserved,
                R.attr.snvMaxLength,
                R.attr.snvDividerMargin
        };
    }
}
