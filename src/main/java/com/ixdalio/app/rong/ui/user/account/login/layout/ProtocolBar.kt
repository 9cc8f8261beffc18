/*
 * Shows a consent row made of a checkbox and a line of grey text with two tappable titles, one for
 * the user agreement and one for the privacy policy. The caller owns the checkbox state: the box
 * shows isChecked and reports taps through onCheckedChange, so it changes only when the caller
 * updates isChecked. Tapping either title pushes a WebScreen onto the current Voyager navigator,
 * so the composable must sit inside a Navigator.
 */
package com.ixdalio.app.rong.ui.user.account.login.layout

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.ui.app.WebScreen

@Composable
fun ProtocolBar(
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // currentOrThrow throws when no navigator is provided above this composable, so ProtocolBar
    // fails outside a Voyager Navigator.
    val navigator = LocalNavigator.currentOrThrow
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before size, so the 10dp gap lies outside the 15dp box and separates it
        // from the text.
        Checkbox(
            checked = isChecked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier
                .padding(end = 10.dp)
                .size(15.dp),
            colors = CheckboxDefaults.colors(
                uncheckedColor = Color(0xFFE2E2E2)
            )
        )
        Text(
            buildAnnotatedString {
                // Each withLink block wraps only the bracketed title, so only those words take the
                // primary colour and respond to taps.
                append("您已阅读并同意")
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "serviceProtocol",
                        styles = TextLinkStyles(SpanStyle(color = MaterialTheme.colorScheme.primary)),
                        linkInteractionListener = remember(navigator) {
                            LinkInteractionListener {
                                navigator.push(WebScreen.serviceProtocol)
                            }
                        }
                    )
                ) {
                    append("《用户协议》")
                }
                // The joining word stays plain text between the two links.
                append("与")
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "privacyPolicy",
                        styles = TextLinkStyles(SpanStyle(color = MaterialTheme.colorScheme.primary)),
                        linkInteractionListener = remember(navigator) {
                            LinkInteractionListener {
                                // Pushing places the web page on top of the stack, so going back
                                // returns to this screen.
                                navigator.push(WebScreen.privacyPolicy)
                            }
                        }
                    )
                ) {
                    append("《隐私政策》")
                }
            },
            style = TextStyle(
                color = Color(0xFF999999),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }

}
