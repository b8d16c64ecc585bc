/*
 * Non-cancelable dialog whose only exit is a localized Cancel text; the list contents come from
 * the GMC4V2HeaderModel passed at construction. onCreate gives the adapter the header list, the
 * child list, the model itself and the change callback. Later refreshes arrive through
 * updateValue, so callers keep a reference to the dialog to push them, since the adapter is
 * private.
 */
package com.melreTia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melreTia.adapter.GMC4V2ParameterAdapter;
import com.melreTia.main.R;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.GMC4V2HeaderModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteGMC4V2ParameterModel;

/**
 * <h4>Class Description</h4>
 * <b><p>
 * Description
 * Full-screen dialog that lists the GMC4V2 parameters in an expandable list.
 * </p></b>
 */
public class GMC4V2ParamsDialog extends Dialog {

    private Context context;
    private GMC4V2HeaderModel gmc4v2HeaderModel;
    /**
     * Passed through to the adapter so that parameter edits reach the caller; this class does not
     * call it itself.
     */
    private GMC4V2ParameterAdapter.OnGMC4V2ParameterChanged onGMC4V2ParameterChanged;
    /**
     * Created in onCreate, so it stays null until the dialog is first shown.
     */
    private GMC4V2ParameterAdapter adapter;
    /**
     * <h4>Method Description</h4>
     * <b><p>
     * Description:
     * To create the parameter dialog for the given header model
     * <br/>
     * </p></b>
     *
     * @param context current context
     */
    public GMC4V2ParamsDialog(Context context, GMC4V2HeaderModel gmc4v2HeaderModel, GMC4V2ParameterAdapter.OnGMC4V2ParameterChanged onGMC4V2ParameterChanged) {

        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.context = context;
        this.gmc4v2HeaderModel = gmc4v2HeaderModel;
        this.onGMC4V2ParameterChanged = onGMC4V2ParameterChanged;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gmc4v2_parameters);

        // Back press and outside touch are ignored; only Cancel dismisses.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        Language currentLang = Language.getInstance();
        TextView txtcancle = findViewById(R.id.txtCancel);
        txtcancle.setText(currentLang.get("CANCEL", "Cancel"));

        ExpandableListView listView = findViewById(R.id.gmc4v2ParameterList);

        txtcancle.setOnClickListener(v -> {
            dismiss();
        });

        // The model is passed along with its own header and child lists, so the adapter can reach
        // both the lists and the model.
        adapter = new GMC4V2ParameterAdapter(context, gmc4v2HeaderModel.getHeaderList(), gmc4v2HeaderModel.getChildList(), gmc4v2HeaderModel, onGMC4V2ParameterChanged);
        listView.setAdapter(adapter);
    }
    public void updateValue(SqLiteGMC4V2ParameterModel sqLiteGMC4V2ParameterModel) {
        // Ignores null models and any call made before onCreate has built the adapter.
        if (sqLiteGMC4V2ParameterModel != null && adapter != null) adapter.updateValue(sqLiteGMC4V2ParameterModel);
    }
}
