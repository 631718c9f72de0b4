package com.quavevel.android.gameengine;

public final class R {
    /**
     *  Don't instantiate.
     */
    private R() {
    }

    public static final class string {
        /**
         * Don't instantiate.
         */
        private string() {

        }

        public static int app_name = 2131427329;
    }

}
