/*
 * Compose screen that lists this device's saved logins under the logo and title, in a column 280
 * dp wide when isScreenVertical and 360 dp otherwise. It holds no state and hands every action
 * back through a callback. A row tap passes platform, id, e-mail and canAutoLogin, in the same
 * order as LoginInteractor.startDeviceIdpLogin. The delete text passes the id, and the last line
 * asks for another account.
 */
package com.solvedex.auth.presentation.view

import android.content.res.Resources
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solvedex.auth.R
import com.solvedex.auth.domain.model.LoginPlatform
import com.solvedex.auth.presentation.data.DeviceIdpLoginUiData
import com.solvedex.auth.presentation.data.LastLoginDateType
import com.melletia.solvedex.design.foundation.Typography

/**
 * This device's previous accounts: each row shows the platform's icon, the e-mail and the last login;
 * tapping a row logs in with it, its delete button removes it, and the last line goes to the gate.
 */
@Composable
fun DeviceIdpView(
    isScreenVertical: Boolean,
    idpList: List<DeviceIdpLoginUiData>,
    resources: Resources,
    onNewAccountLoginClicked: () -> Unit,
    onPastAccountLoginClicked: (LoginPlatform, Long, String, Boolean) -> Unit,
    onDeleteButtonClicked: (Long) -> Unit,
) {
    Column(
        modifier = Modifier.width(if (isScreenVertical) 280.dp else 360.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painter = painterResource(R.drawable.logo_solvedex_white), contentDescription = null, modifier = Modifier.width(160.dp))
        Text(
            text = resources.getString(R.string.solvedex_deviceidp_title),
            color = colorResource(com.melletia.solvedex.design.R.color.textOverlayWhite),
            fontWeight = FontWeight.Bold,
            style = Typography.small,
        )
        // One card per entry, with the id in test tags such as device_idp_42; duplicate ids would
        // give duplicate tags.
        for (idp in idpList) {
            // The whole card is clickable, so a tap anywhere on it except the delete text starts
            // that account's login.
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = colorResource(com.melletia.solvedex.design.R.color.backgroundBase),
                modifier = Modifier
                    .testTag("device_idp_${idp.id}")
                    .clickable { onPastAccountLoginClicked(idp.loginWith, idp.id, idp.email, idp.canAutoLogin) },
            ) {
                Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Image(painter = painterResource(iconOf(idp.loginWith)), contentDescription = null, modifier = Modifier.size(20.dp))
                    // weight(1f) gives the text column whatever space the icon and delete text
                    // leave, which pushes the delete text to the right edge.
                    Column(modifier = Modifier.weight(1f).padding(horizontal = 10.dp)) {
                        Text(
                            text = idp.email,
                            color = colorResource(com.melletia.solvedex.design.R.color.textEmphasis),
                            fontWeight = FontWeight.SemiBold,
                            style = Typography.small,
                        )
                        Text(
                            text = lastLoginText(idp.date, resources),
                            color = colorResource(com.melletia.solvedex.design.R.color.textTertiary),
                            style = Typography.xxSmall,
                        )
                    }
                    // Its own clickable takes taps on the delete text, so those taps remove the
                    // entry instead of logging in.
                    Text(
                        text = resources.getString(R.string.solvedex_deviceidp_delete),
                        color = colorResource(com.melletia.solvedex.design.R.color.textTertiary),
                        style = Typography.xxSmall,
                        modifier = Modifier.testTag("device_idp_delete_${idp.id}").clickable { onDeleteButtonClicked(idp.id) },
                    )
                }
            }
        }
        // padding comes after clickable, so the 12 dp top gap is part of the tappable area.
        Text(
            text = resources.getString(R.string.solvedex_deviceidp_another_account),
            color = colorResource(com.melletia.solvedex.design.R.color.textOverlayWhite),
            fontWeight = FontWeight.SemiBold,
            style = Typography.xxSmall,
            modifier = Modifier.testTag("device_idp_new_account").clickable(onClick = onNewAccountLoginClicked).padding(top = 12.dp),
        )
    }
}

/**
 * Any other platform, such as SolveDex or Guest, gets the e-mail icon.
 */
private fun iconOf(platform: LoginPlatform): Int = when (platform) {
    LoginPlatform.Google -> R.drawable.icon_google_color
    LoginPlatform.GooglePlay -> R.drawable.icon_googleplay_filled
    LoginPlatform.Apple -> R.drawable.icon_apple_white
    LoginPlatform.Facebook -> R.drawable.icon_facebook_white
    else -> R.drawable.icon_email_filled
}

/**
 * Each date case fills its own string resource; for example, DaysAgo(3) formats
 * solvedex_deviceidp_last_login_days with 3, and YearsAgo passes its date text unchanged.
 */
private fun lastLoginText(date: LastLoginDateType, resources: Resources): String = when (date) {
    is LastLoginDateType.Today -> resources.getString(R.string.solvedex_deviceidp_last_login_today)
    is LastLoginDateType.DaysAgo -> resources.getString(R.string.solvedex_deviceidp_last_login_days, date.days)
    is LastLoginDateType.MonthsAgo -> resources.getString(R.string.solvedex_deviceidp_last_login_months, date.months)
    is LastLoginDateType.YearsAgo -> resources.getString(R.string.solvedex_deviceidp_last_login_date, date.date)
}
