/*
 * Provides the pieces a dialog is built from: a title, a message and primary and secondary action
 * buttons, so dialogs share one look. Each piece passes its text, modifier and style straight to a
 * Material 3 component. Text styles default to the current MaterialTheme typography, read when the
 * piece is composed, so they follow the active theme. Nothing here holds state or fixes an order;
 * callers arrange the pieces themselves.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

object AppDialogDefault {
    @Composable
    fun Title(
        text: String,
        modifier: Modifier = Modifier,
        textStyle: TextStyle = MaterialTheme.typography.titleMedium
    ) {
        Text(
            text = text,
            modifier = modifier,
            style = textStyle
        )
    }

    @Composable
    fun Message(
        text: String,
        modifier: Modifier = Modifier,
        textStyle: TextStyle = MaterialTheme.typography.bodyMedium
    ) {
        Text(
            text = text,
            modifier = modifier,
            style = textStyle
        )
    }

    /**
     * This overload takes an AnnotatedString so a message can carry styled spans, such as bold
     * words; otherwise it behaves like the String version.
     */
    @Composable
    fun Message(
        text: AnnotatedString,
        modifier: Modifier = Modifier,
        textStyle: TextStyle = MaterialTheme.typography.bodyMedium
    ) {
        Text(
            text = text,
            modifier = modifier,
            style = textStyle
        )
    }

    /**
     * Hands every argument unchanged to AppElevatedButton, with the same bodyMedium default as the
     * message text.
     */
    @Composable
    fun PrimaryButton(
        text: String,
        modifier: Modifier = Modifier,
        textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
        onClick: () -> Unit
    ){
        AppElevatedButton(
            text = text,
            onClick = onClick,
            modifier = modifier,
            textStyle = textStyle
        )
    }

    @Composable
    fun SecondaryButton(
        text: String,
        modifier: Modifier = Modifier,
        textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
        onClick: () -> Unit
    ){
        // CircleShape gives the borderless button fully rounded ends, which also bounds its press
        // feedback.
        TextButton(
            onClick = onClick,
            modifier = modifier,
            shape = CircleShape
        ) {
            Text(
                text = text,
                style = textStyle
            )
        }
    }
}
