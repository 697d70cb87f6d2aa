/*
 * Gives named static getters and setters for the app's stored flags, counters and values, each
 * reading or writing one key through the PreferencesManager singleton. Because that manager
 * returns false, 0, 0L or an empty string for missing keys, these getters yield those defaults on
 * first run, and all of them need PreferencesManager.init to have run. The two unlock checks
 * derive their answer from the stored share counts.
 */
package com.solvenor.photoediter.utils;

public class AppSettings {
    private static final String RATED_KEY = "rated";
    private static final String FIRST_RUN_LANGUAGE_KEY = "first_run_language";
    private static final String SHOW_LANGUAGE_PICKER_KEY = "show_language_picker";
    private static final String STYLES_VERSION_KEY = "styles_version";
    private static final String USED_FREE_USES_KEY = "used_free_uses";
    private static final String FIRST_TIME_INTRO_KEY = "first_time_intro";
    private static final String SHARE_UNLOCK_STYLE_COUNT_KEY = "share_unlock_style_count";
    private static final String SHARE_UNLOCK_STYLE_FILTER_COUNT_KEY = "share_unlock_style_filter_count";
    /**
     * These four keys are public, so other code can use them with PreferencesManager directly,
     * while the private keys are reachable only through this class.
     */
    public static final String RATE_APP_KEY = "KEY_RATE_APP";
    public static final String PATH_INPUT_KEY = "KEY_PATH_INPUT";
    public static final String CARTOON_TYPE_KEY = "KEY_CARTOON_TYPE";
    public static final String TIME_PROCESSED_KEY = "KEY_TIME_PROCESSED";

    private AppSettings() { }

    public static boolean isFirstRunLanguage() {
        return PreferencesManager.getInstance().get(FIRST_RUN_LANGUAGE_KEY, Boolean.class);
    }

    public static boolean isFirstTimeIntro() {
        return PreferencesManager.getInstance().get(FIRST_TIME_INTRO_KEY, Boolean.class);
    }

    /**
     * Unboxes the stored Integer, so an unset cartoon type reads as 0.
     */
    public static int getCartoonType() {
        return PreferencesManager.getInstance().get(CARTOON_TYPE_KEY, Integer.class);
    }

    /**
     * Returns an empty string, not null, when no path has been stored.
     */
    public static String getPathInput(){
        return PreferencesManager.getInstance().get(PATH_INPUT_KEY, String.class);
    }

    public static int getRateApp() {
        return PreferencesManager.getInstance().get(RATE_APP_KEY, Integer.class);
    }

    public static boolean isRated() {
        return PreferencesManager.getInstance().get(RATED_KEY, Boolean.class);
    }

    public static int getShareUnlockStyleCount() {
        Integer num = PreferencesManager.getInstance().get(SHARE_UNLOCK_STYLE_COUNT_KEY, Integer.class);
        return num != null ? num : 0;
    }

    public static int getShareUnlockStyleFilterCount() {
        Integer num = PreferencesManager.getInstance().get(SHARE_UNLOCK_STYLE_FILTER_COUNT_KEY, Integer.class);
        return num != null ? num : 0;
    }

    public static boolean isShowLanguagePicker() {
        return PreferencesManager.getInstance().get(SHOW_LANGUAGE_PICKER_KEY, Boolean.class);
    }

    /**
     * Reads 0 until a version has been stored.
     */
    public static long getStylesVersion() {
        return PreferencesManager.getInstance().get(STYLES_VERSION_KEY, Long.class);
    }

    public static long getTimeProcessed() {
        return PreferencesManager.getInstance().get(TIME_PROCESSED_KEY, Long.class);
    }

    public static int getUsedFreeUses() {
        return PreferencesManager.getInstance().get(USED_FREE_USES_KEY, Integer.class);
    }

    /**
     * Unlocks once the stored share count reaches 3: a count of 2 gives false, and 3 or more gives
     * true.
     */
    public static boolean isStyleUnlocked() {
        return getShareUnlockStyleCount() >= 3;
    }

    /**
     * Uses the same threshold of 3 on the separate filter share counter, so the two unlocks
     * progress independently.
     */
    public static boolean isStyleFilterUnlocked() {
        return getShareUnlockStyleFilterCount() >= 3;
    }

    /**
     * Writes go through apply, so later getters see the new value at once while the disk write
     * happens in the background.
     */
    public static void setFirstRunLanguage(boolean isFirstRun) {
        PreferencesManager.getInstance().put(FIRST_RUN_LANGUAGE_KEY, isFirstRun);
    }

    public static void setFirstTimeIntro(boolean isFirstRun) {
        PreferencesManager.getInstance().put(FIRST_TIME_INTRO_KEY, isFirstRun);
    }

    public static void setRated(boolean rated) {
        PreferencesManager.getInstance().put(RATED_KEY, rated);
    }

    public static void setShowLanguagePicker(boolean isShow) {
        PreferencesManager.getInstance().put(SHOW_LANGUAGE_PICKER_KEY, isShow);
    }

    public static void setCartoonType(int type){
        PreferencesManager.getInstance().put(CARTOON_TYPE_KEY, type);
    }

    public static void setPathInput(String path){
        PreferencesManager.getInstance().put(PATH_INPUT_KEY, path);
    }

    public static void setRateApp(int rate){
        PreferencesManager.getInstance().put(RATE_APP_KEY, rate);
    }

    /**
     * Stores the count as given; callers must read, add and write back to increment it, and
     * isStyleUnlocked compares the result against 3.
     */
    public static void setShareUnlockStyleCount(int count) {
        PreferencesManager.getInstance().put(SHARE_UNLOCK_STYLE_COUNT_KEY, count);
    }

    public static void setShareUnlockStyleFilterCount(int count) {
        PreferencesManager.getInstance().put(SHARE_UNLOCK_STYLE_FILTER_COUNT_KEY, count);
    }

    public static void setStylesVersion(long version) {
        PreferencesManager.getInstance().put(STYLES_VERSION_KEY, version);
    }

    public static void setTimeProcessed(long times){
        PreferencesManager.getInstance().put(TIME_PROCESSED_KEY, times);
    }

    public static void setUsedFreeUses(int uses) {
        PreferencesManager.getInstance().put(USED_FREE_USES_KEY, uses);
    }
}
