/*
 * Reads the plugin's settings once, when the handler is built, and keeps them in fields that the
 * getters return, so later edits to the loaded configuration are not picked up. The three timing
 * values are multiplied by 20 to turn seconds into server ticks, and the message format is
 * pre-rendered with the player name and colour codes.
 */
package main.java.hoe.mark;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigHandler {

    private FileConfiguration config;
    private int queueLimit;
    private int minimumQueueSize;
    private String playerName;
    private long chatDelay;
    private String messageFormat;
    private boolean respondToName;
    private long responseDelay;
    private long responseCooldown;

    public ConfigHandler(Mark plugin){
        config = plugin.getConfig();
        plugin.saveDefaultConfig();
        loadConfig();
    }

    // Store values from config.yml

    private void loadConfig(){
        queueLimit = config.getInt("queue-limit");
        minimumQueueSize = config.getInt("minimum-queue-size");
        playerName = config.getString("player-name");
        // At 20 ticks per second, a chat-delay of 30 becomes 600 ticks; response-delay and
        // response-cooldown are converted the same way.
        chatDelay = config.getLong("chat.chat-delay") * 20;
        messageFormat = config.getString("chat.message-format");
        // This must come after player-name is read, because parseFormat substitutes playerName
        // into the format.
        messageFormat = parseFormat(messageFormat);
        respondToName = config.getBoolean("chat.respond-to-name");
        responseDelay = config.getLong("chat.response-delay") * 20;
        responseCooldown = config.getLong("chat.response-cooldown") * 20;
    }

    // Format string using chat color and player name

    private String parseFormat(String string){
        // Every "%p" gets the player name, while "%s" is left in place for callers to fill with
        // the generated sentence.
        string = string.replaceAll("%p", playerName);
        // Turns '&' codes into Minecraft colour codes, so "&a" makes the text after it green.
        string = ChatColor.translateAlternateColorCodes('&', string);
        return string;
    }

    // Getters

    public int getQueueLimit() {
        return queueLimit;
    }
    public int getMinimumQueueSize() {
        return minimumQueueSize;
    }
    public String getPlayerName() {
        return playerName;
    }
    public long getChatDelay() {
        return chatDelay;
    }
    public String getMessageFormat() {
        return messageFormat;
    }
    public boolean isRespondToName() {
        return respondToName;
    }
    public long getResponseDelay() {
        return responseDelay;
    }
    public long getResponseCooldown() {
        return responseCooldown;
    }
}
