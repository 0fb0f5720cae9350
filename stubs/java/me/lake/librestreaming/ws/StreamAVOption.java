// Stand-in for librestreaming-ws (me.lake.librestreaming.ws.StreamAVOption, not served): capture options.
package me.lake.librestreaming.ws;

public class StreamAVOption {
    public int cameraIndex = 1;          // front camera
    public int previewWidth = 960;
    public int previewHeight = 540;
    public int videoWidth = 64;          // stand-in frame size
    public int videoHeight = 36;
    public int videoBitrate = 580 * 1024;
    public int videoFramerate = 10;
    public int videoGOP = 1;
    public String streamUrl = "";
}
