/*
 * Turns the URI from an external link into a screen launch. A logged-in user gets the Intent that
 * JumpUtils.parseIntent builds from the URI text, and anyone else gets the login screen. The
 * chosen Intent starts in a new task: directly if MainActivity is already running, otherwise
 * behind its declared parent stack. The "start" extra tells the target which of these happened.
 * Once a URI is present, the activity finishes itself on every path, including failures.
 */
package com.soldador.masterapp.ui.home.jump

import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.ui.MainActivity
import com.soldador.masterapp.ui.login.LoginActivity
import com.soldador.masterapp.utils.ViewUtil

/**
 * 解析 Scheme 跳转链接并打开对应页面，未登录时打开登录页
 */
class IntentParseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the launching Intent has no data URI, this block is skipped and the activity stays
        // open.
        intent.data?.let { uri ->
            try {
                val intent = if (UserManager.get().isLogin) {
                    JumpUtils.parseIntent(this, uri.toString(), null)
                } else {
                    Intent(this, LoginActivity::class.java)
                }
                // parseIntent returns a nullable Intent; null means no target was resolved, so the
                // activity closes without launching anything.
                if (intent == null) {
                    finish()
                    return
                }

                //以新任务栈的方式启动跳转的Activity
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (ViewUtil.isLaunchedActivity(this, MainActivity::class.java)) {
                    //主页已启动，直接打开跳转页面，设置start=false
                    intent.putExtra("start", false)
                    this.startActivity(intent)
                } else {
                    //如果没有启动，则先启动父级页面，再启动跳转后的Activity
                    intent.putExtra("start", true)
                    // addParentStack reads the parent chain declared for the target's component,
                    // so pressing back from the target walks through those parents instead of
                    // leaving the app.
                    TaskStackBuilder.create(this)
                        .addParentStack(intent.component)
                        .addNextIntent(intent)
                        .startActivities()
                }
                finish()
            } catch (e: Exception) {
                // Any exception from parsing or launching is printed, and the activity still
                // closes.
                e.printStackTrace()
                finish()
            }
        }
    }
}
