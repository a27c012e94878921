/*
 * Builds a sign-in gate screen with a logo, an optional link back to an existing account, and a
 * column of login buttons, one for each allowed platform. GateView chooses a portrait or landscape
 * arrangement, and both arrangements hand the platform array to LoginButtonsColumn. That column
 * maps each LoginPlatform to a styled button, and all but the guest entry are built on
 * BaseRoundedButton. User actions go back to the caller through two callbacks:
 * onExistingAccountClick, and onPlatformSelected with the chosen platform. Two buttons pick their
 * background colour from ThemeManager.type.
 */
package com.solvedex.auth.presentation.view

import android.content.res.Resources
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvedex.auth.R
import com.solvedex.auth.domain.model.LoginPlatform
import com.melletia.solvedex.design.foundation.Typography
import com.solvedex.melletia.theme.ThemeManager
import com.solvedex.melletia.theme.ThemeType

/**
 * Holds no state and only forwards the same arguments to the chosen layout, so the two layouts
 * differ in arrangement alone. Resources defaults to the current context's, and both callbacks
 * default to no-ops, which lets the previews below call it with just the layout flag, the
 * platforms and the link flag.
 */
@Composable
fun GateView(
    isPortrait: Boolean,
    allowedLoginPlatform: Array<LoginPlatform>,
    showExistingAccountLogin: Boolean,
    resources: Resources = LocalContext.current.resources,
    onExistingAccountClick: () -> Unit = {},
    onPlatformSelected: (LoginPlatform) -> Unit = {},
) {
    if (isPortrait) {
        PortraitGate(platforms = allowedLoginPlatform, resources = resources, showExistingAccountLogin = showExistingAccountLogin, onExistingAccountClick = onExistingAccountClick, onPlatformSelected = onPlatformSelected)
    } else {
        LandscapeGate(platforms = allowedLoginPlatform, resources = resources, showExistingAccountLogin = showExistingAccountLogin, onExistingAccountClick = onExistingAccountClick, onPlatformSelected = onPlatformSelected)
    }
}

/**
 * Puts the logo and optional link in a left column and the buttons in a right column, 112dp apart
 * and top-aligned. Unlike the portrait layout, nothing fills the gap when the link is hidden, so
 * the left column shrinks to just the logo.
 */
@Composable
private fun LandscapeGate(
    platforms: Array<LoginPlatform>,
    resources: Resources,
    showExistingAccountLogin: Boolean,
    onExistingAccountClick: () -> Unit,
    onPlatformSelected: (LoginPlatform) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(112.dp),
        verticalAlignment = Alignment.Top
    ) {
        Column() {
            // The logo gets 6dp of top padding here but none in portrait, which shifts it down
            // relative to the top-aligned button column.
            Image(
                painter = painterResource(R.drawable.logo_solvedex_white),
                contentDescription = null,
                modifier = Modifier
                    .width(160.dp)
                    .padding(top = 6.dp)
            )
            // Padding comes before clickable in the modifier chain, so the 16dp above and 41dp
            // below are not part of the tap target. Only the icon-and-label area calls
            // onExistingAccountClick.
            if (showExistingAccountLogin) {
                Row(
                    Modifier
                        .padding(top = 16.dp, bottom = 41.dp)
                        .clickable(onClick = onExistingAccountClick),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // The arrow is tinted with backgroundBase while the label beside it uses
                    // textOverlayWhite, so the two colours can differ under a theme.
                    Icon(
                        painterResource(com.melletia.solvedex.design.R.drawable.arrow_left),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = colorResource(com.melletia.solvedex.design.R.color.backgroundBase)
                    )
                    Text(
                        text = resources.getString(R.string.solvedex_button_existingaccount_login),
                        color = colorResource(com.melletia.solvedex.design.R.color.textOverlayWhite),
                        fontWeight = FontWeight.Bold,
                        style = Typography.small
                    )
                }
            }
        }
        LoginButtonsColumn(
            platforms = platforms,
            resources = resources,
            onPlatformSelected = onPlatformSelected
        )
    }
}

/**
 * Stacks the logo, the link or a spacer, and the buttons in one horizontally centred column.
 */
