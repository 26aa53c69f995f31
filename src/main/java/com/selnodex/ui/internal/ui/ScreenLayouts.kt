/*
 * Renders a flow screen as Compose UI, with renderScreen choosing one of four layouts by the
 * screen's runtime type. Each layout stacks the backgrounds, the main content, an optional footer
 * and the overlays inside one box. The hero and flat layouts put the content in a scrolled box and
 * add the footer's measured height to the content's laid-out height. They move the footer into its
 * own scroller once it is at least as tall as the viewport. Layout lambdas write pixel sizes into
 * a remembered FooterGateGeometry and state holders, and rememberFooterBackgroundAlpha reads these
 * to choose the footer background's alpha. handleScrollCommand and observeScrollValue tie each
 * scroll state to dispatched messages.
 */
package com.selnodex.ui.internal.ui

import A0.A0_2
import A0.r0

import E0.m_2

import I1.M_2

import L1.X_2
import L1.q0_2

import Rk.c0_2

import a1.M0_2
import a1.b_2
import a1.g0_2

import android.view.WindowManager

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.ui.attributes.DimSpec
import com.selnodex.ui.internal.ui.attributes.toComposeAlignment
import com.selnodex.ui.internal.ui.attributes.toExactDp
import com.selnodex.ui.internal.ui.element.OverlayItem
import com.selnodex.ui.internal.ui.element.render
import com.selnodex.ui.internal.utils.TwoWayBinding
import com.selnodex.ui.internal.utils.getActivityOrNull

import h2.f_2

import m1.q
import m1.s_2

import z0.d_2

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Multiplies the value read from scrollState when the hero cover is placed; the legacy format
 * replaces it with 0, so the cover is then placed at offset 0.
 */
private const val HERO_COVER_PARALLAX_FACTOR = 0.5f
/**
 * Share of the measured footer height added below the hero content; at 1, a 200 px footer reserves
 * 200 px.
 */
private const val HERO_CONTENT_BOTTOM_RESERVE_FRACTION = 1f

/**
 * Passed as the animationSpec in the Animate step of rememberFooterBackgroundAlpha.
 */
private val FooterBackgroundSpring = d_2.p(157.9f, null, 4)

/**
 * Draws backgrounds, then content, then overlays, so later layers paint on top. The clickable with
 * no indication and an empty onClick takes taps on the box without a visible ripple.
 */
@Composable
internal fun renderPlainLayoutScreen(
    screen: SelnodexUI.FlowConfiguration.Screen.Plain,
    dispatch: (Message) -> Unit,
) {
    Box(
        modifier = q.a
            .clickable(
                interactionSource = remember { m_2() },
                indication = null,
                onClick = {},
            ),
        contentAlignment = m1.d_2.c,
    ) {
        renderAlignedElements(
            items = screen.backgrounds,
            dispatch = dispatch,
            modifier = androidx.compose.foundation.layout.b_2.a.b(),
        )

        render(screen.content, dispatch)

        renderAlignedElements(
            items = screen.overlays,
            dispatch = dispatch,
            modifier = androidx.compose.foundation.layout.b_2.a.b(),
        )
    }
}

/**
 * Hero layout: a cover sits at the top of a scrolled box and the content column begins below it.
 * The footer is drawn over the scrolled area, either fixed or in its own scroller.
 */
