// Stand-in for the Bukkit server API: one player's chat line, fired off the server's main thread.
package org.bukkit.event.player;

public class AsyncPlayerChatEvent {

    private final String message;

    public AsyncPlayerChatEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
