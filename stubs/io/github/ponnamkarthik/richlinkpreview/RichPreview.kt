// Stand-in for the RichLinkPreview library's RichPreview API: fetches a page with jsoup on a
// background thread and hands its title, Open Graph tags and icon to a ResponseListener on the
// main thread.
package io.github.ponnamkarthik.richlinkpreview

import android.os.Handler
import android.os.Looper
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

interface ResponseListener {
    fun onData(metaData: MetaData)
    fun onError(e: Exception)
}

data class MetaData(
    var sitename: String = "",
    var title: String = "",
    var mediatype: String = "",
    var imageurl: String = "",
    var favicon: String = "",
    var description: String = ""
)

class RichPreview(private val responseListener: ResponseListener) {

    fun getPreview(url: String) {
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            try {
                val metaData = parse(Jsoup.connect(url).get())
                mainHandler.post { responseListener.onData(metaData) }
            } catch (e: Exception) {
                mainHandler.post { responseListener.onError(e) }
            }
        }.start()
    }

    private fun parse(doc: Document): MetaData {
        // Elements.attr gives the first match's value, or "" when nothing matches.
        fun og(property: String) = doc.select("meta[property=og:$property]").attr("content")
        return MetaData(
            sitename = og("site_name"),
            title = og("title").ifEmpty { doc.title() },
            mediatype = og("type"),
            imageurl = doc.select("meta[property=og:image]").attr("abs:content"),
            favicon = doc.select("link[rel=icon], link[rel='shortcut icon']").attr("abs:href"),
            description = og("description").ifEmpty { doc.select("meta[name=description]").attr("content") }
        )
    }
}
