/*
 * Draws a rounded, shadowed white card that shows a list of PlanHour entries as a table, with one
 * column per entry. PlanHourTable turns the list into three rows of strings (total, required,
 * elective) and hands each to PlanHourTableRow with its style. Because every cell has equal
 * weight, the columns line up across the rows.
 */
package com.ixdalio.course.plan.info.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.course.model.PlanHour
import com.ixdalio.tool.modifier.appShadow

/**
 * Bolder, darker style, used only for the totals row.
 */
private val tableTitleStyle = TextStyle(
  color = Color(0xFF333333),
  fontSize = 14.sp,
  fontWeight = FontWeight(600),
  lineHeight = 20.sp,
)
/**
 * Lighter, smaller style shared by the required and elective rows.
 */
private val tableTextStyle = TextStyle(
  color = Color(0xFF999999),
  fontSize = 12.sp,
  fontWeight = FontWeight(400),
  lineHeight = 16.5.sp,
)

@Composable
fun PlanHourTable(
  hourList: List<PlanHour>,
  modifier: Modifier = Modifier
) {
  // Clip comes before background so the white fill follows the rounded corners, and padding comes
  // last so the rows sit inside that fill.
  Column(
    modifier = modifier.appShadow(Color(0x14333333), 6.dp)
      .clip(RoundedCornerShape(6.dp))
      .background(Color.White)
      .padding(horizontal = 10.dp, vertical = 13.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // Each row gets hourList.size cells, so the columns match across rows; an empty list still
    // draws three empty rows and both spacers.
    PlanHourTableRow(hourList.map {
      it.total
    }, tableTitleStyle)
    Spacer(modifier = Modifier.height(11.dp))
    PlanHourTableRow(hourList.map {
      it.required
    }, tableTextStyle)
    Spacer(modifier = Modifier.height(9.dp))
    PlanHourTableRow(hourList.map {
      it.elective
    }, tableTextStyle)
  }
}

/**
 * The RowScope receiver allows weight(1f), which splits the row's free width equally, so three
 * cells each get one third of what is left after the gaps.
 */
@Composable
private fun RowScope.PlanHourTableCell(text: String, style: TextStyle) {
  Text(
    text = text,
    modifier = Modifier.weight(1f),
    style = style,
  )
}

@Composable
private fun PlanHourTableRow(
  text: List<String>,
  style: TextStyle
) {
  Row(
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    // Spacers go only between cells, so four values get three 10dp gaps, 30dp in total.
    text.forEachIndexed { index, value ->
      if (index > 0) {
        Spacer(modifier = Modifier.width(10.dp))
      }
      PlanHourTableCell(value, style)
    }
  }
}
