/*
 * Lists forecast rows from a list of SimpleForecastModel values, each row showing time,
 * temperature, icon and precipitation. Temperature and icon formatting go through
 * WeatherLayoutUtils with the given context. The list is taken once at construction, and the
 * adapter offers no way to replace it.
 */
package com.jalviro.daily.ui.weather

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalviro.daily.R

class DetailedForecastAdapter(
    private val simpleForecastModels: List<SimpleForecastModel>,
    private val context: Context
    ): RecyclerView.Adapter<DetailedForecastAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(simpleForecastModels[position], context)
    }

    override fun getItemCount(): Int {
        return simpleForecastModels.size
    }

    /**
     * Inflates the row with attachToRoot false, because RecyclerView attaches the view itself.
     */
    class ViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.forecast_detailed_row_item, parent, false)
    ) {
        /**
         * Views are looked up on every bind rather than cached in the holder.
         */
        fun bind(forecastModel: SimpleForecastModel, context: Context) {
            val time: TextView = itemView.findViewById(R.id.forecast_detailed_row_item_time)
            val temperature: TextView = itemView.findViewById(R.id.forecast_detailed_row_item_temperature)
            val icon: ImageView = itemView.findViewById(R.id.forecast_detailed_row_item_icon)
            val precipitation: TextView = itemView.findViewById(R.id.forecast_detailed_row_item_precipitation)

            time.text = forecastModel.time
            WeatherLayoutUtils.setTemperature(forecastModel.temperature, temperature, context)
            WeatherLayoutUtils.setWeatherIcon(forecastModel.weatherIcon, icon, context)
            // Precipitation prints as the raw value with a fixed unit, so 0.4 gives "0.4 mm".
            precipitation.text = "${forecastModel.precipitation} mm"
        }

    }
}
