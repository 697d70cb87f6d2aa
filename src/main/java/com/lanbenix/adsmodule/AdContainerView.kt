/*
 * Adds exactly one ad child at construction, picked by the enum value from AdsUtils: a
 * MyCollapsibleNativeView for NATIVE or a CollapsibleBannerView for BANNER. The same position
 * attribute is read twice, here to set the child's gravity inside this FrameLayout and again by
 * the child for its own setup. Both readers fall back to 0, which means bottom, when there are no
 * attrs or reading them throws.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

/**
 * The child view is picked by AdsUtils.adType. The child gets the same attrs, so it reads its
 * own position attribute.
 */
class AdContainerView @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

   enum class AdType {
      BANNER, NATIVE
   }

   init {
      when (AdsUtils.adType) {
         AdType.NATIVE -> {
            // Only the value 1 means top, so a value such as 2 still gives Gravity.BOTTOM.
            val nativePosition = readNativePosition(attrs)
            // 0 = bottom (default), 1 = top
            val gravity = if (nativePosition == 1) Gravity.TOP else Gravity.BOTTOM
            // Full width with wrapped height, so the gravity pins the child to the top or bottom
            // edge of this container.
            addView(
               MyCollapsibleNativeView(context, attrs),
               LayoutParams(
                  LayoutParams.MATCH_PARENT,
                  LayoutParams.WRAP_CONTENT,
                  gravity
               )
            )
         }

         AdType.BANNER -> {
            val bannerPosition = readBannerPosition(attrs)
            // 0 = bottom (default), 1 = top
            val gravity = if (bannerPosition == 1) Gravity.TOP else Gravity.BOTTOM
            addView(
               CollapsibleBannerView(context, attrs),
               LayoutParams(
                  LayoutParams.MATCH_PARENT,
                  LayoutParams.WRAP_CONTENT,
                  gravity
               )
            )
         }
      }
   }

   private fun readBannerPosition(attrs: AttributeSet?): Int {
      if (attrs == null) return 0 // default bottom
      return try {
         // Reads only the collapsibleBanner styleable. A missing attribute yields the default 0
         // from getInt.
         val a = context.obtainStyledAttributes(attrs, AdsModuleResourceIds.StyleableIds.collapsibleBanner)
         val position = a.getInt(AdsModuleResourceIds.StyleableIds.collapsibleBannerPosition, 0)
         a.recycle()
         position
      } catch (e: Exception) {
         e.printStackTrace()
         0 // default bottom
      }
   }

   private fun readNativePosition(attrs: AttributeSet?): Int {
      if (attrs == null) return 0 // default bottom
      return try {
         // Same pattern as the banner reader, but against the collapsibleNative styleable and its
         // own position index.
         val a = context.obtainStyledAttributes(attrs, AdsModuleResourceIds.StyleableIds.collapsibleNative)
         val position = a.getInt(AdsModuleResourceIds.StyleableIds.collapsibleNativePosition, 0)
         a.recycle()
         position
      } catch (e: Exception) {
         e.printStackTrace()
         0 // default bottom
      }
   }

   companion object {
      private const val BANNER_TYPE = 0
      private const val NATIVE_TYPE = 1
   }
}
