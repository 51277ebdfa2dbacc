/*
 * Media3 service owning one ExoPlayer-backed session, created with the service and released with
 * it; every connecting controller gets that same session.
 */
package alr.apps.quran.service

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

/**
 * Holds the ExoPlayer session that the verses screen's MediaController plays chapters through.
 */
class PlaybackService : MediaSessionService() {

    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSession.Builder(this, ExoPlayer.Builder(this).build()).build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo) = mediaSession

    override fun onDestroy() {
        // Both the player and the session are released; clearing the field afterwards stops
        // onGetSession from handing out a released session.
        mediaSession?.run {
            player.release()
            release()
        }
        mediaSession = null
        super.onDestroy()
    }
}
