/*
 * Renders one row of an application form: a red asterisk marking a required field, a dark label,
 * then the field's content, all laid out left to right and vertically centred. Two overloads share
 * the same row padding and the same asterisk and label texts. The first puts a coloured value
 * beside the label and pushes a small grey tip to the right edge. The second right-aligns either
 * the value or a hint and ends the row with a grey arrow pointing right.
 */
package com.ixdalio.course.archive.apply.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.transaction.R

/**
 * The value keeps its natural width and sits 10dp after the label. valueColor defaults to the
 * theme's primary colour, so a caller only passes it to override that.
 */
@Composable
fun ApplyItem(
    label: String,
    value: String,
    tip: String,
    modifier: Modifier = Modifier,
    valueColor: Color = MaterialTheme.colorScheme.primary
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "*",
            color = MaterialTheme.colorScheme.error,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.5.sp
        )
        Text(
            text = label,
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.5.sp
        )
        Text(
            text = value,
            modifier = Modifier.padding(start = 10.dp),
            color = valueColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.5.sp
        )
        // weight(1f) gives the tip all the width left after the asterisk, label and value.
        // TextAlign.End then pins it to the row's right edge, however short the value is.
        Text(
            text = tip,
            modifier = Modifier.weight(1f),
            color = Color(0xFF999999),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.End,
            lineHeight = 16.5.sp
        )
    }
}

/**
 * Here the value or hint, not a tip, takes the remaining width, so the text ends just left of the
 * arrow.
 */
@Composable
fun ApplyItem(
    label: String,
    value: String,
    hint: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "*",
            color = MaterialTheme.colorScheme.error,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.5.sp
        )
        Text(
            text = label,
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.5.sp
        )
        // Show the hint in a lighter colour while no value is set
        if (value.isEmpty()) {
            // Only an empty string selects the hint. A value of spaces is not empty, so it is
            // shown as the value.
            Text(
                text = hint,
                modifier = Modifier.weight(1f),
                color = Color(0xFF999999),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.End,
                lineHeight = 22.5.sp
            )
        } else {
            Text(
                text = value,
                modifier = Modifier.weight(1f),
                color = Color(0xFF333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.End,
                lineHeight = 22.5.sp
            )
        }
        // The fixed 15dp box keeps the arrow's slot the same size and centres the 13 by 7 image in
        // it.
        Box(
            modifier = Modifier
                .padding(start = 10.dp)
                .size(15.dp),
            contentAlignment = Alignment.Center
        ) {
            // rotate(-90f) turns the down-arrow drawable counterclockwise so it points right. It
            // only changes drawing, so layout still uses the unrotated 13 by 7 bounds. A null
            // contentDescription marks the image as decorative for accessibility services.
            Image(
                painter = painterResource(R.drawable.ic_arrow_down_gray),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 13.dp, height = 7.dp)
                    .rotate(-90f),
                colorFilter = ColorFilter.tint(Color(0xFF999999))
            )
        }
    }
}
