/*
 * Singleton CommonConfig named Develop; its base URL goes through serverUrl again on every read.
 */
package com.ixdalio.app.service

data object DevelopConfig : CommonConfig() {

    override val baseUrl: String get() = serverUrl("http://203.0.113.10:8080/api/")

    override val name: String = "Develop"
}
