/*
 * Four room states; declaration order fixes each ordinal, with TO_BE_START at 0.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

enum class RoomState {
    /**
     * 待开始
     */
    TO_BE_START,

    /**
     * 进行中
     */
    IN_PROGRESS,

    /**
     * 已结束
     */
    COMPLETION,

    /**
     * 被禁用
     */
    FORBIDDEN,
}
