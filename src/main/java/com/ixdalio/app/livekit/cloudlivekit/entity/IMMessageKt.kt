/*
 * Integer codes for pushed message types, room and microphone commands, and room-entry results.
 * The file is named IMMessageKt for Java callers, and every value here is distinct.
 */
@file:JvmName("IMMessageKt")

package com.ixdalio.app.livekit.cloudlivekit.entity

/**
 * 消息类型
 */
const val PUSH_TYPE_TOPIC = 0
const val PUSH_TYPE_NOTICE = 1
const val PUSH_TYPE_BROADCAST = 2
const val PUSH_TYPE_REMIND = 3
const val PUSH_TYPE_STUDENT_TOPIC = 4
const val PUSH_TYPE_TEACHER_SIGN = 5
const val PUSH_TYPE_STUDENT_SIGN = 6
const val PUSH_TYPE_QUESTIONS = 9
/**
 * Live start and stop use 102 and 103, apart from the small codes used elsewhere in this file.
 */
const val PUSH_TYPE_LIVE_START = 102
const val PUSH_TYPE_LIVE_STOP = 103


/**
 * 更新房间信息
 */
const val  UPDATE_ROOM = 10
/**
 * 用户退出
 */
const val USER_EXIT = 11
/**
 * 用户进入
 */
const val  USER_JOIN = 12
/**
 * 打开麦克风
 */
const val  CMD_OPEN_MIC = 13
/**
 * 关闭麦克风
 */
const val  CMD_CLOSE_MIC = 14
/**
 * 接受连麦
 */
const val  CMD_ACCEPT_MIC = 15
/**
 * 挂断连麦
 */
const val  CMD_HANGUP_MIC = 16

/**
 * 进入课堂成功
 */
const val LIVE_STATE_ENTER_ROOM_SUCCESS = 17

/**
 * 进入课堂失败
 */
const val LIVE_STATE_ENTER_ROOM_FAILED = 18
