/*
 * Extends KeyListener with one callback that receives a short and a packet.
 */
package unnamed;

/**
 * 接收来自遥控器的数据。
 */
public interface RemoteDataListener extends KeyListener {

    void onReceiveDataFromRemoter(short sub1, BasePacket packet);

}
