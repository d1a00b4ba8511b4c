/*
 * Checks that both DrawableRes classes hold only public static final int fields, with every ID
 * carrying package byte 0x7f and type byte 0x08 and values rising in name order, and that names
 * found in both classes have equal values. Both tests read the fields through one reflection
 * helper that returns a name-sorted map.
 */
package e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;

/**
 * Reads both DrawableRes classes by reflection, since javac inlines their constants into any
 * class that names them directly.
 */
public class DrawableResTest {

    /**
     * Uses a TreeMap so that iteration follows name order. A field that is not a public static
     * final int fails before its value is read, and getInt(null) works because every accepted
     * field is static.
     */
    private static Map<String, Integer> ids(Class<?> type) throws IllegalAccessException {
        Map<String, Integer> ids = new TreeMap<>();
        for (Field field : type.getDeclaredFields()) {
            // Synthetic fields are not declared in source, so they are not IDs.
            if (field.isSynthetic()) {
                continue;
            }
            int modifiers = field.getModifiers();
            assertTrue(type.getName() + "." + field.getName() + " is not a public static final int",
                    Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)
                            && Modifier.isFinal(modifiers) && field.getType() == int.class);
            ids.put(field.getName(), field.getInt(null));
        }
        return ids;
    }

    @Test
    public void idsHaveDrawableLayoutAndRiseInNameOrder() throws IllegalAccessException {
        for (Class<?> type : new Class<?>[] {e.a.a.DrawableRes.class, e.d.b.DrawableRes.class}) {
            Map<String, Integer> ids = ids(type);
            assertFalse(type.getName() + " has no IDs", ids.isEmpty());
            Map.Entry<String, Integer> previous = null;
            for (Map.Entry<String, Integer> id : ids.entrySet()) {
                String where = type.getName() + "." + id.getKey();
                // For example, 0x7f080012 >>> 24 gives 0x7f. The unsigned shift keeps that top
                // byte positive.
                assertEquals(where + " package byte", 0x7f, id.getValue() >>> 24);
                // For 0x7f080012, >>> 16 gives 0x7f08, and masking with 0xff leaves 0x08.
                assertEquals(where + " type byte", 0x08, (id.getValue() >>> 16) & 0xff);
                if (previous != null) {
                    // The comparison is strict, so two names with the same value fail.
                    assertTrue(where + " does not rise above " + previous.getKey(),
                            id.getValue() > previous.getValue());
                }
                previous = id;
            }
        }
    }

    @Test
    public void sharedNamesHaveSameValueInBothClasses() throws IllegalAccessException {
        Map<String, Integer> a = ids(e.a.a.DrawableRes.class);
        Map<String, Integer> b = ids(e.d.b.DrawableRes.class);
        // Calling retainAll on the key set removes entries from a itself, leaving only the shared
        // names, while b stays unchanged.
        a.keySet().retainAll(b.keySet());
        assertFalse("no names are shared", a.isEmpty());
        for (Map.Entry<String, Integer> id : a.entrySet()) {
            // Each key in a was kept only because it is also in b, so b.get never returns null
            // here.
            assertEquals(id.getKey(), b.get(id.getKey()), id.getValue());
        }
    }
}
