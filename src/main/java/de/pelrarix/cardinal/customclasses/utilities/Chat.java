/*
 * Collects the replacements that every registered StringReplacer gives for a player and message,
 * and flattens them into "key:value" strings. The static list is shared and filled through
 * getStringReplacers. getStringReplacerArray asks each replacer once for its count and again for
 * its entries.
 */
package de.pelrarix.cardinal.customclasses.utilities;

import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Chat {
    private static List<StringReplacer> replacers = new ArrayList<>();

    public static List<StringReplacer> getStringReplacers() {
        return replacers;
    }

    public static String[] getStringReplacerArray(RPlayer rPlayer, String message) {
        List<String> sub = new ArrayList<>();
        int size = 0;
        for (StringReplacer repl : replacers) {
            size += repl.getReplacer(rPlayer, message).size();
            for (Map.Entry<String, String> entry : repl.getReplacer(rPlayer, message).entrySet()) {
                sub.add(entry.getKey() + ":" + entry.getValue());
            }
        }
        // The array is sized to the total counted above, so with no replacers it is empty.
        String[] ret = new String[size];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = sub.get(i);
        }
        return ret;
    }
}
