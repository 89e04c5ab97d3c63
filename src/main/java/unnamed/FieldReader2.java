/*
 * Declares only abstract methods, in three shapes. Some take just a List. Others take a List, Map
 * or target object together with a FieldSchema or MapEntryMetadata and a zzido registry. The rest
 * take no arguments and return one int, long, float, double, boolean, String or zzida. All
 * behaviour lives in implementations.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzida;
import com.google.android.gms.internal.ads.zzido;

import java.util.List;
import java.util.Map;

public interface FieldReader2 {
    void D(List list);

    void a(List list);

    void b(Map map, MapEntryMetadata metadata, zzido registry);

    void c(List list, FieldSchema schema, zzido registry);

    void d(List list);

    void e(List list, FieldSchema schema, zzido registry);

    void f(List list);

    void g(Object target, FieldSchema schema, zzido registry);

    void h(List list);

    void i(Object target, FieldSchema schema, zzido registry);

    void j(List list);

    void k(List list);

    void l(List list);

    void m(List list);

    void n(List list);

    void o(List list);

    void p(List list);

    void q(List list);

    void r(List list);

    void s(List list);

    int zzb();

    int zzc();

    double zze();

    float zzf();

    long zzg();

    long zzh();

    int zzi();

    long zzj();

    int zzk();

    boolean zzl();

    String zzm();

    String zzn();

    zzida zzq();

    int zzr();

    int zzs();

    int zzt();

    long zzu();

    int zzv();

    long zzw();
}
