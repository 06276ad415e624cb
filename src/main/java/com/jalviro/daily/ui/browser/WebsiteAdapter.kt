/*
 * Shows saved websites as cards in a RecyclerView and keeps the backing list and the stored
 * preferences in step. addItem fetches page metadata asynchronously through RichPreview, then
 * appends the item, notifies the adapter, saves the list and scrolls to the new row; removeAt
 * deletes, notifies and saves. The list passed in is changed in place, and getItems hands out that
 * same instance. Each ViewHolder fills a row from a model and, on tap, navigates to the web view
 * with the link in a bundle.
 */
package com.jalviro.daily.ui.browser

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.jalviro.daily.R
import com.jalviro.daily.preferences.SharedPreferencesUtils
import com.squareup.picasso.Picasso
import io.github.ponnamkarthik.richlinkpreview.MetaData
import io.github.ponnamkarthik.richlinkpreview.ResponseListener
import io.github.ponnamkarthik.richlinkpreview.RichPreview

/**
 * This class is a RecyclerView adapter that inflates the [RecyclerView] with `items`
 * (i.e. the RichLinkModel's)
 */

@Suppress("Unused")
class WebsiteAdapter(private val richLinks: MutableList<RichLinkModel>,
                     private val context: Context
) : RecyclerView.Adapter<WebsiteAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every holder inflates its own row layout from the parent's context.
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = richLinks[position]
        holder.bind(item)
    }

    override fun getItemCount() = richLinks.size
    /**
     * Returns the adapter's own list, not a copy, so changes made by callers alter what is shown.
     */
    fun getItems() = richLinks


    // Add item to the `richLinks` list. Verify the site provides information as to
    // whether or not to add them to the application
    fun addItem(url: String, recyclerView: RecyclerView, activity: Activity) {
        // getPreview starts the fetch; the library later calls onData or onError on this listener.
        RichPreview(object : ResponseListener {
            // Per request flag: after onError has fired, a later onData for the same request adds
            // nothing.
            var error = false
            override fun onData(metaData: MetaData) {
                if (!error) {
                    val richLink = RichLinkModel(url, metaData.sitename, metaData.title, metaData.mediatype, metaData.imageurl, metaData.favicon, metaData.description)
                    richLinks.add(richLink)
                    // The new item sits at size - 1: with 3 items before the add, size becomes 4
                    // and position 3 is notified.
                    notifyItemInserted(richLinks.size - 1)
                    // The whole list is rewritten under WEBSITES_PREFERENCES_KEY on every add or
                    // remove; loading must use that same key.
                    updateSharedPreferences()
                    // itemCount equals richLinks.size here, so this scrolls to the row just added.
                    recyclerView.smoothScrollToPosition(itemCount - 1)
                }
            }
            override fun onError(e: Exception) {
                error = true
                // The toast is posted to the UI thread through the activity.
                activity.runOnUiThread {
                    Toast.makeText(activity, "Sorry, this website could not be added", Toast.LENGTH_SHORT).show()
                }
            }
        }).getPreview(url)
    }


    // Removes item from list at [position]
    fun removeAt(position: Int) {
        // position must be a valid index, otherwise removeAt throws IndexOutOfBoundsException.
        richLinks.removeAt(position)
        notifyItemRemoved(position)
        updateSharedPreferences()
    }


    // Updates SharedPreferences state when items are added or removed from the list
    fun updateSharedPreferences() {
        // Serializes the entire current list; no per item update exists.
        SharedPreferencesUtils.insertMutableListOfObjects(context, WEBSITES_PREFERENCES_KEY, richLinks)
    }


    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.browser_row_item, parent, false)
    ) {

        fun bind(richLinkModel: RichLinkModel) {

            val icon = itemView.findViewById<ImageView>(R.id.website_icon)
            // An empty imageUrl clears the image, so a recycled row does not keep the previous
            // site's picture.
            if (richLinkModel.imageUrl != "") Picasso.get().load(richLinkModel.imageUrl).into(icon)
            else icon.setImageDrawable(null)

            val website = itemView.findViewById<CardView>(R.id.website_card)
            website.setOnClickListener{
                // The bundle key comes from a string resource, and the destination must read the
                // link under that same key.
                val bundle = bundleOf(itemView.context?.getString(R.string.bundle_website_key).toString() to richLinkModel.link)
                itemView.findNavController().navigate(R.id.action_websiteList_to_webView, bundle)
            }

            val title = itemView.findViewById<TextView>(R.id.website_title)
            // siteName is preferred, with title as the fallback when siteName is empty.
            if (richLinkModel.siteName != "") title.text = richLinkModel.siteName
            else title.text = richLinkModel.title

            val description = itemView.findViewById<TextView>(R.id.website_description)
            // Set even when empty, so a recycled row never shows another site's description.
            description.text = richLinkModel.description

        }
    }
}
