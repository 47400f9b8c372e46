package me.cyradex.kato.common.exception;

import java.util.Map;

/**
 * 异常额外数据持有者
 * 实现此接口，使得异常实现跨节点时携带额外数据传输
 */
public interface ExceptionExtraDataHolder {
    /**
     * 从此异常实例，获取需要转移的额外数据
     * 此函数返回的map，务必确保会被网络序列化后能正常还原
     */
    Map<String, Object> toMap();

    /**
     * 将从异常消息中提取出的额外数据，装载到此异常实例的属性中去
     */
    void loadFromMap(Map<String, Object> map);
}
