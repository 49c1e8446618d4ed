/*
 * A Runnable whose run does nothing, for wherever a callback is required.
 */
package com.soldador.schoolmaster.ui.home

internal object NoOpRunnable : Runnable {
    override fun run() {

    }
}
