/*
 * Holds integer constants grouped by kind in nested final classes, each with a private constructor
 * so none can be created from outside. Each field whose name ends in a number holds that same
 * number, set either at its declaration or in a static block, and that choice decides whether it
 * is a compile-time constant. StyleableIds pairs attribute arrays with index fields, where each
 * index is the position of one attribute value inside its array, so the two must change together.
 * The named fields in StyleableIds, LayoutIds and ViewIds take their values from fields of another
 * class.
 */
package com.lanbenix.adsmodule;

/**
 * Resource ids of the ads module.
 */
public final class AdsModuleResourceIds {

    /**
     * Holds 45 constants, all set at declaration, so code that reads them gets the value fixed
     * when that code is compiled. Changing a value here means recompiling every user. Each value
     * appears in exactly one StyleableIds array.
     */
    public static final class AttrIds {
        /**
         * First run of 23 consecutive values, 2130968626 through 2130968648, which StyleableIds
         * splits into five arrays of sizes 1, 8, 3, 7 and 4 (1 + 8 + 3 + 7 + 4 = 23).
         */
        public static final int attrId2130968626 = 2130968626;
        public static final int attrId2130968627 = 2130968627;
        public static final int attrId2130968628 = 2130968628;
        public static final int attrId2130968629 = 2130968629;
        public static final int attrId2130968630 = 2130968630;
        public static final int attrId2130968631 = 2130968631;
        public static final int attrId2130968632 = 2130968632;
        public static final int attrId2130968633 = 2130968633;
        public static final int attrId2130968634 = 2130968634;
        public static final int attrId2130968635 = 2130968635;
        public static final int attrId2130968636 = 2130968636;
        public static final int attrId2130968637 = 2130968637;
        public static final int attrId2130968638 = 2130968638;
        public static final int attrId2130968639 = 2130968639;
        public static final int attrId2130968640 = 2130968640;
        public static final int attrId2130968641 = 2130968641;
        public static final int attrId2130968642 = 2130968642;
        public static final int attrId2130968643 = 2130968643;
        public static final int attrId2130968644 = 2130968644;
        public static final int attrId2130968645 = 2130968645;
        public static final int attrId2130968646 = 2130968646;
        public static final int attrId2130968647 = 2130968647;
        public static final int attrId2130968648 = 2130968648;
        /**
         * Second run of 21 consecutive values, 2130968755 through 2130968775, listed in this same
         * order in styleableAttrIds.
         */
        public static final int attrId2130968755 = 2130968755;
        public static final int attrId2130968756 = 2130968756;
        public static final int attrId2130968757 = 2130968757;
        public static final int attrId2130968758 = 2130968758;
        public static final int attrId2130968759 = 2130968759;
        public static final int attrId2130968760 = 2130968760;
        public static final int attrId2130968761 = 2130968761;
        public static final int attrId2130968762 = 2130968762;
        public static final int attrId2130968763 = 2130968763;
        public static final int attrId2130968764 = 2130968764;
        public static final int attrId2130968765 = 2130968765;
        public static final int attrId2130968766 = 2130968766;
        public static final int attrId2130968767 = 2130968767;
        public static final int attrId2130968768 = 2130968768;
        public static final int attrId2130968769 = 2130968769;
        public static final int attrId2130968770 = 2130968770;
        public static final int attrId2130968771 = 2130968771;
        public static final int attrId2130968772 = 2130968772;
        public static final int attrId2130968773 = 2130968773;
        public static final int attrId2130968774 = 2130968774;
        public static final int attrId2130968775 = 2130968775;
        /**
         * Stands alone and is the only element of styleableAttrIds2130969697.
         */
        public static final int attrId2130969697 = 2130969697;

        /**
         * Private and empty, so the class serves only as a holder for its static fields.
         */
        private AttrIds() {
        }
    }

