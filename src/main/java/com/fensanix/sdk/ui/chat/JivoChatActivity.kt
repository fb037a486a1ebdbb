/*
 * Hosts the chat fragment in the activity's content view.
 */
package com.fensanix.sdk.ui.chat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class JivoChatActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, JivoChatFragment()).commit()
        }
    }
}
