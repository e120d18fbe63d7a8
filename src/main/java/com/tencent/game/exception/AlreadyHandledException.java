/*
 * Unchecked exception with no message that can wrap a cause.
 */
package com.tencent.game.exception;

public class AlreadyHandledException extends RuntimeException {
    public AlreadyHandledException() {
    }

    public AlreadyHandledException(Throwable cause) {
        super(cause);
    }
}
