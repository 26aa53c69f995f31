/*
 * Classifies an element into the VStackCellSpec kind a vertical stack uses to distribute height.
 * vStackCellSpec tests its cases in a fixed order and returns the first match: spacer or weighted,
 * pager with a unit page height, fill-height, text-like, greedy, size-driven, then default. The
 * helper predicates recurse through wrappers: single containers into their content, sections into
 * their layout slot, switches into every case, and vertical or z stacks into their children.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.Composable

import com.selnodex.ui.internal.ui.STACK_SPACER_MIN_LENGTH
import com.selnodex.ui.internal.ui.VStackCellKind
import com.selnodex.ui.internal.ui.VStackCellSpec
import com.selnodex.ui.internal.ui.attributes.DimSpec
import com.selnodex.ui.internal.ui.attributes.MainAxisBehaviour
import com.selnodex.ui.internal.ui.attributes.PageSize
import com.selnodex.ui.internal.ui.attributes.toExactDp

/**
 * Specified and Min contribute their value and Shrink contributes its min; null and any other spec
 * give 0.
 */
@Composable
private fun declaredMinHeight(spec: DimSpec?): Float = when (spec) {
    is DimSpec.Specified -> spec.value.toExactDp(DimSpec.Axis.Y)
    is DimSpec.Min -> spec.value.toExactDp(DimSpec.Axis.Y)
    is DimSpec.Shrink -> spec.min.toExactDp(DimSpec.Axis.Y)
    else -> 0f
}

/**
 * Unsized or fill-max content holds only if it is rigid; any other declared height holds.
 */
@Composable
private fun UIElement.fillContentHolds(): Boolean {
    val spec = layoutRelevantPropsResolved().heightSpec
    return if (spec == null || spec is DimSpec.FillMax) fillContentIsRigid() else true
}

@Composable
private fun UIElement.fillContentIsRigid(): Boolean = when {
    this is BoxWithoutContentElement -> false
    this is SizeDrivenElement -> false
    this is BaseTextElement -> false
    this is PagerElement -> false
    this is FlexElement -> false
    this is ScreenHolderElement -> false

    this is ColumnElement && fillsMainAxis(this) -> false

    this is SectionElement -> layoutSlotOrNull()?.fillContentHolds() ?: false

    this is SingleContainer -> content.fillContentHolds()

    else -> true
}

/**
 * A column with no height counts as filling its main axis.
 */
private fun fillsMainAxis(column: ColumnElement): Boolean {
    val height = column.height
    return height == null || height == MainAxisBehaviour.FILL
}

/**
 * Whether the element grows along the column's main axis, either by stretching
 * to the column's proposal or by being greedy.
 */
@Composable
private fun UIElement.growsOnColumnMainAxis(): Boolean =
    stretchesToColumnProposal() || isGreedyOnColumnMainAxis()

/**
 * @see growsOnColumnMainAxis
 */
@Composable
private fun UIElement.isGreedyOnColumnMainAxis(): Boolean {
    // A declared height on the element itself rules out greed before any type is checked.
    if (layoutRelevantPropsResolved().heightSpec != null) return false

    return when {
        this is PagerElement -> true

        this is ColumnElement -> fillsMainAxis(this)

        this is FlexElement -> fillsMainAxis(columnElement)

        // A switch is greedy if its default or any case grows, whether by stretching or by greed.
        this is SwitchElement -> default.growsOnColumnMainAxis() ||
            cases.any { it.content.growsOnColumnMainAxis() }

        this is FlexStackElement ->
            vStackElement.content.any { it.growsOnColumnMainAxis() }

        this is SectionElement -> layoutSlotOrNull()?.isGreedyOnColumnMainAxis() ?: false

        this is SingleContainer -> content.isGreedyOnColumnMainAxis()

        else -> false
    }
}

/**
 * Unlike the composable helpers, this reads the unresolved props. It is true for text wrapped in
 * any chain of single containers, provided none of them declares a height.
 */
private fun UIElement.isTextLikeForHeight(): Boolean =
    this is BaseTextElement ||
        (this is SingleContainer &&
            layoutRelevantProps.heightSpec == null &&
            content.isTextLikeForHeight())

@Composable
private fun UIElement.stretchesToColumnProposal(): Boolean {
    return when {
        // A resolved fill on the element wins even when it also declares a height.
        fillsColumnMainAxisResolved() -> true

        layoutRelevantPropsResolved().heightSpec != null -> false

        // Only vertical and z stacks look at their children; one stretching child is enough.
        this is VStackElement || this is ZStackElement ->
            (this as MultiContainer).content.any { it.stretchesToColumnProposal() }

        this is SectionElement -> layoutSlotOrNull()?.stretchesToColumnProposal() ?: false

        this is SingleContainer -> content.stretchesToColumnProposal()

        else -> false
    }
}

@Composable
internal fun UIElement.vStackCellSpec(): VStackCellSpec {
    // Any weighted element becomes a spacer, with weight 1 by default. Only a SpaceElement gets a
    // minimum length; e.g. weight 2 gives twice STACK_SPACER_MIN_LENGTH.
    if (this is SpaceElement || layoutRelevantPropsResolved().weight != null) {
        val weight = layoutRelevantPropsResolved().weight ?: 1f
        return VStackCellSpec(
            kind = VStackCellKind.SPACER,
            minLength = if (this is SpaceElement) STACK_SPACER_MIN_LENGTH * weight else 0f,
            flexFactor = weight,
        )
    }

    // A pager with no declared height but a unit page height is treated as sized, using the page
    // height as its minimum.
    if (this is PagerElement &&
        layoutRelevantPropsResolved().heightSpec == null &&
        pageHeight is PageSize.Unit
    ) {
        return VStackCellSpec(
            kind = VStackCellKind.SIZE_DRIVEN_SIZED,
            minLength = (pageHeight as PageSize.Unit).value.toExactDp(DimSpec.Axis.Y),
        )
    }

    if (stretchesToColumnProposal()) {
        return VStackCellSpec(
            kind = VStackCellKind.FILL_HEIGHT,
            fillMaxWins = !fillsColumnMainAxisResolved() ||
                fillContentIsRigid(),
        )
    }

    // Text-like is tested before greed, so a text chain is never classified as greedy root.
    if (isTextLikeForHeight()) {
        return VStackCellSpec(kind = VStackCellKind.TEXT_LIKE)
    }

    if (isGreedyOnColumnMainAxis()) {
        return VStackCellSpec(kind = VStackCellKind.GREEDY_ROOT)
    }

    if (this is SizeDrivenElement) {
        // Declaring either dimension makes it sized; with only a width declared, minLength is 0.
        return if (layoutRelevantProps.widthSpec != null || layoutRelevantProps.heightSpec != null) {
            VStackCellSpec(
                kind = VStackCellKind.SIZE_DRIVEN_SIZED,
                minLength = declaredMinHeight(layoutRelevantProps.heightSpec),
            )
        } else {
            VStackCellSpec(kind = VStackCellKind.SIZE_DRIVEN_UNSIZED)
        }
    }

    return VStackCellSpec(kind = VStackCellKind.DEFAULT)
}
