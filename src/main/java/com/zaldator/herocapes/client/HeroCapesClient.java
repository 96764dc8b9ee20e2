/*
 * Registers a client-only listener on the mod event bus that initializes CapeFileManager once
 * client setup fires.
 */
package com.zaldator.herocapes.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "herocapes", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class HeroCapesClient {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the call to the main thread instead of running it on the parallel
        // setup worker.
        event.enqueueWork(CapeFileManager::initialize);
    }
}
