/*
 * Services built on this take their network config from whichever env AppServiceInfo currently
 * selects.
 */
package com.ixdalio.app.service

import com.ixdalio.kit.network.CoreService
import com.ixdalio.kit.network.NetworkConfig

open class BaseService : CoreService() {
    override fun config(): NetworkConfig {
        return AppServiceInfo.currentEnv.config
    }
}
