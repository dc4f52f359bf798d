/*
 * Parses, holds, sizes and writes a protocol-buffer-style message with four int32 fields (numbers
 * 1, 2, 5, 6) and two nested ProtoSource messages (numbers 3, 4), plus extensions and unknown
 * bytes. The parsing constructor reads tags from a ProtoInput, records each field it sees in the
 * shared bits mask, and keeps unrecognised data as raw bytes. isInitialized, getSerializedSize and
 * writeTo all consult that mask, and each memoizes its result in a field. The nested Builder
 * gathers values under its own bitField mask, buildPartial copies them into a new message, and
 * mergeFrom combines messages field by field.
 */
package unnamed;

import java.io.IOException;

final public class ProtoMessage extends LiteMessage.ExtendableMessage implements MessageAccessor {
    /**
     * Reads fields until tag 0 or an unhandled tag. Each known tag sets its bit in bits and stores
     * the value, and a later scalar of the same field overwrites an earlier one.
     */
    public ProtoMessage(ProtoInput input, ExtensionLookup extensionRegistry) throws InvalidProtoException {
        //设置属性初始默认值
        this.initFields();
        // Buffer that parseUnknownField writes unrecognised fields into. Its bytes become
        // unknownFields.
        ByteSequence.Output builder = ByteSequence.newOutput();
        ProtoOutput output = ProtoOutput.newInstance(builder, 1);
        boolean done = false;
        try {
            while (done == false) {
                int tag = input.readTag();
                // A tag of 0 marks the end of input.
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    bits |= 0x00000001;
                    firstValue = input.readInt32();
                } else if (tag == 16) {
                    bits |= 0x00000002;
                    secondValue = input.readInt32();
                } else if (tag == 26) {
                    ProtoSource.Builder modelDataBuilder = null;
                    // If field 3 appeared before, the new occurrence is merged into the earlier
                    // one rather than replacing it, as with embedded messages that repeat on the
                    // wire.
                    if (((bits & 0x00000004) == 0x00000004)) {
                        modelDataBuilder = thirdMessage.toBuilder();
                    }
                    thirdMessage = (ProtoSource) input.readMessage(ProtoSource.PARSER, extensionRegistry);
                    if (modelDataBuilder != null) {
                        modelDataBuilder.mergeFrom(thirdMessage);
                        thirdMessage = modelDataBuilder.buildPartial();
                    }
                    bits |= 0x00000004;
                } else if (tag == 34) {
                    ProtoSource.Builder modelDataBuilder = null;
                    if (((bits & 0x00000010) == 0x00000010)) {
                        modelDataBuilder = fourthMessage.toBuilder();
                    }
                    fourthMessage = (ProtoSource) input.readMessage(ProtoSource.PARSER, extensionRegistry);
                    if (modelDataBuilder != null) {
                        modelDataBuilder.mergeFrom(fourthMessage);
                        fourthMessage = modelDataBuilder.buildPartial();
                    }
                    bits |= 0x00000010;
                } else if (tag == 40) {
                    // Field 5 uses bit 0x08 and field 4 uses 0x10. Every check of bits and
                    // bitField in this class follows that same mapping.
                    bits |= 0x00000008;
                    fifthValue = input.readInt32();
                } else if (tag == 48) {
                    bits |= 0x00000020;
                    sixthValue = input.readInt32();
                } else if (parseUnknownField(input, output, extensionRegistry, tag)) {
                    //处理扩展
                } else {
                    // parseUnknownField returned false, so parsing stops here without an error.
                    done = true;
                }
            }
        } catch (InvalidProtoException e) {
            // Attaches this partly built message so callers can still read what was parsed.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtoException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            try {
                // A flush failure is ignored so that the inner finally still records whatever
                // unknown bytes were buffered.
                output.flush();
            } catch (IOException e) {
            } finally {
                // Runs on both success and failure, so an unfinished message still has its unknown
                // bytes.
                unknownFields = builder.toByteSequence();
            }
            makeExtensionsImmutable();
        }
    }

    /**
     * Takes the unknown fields from the builder. buildPartial then fills in the values and bits.
     */
    public ProtoMessage(LiteMessage.ExtendableBuilder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Leaves every field at its Java default, so both nested messages stay null until initFields
     * runs, as the static block does for defaultInstance.
     */
    public ProtoMessage(boolean noInit) {
        this.unknownFields = ByteSequence.EMPTY;
    }

    public static ProtoMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public ProtoMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final ByteSequence unknownFields;

    public static final ProtoMessage defaultInstance;

    static {
        defaultInstance = new ProtoMessage(true);
        defaultInstance.initFields();
    }

    /**
     * Every parse through PARSER runs the parsing constructor and returns the message without an
     * isInitialized check.
     */
    public static MessageParser PARSER =
            new AbstractMessageParser<ProtoMessage>() {
                @Override
                public ProtoMessage parsePartialFrom(
                        ProtoInput input,
                        ExtensionLookup extensionRegistry)
                        throws InvalidProtoException {
                    return new ProtoMessage(input, extensionRegistry);
                }
            };

    /**
     * Presence mask: 0x01 field 1, 0x02 field 2, 0x04 field 3, 0x08 field 5, 0x10 field 4, 0x20
     * field 6.
     */
    public int bits;
    public static final int FIRST_VALUE_FIELD_NUMBER = 1;
    public int firstValue;

    //第1个int属性：
    public int getFirstValue() {
        return firstValue;
    }

    public static final int SECOND_VALUE_FIELD_NUMBER = 2;
    public int secondValue;

    //第2个int属性：
    public int getSecondValue() {
        return secondValue;
    }

    public static final int THIRD_MESSAGE_FIELD_NUMBER = 3;
    public ProtoSource thirdMessage;

    //第3个proto类属性：
    public ProtoSource getThirdMessage() {
        return thirdMessage;
    }

    public static final int FIFTH_VALUE_FIELD_NUMBER = 5;
    public int fifthValue;

    //第5个int属性：
    public int getFifthValue() {
        return fifthValue;
    }

    public static final int FOURTH_MESSAGE_FIELD_NUMBER = 4;
    public ProtoSource fourthMessage;

    //第4个proto类属性：
    public ProtoSource getFourthMessage() {
        return fourthMessage;
    }

    public static final int SIXTH_VALUE_FIELD_NUMBER = 6;
    public int sixthValue;

    //第6个int属性：
    public int getSixthValue() {
        return sixthValue;
    }

    public boolean hasFirstValue() {
        return ((bits & 0x00000001) == 0x00000001);
    }

    public boolean hasSecondValue() {
        return ((bits & 0x00000002) == 0x00000002);
    }

    public boolean hasThirdMessage() {
        return ((bits & 0x00000004) == 0x00000004);
    }

    public boolean hasFifthValue() {
        return ((bits & 0x00000008) == 0x00000008);
    }

    public boolean hasFourthMessage() {
        return ((bits & 0x00000010) == 0x00000010);
    }

    public boolean hasSixthValue() {
        return ((bits & 0x00000020) == 0x00000020);
    }

    private void initFields() {
        //设置默认的第1个数：
        firstValue = 0;
        //设置默认的第2个数：
        secondValue = 0;
        //设置默认的第3个数complex proto：
        thirdMessage = ProtoSource.getDefaultInstance();
        //设置默认的第5个数：
        fifthValue = 0;
        //设置默认的第4个数complex proto：
        fourthMessage = ProtoSource.getDefaultInstance();
        //设置默认的第6个数：
        sixthValue = 0;
    }

    /**
     * Cache for isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    public byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        //firstValue 属性是非required的
        if (!hasSecondValue()) {
            // Field 2 is the only scalar that must be present. A message without it is never
            // initialized.
            memoizedIsInitialized = 0;
            return false;
        }
        // Nested messages are checked only when present. An absent one is not checked at all.
        if (hasThirdMessage()) {
            if (!getThirdMessage().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        //fifthValue 属性是非required的
        if (hasFourthMessage()) {
            if (!getFourthMessage().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        //sixthValue 属性是非required的
        if (!extensionsAreInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(ProtoOutput output) {
        // Computes and caches the size before any bytes are written. The returned value itself is
        // not used here.
        getSerializedSize();
        LiteMessage.ExtendableMessage.ExtensionWriter extensionWriter = newExtensionWriter();
        if (((bits & 0x00000001) == 0x00000001)) {
            output.writeInt32(FIRST_VALUE_FIELD_NUMBER, firstValue);
        }
        if (((bits & 0x00000002) == 0x00000002)) {
            output.writeInt32(SECOND_VALUE_FIELD_NUMBER, secondValue);
        }
        if (((bits & 0x00000004) == 0x00000004)) {
            output.writeMessage(THIRD_MESSAGE_FIELD_NUMBER, thirdMessage);
        }
        // Fields go out in field-number order, so field 4 (bit 0x10) is written before field 5
        // (bit 0x08).
        if (((bits & 0x00000010) == 0x00000010)) {
            output.writeMessage(FOURTH_MESSAGE_FIELD_NUMBER, fourthMessage);
        }
        if (((bits & 0x00000008) == 0x00000008)) {
            output.writeInt32(FIFTH_VALUE_FIELD_NUMBER, fifthValue);
        }
        if (((bits & 0x00000020) == 0x00000020)) {
            output.writeInt32(SIXTH_VALUE_FIELD_NUMBER, sixthValue);
        }
        // Extensions follow the known fields, with 200 as the limit passed to the writer, and the
        // kept unknown bytes go last, unchanged.
        extensionWriter.writeUntil(200, output);
        output.writeRawBytes(unknownFields);
    }

    /**
     * -1 means not yet computed. Once set, the value is returned as is, and nothing in this class
     * resets it when the public fields change.
     */
    public int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (((bits & 0x00000001) == 0x00000001)) {
            size += ProtoOutput
                    .computeInt32Size(FIRST_VALUE_FIELD_NUMBER, firstValue);
        }
        if (((bits & 0x00000002) == 0x00000002)) {
            size += ProtoOutput
                    .computeInt32Size(SECOND_VALUE_FIELD_NUMBER, secondValue);
        }
        if (((bits & 0x00000004) == 0x00000004)) {
            size +=ProtoOutput
                    .computeMessageSize(THIRD_MESSAGE_FIELD_NUMBER, thirdMessage);
        }
        if (((bits & 0x00000010) == 0x00000010)) {
            size += ProtoOutput
                    .computeMessageSize(FOURTH_MESSAGE_FIELD_NUMBER, fourthMessage);
        }
        if (((bits & 0x00000008) == 0x00000008)) {
            size += ProtoOutput
                    .computeInt32Size(FIFTH_VALUE_FIELD_NUMBER, fifthValue);
        }
        if (((bits & 0x00000020) == 0x00000020)) {
            size += ProtoOutput
                    .computeInt32Size(SIXTH_VALUE_FIELD_NUMBER, sixthValue);
        }
        size += extensionsSerializedSize();
        // Unknown bytes count at their raw length because writeTo copies them unchanged.
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() { return Builder.create(); }
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ProtoMessage prototype) {
        // Starts from a fresh builder with the prototype merged in, so only the fields set on the
        // prototype are copied.
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart of the message: setters and merge methods set bits in bitField, and
     * buildPartial or build turns that state into a new ProtoMessage.
     */
    public static final class Builder extends LiteMessage.ExtendableBuilder
            implements MessageAccessor {

        // Construct using ProtoMessage.newBuilder()
        public Builder() {
            this.initialize();
        }

        private void initialize() {}

        public static Builder create() {
            return new Builder();
        }

        @Override
        public Builder clone() {
            // Copies by building a partial message and merging it into a new builder, so only set
            // fields carry over.
            return create().mergeFrom(buildPartial());
        }

        @Override
        public ProtoMessage build() {
            ProtoMessage result = buildPartial();
            // Fails when field 2 is unset or a nested message that is present is not initialized.
            if (!result.isInitialized()) {
                throw AbstractLiteMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        public ProtoMessage buildPartial() {
            // The new message takes the builder's unknown fields through the builder constructor.
            ProtoMessage result = new ProtoMessage(this);
            Builder builder = this;
            // Values are copied whether or not they were set, and only the bits decide which ones
            // count as present. The bit positions map one to one, so to_bitField0_ ends equal to
            // from_bitField0_ within the six bits.
            int from_bitField0_ = builder.bitField;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.firstValue = builder.firstValue;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.secondValue = builder.secondValue;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.thirdMessage = builder.thirdMessage;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.fifthValue = builder.fifthValue;
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000010;
            }
            result.fourthMessage = builder.fourthMessage;
            if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                to_bitField0_ |= 0x00000020;
            }
            result.sixthValue = builder.sixthValue;
            result.bits = to_bitField0_;
            return result;
        }

        @Override
        public LiteMessage.Builder mergeFrom(LiteMessage other) {
            return this.mergeFrom((ProtoMessage) other);
        }

        @Override
        public Builder mergeFrom(ProtoInput input,
                                 ExtensionLookup extensionRegistry)
                throws InvalidProtoException {
            ProtoMessage parsedMessage = null;
            try {
                parsedMessage = (ProtoMessage) PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtoException e) {
                // On a parse error the partial message is taken from the exception, and the
                // finally block still merges it in before the exception goes on.
                parsedMessage = (ProtoMessage) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Presence mask with the same bit mapping as ProtoMessage.bits.
         */
        public int bitField;

        //绑定firstValue属性的setter：
        public Builder setFirstValue(int value) {
            bitField |= 0x00000001;
            firstValue = value;

            return this;
        }

        public int firstValue;

        public Builder setSecondValue(int value) {
            bitField |= 0x00000002;
            secondValue = value;

            return this;
        }

        public int secondValue;

        public Builder mergeThirdMessage(ProtoSource value) {
            // Merges into the current field 3 only when it was set and is not the shared default
            // instance. Otherwise value replaces it.
            if (((bitField & 0x00000004) == 0x00000004) &&
                    thirdMessage != ProtoSource.getDefaultInstance()) {
                thirdMessage =
                        ProtoSource.newBuilder(thirdMessage).mergeFrom(value).buildPartial();
            } else {
                thirdMessage = value;
            }
            bitField |= 0x00000004;

            return this;
        }

        /**
         * Starts as the shared default instance, which the identity check in mergeThirdMessage
         * relies on.
         */
        public ProtoSource thirdMessage = ProtoSource.getDefaultInstance();

        public Builder setFifthValue(int value) {
            bitField |= 0x00000008;
            fifthValue = value;

            return this;
        }

        public int fifthValue;

        public Builder mergeFourthMessage(ProtoSource value) {
            if (((bitField & 0x00000010) == 0x00000010) &&
                    fourthMessage != ProtoSource.getDefaultInstance()) {
                fourthMessage =
                        ProtoSource.newBuilder(fourthMessage).mergeFrom(value).buildPartial();
            } else {
                fourthMessage = value;
            }
            bitField |= 0x00000010;

            return this;
        }

        public ProtoSource fourthMessage = ProtoSource.getDefaultInstance();

        public Builder setSixthValue(int value) {
            bitField |= 0x00000020;
            sixthValue = value;

            return this;
        }

        public int sixthValue;

        public Builder mergeFrom(ProtoMessage other) {
            // The default instance has no set fields, so merging it would change nothing.
            if (other == ProtoMessage.getDefaultInstance()) {
                return this;
            }
            if (other.hasFirstValue()) {
                setFirstValue(other.getFirstValue());
            }
            if (other.hasSecondValue()) {
                setSecondValue(other.getSecondValue());
            }
            if (other.hasThirdMessage()) {
                mergeThirdMessage(other.getThirdMessage());
            }
            if (other.hasFifthValue()) {
                setFifthValue(other.getFifthValue());
            }
            if (other.hasFourthMessage()) {
                mergeFourthMessage(other.getFourthMessage());
            }
            if (other.hasSixthValue()) {
                setSixthValue(other.getSixthValue());
            }
            mergeExtensionFields(other);
            // Unknown bytes from other are appended after the ones already held.
            this.setUnknownFields(getUnknownFields().concat(other.unknownFields));
            return this;
        }
    }
}
