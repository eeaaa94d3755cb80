// Stand-in for BidMachine's image asset: where the image is served from.
package io.bidmachine;

public class ImageData {
    private final String remoteUrl;

    public ImageData(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
