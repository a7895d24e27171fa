// Stand-in for the Bukkit server: a console server that loads a plug-in jar, fires each line typed on
// standard input as a player's chat, off the main thread, and runs scheduled tasks at 20 ticks a
// second on its main thread. It stops when its input ends.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private static final class Task {
        private final Runnable runnable;
        private final long period;
        private long due;

        private Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final PluginManager pluginManager = new PluginManager();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        URL jar = new File(args[0]).toURI().toURL();
        JavaPlugin plugin = server.enable(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()),
                new File("plugins"));
        System.out.println("Enabled " + plugin.getClass().getName() + "; each line typed is chat, end of input stops");
        Thread console = new Thread(() -> {
            Scanner input = new Scanner(System.in);
            while (input.hasNextLine()) {
                server.getPluginManager().callEvent(new AsyncPlayerChatEvent(input.nextLine()));
            }
        });
        console.start();
        while (console.isAlive()) {
            try {
                server.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            Thread.sleep(50);
        }
    }

    /**
     * Reads plugin.yml through the loader, creates its main class with the data folder
     * pluginsFolder/name and enables it.
     */
    public JavaPlugin enable(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Runs task delay ticks from now, then every period ticks when period is not negative. */
    public void schedule(Runnable task, long delay, long period) {
        synchronized (tasks) {
            tasks.add(new Task(task, currentTick + delay, period));
        }
    }

    /** Advances one tick and runs the tasks that are due. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (tasks) {
            currentTick++;
            for (Iterator<Task> i = tasks.iterator(); i.hasNext();) {
                Task task = i.next();
                if (task.due <= currentTick) {
                    due.add(task);
                    if (task.period < 0) {
                        i.remove();
                    } else {
                        task.due += task.period;
                    }
                }
            }
        }
        for (Task task : due) {
            task.runnable.run();
        }
    }
}