    /**
     * Holds 22 constants. Two of them are blank finals set in the static block, so, unlike the
     * other 20, they are not constant variables and cannot be used as switch case labels or
     * annotation values.
     */
    public static final class BoolIds {
        public static final int boolId2131099676 = 2131099676;
        public static final int boolId2131099677 = 2131099677;
        public static final int boolId2131099678 = 2131099678;
        /**
         * Declared without a value, so Java requires the static block to assign it exactly once;
         * dropping that assignment stops the class from compiling.
         */
        public static final int boolId2131099679;
        public static final int boolId2131099680 = 2131099680;
        public static final int boolId2131099681 = 2131099681;
        public static final int boolId2131099682 = 2131099682;
        public static final int boolId2131099683 = 2131099683;
        public static final int boolId2131099684 = 2131099684;
        public static final int boolId2131099740 = 2131099740;
        public static final int boolId2131099741 = 2131099741;
        public static final int boolId2131099744 = 2131099744;
        public static final int boolId2131099804 = 2131099804;
        public static final int boolId2131099805 = 2131099805;
        public static final int boolId2131099806 = 2131099806;
        public static final int boolId2131099807 = 2131099807;
        public static final int boolId2131099808 = 2131099808;
        /**
         * Assigned in the static block for the same reason as boolId2131099679, so it is read when
         * the class is initialized instead of being fixed into callers.
         */
        public static final int boolId2131099809;
        public static final int boolId2131099810 = 2131099810;
        public static final int boolId2131099811 = 2131099811;
        public static final int boolId2131099812 = 2131099812;
        public static final int boolId2131099813 = 2131099813;

        static {
            // Sets the two blank finals declared above; the order of the two lines has no effect
            // because each assigns an independent literal.
            boolId2131099679 = 2131099679;
            boolId2131099809 = 2131099809;
        }

        /**
         * Blocks creation of instances from outside the class.
         */
        private BoolIds() {
        }
    }

    /**
     * Holds two constants: miscId2132148225 is set in the static block and is not a constant
     * variable, while miscId2132148231 is.
     */
    public static final class MiscIds {
        public static final int miscId2132148225;
        public static final int miscId2132148231 = 2132148231;

        static {
            // The only assignment of miscId2132148225, required exactly once by the
            // definite-assignment rules for a static final field.
            miscId2132148225 = 2132148225;
        }

        private MiscIds() {
        }
    }

    /**
     * Holds a single compile-time constant.
     */
    public static final class StyleIds {
        public static final int styleId2132018373 = 2132018373;

        private StyleIds() {
        }
    }

