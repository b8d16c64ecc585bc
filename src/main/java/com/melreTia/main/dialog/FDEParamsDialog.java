/*
 * Full-screen, non-cancelable dialog that shows FDE parameters from an FDEHeaderModel in an
 * expandable list, with a localized Cancel text that closes it. onCreate builds the adapter from
 * the model's header and child lists and hands it the change callback, so edits are reported
 * through that callback. updateValue forwards a refreshed parameter row to the adapter.
 */
package com.melreTia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melreTia.adapter.FDEParameterAdapter;
import com.melreTia.main.R;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.FDEHeaderModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFDEParameterModel;

public class FDEParamsDialog extends Dialog {
    private final Context context;
    private final FDEHeaderModel fdeHeaderModel;
    private final FDEParameterAdapter.OnFDEParameterChanged onFDEParameterChanged;

    /**
     * Null until onCreate runs; updateValue relies on this to skip updates sent before the dialog
     * is shown.
     */
    private FDEParameterAdapter adapter;

    public FDEParamsDialog(Context context, FDEHeaderModel fdeHeaderModel, FDEParameterAdapter.OnFDEParameterChanged onFDEParameterChanged) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.context = context;
        this.fdeHeaderModel = fdeHeaderModel;
        this.onFDEParameterChanged = onFDEParameterChanged;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fde_parameters);

        // Only the Cancel text dismisses the dialog; back press and outside touch do nothing.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        Language currentLang = Language.getInstance();
        TextView txtcancle = findViewById(R.id.txtCancel);
        txtcancle.setText(currentLang.get("CANCEL", "Cancel"));

        ExpandableListView listView = findViewById(R.id.ffaParameterList);

        txtcancle.setOnClickListener(v -> {
            dismiss();
        });

        adapter = new FDEParameterAdapter(context, fdeHeaderModel.getHeaderList(), fdeHeaderModel.getChildList(), fdeHeaderModel, onFDEParameterChanged);
        listView.setAdapter(adapter);
    }

    public void updateValue(SqLiteFDEParameterModel sqLiteFDEParameterModel) {
        // Calls with a null model, or made before the first show, are dropped without effect.
        if (sqLiteFDEParameterModel != null && adapter != null) adapter.updateValue(sqLiteFDEParameterModel);
    }
}
