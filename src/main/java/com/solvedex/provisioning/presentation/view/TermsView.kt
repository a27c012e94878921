/*
 * Renders a terms-agreement sheet in Compose and sends every user choice back to TermsViewModel.
 * TermsView collects TermsUiState and draws a title, a select-all checkbox, the list of terms and
 * a start button. Toggles go to allTermsItemsAgreed or termsItemAgreed, and the re-emitted state
 * redraws the checkboxes and enables the button through canProceed. TermsList picks a one-column
 * LazyColumn or a two-column LazyVerticalGrid, and both draw each entry with TermsItem, which
 * reports the item id upward. Padding, spacing and heights depend on the orientation and tablet
 * flags read from DeviceChecker.
 */
package com.solvedex.provisioning.presentation.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solvedex.core.SolveDexSDK
import com.solvedex.provisioning.R
import com.solvedex.provisioning.presentation.data.TermsItemUiState
import com.solvedex.provisioning.presentation.data.TermsUiState
import com.solvedex.provisioning.presentation.viewmodel.TermsViewModel
import com.melletia.solvedex.design.buttons.ImageButton
import com.melletia.solvedex.design.buttons.RoundedButton
import com.melletia.solvedex.design.buttons.RoundedButtonColor
import com.melletia.solvedex.design.buttons.RoundedButtonType
import com.melletia.solvedex.design.foundation.Typography
import com.melletia.solvedex.design.foundation.orangeMediumShadow
import com.melletia.solvedex.design.foundation.scrollWithUnderGradient
import com.melletia.solvedex.design.input.Checkbox
import com.melletia.solvedex.design.input.CheckboxStyle
import com.melletia.solvedex.design.theme.ColorTheme
import com.melletia.solvedex.design.util.DeviceChecker

