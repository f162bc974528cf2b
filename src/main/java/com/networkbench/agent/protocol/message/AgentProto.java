/*
 * Protocol Buffers lite message Report with three fields: a name string (field 1) and two embedded
 * messages, ReportInfo (field 2) and NetworkProto.Info (field 3). Instances are built through the
 * nested Builder, whose setters copy on write and then call the private setters. Bytes are read by
 * parseFrom or parser(), which the library runtime drives through the MERGE_FROM_STREAM case of
 * dynamicMethod, and written by writeTo, sized by the cached getSerializedSize. One immutable
 * DEFAULT_INSTANCE backs newBuilder, parsing and the getters of unset sub-messages.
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

public final class AgentProto {
    private AgentProto() {
    }

    /**
     * The body is empty, so registering adds nothing to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class Report extends GeneratedMessageLite<Report, Report.Builder>
            implements MessageLiteOrBuilder {
        public static final int INFO_FIELD_NUMBER = 2;
        public static final int NAME_FIELD_NUMBER = 1;
        public static final int NETWORK_INFO_FIELD_NUMBER = 3;
        /**
         * Created lazily in the GET_PARSER case; volatile makes the parser written under the lock
         * visible to threads that read it without locking.
         */
        private static volatile Parser<Report> PARSER;
        /**
         * Made immutable in the static block below before any use, so it can be shared by every
         * builder and parse; builders copy it on first write instead of changing it.
         */
        private static final Report DEFAULT_INSTANCE = new Report();
        private ReportInfoProto.ReportInfo info;
        private NetworkProto.Info networkInfo;
        /**
         * Defaults to the empty string and is never null, because setName rejects null; an empty
         * name counts as unset and is not written.
         */
        private String name_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Report() {
        }

        private void setInfo(ReportInfoProto.ReportInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.info = value;
        }

        /**
         * This overload has no null check of its own: a null builder fails with
         * NullPointerException when build() is called on it.
         */
        private void setInfo(ReportInfoProto.ReportInfo.Builder builderForValue) {
            this.info = builderForValue.build();
        }

        private void setName(String value) {
            if (value != null) {
                this.name_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setNetworkInfo(NetworkProto.Info value) {
            if (value == null)
                throw new NullPointerException();
            this.networkInfo = value;
        }

        private void setNetworkInfo(NetworkProto.Info.Builder builderForValue) {
            this.networkInfo = builderForValue.build();
        }

        public static Report getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Report parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Report prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Parser<Report> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Writes the fields in ascending field-number order and skips defaults, so an empty name
         * and unset sub-messages produce no bytes; unknown fields kept from parsing are appended
         * last.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!this.name_.isEmpty())
                output.writeString(1, getName());
            if (this.info != null)
                output.writeMessage(2, getInfo());
            if (this.networkInfo != null)
                output.writeMessage(3, getNetworkInfo());
            this.unknownFields.writeTo(output);
        }

        /**
         * Single dispatch point the lite runtime calls for instance creation, merging, parsing and
         * parser lookup. VISIT and MERGE_FROM_STREAM change this object's own fields, so they are
         * meant for a mutable instance such as one from NEW_MUTABLE_INSTANCE.
         */
        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                default:
                    throw new UnsupportedOperationException();
                case NEW_MUTABLE_INSTANCE:
                    return new Report();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Report other = (Report) arg1;
                    // Each field is passed with a has-value flag for both sides: a string counts
                    // as set when non-empty and a message when non-null, and the visitor decides
                    // which value survives.
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    this.info = visitor.visitMessage(this.info, other.info);
                    this.networkInfo = visitor.visitMessage(this.networkInfo, other.networkInfo);
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Tags combine field number and wire type as (number << 3) | type: 10
                            // is field 1 length-delimited, 18 is field 2 and 26 is field 3. A tag
                            // of 0 marks end of input and stops the loop.
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 10) {
                                    this.name_ = input.readStringRequireUtf8();
                                } else if (tag == 18) {
                                    // If info is already set, for example when field 2 appears
                                    // twice in the stream, the newly read message is merged onto
                                    // the old one instead of replacing it; networkInfo is handled
                                    // the same way below.
                                    ReportInfoProto.ReportInfo.Builder infoBuilder;
                                    if (this.info != null)
                                        infoBuilder = this.info.toBuilder();
                                    else
                                        infoBuilder = null;
                                    this.info = input.readMessage(ReportInfoProto.ReportInfo.parser(), extensionRegistry);
                                    if (infoBuilder != null) {
                                        infoBuilder.mergeFrom(this.info);
                                        this.info = infoBuilder.buildPartial();
                                    }
                                } else if (tag == 26) {
                                    NetworkProto.Info.Builder networkInfoBuilder = this.networkInfo != null ? this.networkInfo.toBuilder() : null;
                                    this.networkInfo = input.readMessage(NetworkProto.Info.parser(), extensionRegistry);
                                    if (networkInfoBuilder != null) {
                                        networkInfoBuilder.mergeFrom(this.networkInfo);
                                        this.networkInfo = networkInfoBuilder.buildPartial();
                                    }
                                } else {
                                    // Any other tag is kept in unknownFields and written back out
                                    // unchanged; parseUnknownField returns false for an end-group
                                    // tag, which also ends the loop.
                                    if (parseUnknownField(tag, input))
                                        continue;
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The checked exception is wrapped in a RuntimeException because
                            // dynamicMethod declares none, and the partly filled message is
                            // attached so the caller can see what was read.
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
                        synchronized (Report.class) {
                            if (PARSER == null)
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    return PARSER;
                // Breaks out to return DEFAULT_INSTANCE below, as MERGE_FROM_STREAM also does
                // after its loop.
                case GET_DEFAULT_INSTANCE:
                    break;
            }
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize is -1 until the first call, and the cached total is returned
            // after that. Example: a name of ab alone costs 1 tag byte + 1 length byte + 2 bytes =
            // 4.
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            size = 0;
            if (!this.name_.isEmpty())
                size = 0 + CodedOutputStream.computeStringSize(1, getName());
            if (this.info != null)
                size += CodedOutputStream.computeMessageSize(2, getInfo());
            if (this.networkInfo != null)
                size += CodedOutputStream.computeMessageSize(3, getNetworkInfo());
            this.memoizedSerializedSize = (size + this.unknownFields.getSerializedSize());
            return this.memoizedSerializedSize;
        }

        /**
         * Never returns null: an unset info yields ReportInfo's default instance, so this getter
         * cannot tell unset from empty; writeTo tests the field directly instead.
         */
        public ReportInfoProto.ReportInfo getInfo() {
            if (this.info == null)
                return ReportInfoProto.ReportInfo.getDefaultInstance();
            return this.info;
        }

        public String getName() {
            return this.name_;
        }

        public NetworkProto.Info getNetworkInfo() {
            if (this.networkInfo == null)
                return NetworkProto.Info.getDefaultInstance();
            return this.networkInfo;
        }

        /**
         * Wraps a Report in instance. Each setter first calls copyOnWrite, so a message already
         * built from this builder is not changed, then delegates to Report's private setter for
         * its null check.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<AgentProto.Report, Builder>
                implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public ReportInfoProto.ReportInfo getInfo() {
                return this.instance.getInfo();
            }

            public String getName() {
                return this.instance.getName();
            }

            public NetworkProto.Info getNetworkInfo() {
                return this.instance.getNetworkInfo();
            }

            public Builder setInfo(ReportInfoProto.ReportInfo value) {
                copyOnWrite();
                this.instance.setInfo(value);
                return this;
            }

            public Builder setInfo(ReportInfoProto.ReportInfo.Builder builderForValue) {
                copyOnWrite();
                this.instance.setInfo(builderForValue);
                return this;
            }

            public Builder setName(String value) {
                copyOnWrite();
                this.instance.setName(value);
                return this;
            }

            public Builder setNetworkInfo(NetworkProto.Info value) {
                copyOnWrite();
                this.instance.setNetworkInfo(value);
                return this;
            }

            public Builder setNetworkInfo(NetworkProto.Info.Builder builderForValue) {
                copyOnWrite();
                this.instance.setNetworkInfo(builderForValue);
                return this;
            }
        }
    }
}
