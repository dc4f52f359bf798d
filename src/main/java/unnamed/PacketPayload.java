/*
 * A protocol buffer message with three fields: an optional int frequency (field 1, default 6),
 * repeated ProtoMessage items (field 2) and repeated int codes (field 31). The parsing constructor
 * reads tags until end or until an unhandled tag stops it. It keeps unknown fields, and in its
 * finally block it freezes the lists it allocated. The Builder collects values, and buildPartial
 * hands its lists to the new message by reference and freezes them. After that, any edit in the
 * builder copies the list first. Serialized size and initialization are cached in fields that
 * start at -1.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PacketPayload extends lf2.d implements PacketPayloadOrBuilder
{
  // Use packetPayload.newBuilder() to construct.
  private static final PacketPayload DEFAULT_INSTANCE;
  /**
   * Each parse goes through the private stream constructor.
   */
  public static jl4 PARSER = new i3() {
    @Override
    public PacketPayload b(gg0 input, ij1 extensionRegistry) throws sq2 {
      return new PacketPayload(input, extensionRegistry);
    }
  };
  /**
   * Only bit 1 is used in the message: it is set when frequency was present on the wire or set in
   * the builder. hasFrequency reads it.
   */
  private int bitField0;
  private int frequency;
  private List items;
  /**
   * -1 means not yet checked, 0 means cached false, 1 means cached true.
   */
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  private final av unknownFields;
  private List codes;

  static {
    // Built without parsing and then given defaults. mergeFrom tests for this exact instance and
    // returns early when it sees it.
    DEFAULT_INSTANCE = new PacketPayload(true);
    DEFAULT_INSTANCE.initFields();
  }

  private PacketPayload(lf2.c builder) {
    super(builder);
    this.memoizedIsInitialized = -1;
    this.memoizedSerializedSize = -1;
    this.unknownFields = builder.c();
  }

  private PacketPayload(boolean noInit) {
    this.memoizedIsInitialized = -1;
    this.memoizedSerializedSize = -1;
    this.unknownFields = av.a;
  }

  private PacketPayload(gg0 input, ij1 extensionRegistry)
      throws sq2 {
    this.memoizedIsInitialized = -1;
    this.memoizedSerializedSize = -1;
    // Defaults go in first, so any field absent from the input ends up as frequency 6 or an empty
    // list.
    this.initFields();
    // Bit 2 marks that items, and bit 4 that codes, got a fresh ArrayList during this parse. Only
    // those lists are wrapped in finally.
    int mutable_bitField0_ = 0;
    av.b unknownFieldsOutput = av.y();
    kg0 output = kg0.I(unknownFieldsOutput, 1);

    try {
      boolean done = false;
      while (!done) {
        // Following the wire format, a tag is the field number shifted left by 3, OR'd with the
        // wire type. A tag of 0 ends the loop.
        int tag = input.J();
        switch (tag) {
          case 0:
            done = true;
            break;
          // 8 is field 1 with wire type 0: a single varint frequency, which also sets the presence
          // bit.
          case 8:
            this.bitField0 |= 1;
            this.frequency = input.r();
            break;
          // 18 is field 2 with wire type 2: one embedded ProtoMessage, appended to items each time
          // it appears.
          case 18:
            if ((mutable_bitField0_ & 2)
                != 2) {
              items = new ArrayList();
              mutable_bitField0_ |= 2;
            }

            items.add(
                input.t(ProtoMessage.PARSER,
                    extensionRegistry));
            break;
          // 248 is field 31 with wire type 0: one unpacked code value.
          case 248:
            if ((mutable_bitField0_ & 4)
                != 4) {
              codes = new ArrayList();
              mutable_bitField0_ |= 4;
            }

            codes.add(input.r());
            break;
          // 250 is field 31 with wire type 2: the packed form, a length followed by back-to-back
          // values. Both encodings of field 31 land in the same codes list.
          case 250:
            int length = input.z();
            int limit = input.i(length);
            if ((mutable_bitField0_ & 4)
                != 4
                && input.e() > 0) {
              codes = new ArrayList();
              mutable_bitField0_ |= 4;
            }

            while (input.e() > 0) {
              codes.add(input.r());
            }

            input.h(limit);
            break;
          default:
            // Any other tag goes to this.j. When it returns false, parsing stops.
            if (!this.j(input, output, extensionRegistry, tag)) {
              done = true;
            }
        }
      }
    } catch (sq2 e) {
      throw e.i(this);
    } catch (IOException e) {
      throw (new sq2(e.getMessage())).i(this);
    } finally {
      // Runs even when parsing fails, so lists allocated so far are still frozen and unknown
      // fields are still stored.
      if ((mutable_bitField0_ & 2)
          == 2) {
        items = Collections.unmodifiableList(items);
      }

      if ((mutable_bitField0_ & 4)
          == 4) {
        codes = Collections.unmodifiableList(codes);
      }

      try {
        output.H();
      } catch (IOException e) {
      } finally {
        this.unknownFields = unknownFieldsOutput.i();
      }

      this.g();
    }
  }

  public static PacketPayload getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Builder newBuilder() {
    return PacketPayload.Builder.create();
  }

  public static Builder newBuilder(PacketPayload prototype) {
    return newBuilder().mergeFrom(prototype);
  }

  private void initFields() {
    // Default frequency is 6 whether or not field 1 is present. hasFrequency is the only way to
    // tell the two apart.
    this.frequency = 6;
    this.items = Collections.emptyList();
    this.codes = Collections.emptyList();
  }

  @Override
  public PacketPayload getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public int getFrequency() {
    return this.frequency;
  }

  public ProtoMessage getItem(int index) {
    return (ProtoMessage) this.items.get(index);
  }

  public int getItemCount() {
    return this.items.size();
  }

  public List getItemList() {
    return this.items;
  }

  public List getCodeList() {
    return this.codes;
  }

  public boolean hasFrequency() {
    return (this.bitField0 & 1) == 1;
  }

  @Override
  public PacketPayload.Builder newBuilderForType() {
    return newBuilder();
  }

  @Override
  public PacketPayload.Builder toBuilder() {
    return newBuilder(this);
  }

  @Override
  public void a(kg0 output) {
    // The size is computed and cached before anything is written.
    this.getSerializedSize();
    lf2.d.a extensionWriter = this.s();
    // frequency is written only when its presence bit is set. A default 6 that was never set is
    // not written.
    if ((this.bitField0 & 1) == 1) {
      output.Z(1, this.frequency);
    }

    for (int i = 0; i < this.items.size(); ++i) {
      output.c0(2, (q24) this.items.get(i));
    }

    for (int i = 0; i < this.codes.size(); ++i) {
      // Codes are always written unpacked, one field-31 tag per value, even if they were read
      // packed.
      output.Z(31, (Integer) this.codes.get(i));
    }

    extensionWriter.a(19000, output);
    output.h0(this.unknownFields);
  }

  @Override
  public int getSerializedSize() {
    // The size is computed only once and then returned from the cache.
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    } else {
      size = 0;
      if ((this.bitField0 & 1) == 1) {
        size += kg0.o(1, this.frequency);
      }

      for (int i = 0; i < this.items.size(); ++i) {
        size += kg0.r(2, (q24) this.items.get(i));
      }

      int dataSize = 0;

      for (int i = 0; i < this.codes.size(); ++i) {
        dataSize += kg0.p((Integer) this.codes.get(i));
      }

      size += dataSize;
      // each code carries a two-byte tag
      size += this.getCodeList().size() * 2;
      size += this.n();
      size += this.unknownFields.size();
      this.memoizedSerializedSize = size;
      return size;
    }
  }

  @Override
  public final boolean isInitialized() {
    // The cached answer is reused. Otherwise every item is checked, then this.m(), and the result
    // is stored.
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1) {
      return true;
    } else if (isInitialized == 0) {
      return false;
    } else {
      for (int i = 0; i < this.getItemCount(); ++i) {
        if (!this.getItem(i).isInitialized()) {
          this.memoizedIsInitialized = 0;
          return false;
        }
      }

      if (!this.m()) {
        this.memoizedIsInitialized = 0;
        return false;
      } else {
        this.memoizedIsInitialized = 1;
        return true;
      }
    }
  }

  /**
   * In the builder, bit 1 marks frequency as set, bit 2 marks items, and bit 4 marks codes as a
   * private mutable copy that may be changed in place.
   */
  public static final class Builder extends lf2.c
      implements PacketPayloadOrBuilder {
    private int bitField0;
    private int frequency;
    private List items;
    private List codes;

    public Builder() {
      this.frequency = 6;
      this.items = Collections.emptyList();
      this.codes = Collections.emptyList();
      this.maybeForceBuilderInitialization();
    }

    private static PacketPayload.Builder create() {
      return new PacketPayload.Builder();
    }

    private void maybeForceBuilderInitialization() {
    }

    /**
     * Copies the list into a new ArrayList before the first change. The current list may be a
     * frozen list shared with a built message or taken from another message in mergeFrom.
     */
    public final void ensureItemsIsMutable() {
      if ((this.bitField0 & 2) != 2) {
        this.items = new ArrayList(this.items);
        this.bitField0 = this.bitField0 | 2;
      }
    }

    private void ensureCodesIsMutable() {
      if ((this.bitField0 & 4) != 4) {
        this.codes = new ArrayList(this.codes);
        this.bitField0 = this.bitField0 | 4;
      }
    }

    @Override
    public lf2.b d(lf2 other) {
      return this.mergeFrom((PacketPayload) other);
    }

    @Override
    public PacketPayload.Builder clone() {
      // buildPartial freezes this builder's lists, and the clone starts out sharing them.
      // Whichever builder changes a list first copies it.
      return create().mergeFrom(this.buildPartial());
    }

    @Override
    public PacketPayload build() {
      PacketPayload result = this.buildPartial();
      // An uninitialized result is not returned. b3.a.b(result) is thrown instead.
      if (!result.isInitialized()) {
        throw b3.a.b(result);
      } else {
        return result;
      }
    }

    public PacketPayload buildPartial() {
      PacketPayload result = new PacketPayload(this);
      int from_bitField0_ = this.bitField0;
      int to_bitField0_ = 0;
      // Only the frequency bit is carried over. The message's bitField0 never holds the list bits.
      if ((from_bitField0_ & 1) == 1) {
        to_bitField0_ = 0 | 1;
      }

      // frequency is copied even when it was never set, so the message keeps 6 but reports
      // hasFrequency false.
      result.frequency = this.frequency;
      if ((this.bitField0 & 2) == 2) {
        // The list is frozen and bit 2 is cleared before it is shared. The next change in this
        // builder then goes through ensureItemsIsMutable and copies it, leaving the built message
        // untouched.
        this.items = Collections.unmodifiableList(this.items);
        this.bitField0 = this.bitField0 & -3;
      }

      result.items = this.items;
      if ((this.bitField0 & 4) == 4) {
        this.codes = Collections.unmodifiableList(this.codes);
        this.bitField0 = this.bitField0 & -5;
      }

      result.codes = this.codes;
      result.bitField0 = to_bitField0_;
      return result;
    }

    public PacketPayload.Builder mergeFrom(PacketPayload other) {
      // The default instance has nothing to add, so it returns at once.
      if (other == PacketPayload.getDefaultInstance()) {
        return this;
      } else {
        // frequency is taken from other only if other has it set. An unset default 6 never
        // overwrites a value already in this builder.
        if (other.hasFrequency()) {
          this.setFrequency(other.getFrequency());
        }

        if (!other.items.isEmpty()) {
          // When this builder's list is empty, other's list is adopted by reference and the
          // mutable bit is cleared, so a later add copies it first. Otherwise other's items are
          // appended: [a] merged with [b, c] gives [a, b, c].
          if (this.items.isEmpty()) {
            this.items = other.items;
            this.bitField0 = this.bitField0 & -3;
          } else {
            this.ensureItemsIsMutable();
            this.items.addAll(other.items);
          }
        }

        // codes follow the same rule as items: adopt when empty, append otherwise.
        if (!other.codes.isEmpty()) {
          if (this.codes.isEmpty()) {
            this.codes = other.codes;
            this.bitField0 = this.bitField0 & -5;
          } else {
            this.ensureCodesIsMutable();
            this.codes.addAll(other.codes);
          }
        }

        this.i(other);
        this.e(this.c().m(other.unknownFields));
        return this;
      }
    }

    @Override
    public PacketPayload.Builder Q(gg0 input,
                                   ij1 extensionRegistry)
        throws sq2 {
      PacketPayload parsedMessage = null;

      try {
        parsedMessage = (PacketPayload) PacketPayload.PARSER.b(input,
            extensionRegistry);
      } catch (sq2 e) {
        // If the exception carries a message from e.a(), the finally block merges it before the
        // exception is rethrown.
        parsedMessage = (PacketPayload) e.a();
        throw e;
      } finally {
        if (parsedMessage != null) {
          this.mergeFrom(parsedMessage);
        }

      }

      return this;
    }

    public PacketPayload.Builder setFrequency(int value) {
      // Sets the presence bit, so build reports hasFrequency true even when the value is the
      // default 6.
      this.bitField0 = this.bitField0 | 1;
      this.frequency = value;
      return this;
    }
  }
}
