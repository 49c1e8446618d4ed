/*
 * A bare activity that logs its creation to stdout and shows the activity_collect layout.
 */
package com.soldador.masterapp.ui.home.jump

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.soldador.masterapp.R

class Test2Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("test2 onCreate");
        setContentView(R.layout.activity_collect)
    }
}
