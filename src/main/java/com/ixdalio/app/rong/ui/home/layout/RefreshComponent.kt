/*
 * Draws a server-described container as a vertical Column, with its children taken either from the
 * component's own children or from a list held by a RefreshViewModel. A new view model is
 * remembered for this call site and provided through LocalRefreshViewModel to everything composed
 * inside it. The view model's state then picks the branch: Default renders item.children, Success
 * renders the view model's list, and any other state shows an error label. Both list branches send
 * each child to a composable by its ComponentType, add a weight modifier when the child's weight
 * is positive, and put a spacer after each child when the parent's space is non-zero.
 */
package com.ixdalio.app.rong.ui.home.layout

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixdalio.app.rong.ui.home.LocalRefreshViewModel
import com.ixdalio.app.rong.ui.home.RefreshUiState
import com.ixdalio.app.rong.ui.home.RefreshViewModel
import com.ixdalio.app.service.home.model.Component
import com.ixdalio.app.service.home.model.ComponentType
import com.ixdalio.tool.modifier.use

/**
 * Each call site keeps its own view model, so two RefreshComponent instances on one screen never
 * share refresh state.
 */
@Composable
fun RefreshComponent(item: Component, modifier: Modifier = Modifier) {
    // remember keeps this instance across recompositions. It is created here rather than taken
    // from a ViewModelStore, so it lasts only while this composable stays in composition.
    val viewModel = remember { RefreshViewModel() }
    // The provider wraps the whole Column, so descendants in either branch that read
    // LocalRefreshViewModel get this same instance.
    CompositionLocalProvider(LocalRefreshViewModel provides viewModel) {
        // A null arrangement falls back to Arrangement.Top, and a null alignment falls back to
        // Alignment.Start.
        Column(
            modifier = modifier.componentModifier(
                item
            ),
            verticalArrangement = item.arrangement?.vertical() ?: Arrangement.Top,
            horizontalAlignment = item.alignment?.horizontal() ?: Alignment.Start
        ) {
            // collectAsState without an initial value reads uiState's current value at once. Each
            // new emission recomposes this block, which moves the display between the branches
            // below.
            val state by viewModel.uiState.collectAsState()
            // state is a delegated property, so the compiler cannot smart-cast it. The branches
            // below cast it explicitly to read its fields.
            when (state) {
                is RefreshUiState.Default -> {
                    // The Default branch lays out the component's own children in order, one call
                    // per child.
                    item.children.forEach {
                        when (it.type) {
                            ComponentType.Column -> {
                                ColumnComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            ComponentType.Row -> {
                                RowComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            ComponentType.Stack -> {
                                StackComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            // Swiper gets no modifier, so any weight set on a Swiper child has no
                            // effect here.
                            ComponentType.Swiper -> {
                                SwiperComponent(it)
                            }

                            ComponentType.Text -> {
                                TextComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            // A Button child shows only a fixed "Button" text and ignores its own
                            // fields.
                            ComponentType.Button -> {
                                Text(text = "Button")
                            }

                            ComponentType.Image -> {
                                ImageComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            ComponentType.Progress -> {
                                ProgressComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            // A nested RefreshContainer shows only a label and does not create a
                            // second view model.
                            ComponentType.RefreshContainer -> {
                                Text(text = "RefreshContainer")
                            }

                            // HScroll, like Swiper, is called without a modifier, so its weight is
                            // not applied.
                            ComponentType.HScroll -> {
                                HScrollComponent(item = it)
                            }

                            ComponentType.Video -> {
                                VideoComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }
                        }
                        // The spacing comes from the parent item, not the child, and follows every
                        // child including the last. For example, a space of 8 with three children
                        // adds three 8dp spacers, one of them at the bottom. A space of null or 0
                        // adds none.
                        if (item.space != null && item.space != 0) {
                            Spacer(modifier = Modifier.height(item.space!!.dp))
                        }
                    }
                }

                is RefreshUiState.Success -> {
                    (state as RefreshUiState.Success).list.forEach {
                        // The Success branch repeats the same type dispatch and weight rule over
                        // the list carried by the state. item.children is not used in this branch.
                        when (it.type) {
                            ComponentType.Column -> {
                                ColumnComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            ComponentType.Row -> {
                                RowComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            ComponentType.Stack -> {
                                StackComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            ComponentType.Swiper -> {
                                SwiperComponent(it)
                            }

                            ComponentType.Text -> {
                                TextComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            ComponentType.Button -> {
                                Text(text = "Button")
                            }

                            ComponentType.Image -> {
                                ImageComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            ComponentType.Progress -> {
                                ProgressComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }

                            ComponentType.RefreshContainer -> {
                                Text(text = "RefreshContainer")
                            }

                            ComponentType.HScroll -> {
                                HScrollComponent(item = it)
                            }

                            ComponentType.Video -> {
                                VideoComponent(
                                    it,
                                    Modifier.use((it.weight ?: 0) > 0) {
                                        weight(it.weight!!.toFloat())
                                    }
                                )
                            }
                        }
                        // The parent's space still applies here, so Success lists get the same
                        // gaps and trailing spacer as the Default branch.
                        if (item.space != null && item.space != 0) {
                            Spacer(modifier = Modifier.height(item.space!!.dp))
                        }
                    }
                }

                else -> {
                    // Any state other than Default or Success reaches this branch. Only an Error
                    // state has its message written to the debug log.
                    if (state is RefreshUiState.Error) {
                        Log.d(
                            "TAG",
                            "RefreshComponent: ${(state as RefreshUiState.Error).message}"
                        )
                    }
                    // Every state that reaches this branch shows the same fixed error text,
                    // whether or not it is an Error.
                    Text(text = "加载出错")
                }
            }
        }
    }
}
