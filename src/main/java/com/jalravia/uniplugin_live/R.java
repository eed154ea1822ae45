package com.jalravia.uniplugin_live;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131361823;

        private string() {
        }
    }

    public static final class layout {
        public static final int play = 2131296344;

        private layout() {
        }
    }

    public static final class id {
        public static final int other = 2131165371;

        private id() {
        }
    }
}
