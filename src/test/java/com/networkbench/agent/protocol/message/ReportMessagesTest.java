package com.networkbench.agent.protocol.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The APM agent's report messages (protobuf-lite) as they go over the wire and come back. */
public class ReportMessagesTest {

    @Test
    public void aReportWithItsNetworkInfoAndReportInfoComesBackFromItsBytes() throws Exception {
        // ReportInfo declares no fields: what it reads is kept and written back as it came.
        byte[] infoBytes = {0x0a, 0x03, 'a', 'p', 'p', 0x10, 0x07};
        ReportInfoProto.ReportInfo info = ReportInfoProto.ReportInfo.parser().parseFrom(infoBytes);
        NetworkProto.Info network = NetworkProto.Info.newBuilder()
                .setName("dns").setValue("38").setTime("2019-03-05 14:30:00").setVersion("4.2.0")
                .setModel("MI 8").setBrand("Xiaomi").setOs("Android 9").build();
        AgentProto.Report report = AgentProto.Report.newBuilder()
                .setName("netauction").setInfo(info).setNetworkInfo(network).build();

        AgentProto.Report back = AgentProto.Report.parseFrom(report.toByteArray());

        assertEquals("netauction", back.getName());
        assertArrayEquals(infoBytes, back.getInfo().toByteArray());
        NetworkProto.Info net = back.getNetworkInfo();
        assertEquals("dns", net.getName());
        assertEquals("38", net.getValue());
        assertEquals("2019-03-05 14:30:00", net.getTime());
        assertEquals("4.2.0", net.getVersion());
        assertEquals("MI 8", net.getModel());
        assertEquals("Xiaomi", net.getBrand());
        assertEquals("Android 9", net.getOs());
    }

    @Test
    public void fieldsGoOutInNumberOrderAndEmptyOnesAreLeftOut() {
        NetworkProto.Info info = NetworkProto.Info.newBuilder().setOs("x").setValue("").setName("ab").build();

        // name = field 1 (tag 10), os = field 7 (tag 58), each: tag, length, UTF-8 bytes
        assertArrayEquals(new byte[] {10, 2, 'a', 'b', 58, 1, 'x'}, info.toByteArray());
        assertEquals(7, info.getSerializedSize());
    }
}
