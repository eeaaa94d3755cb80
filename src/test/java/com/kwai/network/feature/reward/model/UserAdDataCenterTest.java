/*
 * Checks the click history kept by the shared UserAdDataCenter instance: click times measured from
 * the first frame, a limit of twelve clicks, and how updateLastClickInfo annotates the newest
 * click. onFirstFrameStarted runs before any click is recorded so that click times have their
 * starting point.
 */
package com.kwai.network.feature.reward.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAdDataCenterTest {

    @Test
    public void recordsTimesAnnotatesAndKeepsTheNewestTwelveClicks() throws Exception {
        UserAdDataCenter center = UserAdDataCenter.INSTANCE;
        center.onFirstFrameStarted(Collections.emptyMap());
        List<UserAdDataCenter.ClickInfo> clicks = new ArrayList<>();
        // Thirteen clicks go one past the limit, so the first is dropped and the thirteenth ends
        // up at index 11.
        for (int i = 0; i < 13; i++) {
            UserAdDataCenter.ClickInfo click = new UserAdDataCenter.ClickInfo();
            clicks.add(click);
            center.recordClick(click);
        }
        List<UserAdDataCenter.ClickInfo> kept = center.getAllClickInfos();
        assertEquals(12, kept.size());
        assertFalse(kept.contains(clicks.get(0)));
        assertSame(clicks.get(12), kept.get(11));
        // Timed from the first frame, not from the epoch.
        assertTrue(clicks.get(12).getClickTime() >= 0 && clicks.get(12).getClickTime() < 60_000);

        Map<String, String> params = new HashMap<>();
        params.put("element", "button");
        params.put("area", "cta");
        // element becomes the newest click's view name and area goes into its ext info JSON, which
        // toString embeds again as a string field.
        center.updateLastClickInfo(params);
        assertEquals("button", clicks.get(12).getViewName());
        JSONObject ext = new JSONObject(clicks.get(12).getExtInfo());
        assertEquals("cta", ext.getString("area"));
        JSONObject printed = new JSONObject(clicks.get(12).toString());
        assertEquals("cta", new JSONObject(printed.getString("extInfo")).getString("area"));
        // Only clicks that have a view name count as named.
        assertEquals(1, center.getNamedClickInfos().size());

        // A click annotated without element keeps a null view name, still gets its area, and stays
        // out of the named list.
        UserAdDataCenter.ClickInfo unnamed = new UserAdDataCenter.ClickInfo();
        center.recordClick(unnamed);
        center.updateLastClickInfo(Collections.singletonMap("area", "image"));
        assertNull(unnamed.getViewName());
        assertEquals("image", new JSONObject(unnamed.getExtInfo()).getString("area"));
        assertEquals(Collections.singletonList(clicks.get(12)), center.getNamedClickInfos());
    }
}
