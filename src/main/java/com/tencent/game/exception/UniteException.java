/*
 * Unchecked exception that pairs an error code with a message. ErrorUniteHandler toasts this
 * message in place of its generic network text.
 */
package com.tencent.game.exception;

/**
 * 后台返回的错误，code 为后台错误码，message 为后台给出的提示。
 */
public class UniteException extends RuntimeException {
    private final int code;

    public UniteException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
