package tracking;

/**
 * Time of the app's last launch in this process (0 until the splash sets it).
 */
public final class LaunchTimeTracker {
    private static volatile long launchTime;

    private LaunchTimeTracker() {
    }

    public static void setLaunchTime(long time) {
        launchTime = time;
    }

    public static long getLaunchTime() {
        return launchTime;
    }
}
