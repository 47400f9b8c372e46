package me.cyradex.kato.common.exception;

/**
 * 未声明的异常
 * <p>
 * kato执行远程调用时，检查到对方抛出的异常不在接口声明列表中，
 * 则对方抛出的异常将被包装为此异常。
 * 及时对方抛出的异常是RuntimeException
 * 调用者执行此代码时，就会知道对方的真实异常是什么
 */
public class KatoUndeclaredException extends KatoException {
    /**
     * The undeclared exception thrown remotely is passed on as the cause.
     */
    public KatoUndeclaredException(Throwable cause) {
        super(cause);
    }
}
