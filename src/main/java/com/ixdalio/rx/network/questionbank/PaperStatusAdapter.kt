/*
 * Moshi adapter that maps PaperStatus to its value string and back. fromJson turns any
 * unrecognized string into None, which toJson then writes as "none", so unknown input does not
 * survive a round trip.
 */
package com.ixdalio.rx.network.questionbank

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class PaperStatusAdapter {

  @FromJson
  fun fromJson(value: String): PaperStatus {
    return when(value) {
      PaperStatus.Answered.value -> PaperStatus.Answered
      PaperStatus.Unanswered.value -> PaperStatus.Unanswered
      PaperStatus.Ungrade.value -> PaperStatus.Ungrade
      else -> PaperStatus.None
    }
  }

  @ToJson
  fun toJson(value: PaperStatus): String {
    return when(value) {
      PaperStatus.Answered -> PaperStatus.Answered.value
      PaperStatus.Unanswered -> PaperStatus.Unanswered.value
      PaperStatus.Ungrade -> PaperStatus.Ungrade.value
      else -> PaperStatus.None.value
    }
  }
}
