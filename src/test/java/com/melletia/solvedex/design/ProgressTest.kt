/*
 * Checks the semantics each ProgressBar state exposes: the determinate bar reports its progress in
 * the range 0 to 1, and the indeterminate bar reports the indeterminate range even when given a
 * progress.
 */
package com.melletia.solvedex.design

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertRangeInfoEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.dp
import com.melletia.solvedex.design.progress.ProgressBar
import com.melletia.solvedex.design.progress.ProgressState
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun determinateShowsItsProgressAndIndeterminateIgnoresIt() {
        showInActivity {
            Column {
                ProgressBar(Modifier.width(200.dp).testTag("determinate"), progress = 0.4f)
                // Given the same 0.4 as the determinate bar, so a passing check shows the value is
                // ignored, not merely left out.
                ProgressBar(Modifier.width(200.dp).testTag("indeterminate"), progress = 0.4f, state = ProgressState.INDETERMINATE)
            }
        }

        compose.onNodeWithTag("determinate").assertRangeInfoEquals(ProgressBarRangeInfo(0.4f, 0f..1f))
        compose.onNodeWithTag("indeterminate").assertRangeInfoEquals(ProgressBarRangeInfo.Indeterminate)
    }
}
