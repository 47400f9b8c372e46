/*
 * Turns Feign error responses into exceptions: non-500 statuses go to Feign's default decoder,
 * while a 500 body is read as UTF-8 JSON into an ExceptionResult whose id names the server-side
 * exception class. constructException rebuilds that class when it can, and otherwise the message
 * is wrapped in a KatoException.
 */
package me.cyradex.kato.client;

import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Response;
import feign.Util;
import feign.codec.DecodeException;
import feign.codec.ErrorDecoder;

import me.cyradex.kato.client.exception.KatoClientException;
import me.cyradex.kato.common.ExceptionResult;
import me.cyradex.kato.common.exception.ExceptionExtraDataHolder;
import me.cyradex.kato.common.exception.ExceptionIdentify;
import me.cyradex.kato.common.exception.KatoException;

import org.springframework.http.HttpStatus;

public class KatoErrorDecoder implements ErrorDecoder {
    private final ObjectMapper mapper = new ObjectMapper();

    @Override
    public Exception decode(String methodKey, Response response) {
        if (response.status() != HttpStatus.INTERNAL_SERVER_ERROR.value()) {
            return new Default().decode(methodKey, response);
        }

        if (response.body() == null) {
            // A 500 with no body is thrown as a DecodeException instead of being returned.
            throw new DecodeException(response.status(), "无法获取异常的详细信息", response.request());
        }

        try {
            String bodyStr = Util.toString(response.body().asReader(Util.UTF_8));
            ExceptionResult exceptionResult = mapper.readValue(bodyStr, ExceptionResult.class);

            Exception exception = constructException(exceptionResult);
            // Null covers an unknown, unmarked or unconstructible class, so only the message
            // survives.
            if (exception == null) {
                return new KatoException(exceptionResult.getMessage());
            }

            //将异常对象转换成它的本源
            return exception instanceof RuntimeException ? exception : new KatoException(exception);

        } catch (Exception e) {
            // Catches read failures and malformed JSON, wrapping the cause in a
            // KatoClientException.
            return new KatoClientException(e);
        }
    }

    private Exception constructException(ExceptionResult result) {
        try {
            // The id is used as a fully qualified class name; an unknown name throws
            // ClassNotFoundException, which ends at the outer catch as null.
            Class<?> clazz = Class.forName(result.getId());
            //判断异常是否具有异常标记
            if (clazz.getAnnotation(ExceptionIdentify.class) == null) {
                // Only classes carrying ExceptionIdentify are instantiated, so other class names
                // in a response body are never constructed.
                return null;
            }

            //尝试构造异常
            Exception exception = null;
            // getConstructor finds only public constructors; a missing one, a failing constructor
            // or a failed cast leaves exception null.
            try {
                //尝试 new Exception(message)
                exception = (Exception) clazz.getConstructor(String.class).newInstance(result.getMessage());
            } catch (Exception ignored) {
            }

            if (exception == null) {
                try {
                    //尝试 new Exception()
                    exception = (Exception) clazz.getConstructor().newInstance();
                } catch (Exception ignored) {
                }
            }

            if (exception == null) {
                return null;
            }

            //尝试设置Data
            if (exception instanceof ExceptionExtraDataHolder) {
                ((ExceptionExtraDataHolder) exception).loadFromMap(result.getData());
            }

            return exception;
        } catch (Exception e) {
            return null;
        }
    }
}