@Composable
internal fun renderHeroLayoutScreen(
    screen: SelnodexUI.FlowConfiguration.Screen.Hero,
    dispatch: (Message) -> Unit,
) {
    // Stays 0 until the footer size probe reports a height. The content layout reads it to reserve
    // space, and the footerFillsViewport check reads it as well.
    val measuredFooterHeightPxState = remember { g0_2(0) }
    // Set to true by every pass of the content layout. Until then, rememberFooterBackgroundAlpha
    // treats the footer as not yet measured.
    val footerFillerLaidOutState = remember { b_2.s(false) }
    // Shared mutable sizes written during layout. It is remembered, so every pass and the alpha
    // getter use the same instance.
    val footerGateGeometry = remember { FooterGateGeometry() }
    // Only a Specified height spec counts. Any other spec gives 0 dp, so the content then starts
    // at the wrapper offset, clamped at 0.
    val coverHeight = screen.cover.baseProps.heightSpec.let {
        if (it is DimSpec.Specified) it.value else null
    }?.toExactDp(DimSpec.Axis.Y) ?: f_2(0f)

    G0.c.a(
        androidx.compose.foundation.layout.c.c
            .clickable(
                interactionSource = remember { m_2() },
                indication = null,
                onClick = {},
            ),
        m1.d_2.d,
    ) {
        renderAlignedElements(
            items = screen.backgrounds,
            dispatch = dispatch,
            modifier = androidx.compose.foundation.layout.b_2.a.b(),
        )

        // The viewport height comes from the enclosing box's constraints. It is the minimum height
        // of the content column and the threshold for footerFillsViewport.
        val viewportHeightPx = h2.a_2.g(constraints.a)
        val wrapper = screen.contentWrapper
        val offsetYDp = wrapper.offset?.y?.toExactDp(DimSpec.Axis.Y) ?: f_2(0f)
        // The content starts below the cover, shifted by the wrapper's vertical offset
        val contentTopDp = remember(coverHeight, offsetYDp) {
            // Example: a 300 dp cover with a -40 dp offset gives 260 dp. A -400 dp offset is
            // clamped to 0 dp. The remember is keyed on both coverHeight and offsetYDp.
            f_2(max(coverHeight.c + offsetYDp.c, 0f))
        }
        // The offset has already been folded into contentTopDp above, so the wrapper's offset is
        // flagged as consumed.
        wrapper.offset?.consumed = true

        val density = q0_2.h.current
        val scrollState = Q.m_2.D()
        // In the legacy format the cover gets a parallax factor of 0.
        val coverParallaxFactor = if (LocalIsLegacyFormat.current) 0f else HERO_COVER_PARALLAX_FACTOR

        // The content scroller answers commands of kind "content" and reports to
        // contentScrollValue when that binding is set.
        handleScrollCommand(scrollState, "content", dispatch = dispatch)
        observeScrollValue(scrollState, screen.contentScrollValue, dispatch = dispatch)

        val wrapperProps = wrapper.wrapperProps
        val renderScrollColumn: @Composable () -> Unit = {
            val contentTopPx = with(density) { contentTopDp.roundToPx() }
            render(
                wrapper.content,
                dispatch,
                androidx.compose.ui.layout.a_2.b(q.a) { measurable, constraints ->
                    val placeable = measurable.R(constraints)
                    // Bottom edge of the content in scrolled coordinates; the footer background's
                    // overflow check reads it.
                    footerGateGeometry.contentPx = contentTopPx + placeable.d
                    footerFillerLaidOutState.value = true
                    val reservePx = (measuredFooterHeightPxState.g() * HERO_CONTENT_BOTTOM_RESERVE_FRACTION).roundToInt()
                    // Example: a top of 500, content of 800, a footer of 200 and a viewport of
                    // 1200 give max(1500, 1200) = 1500. Content of 300 gives 1200, so the column
                    // always fills at least the viewport.
                    val height = max(contentTopPx + placeable.d + reservePx, viewportHeightPx)
                    M_2.A(this, placeable.c_4, height) {
                        // The content is placed at contentTopPx, so it starts below the cover and
                        // not behind it.
                        placeable.place(0, contentTopPx)
                    }
                }.fillWithBaseParams(wrapperProps),
            )
        }
        b_2.a(r0.a.a(null)) {
            // recordViewportHeight stores this box's incoming height in
            // footerGateGeometry.viewportPx before the alpha getter needs it.
            Box(
                modifier = Q.m_2.N(
                    androidx.compose.foundation.layout.c.c.recordViewportHeight(footerGateGeometry),
                    scrollState,
                ),
                contentAlignment = m1.d_2.d,
            ) {
                // The cover is rendered before the content column, so the content paints over it
                // as it scrolls up.
                render(
                    screen.cover,
                    dispatch,
                    androidx.compose.ui.layout.a_2.b(q.a) { measurable, constraints ->
                        val placeable = measurable.R(constraints)
                        // Stores the cover's measured height so the footer background's overflow
                        // check can account for the cover.
                        footerGateGeometry.coverPx = placeable.d
                        val parallaxOffsetPx = (scrollState.a.g() * coverParallaxFactor).roundToInt()
                        M_2.A(this, placeable.c_4, placeable.d) {
                            placeable.place(0, parallaxOffsetPx)
                        }
                    },
                )
                // Called inside the scrolled box after the cover, so the reserve and minimum
                // height set above decide how far it can scroll.
                renderScrollColumn()
            }
        }

        screen.footer?.let { footerElement ->
            val footerSizeProbe = androidx.compose.ui.layout.a_2.f(
                androidx.compose.ui.layout.a_2.e(q.a) { size -> footerGateGeometry.footerPx = size.height },
            ) { size -> measuredFooterHeightPxState.intValue = size.height }

            val measuredFooterHeightPx = measuredFooterHeightPxState.g()
            // Example: a footer of 0 (not measured yet) gives false. A 1300 px footer in a 1200 px
            // viewport gives true, so the footer gets its own scroller.
            val footerFillsViewport = measuredFooterHeightPx > 0 && measuredFooterHeightPx >= viewportHeightPx

            // A null alpha is passed to fillWithBaseParams in the legacy format. Otherwise the
            // alpha comes from the main scroll state and the measured sizes.
            val footerBackgroundAlpha = if (LocalIsLegacyFormat.current) {
                null
            } else {
                rememberFooterBackgroundAlpha(scrollState, footerFillerLaidOutState.value, footerGateGeometry)
            }

            if (footerFillsViewport) {
                // A separate scroll state of kind "footer", so commands addressed to the footer do
                // not move the content.
                val footerScrollState = Q.m_2.D()
                handleScrollCommand(footerScrollState, "footer", dispatch = dispatch)
                observeScrollValue(footerScrollState, screen.footerScrollValue, dispatch = dispatch)

                b_2.a(r0.a.a(null)) {
                    render(
                        footerElement,
                        dispatch,
                        Q.m_2.N(
                            androidx.compose.foundation.layout.b_2.a.a(m1.d_2.j).then(footerSizeProbe),
                            footerScrollState,
                        ).fillWithBaseParams(footerElement, footerBackgroundAlpha),
                    )
                }
            } else {
                // A footer shorter than the viewport is drawn unscrolled, aligned by m1.d_2.j over
                // the scrolled area.
                render(
                    footerElement,
                    dispatch,
                    androidx.compose.foundation.layout.b_2.a
                        .a(m1.d_2.j)
                        .then(footerSizeProbe)
                        .fillWithBaseParams(footerElement, footerBackgroundAlpha),
                )
            }
        }

        // Overlays come last, so they paint above the footer and the content.
        renderAlignedElements(
            items = screen.overlays,
            dispatch = dispatch,
            modifier = androidx.compose.foundation.layout.b_2.a.b(),
        )
    }
}

