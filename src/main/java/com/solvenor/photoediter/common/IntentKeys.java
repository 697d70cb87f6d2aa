/*
 * Shared constants, mostly string keys for extras passed between screens, plus a delay and a few
 * default values.
 */
package com.solvenor.photoediter.common;

public class IntentKeys {

    /**
     * 3000 ms, which is three seconds.
     */
    public static final int DELAY_MS = 3000;
    public static final String DEFAULT_PATH = "";

    public static final String APP_NAME = "CartoonMe";
    public static final String DEFAULT_NAME = "";

    /**
     * An extra is found only when the reader uses the same string value as the writer; the
     * constant's name plays no part.
     */
    public static final String EXTRA_FROM_KEY = "from_key";
    public static final String EXTRA_SOURCE_KEY = "from_key";
    public static final String EXTRA_VIDEO_ALBUM = "video_album_key";


    public static final String EXTRA_FROM_LIST = "from_list";
    public static final String EXTRA_FROM_CAMERA = "from_camera";
    public static final String EXTRA_FROM_DEEP = "from_deep";
    public static final String EXTRA_PATH = "path_key";
    public static final String EXTRA_POSITION = "position_key";

    public static final String EXTRA_IMAGE_WITH_EFFECT = "image_with_effect_key";

    public static final String EXTRA_PREMIUM = "premium";

    public static final String EXTRA_AI_STYLE = "key_ai_style";

    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
}
