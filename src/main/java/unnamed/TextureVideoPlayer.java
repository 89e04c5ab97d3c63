/*
 * Plays media from a MediaPlaybackController onto a TextureView by building a Surface from the
 * view's SurfaceTexture and handing it to the MediaPlayer. setTextureView attaches a view and
 * registers this object as its texture listener. The availability and destruction callbacks then
 * create or clear the surface, push it to the player and start or pause playback. isPrepared also
 * requires a surface, so playback waits until both the player and the texture are ready.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TextureVideoPlayer extends MediaPlaybackController implements TextureView.SurfaceTextureListener {
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    public static final String TAG = TextureVideoPlayer.class.getSimpleName();
    /**
     * Current output surface, or null while no texture is available; every path that calls
     * setSurface reads it.
     */
    public Surface surface;
    public TextureView textureView;
    public final MediaSearchHandler searchHandler;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    public TextureVideoPlayer(Context context, MediaSearchHandler searchHandler) {
        super(context, null, 0, searchHandler);
        this.searchHandler = searchHandler;
    }

    @Override
    public void onMediaPlayerCreated(MediaPlayer mediaPlayer) {
        super.onMediaPlayerCreated(mediaPlayer);
        // A player created after the texture is ready receives the current surface at once.
        mediaPlayer.setSurface(surface);
    }

    public final void releaseSurfaceTexture(SurfaceTexture surfaceTexture) {
        if(surfaceTexture != null) {
            ViewUtils.clearSurface(surfaceTexture);
        }
    }

    public final MediaSearchHandler getSearchHandler() {
        return searchHandler;
    }

    public final void updatePlayerSurface() {
        MediaPlayer mediaPlayer = this.getMediaPlayer();
        if(mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public final void setTextureView(TextureView newTextureView, boolean attached) {
        // Setting the same view again does nothing.
        if(this.textureView != newTextureView) {
            MediaPlayer mediaPlayer = this.getMediaPlayer();
            TextureView oldTextureView = this.textureView;
            if(oldTextureView != null) {
                // The old view stops reporting to this object, and the player is detached from its
                // surface before the switch.
                oldTextureView.setSurfaceTextureListener(null);
                if(mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
            }
            this.textureView = null;
            surface = null;
            if(newTextureView != null) {
                // An already available texture is wrapped here at once, because the listener is
                // only registered afterwards.
                if(newTextureView.isAvailable()) {
                    SurfaceTexture surfaceTexture = newTextureView.getSurfaceTexture();
                    // The texture goes through ViewUtils.clearSurface before a new Surface is
                    // built on it.
                    this.releaseSurfaceTexture(surfaceTexture);
                    surface = new Surface(surfaceTexture);
                }
                if(mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
                this.textureView = newTextureView;
                newTextureView.setSurfaceTextureListener(this);
            }
        }
    }

    @Override  // android.view.TextureView$SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // startIfReady runs after the surface is set because isPrepared depends on it.
        surface = new Surface(surfaceTexture);
        this.updatePlayerSurface();
        this.startIfReady();
    }

    @Override  // android.view.TextureView$SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached and paused first; returning true tells TextureView it may release
        // the texture.
        surface = null;
        this.updatePlayerSurface();
        this.pause();
        return true;
    }

    @Override  // android.view.TextureView$SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override  // android.view.TextureView$SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override  // unnamed.MediaPlaybackController
    public boolean isPrepared() {
        // A prepared player with no surface still counts as not prepared, as after
        // onSurfaceTextureDestroyed.
        return super.isPrepared() && surface != null;
    }
}
