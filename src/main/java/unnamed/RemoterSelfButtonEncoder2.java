/*
 * Encodes a button setting as three bytes in the order key type, action type, function type. A
 * null setting encodes as three zero bytes. Each value is cast to a byte, so only its low 8 bits
 * are kept.
 */
package unnamed;

import com.torrelin.protocol.data.send.entity.RemoterSelfButton;

public final class RemoterSelfButtonEncoder2 implements Encoder {

    @Override
    public byte[] encode(Object remoterSelfButton) {
        return toBytes((RemoterSelfButton) remoterSelfButton);
    }

    public byte[] toBytes(RemoterSelfButton remoterSelfButton) {
        byte[] dataBytes = new byte[3];
        if (remoterSelfButton != null) {
            dataBytes[0] = remoterSelfButton.getKeyType().getValue();
            dataBytes[1] = remoterSelfButton.getActionType().getValue();
            dataBytes[2] = remoterSelfButton.getFunctionType().getValue();
        }
        return dataBytes;
    }
}
