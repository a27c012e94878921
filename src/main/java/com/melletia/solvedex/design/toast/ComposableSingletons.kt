/*
 * Four Compose content lambdas, each built once by composableLambdaInstance and held in a field,
 * so the same instance is handed to its Button on every recomposition. Every body follows one
 * pattern. It records source information, then skips itself when the change flags permit and the
 * composer is skipping. Otherwise it emits a single Text between optional trace start and end
 * events. The lambdas share no state; only their keys, source strings and label texts differ.
 */
package com.melletia.solvedex.design.toast

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Button content lambdas used in AnimatedToast.kt.
 */
internal object `ComposableSingletons$AnimatedToastKt`{
  
    /**
     * The first argument is the group key the composer uses to identify this lambda, and false is
     * passed as the tracked flag; the RowScope receiver is unused by the body.
     */
    internal val `lambda$1750647956`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1750647956,
      false,
      fun(`$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int){
        // The source information string is only location metadata for tooling and has no effect on
        // what is drawn.
        sourceInformation(`$composer`, "C160@4856L18:AnimatedToast.kt#8j23h9")
        val `$dirty` = `$changed`
        // With changed = 16, masking by 17 leaves 16, so the body is skipped if the composer is
        // skipping; with changed = 0 or 17 the result is 0 or 17 and the body always runs.
        if((`$dirty` and 17) == 16 &&
          `$composer`.skipping){
        // When skipping, the composer must be moved past the content it recorded last time,
        // otherwise its group structure would be left incomplete.
        `$composer`.skipToGroupEnd()}
        else {
          // Trace events are only emitted while a trace is running, and each start is paired with
          // the end call below under the same check.
          if (isTraceInProgress()){ traceEventStart(1750647956,
            `$changed`,
            -1,"com.melletia.solvedex.design.toast.ComposableSingletons\$AnimatedToastKt.lambda\$1750647956.<anonymous> (AnimatedToast.kt:160)"
          )}
          // The label is the only output of this lambda, a fixed escaped string.
          Text(text="\uc57c\uac04 \ud478\uc2dc (\uc0c1\ub2e8)")
          if(isTraceInProgress()){ traceEventEnd() }
        }
      }
    ) as Function3<RowScope, Composer, Int, Unit>
    
    /**
     * This lambda has the same skip and trace structure as the one above, with its own key and
     * label.
     */
    internal val `lambda$-2057245614`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      -2057245614,
      false,
      fun(`$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int){
        val `$dirty` = `$changed`
        // Reading the flags before recording source information does not change the result, since
        // neither step depends on the other.
        sourceInformation(`$composer`,"C171@5140L18:AnimatedToast.kt#8j23h9")
        if
          ((`$dirty` and 17) == 16 && `$composer`.skipping){ `$composer`.skipToGroupEnd()}
        else {
          if (isTraceInProgress()) { traceEventStart(
            -2057245614, `$changed`,
            -1,
            "com.melletia.solvedex.design.toast.ComposableSingletons\$AnimatedToastKt.lambda\$-2057245614.<anonymous> (AnimatedToast.kt:171)"
          )}
          // The label is a fixed escaped string, so this content never depends on outside state.
          Text(
            text = "\uc57c\uac04 \ud478\uc2dc (\ud558\ub2e8)"
          )
          if (isTraceInProgress()) { traceEventEnd() }
        }
      }
    ) as Function3<RowScope, Composer, Int, Unit>
    
    /**
     * This is another button label lambda; its key and trace name must stay matched for traces to
     * line up.
     */
    internal val `lambda$1758096107`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      1758096107,
      false,
      fun(`$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int){
        val `$dirty` = `$changed`
        sourceInformation(`$composer`,"C154@4711L18:AnimatedToast.kt#8j23h9")
        if
          ((`$dirty` and 17) == 16 && `$composer`.skipping){ `$composer`.skipToGroupEnd()}
        else {
          if (isTraceInProgress()) { traceEventStart(
            1758096107,
            `$changed`,
            -1,"com.melletia.solvedex.design.toast.ComposableSingletons\$AnimatedToastKt.lambda\$1758096107.<anonymous> (AnimatedToast.kt:154)"
          )}
          Text(
            text = "\uc8fc\uac04 \ud478\uc2dc (\uc0c1\ub2e8)",
          )
          if (isTraceInProgress()) { traceEventEnd() }
        }
      },
    ) as Function3<RowScope, Composer, Int, Unit>
    
    /**
     * This one is the fourth and last button label, built the same way as the others.
     */
    internal val `lambda$1994184819`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      1994184819,
      false,
      fun(`$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int){
        val `$dirty` = `$changed`
        sourceInformation(`$composer`,"C165@4996L20:AnimatedToast.kt#8j23h9")
        if
          ((`$dirty` and 17) == 16 && `$composer`.skipping){ `$composer`.skipToGroupEnd()}
        else {
          if (isTraceInProgress()) { traceEventStart(
            1994184819,
            `$changed`,
            -1,"com.melletia.solvedex.design.toast.ComposableSingletons\$AnimatedToastKt.lambda\$1994184819.<anonymous> (AnimatedToast.kt:165)"
          )}
          Text(
            text = "\uc8fc/\uc57c\uac04 \ud478\uc2dc (\uc0c1\ub2e8)"
          )
          if (isTraceInProgress()) { traceEventEnd() }
        }
      }
    ) as Function3<RowScope, Composer, Int, Unit>
    
}
