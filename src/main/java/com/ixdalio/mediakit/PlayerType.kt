/*
 * Player kernels; MediaKit.switchPlayerType persists their ordinal as the preference value.
 */
package com.ixdalio.mediakit

enum class PlayerType {
    Tencent, // 腾讯播放器
    Web,
    OpenUniversity
}
