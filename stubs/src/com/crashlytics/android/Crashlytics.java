// Stand-in for the Crashlytics kit: a kit handed to Fabric; nothing is reported.
package com.crashlytics.android;

public class Crashlytics {
}
