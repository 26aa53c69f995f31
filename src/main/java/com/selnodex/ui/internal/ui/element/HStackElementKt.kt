/*
 * Decides how each child of a horizontal stack takes part in width distribution by mapping it to
 * an HStackCellSpec kind, with a minimum width and weight where relevant. hStackCellSpec checks
 * its cases in a fixed order and the first match wins, so a weighted element becomes a spacer even
 * if it also fills width. isTextLikeForWidth recurses into containers that have no explicit width,
 * and declaredMinWidth turns a declared width into dp for sized size-driven cells.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.Composable

import com.selnodex.internal.utils.InternalSelnodexApi
import com.selnodex.ui.internal.ui.HStackCellKind
import com.selnodex.ui.internal.ui.HStackCellSpec
import com.selnodex.ui.internal.ui.STACK_SPACER_MIN_LENGTH
import com.selnodex.ui.internal.ui.attributes.DimSpec
import com.selnodex.ui.internal.ui.attributes.toExactDp

/**
 * Min-width contribution for [HStackCellKind.SIZE_DRIVEN_SIZED] cells. Only explicit exact
 * sizes (`Specified`/`Min`/`Shrink`-with-min) reserve container width; any other spec gives 0.
 */
@Composable
private fun declaredMinWidth(spec: DimSpec?): Float = when (spec) {
    is DimSpec.Specified -> spec.value.toExactDp(DimSpec.Axis.X)
    is DimSpec.Min -> spec.value.toExactDp(DimSpec.Axis.X)
    is DimSpec.Shrink -> spec.min.toExactDp(DimSpec.Axis.X)
    else -> 0f
}

/**
 * Classifies an element as an HStack cell: spacer, fill-width, text-like, greedy root,
 * size-driven or default.
 */
@OptIn(InternalSelnodexApi::class)
@Composable
internal fun UIElement.hStackCellSpec(): HStackCellSpec {
    // Any element with a resolved weight counts as a spacer, not only a SpaceElement.
    val isSpacer = this is SpaceElement || layoutRelevantPropsResolved().weight != null
    return when {
        isSpacer -> {
            // An unweighted SpaceElement gets weight 1. With weight 2, a SpaceElement reserves
            // twice STACK_SPACER_MIN_LENGTH.
            val weight = layoutRelevantPropsResolved().weight ?: 1f
            HStackCellSpec(
                kind = HStackCellKind.SPACER,
                // Only a SpaceElement reserves a minimum width; other weighted elements keep 0.
                minWidthDp = if (this is SpaceElement) STACK_SPACER_MIN_LENGTH * weight else 0f,
                weight = weight,
            )
        }

        // Fill-width element.
        layoutRelevantPropsResolved().widthSpec is DimSpec.FillMax -> HStackCellSpec(HStackCellKind.FILL_WIDTH)

        // Text-like, including a container holding a single text-like element.
        isTextLikeForWidth() -> HStackCellSpec(HStackCellKind.TEXT_LIKE)

        // Greedy elements without a declared width.
        (this is PagerElement || this is WheelPickerElement || this is DateTimePickerElement || this is TextFieldElement) &&
            layoutRelevantPropsResolved().widthSpec == null -> HStackCellSpec(HStackCellKind.GREEDY_ROOT)

        // Unlike the branches above, this one reads layoutRelevantProps rather than the resolved
        // props. An element is unsized only when both width and height are absent; a height alone
        // makes it sized, with min width 0 from declaredMinWidth(null).
        this is SizeDrivenElement ->
            if (layoutRelevantProps.widthSpec == null && layoutRelevantProps.heightSpec == null)
                HStackCellSpec(HStackCellKind.SIZE_DRIVEN_UNSIZED)
            else HStackCellSpec(HStackCellKind.SIZE_DRIVEN_SIZED, minWidthDp = declaredMinWidth(layoutRelevantProps.widthSpec))

        else -> HStackCellSpec(HStackCellKind.DEFAULT)
    }
}

/**
 * Text-like = a [BaseTextElement] directly, OR a container without an explicit width whose
 * only content is text-like (a single-content container, or a VStack/HStack/ZStack with
 * exactly one child).
 */
private fun UIElement.isTextLikeForWidth(): Boolean = when (this) {
    is BaseTextElement -> true
    is SingleContainer -> layoutRelevantProps.widthSpec == null && content.isTextLikeForWidth()
    is MultiContainer -> when (this) {
        is VStackElement, is HStackElement, is ZStackElement ->
            layoutRelevantProps.widthSpec == null && content.singleOrNull()?.isTextLikeForWidth() == true
        else -> false
    }
    else -> false
}
