/*
 * Actions for the home screen to dispatch; the only one requests the list data.
 */
package com.ixdalio.app.rong.ui.home

sealed class HomeAction {
    data object GetListData : HomeAction()
}
