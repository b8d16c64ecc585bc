package com.melreTia.debugtools

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper
import java.util.Random
import kotlin.text.padStart

/**
 * Debug helper that seeds / removes a set of dummy outlets (rows in the
 * `Location` table) together with their coolers (rows in the `Coolers`
 * table), so list-screen performance can be measured.
 *
 *  - Dummy outlets use StoreId values starting at 900_000_000 and dummy
 *    coolers use AssetId values above 900_000_000.
 *  - Every dummy outlet is inserted with `IsApproved = 1`.
 *  - The first outlets get a large number of coolers (see
 *    [HEAVY_OUTLET_ASSETS]); every other outlet gets one cooler.
 *  - Every [CHILD_ASSET_EVERY]th outlet additionally gets one sub-asset
 *    linked to the outlet's first cooler via ParentAssetId.
 */
object DummyOutletSeeder {

    /**
     * Marker StoreId base for dummy outlets.
     */
    private const val DUMMY_STORE_ID_START = 900_000_000

    private const val DUMMY_ASSET_ID_START = 900_000_000L

    private const val TAG = "DummyOutletSeeder"

    /**
     * Every Nth dummy outlet also receives one sub-asset.
     */
    private const val CHILD_ASSET_EVERY = 10

    // The first outlets get this many coolers each, in order, to
    // stress-test large lists; every other outlet gets one cooler.
    private val HEAVY_OUTLET_ASSETS = intArrayOf(911, 344, 283)

    private val TYPES = listOf(
        "Mini Market", "Super Market", "Cafe", "Kiosk", "Restaurant", "Bar",
        "Hotel", "Petrol Station", "Bakery", "Pharmacy", "Canteen", "Snack Bar"
    )
    private val WORDS = listOf(
        "Central", "Royal", "Golden", "Sunrise", "Corner", "City",
        "Express", "Family", "Star", "Park", "Plaza", "Garden"
    )
    private val CITIES = listOf(
        "Sofia", "Plovdiv", "Varna", "Wien", "Graz", "Linz", "Lagos",
        "Abuja", "Zurich", "Bucharest", "Cluj", "Salzburg"
    )

    private val CODE_PREFIXES = listOf("2700", "1210", "2626", "1100", "3300")

    /**
     * Entry point for seeding dummy outlets. Seeding is currently disabled,
     * so this does nothing.
     */
    @JvmStatic
    fun seedIfNeeded(context: Context, outletCount: Int) {
    }

    private fun seedIfNeededCore(appContext: Context, outletCount: Int) {
        try {
            val db = SQLiteHelper.getWritableDatabaseInstance(appContext)
            // Dummies are identified only by the StoreId marker, so any real outlet at or above
            // 900_000_000 would be counted and deleted as a dummy.
            val existingDummyCount = DatabaseUtils.longForQuery(
                db,
                "SELECT COUNT(*) FROM Location WHERE StoreId >= $DUMMY_STORE_ID_START",
                null
            )

            // The data is reseeded only when the count differs. With outletCount 0 and no dummies
            // this returns silently; with 0 and dummies present, they are all removed.
            if (existingDummyCount == outletCount.toLong()) {
                if (outletCount > 0) {
                    MyBugfender.Log.i(
                        TAG,
                        "seedIfNeeded >> $existingDummyCount dummy outlets already present, skipping"
                    )
                }
                return
            }

            if (outletCount > 0) {
                showToast(appContext, "Seeding $outletCount dummy outlets, please wait...")
            }

            val start = System.currentTimeMillis()
            // Delete and insert share one transaction. If anything fails part way, the previous
            // dummy set stays as it was instead of being left half built.
            db.beginTransaction()
            try {
                deleteDummyData(db)
                if (outletCount > 0) {
                    insertDummyData(db, outletCount)
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }

            val message = if (outletCount > 0) {
                "Seeded $outletCount dummy outlets in ${System.currentTimeMillis() - start} ms"
            } else {
                "Removed $existingDummyCount dummy outlets"
            }
            MyBugfender.Log.i(TAG, "seedIfNeeded >> $message")
            showToast(appContext, message)

        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, "seedIfNeeded >>", e)
        }
    }

    private fun deleteDummyData(db: SQLiteDatabase) {
        db.execSQL("DELETE FROM Coolers WHERE StoreId >= $DUMMY_STORE_ID_START")
        db.execSQL("DELETE FROM Location WHERE StoreId >= $DUMMY_STORE_ID_START")
    }

