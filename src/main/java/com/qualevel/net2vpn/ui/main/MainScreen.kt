/*
 * Renders the main VPN dashboard from three flows of OVPNViewModel: uiState for remaining license
 * time, the selected server and connection time, vpnTraffic for upload and download rates, and
 * vpnStatus for the status string. On first entry it asks the model to check expiry and then to
 * load the selected server, so those uiState fields fill in after the first frame. Every control
 * that changes the session depends on the status string being "NOPROCESS": the logout icon, the
 * tap on the server card and the start button appear or act only then, and any other status shows
 * the stop button instead. The model holds all the state; the screen keeps nothing besides the
 * collected State holders.
 */
package com.qualevel.net2vpn.ui.main

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccessTimeFilled
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Logout
import androidx.compose.material.icons.rounded.Router
import androidx.compose.material.icons.rounded.SwapVert
import androidx.compose.material.icons.rounded.Upload
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.qualevel.net2vpn.R
import com.qualevel.net2vpn.ui.common.ATextButton
import com.qualevel.net2vpn.ui.common.clickableWithoutRipple
import com.qualevel.net2vpn.ui.theme.primaryColor

/**
 * Kotlin lets this object and the composable function below share the name MainScreen, so
 * MainScreen.route reads this constant while MainScreen(...) calls the function. The {server}
 * segment is a navigation argument slot, yet the composable takes no server parameter and reads
 * the chosen server from model.uiState after loadSelectedServer.
 */
object MainScreen {
    const val route = "mainScreen/{server}"
}

/**
 * With no model passed, viewModel() returns the OVPNViewModel held by the nearest
 * ViewModelStoreOwner and creates it on first use, so other composables calling viewModel() under
 * the same owner see the same instance and the same flows.
 */