/**
 * Flat layout: like the hero layout without a cover, parallax or wrapper offset. The content is
 * placed at the top, and the column is not stretched to the viewport.
 */
@Composable
internal fun renderFlatLayoutScreen(
    screen: SelnodexUI.FlowConfiguration.Screen.Flat,
    dispatch: (Message) -> Unit,
) {
    val measuredFooterHeightPxState = remember { g0_2(0) }
    val footerFillerLaidOutState = remember { b_2.s(false) }
    val footerGateGeometry = remember { FooterGateGeometry() }
    G0.c.a(
        androidx.compose.foundation.layout.c.c
            .clickable(
                interactionSource = remember { m_2() },
                indication = null,
                onClick = {},
            ),
        m1.d_2.d,
    ) {
        renderAlignedElements(
            items = screen.backgrounds,
            dispatch = dispatch,
            modifier = androidx.compose.foundation.layout.b_2.a.b(),
        )

        val viewportHeightPx = h2.a_2.g(constraints.a)
        val wrapper = screen.contentWrapper
        val scrollState = Q.m_2.D()
        handleScrollCommand(scrollState, "content", dispatch = dispatch)
        observeScrollValue(scrollState, screen.contentScrollValue, dispatch = dispatch)

        b_2.a(r0.a.a(null)) {
            Box(
                modifier = Q.m_2.N(
                    androidx.compose.foundation.layout.c.c.recordViewportHeight(footerGateGeometry),
                    scrollState,
                ),
                contentAlignment = m1.d_2.d,
            ) {
                render(
                    wrapper.content,
                    dispatch,
                    androidx.compose.ui.layout.a_2.b(q.a) { measurable, constraints ->
                        val placeable = measurable.R(constraints)
                        // Without a cover, the content's bottom edge is simply its height.
                        footerGateGeometry.contentPx = placeable.d
                        footerFillerLaidOutState.value = true
                        // Leave room below the content so it can scroll out from under the footer
                        M_2.A(this, placeable.c_4, placeable.d + measuredFooterHeightPxState.g()) {
                            placeable.place(0, 0)
                        }
                    },
                )
            }
        }

        // Footer handling matches the hero layout: the same probe, fill check, alpha and own
        // scroller when it fills the viewport.
        screen.footer?.let { footerElement ->
            val footerSizeProbe = androidx.compose.ui.layout.a_2.f(
                androidx.compose.ui.layout.a_2.e(q.a) { size -> footerGateGeometry.footerPx = size.height },
            ) { size -> measuredFooterHeightPxState.intValue = size.height }

            val measuredFooterHeightPx = measuredFooterHeightPxState.g()
            val footerFillsViewport = measuredFooterHeightPx > 0 && measuredFooterHeightPx >= viewportHeightPx

            val footerBackgroundAlpha = if (LocalIsLegacyFormat.current) {
                null
            } else {
                rememberFooterBackgroundAlpha(scrollState, footerFillerLaidOutState.value, footerGateGeometry)
            }

            if (footerFillsViewport) {
                val footerScrollState = Q.m_2.D()
                handleScrollCommand(footerScrollState, "footer", dispatch = dispatch)
                observeScrollValue(footerScrollState, screen.footerScrollValue, dispatch = dispatch)

                b_2.a(r0.a.a(null)) {
                    render(
                        footerElement,
                        dispatch,
                        Q.m_2.N(
                            androidx.compose.foundation.layout.b_2.a.a(m1.d_2.j).then(footerSizeProbe),
                            footerScrollState,
                        ).fillWithBaseParams(footerElement, footerBackgroundAlpha),
                    )
                }
            } else {
                render(
                    footerElement,
                    dispatch,
                    androidx.compose.foundation.layout.b_2.a
                        .a(m1.d_2.j)
                        .then(footerSizeProbe)
                        .fillWithBaseParams(footerElement, footerBackgroundAlpha),
                )
            }
        }

        renderAlignedElements(
            items = screen.overlays,
            dispatch = dispatch,
            modifier = androidx.compose.foundation.layout.b_2.a.b(),
        )
    }
}

