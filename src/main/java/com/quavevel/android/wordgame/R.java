package com.quavevel.android.wordgame;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 0x7f030011;
    }

    public static final class id {
        private id() {}

        public static int adview = 0x7f060028;
        public static int fakeadview = 0x7f06003c;
        public static int gameview = 0x7f060041;
    }

    public static final class layout {
        private layout() {}

        public static int main = 0x7f080004;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f090000;
        public static int ic_launcher_foreground = 0x7f090001;
        public static int ic_launcher_round = 0x7f090002;
    }

    public static final class raw {
        private raw() {}

        public static int bottlepop = 0x7f0a0000;
        public static int deathpie__shuffle = 0x7f0a0001;
        public static int schluppipuppie__kling_01 = 0x7f0a0003;
        public static int splashdust__negativebeep = 0x7f0a0004;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0b0001;
        public static int but_cont = 0x7f0b0002;
        public static int but_help = 0x7f0b0003;
        public static int but_newgame = 0x7f0b0004;
        public static int but_options = 0x7f0b0005;
        public static int but_resume = 0x7f0b0006;
        public static int but_scores = 0x7f0b0007;
        public static int but_statistics = 0x7f0b0008;
        public static int com_crashlytics_android_build_id = 0x7f0b0009;
        public static int default_web_client_id = 0x7f0b001d;
        public static int firebase_database_url = 0x7f0b0021;
        public static int gcm_defaultSenderId = 0x7f0b0022;
        public static int google_api_key = 0x7f0b0023;
        public static int google_app_id = 0x7f0b0024;
        public static int google_crash_reporting_api_key = 0x7f0b0025;
        public static int google_storage_bucket = 0x7f0b0026;
        public static int help_1_1 = 0x7f0b0027;
        public static int help_1_10 = 0x7f0b0028;
        public static int help_1_11 = 0x7f0b0029;
        public static int help_1_12 = 0x7f0b002a;
        public static int help_1_13 = 0x7f0b002b;
        public static int help_1_14 = 0x7f0b002c;
        public static int help_1_15 = 0x7f0b002d;
        public static int help_1_16 = 0x7f0b002e;
        public static int help_1_17 = 0x7f0b002f;
        public static int help_1_2 = 0x7f0b0030;
        public static int help_1_3 = 0x7f0b0031;
        public static int help_1_4 = 0x7f0b0032;
        public static int help_1_5 = 0x7f0b0033;
        public static int help_1_6 = 0x7f0b0034;
        public static int help_1_7 = 0x7f0b0035;
        public static int help_1_8 = 0x7f0b0036;
        public static int help_1_9 = 0x7f0b0037;
        public static int help_2_1 = 0x7f0b0038;
        public static int help_2_10 = 0x7f0b0039;
        public static int help_2_11 = 0x7f0b003a;
        public static int help_2_12 = 0x7f0b003b;
        public static int help_2_13 = 0x7f0b003c;
        public static int help_2_14 = 0x7f0b003d;
        public static int help_2_15 = 0x7f0b003e;
        public static int help_2_16 = 0x7f0b003f;
        public static int help_2_17 = 0x7f0b0040;
        public static int help_2_2 = 0x7f0b0041;
        public static int help_2_3 = 0x7f0b0042;
        public static int help_2_4 = 0x7f0b0043;
        public static int help_2_5 = 0x7f0b0044;
        public static int help_2_6 = 0x7f0b0045;
        public static int help_2_7 = 0x7f0b0046;
        public static int help_2_8 = 0x7f0b0047;
        public static int help_2_9 = 0x7f0b0048;
        public static int help_3_1 = 0x7f0b0049;
        public static int help_3_10 = 0x7f0b004a;
        public static int help_3_11 = 0x7f0b004b;
        public static int help_3_12 = 0x7f0b004c;
        public static int help_3_13 = 0x7f0b004d;
        public static int help_3_14 = 0x7f0b004e;
        public static int help_3_15 = 0x7f0b004f;
        public static int help_3_16 = 0x7f0b0050;
        public static int help_3_17 = 0x7f0b0051;
        public static int help_3_2 = 0x7f0b0052;
        public static int help_3_3 = 0x7f0b0053;
        public static int help_3_4 = 0x7f0b0054;
        public static int help_3_5 = 0x7f0b0055;
        public static int help_3_6 = 0x7f0b0056;
        public static int help_3_7 = 0x7f0b0057;
        public static int help_3_8 = 0x7f0b0058;
        public static int help_3_9 = 0x7f0b0059;
        public static int help_4_1 = 0x7f0b005a;
        public static int help_4_10 = 0x7f0b005b;
        public static int help_4_11 = 0x7f0b005c;
        public static int help_4_12 = 0x7f0b005d;
        public static int help_4_13 = 0x7f0b005e;
        public static int help_4_14 = 0x7f0b005f;
        public static int help_4_15 = 0x7f0b0060;
        public static int help_4_16 = 0x7f0b0061;
        public static int help_4_17 = 0x7f0b0062;
        public static int help_4_2 = 0x7f0b0063;
        public static int help_4_3 = 0x7f0b0064;
        public static int help_4_4 = 0x7f0b0065;
        public static int help_4_5 = 0x7f0b0066;
        public static int help_4_6 = 0x7f0b0067;
        public static int help_4_7 = 0x7f0b0068;
        public static int help_4_8 = 0x7f0b0069;
        public static int help_4_9 = 0x7f0b006a;
        public static int help_5_1 = 0x7f0b006b;
        public static int help_5_10 = 0x7f0b006c;
        public static int help_5_11 = 0x7f0b006d;
        public static int help_5_12 = 0x7f0b006e;
        public static int help_5_13 = 0x7f0b006f;
        public static int help_5_14 = 0x7f0b0070;
        public static int help_5_15 = 0x7f0b0071;
        public static int help_5_16 = 0x7f0b0072;
        public static int help_5_17 = 0x7f0b0073;
        public static int help_5_2 = 0x7f0b0074;
        public static int help_5_3 = 0x7f0b0075;
        public static int help_5_4 = 0x7f0b0076;
        public static int help_5_5 = 0x7f0b0077;
        public static int help_5_6 = 0x7f0b0078;
        public static int help_5_7 = 0x7f0b0079;
        public static int help_5_8 = 0x7f0b007a;
        public static int help_5_9 = 0x7f0b007b;
        public static int help_6_1 = 0x7f0b007c;
        public static int help_6_10 = 0x7f0b007d;
        public static int help_6_11 = 0x7f0b007e;
        public static int help_6_12 = 0x7f0b007f;
        public static int help_6_13 = 0x7f0b0080;
        public static int help_6_14 = 0x7f0b0081;
        public static int help_6_15 = 0x7f0b0082;
        public static int help_6_16 = 0x7f0b0083;
        public static int help_6_17 = 0x7f0b0084;
        public static int help_6_2 = 0x7f0b0085;
        public static int help_6_3 = 0x7f0b0086;
        public static int help_6_4 = 0x7f0b0087;
        public static int help_6_5 = 0x7f0b0088;
        public static int help_6_6 = 0x7f0b0089;
        public static int help_6_7 = 0x7f0b008a;
        public static int help_6_8 = 0x7f0b008b;
        public static int help_6_9 = 0x7f0b008c;
        public static int help_7_1 = 0x7f0b008d;
        public static int help_7_10 = 0x7f0b008e;
        public static int help_7_11 = 0x7f0b008f;
        public static int help_7_12 = 0x7f0b0090;
        public static int help_7_13 = 0x7f0b0091;
        public static int help_7_14 = 0x7f0b0092;
        public static int help_7_15 = 0x7f0b0093;
        public static int help_7_16 = 0x7f0b0094;
        public static int help_7_17 = 0x7f0b0095;
        public static int help_7_2 = 0x7f0b0096;
        public static int help_7_3 = 0x7f0b0097;
        public static int help_7_4 = 0x7f0b0098;
        public static int help_7_5 = 0x7f0b0099;
        public static int help_7_6 = 0x7f0b009a;
        public static int help_7_7 = 0x7f0b009b;
        public static int help_7_8 = 0x7f0b009c;
        public static int help_7_9 = 0x7f0b009d;
        public static int help_8_1 = 0x7f0b009e;
        public static int help_8_10 = 0x7f0b009f;
        public static int help_8_11 = 0x7f0b00a0;
        public static int help_8_12 = 0x7f0b00a1;
        public static int help_8_13 = 0x7f0b00a2;
        public static int help_8_14 = 0x7f0b00a3;
        public static int help_8_15 = 0x7f0b00a4;
        public static int help_8_16 = 0x7f0b00a5;
        public static int help_8_17 = 0x7f0b00a6;
        public static int help_8_2 = 0x7f0b00a7;
        public static int help_8_3 = 0x7f0b00a8;
        public static int help_8_4 = 0x7f0b00a9;
        public static int help_8_5 = 0x7f0b00aa;
        public static int help_8_6 = 0x7f0b00ab;
        public static int help_8_7 = 0x7f0b00ac;
        public static int help_8_8 = 0x7f0b00ad;
        public static int help_8_9 = 0x7f0b00ae;
        public static int help_9_1 = 0x7f0b00af;
        public static int help_9_10 = 0x7f0b00b0;
        public static int help_9_11 = 0x7f0b00b1;
        public static int help_9_12 = 0x7f0b00b2;
        public static int help_9_13 = 0x7f0b00b3;
        public static int help_9_14 = 0x7f0b00b4;
        public static int help_9_15 = 0x7f0b00b5;
        public static int help_9_16 = 0x7f0b00b6;
        public static int help_9_17 = 0x7f0b00b7;
        public static int help_9_2 = 0x7f0b00b8;
        public static int help_9_3 = 0x7f0b00b9;
        public static int help_9_4 = 0x7f0b00ba;
        public static int help_9_5 = 0x7f0b00bb;
        public static int help_9_6 = 0x7f0b00bc;
        public static int help_9_7 = 0x7f0b00bd;
        public static int help_9_8 = 0x7f0b00be;
        public static int help_9_9 = 0x7f0b00bf;
        public static int lab_clearCheckpoint = 0x7f0b00c0;
        public static int lab_clearScores = 0x7f0b00c1;
        public static int lab_clearStats = 0x7f0b00c2;
        public static int lab_enterName = 0x7f0b00c3;
        public static int lab_gameOver = 0x7f0b00c4;
        public static int lab_gameplay = 0x7f0b00c5;
        public static int lab_hiScore = 0x7f0b00c6;
        public static int lab_hiScoresToUpload = 0x7f0b00c7;
        public static int lab_level = 0x7f0b00c8;
        public static int lab_lives = 0x7f0b00c9;
        public static int lab_no = 0x7f0b00ca;
        public static int lab_options = 0x7f0b00cb;
        public static int lab_overnag1 = 0x7f0b00cc;
        public static int lab_overnag2 = 0x7f0b00cd;
        public static int lab_pauseOnNewLevel = 0x7f0b00ce;
        public static int lab_powersOnRHS = 0x7f0b00cf;
        public static int lab_pronag = 0x7f0b00d0;
        public static int lab_pronag2 = 0x7f0b00d1;
        public static int lab_saved = 0x7f0b00d2;
        public static int lab_savedData = 0x7f0b00d3;
        public static int lab_score = 0x7f0b00d4;
        public static int lab_soundFx = 0x7f0b00d5;
        public static int lab_yes = 0x7f0b00d6;
        public static int menu_pause = 0x7f0b00d7;
        public static int menu_resume = 0x7f0b00d8;
        public static int menu_stop = 0x7f0b00d9;
        public static int project_id = 0x7f0b00e7;
        public static int sge_but_exit = 0x7f0b00ef;
        public static int sge_but_next = 0x7f0b00f0;
        public static int sge_but_prev = 0x7f0b00f1;
        public static int sge_but_refresh = 0x7f0b00f2;
        public static int sge_but_upload = 0x7f0b00f3;
        public static int sge_lab_about = 0x7f0b00f4;
        public static int sge_lab_global = 0x7f0b00f5;
        public static int sge_lab_hiScores = 0x7f0b00f6;
        public static int sge_lab_level = 0x7f0b00f7;
        public static int sge_lab_local = 0x7f0b00f8;
        public static int sge_lab_name = 0x7f0b00f9;
        public static int sge_lab_noHiScores = 0x7f0b00fa;
        public static int sge_lab_refreshTo = 0x7f0b00fb;
        public static int sge_lab_retrieved = 0x7f0b00fc;
        public static int sge_lab_score = 0x7f0b00fd;
        public static int sge_lab_serverError = 0x7f0b00fe;
        public static int sge_lab_syncd = 0x7f0b00ff;
        public static int sge_lab_uploadScores = 0x7f0b0100;
    }

    public static final class style {
        private style() {}

        public static int Theme_NoBackground = 0x7f0c0007;
    }
}