    /**
     * Attribute arrays and the index of each attribute within its array.
     */
    public static final class StyleableIds {
        /**
         * The array and its companion index take their values from another class instead of
         * literals in this file, so they track whatever that class holds.
         */
        public static final int[] collapsibleBanner = R.styleable.CollapsibleBannerView;
        public static final int collapsibleBannerPosition = R.styleable.CollapsibleBannerView_bannerPosition;
        /**
         * Same arrangement as collapsibleBanner: an array plus one index field, both copied from
         * another class.
         */
        public static final int[] collapsibleNative = R.styleable.CollapsibleNativeView;
        public static final int collapsibleNativePosition = R.styleable.CollapsibleNativeView_panelPosition;
        /**
         * Filled in the static block with the 21 values 2130968755 through 2130968775. The
         * styleableIndex fields for those values hold 0 through 20 in the same order.
         */
        public static final int[] styleableAttrIds;
        /**
         * Each styleableIndex field holds the position of the same-numbered attribute inside the
         * array that contains it. For example, 2130968756 is the second element of
         * styleableAttrIds, so its index is 1. Code that reads attributes by index depends on this
         * match.
         */
        public static final int styleableIndex2130968755;
        public static final int styleableIndex2130968756;
        public static final int styleableIndex2130968757;
        public static final int styleableIndex2130968758;
        public static final int styleableIndex2130968759;
        public static final int styleableIndex2130968760;
        public static final int styleableIndex2130968761;
        public static final int styleableIndex2130968762;
        public static final int styleableIndex2130968763;
        public static final int styleableIndex2130968764;
        public static final int styleableIndex2130968765;
        public static final int styleableIndex2130968766;
        public static final int styleableIndex2130968767;
        public static final int styleableIndex2130968768;
        public static final int styleableIndex2130968769;
        public static final int styleableIndex2130968770;
        public static final int styleableIndex2130968771;
        public static final int styleableIndex2130968772;
        public static final int styleableIndex2130968773;
        public static final int styleableIndex2130968774;
        public static final int styleableIndex2130968775;
        /**
         * One-element array holding 2130969697, so the only valid index into it is 0.
         */
        public static final int[] styleableAttrIds2130969697;
        /**
         * Set at declaration, unlike most of its siblings, so it is a constant variable; its value
         * still has to match the element's position, 0, in the array above.
         */
        public static final int styleableIndex2130969697 = 0;
        /**
         * One-element array holding 2130968626; styleableIndex2130968626 is therefore 0.
         */
        public static final int[] styleableAttrIds2130968626;
        public static final int styleableIndex2130968626;
        /**
         * Eight-element array, 2130968627 through 2130968634. The matching indexes run from 0 for
         * 2130968627 to 7 for 2130968634.
         */
        public static final int[] styleableAttrIds2130968627;
        public static final int styleableIndex2130968627;
        public static final int styleableIndex2130968628;
        public static final int styleableIndex2130968629;
        public static final int styleableIndex2130968630;
        public static final int styleableIndex2130968631;
        public static final int styleableIndex2130968632;
        public static final int styleableIndex2130968633;
        public static final int styleableIndex2130968634;
        /**
         * Three-element array, 2130968635 through 2130968637, with indexes 0, 1 and 2.
         */
        public static final int[] styleableAttrIds2130968635;
        public static final int styleableIndex2130968635;
        public static final int styleableIndex2130968636;
        public static final int styleableIndex2130968637;
        /**
         * Seven-element array, 2130968638 through 2130968644. Indexes 0, 1 and 6 are set in the
         * static block, while 2 through 5 are set at declaration below.
         */
        public static final int[] styleableAttrIds2130968638;
        public static final int styleableIndex2130968638;
        public static final int styleableIndex2130968639;
        /**
         * 2130968640 is the third element of styleableAttrIds2130968638 (after 2130968638 and
         * 2130968639), so its index is 2. The next three follow as 3, 4 and 5.
         */
        public static final int styleableIndex2130968640 = 2;
        public static final int styleableIndex2130968641 = 3;
        public static final int styleableIndex2130968642 = 4;
        public static final int styleableIndex2130968643 = 5;
        public static final int styleableIndex2130968644;
        /**
         * Four-element array, 2130968645 through 2130968648, with indexes 0 through 3.
         */
        public static final int[] styleableAttrIds2130968645;
        public static final int styleableIndex2130968645;
        public static final int styleableIndex2130968646;
        public static final int styleableIndex2130968647;
        public static final int styleableIndex2130968648;

        static {
            // The static block assigns every blank-final index and array, and each is assigned
            // exactly once. Inserting an element at the front of an array shifts all of its
            // indexes: a new first element in the eight-element array would move 2130968627 from 0
            // to 1, and every line up to 2130968634 would need updating.
            styleableIndex2130968627 = 0;
            styleableIndex2130968628 = 1;
            styleableIndex2130968629 = 2;
            styleableIndex2130968630 = 3;
            styleableIndex2130968631 = 4;
            styleableIndex2130968632 = 5;
            styleableIndex2130968633 = 6;
            styleableIndex2130968634 = 7;
            styleableIndex2130968635 = 0;
            styleableIndex2130968636 = 1;
            styleableIndex2130968637 = 2;
            styleableIndex2130968638 = 0;
            styleableIndex2130968639 = 1;
            // 2130968644 is the last of the seven values in styleableAttrIds2130968638, at
            // position 6.
            styleableIndex2130968644 = 6;
            styleableIndex2130968645 = 0;
            styleableIndex2130968646 = 1;
            styleableIndex2130968647 = 2;
            styleableIndex2130968648 = 3;
            // These 21 assignments, 0 through 20, mirror the element order of styleableAttrIds set
            // below.
            styleableIndex2130968755 = 0;
            styleableIndex2130968756 = 1;
            styleableIndex2130968757 = 2;
            styleableIndex2130968758 = 3;
            styleableIndex2130968759 = 4;
            styleableIndex2130968760 = 5;
            styleableIndex2130968761 = 6;
            styleableIndex2130968762 = 7;
            styleableIndex2130968763 = 8;
            styleableIndex2130968764 = 9;
            styleableIndex2130968765 = 10;
            styleableIndex2130968766 = 11;
            styleableIndex2130968767 = 12;
            styleableIndex2130968768 = 13;
            styleableIndex2130968769 = 14;
            styleableIndex2130968770 = 15;
            styleableIndex2130968771 = 16;
            styleableIndex2130968772 = 17;
            styleableIndex2130968773 = 18;
            styleableIndex2130968774 = 19;
            styleableIndex2130968775 = 20;
            // 2130968626 is the sole element of its array, so its index is 0.
            styleableIndex2130968626 = 0;
            // The order of the values in this literal sets the meaning of styleableIndex2130968755
            // through styleableIndex2130968775, so reordering it requires reassigning those
            // indexes.
            styleableAttrIds = new int[]{2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775};
            styleableAttrIds2130969697 = new int[]{2130969697};
            styleableAttrIds2130968626 = new int[]{2130968626};
            // Any change to this list must also be made to styleableIndex2130968627 through
            // styleableIndex2130968634.
            styleableAttrIds2130968627 = new int[]{2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968633, 2130968634};
            styleableAttrIds2130968635 = new int[]{2130968635, 2130968636, 2130968637};
            // The order here must match indexes 0, 1 and 6 assigned above and the declared
            // constants 2 through 5.
            styleableAttrIds2130968638 = new int[]{2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644};
            styleableAttrIds2130968645 = new int[]{2130968645, 2130968646, 2130968647, 2130968648};
        }

