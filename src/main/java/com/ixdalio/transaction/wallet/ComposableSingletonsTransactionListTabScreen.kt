/*
 * Holds a shared composable lambda that draws one transaction record row, full width with padding
 * and a shadow, for use as list item content.
 */
package com.ixdalio.transaction.wallet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixdalio.app.service.transaction.model.TransactionRecord
import com.ixdalio.tool.modifier.appShadow
import com.ixdalio.transaction.wallet.layout.TransactionRecordItem

/**
 * As an object property, the lambda is built once and is not recreated on each recomposition.
 */
internal object ComposableSingletonsTransactionListTabScreen {

    // Item content for the transaction record list
    val transactionRecordItemLambda: @Composable LazyItemScope.(index: Int, data: TransactionRecord) -> Unit =
        { _, data ->
            TransactionRecordItem(
                data, modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 7.5.dp)
                    .appShadow(Color(0x14000000))
            )
        }

}
