/*
 * Fetches message categories through a suspend call and exposes them to Compose, with pageState
 * recording whether that load is loading, empty, complete or failed.
 */
package com.ixdalio.rx.compose.message

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.ixdalio.rx.compose.layout.RXPageState
import com.ixdalio.rx.network.message.ApiMessage
import com.ixdalio.rx.network.message.MessageCategoryModel
import kotlinx.coroutines.flow.MutableStateFlow

class MessageCenterViewModel : ViewModel() {
    val categoryList = MutableStateFlow<List<MessageCategoryModel>>(emptyList())
    var pageState by mutableStateOf<RXPageState>(RXPageState.Loading)

    suspend fun loadCategoryList() {
        try {
            val list = ApiMessage.category()
            // An empty result leaves categoryList unchanged, so earlier categories remain while
            // pageState reports Empty.
            if (list.isEmpty()) {
                pageState = RXPageState.Empty()
            } else {
                categoryList.value = list
                pageState = RXPageState.Complete
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Falls back to toString when localizedMessage is null, so Error always receives text.
            pageState = RXPageState.Error(e.localizedMessage ?: e.toString())
        }
    }
}
