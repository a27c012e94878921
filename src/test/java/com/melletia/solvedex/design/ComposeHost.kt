package com.melletia.solvedex.design

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import org.robolectric.Robolectric

/**
 * Shows content in a ComponentActivity that Robolectric builds directly (the merged manifest does
 * not declare ComponentActivity, so createAndroidComposeRule cannot launch it); a
 * createEmptyComposeRule in the test finds the composition.
 */
fun showInActivity(content: @Composable () -> Unit) {
    Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
}
