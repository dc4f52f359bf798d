/*
 * Stand-in for the carrier one-tap sign-in SDK: its authorization page. The stand-in never opens
 * it, since the service reports itself unavailable.
 */
package com.mobile.auth.gatewayauth

import android.app.Activity

class LoginAuthActivity : Activity()
