package com.jalviro.daily.ui.browser

/**
 * This class stores information acquired from RichLinkPreview methods such as site name,
 * description, image url, etc.
 */

data class RichLinkModel(
    val link: String,
    val siteName: String,
    val title: String,
    val mediaType: String,
    val imageUrl: String,
    val favIcon: String,
    val description: String
)
