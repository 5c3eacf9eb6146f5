// Stand-in for the computer's microphone: a javax.sound.sampled mixer provider (registered under META-INF/services)
// whose one capture line plays the file the host's `mic` command names, 16 kHz 16-bit mono, in real time measured in
// ticks (1600 bytes a tick), then silence. With no file it has nothing available.
package net.minecraft.client.main;

import java.nio.file.Files;
import java.nio.file.Path;
import javax.sound.sampled.*;
import javax.sound.sampled.spi.MixerProvider;

public class Microphone extends MixerProvider {
    static final AudioFormat FORMAT = new AudioFormat(16000f, 16, 1, true, false);
    static final Mixer.Info INFO = new Mixer.Info("Stand-in microphone", "host", "plays a file", "1") {};
    private static byte[] pcm;
    private static int position, readable;

    /** The samples of a raw or WAV file, played from the start. */
    static void play(Path file) throws Exception {
        byte[] data = Files.readAllBytes(file);
        int start = 0;
        if (data.length > 12 && new String(data, 0, 4).equals("RIFF")) {
            for (int i = 12; i + 8 <= data.length; ) {
                int size = (data[i + 4] & 0xFF) | (data[i + 5] & 0xFF) << 8 | (data[i + 6] & 0xFF) << 16 | (data[i + 7] & 0xFF) << 24;
                if (new String(data, i, 4).equals("data")) { start = i + 8; break; }
                i += 8 + size;
            }
        }
        pcm = java.util.Arrays.copyOfRange(data, start, data.length);
        position = 0;
        readable = 0;
    }

    static void tick() { if (pcm != null) readable += 1600; }

    @Override public Mixer.Info[] getMixerInfo() { return new Mixer.Info[]{INFO}; }

    @Override public Mixer getMixer(Mixer.Info info) { return new Device(); }

    static class Device implements Mixer, TargetDataLine {
        private boolean open, running;

        public Mixer.Info getMixerInfo() { return INFO; }
        public Line.Info[] getSourceLineInfo() { return new Line.Info[0]; }
        public Line.Info[] getTargetLineInfo() { return new Line.Info[]{getLineInfo()}; }
        public Line.Info[] getSourceLineInfo(Line.Info info) { return new Line.Info[0]; }
        public Line.Info[] getTargetLineInfo(Line.Info info) { return isLineSupported(info) ? getTargetLineInfo() : new Line.Info[0]; }
        public boolean isLineSupported(Line.Info info) { return getLineInfo().matches(info); }
        public Line getLine(Line.Info info) throws LineUnavailableException {
            if (!isLineSupported(info)) throw new IllegalArgumentException("not supported: " + info);
            return this;
        }
        public int getMaxLines(Line.Info info) { return isLineSupported(info) ? 1 : 0; }
        public Line[] getSourceLines() { return new Line[0]; }
        public Line[] getTargetLines() { return open ? new Line[]{this} : new Line[0]; }
        public void synchronize(Line[] lines, boolean maintainSync) {}
        public void unsynchronize(Line[] lines) {}
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }

        /**
         * The requested format and buffer size are ignored; the line stays 16-bit mono at 16 kHz.
         */
        public void open(AudioFormat format, int bufferSize) { open = true; }
        public void open(AudioFormat format) { open = true; }
        public void open() { open = true; }
        /**
         * Unlike a real TargetDataLine, whose read blocks until len bytes arrive, this returns at
         * once with only what ticks have made readable, possibly zero, and gives zeros once the
         * file has run out.
         */
        public int read(byte[] b, int off, int len) {
            int n = Math.min(len, available());
            for (int i = 0; i < n; i++, position++) b[off + i] = position < pcm.length ? pcm[position] : 0;
            readable -= n;
            return n;
        }
        public void drain() {}
        public void flush() { readable = 0; }
        public void start() { running = true; }
        public void stop() { running = false; }
        public boolean isRunning() { return running; }
        public boolean isActive() { return running; }
        public AudioFormat getFormat() { return FORMAT; }
        public int getBufferSize() { return 32000; }
        public int available() { return pcm == null || !running ? 0 : readable; }
        public int getFramePosition() { return position / 2; }
        public long getLongFramePosition() { return position / 2; }
        public long getMicrosecondPosition() { return position * 1_000_000L / 32000; }
        public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
        public Line.Info getLineInfo() { return new DataLine.Info(TargetDataLine.class, FORMAT); }
        public void close() { open = false; running = false; }
        public boolean isOpen() { return open; }
        public Control[] getControls() { return new Control[0]; }
        public boolean isControlSupported(Control.Type type) { return false; }
        public Control getControl(Control.Type type) { throw new IllegalArgumentException("no controls"); }
        public void addLineListener(LineListener listener) {}
        public void removeLineListener(LineListener listener) {}
    }
}
