/*
 * Implements a protobuf lite message by answering the runtime's dynamicMethod requests. It creates
 * instances and builders, parses a stream by keeping every tag as an unknown field, and hands out
 * one lazily built parser. Writing emits only those unknown fields, and the size is computed once
 * and cached. The shared default instance is frozen at class load and is what most requests
 * return.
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

/**
 * Outer holder for the ReportInfo message (field 2 of AgentProto.Report). The tree declares none of
 * its fields, so every field read is kept as an unknown field and written back unchanged.
 */
public final class ReportInfoProto {
    /**
     * Never instantiated; the class only groups the message type.
     */
    private ReportInfoProto() {
    }

    /**
     * There are no extensions to register, so this does nothing.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class ReportInfo extends GeneratedMessageLite<ReportInfo, ReportInfo.Builder>
            implements MessageLiteOrBuilder {
        /**
         * Built on the first GET_PARSER request; volatile so the double-checked lock in
         * dynamicMethod publishes it fully.
         */
        private static volatile Parser<ReportInfo> PARSER;
        private static final ReportInfo DEFAULT_INSTANCE = new ReportInfo();

        static {
            // Freezing the shared default makes it read-only before any caller can get it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ReportInfo() {
        }

        public static ReportInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ReportInfo> parser() {
            // Goes through GET_PARSER, so every call returns the same parser.
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // With no declared fields, the output is exactly the bytes kept while parsing.
            this.unknownFields.writeTo(output);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                default:
                    // Any request kind not listed here is unsupported.
                    throw new UnsupportedOperationException();
                case NEW_MUTABLE_INSTANCE:
                    return new ReportInfo();
                case IS_INITIALIZED:
                    // A non-null answer tells the lite runtime the message is initialized; with no
                    // required fields this always holds.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // With no fields to visit, the receiver comes back unchanged.
                    return this;
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Tag 0 ends the input; an end-group tag stops the loop too.
                            if (tag == 0 || !parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod can't throw checked exceptions, so parse errors are
                            // wrapped and carry the partly read message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O errors become protocol errors first, so callers see a
                            // single kind of failure.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Leaves the switch, and the shared default instance is returned, as for
                    // GET_DEFAULT_INSTANCE.
                    break;
                }
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ReportInfo.class) {
                            // Checked again under the lock so two threads never build two parsers.
                            if (PARSER == null)
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    return PARSER;
                case GET_DEFAULT_INSTANCE:
                    break;
            }
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size is not yet computed; any other value is reused.
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            // The size equals the unknown fields' size because nothing else is written.
            this.memoizedSerializedSize = this.unknownFields.getSerializedSize();
            return this.memoizedSerializedSize;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ReportInfoProto.ReportInfo, Builder>
                implements MessageLiteOrBuilder {
            private Builder() {
                // A builder starts from the shared default instance.
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
