package com.lanrenia.sdk.market.keyboard;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int sdk7477_keyboard_in = 0x7f01001a;
        public static final int sdk7477_keyboard_out = 0x7f01001b;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int sdk7477_keyboard_bg = 0x7f0600cb;
        public static final int sdk7477_keyboard_btn_bg = 0x7f0600cc;
        public static final int sdk7477_keyboard_btn_bg_lift = 0x7f0600cd;
        public static final int sdk7477_keyboard_btn_bg_press = 0x7f0600ce;
        public static final int sdk7477_keyboard_ic_back = 0x7f0600cf;
        public static final int sdk7477_keyboard_ic_delete = 0x7f0600d0;

        private drawable() {
        }
    }

    public static final class id {
        public static final int sdk7477_keyboard_btn_0 = 0x7f070169;
        public static final int sdk7477_keyboard_btn_1 = 0x7f07016a;
        public static final int sdk7477_keyboard_btn_2 = 0x7f07016b;
        public static final int sdk7477_keyboard_btn_3 = 0x7f07016c;
        public static final int sdk7477_keyboard_btn_4 = 0x7f07016d;
        public static final int sdk7477_keyboard_btn_5 = 0x7f07016e;
        public static final int sdk7477_keyboard_btn_6 = 0x7f07016f;
        public static final int sdk7477_keyboard_btn_7 = 0x7f070170;
        public static final int sdk7477_keyboard_btn_8 = 0x7f070171;
        public static final int sdk7477_keyboard_btn_9 = 0x7f070172;
        public static final int sdk7477_keyboard_btn_delete = 0x7f070173;
        public static final int sdk7477_keyboard_btn_x = 0x7f070174;
        public static final int sdk7477_keyboard_clear_iv = 0x7f070175;
        public static final int sdk7477_keyboard_ll = 0x7f070176;

        private id() {
        }
    }

    public static final class layout {
        public static final int sdk7477_keyboard = 0x7f0a005f;

        private layout() {
        }
    }

    public static final class style {
        public static final int sdk7477_keyboard_btn = 0x7f0e0177;
        public static final int sdk7477_keyboard_land_btn = 0x7f0e0178;

        private style() {
        }
    }
}
