// Part of the game stand-in: what the game and the stand-in mods print, kept for the tests to read.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Log {
    private static final List<String> LINES = new ArrayList<>();

    private Log() {
    }

    public static synchronized void line(String text) {
        System.out.println(text);
        LINES.add(text);
    }

    /** The lines printed since the last call, which forgets them. */
    public static synchronized List<String> take() {
        List<String> lines = List.copyOf(LINES);
        LINES.clear();
        return lines;
    }
}
