/*
 * Builds a BusinessModel of a title, an action and a Business holding data and adsId, either from
 * a bound cell's params or from a JSON string. The cell overload reads action and business at the
 * top level of the cell's params. The string overload reads them under an "event" object. Missing
 * optional fields become empty strings, and any other failure in either overload is rethrown as a
 * NullPointerException with the message "解析异常".
 */
package com.ixdalio.rx.tangrammodule.helper

import com.ixdalio.rx.tangrammodule.model.Business
import com.ixdalio.rx.tangrammodule.model.BusinessModel
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONObject

object EventHelper {
    /**
     * 获取行为模型
     */
    fun getBusinessModel(cell: BaseCell<*>): BusinessModel {
        try {
            var title: String = try {
                cell.optStringParam("title")
            } catch (e: Exception) {
                ""
            }
            // action is required: a null here fails the !! below and surfaces as the
            // NullPointerException thrown by the outer catch.
            val action = cell.optStringParam("action")
            var data: String = ""
            var adsId: String = ""
            try {
                val businessJson = cell.optJsonObjectParam("business")
                if (businessJson != null) {
                    data = try {
                        businessJson.optString("data")
                    } catch (e: Exception) {
                        ""
                    }

                    adsId = try {
                        businessJson.optString("adsId")
                    } catch (e: Exception) {
                        ""
                    }
                }
            } catch (e: Exception) {
            }
            // When business is absent, both data and adsId stay "".
            val business = Business(data, adsId)
            return BusinessModel(title, business, action!!)

        } catch (e: Exception) {
            throw NullPointerException("解析异常")
        }
    }

    /**
     * 获取行为模型
     */
    fun getBusinessModel(jsonStr: String): BusinessModel {
        try {
            // Malformed JSON throws here and is rethrown below. For example,
            // {"title":"a","event":{"action":"open"}} gives action "open" with empty data and
            // adsId.
            val json = JSONObject(jsonStr)
            var title: String = try {
                json.optString("title")
            } catch (e: Exception) {
                ""
            }
            val eventJson = json.optJSONObject("event")
            var action: String? = ""
            if (eventJson != null) {
                action = eventJson.optString("action")
            }
            if (action == null) {
                action = ""
            }
            val businessJson: JSONObject? = try {
                eventJson?.optJSONObject("business")
            } catch (e: Exception) {
                null
            }
            var data: String? = ""
            if (businessJson != null) {
                data = try {
                    businessJson.optString("data")
                } catch (e: Exception) {
                    ""
                }
            }
            if (data == null) {
                data = ""
            }
            var adsId: String? = ""
            if (businessJson != null) {
                adsId = try {
                    businessJson.optString("adsId")
                } catch (e: Exception) {
                    ""
                }
            }
            if (adsId == null) {
                adsId = ""
            }

            val business = Business(data, adsId)
            return BusinessModel(title, business, action)

        } catch (e: Exception) {
            throw NullPointerException("解析异常")
        }
    }
}