@Composable
fun TermsView(
    viewModel: TermsViewModel,
    onUrlOpen: (String) -> Unit,
    onStart: () -> Unit = {},
    theme: ColorTheme = SolveDexSDK.colorTheme,
) {
    // The empty TermsUiState() is the initial value, so the first composition draws that default
    // state until the view model's flow emits.
    val termsUiState by viewModel.uiState.collectAsState(TermsUiState())
    val isPortrait = DeviceChecker.isPortrait()
    val isTablet = DeviceChecker.isTablet()
    val modalShape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp
    )
    // Portrait is checked first, so a portrait tablet gets no inset. A landscape tablet gets 160dp
    // on each side and a landscape phone gets 64dp.
    val modalPaddingModifier = if (isPortrait) {
        Modifier
    } else if (isTablet) {
        Modifier.padding(horizontal = 160.dp)
    } else {
        Modifier.padding(horizontal = 64.dp)
    }

    // Only the top corners are rounded (16dp), and the bottom edge stays square.
    Surface(
        modifier = modalPaddingModifier,
        shape = modalShape,
        color = theme.backgroundBase,
    ) {
        Column(
            modifier = Modifier
                .padding(
                    when {
                        // A landscape phone gets 16dp of padding and every other case gets 24dp.
                        // The same compact test recurs below for the spacer and the divider.
                        !isPortrait && !isTablet -> 16.dp
                        else -> 24.dp
                    }
                ).fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Portrait uses the _lb title resource, and any landscape layout uses the plain one.
            Text(
                text = stringResource(
                    if (isPortrait) {
                        R.string.solvedex_agreement_title_lb
                    } else {
                        R.string.solvedex_agreement_title
                    }
                ),
                color = theme.textPrimary,
                style = Typography.large,
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.height(
                when {
                    !isPortrait && !isTablet -> 16.dp
                    else -> 20.dp
                }
            ))

            // The checkbox shows allAgreed from the state. A toggle passes only the new checked
            // value to allTermsItemsAgreed, and the item checkboxes change only when the view
            // model emits new state. The inactive colour is read from SolveDexSDK.colorTheme, not
            // from the theme parameter, so a custom theme does not change it.
            Checkbox(
                checked = termsUiState.allAgreed,
                onCheckedChange = { checked ->
                    viewModel.allTermsItemsAgreed(checked)
                },
                modifier = Modifier.testTag("sel_agree_all"),
                size = 24.dp,
                style = CheckboxStyle.Borderless,
                activeColor = theme.primaryBase,
                inactiveColor = SolveDexSDK.colorTheme.backgroundIconWeak,
            ) {
                Text(
                    text = stringResource(R.string.solvedex_agreement_select_all),
                    color = theme.textPrimary,
                    style = Typography.medium,
                    fontWeight = FontWeight.Bold,
                )
            }

            Divider(
                modifier = Modifier.padding(
                    if (!isPortrait && !isTablet) {
                        PaddingValues(0.dp, 8.dp, 0.dp, 8.dp)
                    } else {
                        PaddingValues(0.dp, 16.dp, 0.dp, 16.dp)
                    }
                ),
                color = theme.backgroundOverlay,
            )

            // Only a portrait phone gets the single-column list, and a tablet in either
            // orientation gets the two-column grid. A click asks the view model for the item's
            // title and URL. If that lookup returns null, the lambda returns early and onUrlOpen
            // is not called.
            TermsList(
                portrait = isPortrait && !isTablet,
                termsItems = termsUiState.items,
                onItemAgreed = { id, agreed ->
                    viewModel.termsItemAgreed(id, agreed)
                },
                onItemClick = { id ->
                    val titleAndUrl = viewModel.findTermsTitleAndUrl(id) ?: return@TermsList
                    onUrlOpen(titleAndUrl.url)
                }
            )

            // The height is 50dp on any tablet, 48dp on a portrait phone and 38dp on a landscape
            // phone. The shadow and the enabled flag both follow canProceed, so a disabled button
            // is drawn flat in textDisabled.
            RoundedButton(
                text = stringResource(R.string.solvedex_start),
                onClick = onStart,
                modifier = Modifier
                    .testTag("btn_start")
                    .fillMaxWidth()
                    .height(
                        when {
                            isTablet -> 50.dp
                            isPortrait -> 48.dp
                            else -> 38.dp
                        }
                    )
                    .then(if (termsUiState.canProceed) Modifier.orangeMediumShadow() else Modifier),
                type = RoundedButtonType.CALLTOACTION,
                color = RoundedButtonColor(
                    contentColor = theme.textOverlayWhite,
                    disabledContentColor = theme.textOverlayWhite,
                    backgroundColor = theme.primaryBase,
                    disabledBackgroundColor = theme.textDisabled,
                ),
                enabled = termsUiState.canProceed,
            )
        }
    }
}

/**
 * TermsList passes the same modifier and callbacks unchanged to whichever layout the portrait flag
 * selects.
 */
@Composable
fun TermsList(
    modifier: Modifier = Modifier,
    portrait: Boolean,
    termsItems: List<TermsItemUiState>,
    onItemAgreed: (id: Int, agreed: Boolean) -> Unit = { _, _ -> },
    onItemClick: (id: Int) -> Unit = {},
) {
    if (portrait) {
        TermsPortraitList(
            modifier = modifier,
            termsItems = termsItems,
            onItemAgreed = onItemAgreed,
            onItemClick = onItemClick,
        )
    } else {
        TermsLandscapeList(
            modifier = modifier,
            termsItems = termsItems,
            onItemAgreed = onItemAgreed,
            onItemClick = onItemClick,
        )
    }
}

