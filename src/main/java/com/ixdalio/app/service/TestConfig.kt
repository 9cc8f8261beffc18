/*
 * Test-environment config whose base URL serverUrl recomputes on every read.
 */
package com.ixdalio.app.service

data object TestConfig : CommonConfig() {
    override val name: String = "Test"
    override val baseUrl: String get() = serverUrl("http://172.27.1.151:9997/api/")
}
