/*
 * Registers the core tables with the given TablesComponent on the first call to create, then
 * returns a Mapper that wraps a context's content resolver in a ContentResolverAdapter. The flag
 * lives on a process-wide object, so later calls register nothing, even when they pass another
 * TablesComponent. Each schema table is handed the current database version.
 */
package unnamed

import android.content.Context
import com.elvavik.library.core.database.ContentResolverAdapter
import com.elvavik.library.core.database.ContentResolverInterface
import com.elvavik.library.core.database.DatabaseProviderImpl
import com.elvavik.library.core.database.SchemaTableCreator
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.database.TablesComponent

/**
 * Makes the app's database from the registered tables: the database provider (DatabaseProvider,
 * which builds its tables from TablesComponent) reached through the context's content resolver.
 * The core's own tables are added to the given ones, once.
 */
object TablesDatabaseFactory {
    /**
     * The flag is set before registerCoreTables runs, so if a registration throws, later calls
     * skip registration rather than retry it.
     */
    private var coreTablesRegistered = false

    @JvmStatic
    fun create(tables: TablesComponent): Mapper<Context, ContentResolverInterface> {
        if (!coreTablesRegistered) {
            coreTablesRegistered = true
            registerCoreTables(tables)
        }
        // The Mapper does no work until it is applied, and each application makes a new adapter
        // over that context's resolver.
        return Mapper { context -> ContentResolverAdapter(context.contentResolver) }
    }

    private fun registerCoreTables(tables: TablesComponent) {
        // DATABASE_VERSION is passed as the version argument of every SchemaTableCreator below.
        val version = DatabaseProviderImpl.DATABASE_VERSION
        tables.registerTable(FestivalStubsTableCreator())
        tables.registerTable(SubscriptionChannelsTableCreator())
        tables.registerTable(SubscriptionOffersTable())
        // The composite primary key lets one event map to many festivals, with each event and
        // festival pair stored at most once.
        tables.registerTable(SchemaTableCreator("event_festival_mapping", Tables.EventFestivalMappings.CONTENT_URI,
            "CREATE TABLE event_festival_mapping(id INTEGER, festival_id INTEGER, PRIMARY KEY (id, festival_id));", version))
        // Keyed by festival parent and user together, so each user holds one status row per
        // festival parent.
        tables.registerTable(SchemaTableCreator("festival_tracking", Tables.FestivalTracking.CONTENT_URI,
            "CREATE TABLE festival_tracking(festival_parent_id INTEGER, user_id INTEGER, status INTEGER, PRIMARY KEY (festival_parent_id, user_id));", version))
        tables.registerTable(SchemaTableCreator("subscription_plans", Tables.SubscriptionPlans.CONTENT_URI,
            "CREATE TABLE subscription_plans(id TEXT PRIMARY KEY, name TEXT, description TEXT, icon_asset TEXT, icon_url TEXT, channels TEXT);", version))
        // active_billing_issue defaults to 0, so a row inserted without that column reads as 0.
        tables.registerTable(SchemaTableCreator("subscription_purchases", Tables.SubscriptionPurchases.CONTENT_URI,
            "CREATE TABLE subscription_purchases(sku TEXT PRIMARY KEY, plan TEXT, storefront TEXT, price REAL, currency_code TEXT, subscription_period TEXT, free_trial_period TEXT, name TEXT, description TEXT, icon_url TEXT, status TEXT, purchase_datetime TEXT, renewal_date TEXT, transaction_id TEXT, active_billing_issue TINYINT DEFAULT 0, manage_subscription_link TEXT);", version))
        tables.registerTable(SchemaTableCreator("ppv_accesses", Tables.PpvAccesses.CONTENT_URI,
            "CREATE TABLE ppv_accesses(event_id INTEGER PRIMARY KEY, access TINYINT DEFAULT 0);", version))
    }
}
