package com.tordetec.vrsdk;

public final class R {
    private R() {
    }

    public final static class xml {
        private xml() {
        }
        public static final int filepaths=0x7f090000;
    }

    public final static class string {
        private string() {
        }
        public static final int app_name=0x7f070001;
    }
}
