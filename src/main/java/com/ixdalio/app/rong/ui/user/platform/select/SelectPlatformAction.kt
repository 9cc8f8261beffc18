/*
 * Requests the select-platform views pass to the model's dispatch: initialise location, or load
 * provinces, cities or platforms.
 */
package com.ixdalio.app.rong.ui.user.platform.select

sealed interface SelectPlatformAction {
    data object InitLocation : SelectPlatformAction
    data object GetProvinceList : SelectPlatformAction
    data object GetCityList : SelectPlatformAction
    data object GetPlatformList : SelectPlatformAction
}
