/*
 * Inflates every layout named in LAYOUTS with the app theme and builds its generated binding
 * implementation on the inflated root by reflection. It then checks that the binding claimed the
 * root and that every view field the binding declares is set.
 */
package com.melreTia.main.storeDetails;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The outlet and association screens bind their layouts through these binding classes: each view
 * the binding casts must be in the layout under its id with the binding's type, or the screen
 * crashes when it opens (the job tests open only some of these screens).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLayoutsBindTest {

    private static final String[] LAYOUTS = {
            "cooler_list_1", "device_scan_dialog", "device_association_type_selector",
            "sollatek_device_association_type_selector", "dialog_dfu", "installation_command_execution",
            "cabinet_position_selection_dialog", "vision_association_pop_up", "item_vision_installation",
            "item_door_selection", "fragment_association_door_one", "fragment_association_door_two",
            "fragment_association_door_three", "fragment_reassociation_door_one", "fragment_reverification",
            "fragment_tutorial_one", "event_data_item", "sollatek_emd_parameter_item_layout",
            "header_bundles_list", "activity_reimage_validation", "activity_retutorial", "activity_compose"};

    @Test
    public void everyStoreLayoutBindsEachViewItsBindingNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Inflating through AppTheme lets the theme attributes that the layouts refer to resolve.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        for (String layout : LAYOUTS) {
            // getIdentifier returns 0 for a name it does not know, and inflate then throws.
            int id = app.getResources().getIdentifier(layout, "layout", app.getPackageName());
            View root = inflater.inflate(id, null, false);
            StringBuilder name = new StringBuilder("com.melreTia.main.databinding.");
            // Turns the layout name into upper camel case part by part: cooler_list_1 becomes
            // CoolerList1, so the class loaded is CoolerList1BindingImpl.
            for (String part : layout.split("_")) name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            ViewDataBinding binding = (ViewDataBinding) Class.forName(name + "BindingImpl")
                    .getConstructor(DataBindingComponent.class, View.class).newInstance(null, root);
            assertNotNull(layout, binding.getRoot());
            // The binding clears the "layout/<name>_0" tag once it has claimed the root.
            assertNull(layout, root.getTag());
            // The superclass of the Impl class is the generated binding that declares the view
            // fields. Each field whose type is View or a subclass of it must be non-null.
            for (java.lang.reflect.Field f : binding.getClass().getSuperclass().getDeclaredFields()) {
                if (View.class.isAssignableFrom(f.getType())) assertNotNull(layout + "." + f.getName(), f.get(binding));
            }
        }
    }
}
