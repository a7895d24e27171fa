/*
 * Checks that repeated values under a key are kept as separate occurrences, and that removeValue
 * drops one at a time and removes the key once its list is empty. It also checks that getNext
 * matches keys regardless of case.
 */
package main.java.hoe.mark.markov;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class MarkovMapTest {

    @Test
    void remove2DropsOneOccurrenceThenTheKeyAndGetNextIgnoresCase() {
        MarkovMap map = new MarkovMap();
        map.put("Word", "next");
        map.put("Word", "next");
        assertEquals("next", map.getNext("wORD"));
        map.removeValue("Word", "next");
        assertEquals(List.of("next"), map.get("Word"));
        map.removeValue("Word", "next");
        assertFalse(map.containsKey("Word"));
        assertNull(map.getNext("word"));
    }
}
