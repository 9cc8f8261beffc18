/*
 * Declares an empty singleton object in the network package.
 */
package com.ixdalio.kit.network

object ErrorCode
