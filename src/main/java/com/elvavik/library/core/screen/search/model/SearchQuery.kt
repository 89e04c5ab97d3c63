/*
 * Models a search request that Gson reads and writes under the SerializedName keys, and that
 * Android passes between components as a Parcelable. A query is changed by calling toBuilder,
 * editing the Builder and calling build. toBuilder copies every list and nested object, so the new
 * query shares no mutable state with the old one. The Builder setters normalize values as they
 * store them, and build joins the filter set into one comma-separated string; the filters property
 * splits that string again on read. Companion factories return builders preset for common
 * searches, and the Parcel write order must stay identical to the read order in Creator.
 */
package com.elvavik.library.core.screen.search.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Nullable
import com.elvavik.R
import com.elvavik.library.core.net.gson.GsonEnum
import com.elvavik.library.core.preference.AppPreferences
import com.google.gson.annotations.SerializedName
import java.util.Objects
import unnamed.DeviceSizes
import unnamed.IndexErrors
import unnamed.Log2

/**
 * Fields hold the raw JSON values and may be null. The derived properties below turn them into
 * non-null defaults or pick between the single and list forms (_genre/_genres, term/terms). All
 * filters live in the one comma-separated filter string.
 */
class SearchQuery(
        @SerializedName("term") val term: String?,
        @SerializedName("entities") private val _entities: List<Entity>?,
        @SerializedName("scopes") val scopes: List<String>?,
        @SerializedName("location") val locationRegionType: String?,
        @SerializedName("region") val location: Region?,
        @SerializedName("genre") val _genre: String?,
        @SerializedName("genres") private val _genres: List<String>?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("filter") private val filter: String?,
        @SerializedName("period") val period: Period?,
        @SerializedName("ids") val ids: List<Int>?,
        @SerializedName("terms") val terms: List<String>?,
        @SerializedName("radius") val radius: Int?,
        @SerializedName("type") val type: String?) : Parcelable {

    /**
     * Goes through the Builder, so the copy shares no lists with this query, but Builder
     * normalization also applies. For example, filter "a,b,a" becomes the set {a,b} and is
     * rejoined as "a,b", and an empty genres list becomes null.
     */
    fun copy(): SearchQuery {
        return toBuilder().build()
    }

    /**
     * A null entity list reads as empty, so callers can iterate without null checks; equals and
     * hashCode also use this property.
     */
    val entities: List<Entity>
        get() = this._entities ?: emptyList()

    /**
     * Splits the stored string on the Builder delimiter; no filter string gives an empty list.
     */
    val filters: List<String>
        get() = this.filter?.split(Builder.FILTER_DELIMITER) ?: emptyList()

    /**
     * A null or unrecognized region type maps to UNKNOWN rather than failing.
     */
    val locationType: LocationType
        get() = LocationType.fromString(this.locationRegionType)

    /**
     * The list form wins whenever it is present. The single _genre is only a fallback, wrapped in
     * a one-element list, and the result is null when both are absent. Example: _genres null and
     * _genre "rock" gives ["rock"].
     */
    val genres: List<String>?
        get() {
            this._genres?.let { return it } ?: return _genre?.let { listOf(_genre) }
        }

    /**
     * An event type is reported only when exactly one of the two flags is present. Both or neither
     * returns null, which matches filterEventType, since that method keeps at most one of them.
     */
    fun findEventTypeFilter(): FilterEventType? {
        var streaming = false
        var physical = false

        for (filter in filters) {
            when (filter) {
                FILTER_STREAMING -> streaming = true
                FILTER_PHYSICAL -> physical = true
            }
        }

        return when {
            streaming && !physical -> FilterEventType.STREAMING_EVENTS
            physical && !streaming -> FilterEventType.PHYSICAL_EVENTS
            else -> null
        }
    }

    /**
     * Returns the first recommendation-level value found in stored filter order, or null if none
     * is present.
     */
    fun findRecommendationLevelFilter(): FilterRecommendationLevel? {
        for (filter in filters) {
            when (filter) {
                FilterRecommendationLevel.RECOMMENDED_ARTISTS.value -> return FilterRecommendationLevel.RECOMMENDED_ARTISTS
                FilterRecommendationLevel.TRACKED_ARTISTS.value -> return FilterRecommendationLevel.TRACKED_ARTISTS
            }
        }

        return null
    }

    /**
     * Prefers the terms list, then the single term as a one-element list, then an empty list.
     */
    val termOrTerms: List<String>
        get() = terms ?: (term?.let { listOf(it) }) ?: emptyList()

    /**
     * Returns the first entity whose type matches, so any later entity of the same type is never
     * found here.
     */
    fun getEntityType(entityType: String): Entity? {
        this.entities.forEach {
            if (entityType == it.type) {
                return it
            }
        }

        return null
    }

    /**
     * A missing entity type gives 0, which cannot be told apart from an explicit limit of 0.
     */
    fun getLimitForEntityType(entityType: String): Int {
        return getEntityType(entityType)?.limit ?: 0
    }

    /**
     * Same fallback as the limit: a missing type reads as offset 0.
     */
    fun getOffsetForEntityType(entityType: String): Int {
        return getEntityType(entityType)?.offset ?: 0
    }

    val isSingleEntity: Boolean
        get() = entities.size == 1

    /**
     * Returns a Builder so callers can chain further changes before building. An index outside the
     * entity list is reported through IndexErrors.throwIndexOutOfBounds, and the null return is
     * reached only if that call returns normally.
     */
    fun replaceEntity(index: Int, entity: Entity): Builder? {
        if (index !in 0 until this.entities.size) {
            IndexErrors.throwIndexOutOfBounds("No entity is present at that index")
            return null
        }

        // Entities have mutable fields, so each one is copied to keep the new builder from
        // aliasing this query's entities.
        val entities = this.entities.map { it.copy() }.toMutableList()

        // With the index already checked to be in range, the element at that position is swapped
        // for the new entity and the other positions stay unchanged.
        if (entities.size > index) {
            entities.removeAt(index)
            entities.add(index, entity)
        } else if (index == entities.size) {
            entities.add(entity)
        }

        return toBuilder().entities(entities)
    }

    /**
     * Passes the raw _genre and _genres, not the genres property, so the genre fallback is not
     * baked into the copy. The raw filter string is passed so the Builder can split it into its
     * set.
     */
    fun toBuilder(): Builder {
        return newBuilder()
                .term(term)
                .ids(ids?.toMutableList())
                .entities(this.entities.map { it.copy() })
                .scopes(scopes?.toMutableList())
                .locationRegionType(locationRegionType)
                .location(location?.copy())
                .genre(_genre)
                .genres(_genres?.toMutableList())
                .tag(tag)
                .filter(filter)
                .period(period?.copy())
                .terms(terms?.toMutableList())
                .radius(radius)
                .type(type)
    }

    /**
     * Mutable staging area for a query. The entity list and the filter set are never null; every
     * other field uses null to mean absent.
     */
    class Builder {
        private var mTerm: String? = null
        private var mEntities: MutableList<Entity> = mutableListOf()
        private var mScopes: List<String>? = null
        private var mLocationRegionType: String? = null
        private var mLocation: Region? = null
        private var mGenre: String? = null
        private var mGenres: List<String>? = null
        /**
         * Has a public getter, so callers can read the tag set so far.
         */
        var tag: String? = null
            private set
        /**
         * Kept as a set, so adding a value that is already present stores it only once; it is
         * joined into a string at build time.
         */
        private var mFilters: MutableSet<String> = mutableSetOf()
        private var mPeriod: Period? = null
        private var mIds: List<Int>? = null
        private var mTerms: List<String>? = null
        private var mRadius: Int? = null
        private var mType: String? = null

        fun addEntity(entity: Entity): Builder {
            mEntities.add(entity)
            return this
        }

        /**
         * An empty filter set becomes null rather than an empty string, so a query with no filters
         * carries no filter value.
         */
        fun build(): SearchQuery {
            return SearchQuery(mTerm,
                    mEntities,
                    mScopes,
                    mLocationRegionType,
                    mLocation,
                    mGenre,
                    mGenres,
                    tag,
                    if (mFilters.isNotEmpty()) {
                        mFilters.joinToString(FILTER_DELIMITER)
                    } else null,
                    mPeriod,
                    mIds,
                    mTerms,
                    mRadius,
                    mType)
        }

        /**
         * Applies a lambda that has the builder as its receiver, for example compose {
         * term("x").radius(5) }. The lambda's returned builder is passed through.
         */
        fun compose(composer: Builder.() -> Builder): Builder {
            return composer(this)
        }

        fun entities(entities: List<Entity>?): Builder {
            // Null becomes empty, and the list is copied into a new mutable list so a later
            // addEntity leaves the caller's list unchanged.
            mEntities = (entities ?: emptyList()).toMutableList()
            return this
        }

        fun filter(filter: String?): Builder {
            // Replaces the whole set instead of merging with it; null clears all filters.
            mFilters = filter?.split(FILTER_DELIMITER)?.toMutableSet() ?: mutableSetOf()
            return this
        }

        /**
         * Keeps only the first entity of the given type, after passing it through the transformer.
         * The !! throws when no entity of that type is present, so callers must make sure one
         * exists.
         */
        fun filterEntitiesToSingleEntityOfType(entityType: String, entityTransformer: Entity.() -> Entity): Builder {

            return this.entities(listOf(this.mEntities.find { it.type == entityType }!!.entityTransformer()))
        }

        fun filterEventType(eventType: FilterEventType?): Builder {
            // Both event-type values are removed first so at most one remains. Example:
            // {streaming, recommended} with PHYSICAL_EVENTS becomes {recommended, physical}.
            // Passing null only clears the event type.
            if (mFilters.isNotEmpty()) {
                mFilters.removeAll(FilterEventType.values().map { it.value })
            }

            eventType?.let { mFilters.add(it.value) }
            return this
        }

        fun filterRecommendationLevel(level: FilterRecommendationLevel?): Builder {
            // Same replace-then-add pattern as filterEventType, here for the recommendation level,
            // so at most one level stays in the set.
            if (mFilters.isNotEmpty()) {
                mFilters.removeAll(FilterRecommendationLevel.values().map { it.value })
            }

            level?.let { mFilters.add(it.value) }
            return this
        }

        fun genre(genre: String?): Builder {
            // genre='all' is a special case
            this.mGenre = if (genre == "all") {
                null
            } else {
                genre
            }
            return this
        }

        fun genres(genres: List<String>?): Builder {
            // An empty list is stored as null. After a round trip, the genres property therefore
            // falls back to _genre.
            this.mGenres = genres?.let { if (it.isEmpty()) null else it }

            return this
        }

        fun ids(ids: List<Int>?): Builder {
            mIds = ids
            return this
        }

        fun location(location: Region?): Builder {
            this.mLocation = location
            return this
        }

        fun locationRegionType(locationType: LocationType): Builder {
            // LocationType.UNKNOWN has a null type, so passing it clears the region type. The
            // String overload below stores a raw value and is the one toBuilder uses.
            this.mLocationRegionType = locationType.type
            return this
        }

        fun period(value: Period?): Builder {
            // A period with all three fields null is treated the same as no period.
            this.mPeriod = if ((value == null) || value.isEmpty) {
                null
            } else {
                value
            }
            return this
        }

        fun radius(value: Int?): Builder {
            this.mRadius = value
            return this
        }

        fun replaceEntityOfSameType(entity: Entity): Builder {
            // Every entity whose type matches is replaced by the same given instance. If no entity
            // matches, the list is unchanged; nothing is ever appended.
            return entities(mEntities.map { if (entity.type == it.type) entity else it })
        }

        fun scopes(scopes: List<String>?): Builder {
            mScopes = scopes
            return this
        }

        fun tag(tag: String?): Builder {
            this.tag = tag
            return this
        }

        fun term(term: String?): Builder {
            this.mTerm = term
            return this
        }

        fun terms(terms: List<String>?): Builder {
            mTerms = terms
            return this
        }

        fun transformEntityOfSameType(entityType: String, entityTransformer: Entity.() -> Entity): Builder {
            // Like replaceEntityOfSameType, but each matching entity is passed through the
            // transformer instead of being replaced by one fixed instance.
            return entities(mEntities.map { if (entityType == it.type) it.entityTransformer() else it })
        }

        fun type(eventType: String?): Builder {
            this.mType = eventType
            return this
        }

        fun locationRegionType(locationRegionType: String?) : Builder {
            mLocationRegionType = locationRegionType
            return this
        }

        companion object {
            const val FILTER_DELIMITER = ","
        }
    }

    /**
     * Time window of the query; all three bounds are optional strings.
     */
    data class Period @JvmOverloads constructor(
            @SerializedName("starts_at") val startsAt: String? = null,
            @SerializedName("ends_at") val endsAt: String? = null,
            @SerializedName("relative_to") val relativeTo: String? = null) : Parcelable {

        val isEmpty: Boolean
            get() = this.startsAt == null && this.endsAt == null && this.relativeTo == null

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Written in the order startsAt, endsAt, relativeTo, which Creator reads back in the same
         * order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(startsAt)
            parcel.writeString(endsAt)
            parcel.writeString(relativeTo)
        }

        class Creator : Parcelable.Creator<Period> {
            override fun createFromParcel(parcel: Parcel): Period {
                return Period(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Period?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Period> = Creator()
        }
    }

    /**
     * Only type is required. order, limit and offset are mutable vars, which is why queries copy
     * entities before handing them to a Builder.
     */
    data class Entity @JvmOverloads constructor(
            @SerializedName("type") val type: String,
            @SerializedName("order") var order: String? = null,
            @SerializedName("limit") var limit: Int = 0,
            @SerializedName("offset") var offset: Int = 0,
            @SerializedName("limits") @Nullable val limits: Limit? = null) : Parcelable {

        /**
         * An explicit order always wins. Otherwise each known type gets a default sort key, and
         * unknown types get null.
         */
        fun getOrderOrDefault() : String? {
            this.order?.let { return order }

            return when (this.type) {
                EntityType.EVENT -> "rsvps"
                EntityType.ARTIST -> "name"
                EntityType.FESTIVAL -> "start_date"
                EntityType.VENUE -> "distance"
                else -> null
            }
        }

        /**
         * Chooses a limit using the R.bool.tablet and R.bool.landscape resources. A missing limits
         * object, or a chosen value of zero or less, falls back to 4. Example: a phone whose phone
         * limit is 0 gets 4.
         */
        fun getSuggestedLimit(context: Context): Int {
            var numberToReturn = 0

            this.limits?.let {
                if (context.resources.getBoolean(R.bool.tablet)) {
                    val isLandscape = context.resources.getBoolean(R.bool.landscape)
                    numberToReturn = if (isLandscape) {
                        it.tabletLandscapeLimit
                    } else {
                        it.tabletPortraitLimit
                    }
                } else {
                    numberToReturn = it.phoneLimit
                }
            }

            return if (numberToReturn > 0) numberToReturn else 4
        }

        /**
         * Gives Java callers a no-argument copy.
         */
        fun copyJava() : Entity {
            return this.copy()
        }

        fun withoutOffset(): Entity {
            // Returns a copy whose offset is reset to 0; all other fields are kept.
            return copy(offset = 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * type is written first and read back with !!, which relies on it being non-null. limits
         * is preceded by a 1/0 presence flag that Creator checks before reading its fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(order)
            parcel.writeInt(limit)
            parcel.writeInt(offset)

            this.limits?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: parcel.writeInt(0)
        }

        class Creator : Parcelable.Creator<Entity> {
            override fun createFromParcel(parcel: Parcel): Entity {
                return Entity(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        if (parcel.readInt() != 0) Limit.CREATOR.createFromParcel(parcel) else null)
            }

            override fun newArray(size: Int): Array<Entity?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Entity> = Creator()
        }

        /**
         * Per-device result counts that getSuggestedLimit chooses between; 0 means unset.
         */
        data class Limit(
                @SerializedName("phone") val phoneLimit: Int = 0,
                @SerializedName("tablet_portrait") val tabletPortraitLimit: Int = 0,
                @SerializedName("tablet_landscape") val tabletLandscapeLimit: Int = 0) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(phoneLimit)
                parcel.writeInt(tabletPortraitLimit)
                parcel.writeInt(tabletLandscapeLimit)

            }

            class Creator : Parcelable.Creator<Limit> {
                override fun createFromParcel(parcel: Parcel): Limit {
                    return Limit(parcel.readInt(), parcel.readInt(), parcel.readInt())
                }

                override fun newArray(size: Int): Array<Limit?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Limit> = Creator()
            }
        }

        /**
         * With SOURCE retention this annotation only groups the string constants below.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class EntityType {
            companion object {
                const val EVENT = "event"
                const val VENUE = "venue"
                const val ARTIST = "artist"
                const val FESTIVAL = "festival"

                const val TILE_UNSUPPORTED = "tile"
                const val USER_UNSUPPORTED = "user"
                const val USER = "user"
            }
        }
    }

    /**
     * Geographic area of the search. Latitude, longitude and radius are non-null primitives; only
     * the place name may be null.
     */
    data class Region(
            @SerializedName("place") val place: String?,
            @SerializedName("latitude") val lat: Double,
            @SerializedName("longitude") val lng: Double,
            @SerializedName("radius") val radius: Int) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(place)
            parcel.writeDouble(lat)
            parcel.writeDouble(lng)
            parcel.writeInt(radius)
        }

        class Creator : Parcelable.Creator<Region> {
            override fun createFromParcel(parcel: Parcel): Region {
                return Region(parcel.readString(), parcel.readDouble(), parcel.readDouble(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<Region?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Region> = Creator()

            @JvmStatic
            @JvmOverloads
            fun buildUserRegion(preferences: AppPreferences = AppPreferences.peekInstance()): Region {
                return Region(
                        preferences.location,
                        preferences.latitude,
                        preferences.longitude,
                        preferences.getRadiusOrDefault())
            }
        }
    }

    /**
     * UNKNOWN carries a null type and stands for any value that is not recognized.
     */
    enum class LocationType(val type: String?) : GsonEnum {
        ANY("any"),
        REGION("region"),
        USER("user"),
        UNKNOWN(null);

        companion object {
            /**
             * Null input matches none of the three non-null type strings, so it falls through to
             * UNKNOWN.
             */
            fun fromString(type: String?): LocationType {
                when (type) {
                    LocationType.REGION.type -> return LocationType.REGION
                    LocationType.USER.type -> return LocationType.USER
                    LocationType.ANY.type -> return LocationType.ANY
                    else -> return LocationType.UNKNOWN
                }
            }
        }
    }

    /**
     * The SerializedName uses the same string as value, so Gson output and toString agree with the
     * strings stored in the filter list.
     */
    enum class FilterEventType(val value: String) : GsonEnum {
        @SerializedName(FILTER_STREAMING)
        STREAMING_EVENTS(FILTER_STREAMING),

        @SerializedName(FILTER_PHYSICAL)
        PHYSICAL_EVENTS(FILTER_PHYSICAL);

        override fun toString(): String {
            return this.value
        }
    }

    /**
     * These values share the comma-separated filter list with the event-type values, and
     * filterRecommendationLevel keeps at most one of them.
     */
    enum class FilterRecommendationLevel(val value: String) : GsonEnum {
        @SerializedName(FILTER_RECOMMENDED)
        RECOMMENDED_ARTISTS(FILTER_RECOMMENDED),

        @SerializedName(FILTER_TRACKED_ARTISTS)
        TRACKED_ARTISTS(FILTER_TRACKED_ARTISTS);

        override fun toString(): String {
            return this.value
        }
    }

    /**
     * Compares entities and genres through their properties, so null and empty entity lists are
     * equal, and the genre lists are compared after the fallback is applied. hashCode uses the
     * same properties, so equal queries hash equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SearchQuery

        if (term != other.term) return false
        if (entities != other.entities) return false
        if (scopes != other.scopes) return false
        if (locationRegionType != other.locationRegionType) return false
        if (location != other.location) return false
        if (_genre != other._genre) return false
        if (genres != other.genres) return false
        if (tag != other.tag) return false
        if (filter != other.filter) return false
        if (period != other.period) return false
        if (ids != other.ids) return false
        if (terms != other.terms) return false
        if (radius != other.radius) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(term, entities, scopes, locationRegionType, location, _genre, genres, tag, filter,
                period, ids, terms, radius, type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable objects and lists are preceded by a 1/0 presence flag, and lists also carry their
     * element count. writeStringList encodes null by itself. Creator reads each value in this
     * exact order, so any added field must be added at the same point in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(term)

        if (_entities == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count is written before the elements so the reader knows how many entities to
            // read.
            parcel.writeInt(_entities.size)
            this._entities.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        parcel.writeStringList(scopes)
        parcel.writeString(locationRegionType)

        this.location?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        parcel.writeString(_genre)
        parcel.writeStringList(_genres)
        parcel.writeString(tag)
        parcel.writeString(filter)

        this.period?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)


        // Same flag-count-elements layout as the entities above.
        if (this.ids == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ids.size)
            ids.forEach {
                parcel.writeInt(it)
            }
        }

        parcel.writeStringList(terms)

        // A presence flag, then the value when the radius is set.
        if (this.radius == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.radius?.let {
                parcel.writeInt(radius)
            }
        }

        parcel.writeString(type)
    }

    class Creator : Parcelable.Creator<SearchQuery> {
        /**
         * Each argument reads the same slot, in the same order, as writeToParcel wrote it.
         */
        override fun createFromParcel(parcel: Parcel): SearchQuery {

            return SearchQuery(
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        val collection: MutableList<Entity> = mutableListOf()
                        val numberOfElements = parcel.readInt()
                        for (i in 0 until numberOfElements) {
                            collection.add(SearchQuery.Entity.CREATOR.createFromParcel(parcel))
                        }

                        collection
                    } else {
                        null
                    },
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) SearchQuery.Region.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) SearchQuery.Period.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) {
                        val collection: MutableList<Int> = mutableListOf()
                        val numberOfElements = parcel.readInt()

                        for (i in 0 until numberOfElements) {
                            collection.add(parcel.readInt())
                        }

                        collection
                    } else {
                        null
                    },
                    parcel.createStringArrayList(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<SearchQuery?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        private val TAG = SearchQuery::class.java.simpleName

        const val FILTER_PHYSICAL = "physical"
        const val FILTER_STREAMING = "streaming"
        const val FILTER_RECOMMENDED = "recommended"
        const val FILTER_TRACKED_ARTISTS = "tracked artists"

        @JvmField
        val CREATOR: Parcelable.Creator<SearchQuery> = Creator()

        /**
         * A null or empty term returns the all-events builder and ignores every sort order.
         * Otherwise four entity types are added in the order artist, festival, event, venue, all
         * with the same limit.
         */
        @JvmStatic
        fun newSummarySearchBuilder(context: Context,
                                    term: String?,
                                    artistsSortOrder: String? = null,
                                    eventSortOrder: String? = null,
                                    venueSortOrder: String? = null,
                                    festivalSortOrder: String? = null): Builder {
            if (term == null || term == "") {
                return newAllEventsSearchBuilder()
            }

            // The default is 4, raised to 6 for size categories 2 and 3.
            var summarySuggestedEntityTypeLimit = 4
            val builder =  newBuilder().term(term)

            // larger size categories get more results per entity type
            when (DeviceSizes.getSizeCategory(context)) {
                3 -> {
                    summarySuggestedEntityTypeLimit = 6
                }
                2 -> {
                    summarySuggestedEntityTypeLimit = 6
                }
            }

            return builder
                    .locationRegionType(LocationType.REGION)
                    .location(Region.buildUserRegion())
                    .addEntity(Entity(Entity.EntityType.ARTIST, artistsSortOrder, summarySuggestedEntityTypeLimit))
                    .addEntity(Entity(Entity.EntityType.FESTIVAL, festivalSortOrder, summarySuggestedEntityTypeLimit))
                    .addEntity(Entity(Entity.EntityType.EVENT, eventSortOrder, summarySuggestedEntityTypeLimit))
                    .addEntity(Entity(Entity.EntityType.VENUE, venueSortOrder, summarySuggestedEntityTypeLimit))
        }

        @JvmStatic
        fun newAllEventsSearchBuilder(): Builder {
            return newBuilder()
                    .locationRegionType(LocationType.REGION)
                    .location(Region.buildUserRegion())
                    .addEntity(Entity(Entity.EntityType.EVENT, limit = 25))
        }

        @JvmStatic
        fun newNivaEventSearchBuilder(): Builder {
            // Uses the user location type with radius 100 and the tag filter, returning up to 50
            // events sorted by "rsvps".
            return newBuilder()
                    .locationRegionType(LocationType.USER)
                    .radius(100)
                    .tag("niva")
                    .addEntity(Entity(Entity.EntityType.EVENT, "rsvps", 50, 0))
        }

        @JvmStatic
        fun newTopArtistsSearchBuilder(): Builder {
            // Up to 20 artists sorted by "trackers", with no location restriction.
            return newBuilder()
                    .addEntity(Entity(Entity.EntityType.ARTIST, "trackers", 20, 0))
                    .locationRegionType(LocationType.ANY)
        }

        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }

        @JvmStatic
        fun buildRecommendedEventsQuery(): SearchQuery {
            return newBuilder()
                    .filter(SearchQuery.FILTER_RECOMMENDED)
                    .locationRegionType(LocationType.USER)
                    .addEntity(Entity(Entity.EntityType.EVENT, "start date", 25, 0))
                    .build()
        }

        @JvmStatic
        fun buildSingleEntityQueryFromSummaryQuery(summarySearchQuery: SearchQuery, requestedEntityType: String): SearchQuery {
            // The entities are cleared first so the other types drop out before the single match
            // is added back.
            val builder = summarySearchQuery
                    .toBuilder()
                    .entities(mutableListOf())

            val newEntity = summarySearchQuery.entities.find { it.type == requestedEntityType }
            if (newEntity == null) {
                Log2.logDebug(TAG, "couldn't match entity", requestedEntityType, summarySearchQuery.entities)
            } else {
                builder.addEntity(newEntity.copy(limit = 25))
            }

            return builder.build()
        }
    }
}
