/*
 * Maps each supported language code string to the Locale used for it. The two Chinese entries pick
 * a region locale for each script, and Undefined falls back to English.
 */
package com.solvedex.core.util

import java.util.Locale

enum class LanguageCode(val isoCode: String, val localeValue: Locale) {
    Undefined("undefined", Locale("en")),
    En("en", Locale("en")),
    Ko("ko", Locale("ko")),
    Ja("ja", Locale("ja")),
    ZhHans("zh-Hans", Locale("zh", "CN")),
    ZhHant("zh-Hant", Locale("zh", "TW")),
    Es("es", Locale("es")),
    Fr("fr", Locale("fr")),
    De("de", Locale("de")),
    Ru("ru", Locale("ru")),
    Th("th", Locale("th")),
    Pt("pt", Locale("pt")),
    Vi("vi", Locale("vi")),
    It("it", Locale("it")),
    Ar("ar", Locale("en")),
    Tr("tr", Locale("tr"));
}
