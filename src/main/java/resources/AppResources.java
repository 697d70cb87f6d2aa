package resources;

import com.solvenor.cartoonme.artphotoeditor.R;

/**
 * Names PickImageAdapter uses for its slot icons and position colours.
 */
public final class AppResources {
    public static final class drawable {
        public static final int typeObject = R.drawable.ic_type_object;
        public static final int typeImage = R.drawable.ic_type_image;
    }

    public static final class color {
        public static final int selectedColor = R.color.theme_purple;
        public static final int unselectedColor = R.color.theme_title_text;
    }
}
