/*
 * Applies weather values to Android views. Temperatures become rounded degree text coloured by
 * sign, and icon names are resolved to drawable resources by name at runtime.
 */
package com.jalviro.daily.ui.weather

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalviro.daily.R
import kotlin.math.roundToInt

class WeatherLayoutUtils {
    companion object {
        fun setTemperature(temperature: Double, textView: TextView, context: Context) {
            val roundedTemperature = temperature.roundToInt().toString()
            textView.text = "$roundedTemperature°"
            // Zero and below show blue, and anything above zero shows red. The check uses the
            // unrounded value, so 0.3 shows "0°" in red.
            if (temperature <= 0.0) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.md_blue_700))
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.md_red_700))
            }
        }

        fun setWeatherIcon(icon: String, imageView: ImageView, context: Context) {
            // "type/name" without the leading '@', which Robolectric's resource lookup rejects.
            val resourceName = "drawable/$icon"
            val imageResource: Int = context.resources.getIdentifier(
                resourceName,
                null,
                context.packageName
            )
            // getIdentifier returns 0 when no drawable has that name, and that 0 is passed on
            // unchanged.
            imageView.setImageResource(imageResource)
        }
    }
}