/**
 * Transparent layout: the content sits in an inner box that takes taps. Any footer is always
 * wrapped in a reverse-scrolled box.
 */
@Composable
internal fun renderTransparentLayoutScreen(
    screen: SelnodexUI.FlowConfiguration.Screen.Transparent,
    dispatch: (Message) -> Unit,
) {
    Box(
        modifier = androidx.compose.foundation.layout.c.c,
        contentAlignment = m1.d_2.c,
    ) {
        Box(
            modifier = q.a
                .clickable(
                    interactionSource = remember { m_2() },
                    indication = null,
                    onClick = {},
                ),
            contentAlignment = m1.d_2.j,
        ) {
            renderAlignedElements(
                items = screen.backgrounds,
                dispatch = dispatch,
                modifier = androidx.compose.foundation.layout.b_2.a.b(),
            )

            render(screen.content, dispatch)

            screen.footer?.let { footerElement ->
                val footerScrollState = Q.m_2.D()
                // With reverseScrolling true, a "start" command goes to the maximum position and
                // "end" goes to 0.
                handleScrollCommand(footerScrollState, "footer", dispatch = dispatch, reverseScrolling = true)

                // The reported value is inverted, so 1 means the reverse-scrolled footer is at its
                // start.
                observeScrollValue(footerScrollState, screen.footerScrollValue, dispatch = dispatch, reverseScrolling = true)

                b_2.a(r0.a.a(null)) {
                    Box(
                        modifier = Q.m_2.N(androidx.compose.foundation.layout.c.c, footerScrollState),
                        contentAlignment = m1.d_2.j,
                    ) {
                        render(
                            footerElement,
                            dispatch,
                            q.a.fillWithBaseParams(footerElement),
                        )
                    }
                }
            }

            renderAlignedElements(
                items = screen.overlays,
                dispatch = dispatch,
                modifier = androidx.compose.foundation.layout.b_2.a.b(),
            )
        }
    }
}

