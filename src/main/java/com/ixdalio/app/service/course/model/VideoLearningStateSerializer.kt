/*
 * Encodes VideoLearningState as a bare integer, its value code, rather than the enum name;
 * decoding maps 0 to 2 back to their states and any other integer to Unknown.
 */
package com.ixdalio.app.service.course.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object VideoLearningStateSerializer: KSerializer<VideoLearningState> {
    override fun deserialize(decoder: Decoder): VideoLearningState {
        // Codes are matched explicitly so an unexpected code never throws; for example 7 decodes
        // as Unknown, which then re-encodes as -1, not 7.
        return when (decoder.decodeInt()) {
            0 -> VideoLearningState.NotStarted
            1 -> VideoLearningState.InProgress
            2 -> VideoLearningState.Completed
            else -> VideoLearningState.Unknown
        }
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("VideoLearningState", PrimitiveKind.INT)
    override fun serialize(encoder: Encoder, value: VideoLearningState) {
        return encoder.encodeInt(value.value)
    }
}
