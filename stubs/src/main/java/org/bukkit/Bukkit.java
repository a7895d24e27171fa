// Stand-in for the Bukkit server API: broadcasts print on the console server's standard output.
package org.bukkit;

public final class Bukkit {

    private Bukkit() {
    }

    public static void broadcastMessage(String message) {
        System.out.println(message);
    }
}
