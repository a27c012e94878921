package com.melletia.solvedex.design

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import org.robolectric.Robolectric

/**
 * Shows content in a ComponentActivity that Robolectric builds directly (the merged manifest does
 * not declare ComponentActivity, so createAndroidComposeRule cannot launch it); a
 * createEmptyComposeRule in the test finds the composition.
 */
fun showInActivity(content: @Composable () -> Unit): ComponentActivity =
    Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent(content = content) }

/** What the activity's window shows, drawn into a bitmap (as Android draws it under @GraphicsMode NATIVE). */
fun ComponentActivity.windowPicture(): Bitmap {
    val view = window.decorView
    return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}