/**
 * Looks the screen up by key. A missing key or an unhandled screen type renders nothing.
 */
@Composable
internal fun renderScreen(
    key: String,
    screenBundle: SelnodexUI.FlowConfiguration.ScreenBundle,
    dispatch: (Message) -> Unit,
) {
    when (val screen = screenBundle.screens[key]) {
        is SelnodexUI.FlowConfiguration.Screen.Plain -> renderPlainLayoutScreen(screen, dispatch)
        is SelnodexUI.FlowConfiguration.Screen.Hero -> renderHeroLayoutScreen(screen, dispatch)
        is SelnodexUI.FlowConfiguration.Screen.Flat -> renderFlatLayoutScreen(screen, dispatch)
        is SelnodexUI.FlowConfiguration.Screen.Transparent -> renderTransparentLayoutScreen(screen, dispatch)
        else -> Unit
    }
}

/**
 * Runs again whenever LocalScrollCommand changes. It ignores commands for another screen instance
 * id or another kind. Example: reverseScrolling false with "end" means scrollToMax is true. A
 * value other than "start" or "end" returns without dispatching anything.
 */
@Composable
private fun handleScrollCommand(
    scrollState: A0_2,
    kind: String,
    dispatch: (Message) -> Unit,
    reverseScrolling: Boolean = false,
) {
    val entry = LocalScreenInstance.current
    val scrollCommand = LocalScrollCommand.current

    b_2.f(scrollCommand) {
        val command = scrollCommand ?: return@f
        if (command.instanceId != entry.screenInstanceId) return@f
        if (command.kind != kind) return@f
        val scrollToMax = when (command.value) {
            "start" -> reverseScrolling
            "end" -> !reverseScrolling
            else -> return@f
        }
        // The non-max branch passes 0 to scrollState.f and reports the command as consumed at
        // once.
        if (!scrollToMax) {
            scrollState.f(0)
            dispatch(Message.ScrollCommandConsumed)
            return@f
        }
        // Wait until the scroll range is known before scrolling to its end
        c0_2.q(b_2.z { scrollState.d.g() }) { it != Int.MAX_VALUE }
        scrollState.f(scrollState.d.g())
        // ScrollCommandConsumed is dispatched only after a command was acted on. Ignored commands
        // leave it pending.
        dispatch(Message.ScrollCommandConsumed)
    }
}

/**
 * A null binding skips the effect entirely. Otherwise each normalized value emitted is dispatched
 * as a ScrollValueChanged with the screen instance id, until the binding changes.
 */
@Composable
private fun observeScrollValue(
    scrollState: A0_2,
    binding: TwoWayBinding?,
    dispatch: (Message) -> Unit,
    reverseScrolling: Boolean = false,
) {
    binding ?: return
    val entry = LocalScreenInstance.current

    b_2.f(binding) {
        b_2.z { scrollState.normalizedScrollValue(reverseScrolling) }
            .collect { value ->
                dispatch(
                    Message.ScrollValueChanged(
                        screenInstanceId = entry.screenInstanceId,
                        binding = binding,
                        value = value.toDouble(),
                    )
                )
            }
    }
}

/**
 * Example: a maximum of 400 and a value of 100 give 0.25, or 0.75 when reversed. A maximum of 0 or
 * Int.MAX_VALUE gives 0 in both directions.
 */
private fun A0_2.normalizedScrollValue(reversed: Boolean): Float {
    val maxValue = d.g()
    if (maxValue <= 0 || maxValue == Int.MAX_VALUE) return 0f
    val rawValue = a.g().toFloat() / maxValue
    return if (reversed) 1f - rawValue else rawValue
}

