/*
 * Declares an empty class with no fields or methods.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

class `IMMessage$$ExternalSyntheticBackport0` {
}
