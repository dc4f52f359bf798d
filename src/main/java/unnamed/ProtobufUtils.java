/*
 * Holds one shared protobuf encoder, built once with EncoderConfigs.PROTO_CONFIG, and encodes any
 * object to bytes through it.
 */
package unnamed;

import com.google.firebase.encoders.proto.ProtobufEncoder;

public abstract class ProtobufUtils {
   
   public static final ProtobufEncoder ENCODER = ProtobufEncoder.builder().configureWith(EncoderConfigs.PROTO_CONFIG).build();
   
   public static byte[] encode(Object payload) {
      return ENCODER.encode(payload);
   }
   
}
