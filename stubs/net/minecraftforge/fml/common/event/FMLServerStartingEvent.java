// Stand-in for Forge 1.12.2's FMLServerStartingEvent: registers a command under its name and aliases.
package net.minecraftforge.fml.common.event;

import java.util.Map;

import net.minecraft.command.ICommand;

public class FMLServerStartingEvent {
    private final Map<String, ICommand> commands;

    public FMLServerStartingEvent(Map<String, ICommand> commands) {
        this.commands = commands;
    }

    public void registerServerCommand(ICommand command) {
        commands.put(command.func_71517_b(), command);
        // Aliases always overwrite here; Minecraft keeps a command already registered with the
        // alias as its name.
        for (String alias : command.func_71514_a()) commands.put(alias, command);
    }
}
