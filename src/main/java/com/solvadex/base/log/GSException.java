package com.solvadex.base.log;

/**
 * An error report built by GSExceptionManager; the message describes the failed request or page.
 */
public class GSException extends Exception {

    public GSException(String message) {
        super(message);
    }
}
