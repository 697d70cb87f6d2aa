/*
 * Fixed integer resource ids, grouped by resource kind, so this package can refer to a layout,
 * views, a drawable, strings and a color as plain constants. The values belong to one build's
 * resource table and must change whenever those resources are renumbered.
 */
package com.melvirex.notify;

public final class ResourceIds {

    /**
     * This private constructor, and the one in each nested holder, keeps these classes from being
     * instantiated.
     */
    private ResourceIds() {}

    public static final class Layout {
        public static final int NOTIFICATION_LAYOUT = 2131558638;

        private Layout() {}
    }

    public static final class Id {
        public static final int IMAGE_VIEW = 2131362179;
        public static final int VIEW_ID_B = 2131362180;
        public static final int VIEW_ID_C = 2131362672;
        public static final int VIEW_ID_D = 2131362709;

        private Id() {}
    }

    public static final class Drawable {
        public static final int NOTIFICATION_ICON = 2131231101;

        private Drawable() {}
    }

    public static final class Strings {
        public static final int STRING_TITLE = 2131951672;
        public static final int STRING_MESSAGE = 2131951774;
        public static final int STRING_ERROR = 2131952301;

        private Strings() {}
    }

    public static final class Color {
        public static final int THEME_BACKGROUND = 2131100561;

        private Color() {}
    }
}
