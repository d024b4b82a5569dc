/*
 * Shows a short toast on the given activity, then runs that activity's back-press handling.
 */
package com.norletor.widget.menu.impl

import android.app.Activity
import android.widget.Toast

class MenuExitClickProxy{
    fun callback(activity: Activity){
        Toast.makeText(activity, "退出菜单", Toast.LENGTH_SHORT).show()
        activity.onBackPressed()
    }
}
