// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it loads no ads.
package com.google.android.gms.ads

import android.content.Context

/**
 * Empty here; the real call starts the ads SDK.
 */
object MobileAds { fun initialize(context: Context) {} }
