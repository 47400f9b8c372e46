package me.cyradex.kato.common.exception;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记异常类
 * 标记后可以使得异常支持继承关系跨节点还原
 */
@Target(ElementType.TYPE)// 注解范围：类、接口
@Retention(RetentionPolicy.RUNTIME)// 注解保留到运行时
@Inherited
public @interface ExceptionIdentify {
}
