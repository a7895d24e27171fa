/*
 * Drives the plug-in end to end with no real server. start writes an optional config and enables
 * the plug-in, chat fires chat events, and ticks advances the scheduler and returns what was
 * broadcast. Broadcasts reach the test through standard output, which start redirects into a
 * buffer and the AfterEach method restores. Timings are in ticks, 20 to a second, so a setting of
 * 1 second shows up after 20 ticks.
 */
package main.java.hoe.mark;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test enables Mark through the stand-in server, as the server loads it from its jar. */
class MarkTest {

    /**
     * A fresh folder for each test, so a config written by one test never reaches another.
     */
    @TempDir
    File plugins;
    private final Server server = new Server();
    /**
     * Receives every broadcast, because the server prints broadcasts to standard output.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final PrintStream standardOutput = System.out;

    @AfterEach
    void restoreStandardOutput() {
        System.setOut(standardOutput);
    }

    /** Enables Mark with plugins/Mark/config.yml holding config, when it is not null. */
    private void start(String config) throws Exception {
        if (config != null) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), config);
        }
        // Autoflush makes each println land in the buffer at once, before ticks reads it.
        System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
        // plugin.yml and config.yml are read from the test class path, which stands in for the
        // plug-in's jar.
        server.enable(getClass().getClassLoader(), plugins);
    }

    private Path configFile() {
        return plugins.toPath().resolve("Mark/config.yml");
    }

    private void chat(String... lines) {
        for (String line : lines) {
            server.getPluginManager().callEvent(new AsyncPlayerChatEvent(line));
        }
    }

    /** Runs count ticks and returns the lines broadcast meanwhile. */
    private List<String> ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        String printed = console.toString(StandardCharsets.UTF_8);
        // Resetting means each call returns only the lines printed since the previous call.
        console.reset();
        return printed.lines().collect(Collectors.toList());
    }

    @Test
    void firstStartWritesTheJarsConfig() throws Exception {
        start(null);
        // The defaults must be copied byte for byte, not loaded and written back.
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(),
                Files.readAllBytes(configFile()));
    }

    @Test
    void editedConfigIsKeptAndFormatsBroadcasts() throws Exception {
        String edited = "player-name: Bot\nminimum-queue-size: 1\nchat:\n  chat-delay: 1\n"
                + "  message-format: '&a<%p> &zsays %s'\n";
        start(edited);
        chat("hello world");
        // &a is a colour code and becomes §a, while &z is not one and stays as typed.
        assertEquals(List.of("\u00A7a<Bot> &zsays hello world"), ticks(20));
        // An existing config is read but never overwritten.
        assertEquals(edited, Files.readString(configFile()));
    }

    @Test
    void autoChatWaitsForMinimumQueueSizeThenRepeatsEveryDelay() throws Exception {
        start("minimum-queue-size: 2\nchat:\n  chat-delay: 1\n");
        chat("hello world");
        // With one line queued and a minimum of two, the run at tick 20 says nothing; the next
        // runs are at ticks 40 and 60.
        assertEquals(List.of(), ticks(20));
        chat("hello world");
        assertEquals(List.of(), ticks(19));
        assertEquals(List.of("<Mark> hello world"), ticks(1));
        assertEquals(List.of("<Mark> hello world"), ticks(20));
    }

    @Test
    void oneWordLinesTakeSlotsButMakeNoSentence() throws Exception {
        start("minimum-queue-size: 2\nchat:\n  chat-delay: 1\n");
        chat("one", "two");
        // Both one-word lines count toward the minimum, yet runs at ticks 20 and 40 print nothing,
        // since no chain comes from a single word.
        assertEquals(List.of(), ticks(40));
        chat("hi there");
        assertEquals(List.of("<Mark> hi there"), ticks(20));
    }

    @Test
    void evictedLineLeavesTheChain() throws Exception {
        start("queue-limit: 2\nminimum-queue-size: 1\nchat:\n  chat-delay: 1\n");
        // The leading and doubled spaces are dropped from the sentence.
        chat(" alpha  beta");
        assertEquals(List.of("<Mark> alpha beta"), ticks(20));
        chat("gamma delta", "epsilon zeta");
        // With a limit of two lines, adding two more evicts the first, so over a minute only the
        // newer sentences appear; the TreeSet ignores repeats and order.
        assertEquals(Set.of("<Mark> gamma delta", "<Mark> epsilon zeta"), new TreeSet<>(ticks(20 * 60)));
    }

    @Test
    void sentencesSplitAtEndingPunctuation() throws Exception {
        start("minimum-queue-size: 1\nchat:\n  chat-delay: 1\n");
        chat("hi there. how are you? fine!");
        assertEquals(Set.of("<Mark> hi there.", "<Mark> how are you?", "<Mark> fine!"),
                new TreeSet<>(ticks(20 * 60)));
    }

    @Test
    void nameGetsOneReplyAfterDelayThenCooldown() throws Exception {
        // chat-delay 1000 keeps the timer silent, so any output here is a reply to the name.
        start("minimum-queue-size: 1\nchat:\n  chat-delay: 1000\n  response-delay: 1\n  response-cooldown: 3\n");
        chat("mark");
        assertEquals(List.of(), ticks(20));
        chat("hi mark there");
        assertEquals(List.of(), ticks(10));
        chat("hi mark there");
        assertEquals(List.of(), ticks(9));
        // The reply comes 20 ticks after the first full mention at tick 20, so the repeat at tick
        // 30 neither adds a second reply nor delays it.
        assertEquals(List.of("<Mark> hi mark there"), ticks(1));
        chat("MARK again");
        // The upper-case mention is inside the cooldown, so it draws nothing for 60 ticks.
        assertEquals(List.of(), ticks(60));
        chat("mark");
        assertEquals(1, ticks(20).size());
    }

    @Test
    void chatOffTheMainThreadWhileTheTimerRuns() throws Exception {
        // Ticks run on the test thread while another thread floods the chat, so the test fails
        // only if a tick throws.
        start("queue-limit: 2\nminimum-queue-size: 1\nchat:\n  chat-delay: 0\n");
        Thread players = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                chat("a b c. d e", "f g h", "i j");
            }
        });
        players.start();
        while (players.isAlive()) {
            ticks(1);
        }
    }

    @Test
    void noReplyWhenRespondToNameIsFalse() throws Exception {
        start("minimum-queue-size: 1\nchat:\n  chat-delay: 1000\n  respond-to-name: false\n");
        chat("hi mark there");
        // The timer is kept quiet by chat-delay 1000, so silence here means the name drew no
        // reply.
        assertEquals(List.of(), ticks(100));
    }
}
