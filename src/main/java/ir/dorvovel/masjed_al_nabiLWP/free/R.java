package ir.dorvovel.masjed_al_nabiLWP.free;

public final class R {
    public static final class array {
        public static final int modeNames=0x7f050000;
        public static final int modeValues=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int description=0x7f060001;
        public static final int hello=0x7f060002;
        public static final int preftitle=0x7f060003;
        public static final int prefsummary=0x7f060004;
        public static final int settings=0x7f060005;
        public static final int category_hour_to_day=0x7f060006;
        public static final int category_hour_to_night=0x7f060007;
        public static final int setHourToDay=0x7f060008;
        public static final int setHourToNight=0x7f060009;
        public static final int selectMode=0x7f06000a;
        public static final int trialTitleText=0x7f06000b;
        public static final int trialSummaryText=0x7f06000c;
    }
    public static final class xml {
        public static final int configw=0x7f040000;
        public static final int wallpapersettings=0x7f040001;
    }
}
