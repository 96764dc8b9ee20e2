/*
 * Handles the client-side cape settings: reading them on login and changing them through a chat
 * command tree under "herocapes". All handlers work on one shared HeroCapesConfig singleton and on
 * the local player, cast to HeroCapesTracker. On login the current config is sent unchanged. Each
 * subcommand follows the same order: parse one bounded argument, write that config field, save,
 * copy the value onto the player when present, send the config, then confirm in chat. The
 * physics-related subcommands also clear the player's stored simulation after the new value is
 * applied.
 */
package com.zaldator.herocapes.client;

import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.client.config.HeroCapesConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

// Older copy of client.event.HeroCapesClientEvents, kept off the event bus: that class registers the command
public class HeroCapesClientEvents {

    /**
     * Sends the config as it currently stands whenever the client logs in to a server, without
     * waiting for a command to be typed.
     */
    @SubscribeEvent
    public static void onClientJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        // Reads the same singleton that the command handlers below mutate, so anything set by an
        // earlier command in this run is included.
        HeroCapesConfig config = HeroCapesConfig.getInstance();
        sendCapeUpdatePacket(config);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
    }

    /**
     * Builds twelve subcommands in one register call. Every handler returns 1 after writing the
     * field, saving, updating the tracker, sending and replying. A value outside an argument's
     * range is rejected by Brigadier while parsing, so the lambdas never see it.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterClientCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher =
            event.getDispatcher();

        // Each ".then" pairs a subcommand word with exactly one typed argument, and ".executes"
        // sits on the argument node. The bare word with no value therefore has no handler and
        // fails to run.
        dispatcher.register(
            Commands.m_82127_("herocapes")
                .then(Commands.m_82127_("enabled")
                    .then(Commands.m_82129_("value", BoolArgumentType.bool())
                        .executes(context -> {
                            // BoolArgumentType accepts only "true" or "false". Input such as "yes"
                            // fails parsing before the config is touched.
                            boolean val = BoolArgumentType.getBool(context, "value");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.capeEnabled = val;
                            HeroCapesConfig.save();
                            // A null value passes the cast, which is why the next line checks for
                            // null. A non-null object that does not implement HeroCapesTracker
                            // would throw ClassCastException here.
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            if (tracker != null) tracker.herocapes$setCapeEnabled(val);
                            // The packet is built from the config, not the tracker. It is still
                            // sent when the tracker is null, so the other side hears the change
                            // even with no local player to update.
                            sendCapeUpdatePacket(config);
                            // The section-sign formatting codes colour the fixed label and the
                            // value differently. The reply goes to the source that ran the
                            // command.
                            context.getSource().m_243053_(Component.m_237113_("§aCape enabled set to: §f" + val));
                            // Brigadier takes the returned int as the command's result count, and
                            // 1 reports one successful run.
                            return 1;
                        })))
                .then(Commands.m_82127_("texture")
                    .then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(context -> {
                            // StringArgumentType.word() reads a single unquoted token. With "red
                            // cape", "red" is parsed, the leftover "cape" is not, and the command
                            // fails.
                            String name = StringArgumentType.getString(context, "name");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.texture = name;
                            HeroCapesConfig.save();
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            // The texture and width handlers update the tracker but leave its
                            // simulation in place, unlike the handlers from height onward.
                            if (tracker != null) tracker.herocapes$setCapeTexture(name);
                            sendCapeUpdatePacket(config);
                            context.getSource().m_243053_(Component.m_237113_("§aCape texture set to: §f" + name));
                            return 1;
                        })))
                .then(Commands.m_82127_("width")
                    .then(Commands.m_82129_("value", IntegerArgumentType.integer(1, 100))
                        .executes(context -> {
                            // Accepted range is 1 to 100 inclusive. For example, 0 or 101 is
                            // refused by the parser, while 100 is stored as is.
                            int val = IntegerArgumentType.getInteger(context, "value");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.width = val;
                            HeroCapesConfig.save();
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            if (tracker != null) tracker.herocapes$setCapeWidth(val);
                            sendCapeUpdatePacket(config);
                            context.getSource().m_243053_(Component.m_237113_("§aCape width set to: §f" + val));
                            return 1;
                        })))
                .then(Commands.m_82127_("height")
                    .then(Commands.m_82129_("value", IntegerArgumentType.integer(1, 100))
                        .executes(context -> {
                            int val = IntegerArgumentType.getInteger(context, "value");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.height = val;
                            HeroCapesConfig.save();
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            if (tracker != null) {
                                // The new height is set on the tracker before the simulation is
                                // cleared. Any simulation created afterwards therefore sees the
                                // new height.
                                tracker.herocapes$setCapeHeight(val);
                                // Setting the simulation to null drops the stored one, so no
                                // simulation built with the old height stays on the player.
                                tracker.herocapes$setSimulation(null);
                            }
                            sendCapeUpdatePacket(config);
                            context.getSource().m_243053_(Component.m_237113_("§aCape height set to: §f" + val));
                            return 1;
                        })))
                .then(Commands.m_82127_("nodecount")
                    .then(Commands.m_82129_("value", IntegerArgumentType.integer(2, 50))
                        .executes(context -> {
                            // Node count must be between 2 and 50. For example, 1 is rejected and
                            // 50 is the largest count accepted.
                            int val = IntegerArgumentType.getInteger(context, "value");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.nodeCount = val;
                            HeroCapesConfig.save();
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            if (tracker != null) {
                                tracker.herocapes$setNodeCount(val);
                                // Clears the simulation after the new node count is set, matching
                                // the order used for height.
                                tracker.herocapes$setSimulation(null);
                            }
                            sendCapeUpdatePacket(config);
                            context.getSource().m_243053_(Component.m_237113_("§aCape node count set to: §f" + val));
                            return 1;
                        })))
                .then(Commands.m_82127_("gravity")
                    .then(Commands.m_82129_("value", FloatArgumentType.floatArg(-10.0f, 10.0f))
                        .executes(context -> {
                            // Gravity may be negative. The range is -10.0 to 10.0, so -3.5 is
                            // accepted and -10.5 is rejected.
                            float val = FloatArgumentType.getFloat(context, "value");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.gravity = val;
                            HeroCapesConfig.save();
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            if (tracker != null) {
                                tracker.herocapes$setGravity(val);
                                // Clears the simulation once the new gravity is on the tracker.
                                tracker.herocapes$setSimulation(null);
                            }
                            sendCapeUpdatePacket(config);
                            context.getSource().m_243053_(Component.m_237113_("§aCape gravity set to: §f" + val));
                            return 1;
                        })))
                .then(Commands.m_82127_("damping")
                    .then(Commands.m_82129_("value", FloatArgumentType.floatArg(0.01f, 1.0f))
                        .executes(context -> {
                            // Damping ranges from 0.01 to 1.0, so 0 is rejected while 0.01 is the
                            // smallest accepted value.
                            float val = FloatArgumentType.getFloat(context, "value");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.damping = val;
                            HeroCapesConfig.save();
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            if (tracker != null) {
                                tracker.herocapes$setDamping(val);
                                // Clears the simulation after damping changes, as in the other
                                // physics handlers.
                                tracker.herocapes$setSimulation(null);
                            }
                            sendCapeUpdatePacket(config);
                            context.getSource().m_243053_(Component.m_237113_("§aCape damping set to: §f" + val));
                            return 1;
                        })))
                .then(Commands.m_82127_("speedlimit")
                    .then(Commands.m_82129_("value", FloatArgumentType.floatArg(0.01f, 50.0f))
                        .executes(context -> {
                            // Speed limit ranges from 0.01 to 50.0. For example, 0 or 60 is
                            // refused and 12.5 is stored.
                            float val = FloatArgumentType.getFloat(context, "value");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.speedLimit = val;
                            HeroCapesConfig.save();
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            if (tracker != null) {
                                tracker.herocapes$setSpeedLimit(val);
                                // Clears the simulation after the speed limit is replaced.
                                tracker.herocapes$setSimulation(null);
                            }
                            sendCapeUpdatePacket(config);
                            context.getSource().m_243053_(Component.m_237113_("§aCape speed limit set to: §f" + val));
                            return 1;
                        })))
                .then(Commands.m_82127_("collisionthreshold")
                    .then(Commands.m_82129_("value", FloatArgumentType.floatArg(-1.0f, 1.0f))
                        .executes(context -> {
                            // Collision threshold is bounded to -1.0 through 1.0 inclusive. A
                            // value such as 1.2 fails parsing.
                            float val = FloatArgumentType.getFloat(context, "value");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.collisionThreshold = val;
                            HeroCapesConfig.save();
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            if (tracker != null) {
                                tracker.herocapes$setCollisionThreshold(val);
                                // Clears the simulation after the collision threshold is applied.
                                tracker.herocapes$setSimulation(null);
                            }
                            sendCapeUpdatePacket(config);
                            context.getSource().m_243053_(Component.m_237113_("§aCape collision threshold set to: §f" + val));
                            return 1;
                        })))
                .then(Commands.m_82127_("windspeed")
                    .then(Commands.m_82129_("value", FloatArgumentType.floatArg(0.0f, 10.0f))
                        .executes(context -> {
                            // Wind speed must be 0.0 to 10.0, so a negative speed such as -1 is
                            // rejected.
                            float val = FloatArgumentType.getFloat(context, "value");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.windSpeed = val;
                            HeroCapesConfig.save();
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            if (tracker != null) {
                                tracker.herocapes$setWindSpeed(val);
                                // Clears the simulation after the wind speed is applied.
                                tracker.herocapes$setSimulation(null);
                            }
                            sendCapeUpdatePacket(config);
                            context.getSource().m_243053_(Component.m_237113_("§aCape wind speed set to: §f" + val));
                            return 1;
                        })))
                .then(Commands.m_82127_("windripple")
                    .then(Commands.m_82129_("value", FloatArgumentType.floatArg(0.0f, 10.0f))
                        .executes(context -> {
                            // Wind ripple shares the 0.0 to 10.0 bounds of wind speed.
                            float val = FloatArgumentType.getFloat(context, "value");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.windRipple = val;
                            HeroCapesConfig.save();
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            if (tracker != null) {
                                tracker.herocapes$setWindRipple(val);
                                // Clears the simulation after the wind ripple is applied.
                                tracker.herocapes$setSimulation(null);
                            }
                            sendCapeUpdatePacket(config);
                            context.getSource().m_243053_(Component.m_237113_("§aCape wind ripple set to: §f" + val));
                            return 1;
                        })))
                .then(Commands.m_82127_("windstrength")
                    .then(Commands.m_82129_("value", FloatArgumentType.floatArg(0.0f, 1.0f))
                        .executes(context -> {
                            // Wind strength has the narrowest float range, 0.0 to 1.0. For
                            // example, 0.75 is accepted and 1.5 is rejected.
                            float val = FloatArgumentType.getFloat(context, "value");
                            HeroCapesConfig config = HeroCapesConfig.getInstance();
                            config.windStrength = val;
                            HeroCapesConfig.save();
                            HeroCapesTracker tracker = (HeroCapesTracker) Minecraft.m_91087_().f_91074_;
                            if (tracker != null) {
                                tracker.herocapes$setWindStrength(val);
                                // Clears the simulation after the wind strength is applied, the
                                // last of the handlers that do so.
                                tracker.herocapes$setSimulation(null);
                            }
                            sendCapeUpdatePacket(config);
                            context.getSource().m_243053_(Component.m_237113_("§aCape wind strength set to: §f" + val));
                            return 1;
                        })))
        );
    }

    /**
     * Forwards to the same-named static method in the client.event package's
     * HeroCapesClientEvents. Which fields are sent, and how, is decided there; this class only
     * chooses when to call it.
     */
    public static void sendCapeUpdatePacket(HeroCapesConfig config) {
        com.zaldator.herocapes.client.event.HeroCapesClientEvents.sendCapeUpdatePacket(config);
    }
}
