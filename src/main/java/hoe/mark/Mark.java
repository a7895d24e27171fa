/*
 * Plugin entry point that builds the config handler, the Markov generator and the chat listener in
 * that order, then starts a repeating task that broadcasts a generated sentence.
 */
package main.java.hoe.mark;

import main.java.hoe.mark.markov.MarkovGenerator;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Mark extends JavaPlugin implements Listener {

    private MarkovGenerator markov;
    private ConfigHandler configHandler;
    private long chatDelay;

    @Override
    public void onEnable(){
        configHandler = new ConfigHandler(this);
        // The generator's constructor reads queue sizes through getConfigHandler, so configHandler
        // must already be set.
        markov = new MarkovGenerator(this);
        chatDelay = configHandler.getChatDelay();

        // Register listener and scheduler to auto chat

        getServer().getPluginManager().registerEvents(new ChatListener(this), this);

        // The first run comes after chatDelay ticks and then repeats every chatDelay ticks, on the
        // main thread.
        new BukkitRunnable(){
            @Override
            public void run(){
                // Nothing is sent until the queue holds the configured minimum of lines, and a
                // null sentence is skipped.
                if (markov.queueReady()){
                    String sentence = markov.generateSentence();
                    if (sentence != null) {
                        String messageFormat = configHandler.getMessageFormat();
                        messageFormat = messageFormat.replace("%s", sentence);
                        Bukkit.broadcastMessage(messageFormat);
                    }
                }
            }
        }.runTaskTimer(this, chatDelay, chatDelay);
    }

    public MarkovGenerator getMarkov() {
        return markov;
    }
    public ConfigHandler getConfigHandler() {
        return configHandler;
    }

}