@Composable
private fun TermsPortraitList(
    modifier: Modifier = Modifier,
    termsItems: List<TermsItemUiState>,
    onItemAgreed: (id: Int, agreed: Boolean) -> Unit = { _, _ -> },
    onItemClick: (id: Int) -> Unit = {},
) {
    // The same listState drives both the LazyColumn and scrollWithUnderGradient, so the gradient
    // follows the list's actual scroll position.
    val listState = rememberLazyListState()
    val verticalArrangement = Arrangement.spacedBy(10.dp)
    // The height is capped at 250dp. A short list wraps its content, and a longer one scrolls
    // inside that cap.
    LazyColumn(
        modifier = modifier
            .heightIn(0.dp, 250.dp)
            .scrollWithUnderGradient(
                state = listState,
                size = 38.dp,
                brushColor = SolveDexSDK.colorTheme.backgroundBase,
            ),
        verticalArrangement = verticalArrangement,
        state = listState,
    ) {
        // Each element of termsItems becomes one TermsItem, and the callbacks are handed through
        // as they are.
        items(termsItems) { terms ->
            TermsItem(
                terms = terms,
                onAgreed = onItemAgreed,
                onClick = onItemClick,
            )
        }
    }
}

@Composable
private fun TermsLandscapeList(
    modifier: Modifier = Modifier,
    termsItems: List<TermsItemUiState>,
    onItemAgreed: (id: Int, agreed: Boolean) -> Unit = { _, _ -> },
    onItemClick: (id: Int) -> Unit = {},
) {
    // The grid state is shared with the gradient modifier, in the same way as the list state in
    // the portrait list.
    val gridState = rememberLazyGridState()
    val horizontalArrangement = Arrangement.spacedBy(38.dp)
    // The grid is capped at 180dp and uses a smaller 26dp gradient. Fixed(2) fills rows left to
    // right, so items 0 and 1 share the first row and item 2 starts the second. The only spacing
    // is a 38dp gap between the columns.
    LazyVerticalGrid(
        modifier = modifier.fillMaxWidth()
            .heightIn(0.dp, 180.dp)
            .scrollWithUnderGradient(
                state = gridState,
                size = 26.dp,
                brushColor = SolveDexSDK.colorTheme.backgroundBase,
            ),
        columns = GridCells.Fixed(2),
        horizontalArrangement = horizontalArrangement,
        state = gridState,
    ) {
        items(termsItems) { terms ->
            TermsItem(
                terms = terms,
                onAgreed = onItemAgreed,
                onClick = onItemClick,
            )
        }
    }
}

/**
 * TermsItem draws one row with a checkbox and title, plus an arrow button when the item has
 * content. Both callbacks receive terms.id and not a list index, so the view model matches items
 * by id.
 */
@Composable
fun TermsItem(
    terms: TermsItemUiState,
    onAgreed: (id: Int, agreed: Boolean) -> Unit = { _, _ -> },
    onClick: (id: Int) -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // weight(1f) lets the checkbox take all the width the optional arrow leaves, which keeps
        // the arrow at the right edge.
        Checkbox(
            checked = terms.isAgreed,
            onCheckedChange = { checked ->
                onAgreed(terms.id, checked)
            },
            modifier = Modifier.weight(1f),
            size = 24.dp,
            style = CheckboxStyle.Borderless,
            activeColor = SolveDexSDK.colorTheme.primaryBase,
            inactiveColor = SolveDexSDK.colorTheme.backgroundIconWeak,
        ) {
            // The title is limited to one line and ends in an ellipsis, so long titles never
            // change the row height.
            Text(
                text = terms.title,
                color = SolveDexSDK.colorTheme.textSecondary,
                style = Typography.small,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // The spacer and the arrow appear only when hasContent is true, so a row without content
        // cannot trigger onClick.
        if (terms.hasContent) {
            Spacer(modifier = Modifier.width(10.dp))
            ImageButton(
                painter = painterResource(id = com.melletia.solvedex.design.R.drawable.arrow_right),
                onClick = { onClick(terms.id) },
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = SolveDexSDK.colorTheme.backgroundIconWeak,
                ),
                size = 16.dp,
                iconSize = 16.dp,
            )
        }
    }
}
