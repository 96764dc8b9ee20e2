// Stand-in for Minecraft's CommandSourceStack (as Forge's client command source): messages go to the chat.
package net.minecraft.commands;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final Consumer<Component> chat;

    public CommandSourceStack(Consumer<Component> chat) {
        this.chat = chat;
    }

    public void m_243053_(Component message) {
        chat.accept(message);
    }
}
