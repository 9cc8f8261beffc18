/*
 * Refresh actions for RefreshViewModel; the optional data supplies both the URL and the request
 * body.
 */
package com.ixdalio.app.rong.ui.home

import com.ixdalio.app.service.home.model.ActionData

sealed class RefreshAction {
    data class Refresh(var data: ActionData?) : RefreshAction()
}