private fun s_2.cancelReserveHeight(reservePx: Int): s_2 =
    if (reservePx <= 0) this else androidx.compose.ui.layout.a_2.b(this) { measurable, constraints ->
        val placeable = measurable.R(constraints)
        val h = (placeable.d - reservePx).coerceAtLeast(0)
        M_2.A(this, placeable.c_4, h) { placeable.place(0, 0) }
    }

/**
 * Stores the incoming constraint height in geometry.viewportPx on every measure. It then places
 * the child at its own size, so it does not change the layout.
 */
private fun s_2.recordViewportHeight(geometry: FooterGateGeometry): s_2 =
    androidx.compose.ui.layout.a_2.b(this) { measurable, constraints ->
        geometry.viewportPx = h2.a_2.g(constraints.a)
        val placeable = measurable.R(constraints)
        M_2.A(this, placeable.c_4, placeable.d) { placeable.place(0, 0) }
    }

/**
 * Clears the adjust bits of the activity window's soft input mode and sets ADJUST_RESIZE, keeping
 * all other bits. The original mode is restored on dispose. Without an activity or window, nothing
 * changes.
 */
@Composable
internal fun ForceAdjustResize() {
    val context = X_2.b.current
    b_2.d(Unit) {
        val window = context.getActivityOrNull()?.window
        val originalMode = window?.attributes?.softInputMode
        if (window != null && originalMode != null) {
            window.setSoftInputMode(
                (originalMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST.inv())
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
        onDispose {
            if (window != null && originalMode != null) window.setSoftInputMode(originalMode)
        }
    }
}

/**
 * Example: content of 900 and a footer of 200 in a 1000 viewport give 1100 > 1000, so true. A 1200
 * cover alone also overflows. Exactly equal sizes give false.
 */
internal fun footerOverflows(contentPx: Int, footerPx: Int, viewportPx: Int, coverPx: Int = 0): Boolean =
    max(coverPx, contentPx + footerPx) > viewportPx

/**
 * The order of checks matters: once settled, the step is always Animate, even when not measured.
 * Only an unsettled, measured state snaps.
 */
internal fun footerBackgroundStep(settled: Boolean, measured: Boolean): FooterBackgroundStep =
    when {
        settled -> FooterBackgroundStep.Animate
        measured -> FooterBackgroundStep.Snap
        else -> FooterBackgroundStep.Hold
    }

/**
 * The first measured pass snaps the alpha to its target and marks the state settled. Later target
 * changes animate with FooterBackgroundSpring. Before it settles, the getter answers 1 or 0 from
 * geometry.overflows() once viewportPx is known. The remember is keyed on geometry, which its
 * callers also remember.
 */
@Composable
private fun rememberFooterBackgroundAlpha(scrollState: A0_2, footerLaidOut: Boolean, geometry: FooterGateGeometry): M0_2<Float> {
    val targetAlpha = if (scrollState.d()) 1f else 0f
    // Measured means scrollState.b reads above 0 and the content layout has run at least once.
    val measured = scrollState.b.g() > 0 && footerLaidOut
    val reveal = remember { d_2.a(targetAlpha) }
    val settledState = remember { b_2.s(false) }
    b_2.g(targetAlpha, measured) {
        when (footerBackgroundStep(settledState.value, measured)) {
            FooterBackgroundStep.Snap -> {
                reveal.e(targetAlpha)
                settledState.value = true
            }
            FooterBackgroundStep.Animate -> reveal.c(targetAlpha, animationSpec = FooterBackgroundSpring)
            FooterBackgroundStep.Hold -> { }
        }
    }
    return remember(geometry) {
        object : M0_2<Float> {
            override val value: Float
                get() = when {
                    settledState.value -> reveal.d()
                    geometry.viewportPx <= 0 -> reveal.d()
                    else -> if (geometry.overflows()) 1f else 0f
                }
        }
    }
}

/**
 * Each item gets its own box aligned by its align value. Its content is rendered with
 * LocalBlocksTouchesBelow given true.
 */
@Composable
private fun renderAlignedElements(items: List<OverlayItem>, dispatch: (Message) -> Unit, modifier: s_2 = q.a) = items.forEach { overlayItem ->
    Box(modifier, contentAlignment = toComposeAlignment(overlayItem.align)) {
        b_2.a(LocalBlocksTouchesBelow.a(true)) { render(overlayItem.content, dispatch) }
    }
}
