/*
 * Builds its only view in code, with no layout file, and passes the URL extra to
 * ViewBindingAdapters.bindValue.
 */
package com.fensanix.sdk.ui.imageviewer

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.di.module.ViewBindingAdapters

/**
 * Shows the image at the extra "url", named by the extra "name".
 */
class ImageViewerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        // A missing extra gives null for the description and for the bound value.
        image.contentDescription = intent.getStringExtra("name")
        ViewBindingAdapters.bindValue(image, intent.getStringExtra("url"))
        setContentView(image)
    }
}