        /**
         * Private and empty, so the arrays and indexes are reached only as static fields.
         */
        private StyleableIds() {
        }
    }

    /**
     * Holds 8 named fields copied from another class and 14 numbered fields. All 14 numbered
     * fields are assigned in the static block, so none of them is a constant variable.
     */
    public static final class LayoutIds {
        public static final int collapsibleBanner = R.layout.ads_collapsible_banner;
        public static final int exitNative = R.layout.ads_exit_native;
        public static final int nativeAdBanner = R.layout.ads_native_banner;
        public static final int nativeAdRating = R.layout.ads_native_rating;
        public static final int nativeAdShape = R.layout.ads_native_shape;
        public static final int nativeAdShimmer = R.layout.ads_native_shimmer;
        public static final int dialog_loading = R.layout.dialog_loading;
        public static final int dismissibleBottomSheet = R.layout.ads_dismissible_bottom_sheet;
        /**
         * Blank final whose value is given in the static block, as with the other 13 numbered
         * layout fields.
         */
        public static final int layoutId2131558444;
        public static final int layoutId2131558445;
        public static final int layoutId2131558446;
        public static final int layoutId2131558447;
        public static final int layoutId2131558448;
        public static final int layoutId2131558449;
        public static final int layoutId2131558450;
        public static final int layoutId2131558451;
        public static final int layoutId2131558452;
        public static final int layoutId2131558453;
        public static final int layoutId2131558454;
        public static final int layoutId2131558455;
        public static final int layoutId2131558456;
        public static final int layoutId2131558470;

        static {
            // Each line assigns the number that appears in the field's name. The 14 assignments
            // are independent, so their order does not matter.
            layoutId2131558444 = 2131558444;
            layoutId2131558445 = 2131558445;
            layoutId2131558446 = 2131558446;
            layoutId2131558447 = 2131558447;
            layoutId2131558448 = 2131558448;
            layoutId2131558449 = 2131558449;
            layoutId2131558450 = 2131558450;
            layoutId2131558451 = 2131558451;
            layoutId2131558452 = 2131558452;
            layoutId2131558453 = 2131558453;
            layoutId2131558454 = 2131558454;
            layoutId2131558455 = 2131558455;
            layoutId2131558456 = 2131558456;
            layoutId2131558470 = 2131558470;
        }

        /**
         * Blocks creation of instances.
         */
        private LayoutIds() {
        }
    }

    /**
     * Holds ten consecutive values, 2131230873 through 2131230882, all set at declaration. They
     * are therefore constant variables and are fixed into callers when those callers are compiled.
     */
    public static final class DrawableIds {
        public static final int drawableId2131230873 = 2131230873;
        public static final int drawableId2131230874 = 2131230874;
        public static final int drawableId2131230875 = 2131230875;
        public static final int drawableId2131230876 = 2131230876;
        public static final int drawableId2131230877 = 2131230877;
        public static final int drawableId2131230878 = 2131230878;
        public static final int drawableId2131230879 = 2131230879;
        public static final int drawableId2131230880 = 2131230880;
        public static final int drawableId2131230881 = 2131230881;
        public static final int drawableId2131230882 = 2131230882;

