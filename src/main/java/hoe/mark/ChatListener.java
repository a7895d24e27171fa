package main.java.hoe.mark;

import main.java.hoe.mark.markov.MarkovGenerator;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Feeds every chat line into the generator and, when a line mentions the bot's name, schedules one
 * delayed reply.
 */
public class ChatListener implements Listener {

    private Mark plugin;
    private MarkovGenerator markov;
    private boolean respondToName;
    private long responseDelay;
    private long responseCooldown;
    private boolean responseCooldownActive;

    public ChatListener(Mark plugin){
        this.plugin = plugin;
        markov = plugin.getMarkov();
        respondToName = plugin.getConfigHandler().isRespondToName();
        responseDelay = plugin.getConfigHandler().getResponseDelay();
        responseCooldown = plugin.getConfigHandler().getResponseCooldown();
        responseCooldownActive = false;
    }

    @EventHandler
    public void onChatEvent(AsyncPlayerChatEvent event){
        String message = event.getMessage();
        // Every message is learned before the name check, whether or not it triggers a reply.
        markov.addSentence(message);

        // Check if someone used the bot name in a sentence

        if (message.toLowerCase().contains(plugin.getConfigHandler().getPlayerName().toLowerCase())
                && respondToName
                && !responseCooldownActive
                    && markov.queueReady()){
            // The reply runs on the main thread responseDelay ticks later, since the chat event
            // itself may arrive off the main thread. The cooldown starts now, so that mentions
            // during the delay schedule no other reply.
            responseCooldownActive = true;
            new BukkitRunnable(){
                @Override
                public void run(){
                    sendResponse();
                }
            }.runTaskLater(plugin, responseDelay);
        }

    }
    // Generate a response and trigger cooldown
    private void sendResponse(){
        String sentence = markov.generateSentence();
        if (sentence != null) {
            String messageFormat = plugin.getConfigHandler().getMessageFormat();
            // Every literal "%s" in the preformatted message is replaced by the generated
            // sentence.
            messageFormat = messageFormat.replace("%s", sentence);
            Bukkit.broadcastMessage(messageFormat);
            // The cooldown runs on only when a sentence was actually broadcast, so a null sentence
            // leaves replies open.
            responseCooldownActive = true;
            new BukkitRunnable(){
                @Override
                public void run(){
                    responseCooldownActive = false;
                }
            }.runTaskLater(plugin, responseCooldown);
        } else {
            responseCooldownActive = false;
        }
    }
}
