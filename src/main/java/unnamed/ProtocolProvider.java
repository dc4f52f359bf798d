package unnamed;

/**
 * 提供协议定义。
 */
public interface ProtocolProvider {
    /**
     * 返回当前提供者使用的协议定义。
     *
     * @return 协议定义
     */
    ProtocolDefinition protocol();
}
