// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served by Maven Central):
// the app only creates one for its activity (OrderDetailsActivity) and asks it nothing yet.
package com.tbruyelle.rxpermissions2

import androidx.fragment.app.FragmentActivity

class RxPermissions(private val activity: FragmentActivity)
