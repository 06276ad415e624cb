/*
 * Fills a RecyclerView with one row per ForecastModel, showing day, time, temperature, icon and
 * precipitation. Rows whose details list is non-empty get a bordered background and a long-press
 * PeekAndPop preview, which lists those details through a nested DetailedForecastAdapter. Rows
 * without details instead show an overlay that takes their clicks. The adapter works on one
 * mutable list that setItems empties and refills before asking for a full rebind. The tinted flag
 * has no other effect than choosing between two families of background drawables.
 */
package com.jalviro.daily.ui.weather

import android.app.Activity
import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.peekandpop.shalskar.peekandpop.PeekAndPop
import com.jalviro.daily.R

/**
 * The list passed in is the same object that setItems clears and refills, so the caller's list
 * changes along with the adapter.
 */
class ForecastAdapter(
    private val forecastModels: MutableList<ForecastModel>,
    private val context: Context,
    private val activity: Activity
) : RecyclerView.Adapter<ForecastAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is ignored because there is only one row layout, which the ViewHolder inflates
        // itself.
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val forecastModel = forecastModels[position]
        holder.bind(forecastModel, context, activity)
    }

    override fun getItemCount(): Int = forecastModels.size

    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.forecast_row_item, parent, false)) {

        /**
         * This is the RecyclerView the row sits in, kept so PeekAndPop can be handed the parent
         * whose touch events it should disallow during a peek.
         */
        private val viewGroup: ViewGroup = parent

        /**
         * A recycled holder may have been bound to a row of the other kind, so the background and
         * overlay visibility are set on every branch rather than left as they were.
         */
        fun bind(forecastModel: ForecastModel, context: Context, activity: Activity) {
            val linearLayout: LinearLayout = itemView.findViewById(R.id.forecast_row_item_linear_layout)
            val day: TextView = itemView.findViewById(R.id.forecast_row_item_day)
            val time: TextView = itemView.findViewById(R.id.forecast_row_item_time)
            val temperature: TextView = itemView.findViewById(R.id.forecast_row_item_temperature)
            val weatherIcon: ImageView = itemView.findViewById(R.id.forecast_row_item_weatherIcon)
            val precipitation: TextView = itemView.findViewById(R.id.forecast_row_item_precipitation)

            // For example, an empty details list gives a border-free background, a visible overlay
            // and no peek setup.
            val showDetailedForecast = forecastModel.details.isNotEmpty()

            // Overlay swallows clicks on rows without a detailed forecast
            val overlay = itemView.findViewById<View>(R.id.overlay)
            // Setting any listener makes the view clickable, so taps end here instead of reaching
            // the row.
            overlay.setOnClickListener{}

            // Four backgrounds cover tinted or not times detailed or not, and the with_border
            // variants are used exactly for the rows that have a long-press preview.
            if (forecastModel.tinted) {
                if (showDetailedForecast) {
                    linearLayout.background = ContextCompat.getDrawable(context, R.drawable.grey_tinted_rounded_background_with_border)
                } else {
                    linearLayout.background = ContextCompat.getDrawable(context, R.drawable.grey_tinted_rounded_background)
                }
            } else {
                if (showDetailedForecast) {
                    linearLayout.background = ContextCompat.getDrawable(context, R.drawable.grey_rounded_background_with_border)
                } else {
                    linearLayout.background = ContextCompat.getDrawable(context, R.drawable.grey_rounded_background)
                }
            }

            day.text = forecastModel.day
            time.text = forecastModel.time
            WeatherLayoutUtils.setTemperature(forecastModel.temperature, temperature, context)
            WeatherLayoutUtils.setWeatherIcon(forecastModel.weatherIcon, weatherIcon, context)
            // The Double is printed with its default formatting, so 0.0 appears as "0.0 mm" and
            // 1.25 as "1.25 mm".
            precipitation.text = "${forecastModel.precipitation} mm"

            // Check if there is a detailed forecast to show for the forecast
            if (showDetailedForecast) {
                // A new PeekAndPop is built each time a detailed row is bound, with linearLayout
                // as the view that triggers the preview on long press.
                val peekAndPop = PeekAndPop.Builder(activity).peekLayout(R.layout.forecast_detailed).longClickViews(linearLayout).parentViewGroupToDisallowTouchEvents(viewGroup).build()

                // Add haptic feedback when peeking open
                peekAndPop.setOnGeneralActionListener(object: PeekAndPop.OnGeneralActionListener {
                    override fun onPeek(longClickView: View?, position: Int) {
                        // The feedback goes through the root view so that it fires when the
                        // preview opens.
                        itemView.rootView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    }

                    // Nothing happens when the preview closes.
                    override fun onPop(longClickView: View?, position: Int) {

                    }
                })

                // Get the peeked view and place the rows and adapter in it
                val peekedView = peekAndPop.peekView
                val recyclerView: RecyclerView = peekedView.findViewById(R.id.recyclerviewForecastDetailed)
                // The preview gets this row's own details list, so each row shows its own entries.
                recyclerView.adapter = DetailedForecastAdapter(forecastModel.details, context)

                // Hide overlay
                overlay.visibility = View.GONE
            } else {
                // Show overlay
                overlay.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A full notifyDataSetChanged rebinds every visible row, so each one goes through bind again
     * with the new data.
     */
    fun setItems(items: List<ForecastModel>) {
        forecastModels.clear()
        forecastModels.addAll(items)
        notifyDataSetChanged()
    }

}
