/*
 * Checks how MainActivity forwards permission results to callbacks held in PermissionRegistry. The
 * key is built from the permissions' simple names. Only request code 1007 is routed, delivery
 * happens after a delay, and each registration is called at most once.
 */
package com.garlalio.expert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.pm.PackageManager;

import app.media.PermissionRegistry;

import com.garlalio.expert.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PermissionRoutingTest extends AppTestBase {
    /**
     * Each callback adds the grant array it received, so the list size counts deliveries.
     */
    private final List<int[]> results = new ArrayList<>();

    private void register(String key) {
        PermissionRegistry.callbacks.put(key, (permissions, grantResults) -> results.add(grantResults));
    }

    @Test
    public void result1007ReachesListenerOnceAfter300ms() {
        MainActivity main = launch(MainActivity.class, null);
        String[] permissions = {"android.permission.RECORD_AUDIO"};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        register("RECORD_AUDIO");
        main.onRequestPermissionsResult(1007, permissions, granted);
        // Delivery is posted 300 ms later: nothing at 299 ms, then one call at 300 ms with the
        // very same array.
        idle(299);
        assertEquals(0, results.size());
        idle(1);
        assertEquals(1, results.size());
        assertSame(granted, results.get(0));
        // A repeat result reaches nothing, because the first delivery removed the key.
        main.onRequestPermissionsResult(1007, permissions, granted);
        idle(1000);
        assertEquals(1, results.size());
    }

    @Test
    public void registryKeyJoinsSimpleNamesAndOtherCodesAreNotRouted() {
        MainActivity main = launch(MainActivity.class, null);
        String[] permissions = {"p.q.A", "", null, "r.B"};
        // Joins the text after each entry's last dot and skips null and empty entries: "p.q.A"
        // gives "A" and "r.B" gives "B", so the key is "AB".
        assertEquals("AB", PermissionRegistry.joinSimpleNames(permissions));
        register("AB");
        // Code 1008 is not routed, even though the key matches.
        main.onRequestPermissionsResult(1008, permissions, new int[] {0, 0, 0, 0});
        idle(1000);
        assertEquals(0, results.size());
        // The key here is "AC", which has no callback, so nothing is called.
        main.onRequestPermissionsResult(1007, new String[] {"p.q.A", "r.C"}, new int[] {0, 0});
        idle(1000);
        assertEquals(0, results.size());
        // Denied entries (-1) are delivered unchanged, and the callback is then removed.
        main.onRequestPermissionsResult(1007, permissions, new int[] {-1, 0, 0, 0});
        idle(1000);
        assertEquals(1, results.size());
        assertArrayEquals(new int[] {-1, 0, 0, 0}, results.get(0));
        assertNull(PermissionRegistry.callbacks.get("AB"));
    }
}