        /**
         * Blocks creation of instances from outside the class.
         */
        private DrawableIds() {
        }
    }

    /**
     * Holds 21 constants: five are set at declaration and become compile-time constants, and
     * sixteen are blank finals assigned in the static block.
     */
    public static final class StringIds {
        /**
         * Blank final; its value comes from the static block further down.
         */
        public static final int stringId2131951652;
        public static final int stringId2131951653;
        public static final int stringId2131951654;
        public static final int stringId2131951655;
        public static final int stringId2131951656;
        public static final int stringId2131951657;
        public static final int stringId2131951658;
        /**
         * Set at declaration, so it is a constant variable, unlike the blank finals around it.
         */
        public static final int stringId2131951669 = 2131951669;
        public static final int stringId2131951670 = 2131951670;
        public static final int stringId2131951699;
        public static final int stringId2131951776;
        public static final int stringId2131951799 = 2131951799;
        public static final int stringId2131951855;
        public static final int stringId2131951856;
        public static final int stringId2131951897 = 2131951897;
        public static final int stringId2131952018;
        public static final int stringId2131952020;
        public static final int stringId2131952036;
        public static final int stringId2131952079;
        public static final int stringId2131952103;
        public static final int stringId2131952105 = 2131952105;

        static {
            // Assigns the 16 blank finals, each exactly once; leaving one out or assigning one
            // twice does not compile.
            stringId2131951652 = 2131951652;
            stringId2131951653 = 2131951653;
            stringId2131951654 = 2131951654;
            stringId2131951655 = 2131951655;
            stringId2131951656 = 2131951656;
            stringId2131951657 = 2131951657;
            stringId2131951658 = 2131951658;
            stringId2131951699 = 2131951699;
            stringId2131951776 = 2131951776;
            stringId2131951855 = 2131951855;
            stringId2131951856 = 2131951856;
            stringId2131952018 = 2131952018;
            stringId2131952020 = 2131952020;
            stringId2131952036 = 2131952036;
            stringId2131952079 = 2131952079;
            stringId2131952103 = 2131952103;
        }

        /**
         * Blocks creation of instances.
         */
        private StringIds() {
        }
    }

    /**
     * Holds 25 constants. Only dimenId2131165268 is a blank final assigned in the static block;
     * the other 24 are set at declaration.
     */
    public static final class DimenIds {
        public static final int dimenId2131165267 = 2131165267;
        /**
         * The one field in this class that is not a constant variable, because its value comes
         * from the static block.
         */
        public static final int dimenId2131165268;
        public static final int dimenId2131165269 = 2131165269;
        public static final int dimenId2131165270 = 2131165270;
        public static final int dimenId2131165271 = 2131165271;
        public static final int dimenId2131165281 = 2131165281;
        public static final int dimenId2131165282 = 2131165282;
        public static final int dimenId2131165283 = 2131165283;
        public static final int dimenId2131165395 = 2131165395;
        public static final int dimenId2131165396 = 2131165396;
        public static final int dimenId2131165397 = 2131165397;
        public static final int dimenId2131165398 = 2131165398;
        public static final int dimenId2131165399 = 2131165399;
        public static final int dimenId2131165400 = 2131165400;
        public static final int dimenId2131165401 = 2131165401;
        public static final int dimenId2131165402 = 2131165402;
        public static final int dimenId2131165403 = 2131165403;
        public static final int dimenId2131165404 = 2131165404;
        public static final int dimenId2131165405 = 2131165405;
        public static final int dimenId2131165406 = 2131165406;
        public static final int dimenId2131165407 = 2131165407;
        public static final int dimenId2131165408 = 2131165408;
        public static final int dimenId2131165409 = 2131165409;
        public static final int dimenId2131165410 = 2131165410;
        public static final int dimenId2131165411 = 2131165411;

        static {
            // The sole assignment to dimenId2131165268.
            dimenId2131165268 = 2131165268;
        }

