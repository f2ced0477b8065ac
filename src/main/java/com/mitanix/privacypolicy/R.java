package com.mitanix.privacypolicy;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int privacy_policy_btn_back = 0x7f070072;
        public static int privacy_policy_btn_close = 0x7f070073;
        public static int privacy_policy_btn_disable = 0x7f070074;
        public static int privacy_policy_btn_enable = 0x7f070075;
        public static int privacy_policy_webview_bg = 0x7f070076;
    }

    public static final class id {
        private id() {
        }

        public static int privacy_policy_agree = 0x7f080083;
        public static int privacy_policy_disagree = 0x7f080084;
        public static int privacy_policy_guide_content = 0x7f080085;
        public static int privacy_policy_title = 0x7f080086;
    }

    public static final class layout {
        private layout() {
        }

        public static int privacy_policy_dialog = 0x7f0b0026;
    }

    public static final class string {
        private string() {
        }

        public static int privacy_policy_btn_agree = 0x7f0d0051;
        public static int privacy_policy_btn_disagree = 0x7f0d0052;
        public static int privacy_policy_content = 0x7f0d0053;
        public static int privacy_policy_title = 0x7f0d0054;
    }
}
