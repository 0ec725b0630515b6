// Stand-in for Mixin's CallbackInfo: lets a handler cancel the rest of the target method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
 private boolean cancelled;
 public void cancel() { cancelled = true; }
 public boolean isCancelled() { return cancelled; }
}
