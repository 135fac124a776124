/*
 * Robolectric tests for three things: the event dispatcher's priority order and stopping, the
 * ULTool JSON readers and merge, and a few JSON API routes of the running game. Each test gets a
 * fresh TestGame from setUp. Its constructor clears the dispatcher's listener map, so listeners
 * added by one test never reach the next. tearDown destroys the game, which puts back any config
 * it changed.
 */
package cn.norrovia;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    private TestGame game;

    @Before
    public void setUp() {
        game = new TestGame();
    }

    @After
    public void tearDown() {
        game.destroy();
    }

    /**
     * Registers a listener on event "t" at the given priority that records name plus the event
     * data. When stop is set, it halts propagation so no later listener runs.
     */
    private void listen(final List<String> calls, final String name, int priority, final boolean stop) {
        ULEventDispatcher.getInstance().addEventListener("t", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                calls.add(name + e.data);
                if (stop) e.stopImmediatePropagation();
            }
        });
    }

    @Test
    public void dispatchRunsByPriorityUntilStopped() {
        List<String> calls = new ArrayList<>();
        ULEventDispatcher d = ULEventDispatcher.getInstance();
        // With no listener on "t", the dispatch reports false.
        assertFalse(d.dispatchEventWith("t", 1));
        listen(calls, "a", 0, false);
        listen(calls, "b", 5, false);
        listen(calls, "c", 0, true);
        listen(calls, "d", -1, false);
        assertTrue(d.dispatchEventWith("t", 1));
        // b (priority 5) runs first, then a and c (both 0) in the order they were added. c stops
        // propagation, so d (priority -1) never runs.
        assertEquals("[b1, a1, c1]", calls.toString());
    }

    @Test
    public void jsonReadersAndMerge() {
        JsonObject o = JsonObject.readFrom("{\"p\":600,\"s\":\"42\",\"x\":\"abc\",\"n\":null,\"b\":true}");
        // The number 600 is read back as the string "600".
        assertEquals("600", ULTool.GetJsonVal(o, "p", "d"));
        // A member holding JSON null gives the default, just as a missing key or a null object
        // does.
        assertEquals("d", ULTool.GetJsonVal(o, "n", "d"));
        assertEquals("d", ULTool.GetJsonVal(o, "none", "d"));
        assertEquals("d", ULTool.GetJsonVal(null, "p", "d"));
        // The string "42" parses to 42, while "abc" cannot parse and yields the default 7.
        assertEquals(42, ULTool.GetJsonValInt(o, "s", 0));
        assertEquals(7, ULTool.GetJsonValInt(o, "x", 7));
        assertTrue(ULTool.GetJsonValBoolean(o, "b", false));
        JsonObject a = JsonObject.readFrom("{\"k\":\"a\",\"m\":{\"p\":1,\"q\":2}}");
        JsonObject b = JsonObject.readFrom("{\"k\":\"b\",\"m\":{\"q\":3}}");
        // A deep merge keeps p:1 from a's nested "m" and takes q:3 from b, and b also wins on "k".
        assertEquals("{\"k\":\"b\",\"m\":{\"p\":1,\"q\":3}}", ULTool.mergeJson(a, b, true).toString());
        // A shallow merge lets b's "m" replace a's whole object, so p is lost.
        assertEquals("{\"k\":\"b\",\"m\":{\"q\":3}}", ULTool.mergeJson(a, b, false).toString());
        // Neither merge altered a.
        assertEquals("{\"k\":\"a\",\"m\":{\"p\":1,\"q\":2}}", a.toString());
    }

    @Test
    public void apiRoutes() {
        // An unknown cmd yields a null answer.
        assertNull(game.api("{\"cmd\":\"/c/nobodyKnows\"}"));
        // An unknown advType is answered with a skip that echoes advId and userData.
        game.api("{\"cmd\":\"/c/showAdv\",\"advType\":\"Nope\",\"advId\":\"9\",\"userData\":\"u\"}");
        JsonObject skip = game.rpc("/c/showAdvResult").get(0);
        assertEquals("skip", skip.get("state").asString());
        assertEquals("9", skip.get("advId").asString());
        assertEquals("u", skip.get("userData").asString());
        JsonObject info = JsonObject.readFrom(game.api("{\"cmd\":\"/c/getChannelInfo\"}"));
        assertEquals(600, info.get("payInfo").asObject().get("1").asObject().get("price").asInt());
        assertTrue(info.get("isSupportCheckRealName").asBoolean());
    }
}
