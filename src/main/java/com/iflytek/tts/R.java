package com.iflytek.tts;

public final class R {
    public static final class array {
        public static final int array_role_entries=0x7f060000;
        public static final int array_role_values=0x7f060001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class raw {
        public static final int resource=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int engine_name=0x7f050001;
        public static final int sample_text_cn=0x7f050003;
        public static final int sample_text_en=0x7f050002;
        public static final int summary_list_preference_role=0x7f050006;
        public static final int title_list_preference_role=0x7f050005;
        public static final int title_tts_engine_settings=0x7f050004;
    }
    public static final class xml {
        public static final int voice_settings=0x7f030000;
    }
}
