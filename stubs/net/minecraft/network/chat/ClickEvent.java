// Stand-in for Minecraft 1.20.1's ClickEvent: only the members this mod calls.
package net.minecraft.network.chat;

public class ClickEvent {
    public enum Action { OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD }
    public ClickEvent(Action action, String value) { }
}
