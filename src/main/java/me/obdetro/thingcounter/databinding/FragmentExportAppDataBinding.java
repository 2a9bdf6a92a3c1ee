/*
 * Gives typed access to the fragment_export_app_data layout: a ConstraintLayout root holding a
 * Button, an EditText and a TextView. The one-argument inflate passes a null parent and false to
 * the three-argument form. That form inflates without attaching, adds the root to parent only when
 * attachToParent is true, and hands the root to bind. bind finds the three children in field order
 * and stops at the first missing one.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class FragmentExportAppDataBinding implements ViewBinding {
    public final Button buttonSendExportDataFile;
    public final EditText inputExportEmail;
    private final ConstraintLayout rootView;
    public final TextView textExportInstructions;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private FragmentExportAppDataBinding(ConstraintLayout rootView, Button buttonSendExportDataFile, EditText inputExportEmail, TextView textExportInstructions) {
        this.rootView = rootView;
        this.buttonSendExportDataFile = buttonSendExportDataFile;
        this.inputExportEmail = inputExportEmail;
        this.textExportInstructions = textExportInstructions;
    }

    public static FragmentExportAppDataBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentExportAppDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; parent only supplies the root's layout params, and a
        // null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.fragment_export_app_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is checked before the next, so if both the button and the email input are
     * missing, only button_send_export_data_file appears in the error.
     */
    public static FragmentExportAppDataBinding bind(View rootView) {
        Button buttonSendExportDataFile = (Button) ViewBindings.findChildViewById(rootView, R.id.button_send_export_data_file);
        if (buttonSendExportDataFile == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button_send_export_data_file)));
        }
        EditText inputExportEmail = (EditText) ViewBindings.findChildViewById(rootView, R.id.input_export_email);
        if (inputExportEmail == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.input_export_email)));
        }
        TextView textExportInstructions = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_export_instructions);
        if (textExportInstructions == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_export_instructions)));
        }
        // The root cast comes after all lookups, so a root of the wrong class is reported only
        // once every child has been found.
        return new FragmentExportAppDataBinding((ConstraintLayout) rootView, buttonSendExportDataFile, inputExportEmail, textExportInstructions);
    }
}
