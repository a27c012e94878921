/*
 * Builds the age test's navigation graph: an age check start screen plus a warning dialog and a
 * requirement alert dialog. Confirming an age calls onFinished if passedTest accepts it, otherwise
 * opens the warning. Back on the age check opens the requirement alert, and both dialogs pop back
 * to the check.
 */
package com.solvedex.provisioning.presentation.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog

@Composable
fun AgetestNavigation(
    navController: NavHostController,
    minAge: Int,
    passedTest: (age: Int) -> Boolean,
    onFinished: (age: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The graph lambda is remembered on all four inputs, so NavHost sees a new builder only when
    // one of them changes.
    val builder: NavGraphBuilder.() -> Unit = remember(navController, minAge, passedTest, onFinished) {
        {
            composable(AgetestScreen.AgeCheck.route) {
                // Back press on the age check shows the requirement alert instead of leaving
                BackHandler(onBack = remember(navController) {
                    {
                        navController.navigate(AgetestScreen.RequirementAlert.route)
                    }
                })
                AgeCheck(onConfirm = remember(passedTest, onFinished, navController) {
                    { age: Int ->
                        if (passedTest(age)) {
                            onFinished(age)
                        } else {
                            navController.navigate(AgetestScreen.Warning.route)
                        }
                    }
                })
            }

            dialog(AgetestScreen.Warning.route) {
                WarningDialog(minAge, backToCheck = remember(navController) {
                    {
                        navController.popBackStack()
                        // Makes the lambda return Unit rather than the Boolean from popBackStack.
                        Unit
                    }
                })
            }
            // Reached only from the back press on the age check.
            dialog(AgetestScreen.RequirementAlert.route) {
                RequirementAlertDialog(remember(navController) {
                    {
                        navController.popBackStack()
                        Unit
                    }
                })
            }
        }
    }
    NavHost(
        navController = navController,
        startDestination = AgetestScreen.AgeCheck.route,
        modifier = modifier,
        builder = builder,
    )
}
