/*
 * Holds a decoded response; cards stays raw JSON text and templates may be null.
 */
package com.ixdalio.rx.tangrammodule.model

import java.util.ArrayList

data class TangramData(
    var status: Int,
    var message: String,
    var cards: String,
    var templates: ArrayList<Template>?
)
