package ru.allario.app;

public final class R {

    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int concept_oil_redesign = 0x7F010000;
        public static int ic_launcher = 0x7F010001;
        public static int workshop_hero = 0x7F010002;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7F020000;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 0x7F030000;
    }
}
