package com.solvadex.net

interface ICallbackErrorListener {
    /**
     * Receives the failure cause (null when the server answered with an error status), the requested URL, an error code and a message.
     */
    fun onError(throwable: Throwable?, url: String, errorCode: String, message: String)
}
