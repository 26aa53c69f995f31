/*
 * Renders a Material 3 slider tied to a two-way script binding. On each composition it reads the
 * bound value from the resolved state, falls back to min when that value does not yield a float,
 * and clamps it into the range. Drags do not change local state; each change dispatches a
 * ValueChanged message with the binding and the screen instance, so the shown position follows
 * whatever value the state holds afterwards. The thumb and a two-layer track are drawn with plain
 * boxes, and the filled layer's width comes from the same clamped value.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selnodex.internal.utils.InternalSelnodexApi
import com.selnodex.ui.internal.script.get
import com.selnodex.ui.internal.script.toJsFloat
import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.ui.LocalScreenInstance
import com.selnodex.ui.internal.ui.LocalUiEnabled
import com.selnodex.ui.internal.ui.resolveState
import com.selnodex.ui.internal.utils.TwoWayBinding

private val TrackHeight = 4.dp
private val ThumbSize = 28.dp
private val ThumbElevation = 4.dp
/**
 * Fixed gray for the unfilled part of the track, used whether or not the UI is enabled.
 */
private val InactiveTrackColor = Color(0xFFE5E5EA)

/**
 * steps goes straight to Slider, so it counts the stops between min and max rather than all
 * positions.
 */
@InternalSelnodexApi
class SliderElement(
    internal val value: TwoWayBinding,
    internal val min: Float,
    internal val max: Float,
    internal val steps: Int,
    override val baseProps: BaseProps,
) : UIElement {

    // Worked case: min 0, max 10, and a stored value of 15 gives sliderValue 10 and progress 1. An
    // unreadable value gives min and progress 0. When max equals min, progress stays 0 instead of
    // dividing by zero.
    override fun toComposable(
        dispatch: (Message) -> Unit,
        modifier: Modifier,
    ): @Composable () -> Unit = {
        val state = resolveState()
        val screenInstance = LocalScreenInstance.current
        val isEnabled = LocalUiEnabled.current
        val currentValue = state[value].toJsFloat() ?: min
        val sliderValue = currentValue.coerceIn(min, max)
        val activeTrackColor = MaterialTheme.colorScheme.primary.let { if (isEnabled) it else it.copy(alpha = 0.4f) }
        val thumbColor = if (isEnabled) Color.White else Color.White.copy(alpha = 0.4f)
        val progress = if (max > min) {
            ((sliderValue - min) / (max - min)).coerceIn(0f, 1f)
        } else 0f
        Slider(
            value = sliderValue,
            onValueChange = { latestVal ->
                dispatch(Message.ValueChanged(value, latestVal, screenInstance))
            },
            modifier = modifier,
            enabled = isEnabled,
            valueRange = min..max,
            steps = steps,
            thumb = {
                Box(
                    Modifier
                        .size(ThumbSize)
                        .shadow(ThumbElevation, CircleShape)
                        .background(thumbColor, CircleShape)
                )
            },
            track = {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(TrackHeight)
                ) {
                    // Drawn first, so the active layer that follows paints over it.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(TrackHeight)
                            .background(InactiveTrackColor, CircleShape)
                    )
                    // With min 0, max 10 and value 2.5, progress is 0.25, so a quarter of the
                    // track is filled.
                    Box(
                        Modifier
                            .fillMaxWidth(progress)
                            .height(TrackHeight)
                            .background(activeTrackColor, CircleShape)
                    )
                }
            }
        )
    }
}
