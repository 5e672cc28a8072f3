package com.welbelia.common;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int icon=0x7f020003;
        public static final int loading_bg=0x7f020007;
        public static final int loading_spinner=0x7f020008;
        public static final int progress_indeterminate=0x7f020009;
    }
    public static final class id {
        public static final int button1=0x7f0a0003;
        public static final int editText1=0x7f0a0002;
        public static final int linearLayout1=0x7f0a0000;
        public static final int textView1=0x7f0a0001;
    }
    public static final class layout {
        public static final int keyboard_input=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
}
