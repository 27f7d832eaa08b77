package com.norronex.xuni.chartcore;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int dct = 2131231002;
        private drawable() {
        }
    }

    public static final class id {
        public static final int tooltipContent = 2131299236;
        public static final int tooltipTitle = 2131299237;
        private id() {
        }
    }

    public static final class layout {
        public static final int tooltip = 2131493533;
        private layout() {
        }
    }
}
