/*
 * Draws the login form in Compose and sends its events to LoginViewModel: text edits go to
 * updateId and updatePassword, and the button calls login. On first composition, tokenCheck is
 * tried. Everything the form shows comes from the collected uiState. Fields are disabled while
 * isLoading is true, and each error message appears under its field only while that field's error
 * flag is set. Both success callbacks navigate to the same main-screen route and clear the back
 * stack, so the user can reach the main screen either through a stored token or through a login.
 */
package com.qualevel.net2vpn.ui.login

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.qualevel.net2vpn.R
import com.qualevel.net2vpn.ui.common.APasswordTextField
import com.qualevel.net2vpn.ui.common.ATextButton
import com.qualevel.net2vpn.ui.common.ATextField
import com.qualevel.net2vpn.ui.theme.AtlasVPNTheme

object LoginScreen {
    /**
     * Route name used when navigating to this screen.
     */
    const val route = "login"
}

@Composable
fun LoginScreen( navController: NavController, model: LoginViewModel = hiltViewModel()){
    // collectAsState recomposes the screen whenever the view model emits a new LoginScreenState.
    val uiState by model.uiState.collectAsState()
    // Keyed on Unit, so it runs once when the screen enters composition and not on later
    // recompositions. A successful token check leaves the screen without the form being used.
    LaunchedEffect(Unit) {
        Log.d("Main","LoginScreen")
        model.tokenCheck{
            navController.navigate("mainScreen/{server}"){
                // popUpTo(0) pops the back stack entries before the main screen is pushed, so Back
                // does not return to login.
                popUpTo(0)
            }
        }
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 40.dp)
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Image(
            painter = painterResource(R.drawable.logo),
            contentDescription = null
        )
        Box(Modifier.height(6.dp))
        Text("Experience Freedom Online with Net2VPN", fontSize = 14.sp, color=Color(0xFF555555))
        Box(Modifier.height(8.dp))

        Row(
            modifier = Modifier.padding(bottom = 6.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each keystroke goes to the view model and comes back through uiState.id, so the
            // field shows only what the view model stored.
            ATextField(label = "ID",
                        isError = uiState.isIdError,
                        enabled = !uiState.isLoading,
                        maxLines = 1,
                        imeAction = ImeAction.Next,
                        value = uiState.id,
                        onValueChange = { model.updateId(it) }
            )
        }
        // The message row is added only while isIdError is true, which pushes the password row
        // down.
        if(uiState.isIdError){
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(2.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top) {
                Text(text = "아이디를 확인해 주세요.", fontSize = 12.sp, color= Color(0xFF84161A))
            }
        }

        Row(
            modifier = Modifier.padding(bottom = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The label and error flag are passed by position. ImeAction.Done marks this as the
            // last field after the ID field's Next.
            APasswordTextField(
                "PASSWORD",
                uiState.isPasswordError,
                enabled = !uiState.isLoading,
                maxLines = 1,
                imeAction = ImeAction.Done,
                value = uiState.password,
                onValueChange = { model.updatePassword(it) }
                )
        }
        if(uiState.isPasswordError){
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(2.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top) {
                Text(text = "패스워드를 확인해 주세요.", fontSize = 12.sp, color= Color(0xFF84161A))
            }
        }
        Box(Modifier.height(12.dp))
        // login gets the navigation as a callback, so the screen itself never decides whether the
        // credentials were accepted.
        ATextButton("Login", onClick=  {
            model.login{
                navController.navigate("mainScreen/{server}") {
                    popUpTo(0)
                }
            }
        })

    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF, device = Devices.PIXEL_4)
@Composable
fun previewLoginScreen(){
    // Wrapped in the app theme with a local nav controller; the model still comes from the default
    // hiltViewModel() argument.
    AtlasVPNTheme {
        LoginScreen(navController = rememberNavController( ))
    }
}