    private fun insertDummyData(db: SQLiteDatabase, outletCount: Int) {
        // Fixed seed so the dataset is identical on every run/device.
        val random = Random(225905L)
        val now = System.currentTimeMillis()

        // The transaction is handled by the caller; two reused parameterised
        // statements are compiled once and only their bindings change per row.
        val locationStmt = db.compileStatement(
            "INSERT INTO Location (StoreId, StoreName, Latitude, Longitude, Address, Country, " +
                "OutletCode, IsApproved, CreatedAt, UpdatedAt) VALUES (?, ?, '0.0', '0.0', ?, 'Dummy', ?, 1, ?, ?)"
        )
        val coolerStmt = db.compileStatement(
            "INSERT INTO Coolers (AssetId, StoreId, CoolerId, SmartDeviceSerial, TypeOfCooler, " +
                "DoorNumber, ParentAssetId) VALUES (?, ?, ?, ?, 0, 0, ?)"
        )

        try {
            // assetId is incremented before each insert, so the first cooler gets 900_000_001. It
            // carries across outlets, which keeps every AssetId unique.
            var assetId = DUMMY_ASSET_ID_START

            for (storeIndex in 0 until outletCount) {
                // For example, storeIndex 4 gives StoreId 900_000_004.
                val storeId = (DUMMY_STORE_ID_START + storeIndex).toLong()
                // Draws from the seeded Random happen in a fixed order: city, type, word, then one
                // per top-level cooler. Adding or reordering a draw changes every later name and
                // serial.
                val city = CITIES[random.nextInt(CITIES.size)]

                locationStmt.bindLong(1, storeId)
                locationStmt.bindString(
                    2,
                    "${TYPES[random.nextInt(TYPES.size)]} ${WORDS[random.nextInt(WORDS.size)]} $city ${storeIndex + 1}"
                )
                locationStmt.bindString(3, "Dummy Street ${storeIndex + 1}, $city")
                // Outlet code: prefix followed by the zero-padded outlet index.
                locationStmt.bindString(
                    4,
                    "${CODE_PREFIXES[storeIndex % CODE_PREFIXES.size]}${storeIndex.toString().padStart(6, '0')}"
                )
                locationStmt.bindLong(5, now)
                locationStmt.bindLong(6, now)
                locationStmt.executeInsert()

                // Heavy outlets get a large, explicit count; all others get one cooler.
                val heavyAssets = HEAVY_OUTLET_ASSETS
                // Outlet 0 gets 911 coolers, outlet 1 gets 344 and outlet 2 gets 283. Every other
                // outlet gets 1.
                val assetCount = if (storeIndex < heavyAssets.size) {
                    heavyAssets[storeIndex]
                } else {
                    1
                }

                // First cooler of this outlet; sub-assets are linked to it.
                val parentAssetId = assetId + 1L
                for (i in 0 until assetCount) {
                    assetId++
                    // Roughly 1 in 3 top-level coolers gets no serial.
                    insertCooler(coolerStmt, assetId, storeId, if (random.nextInt(3) == 0) "" else "DUMMYSN$assetId", 0L)
                }

                // Outlets 0, 10, 20 and so on get the sub-asset. It is inserted after the
                // top-level coolers, so it never becomes a parentAssetId itself.
                if (storeIndex % CHILD_ASSET_EVERY == 0) {
                    assetId++
                    insertCooler(coolerStmt, assetId, storeId, "DUMMYSN$assetId", parentAssetId)
                }
            }
        } finally {
            // Closing in finally releases the compiled statements even if an insert throws. The
            // exception still reaches the caller, whose transaction is then not marked successful.
            locationStmt.close()
            coolerStmt.close()
        }
    }

    private fun insertCooler(
        statement: SQLiteStatement,
        assetId: Long,
        storeId: Long,
        serial: String,
        parentAssetId: Long
    ) {
        statement.bindLong(1, assetId)
        statement.bindLong(2, storeId)
        statement.bindString(3, "DUMMY-$assetId")
        statement.bindString(4, serial)
        // ParentAssetId - 0L for every top-level cooler.
        statement.bindLong(5, parentAssetId)
        statement.executeInsert()
    }

    private fun showToast(appContext: Context, message: String) {
        // Posting to the main looper lets the toast be shown even when seeding runs off the main
        // thread.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show()
        }
    }
}
