/*
 * Shows a slider puzzle: it decodes a background and a piece image from puzzleInfo, scales the
 * background to puzzleWidth, and moves the piece across it as the user drags a thumb in the track
 * below. A SideEffect derives scale, heights, piece width and the drag limit from the bitmap sizes
 * after each composition, so the first frame lays out with 0.dp sizes and those state writes
 * recompose it with real ones. The drag handler keeps dragDistance in dp between zero and
 * dragMaxWidth; when the drag stops, the offset is converted back to background-bitmap pixels and
 * passed to onVerification.
 */
package com.ixdalio.app.rong.ui.user.account.login.layout

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.rong.R
import com.ixdalio.app.service.verification.model.PuzzleInfo
import com.ixdalio.tool.string.toImageBitmap

/**
 * puzzleWidth is the displayed width of the background in dp; onVerification receives the piece's
 * horizontal offset in pixels of the source background bitmap, not in screen pixels.
 */
@Composable
fun PuzzleVerification(
    puzzleInfo: PuzzleInfo,
    modifier: Modifier = Modifier,
    puzzleWidth: Dp = 290.dp,
    onVerification: (Float) -> Unit
) {
    val density = LocalDensity.current
    // Keyed on puzzleInfo so a new puzzle decodes fresh bitmaps; the same key on dragDistance puts
    // the slider back at zero for a new puzzle.
    val backgroundBitmap = remember(puzzleInfo) {
        mutableStateOf(puzzleInfo.background.toImageBitmap())
    }
    val pieceBitmap = remember(puzzleInfo) {
        mutableStateOf(puzzleInfo.piece.toImageBitmap())
    }
    // Not keyed on puzzleInfo; these start at 0.dp and are overwritten by the SideEffect below on
    // every composition.
    val puzzleHeight = remember {
        mutableStateOf(0.dp)
    }
    val pieceWidth = remember {
        mutableStateOf(0.dp)
    }
    // 背景图的相对比例
    val scale = remember {
        mutableFloatStateOf(1.0f)
    }
    // 可以拖动的最大距离
    val dragMaxWidth = remember {
        mutableStateOf(puzzleWidth)
    }
    // 实际实时拖动的偏移量
    val dragDistance = remember(puzzleInfo) {
        mutableStateOf(0.dp)
    }
    // The delta arrives in pixels and is divided by density before it is added in dp; the sum is
    // then clamped to 0..dragMaxWidth, so the thumb and the piece never leave the track.
    val dragState = rememberDraggableState {
        dragDistance.value += (it / density.density).dp
        if (dragDistance.value > dragMaxWidth.value) {
            dragDistance.value = dragMaxWidth.value
        } else if (dragDistance.value < 0.dp) {
            dragDistance.value = 0.dp
        }
        Log.d("TAG", "PuzzleVerification onDelta: $it, dragDistance: ${dragDistance.value}")
    }
    // Example with density 3, puzzleWidth 290dp and a 580x300 px background: scale = 3*290/580 =
    // 1.5 screen px per bitmap px, and puzzleHeight = 300*1.5/3 = 150dp; a piece 100 px wide gives
    // pieceWidth = 50dp and dragMaxWidth = 240dp.
    SideEffect {
        val backgroundWidth = backgroundBitmap.value.width
        val backgroundHeight = backgroundBitmap.value.height
        Log.d("TAG", "backgroundWidth: $backgroundWidth, backgroundHeight: $backgroundHeight")
        // 根据实际容器比例取背景图比例
        scale.floatValue = density.density * puzzleWidth.value / backgroundWidth
        Log.d("TAG", "scale: ${scale.floatValue}")
        puzzleHeight.value = (backgroundHeight * scale.floatValue / density.density).dp
        Log.d("TAG", "puzzleHeight: ${puzzleHeight.value}")
        val width = pieceBitmap.value.width
        Log.d("TAG", "width: $width")
        pieceWidth.value = (width * scale.floatValue / density.density).dp
        Log.d("TAG", "pieceWidth: ${pieceWidth.value}")
        // Subtracting the piece width stops the piece's right edge at the background's right edge.
        dragMaxWidth.value = (puzzleWidth.value - pieceWidth.value.value).dp
        Log.d("TAG", "dragMaxWidth: ${dragMaxWidth.value}")
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .size(width = puzzleWidth, height = puzzleHeight.value)
                .onGloballyPositioned {
                    // Once laid out, scale is recomputed from the measured pixel width; for a box
                    // at exactly puzzleWidth this equals the SideEffect value (870 px / 580 = 1.5
                    // in the example), apart from rounding of the measured size.
                    val width = it.size.width
                    scale.floatValue = width.toFloat() / backgroundBitmap.value.width
                },
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                bitmap = backgroundBitmap.value,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.LightGray),
                contentScale = ContentScale.FillBounds,
            )

            // The piece is stretched to the box height and shifted right by the same dragDistance
            // as the thumb, so it follows the slider one to one.
            Image(
                bitmap = pieceBitmap.value,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .offset { IntOffset(x = dragDistance.value.roundToPx(), 0) },
                contentScale = ContentScale.FillHeight,
            )
        }
        // The track is as tall as the piece is wide, and the thumb is a square of that size, so
        // the thumb's travel equals the piece's travel.
        Box(
            modifier = Modifier
                .padding(top = 4.dp)
                .size(width = puzzleWidth, height = pieceWidth.value),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFFF8F8F8))
                    .border(0.5.dp, color = Color(0xFFEEEEEE)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "向右拖动滑块填充拼图",
                    color = Color(0xFF999999),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 18.5.sp
                )
            }
            // Because offset comes before draggable, the touch area moves with the thumb. On drag
            // stop, dragDistance is turned back into bitmap pixels: dp times density gives screen
            // px, and dividing by scale gives bitmap px, e.g. 120dp * 3 / 1.5 = 240.
            Box(
                modifier = Modifier
                    .size(pieceWidth.value)
                    .offset { IntOffset(x = dragDistance.value.roundToPx(), 0) }
                    .draggable(
                        state = dragState,
                        orientation = Orientation.Horizontal,
                        onDragStarted = {
                            Log.d("TAG", "PuzzleVerification: startedPosition = $it")
                        },
                        onDragStopped = {
                            Log.d("TAG", "PuzzleVerification: velocity = $it")
                            val dragX = (dragDistance.value.value * density.density) / scale.floatValue
                            Log.d("TAG", "PuzzleVerification: dragX = $dragX")
                            onVerification(dragX)
                        }
                    )
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color.White)
                    .border(0.5.dp, Color(0xFFEEEEEE)),
                contentAlignment = Alignment.TopStart
            ) {
                // The arrow is centred in the thumb; the hint Text lies under it in the track and
                // is hidden wherever the thumb overlaps it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_forward),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center),
                    tint = Color(0xFF999999)
                )
            }
        }
    }
}
