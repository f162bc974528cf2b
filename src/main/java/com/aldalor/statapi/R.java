package com.aldalor.statapi;

public final class R {
    public static final class string {
        public static final int app_name=0x7f1000a8;

        private string() {}
    }
    public static final class layout {
        public static final int activity_main=0x7f0c00a0;

        private layout() {}
    }
}