@Composable
fun MainScreen(
    model: OVPNViewModel = viewModel(),
    navController: NavController
) {

    // Each collectAsState keeps the latest flow value in a Compose State, and every .value read
    // below subscribes this composable, so a new emission triggers recomposition. vpnTraffic can
    // hold null, which the traffic cards handle with ?: placeholders.
    val uiState = model.uiState.collectAsState()
    val vpnTraffic = model.vpnTraffic.collectAsState()
    val vpnStatus = model.vpnStatus.collectAsState()

    // Captured during composition because LocalContext can only be read there; the start button's
    // click lambda uses it later for the toast.
    val context = LocalContext.current

    // Keyed on Unit, this effect runs once each time MainScreen enters composition and not on
    // recomposition; navigating away and back runs it again. checkExpired gets an empty callback,
    // so whatever it reports through that lambda is dropped here, and loadSelectedServer is called
    // after it in the same coroutine.
    LaunchedEffect(Unit) {
        model.checkExpired { }
        model.loadSelectedServer()
    }

    Column(
        Modifier
            .padding(horizontal = 20.dp, vertical = 20.dp)
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(12.dp))

        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.width(128.dp)
            )
        }

        Spacer(Modifier.height(32.dp))

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            ElevatedCard (
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Column(
                    Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = "남은 기간",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )
                        // The weighted spacer takes all the width left in the row and pushes the
                        // logout icon to the far end, opposite the label.
                        Spacer(Modifier.weight(1f))
                        // Logout is offered only while the status string is exactly "NOPROCESS";
                        // for any other value the icon is not composed at all, so it cannot be
                        // tapped.
                        if(vpnStatus.value.status == "NOPROCESS") {
                            Icon(
                                imageVector = Icons.Rounded.Logout,
                                contentDescription = "",
                                // The stored user is deleted before navigating to "login", which
                                // then opens with no token stored.
                                modifier = Modifier.size(16.dp).clickableWithoutRipple(
                                    LogoutAndNavigate(model, navController)
                                ),
                                tint = primaryColor
                            )
                        }
                    }

                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 32.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // A null restTime is shown as the license-expired message instead of an
                        // empty line.
                        Text(
                            text = uiState.value.restTime ?: "라이센스 기간이 만료 되었습니다.",
                            color = Color(0xFF444444),
                            fontSize = 18.sp,
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(16.dp))

        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            // The whole card is the click target, and the arrow composed further down uses the
            // same status condition as the navigation, so the arrow and the working tap appear
            // together.
            ElevatedCard (
                modifier = Modifier.fillMaxWidth().clickableWithoutRipple {
                    // The status is read inside the click lambda, so the check uses its value at
                    // tap time; under any status other than "NOPROCESS" the tap does nothing and
                    // the server list cannot be opened.
                    if(vpnStatus.value.status == "NOPROCESS") {
                        navController.navigate("server_list")
                    }
                },
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Row(
                    Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Router,
                        contentDescription = "",
                        modifier = Modifier.size(32.dp),
                        tint = primaryColor
                    )

                    Spacer(Modifier.width(16.dp))

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Server:",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )

                        // With no selectedServer yet, for example before loadSelectedServer has
                        // filled it in, a prompt to choose a server is shown instead of a name.
                        val name = uiState.value.selectedServer?.name ?: "서버를 선택해 주세요."
                        // The name is greyed out under the same condition that disables the card's
                        // tap, and long names are cut after two lines with an ellipsis.
                        Text(
                            text = name,
                            color = if(vpnStatus.value.status == "NOPROCESS") Color(0xFF444444) else Color.Gray,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }

                    Spacer(Modifier.weight(1f))
                    if(vpnStatus.value.status == "NOPROCESS") {
                        Icon(
                            imageVector = Icons.Rounded.KeyboardArrowRight,
                            contentDescription = "",
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
            }
        }

        Box(Modifier.height(12.dp))

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The two cards carry equal weight, so they split the row width left after the 4 dp
            // gap: with 320 dp of row width each card gets (320 - 4) / 2 = 158 dp, whatever the
            // length of its text.
            ElevatedCard (
                modifier = Modifier.weight(0.5f),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Row(
                    Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        imageVector = Icons.Rounded.AccessTimeFilled,
                        contentDescription = "",
                        modifier = Modifier.height(32.dp).width(32.dp),
                        tint = primaryColor
                    )

                    Box(Modifier.width(16.dp))

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Time",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )

                        // Until uiState has a connectedTime, the card shows 00:00.
                        Text(
                            text = uiState.value.connectedTime ?: "00:00",
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }

            Box(Modifier.width(4.dp))

            ElevatedCard (
                modifier = Modifier.weight(0.5f),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Row(
                    Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        imageVector = Icons.Rounded.SwapVert,
                        contentDescription = "",
                        modifier = Modifier.height(32.dp).width(32.dp),
                        tint = primaryColor
                    )

                    Box(Modifier.width(16.dp))

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Status",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )

                        // The raw status string is shown unchanged, so "NOPROCESS" itself appears
                        // here whenever the start button is visible.
                        Text(
                            text = vpnStatus.value.status,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }

        Box(Modifier.height(4.dp))

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            ElevatedCard (
                modifier = Modifier.weight(0.5f),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Row(
                    Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Upload,
                        contentDescription = "",
                        modifier = Modifier.height(32.dp).width(32.dp),
                        tint = primaryColor
                    )

                    Box(Modifier.width(16.dp))

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Upload",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )

                        // This placeholder applies only while the whole vpnTraffic value is null;
                        // once a VPNTraffic is emitted, its own fields, including their defaults,
                        // are shown.
                        Text(
                            text = vpnTraffic.value?.upTraffic ?: "0.0 bit/s",
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }
            }

            Box(Modifier.width(4.dp))

            ElevatedCard (
                modifier = Modifier.weight(0.5f),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Row(
                    Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Download,
                        contentDescription = "",
                        modifier = Modifier.height(32.dp).width(32.dp),
                        tint = primaryColor
                    )

                    Box(Modifier.width(16.dp))

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Download",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )

                        // Same null handling as the upload card, reading downTraffic instead.
                        Text(
                            text = vpnTraffic.value?.downTraffic ?: "0.0 bit/s",
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }
            }
        }

        // The weighted Box takes all the spare height in the column and pins the button block to
        // the bottom; this works because the column has a bounded height from fillMaxHeight.
        Box(Modifier.weight(1f))

        // Exactly one button is composed: start when the status is "NOPROCESS", and stop for every
        // other status string, including any value the screen does not otherwise check for.
        if(vpnStatus.value.status == "NOPROCESS") {
            ATextButton("VPN START") {
                // connectVPN reports problems through this callback; its message is shown as a
                // short toast.
                model.connectVPN {
                    Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // disconnectVPN is passed as a bound function reference, so a click calls it directly
            // on this model without a wrapping lambda.
            ATextButton("STOP", true, Color(0xFFC4464A), model::disconnectVPN)
        }

        Box(Modifier.height(20.dp))
    }

}
