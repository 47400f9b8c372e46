/*
 * Unchecked exception thrown when the remote exception is not rebuilt as its own class.
 */
package me.cyradex.kato.common.exception;

/**
 * kato异常
 * 远程调用中还原异常时使用的非受检异常，受检异常被包装为它的cause
 */
public class KatoException extends RuntimeException {
    public KatoException(String message) {
        super(message);
    }

    public KatoException(Throwable cause) {
        super(cause);
    }
}