@Composable
private fun PortraitGate(
    platforms: Array<LoginPlatform>,
    resources: Resources,
    showExistingAccountLogin: Boolean,
    onExistingAccountClick: () -> Unit,
    onPlatformSelected: (LoginPlatform) -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.logo_solvedex_white),
            contentDescription = null,
            modifier = Modifier
                .width(160.dp)
        )
        // Same link row as the landscape layout, with the same rule that its padding is not
        // tappable.
        if (showExistingAccountLogin) {
            Row(
                Modifier
                    .padding(top = 16.dp, bottom = 41.dp)
                    .clickable(onClick = onExistingAccountClick),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Icon(
                    painterResource(com.melletia.solvedex.design.R.drawable.arrow_left),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colorResource(com.melletia.solvedex.design.R.color.backgroundBase)
                )
                Text(
                    text = resources.getString(R.string.solvedex_button_existingaccount_login),
                    color = colorResource(com.melletia.solvedex.design.R.color.textOverlayWhite),
                    fontWeight = FontWeight.Bold,
                    style = Typography.small
                )
            }
        } else {
            // Holds the space the hidden link would take, so the buttons do not move up against
            // the logo. A visible link uses 16dp plus 41dp of padding plus its own row height,
            // while this spacer gives 80dp.
            Spacer(modifier = Modifier.padding(top = 80.dp))
        }

        LoginButtonsColumn(
            platforms = platforms,
            resources = resources,
            onPlatformSelected = onPlatformSelected
        )
    }
}

/**
 * Draws buttons in the order of the array, so the caller decides their order, and a platform
 * listed twice draws twice. Each onClick passes a fixed enum constant to onPlatformSelected rather
 * than capturing the loop variable.
 */
@Composable
private fun LoginButtonsColumn(
    platforms: Array<LoginPlatform>,
    resources: Resources,
    onPlatformSelected: (LoginPlatform) -> Unit,
) {
    // Tighter spacing when many platforms are shown
    val isCompact = platforms.size >= 6
    // With 6 or more platforms isCompact is true, giving 10dp between items and 14dp of top
    // padding on the guest link. With 5 platforms these become 16dp and 22dp.
    Column(
        verticalArrangement = Arrangement.spacedBy(if (isCompact) 10.dp else 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        for (platform in platforms) {
            // Platform values not matched below fall into the empty else branch and draw nothing,
            // with no error.
            when (platform) {
                LoginPlatform.Google ->
                    GoogleLoginButton(
                        text = resources.getString(R.string.devplaysdk_socialauth_google),
                        onClick = { onPlatformSelected(LoginPlatform.Google) })

                LoginPlatform.GooglePlay ->
                    GooglePlayLoginButton(
                        text = resources.getString(R.string.devplaysdk_socialauth_googleplaygame),
                        onClick = { onPlatformSelected(LoginPlatform.GooglePlay) })

                LoginPlatform.Apple ->
                    AppleLoginButton(
                        text = resources.getString(R.string.devplaysdk_socialauth_apple),
                        onClick = { onPlatformSelected(LoginPlatform.Apple) })

                LoginPlatform.Facebook ->
                    FacebookLoginButton(
                        text = resources.getString(R.string.devplaysdk_socialauth_facebook),
                        onClick = { onPlatformSelected(LoginPlatform.Facebook) })

                LoginPlatform.SolveDex ->
                    EmailLoginButton(
                        text = resources.getString(R.string.devplaysdk_socialauth_email),
                        onClick = { onPlatformSelected(LoginPlatform.SolveDex) })

                LoginPlatform.Guest ->
                    GuestLoginButton(
                        text = resources.getString(R.string.devplaysdk_socialauth_guest),
                        isCompact = isCompact,
                        onClick = { onPlatformSelected(LoginPlatform.Guest) })

                else -> {}
            }
        }
    }
}

/**
 * Shared shell for every platform button except guest. Each caller supplies the icon, the label
 * and the colours. The default border is 1dp black at 20% alpha, and only the Apple button
 * replaces it.
 */
@Composable
private fun BaseRoundedButton(
    painter: Painter,
    text: String,
    backgroundColor: Color,
    textColor: Color,
    stroke: BorderStroke = BorderStroke(1.dp, Color.Black.copy(alpha = 0.2f)),
    onClick: () -> Unit = {}
) {
    // The fixed 280 by 40dp size means long labels cannot widen the button. The 9dp vertical
    // padding leaves 22dp of content height, which fits the 16dp icon.
    Button(
        onClick = onClick,
        modifier = Modifier.size(280.dp, 40.dp),
        shape = RoundedCornerShape(
            dimensionResource(com.melletia.solvedex.design.R.dimen.radiusExtraLarge)
        ),
        border = stroke,
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor),
        contentPadding = PaddingValues(
            horizontal = 12.dp,
            vertical = 9.dp
        ),
    ) {
        // The Box overlays two children. A full-width Row keeps the icon at the start edge, and
        // the Text sits centred over the whole width, so the label is centred on the button and
        // not pushed right by the icon.
        Box(contentAlignment = Alignment.Center) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(painter = painter, contentDescription = null, modifier = Modifier.size(16.dp))
            }
            Text(
                text = text,
                color = textColor,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = Typography.small
            )
        }
    }
}

