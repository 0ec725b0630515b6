// Stand-in for Minecraft's MultiBufferSource: where renderers send geometry; the immediate source counts its batches.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        private int batches;

        /**
         * This only counts; Minecraft draws every pending buffer here.
         */
        public void m_109911_() { batches++; }
        public int batches() { return batches; }
    }
}
