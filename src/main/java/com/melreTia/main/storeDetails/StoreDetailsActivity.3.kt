package com.melreTia.main.storeDetails

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AbsListView

import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil

import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.association.model.BaseCoolerModel
import com.melreTia.base.BaseActivity
import com.melreTia.common.CommonUtils
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.Common
import com.melreTia.main.R
import com.melreTia.main.databinding.ActivityStoreDetailsBinding
import com.melreTia.utils.DialogUtils
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel

/**
 * Shows one store's coolers and lets the user narrow them by asset serial, typed or scanned.
 */
class StoreDetailsActivity: BaseActivity(), View.OnClickListener, ScannerCallback,
    SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {
    private var storeId = 0

    private var coolerListAdapter: CoolerListAdapter? = null

    private var binding: ActivityStoreDetailsBinding? = null

    private var mScanner: BluetoothLeScanner? = null
    private var mHandlerSetCommand: Handler? = null
    private var connectionManager: SmartDeviceManager? = null
    private var barcodeScannerManager: BarcodeScannerManager? = null

    private var assetSerial: String? = null
    private var isStoreApproved = false
    private var StoreOutletCode: String = ""
    private var isClearingAssetSerial = false
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true){
        override fun handleOnBackPressed() {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_store_details)
        setLogoInActionBar(binding!!.toolBarLayout.toolbar)
        binding?.toolBarLayout?.title?.setText(getString(R.string.application_name))
        CommonUtils.setOnApplyWindowInsetsListener(binding?.root)


        try {//set version name
            binding?.toolBarLayout?.subTitle?.text = "v " + this.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }


        initBarcodeScanner()
        binding?.btnClear?.text = language.get("Clear", "Clear")
        binding?.btnFind?.text = language.get("Find", "Find")
        binding?.txtAssestSerialLabel?.text = language.get("AssetSerial", "Asset Serial#")
        connectionManager = SmartDeviceManager(this, this, true)
        mScanner = BluetoothLeScanner(
            "StoreDetailsActivity",
            this, applicationContext, false, SPreferences.getIsLimitLocation(applicationContext)
        )
        // Bound to the main looper, so anything posted through it runs on the UI thread.
        mHandlerSetCommand = Handler(mainLooper)

        val extra = intent.extras
        if (extra != null) {
            storeId = extra.getInt("storeId")
            isStoreApproved = extra.getBoolean("isStoreApproved", false)
            MyBugfender.Log.i(
                "StoreDetailsActivity",
                "onCreate extra storeId: $storeId, isStoreApproved: $isStoreApproved"
            )

            if (!extra.getBoolean("isManual")) {//scanner
                assetSerial = extra.getString("assetSerial")
                binding?.assetSerialTxt?.setText(assetSerial)
                // Cursor goes to the end of the scanned serial; 0 when the serial is null or
                // empty, since length cannot be read then.
                binding?.assetSerialTxt?.setSelection(
                    if (TextUtils.isEmpty(assetSerial)) 0 else assetSerial!!.length
                )
                // The scanned value must match exactly, ignoring case; the association dialog
                // opens only when some cooler matched.
                if (searchAsset(
                        binding!!.assetSerialTxt.text.toString().trim { it <= ' ' },
                        true
                    )
                ) {
                    showAssociationDialog()
                }
            } else {//coming manually
                getStoreDetail(storeId)
            }
        }

        binding?.assetSerialTxt?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleGet(v)
                Common.hideSoftKeyboard(v)
            }
            // Returning false lets the editor still run its default Done handling after the
            // search.
            false
        }

        binding?.assetSerialTxt?.addTextChangedListener(object : TextWatcher{
            private var hadText: Boolean = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Recorded before the edit so the reload below fires only when text goes from
                // non-empty to empty, not on every edit of an already empty field.
                hadText = !s.isNullOrEmpty()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Deleting the whole serial by hand restores the full list for the current store.
                if (hadText && s.isNullOrEmpty() && !isClearingAssetSerial) {
                    hideOutletNotFoundView()
                    getStoreDetail(storeId)
                }
            }
        })


        // hide the keyboard and clear the edit text focus when the list is scrolled
        binding?.coolerListView?.setOnScrollListener(object: AbsListView.OnScrollListener {
                override fun onScrollStateChanged(
                    view: AbsListView?,
                    scrollState: Int
                ) {
                    // Only a finger-driven scroll hides the keyboard; flings and idle changes are
                    // ignored.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        Utils.hideSoftKeyboard(this@StoreDetailsActivity)
                        binding?.assetSerialTxt?.clearFocus()
                    }
                }

                override fun onScroll(
                    view: AbsListView?,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {
                }

            })

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.e("StoreDetailsActivity", "onDestroy: ")
        if (connectionManager != null) {
            connectionManager!!.onDestroy()
            connectionManager = null
        }
        if (mScanner != null) {
            // Scanning is stopped before the scanner is destroyed and released.
            mScanner!!.stopScanDevice()
            mScanner!!.onDestroy()
            mScanner = null
        }
        // Clears the shared serial so it does not outlive this screen.
        Utils.CoolerSerial = ""

        if (barcodeScannerManager != null) {
            barcodeScannerManager!!.onDestroy(this)
        }
    }


    override fun onClick(v: View?) {
        Log.d("StoreDetailsActivity", "onClick: ")
    }


    fun handleGet(view: View) {
        try {
            val assetSerial = binding?.assetSerialTxt?.text
            // With no text, only the error dialog is shown and no search runs.
            if (TextUtils.isEmpty(assetSerial)) {
                DialogUtils.errorDialog(
                    this,
                    language.get("EnterSerialNumber", "Enter Serial Number"),
                    { dialog: DialogInterface?, whichButton: Int ->
                        dialog?.dismiss()
                    },
                    language.get("OK", "Ok")
                )
            }else {
                Common.hideSoftKeyboard(view)
                // A manual search uses partial matching, unlike the exact match used for a scanned
                // serial.
                searchAsset(binding?.assetSerialTxt?.text.toString().trim { it <= ' ' }, false)
            }

        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }

    fun handleClear(view: View) {
        // The flag stops the TextWatcher from reloading on this programmatic clear, since
        // getStoreDetail is called just below; without it the list is built twice.
        isClearingAssetSerial = true
        binding?.assetSerialTxt?.setText("")
        isClearingAssetSerial = false
        hideOutletNotFoundView()
        getStoreDetail(storeId)
    }

    fun updateScreen() {
        getStoreDetail(storeId)
    }

    /**
     * Returns true only when at least one cooler row matched; a thrown exception is logged and
     * yields false without showing the not-found view.
     */
    private fun searchAsset(assetSerial: String, isNeedToMatchWholeQuery: Boolean): Boolean {
        try {
            val sqLiteCoolerModel = SqLiteCoolerModel()
            val whereClause: String = if (isNeedToMatchWholeQuery) {
                "StoreId = " + storeId + " AND " +
                        "(SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ? COLLATE NOCASE OR " +
                        "CoolerId = ? COLLATE NOCASE OR " +
                        "TechnicalId = ? COLLATE NOCASE OR " +
                        "equipmentNumber = ? COLLATE NOCASE)"
            } else {
                "StoreId = " + storeId + " AND " +
                        "CoolerId LIKE ? OR " +
                        "TechnicalId LIKE ? OR " +
                        "equipmentNumber LIKE ?"
            }
            val whereArgs: Array<String> = if (isNeedToMatchWholeQuery) {
                arrayOf(assetSerial, assetSerial, assetSerial, assetSerial)
            } else {
                // Partial match: each column must contain the typed text anywhere. SQLite LIKE
                // ignores ASCII case by default, so no COLLATE is added here.
                arrayOf("%$assetSerial%", "%$assetSerial%", "%$assetSerial%")
            }
            Log.e("StoreDetailsActivity", "searchAsset: whereClause => $whereClause")
            val modelList = sqLiteCoolerModel.list(this, 0, whereClause, whereArgs)
            if (modelList.isNotEmpty()) {
                // The screen's storeId is replaced by the first match's store, so later Clear,
                // updateScreen and emptied-text reloads list that store.
                storeId = modelList[0].storeId
                getStoreDetailByCoolerId(assetSerial, storeId, isNeedToMatchWholeQuery)
                return true
            } else {
                showAssetNotFoundView()
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

        return false
    }


    /**
     * Unlike getStoreDetail, this never shows the not-found view when the filtered list is empty.
     */
    fun getStoreDetailByCoolerId(
        coolerId: String,
        storeId: Int,
        isNeedToMatchWholeQuery: Boolean
    ) {

        val sqLiteStoreModel = SqLiteStoreModel()
        val modelList = sqLiteStoreModel.load(applicationContext, storeId)

        if (modelList.isNotEmpty()) {
            val string = modelList[0]
            StoreOutletCode = string.storeOutletCode
            binding?.storeCode?.text = StoreOutletCode
            binding?.storeName?.text = string.storeName
            binding?.storeAddress?.text = string.address
        }

        //also get the data on the base of store models basis from local
        val coolerModelsList: MutableList<BaseCoolerModel> = ArrayList()
        val sqLiteCoolerModel = SqLiteCoolerModel()
        // Only top-level assets (ParentAssetId = 0) become list rows; their children are attached
        // per row below.
        val whereClause: String = if (isNeedToMatchWholeQuery) {
            "StoreId = " + storeId + " AND " +
                    "ParentAssetId = 0 AND (" +
                    "SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ? COLLATE NOCASE OR " +
                    "CoolerId = ? COLLATE NOCASE OR " +
                    "TechnicalId = ? COLLATE NOCASE OR " +
                    "equipmentNumber = ? COLLATE NOCASE)"
        } else {
            "StoreId = " + storeId + " AND " +
                    "ParentAssetId = 0 AND " +
                    "CoolerId LIKE ? OR " +
                    "TechnicalId LIKE ? OR " +
                    "equipmentNumber LIKE ?"
        }
        val whereArgs: Array<String> = if (isNeedToMatchWholeQuery) {
            arrayOf(coolerId, coolerId, coolerId, coolerId)
        } else {
            arrayOf("%$coolerId%", "%$coolerId%", "%$coolerId%")
        }
        val modelList1 = sqLiteCoolerModel.list(
            applicationContext, 0,
            whereClause,
            whereArgs
        )
        // One extra query per top-level cooler fetches the assets whose ParentAssetId equals its
        // assetId.
        for (coolerModel in modelList1) {
            val baseCoolerModel = BaseCoolerModel()
            baseCoolerModel.setSqLiteCoolerModel(coolerModel)
            val whereClauseTemp =
                "StoreId = " + storeId + " AND ParentAssetId = " + coolerModel.assetId
            val childItems = sqLiteCoolerModel.list(
                applicationContext,
                0,
                whereClauseTemp,
                arrayOf()
            )
            baseCoolerModel.setSqLiteCoolerModelList(childItems)
            coolerModelsList.add(baseCoolerModel)
        }
        // A new adapter replaces the old one on every load, so the list always reflects the latest
        // query.
        coolerListAdapter = CoolerListAdapter(
            storeId, coolerModelsList, this, this,
            connectionManager, this
        )
        binding?.coolerListView?.adapter = coolerListAdapter
    }


    fun getStoreDetail(storeId: Int) {
        val sqLiteStoreModel = SqLiteStoreModel()
        val modelList = sqLiteStoreModel.load(applicationContext, storeId)

        //also get the data on the base of store models basis from local
        val coolerModelsList: MutableList<BaseCoolerModel> = ArrayList()
        // When no store row exists, the header keeps whatever code, name and address were shown
        // before.
        if (modelList.isNotEmpty()) {
            val string = modelList[0]
            StoreOutletCode = string.storeOutletCode
            binding?.storeCode?.text = StoreOutletCode
            binding?.storeName?.text = string.storeName
            binding?.storeAddress?.text = string.address
        }

        val sqLiteCoolerModel = SqLiteCoolerModel()
        val modelList1 = sqLiteCoolerModel.list(
            applicationContext, 0,
            "StoreId = ? AND ParentAssetId = 0",
            arrayOf(storeId.toString())
        )
        for (coolerModel in modelList1) {
            val baseCoolerModel = BaseCoolerModel()
            baseCoolerModel.setSqLiteCoolerModel(coolerModel)
            val whereClause =
                "StoreId = " + storeId + " AND ParentAssetId = " + coolerModel.assetId
            val childItems = sqLiteCoolerModel.list(
                applicationContext,
                0,
                whereClause,
                arrayOf()
            )
            baseCoolerModel.setSqLiteCoolerModelList(childItems)
            coolerModelsList.add(baseCoolerModel)
        }

        coolerListAdapter = CoolerListAdapter(
            storeId, coolerModelsList, this, this,
            connectionManager, this
        )

        binding?.coolerListView?.adapter = coolerListAdapter
        // An empty store shows the same not-found view as a failed search.
        if (coolerListAdapter != null && coolerListAdapter!!.count == 0) {
            showAssetNotFoundView()
        }
    }

    override fun requestBarcodeScan(requestCode: Int, enabledAutoZoom: Boolean) {
        handleScanner(requestCode, enabledAutoZoom)
    }

    fun handleScanner(view: View) {
        handleScanner(5, binding!!.cbAutoZoom.isChecked)
    }
}