        /**
         * Blocks creation of instances from outside the class.
         */
        private DimenIds() {
        }
    }

    /**
     * Holds 19 named fields copied from another class and 36 numbered fields. Eleven of the
     * numbered fields are set at declaration and 25 are set in the static block.
     */
    public static final class ViewIds {
        public static final int bannerContainer = R.id.bannerContainer;
        public static final int exitNativeView = R.id.exitNativeView;
        public static final int exitButton = R.id.exitButton;
        public static final int headline = R.id.headline;
        public static final int callToAction = R.id.callToAction;
        public static final int body = R.id.body;
        public static final int icon = R.id.icon;
        public static final int rating = R.id.rating;
        public static final int container = R.id.container;
        public static final int leftColumn = R.id.leftColumn;
        public static final int rightColumn = R.id.rightColumn;
        public static final int advertiser = R.id.advertiser;
        public static final int secondaryText = R.id.secondaryText;
        public static final int media = R.id.media;
        public static final int shimmer = R.id.shimmer;
        public static final int extras = R.id.extras;
        public static final int guideline = R.id.guideline;
        public static final int content = R.id.content;
        public static final int bottomSheetButton = R.id.bottomSheetButton;
        /**
         * Blank final, assigned later in the static block along with 24 others.
         */
        public static final int viewId2131361867;
        public static final int viewId2131361868;
        public static final int viewId2131361869;
        public static final int viewId2131361870;
        public static final int viewId2131361871;
        public static final int viewId2131361874;
        public static final int viewId2131361875;
        public static final int viewId2131361876;
        public static final int viewId2131361877;
        public static final int viewId2131361879;
        public static final int viewId2131361884;
        public static final int viewId2131361890;
        public static final int viewId2131361891;
        public static final int viewId2131361892;
        public static final int viewId2131361893;
        public static final int viewId2131361926;
        /**
         * Set at declaration and therefore a constant variable, like the ten other numbered fields
         * written this way.
         */
        public static final int viewId2131361939 = 2131361939;
        public static final int viewId2131361940 = 2131361940;
        public static final int viewId2131361956;
        public static final int viewId2131362021;
        public static final int viewId2131362123;
        public static final int viewId2131362151;
        public static final int viewId2131362255 = 2131362255;
        public static final int viewId2131362260 = 2131362260;
        public static final int viewId2131362282;
        public static final int viewId2131362383 = 2131362383;
        public static final int viewId2131362460 = 2131362460;
        public static final int viewId2131362488 = 2131362488;
        public static final int viewId2131362489 = 2131362489;
        public static final int viewId2131362498 = 2131362498;
        public static final int viewId2131362506;
        public static final int viewId2131362533;
        public static final int viewId2131362561;
        public static final int viewId2131362628 = 2131362628;
        public static final int viewId2131362630 = 2131362630;
        public static final int viewId2131362779;

        static {
            // Lists four higher-numbered fields before the rest, which has no effect because each
            // line assigns an independent literal.
            viewId2131362506 = 2131362506;
            viewId2131362533 = 2131362533;
            viewId2131362561 = 2131362561;
            viewId2131362779 = 2131362779;
            viewId2131361867 = 2131361867;
            viewId2131361868 = 2131361868;
            viewId2131361869 = 2131361869;
            viewId2131361870 = 2131361870;
            viewId2131361871 = 2131361871;
            viewId2131361874 = 2131361874;
            viewId2131361875 = 2131361875;
            viewId2131361876 = 2131361876;
            viewId2131361877 = 2131361877;
            viewId2131361879 = 2131361879;
            viewId2131361884 = 2131361884;
            viewId2131361890 = 2131361890;
            viewId2131361891 = 2131361891;
            viewId2131361892 = 2131361892;
            viewId2131361893 = 2131361893;
            viewId2131361926 = 2131361926;
            viewId2131361956 = 2131361956;
            viewId2131362021 = 2131362021;
            viewId2131362123 = 2131362123;
            viewId2131362151 = 2131362151;
            viewId2131362282 = 2131362282;
        }

        /**
         * Blocks creation of instances.
         */
        private ViewIds() {
        }
    }

    /**
     * Private, so the outer class also serves only as a namespace for its nested classes.
     */
    private AdsModuleResourceIds() {
    }
}
