// Stand-in for librestreaming-ws (me.lake.librestreaming.ws.StreamLiveCameraView, not served): a
// plain camera/recording view. There is no camera here: the "camera" produces synthetic frames
// (a moving gradient) at the option's frame rate; the hard video filter is applied to each frame,
// and while recording each frame is appended to the file set with setFilePath, so the caller gets
// a real (raw-frame) file that grows with the recording time.
package me.lake.librestreaming.ws;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StreamLiveCameraView extends FrameLayout {
    private StreamAVOption option;
    private BaseHardVideoFilter filter;
    private String filePath;
    private OutputStream out;
    private Thread worker;
    private volatile boolean recording;
    private volatile boolean frontCamera = true;
    private long frameIndex;

    public StreamLiveCameraView(Context context) {
        this(context, null);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void init(Context context, StreamAVOption option) {
        this.option = option == null ? new StreamAVOption() : option;
        frontCamera = this.option.cameraIndex == 1;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public synchronized void setHardVideoFilter(BaseHardVideoFilter baseHardVideoFilter) {
        if (filter != null) filter.onDestroy();
        filter = baseHardVideoFilter;
        if (filter != null && option != null) filter.onInit(option.videoWidth, option.videoHeight);
    }

    public synchronized BaseHardVideoFilter getHardVideoFilter() {
        return filter;
    }

    public boolean isRecord() {
        return recording;
    }

    /**
     * isStreaming always returns false in this stub because it has no streaming client, unlike the
     * library's view, which reports whether a live stream is running.
     */
    public boolean isStreaming() {
        return false;
    }

    public void swapCamera() {
        frontCamera = !frontCamera;
        if (option != null) option.cameraIndex = frontCamera ? 1 : 0;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Starts writing frames to the file path. */
    public synchronized void startRecord() {
        if (recording) return;
        if (option == null) option = new StreamAVOption();
        if (filePath == null) return;
        try {
            File f = new File(filePath);
            File dir = f.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            out = new FileOutputStream(f);
            writeHeader(out);
        } catch (IOException e) {
            out = null;
            return;
        }
        recording = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                long frameMs = 1000L / Math.max(1, option.videoFramerate);
                while (recording) {
                    writeFrame();
                    try {
                        Thread.sleep(frameMs);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }, "StreamLiveCameraView-record");
        worker.start();
    }

    /** Stops recording and closes the file. Returns the file path. */
    public String stopRecord() {
        Thread w;
        synchronized (this) {
            if (!recording) return filePath;
            recording = false;
            w = worker;
            worker = null;
        }
        if (w != null) {
            w.interrupt();
            try {
                w.join(2000);
            } catch (InterruptedException ignored) {
            }
        }
        synchronized (this) {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
        return filePath;
    }

    public void destroy() {
        stopRecord();
        synchronized (this) {
            if (filter != null) filter.onDestroy();
            filter = null;
        }
    }

    private void writeHeader(OutputStream os) throws IOException {
        byte[] magic = "RAWVIDEO".getBytes("US-ASCII");
        os.write(magic);
        writeInt(os, option.videoWidth);
        writeInt(os, option.videoHeight);
        writeInt(os, option.videoFramerate);
    }

    private static void writeInt(OutputStream os, int v) throws IOException {
        os.write(v >>> 24);
        os.write(v >>> 16);
        os.write(v >>> 8);
        os.write(v);
    }

    private synchronized void writeFrame() {
        if (out == null) return;
        int w = option.videoWidth, h = option.videoHeight;
        int[] px = new int[w * h];
        long t = frameIndex++;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = (int) ((x * 255 / Math.max(1, w - 1) + t * 4) & 0xff);
                int g = y * 255 / Math.max(1, h - 1);
                int b = frontCamera ? 200 : 60;
                px[y * w + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        if (filter != null) filter.onFrame(px, w, h);
        byte[] rgb = new byte[w * h * 3];
        for (int i = 0; i < px.length; i++) {
            rgb[i * 3] = (byte) (px[i] >> 16);
            rgb[i * 3 + 1] = (byte) (px[i] >> 8);
            rgb[i * 3 + 2] = (byte) px[i];
        }
        try {
            out.write(rgb);
            out.flush();
        } catch (IOException e) {
            recording = false;
        }
    }
}
