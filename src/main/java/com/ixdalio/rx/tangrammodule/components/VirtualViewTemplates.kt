package com.ixdalio.rx.tangrammodule.components

/*
 * The compiled VirtualView templates of the home page's "vvVerticalPage" and "vvItemTwoText"
 * cells. The checkout holds neither the templates nor their XML sources, and the VirtualView
 * template compiler is not served, so they are empty here: the engine then keeps no template
 * for these two types and their cells stay blank, while templates that the server sends with the
 * home data (TangramData.templates) are registered as before.
 */
object VVVERTICALPAGE {
    @JvmField
    val BIN = ByteArray(0)
}

object VVITEMTWOTEXT {
    @JvmField
    val BIN = ByteArray(0)
}
