/*
 * Two Compose lambdas, each created once and reused by stable instance. The first turns a
 * SnackbarData into a Toast showing its message. The second supplies a Button label. Only the
 * button lambda checks whether it can skip, so the snackbar lambda rebuilds its Toast on every
 * invocation.
 */
package com.melletia.solvedex.design.toast.snackbar

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.melletia.solvedex.design.toast.Toast

/**
 * Snackbar content and button content lambdas used in ToastSnackbarHost.kt.
 */
internal object `ComposableSingletons$ToastSnackbarHostKt`{
    
    /**
     * The lambda receives the SnackbarData currently shown by the host and reads only its message.
     */
    internal val `lambda$-1934914401`: Function3<SnackbarData, Composer, Int, Unit> = composableLambdaInstance(
      -1934914401,
      false,
      fun(data: SnackbarData, `$composer`: Composer, `$changed`: Int){
        sourceInformation(`$composer`,"C50@1658L269:ToastSnackbarHost.kt#kbujzk")
        // No skip check comes before this, so the body runs each time the lambda is invoked,
        // whatever the change flags.
        if (isTraceInProgress()) { traceEventStart(
          -1934914401,
          `$changed`,
          -1,"com.melletia.solvedex.design.toast.snackbar.ComposableSingletons\$ToastSnackbarHostKt.lambda\$-1934914401.<anonymous> (ToastSnackbarHost.kt:50)"
        )}
          // The width is first sized to the content's maximum intrinsic width, which caps what the
          // later fillMaxWidth can fill. The height is the minimum intrinsic height.
          Toast(
            data.message,
            Modifier
              .width(IntrinsicSize.Max)
              .height(IntrinsicSize.Min)
              .fillMaxWidth(),
          )
  
          // This closes the trace event opened above, under the same running-trace condition.
          if (isTraceInProgress()) { traceEventEnd() }
        }
    ) as Function3<SnackbarData, Composer, Int, Unit>
    
    /**
     * This is a Button label lambda, keyed separately from the snackbar content.
     */
    internal val `lambda$1209765945`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      1209765945,
      false,
      fun(`$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int){
        val `$dirty` = `$changed`
        sourceInformation(`$composer`,"C103@3386L18:ToastSnackbarHost.kt#kbujzk")
        // If the masked flags equal 16 and the composer is skipping, the previous Text is kept;
        // for example, changed = 16 skips while changed = 0 runs.
        if
          ((`$dirty` and 17) == 16 && `$composer`.skipping){
            `$composer`.skipToGroupEnd()
          }
        else {
          if (isTraceInProgress()) { traceEventStart(
            1209765945,
            `$changed`,
            -1,"com.melletia.solvedex.design.toast.snackbar.ComposableSingletons\$ToastSnackbarHostKt.lambda\$1209765945.<anonymous> (ToastSnackbarHost.kt:103)"
          )}
          // The label is a fixed string, so recomposition never changes it.
          Text(
          text = "show Toast",
          )
          if (isTraceInProgress()) { traceEventEnd() }
        }
      }
    ) as Function3<RowScope, Composer, Int, Unit>
  
}
