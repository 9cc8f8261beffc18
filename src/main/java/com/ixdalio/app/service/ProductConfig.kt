/*
 * Names the product backend and derives its base URL through serverUrl.
 */
package com.ixdalio.app.service

data object ProductConfig : CommonConfig() {
    override val name = "Product"
    override val baseUrl: String get() = serverUrl("https://api.product.example/api/")
}
