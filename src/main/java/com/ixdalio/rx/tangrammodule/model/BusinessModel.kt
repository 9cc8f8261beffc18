package com.ixdalio.rx.tangrammodule.model

/** What a tapped cell asks for: its title, the action (see TangramAction) and the action's data. */
data class BusinessModel(val title: String, val business: Business, val action: String)

/** The action's data (an id or url) and the ad it came from, if any. */
data class Business(val data: String, val adsId: String)