@Composable
private fun GoogleLoginButton(
    text: String,
    onClick: () -> Unit,
) {
    BaseRoundedButton(
        painter = painterResource(R.drawable.icon_google_color),
        text = text,
        backgroundColor = colorResource(R.color.button_google_login),
        textColor = colorResource(com.melletia.solvedex.design.R.color.textEmphasis),
        onClick = onClick,
    )
}

@Composable
private fun GooglePlayLoginButton(
    text: String,
    onClick: () -> Unit,
) {
    // The CWC theme gets its own colour and every other theme uses the default. ThemeManager.type
    // is read while composing.
    val backgroundColor = when (ThemeManager.type) {
        ThemeType.CWC -> colorResource(R.color.button_google_play_login_cwc)
        else -> colorResource(R.color.button_google_play_login)
    }

    BaseRoundedButton(
        painter = painterResource(R.drawable.icon_googleplay_filled),
        text = text,
        backgroundColor = backgroundColor,
        textColor = colorResource(com.melletia.solvedex.design.R.color.textOverlayWhite),
        onClick = onClick,
    )
}

@Composable
private fun AppleLoginButton(
    text: String,
    onClick: () -> Unit,
) {
    // The only button that supplies its own stroke: 1dp white at 30% alpha instead of the default
    // dark border.
    BaseRoundedButton(
        painter = painterResource(R.drawable.icon_apple_white),
        text = text,
        backgroundColor = colorResource(R.color.button_apple_login),
        textColor = colorResource(com.melletia.solvedex.design.R.color.textOverlayWhite),
        stroke = BorderStroke(1.dp, Color.White.copy(alpha = 0.3f)),
        onClick = onClick,
    )
}

@Composable
private fun FacebookLoginButton(
    text: String,
    onClick: () -> Unit,
) {
    BaseRoundedButton(
        painter = painterResource(R.drawable.icon_facebook_white),
        text = text,
        backgroundColor = colorResource(R.color.button_facebook_login),
        textColor = colorResource(com.melletia.solvedex.design.R.color.textOverlayWhite),
        onClick = onClick,
    )
}

@Composable
private fun EmailLoginButton(
    text: String,
    onClick: () -> Unit,
) {
    // Same theme switch as the Google Play button, choosing between the two email colours.
    val backgroundColor = when (ThemeManager.type) {
        ThemeType.CWC -> colorResource(R.color.button_email_login_cwc)
        else -> colorResource(R.color.button_email_login)
    }

    BaseRoundedButton(
        painter = painterResource(R.drawable.icon_email_filled),
        text = text,
        backgroundColor = backgroundColor,
        textColor = colorResource(com.melletia.solvedex.design.R.color.textOverlayWhite),
        onClick = onClick,
    )
}

@Composable
private fun GuestLoginButton(
    text: String,
    isCompact: Boolean,
    onClick: () -> Unit,
) {
    // Drawn as a tappable text link rather than a button, so it ignores the 280dp width and the
    // rounded shape. The padding comes after clickable here, so the extra top space is inside the
    // tap area. UI tests that look up the "signin_guest" tag depend on that string.
    Text(
        text = text,
        modifier = Modifier
            .testTag("signin_guest")
            .clickable(onClick = onClick)
            .padding(
                top = if (isCompact) 14.dp else 22.dp
            ),
        color = colorResource(com.melletia.solvedex.design.R.color.textOverlayWhite),
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        style = Typography.xxSmall
    )
}

/**
 * Passes every LoginPlatform entry, so each branch of the platform switch that has a button
 * renders in the preview, together with the link.
 */
@Preview
@Composable
private fun GateviewPreview_Landscape() {
    Box(
        Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        GateView(
            isPortrait = false,
            allowedLoginPlatform = LoginPlatform.entries.toTypedArray(),
            showExistingAccountLogin = true,
        )
    }
}

/**
 * Same inputs as the landscape preview, but exercises the centred column layout.
 */
@Preview
@Composable
private fun GateviewPreview_Portrait() {
    Box(
        Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        GateView(
            isPortrait = true,
            allowedLoginPlatform = LoginPlatform.entries.toTypedArray(),
            showExistingAccountLogin = true,
        )
    }
}
