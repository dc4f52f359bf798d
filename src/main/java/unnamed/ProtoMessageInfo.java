/*
 * Wraps a default instance, an info string and an object array as message-layout metadata, and
 * derives an int of flags from the start of the info string. Bit value 1 of the flags selects
 * PROTO2 over PROTO3, and bit value 2 marks the metadata as ready.
 */
package unnamed;

/** 描述消息结构布局的元数据结构，主要组成为 {@link #info} 对应的字符串和 {@link #objects} 对应的对象数组 */
public final class ProtoMessageInfo implements CameraStatusSource {
  public final int flags;                    // 标志位，包含语法版本和状态信息
  public final MessageInfoBase defaultInstance; // 关联的默认实例对象
  public final String info;                  // 元数据描述字符串
  public final Object[] objects;             // 辅助对象数组

  // 构造函数：初始化消息元数据，解析标志位用于确定proto3/proto2和初始化状态
  public ProtoMessageInfo(MessageInfoBase defaultInstance, String info, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;
    char first = info.charAt(0);  // 解析第一个字符获取标志位
    // Chars from 0xD800 upward carry 13 bits each and mean more chars follow; the first char below
    // 0xD800 ends the value. For example, 0xE001 followed by 0x0002 gives 1 | (2 << 13) = 0x4001.
    // An empty string or an unterminated run throws.
    if (first < '\ud800') {
      this.flags = first;  // 单字符标志位直接使用
    } else {
      int bottomChunk = first & 0x1fff;  // 提取13位标准位
      int shift = 13;  // 位移量从13位开始
      int index = 1;
      for (; ; ) {
        char currentChar = info.charAt(index);  // 读取后续字符
        if (currentChar < '\ud800') {
          bottomChunk |= currentChar << shift;  // 逐段解析长标志值
          break;
        }
        bottomChunk |= (currentChar & 0x1fff) << shift;
        shift += 13;  // 每段13位扩展
        index++;
      }
      flags = bottomChunk;  // 组合计算最终标志值
    }
  }

  @Override
  public boolean isReady() {
    return (flags & 2) == 2;
  }

  /** 返回底层默认实例对象 */
  @Override
  public MessageInfoBase getState() {
    return defaultInstance;
  }

  @Override
  public ProtoSyntax getInfo() {
    return (flags & 1) == 1 ? ProtoSyntax.PROTO2 : ProtoSyntax.PROTO3;
  }

  public Object[] getObjects() {
    return objects;
  }

  public String getInfo2() {
    return info;
  }
}
