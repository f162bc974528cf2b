/*
 * Checks that BlockEvent.build() turns the fields set on an event into string report parameters
 * keyed EvenType, blockTime, stack and processName.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A main-thread block as it is handed to the statistics report. */
@RunWith(RobolectricTestRunner.class)
public class BlockEventTest {

    @Test
    public void aBlockReportCarriesItsDurationAndProcess() {
        BlockEvent event = new BlockEvent();
        event.blockTime = 1500;
        event.stack = "at Main.run";
        event.processName = "com.rennevel.aldalor.netauction";

        Map<String, String> params = event.build().getParams();

        // EvenType is not set by the test, so its value "7" comes from BlockEvent itself; the
        // numeric blockTime comes back as its decimal string.
        assertEquals("7", params.get("EvenType"));
        assertEquals("1500", params.get("blockTime"));
        assertEquals("at Main.run", params.get("stack"));
        assertEquals("com.rennevel.aldalor.netauction", params.get("processName"));
    }
}
