package com.solvedex.melletia.theme

import android.content.Context
import com.melletia.solvedex.design.theme.SolveDexColorTheme

/** The theme of the games that SolveDexCoreModule picks by package name; it shares the design colours. */
class CwcColorTheme(context: Context) : SolveDexColorTheme(context)
