package com.jalviro.daily.ui

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * This class provides layout helper functions
 */

class LayoutUtils {

    companion object {

        // Resolve a theme attribute to its color value
        fun getColorFromAttr(
            @AttrRes attrColor: Int,
            context: Context,
            typedValue: TypedValue = TypedValue(),
            resolveRefs: Boolean = true
        ): Int {
            context.theme.resolveAttribute(attrColor, typedValue, resolveRefs)
            // With resolveRefs true, references are followed so data holds the final value, not a
            // reference id.
            return typedValue.data
        }
    }
}
