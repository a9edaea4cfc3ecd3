/*
 * Defines a server command that ignores its arguments and replies to the sender with one fixed
 * line of text pointing at the configuration file.
 */
package com.pellavo.bettercaves;

import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

final class BetterCavesCommand extends CommandBase
{
    @Override public String func_71517_b() { return "bettercaves"; }
    @Override public String func_71518_a(ICommandSender sender) { return "/bettercaves"; }
    /**
     * The singleton list is immutable, so callers cannot add further entries to it.
     */
    @Override public List<String> func_71514_a() { return Collections.singletonList("quillslegacy"); }
    @Override public int func_82362_a() { return 0; } // no operator permission required

    /**
     * Output never depends on the server state or args, so running it with extra arguments prints
     * the same message.
     */
    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
    {
        String text = "Quill's Better Caves: Better Caves terrain generation installed; "
                + "config/bettercaves.cfg controls dimensions and carving.";
        sender.func_145747_a(new TextComponentString(text));
    }
}
