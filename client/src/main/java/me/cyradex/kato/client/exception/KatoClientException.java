/*
 * Unchecked exception the client throws when a remote error body cannot be read or parsed, keeping
 * the failure as its cause.
 */
package me.cyradex.kato.client.exception;

import me.cyradex.kato.common.exception.KatoException;

/**
 * 客户端异常
 * 无法读取或解析远程返回的异常信息时抛出
 */
public class KatoClientException extends KatoException {
    public KatoClientException(Throwable cause) {
        super(cause);
    }
}
