/*
 * Reads one cache entry from a remote service and completes a future with either a stream-backed
 * result or the error. It gets the service from the connection, picks one of two lookup calls by
 * the connection's flag, checks that the entry has contents and that its stream yields at least
 * one byte, then hands the stream and the entry's fields to zzbhn.a. On each handled failure the
 * future receives the exception and loader.c.b() is called.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.internal.ads.zzbgy;
import com.google.android.gms.internal.ads.zzbha;
import com.google.android.gms.internal.ads.zzbhb;
import com.google.android.gms.internal.ads.zzbhd;
import com.google.android.gms.internal.ads.zzbhn;
import com.google.android.gms.internal.ads.zzcfw;

import java.io.IOException;
import java.io.PushbackInputStream;

public final class CacheReadTask implements Runnable {
   public final kze loader;
   public final zzbhb request;
   public final zzbha connection;
   public final zzcfw future;

   public CacheReadTask(kze loader, zzbha connection, zzbhb request, zzcfw future) {
      this.loader = loader;
      this.connection = connection;
      this.request = request;
      this.future = future;
   }

   @Override
   public final void run() {
      zzcfw future = this.future;
      zzbha connection = this.connection;
      kze loader = this.loader;
      try {
         // connection.c() can throw RemoteException, which the outer handler catches; the inner
         // handler covers failures during lookup and reading.
         zzbhd service = connection.c();
         boolean alternate = connection.b();
         try {
            zzbhb request = this.request;

            zzbgy entry;
            // The flag from connection.b() selects j1 over A for the lookup; both take the same
            // request.
            if (alternate) {
               entry = service.j1(request);
            } else {
               entry = service.A(request);
            }

            // An entry without contents fails the future here instead of attempting a read.
            if (!entry.zza()) {
               future.zzd(new RuntimeException("No entry contents."));
               loader.c.b();
               return;
            }

            // hze wraps the entry's stream with a one-byte pushback buffer, which lets the probe
            // byte below be returned.
            PushbackInputStream pushbackInputStream = new hze(loader, entry.x(), 1);
            // Reads one byte to detect an empty stream; -1 raises IOException, which the inner
            // catch turns into a failed future.
            int first = pushbackInputStream.read();
            if (first == -1) {
               throw new IOException("Unable to read from cache.");
            } else {
               // Pushes the byte back, so the consumer of the stream reads the full contents from
               // the start.
               pushbackInputStream.unread(first);
               future.zzc(zzbhn.a(pushbackInputStream, entry.zzd(), entry.V(), entry.Q(), entry.N()));
               return;
            }
         } catch (IOException | RemoteException readError) {
            Exception e = readError;
            int i = zze.zza;
            zzo.zzg("Unable to obtain a cache service instance.", e);
            future.zzd(e);
            loader.c.b();
         }
      } catch (RemoteException connectError) {
         Exception e = connectError;
         int i = zze.zza;
         zzo.zzg("Unable to obtain a cache service instance.", e);
         future.zzd(e);
         loader.c.b();
      }
   }
}
