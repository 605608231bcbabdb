package org.cocos2dx.lib;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int done = 2131361829;
        public static final int go = 2131361830;
        public static final int next = 2131361843;
        public static final int search = 2131361844;
        public static final int send = 2131361845;
    }
}
