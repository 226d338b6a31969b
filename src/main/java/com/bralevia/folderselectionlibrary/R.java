package com.bralevia.folderselectionlibrary;

public final class R {
    public static final class attr {
        public static final int metaButtonBarButtonStyle=0x7f010004;
        public static final int metaButtonBarStyle=0x7f010003;
    }
    public static final class color {
        public static final int black_overlay=0x7f070000;
    }
    public static final class dimen {
        /** Default screen margins, per the Android Design guidelines.
     */
        public static final int activity_horizontal_margin=0x7f080000;
        /** Default screen margins, per the Android Design guidelines.
     */
        public static final int activity_vertical_margin=0x7f080001;
        public static final int tree_text_size=0x7f080002;
    }
    public static final class drawable {
        public static final int arrow_closed=0x7f020000;
        public static final int arrow_open=0x7f020001;
        public static final int folder=0x7f020019;
        public static final int ic_launcher=0x7f02001b;
        public static final int tree_selected_node_bg=0x7f020024;
    }
    public static final class id {
        public static final int new_folder=0x7f0a000b;
        public static final int ok_button=0x7f0a000c;
        public static final int scroll_view=0x7f0a0009;
        public static final int treeView1=0x7f0a000a;
    }
    public static final class layout {
        public static final int activity_folder_selection=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f04001b;
        public static final int enter_folder_name=0x7f04001c;
        public static final int failed_to_create_folder=0x7f04001d;
        public static final int new_folder=0x7f04001e;
    }
    public static final class styleable {
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle=1;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle=0;
        public static final int[] ButtonBarContainerTheme={
            0x7f010003, 0x7f010004
        };
    }
}
