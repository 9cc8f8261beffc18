/*
 * Loads one type's message list into a StateFlow and tracks page state in Compose state. It also
 * reports a message as read. Both suspend methods catch every Exception themselves, so callers
 * never receive a failure.
 */
package com.ixdalio.rx.compose.message

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.ixdalio.rx.compose.layout.RXPageState
import com.ixdalio.rx.network.message.ApiMessage
import com.ixdalio.rx.network.message.MessageModel
import kotlinx.coroutines.flow.MutableStateFlow

class MessageListViewModel : ViewModel() {

    var messageList = MutableStateFlow(emptyList<MessageModel>())
    var pageState by mutableStateOf<RXPageState>(RXPageState.Loading)

    suspend fun loadMessageList(messageType: String) {
        try {
            val list = ApiMessage.list(messageType)
            // An empty result sets Empty and returns before messageList is written, so any earlier
            // items stay in the flow.
            if (list.isEmpty()) {
                pageState = RXPageState.Empty("暂无消息")
                return
            }
            messageList.value = list
            pageState = RXPageState.Complete
        } catch (e: Exception) {
            e.printStackTrace()
            pageState = RXPageState.Error(e.localizedMessage ?: e.toString())
        }
    }

    /**
     * A failure here is only printed, and pageState stays as it was.
     */
    suspend fun loadReadMessage(messageId: String, messageType: String) {
        try {
            ApiMessage.read(messageId, messageType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
