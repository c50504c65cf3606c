// Stand-in for the Crashlytics kit passed to Fabric at start-up; it does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
