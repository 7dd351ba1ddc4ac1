package app.styles

import android.app.Application

/** The Application that previews (previewModule) stand on: no start-up work. */
class AppContext : Application()
