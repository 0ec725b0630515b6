// Stand-in for Forge's FMLClientSetupEvent: client setup; queued work runs right after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * The returned future never completes in this stub; Forge completes it once the work has run.
     */
    public CompletableFuture<Void> enqueueWork(Runnable runnable) { work.add(runnable); return new CompletableFuture<>(); }
    public void runWork() { work.forEach(Runnable::run); }
}
