/*
 * Groups three Compose previews (light, dark and an Arabic locale) under one annotation, so a
 * composable annotated with it renders in each.
 */
package zendesk.ui.android.compose.utils

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.ui.tooling.preview.Preview

@Retention(AnnotationRetention.RUNTIME)
@Preview(name = PreviewThemes.LightTheme, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = PreviewThemes.DarkTheme, uiMode = UI_MODE_NIGHT_YES)
@Preview(name = PreviewThemes.Rtl, locale = PreviewThemes.ArLocale)
annotation class PreviewThemes {
    companion object {
        const val LightTheme = "Light Theme"
        const val DarkTheme = "Dark Theme"
        /**
         * Arabic is written right to left, so the Rtl preview shows mirrored layouts.
         */
        const val ArLocale = "ar"
        const val Rtl = "Rtl"
    }
}
