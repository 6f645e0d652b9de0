package com.dravano.quikey;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689480;
        public static final int AppTheme = 2131689481;
        public static final int Dialog_Fullscreen = 2131689703;

        private style() {
        }
    }

    public static final class layout {
        public static final int kinside_bug_activity = 2131492924;
        public static final int kinside_main_activity = 2131492925;
        public static final int yx_webview = 2131493017;

        private layout() {
        }
    }

    public static final class id {
        public static final int FrameLayout1 = 2131296261;
        public static final int bug_text = 2131296359;
        public static final int button1 = 2131296361;
        public static final int imageView1 = 2131296495;
        public static final int progressbar = 2131296616;
        public static final int reloadlayout = 2131296631;
        public static final int tag_uri = 2131296715;
        public static final int textView1 = 2131296726;
        public static final int textview = 2131296736;
        public static final int tv_reload = 2131296769;
        public static final int webView = 2131296785;

        private id() {
        }
    }

    public static final class drawable {
        public static final int chaoge = 2131230829;
        public static final int dorvazo_splash = 2131230904;
        public static final int pop_line = 2131230930;
        public static final int progress_large_white = 2131230931;
        public static final int spinner_black_76 = 2131230934;
        public static final int spinner_white_76 = 2131230935;

        private drawable() {
        }
    }
}
