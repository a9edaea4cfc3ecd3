// Stand-in for Minecraft 1.12.2's CommandBase: operator level 4 unless a command asks less.
package net.minecraft.command;

public abstract class CommandBase implements ICommand {
    public int func_82362_a() { return 4; }
}
