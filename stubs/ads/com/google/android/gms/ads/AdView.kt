// Stand-in for the ad service's banner view (the ad SDK is not served here): a plain banner
// placeholder that loads no ad.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * Unlike the SDK's AdView, which is a ViewGroup, this is a TextView with a fixed label.
 */
class AdView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        text = "Reklam"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.DKGRAY)
    }

    /** Loads nothing: there is no ad service behind this stand-in. */
    fun loadAd(request: AdRequest) {}
}
