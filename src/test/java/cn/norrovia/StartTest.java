/*
 * Checks that starting the example game from its default config creates the SDK modules in config
 * order and registers every ad object already preloaded. It then checks that the channel info the
 * API returns carries the configured pay points.
 */
package cn.norrovia;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULModuleBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;

import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private TestGame game;

    @After
    public void tearDown() {
        game.destroy();
    }

    @Test
    public void theGameStartsTheModulesAndAdObjectsFromConfig() {
        // The game is built inside the test, so tearDown destroys it only after this line has run.
        game = new TestGame();
        assertNotNull(ULApplication.getMApplication());
        List<String> modules = new ArrayList<>();
        for (ULModuleBase module : NorroViaManager.getModuleList()) {
            modules.add(module.getClass().getSimpleName());
        }
        // Module class names in creation order.
        assertEquals("[ULOppo, ULAdvOppo, ULAdvOppoAttaches]", modules.toString());
        List<ULAdvObjectBase> objects = ULAdvManager.getAdvObjectList();
        assertEquals(11, objects.size());
        for (ULAdvObjectBase object : objects) {
            // Preload state 1 is expected for each of the 11 objects, and a failure message names
            // the offending advKey.
            assertEquals(object.getAdvKey(), 1, object.getPreLoadState());
        }
        JsonObject info = JsonObject.readFrom(game.api("{\"cmd\":\"/c/getChannelInfo\"}"));
        assertEquals("60钻石", info.get("payInfo").asObject().get("1").asObject().get("proName").asString());
        // Only the presence of a second pay point is checked.
        assertTrue(info.get("payInfo").asObject().get("2") != null);
    }
}
