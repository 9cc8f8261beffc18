/*
 * Loads one message's detail into Compose state. On success it fills message and then marks the
 * page Complete. On any exception, message keeps its previous value and pageState becomes Error.
 */
package com.ixdalio.rx.compose.message

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.ixdalio.rx.compose.layout.RXPageState
import com.ixdalio.rx.network.message.ApiMessage
import com.ixdalio.rx.network.message.MessageModel

class MessageDetailViewModel : ViewModel() {

    var message by mutableStateOf(MessageModel())
    var pageState by mutableStateOf<RXPageState>(RXPageState.Loading)

    suspend fun loadMessage(messageId: String) {
        try {
            message = ApiMessage.info(messageId)
            pageState = RXPageState.Complete
        } catch (e: Exception) {
            e.printStackTrace()
            // Falls back to toString() when the exception has no localized message, so the Error
            // text is never null.
            pageState = RXPageState.Error(e.localizedMessage ?: e.toString())
        }
    }
}
