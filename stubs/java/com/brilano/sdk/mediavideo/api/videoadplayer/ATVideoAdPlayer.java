// Stand-in for the mediation SDK's video ad player that an app hands to its media video ads.
package com.brilano.sdk.mediavideo.api.videoadplayer;

public interface ATVideoAdPlayer {
}
