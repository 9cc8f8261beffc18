/*
 * Holds the state for loading and submitting invoice info. dispatch sends a load to a coroutine
 * that fetches InvoiceInfo and picks the preselected type, and a save to one that submits the
 * confirmed values. Picking a type resets the owner, and that resets the form fields, through the
 * update methods. The selected and confirm fields are separate, and getInvoiceParams reads only
 * the confirm ones. Both coroutines report progress through a StateFlow of Loading, Success, Error
 * or Completed.
 */
package com.ixdalio.transaction.invoice.info

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.ixdalio.app.service.transaction.InvoiceService
import com.ixdalio.app.service.transaction.model.InvoiceInfo
import com.ixdalio.app.service.transaction.model.InvoiceOwner
import com.ixdalio.app.service.transaction.model.InvoiceParams
import com.ixdalio.app.service.transaction.model.InvoiceType
import com.ixdalio.transaction.TransactionModuleExchanger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InvoiceInfoScreenModel : ScreenModel {

    companion object {
        private const val TAG = "InvoiceInfoScreenModel"
    }

    private val invoiceService = InvoiceService()
    /**
     * Stays null until a load succeeds, and a later failed load does not clear it.
     */
    var invoiceInfo: InvoiceInfo? = null
    /**
     * Joined with commas for the request; ["A1","B2"] becomes "A1,B2", and an empty list gives "".
     */
    var orderId: List<String> = listOf()

    /**
     * Starts as Loading, so the screen is loading before the first GetInfo result arrives.
     */
    private val _invoiceInfoUiState =
        MutableStateFlow<InvoiceInfoUiState>(InvoiceInfoUiState.Loading)
    val invoiceInfoUiState: StateFlow<InvoiceInfoUiState> = _invoiceInfoUiState.asStateFlow()

    /**
     * These are Compose snapshot state, so reads in composables recompose when they change.
     */
    var selectedInvoiceType by mutableStateOf(InvoiceType())
    var confirmInvoiceType by mutableStateOf(InvoiceType())
    var selectedInvoiceOwner by mutableStateOf(InvoiceOwner())
    var confirmInvoiceOwner by mutableStateOf(InvoiceOwner())
    val selectedInvoiceForm = mutableStateListOf<InvoiceFormWrapper>()
    val confirmInvoiceForm = mutableStateListOf<InvoiceFormWrapper>()

    /**
     * Only confirm values are sent, so selections that were never confirmed are left out.
     */
    fun getInvoiceParams(): InvoiceParams {
        return InvoiceParams(
            orderNumbers = orderId.joinToString(","),
            formList = confirmInvoiceForm.map {
                // Writes the edited wrapper value back into a copy of the form, so the typed text
                // is what gets submitted.
                it.form.copy(value = it.value)
            },
            owner = confirmInvoiceOwner.value,
            type = confirmInvoiceType.value
        )
    }

    /**
     * Both branches launch a coroutine and return at once.
     */
    fun dispatch(action: InvoiceInfoAction) {
        when (action) {
            is InvoiceInfoAction.GetInfo -> getInvoiceInfo(action.invoiceId)
            InvoiceInfoAction.SaveInfo -> saveInvoiceInfo()
        }
    }

    /**
     * A new type replaces the owner with the type's preselected owner, or a blank one, which also
     * rebuilds the form list and discards earlier edits.
     */
    fun updateSelectedType(type: InvoiceType) {
        selectedInvoiceType = type
        val invoiceOwner = selectedInvoiceType.ownerList.find {
            it.selected
        } ?: InvoiceOwner()
        updateSelectedOwner(invoiceOwner)
    }

    fun updateSelectedOwner(owner: InvoiceOwner) {
        selectedInvoiceOwner = owner
        // Each field's editable value starts as the form's own value.
        updateSelectedForm(selectedInvoiceOwner.formList.map { InvoiceFormWrapper(it, it.value) })
    }

    /**
     * Replaces the whole list instead of merging, so an empty input leaves no fields.
     */
    fun updateSelectedForm(form: List<InvoiceFormWrapper>) {
        selectedInvoiceForm.clear()
        form.forEach {
            Log.d(TAG, "updateSelectedForm: ${it.form.label}")
            selectedInvoiceForm.add(InvoiceFormWrapper(it.form, it.value))
        }

        Log.d(TAG, "updateSelectedForm: $selectedInvoiceForm")
    }

    private fun getInvoiceInfo(invoiceId: String) {
        screenModelScope.launch {
            try {
                invoiceInfo = invoiceService.invoiceInfo(invoiceId)
                // Success is emitted before the default type is applied.
                _invoiceInfoUiState.emit(InvoiceInfoUiState.Success)
                // Defaults apply only while no type text is set, so a reload keeps an existing
                // pick.
                if (selectedInvoiceType.text.isEmpty()) {
                    val invoiceType = invoiceInfo?.typeList?.find {
                        it.selected
                    } ?: InvoiceType()
                    updateSelectedType(invoiceType)
                    // Only the type is confirmed here; the owner and form confirm values are left
                    // unchanged.
                    confirmInvoiceType = invoiceType
                }
            } catch (e: Exception) {
                Log.d(TAG, "getInvoiceInfo: ", e)
                // Falls back to a fixed message when the exception has none.
                val errorMessage = e.message ?: "获取发票信息失败"
                TransactionModuleExchanger.showToast(errorMessage)
                _invoiceInfoUiState.emit(InvoiceInfoUiState.Error(errorMessage))
            }
        }
    }

    private fun saveInvoiceInfo() {
        screenModelScope.launch {
            try {
                _invoiceInfoUiState.emit(InvoiceInfoUiState.Loading)
                invoiceService.saveInvoice(getInvoiceParams())
                TransactionModuleExchanger.showToast("开票申请提交成功")
                _invoiceInfoUiState.emit(InvoiceInfoUiState.Completed)
            } catch (e: Exception) {
                Log.d(TAG, "saveInvoiceInfo: ", e)
                TransactionModuleExchanger.showToast(e.message ?: "开票申请提交失败")
                // A failed save returns to Success rather than Error, so the loaded info stays the
                // current state.
                _invoiceInfoUiState.emit(InvoiceInfoUiState.Success)
            }
        }
    }

}
