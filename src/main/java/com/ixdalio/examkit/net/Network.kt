/*
 * Stores the given configuration in networkConfig through a static setter that Java code can call
 * directly.
 */
package com.ixdalio.examkit.net

/**
 * 网络请求配置
 */
class Network {
    companion object {
        @JvmStatic
        fun setNetworkConfig(config: NetworkConfig) {
           networkConfig = config
        }
    }
}
