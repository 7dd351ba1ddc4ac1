// Stand-in for Firebase KTX (not served by the registry): the entry point the extension properties hang on.
package com.google.firebase.ktx

object Firebase
