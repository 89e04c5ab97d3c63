/*
 * Wraps an audio focus listener. Each focus change becomes a Runnable that calls the wrapped
 * listener with the same value. That Runnable is passed to zzfl.D together with a new Handler
 * built on the looper of the handler given to the constructor.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.zzfl;

public final class AudioFocusDispatcher implements AudioManager.OnAudioFocusChangeListener {
   public final Handler handler;
   public final AudioManager.OnAudioFocusChangeListener listener;

   public AudioFocusDispatcher(AudioManager.OnAudioFocusChangeListener listener, Handler sourceHandler) {
      this.listener = listener;
      Looper looper = sourceHandler.getLooper();
      // Reading the field makes sure zzfl is initialized.
      String unusedValue = zzfl.a;
      this.handler = new Handler(looper, null);
   }

   @Override
   public final void onAudioFocusChange(int focusChange) {
      Runnable task = (Runnable)(new Runnable() {
         @Override
         public final void run() {
            AudioFocusDispatcher.this.listener.onAudioFocusChange(focusChange);
         }
      });
      zzfl.D(this.handler, task);
   }
}
