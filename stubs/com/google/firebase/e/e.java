// Stand-in for Firebase Remote Config's settings, built with e.a_2: a(boolean) sets developer mode.
package com.google.firebase.e;

public class e {

    private final boolean developerMode;

    private e(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public static class a_2 {

        private boolean developerMode;

        public a_2 a(boolean enabled) {
            developerMode = enabled;
            return this;
        }

        public e a() {
            return new e(developerMode);
        }
    }
}
