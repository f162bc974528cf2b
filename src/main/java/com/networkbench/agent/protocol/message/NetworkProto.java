/*
 * Protocol Buffers lite message Info with seven string fields, numbered 1 to 7 as name, value,
 * time, version, model, brand and os; AgentProto.Report embeds it as its field 3. Values are set
 * through the nested Builder, which copies on write and delegates to private setters that reject
 * null. Parsing runs through the stream case of dynamicMethod, and serialization through writeTo
 * and the cached getSerializedSize. Every field defaults to the empty string, and empty values
 * count as unset and are omitted from the output.
 */
package com.networkbench.agent.protocol.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class NetworkProto {
    private NetworkProto() {
    }

    /**
     * The body is empty, so registering adds nothing to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class Info extends GeneratedMessageLite<Info, Info.Builder>
            implements MessageLiteOrBuilder {
        /**
         * These numbers appear in every encoded tag, so renumbering would stop earlier data from
         * decoding into the same fields; they are declared here alphabetically, not in numeric
         * order.
         */
        public static final int BRAND_FIELD_NUMBER = 6;
        public static final int MODEL_FIELD_NUMBER = 5;
        public static final int NAME_FIELD_NUMBER = 1;
        public static final int OS_FIELD_NUMBER = 7;
        public static final int TIME_FIELD_NUMBER = 3;
        public static final int VALUE_FIELD_NUMBER = 2;
        public static final int VERSION_FIELD_NUMBER = 4;
        /**
         * Filled lazily in the GET_PARSER case; volatile makes the parser created under the lock
         * visible to threads that read it without locking.
         */
        private static volatile Parser<Info> PARSER;
        /**
         * Made immutable by the static block below and shared by builders, parsing and parser();
         * builders copy it before their first change.
         */
        private static final Info DEFAULT_INSTANCE = new Info();
        /**
         * Each field starts as the empty string and the setters refuse null, so the isEmpty tests
         * in writeTo, VISIT and getSerializedSize always get a non-null string.
         */
        private String brand_ = "";
        private String model_ = "";
        private String name_ = "";
        private String os_ = "";
        private String time_ = "";
        private String value_ = "";
        private String version_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Info() {
        }

        /**
         * Throws NullPointerException for null instead of storing it; an empty string is accepted
         * and leaves the field off the wire.
         */
        private void setBrand(String value) {
            if (value != null) {
                this.brand_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setModel(String value) {
            if (value != null) {
                this.model_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setName(String value) {
            if (value != null) {
                this.name_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setOs(String value) {
            if (value != null) {
                this.os_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setTime(String value) {
            if (value != null) {
                this.time_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setValue(String value) {
            if (value != null) {
                this.value_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setVersion(String value) {
            if (value != null) {
                this.version_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Shared immutable instance, with every field empty.
         */
        public static Info getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parses a complete byte array against the default instance; malformed input throws
         * InvalidProtocolBufferException.
         */
        public static Info parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from the default and merges prototype into it, so the builder begins holding
         * prototype's non-empty fields.
         */
        public static Builder newBuilder(Info prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Parser<Info> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Writes each non-empty field in field-number order, then any unknown fields kept from
         * parsing. Example: with only os set to x, the output is tag 58, length 1 and one byte,
         * three bytes in all.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!this.name_.isEmpty())
                output.writeString(1, getName());
            if (!this.value_.isEmpty())
                output.writeString(2, getValue());
            if (!this.time_.isEmpty())
                output.writeString(3, getTime());
            if (!this.version_.isEmpty())
                output.writeString(4, getVersion());
            if (!this.model_.isEmpty())
                output.writeString(5, getModel());
            if (!this.brand_.isEmpty())
                output.writeString(6, getBrand());
            if (!this.os_.isEmpty())
                output.writeString(7, getOs());
            this.unknownFields.writeTo(output);
        }

        /**
         * Single dispatch point the lite runtime calls; VISIT and MERGE_FROM_STREAM change this
         * object's own fields, so they are meant for a mutable instance such as one from
         * NEW_MUTABLE_INSTANCE, while GET_DEFAULT_INSTANCE and the stream case return
         * DEFAULT_INSTANCE.
         */
        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                default:
                    throw new UnsupportedOperationException();
                case NEW_MUTABLE_INSTANCE:
                    return new Info();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Info other = (Info) arg1;
                    // For each string, non-empty counts as set on either side, and the visitor
                    // chooses between this value and other's.
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    this.value_ = visitor.visitString(!this.value_.isEmpty(), this.value_, !other.value_.isEmpty(), other.value_);
                    this.time_ = visitor.visitString(!this.time_.isEmpty(), this.time_, !other.time_.isEmpty(), other.time_);
                    this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
                    this.model_ = visitor.visitString(!this.model_.isEmpty(), this.model_, !other.model_.isEmpty(), other.model_);
                    this.brand_ = visitor.visitString(!this.brand_.isEmpty(), this.brand_, !other.brand_.isEmpty(), other.brand_);
                    this.os_ = visitor.visitString(!this.os_.isEmpty(), this.os_, !other.os_.isEmpty(), other.os_);
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Each tag is (field number << 3) | 2, the length-delimited wire type,
                            // so 10, 18, 26, 34, 42, 50 and 58 are fields 1 to 7. A matched tag
                            // stores its string and continues, so a field seen twice keeps the
                            // later value. readStringRequireUtf8 rejects invalid UTF-8 with
                            // InvalidProtocolBufferException.
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 10) {
                                    this.name_ = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (tag == 18) {
                                    this.value_ = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (tag == 26) {
                                    this.time_ = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (tag == 34) {
                                    this.version_ = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (tag == 42) {
                                    this.model_ = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (tag == 50) {
                                    this.brand_ = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (tag == 58) {
                                    this.os_ = input.readStringRequireUtf8();
                                    continue;
                                }
                                // Unrecognized tags are kept in unknownFields and re-emitted by
                                // writeTo. When parseUnknownField returns false (an end-group
                                // tag), control falls through to done = true, as it does for tag 0
                                // at end of input.
                                if (parseUnknownField(tag, input))
                                    continue;
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped in a RuntimeException because dynamicMethod declares no
                            // checked exceptions; the partly filled message is attached to the
                            // cause.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                }
                case GET_PARSER:
                    // Double-checked locking: the second null test keeps two threads that both saw
                    // null from creating two parsers.
                    if (PARSER == null) {
                        synchronized (Info.class) {
                            if (PARSER == null)
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    return PARSER;
                // Breaks out of the switch and returns DEFAULT_INSTANCE below.
                case GET_DEFAULT_INSTANCE:
                    break;
            }
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize is -1 until computed, and the cached total is returned after
            // that. Example: name n plus os linux gives (1 + 1 + 1) + (1 + 1 + 5) = 10 bytes, plus
            // any unknown fields.
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            size = 0;
            if (!this.name_.isEmpty())
                size = 0 + CodedOutputStream.computeStringSize(1, getName());
            if (!this.value_.isEmpty())
                size += CodedOutputStream.computeStringSize(2, getValue());
            if (!this.time_.isEmpty())
                size += CodedOutputStream.computeStringSize(3, getTime());
            if (!this.version_.isEmpty())
                size += CodedOutputStream.computeStringSize(4, getVersion());
            if (!this.model_.isEmpty())
                size += CodedOutputStream.computeStringSize(5, getModel());
            if (!this.brand_.isEmpty())
                size += CodedOutputStream.computeStringSize(6, getBrand());
            if (!this.os_.isEmpty())
                size += CodedOutputStream.computeStringSize(7, getOs());
            this.memoizedSerializedSize = (size + this.unknownFields.getSerializedSize());
            return this.memoizedSerializedSize;
        }

        /**
         * Like the other getters, this returns the empty string rather than null when the field
         * was never set.
         */
        public String getBrand() {
            return this.brand_;
        }

        public String getModel() {
            return this.model_;
        }

        public String getName() {
            return this.name_;
        }

        public String getOs() {
            return this.os_;
        }

        public String getTime() {
            return this.time_;
        }

        public String getValue() {
            return this.value_;
        }

        public String getVersion() {
            return this.version_;
        }

        /**
         * Wraps an Info in instance. Each setter calls copyOnWrite before the change, so a message
         * already built from this builder is not altered by later calls; getters read straight
         * from instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<NetworkProto.Info, Builder>
                implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public String getBrand() {
                return this.instance.getBrand();
            }

            /**
             * The private setter throws NullPointerException for null; the copy has already been
             * made by then, but no field is changed.
             */
            public Builder setBrand(String value) {
                copyOnWrite();
                this.instance.setBrand(value);
                return this;
            }

            public String getName() {
                return this.instance.getName();
            }

            public String getOs() {
                return this.instance.getOs();
            }

            public String getTime() {
                return this.instance.getTime();
            }

            public String getValue() {
                return this.instance.getValue();
            }

            public Builder setModel(String value) {
                copyOnWrite();
                this.instance.setModel(value);
                return this;
            }

            public Builder setName(String value) {
                copyOnWrite();
                this.instance.setName(value);
                return this;
            }

            public Builder setOs(String value) {
                copyOnWrite();
                this.instance.setOs(value);
                return this;
            }

            public Builder setTime(String value) {
                copyOnWrite();
                this.instance.setTime(value);
                return this;
            }

            public Builder setValue(String value) {
                copyOnWrite();
                this.instance.setValue(value);
                return this;
            }

            public Builder setVersion(String value) {
                copyOnWrite();
                this.instance.setVersion(value);
                return this;
            }
        }
    }
}
