/*
 * Static factory methods that each return an oh6. Methods taking one argument check it for null
 * through getClass() and then return a fixed static instance that does not depend on the
 * argument's value, and the no-argument methods return a fixed static field. combine,
 * wrapDispatcher and zipDispatchers instead build a new object around their arguments, and
 * ensureSafe either returns its argument or wraps it.
 */
package unnamed;

public abstract class DispatcherKt {

    /**
     * getClass() throws NullPointerException when locales is null; otherwise the argument is not
     * read again and every call returns the same btb.a.
     */
    public static final oh6 fromLocales(tsb locales) {
        locales.getClass();
        return btb.a;
    }

    public static final oh6 fromUByte(loc.a uByte) {
        uByte.getClass();
        return poc.a;
    }

    public static final oh6 fromUInt(qoc.a uInt) {
        uInt.getClass();
        return voc.a;
    }

    public static final oh6 fromULong(woc.a uLong) {
        uLong.getClass();
        return apc.a;
    }

    public static final oh6 fromUShort(hpc.a uShort) {
        uShort.getClass();
        return lpc.a;
    }

    public static final oh6 fromUnit(dtc uUnit) {
        uUnit.getClass();
        return etc.b;
    }

    public static final oh6 fromUuid(dzc.a uuid) {
        uuid.getClass();
        return jzc.a;
    }

    /**
     * Both arguments are null-checked before either is used, so a null in either position fails
     * before any bw9 exists; each call builds a new instance holding default1 first and
     * alternatives2 second.
     */
    public static final oh6 combine(xg6 default1, oh6 alternatives2) {
        default1.getClass();
        alternatives2.getClass();
        return new bw9(default1, alternatives2);
    }

    public static final oh6 ioDispatcher() {
        return u11.c;
    }

    public static final oh6 mainDispatcher() {
        return z51.c;
    }

    public static final oh6 defaultDispatcher() {
        return gg1.c;
    }

    public static final oh6 unconfinedDispatcher() {
        return uq3.c;
    }

    public static final oh6 lazyDispatcher() {
        return t55.c;
    }

    public static final oh6 emptyDispatcher() {
        return x96.c;
    }

    public static final oh6 wrapDispatcher(oh6 serializer) {
        serializer.getClass();
        return new c40(serializer);
    }

    public static final oh6 computationDispatcher() {
        return e67.c;
    }

    /**
     * The new ns6 keeps the two arguments in the order given, and each call allocates a fresh one.
     */
    public static final oh6 zipDispatchers(oh6 serializer1, oh6 serializer2) {
        serializer1.getClass();
        serializer2.getClass();
        return new ns6(serializer1, serializer2);
    }

    public static final oh6 nothingDispatcher() {
        return s98.a;
    }

    public static final oh6 singleDispatcher() {
        return x6b.c;
    }

    public static final oh6 uByteArrayDispatcher() {
        return ooc.c;
    }

    public static final oh6 uIntArrayDispatcher() {
        return uoc.c;
    }

    public static final oh6 uLongArrayDispatcher() {
        return zoc.c;
    }

    public static final oh6 uShortArrayDispatcher() {
        return kpc.c;
    }

    /**
     * The choice rests on serializer.a().b(): when it is true the same serializer comes back
     * unchanged, and when it is false the serializer is wrapped in a new pc8.
     */
    public static final oh6 ensureSafe(oh6 serializer) {
        serializer.getClass();
        return serializer.a().b() ? serializer : new pc8(serializer);
    }

    public static final oh6 fromDatabaseHelper(v11 databaseHelperImpl) {
        databaseHelperImpl.getClass();
        return a21.a_4;
    }

    public static final oh6 fromCacheEvictor(d61 cacheEvictor) {
        cacheEvictor.getClass();
        return h61.a;
    }

    public static final oh6 fromMethod(hg1 method) {
        method.getClass();
        return rg1.a;
    }

    public static final oh6 fromAudioPlayer(zq3 audioPlayerBase) {
        audioPlayerBase.getClass();
        return cr3.a;
    }

    public static final oh6 fromDuration(bv3.a duration) {
        duration.getClass();
        return fv3.a;
    }

    public static final oh6 fromHttpCallback(u55 httpCallback) {
        httpCallback.getClass();
        return z55.a;
    }

    public static final oh6 fromQueryResult(y96 guardsResultQueryResult) {
        guardsResultQueryResult.getClass();
        return ka6.a;
    }

    public static final oh6 fromMd5(f67 mD5) {
        mD5.getClass();
        return t67.a;
    }

    public static final oh6 fromUShortType(y6b uShortType) {
        uShortType.getClass();
        return a7b.a;
    }
}
