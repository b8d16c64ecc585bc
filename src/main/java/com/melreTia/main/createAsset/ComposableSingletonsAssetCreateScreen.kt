package com.melreTia.main.createAsset

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melreTia.main.createAsset.model.AssetCreateViewModel

/**
 * 建立資產畫面預覽
 */
@Preview
@Composable
private fun AssetCreateScreenPreview() = AssetCreateScreen(
    viewModel = viewModel<AssetCreateViewModel>(),
    onBackPressed = {},
    onSerialNumberScanClick = {},
    onChangeEquipmentCodeClick = {},
    onAssetSelected = {}
)
